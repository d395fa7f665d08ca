/*
 * Covers marking one recinto as finished. select replaces the recinto selection on the event
 * thread; finish selects one recinto, runs the menu item, ticks the full-recinto option through
 * EditRecPlugInTest.check and accepts. A finish is detected when the original feature leaves the
 * recinto list, because the recinto is replaced by a marked copy that the tests read at the same
 * index. The last test checks the refusals for no selection, two selections and a changed
 * SUPERFICIE. After them the list must hold the same objects, with FINALIZADO still empty.
 */
package es.obnenia.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vividsolutions.jump.feature.Feature;

import es.obnenia.framework.Gestures;
import es.obnenia.framework.Holdings;
import es.obnenia.framework.Workbench;
import es.obnenia.framework.config.Config;

import java.io.File;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** "Marcar finalizado": the selected recinto is finished through MarcaFinalDialog, with its olives counted. */
class MarcarFinalizadoPlugInTest {

    private Workbench wb;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    private void select(Feature... recs) throws Exception {
        // Selection is Swing state, so it is changed on the event thread; the recintos are
        // unselected first so that an earlier selection is not added to.
        SwingUtilities.invokeAndWait(() -> {
            Gestures.panel(wb).getSelectionManager().unselectItems(Gestures.recintos(wb));
            Gestures.panel(wb).getSelectionManager().getFeatureSelection().selectItems(Gestures.recintos(wb), List.of(recs));
        });
    }

    private JDialog finish(Feature rec) throws Exception {
        select(rec);
        wb.menu("Marcas", "Marcar finalizado");
        JDialog dialog = Workbench.dialog("Selección de Atributos");
        EditRecPlugInTest.check(dialog, "Finalizar Recinto Completo");
        Workbench.press(dialog, "Aceptar");
        // The dialog is returned so that a caller can wait for it to close when the finish is
        // refused.
        return dialog;
    }

    @Test
    void theRecintoIsFinishedWithItsOlivesCounted() throws Exception {
        wb = Gestures.startWithHolding("92400000A");
        // Index 1 is the second recinto. The statement below clears the final category of the
        // first olive, and the copy is then expected to carry OAD_DEC_ANT 1.
        Feature rec = Gestures.features(wb).get(1);
        ((Feature) wb.taskFrame().getLayerManager().getLayer(Config.olivesLayerName).getFeatureCollectionWrapper()
                .getFeatures().get(0)).setAttribute("CAT_OLI_FIN", "");

        finish(rec);

        Workbench.await("the finished copy", () -> !Gestures.features(wb).contains(rec));
        Feature finished = Gestures.features(wb).get(1);
        // The copy keeps RECINTO 2, gets FINALIZADO "TRUE" and records 1 in OAD_DEC_ANT.
        assertEquals(List.of(2, "TRUE", 1), List.of(finished.getAttribute("RECINTO"), finished.getAttribute("FINALIZADO"),
                finished.getAttribute("OAD_DEC_ANT")));
    }

    @Test
    void aRecintoOfAHoldingWithNoOlivesIsFinished() throws Exception {
        Gestures.writeHolding("92400000C");
        // The holding's olive file is deleted, so finishing must work with no olive layer.
        new File(Holdings.ORIGINALES + "92400000C_OL.shp").delete();
        wb = Workbench.start();
        wb.load("92400000C");
        Feature rec = Gestures.features(wb).get(1);

        finish(rec);

        Workbench.await("the finished copy", () -> !Gestures.features(wb).contains(rec));
        assertEquals("TRUE", Gestures.features(wb).get(1).getAttribute("FINALIZADO"));
    }

    @Test
    void noneOrTwoRecintosOrAnAreaAboveTheRecordedOneAreRefused() throws Exception {
        wb = Gestures.startWithHolding("92400000B");
        List<Feature> recs = Gestures.features(wb);

        wb.menu("Marcas", "Marcar finalizado");
        assertEquals("No ha seleccionado ningún Recinto.", Workbench.message("Ventana de Proceso"));
        select(recs.get(0), recs.get(1));
        wb.menu("Marcas", "Marcar finalizado");
        assertEquals("Ha seleccionado más de un Recinto.", Workbench.message("Ventana de Proceso"));
        // With SUPERFICIE set to 98, the finish of this recinto is expected to be refused with the
        // message checked below.
        recs.get(0).setAttribute("SUPERFICIE", 98);
        JDialog dialog = finish(recs.get(0));
        assertTrue(Workbench.message("Ventana de Proceso").startsWith("No se pueden dar por finalizados"));

        Workbench.await("the dialog closed", () -> !dialog.isShowing());
        // The list equals the one taken at the start, so no recinto was replaced by a copy.
        assertEquals(recs, Gestures.features(wb));
        assertEquals("", recs.get(0).getAttribute("FINALIZADO"));
    }
}
