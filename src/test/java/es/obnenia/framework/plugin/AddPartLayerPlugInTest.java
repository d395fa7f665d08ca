/*
 * Covers both outcomes of the menu item. One test writes a holding whose second recinto has
 * SOL_AYUDAS "SP", deletes its _PA file so none is there at load, loads it, and checks the new
 * layer is editable, empty, has PART_FOR and is labelled by SUPERFICIE; a second use must report
 * that the layer exists. The other test loads a holding from Gestures and expects the status line
 * refusal.
 */
package es.obnenia.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.model.Layer;

import es.obnenia.framework.Gestures;
import es.obnenia.framework.Holdings;
import es.obnenia.framework.Recintos;
import es.obnenia.framework.Workbench;
import es.obnenia.framework.config.Config;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** "Agregar capa de particularidades": an empty, editable particularidades layer for a holding with forestation. */
class AddPartLayerPlugInTest {

    private Workbench wb;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    private void addPartLayer() {
        // Workbench.menu returns without waiting, so each caller waits for the result itself.
        wb.menu("Importar", "Agregar capa de particularidades");
    }

    private void awaitWarning(String warning) throws Exception {
        // Polls the status line, up to Workbench.await's limit, until it equals the text exactly.
        Workbench.await(warning, () -> warning.equals(wb.status()));
    }

    @Test
    void aHoldingAskingForForestationGetsTheLayerOnce() throws Exception {
        FeatureSchema schema = Recintos.schema();
        Feature forest = Recintos.rec(schema, Recintos.square(1, 0), 1, 2, "101", "100");
        // SOL_AYUDAS "SP" on this one recinto is what marks the holding as asking for forestation
        // in this test.
        forest.setAttribute("SOL_AYUDAS", "SP");
        Holdings.write("87878787L", Recintos.dataset(Recintos.rec(schema, Recintos.square(0, 0), 1, 1, "101", "100"), forest),
                Holdings.olives("POINT(50 50)", "N"), Holdings.parts());
        // File.delete returns false if the file is not there, which is fine here.
        new File(Holdings.ORIGINALES + "87878787L_PA.shp").delete();
        wb = Workbench.start();
        wb.load("87878787L");

        addPartLayer();

        // The layer appears after the menu click returns, so its arrival is polled.
        Workbench.await("the layer", () -> wb.taskFrame().getLayerManager().getLayer(Config.partLayerName) != null);
        Layer parts = wb.taskFrame().getLayerManager().getLayer(Config.partLayerName);
        assertTrue(parts.isEditable());
        assertEquals(0, parts.getFeatureCollectionWrapper().size());
        assertTrue(parts.getFeatureCollectionWrapper().getFeatureSchema().hasAttribute("PART_FOR"));
        assertEquals("SUPERFICIE", parts.getLabelStyle().getAttribute());
        // Runs again on the same task, now with the layer present.
        addPartLayer();
        awaitWarning("Ya existe la capa de particularidades");
    }

    @Test
    void aHoldingWithoutForestationIsRefused() throws Exception {
        wb = Gestures.startWithHolding("81111111R");

        addPartLayer();

        awaitWarning("No existe forestación en la explotación");
    }
}
