/*
 * Covers the SigPac olive import. importOlives writes the Gestures holding without an olive file,
 * loads it, runs the menu item, dismisses the warning shown before the import and returns the
 * layer named by Config.olivesLayerName. The tests check three cases. Only points inside the
 * recintos are kept, in file order, with the holding's NIF and a colour theme on CAT_OLI_INI. The
 * second olive file is read when the first is absent. A holding that already has olives gets a
 * status warning, and its layer keeps its single olive.
 */
package es.obnenia.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.renderer.style.ColorThemingStyle;

import es.obnenia.framework.Gestures;
import es.obnenia.framework.Holdings;
import es.obnenia.framework.SigPac;
import es.obnenia.framework.Workbench;
import es.obnenia.framework.config.Config;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** "Importar olivos SigPac": the SigPac olives inside the holding's recintos become its olive layer. */
class LoadSigPacOlivesPlugInTest {

    private Workbench wb;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    /** Loads the two recintos of Gestures with no olive file, imports and returns the olive layer. */
    private Layer importOlives(String nif) throws Exception {
        Gestures.writeHolding(nif);
        // The olive file is deleted so that the holding starts with no olives; with olives, the
        // import is refused, as aHoldingWithOlivesImportsNone shows.
        new File(Holdings.ORIGINALES + nif + "_OL.shp").delete();
        wb = Workbench.start();
        wb.load(nif);
        wb.menu("Importar", "Importar olivos SigPac");
        // A message is shown before the layer appears and must be dismissed for the import to go
        // on.
        Workbench.message("Aviso importante");
        Workbench.await("the olive layer", () -> wb.taskFrame().getLayerManager().getLayer(Config.olivesLayerName) != null);
        return wb.taskFrame().getLayerManager().getLayer(Config.olivesLayerName);
    }

    @Test
    void theOlivesInsideTheRecintosAreImported() throws Exception {
        // The second SigPac olive file is removed so that only olivesFile(0) can supply olives.
        SigPac.olivesFile(1).delete();
        // Four points on y 50; only those at x 50 and x 150 are expected back, in that order, so
        // the ones at 100 and 250 must be dropped.
        SigPac.write(Holdings.olives("POINT(50 50)", "N", "POINT(150 50)", "A", "POINT(100 50)", "N", "POINT(250 50)", "S"),
                SigPac.olivesFile(0));

        Layer olives = importOlives("82828282S");

        List<Feature> imported = olives.getFeatureCollectionWrapper().getFeatures();
        assertEquals(List.of("N", "A"), imported.stream().map(f -> f.getAttribute("CAT_OLI_INI")).toList());
        assertEquals("82828282S", imported.get(1).getAttribute("NIF_CIF"));
        assertEquals("CAT_OLI_INI", ColorThemingStyle.get(olives).getAttributeName());
    }

    @Test
    void withoutTheMunicipalityFileThePolygonFilesAreRead() throws Exception {
        SigPac.olivesFile(0).delete();
        // Only the second file exists here, holding one point, and the test expects exactly that
        // olive to be imported.
        SigPac.write(Holdings.olives("POINT(150 50)", "A"), SigPac.olivesFile(1));

        Layer olives = importOlives("83838383W");

        assertEquals(1, olives.getFeatureCollectionWrapper().size());
    }

    @Test
    void aHoldingWithOlivesImportsNone() throws Exception {
        // This holding is loaded with its own olive layer, which the last assertion expects to
        // still hold one olive after the refused import.
        wb = Gestures.startWithHolding("83333333D");

        wb.menu("Importar", "Importar olivos SigPac");

        Workbench.await("the warning", () -> "La importación de olivos ya ha sido realizada".equals(wb.status()));
        assertEquals(1, wb.taskFrame().getLayerManager().getLayer(Config.olivesLayerName).getFeatureCollectionWrapper().size());
    }
}
