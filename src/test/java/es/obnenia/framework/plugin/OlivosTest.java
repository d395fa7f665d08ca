/*
 * Covers the olive tools on the Gestures holding, whose olive file load rewrites from triples of
 * point, initial and final category. load sets the olives and mouse fields that the helpers use,
 * so each test calls it first. The selection helpers replace the selection on the event thread.
 * counts reads the first row of the count window. clickWarning and menuWarning clear the status
 * line before acting, so they return only the new warning. The tests cover the count window
 * following the selection, inserting additional and substitute olives and their refusals, a
 * holding with no olive layer, editing final categories, and deleting olives after confirmation.
 */
package es.obnenia.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.workbench.model.Layer;

import es.obnenia.framework.Gestures;
import es.obnenia.framework.Holdings;
import es.obnenia.framework.Mouse;
import es.obnenia.framework.Workbench;
import es.obnenia.framework.config.Config;
import es.obnenia.framework.io.ShapeWriter;
import es.obnenia.framework.plugin.model.Olive;
import es.obnenia.framework.plugin.view.OliveCountFrame;
import es.obnenia.framework.tools.InsertAdditionalOliveTool;
import es.obnenia.framework.tools.InsertSubstituteOliveTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * "Ventana de conteo de olivos", "Insertar olivo adicional", "Insertar olivo sustitutivo",
 * "Editar olivos" and "Eliminar Olivo(s)" on recintos 14/1/1/1/1 (0..100) and 1/2 (100..200).
 */
class OlivosTest {

    private Workbench wb;
    /**
     * The holding's layer named by Config.olivesLayerName, looked up right after the holding is
     * loaded.
     */
    private Layer olives;
    /**
     * Built on this workbench; used to pick a tool and click at model coordinates.
     */
    private Mouse mouse;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    /** Loads the holding of Gestures with these olives instead: point, initial and final category each; none, no file. */
    private void load(String nif, String... wktIniFin) throws Exception {
        Gestures.writeHolding(nif);
        List<String> wktIni = new ArrayList<String>();
        // Triples become pairs for Holdings.olives; for example, ("POINT(150 50)", "N", "") adds
        // "POINT(150 50)" and "N". A count that is not a multiple of 3 fails at wktIniFin[i + 1].
        for (int i = 0; i < wktIniFin.length; i += 3) {
            wktIni.addAll(Arrays.asList(wktIniFin[i], wktIniFin[i + 1]));
        }
        FeatureDataset dataset = Holdings.olives(wktIni.toArray(new String[0]));
        // Feature i takes the third value of triple i, at 3 * i + 2, which relies on the dataset
        // holding the olives in argument order.
        for (int i = 0; i < dataset.size(); i++) {
            ((Feature) dataset.getFeatures().get(i)).setAttribute("CAT_OLI_FIN", wktIniFin[3 * i + 2]);
        }
        String file = Holdings.ORIGINALES + nif + "_OL.shp";
        // With no triples, the file is deleted so the holding loads with no olive file at all.
        if (dataset.isEmpty()) {
            new File(file).delete();
        } else {
            new ShapeWriter().writeShapeFile(dataset, file);
        }
        wb = Workbench.start();
        wb.load(nif);
        olives = wb.taskFrame().getLayerManager().getLayer(Config.olivesLayerName);
        mouse = new Mouse(wb);
    }

    private Feature olive(int index) {
        return (Feature) olives.getFeatureCollectionWrapper().getFeatures().get(index);
    }

    /** Selects only these recintos (by index) or olives. */
    private void selectRecintos(int... indexes) throws Exception {
        List<Feature> recs = new ArrayList<Feature>();
        // The indexes point into the current recinto list; no indexes leaves nothing selected.
        for (int i : indexes) {
            recs.add(Gestures.features(wb).get(i));
        }
        select(Gestures.recintos(wb), recs);
    }

    private void select(Layer layer, List<Feature> features) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The whole feature selection is cleared first, so selecting recintos drops any
            // selected olives and selecting olives drops any recintos.
            Gestures.panel(wb).getSelectionManager().getFeatureSelection().unselectItems();
            Gestures.panel(wb).getSelectionManager().getFeatureSelection().selectItems(layer, features);
        });
    }

    private OliveCountFrame countFrame() {
        return (OliveCountFrame) Arrays.stream(wb.frame().getInternalFrames())
                .filter(f -> f instanceof OliveCountFrame).findFirst().get();
    }

    /** The counts of the window's row: Adm. N, Adm. S, No adm., Adm. Arr., ..., Adic. Plant. */
    private List<Object> counts() {
        JTable table = Workbench.all(countFrame().getContentPane(), JTable.class).get(0);
        List<Object> row = new ArrayList<Object>();
        // Column 0 is skipped, so the list holds only the count columns, eight in these tests.
        for (int c = 1; c < table.getColumnCount(); c++) {
            row.add(table.getValueAt(0, c));
        }
        return row;
    }

    /** The status line's warning after a click on the map. */
    private String clickWarning(double x, double y) throws Exception {
        // The status line is emptied first; otherwise a warning left by an earlier step would be
        // returned.
        SwingUtilities.invokeAndWait(() -> wb.frame().setStatusMessage(""));
        mouse.click(x, y);
        return wb.status();
    }

    /** The status line's warning after the Olivos menu item. */
    private String menuWarning(String item) throws Exception {
        SwingUtilities.invokeAndWait(() -> wb.frame().setStatusMessage(""));
        wb.menu("Olivos", item);
        // The empty task queued on the event thread runs only after the menu action's events, so
        // the status is read after the action has set it.
        SwingUtilities.invokeAndWait(() -> { });
        return wb.status();
    }

    @Test
    void theCountWindowFollowsTheSelectedRecinto() throws Exception {
        // Recinto 1 holds the three olives at x 150, 160 and 170, one of them with final category
        // N1; recinto 0 holds only the A olive at x 50.
        load("63636363A", "POINT(150 50)", "N", "", "POINT(160 50)", "N", "N1", "POINT(170 50)", "S", "",
                "POINT(50 50)", "A", "");
        selectRecintos(1);

        wb.menu("Olivos", "Ventana de conteo de olivos");
        Workbench.await("the count window", () -> countFrame().isVisible());
        JLabel recinto = Workbench.all(countFrame().getContentPane(), JLabel.class).get(1);
        assertEquals("14 / 1 / 1 / 1 / 2", recinto.getText());
        assertEquals(List.of(1, 1, 0, 1, 0, 1, 0, 0), counts());

        selectRecintos(0);
        assertEquals("14 / 1 / 1 / 1 / 1", recinto.getText());
        // With recinto 0 selected, only the third count is 1, for its single olive.
        assertEquals(List.of(0, 0, 1, 0, 0, 0, 0, 0), counts());

        // An empty selection must clear the label text and leave the table with no rows.
        selectRecintos();
        assertEquals("NO HAY SELECCION", recinto.getText());
        assertEquals(0, Workbench.all(countFrame().getContentPane(), JTable.class).get(0).getRowCount());
    }

    @Test
    void anAdditionalOliveIsPlantedInTheSelectedRecinto() throws Exception {
        load("63636363B", "POINT(150 50)", "N", "");
        selectRecintos(1);
        mouse.choose(InsertAdditionalOliveTool.class);

        // The click at (120, 30) is inside recinto 1; the new olive must record X and Y within 1
        // of it and the final category A3.
        mouse.click(120, 30);

        assertEquals(2, olives.getFeatureCollectionWrapper().size());
        Olive added = (Olive) olive(1);
        assertEquals("", added.getAttribute("CAT_OLI_INI"));
        assertEquals("A3", added.getAttribute("CAT_OLI_FIN"));
        assertEquals("63636363B", added.getAttribute("NIF_CIF"));
        assertEquals(120, (Double) added.getAttribute("X"), 1);
        assertEquals(30, (Double) added.getAttribute("Y"), 1);
        assertTrue(added.belongsToRec(Gestures.features(wb).get(1)));
        assertEquals(List.of(1, 0, 1, 0, 0, 0, 0, 1), counts());
    }

    /** Clicks inside recinto 1/1 and answers the origin recinto dialog: this recinto, or the reference typed. */
    private void substitute(double x, boolean sameRec, String... reference) throws Exception {
        mouse.click(x, 50);
        JDialog dialog = Workbench.dialog("Introduzca los datos");
        // The checkbox picks the recinto clicked as the origin; when it is left unticked, the
        // typed reference names the origin.
        SwingUtilities.invokeAndWait(() -> Workbench.all(dialog, JCheckBox.class).get(0).setSelected(sameRec));
        Workbench.answer("Introduzca los datos", "Aceptar", reference);
    }

    @Test
    void aSubstituteOliveComesFromAnotherRecintoOrItsOwn() throws Exception {
        load("63636363C", "POINT(150 50)", "N", "");
        selectRecintos(0);
        mouse.choose(InsertSubstituteOliveTool.class);

        substitute(50, false, "14", "1", "1", "1", "2");
        Workbench.await("the olive", () -> olives.getFeatureCollectionWrapper().size() == 2);
        Olive moved = (Olive) olive(1);
        assertEquals("S2", moved.getAttribute("CAT_OLI_FIN"));
        assertEquals("", moved.getAttribute("CAT_OLI_INI"));
        assertTrue(moved.belongsToRec(Gestures.features(wb).get(1)));
        assertEquals(List.of(0, 1, 0, 0, 0, 0, 0, 0), counts());

        selectRecintos(1);
        mouse.click(120, 50);
        // The dialog is accepted with no fields typed, and the second substitute is still expected
        // to get S2.
        Workbench.answer("Introduzca los datos", "Aceptar");
        Workbench.await("the olive", () -> olives.getFeatureCollectionWrapper().size() == 3);
        assertTrue(((Olive) olive(2)).belongsToRec(Gestures.features(wb).get(1)));
        assertEquals("S2", olive(2).getAttribute("CAT_OLI_FIN"));
    }

    @Test
    void aSubstituteNeedsAnExistingOriginWithOlivesNorS() throws Exception {
        load("63636363D", "POINT(150 50)", "N", "", "POINT(160 50)", "A", "");
        selectRecintos(0);
        mouse.choose(InsertSubstituteOliveTool.class);

        // With the box ticked, the origin is recinto 0 itself, which has no olive here, since both
        // points lie at x 150 and 160.
        substitute(50, true);
        assertTrue(Workbench.message("Operación no permitida").contains("no existen olivos tipo N o S"));
        // Reference 14/1/1/9/9 names no recinto of the holding, so the origin-not-found message is
        // expected.
        substitute(50, false, "14", "1", "1", "9", "9");
        assertTrue(Workbench.message("Recinto no encontrado").contains("El recinto origen no existe"));
        assertEquals(2, olives.getFeatureCollectionWrapper().size());
    }

    @Test
    void theInsertToolsNeedOneSelectedRecintoAroundTheClick() throws Exception {
        load("63636363E", "POINT(150 50)", "N", "");

        // Both tools must give the same three warnings in the same order: no recinto selected, two
        // selected, click outside the selected one.
        for (Class<?> tool : List.of(InsertAdditionalOliveTool.class, InsertSubstituteOliveTool.class)) {
            mouse.choose(tool);
            selectRecintos();
            assertEquals("Debe seleccionar el recinto donde insertar", clickWarning(50, 50));
            selectRecintos(0, 1);
            assertEquals("Debe seleccionar solo 1 recinto", clickWarning(50, 50));
            selectRecintos(0);
            // The click at x 150 falls outside recinto 0, the only one selected.
            assertEquals("El olivo debe situarse dentro del recinto", clickWarning(150, 50));
        }
        assertEquals(1, olives.getFeatureCollectionWrapper().size());
    }

    @Test
    void withoutAnOliveLayerNoOliveJobRuns() throws Exception {
        // With no triples, the holding has no olive file, so every olive action must only warn.
        load("63636363F");
        selectRecintos(0);

        mouse.choose(InsertAdditionalOliveTool.class);
        assertEquals("Debe importar primero los olivos SigPac", clickWarning(50, 50));
        mouse.choose(InsertSubstituteOliveTool.class);
        assertEquals("Debe importar primero los olivos SigPac", clickWarning(50, 50));
        assertEquals("Debe importar los olivos primero", menuWarning("Editar olivos"));
        assertEquals("Debe importar los olivos primero", menuWarning("Eliminar Olivo(s)"));
    }

    @Test
    void editingASigPacOliveChangesItsFinalCategoryAndRestoresIt() throws Exception {
        load("63636363G", "POINT(150 50)", "N", "");
        select(olives, List.of(olive(0)));

        wb.menu("Olivos", "Editar olivos");
        JDialog dialog = Workbench.dialog("Editar olivo");
        JComboBox<?> category = Workbench.all(dialog, JComboBox.class).get(0);
        // The combo is expected to offer exactly two categories; N1 is then chosen.
        assertEquals(2, category.getItemCount());
        SwingUtilities.invokeAndWait(() -> category.setSelectedItem("N1"));
        Workbench.press(dialog, "Aceptar");
        assertEquals("Se han modificado 1 olivo(s)", Workbench.message("Edición de olivo(s) de la explotación"));
        assertEquals("N1", olive(0).getAttribute("CAT_OLI_FIN"));

        wb.menu("Olivos", "Editar olivos");
        JDialog again = Workbench.dialog("Editar olivo");
        // Ticking the dialog's first checkbox and accepting is expected to clear the final
        // category back to empty.
        SwingUtilities.invokeAndWait(() -> Workbench.all(again, JCheckBox.class).get(0).setSelected(true));
        Workbench.press(again, "Aceptar");
        Workbench.message("Edición de olivo(s) de la explotación");
        assertEquals("", olive(0).getAttribute("CAT_OLI_FIN"));
    }

    @Test
    void aNewSubstituteOliveBecomesAnAdditionalOne() throws Exception {
        // The olive has an empty initial category and final category S2; accepting the dialog
        // unchanged turns S2 into A3.
        load("63636363J", "POINT(150 50)", "", "S2");
        select(olives, List.of(olive(0)));

        wb.menu("Olivos", "Editar olivos");
        Workbench.press(Workbench.dialog("Editar olivo"), "Aceptar");
        Workbench.message("Edición de olivo(s) de la explotación");

        assertEquals("A3", olive(0).getAttribute("CAT_OLI_FIN"));
    }

    @Test
    void olivesOfDifferentKindsAreNotEditedTogether() throws Exception {
        load("63636363H", "POINT(150 50)", "N", "", "POINT(160 50)", "", "A3", "POINT(170 50)", "", "S2");

        // Nothing is selected yet, so only the status warning is expected.
        assertEquals("Debe seleccionar uno o más olivos para realizar la operación", menuWarning("Editar olivos"));
        // Each pair mixes kinds, and the order matters: SigPac then additional, additional then
        // SigPac, and substitute then additional give three different messages.
        select(olives, List.of(olive(0), olive(1)));
        wb.menu("Olivos", "Editar olivos");
        assertTrue(Workbench.message("Edición de olivo(s)").contains("diferentes categorias"));
        select(olives, List.of(olive(1), olive(0)));
        wb.menu("Olivos", "Editar olivos");
        assertTrue(Workbench.message("Edición de olivo(s)").contains("adicionales de nueva plantación"));
        select(olives, List.of(olive(2), olive(1)));
        wb.menu("Olivos", "Editar olivos");
        assertTrue(Workbench.message("Edición de olivo(s)").contains("al mismo tiempo olivos sustitutivos"));
        // None of the refused edits may touch the SigPac olive's final category.
        assertEquals("", olive(0).getAttribute("CAT_OLI_FIN"));
    }

    @Test
    void onlyOlivesNotFromSigPacAreDeletedAfterConfirming() throws Exception {
        load("63636363I", "POINT(150 50)", "N", "", "POINT(160 50)", "", "A3");

        assertEquals("Debe seleccionar uno o más olivos para realizar la operación", menuWarning("Eliminar Olivo(s)"));
        select(olives, List.of(olive(0), olive(1)));
        wb.menu("Olivos", "Eliminar Olivo(s)");
        // The pair includes the SigPac olive, whose initial category is N, so the whole deletion
        // is refused.
        assertTrue(Workbench.message("Eliminar olivo(s) de la explotación").contains("no pertenecientes al SIGPAC"));
        Feature sigPac = olive(0);
        select(olives, List.of(olive(1)));
        wb.menu("Olivos", "Eliminar Olivo(s)");
        // The first confirmation is answered No, and the layer must keep both olives.
        Workbench.press(Workbench.dialog("Eliminar olivo(s) de la explotación"), UIManager.getString("OptionPane.noButtonText"));
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(2, olives.getFeatureCollectionWrapper().size());

        wb.menu("Olivos", "Eliminar Olivo(s)");
        // This time the confirmation is handled through Workbench.message, and the count then
        // drops to one.
        assertTrue(Workbench.message("Eliminar olivo(s) de la explotación").contains("Se han seleccionado 1 olivo(s)"));
        Workbench.await("the deletion", () -> olives.getFeatureCollectionWrapper().size() == 1);
        // The olive left is the SigPac one, the same object read before the deletion.
        assertEquals(sigPac, olive(0));
    }
}
