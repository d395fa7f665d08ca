/*
 * Covers the batch marks of MarcaDialog. open selects every recinto of the holding, runs a Marcas
 * item and returns the dialog's table, keeping the dialog in a field. mark writes one value into
 * column 6 of rows 0 and 1, accepts, and waits until none of the previous features remain, since
 * each mark replaces the recintos with copies. The first test chains six marks on one workbench,
 * each acting on the copies left by the one before. The second test checks that closing the dialog
 * keeps the original features.
 */
package es.obnenia.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import com.vividsolutions.jump.feature.Feature;

import es.obnenia.framework.Gestures;
import es.obnenia.framework.Workbench;
import es.obnenia.framework.config.Config;
import es.obnenia.framework.plugin.model.Crop;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The marks given in MarcaDialog to both selected recintos, which are replaced by their marked copies. */
class MarcasTest {

    private Workbench wb;
    /**
     * Set by open and read by mark and the close test, so open must run before either.
     */
    private JDialog dialog;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    /** Selects both recintos and opens the mark's dialog; gives its table. */
    private JXTable open(String item, String marca) throws Exception {
        SwingUtilities.invokeAndWait(() -> Gestures.panel(wb).getSelectionManager().getFeatureSelection()
                .selectItems(Gestures.recintos(wb), Gestures.features(wb)));
        wb.menu("Marcas", item);
        dialog = Workbench.dialog("Marcado de Recintos: " + marca);
        return Workbench.all(dialog, JXTable.class).get(0);
    }

    /** Gives the value to both rows of the mark's column, accepts, and waits for the marked copies. */
    private List<Feature> mark(JXTable table, Object value) throws Exception {
        // Copied into a new list, so the wait below compares against the objects as they were
        // before the mark.
        List<Feature> before = new ArrayList<Feature>(Gestures.features(wb));
        SwingUtilities.invokeAndWait(() -> {
            // Column 6 receives the mark's value in every mark used here; rows 0 and 1 are the two
            // selected recintos.
            table.setValueAt(value, 0, 6);
            table.setValueAt(value, 1, 6);
        });
        Workbench.press(dialog, "Aceptar");
        // The wait ends only when every current feature is a new object, that is, both recintos
        // have been replaced.
        Workbench.await("the marked copies", () -> Gestures.features(wb).stream().noneMatch(before::contains));
        List<Feature> after = Gestures.features(wb);
        assertEquals(2, after.size());
        return after;
    }

    private static List<Object> values(List<Feature> recs, String attribute) {
        return List.of(recs.get(0).getAttribute(attribute), recs.get(1).getAttribute(attribute));
    }

    @Test
    void eachMarkIsWrittenOnTheSelectedRecintos() throws Exception {
        // The statement after this one clears the first olive's final category; the Finalizado
        // mark at the end then expects OAD_DEC_ANT values 0 and 1.
        wb = Gestures.startWithHolding("92300000A");
        ((Feature) wb.taskFrame().getLayerManager().getLayer(Config.olivesLayerName).getFeatureCollectionWrapper()
                .getFeatures().get(0)).setAttribute("CAT_OLI_FIN", "");

        JXTable table = open("Marcar uso declarado", "Uso declarado");
        // The column's editor is a combo box of Crop items. The loop keeps the last one whose crop
        // ID is "112", and leaves almendro null if there is none.
        JComboBox<?> crops = (JComboBox<?>) ((DefaultCellEditor) table.getColumnModel().getColumn(6).getCellEditor())
                .getComponent();
        Crop almendro = null;
        for (int i = 0; i < crops.getItemCount(); i++) {
            if (((Crop) crops.getItemAt(i)).getCropID().equals("112")) {
                almendro = (Crop) crops.getItemAt(i);
            }
        }
        List<Feature> recs = mark(table, almendro);
        // Both recintos take CULTIVO 112, and VAR is expected as 000 on both.
        assertEquals(List.of("112", "112", "000", "000"), List.of(recs.get(0).getAttribute("CULTIVO"),
                recs.get(1).getAttribute("CULTIVO"), recs.get(0).getAttribute("VAR"), recs.get(1).getAttribute("VAR")));

        assertEquals(List.of(3, 3), values(mark(open("Marcar estado", "Estado"), 3), "ESTADO"));
        assertEquals(List.of("TRUE", "TRUE"), values(mark(open("Marcar alegaciones", "Alegaciones"), true), "ALEGACION_S"));
        assertEquals(List.of(912, 912), values(mark(open("Marcar elementos estructurales", "Elementos estructurales"), 912),
                "PART_INT"));
        Feature beforeDescuentos = Gestures.features(wb).get(0);
        Feature afterDescuentos = mark(open("Marcar descuentos", "Descuentos"), true).get(0);
        assertNotSame(beforeDescuentos, afterDescuentos);
        // getAttributes() returns an Object[], which List.of spreads into its elements. equals
        // therefore compares the attribute values one by one, showing that the Descuentos copy
        // changes nothing.
        assertEquals(List.of(beforeDescuentos.getAttributes()), List.of(afterDescuentos.getAttributes()));

        recs = mark(open("Marcar elegible", "Finalizado"), true);
        assertEquals(List.of("TRUE", "TRUE"), values(recs, "FINALIZADO"));
        assertEquals(List.of(0, 1), values(recs, "OAD_DEC_ANT"));
    }

    @Test
    void closingTheDialogMarksNothing() throws Exception {
        wb = Gestures.startWithHolding("92300000B");
        List<Feature> recs = new ArrayList<Feature>(Gestures.features(wb));
        JXTable table = open("Marcar estado", "Estado");
        // A value is typed into row 0 but never accepted.
        SwingUtilities.invokeAndWait(() -> table.setValueAt(4, 0, 6));

        Workbench.press(dialog, "Cerrar");

        Workbench.await("the dialog closed", () -> !dialog.isShowing());
        // The wait covers only the dialog closing, so the fixed pause gives any late replacement
        // time to happen before the list is compared.
        Thread.sleep(500);
        assertEquals(recs, Gestures.features(wb));
    }
}
