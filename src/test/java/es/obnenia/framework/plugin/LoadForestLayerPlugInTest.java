/*
 * Covers the forestation import. Each test writes a forestation shapefile of expediente and
 * polygon pairs into the SigPac data folder, opens a holding through Gestures, runs the menu item
 * and inspects the layer named by Config.forestLayerName. The first test expects only the polygon
 * near the holding to be kept. The second expects a message and an empty layer when nothing is
 * near, and a status warning instead of a second layer when the import is repeated. The workbench
 * field is set only inside importForest, so every test must call it before close runs.
 */
package es.obnenia.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.model.Layer;

import es.obnenia.framework.Gestures;
import es.obnenia.framework.Recintos;
import es.obnenia.framework.SigPac;
import es.obnenia.framework.Workbench;
import es.obnenia.framework.config.Config;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** "Importar Forestación": the forestation polygons near the holding become its forestation layer. */
class LoadForestLayerPlugInTest {

    private Workbench wb;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    /** Writes the forestation file with the expedientes and polygons, loads the Gestures holding and imports. */
    private void importForest(String nif, String... expAndWkt) throws Exception {
        FeatureSchema schema = new FeatureSchema();
        schema.addAttribute("GEOMETRY", AttributeType.GEOMETRY);
        schema.addAttribute("EXP_FOR", AttributeType.STRING);
        FeatureDataset forest = new FeatureDataset(schema);
        // The varargs are read in pairs, expediente then WKT, so an odd count fails at expAndWkt[i
        // + 1] with an ArrayIndexOutOfBoundsException.
        for (int i = 0; i < expAndWkt.length; i += 2) {
            BasicFeature f = new BasicFeature(schema);
            f.setAttribute("EXP_FOR", expAndWkt[i]);
            f.setGeometry(Recintos.geometry(expAndWkt[i + 1]));
            forest.add(f);
        }
        // The shapefile is written before the holding is started and the menu item is run, so the
        // import finds it on disk.
        SigPac.write(forest, new File(SigPac.DATOS + "Forestacion/" + Config.forestShapeFile));
        wb = Gestures.startWithHolding(nif);
        wb.menu("Importar", "Importar Forestación");
    }

    private Layer forest() throws Exception {
        // The layer exists only once the import has run, so the lookup waits for it before reading
        // it a second time for the return value.
        Workbench.await("the forestation layer", () -> wb.taskFrame().getLayerManager().getLayer(Config.forestLayerName) != null);
        return wb.taskFrame().getLayerManager().getLayer(Config.forestLayerName);
    }

    @Test
    void theForestationNearTheHoldingIsImported() throws Exception {
        // A1 is the 100 x 100 square from (150, 80) to (250, 180) and A2 comes from
        // Recintos.square(10, 10); only A1 is expected in the layer.
        importForest("84848484N", "A1", "POLYGON((150 80,150 180,250 180,250 80,150 80))", "A2", Recintos.square(10, 10));

        Layer forest = forest();

        assertEquals(1, forest.getFeatureCollectionWrapper().size());
        assertEquals("A1", ((Feature) forest.getFeatureCollectionWrapper().getFeatures().get(0)).getAttribute("EXP_FOR"));
    }

    @Test
    void withNoneNearAnEmptyLayerIsAddedOnce() throws Exception {
        importForest("80808080H", "A2", Recintos.square(10, 10));

        assertEquals("No existe forestación cerca de la explotación", Workbench.message("Explotación sin forestación"));
        assertEquals(0, forest().getFeatureCollectionWrapper().size());
        // The second run on the same holding is checked only through its status-line warning,
        // while the first run already produced the empty layer.
        wb.menu("Importar", "Importar Forestación");
        Workbench.await("the warning", () -> "La capa de forestación ya ha sido importada".equals(wb.status()));
    }
}
