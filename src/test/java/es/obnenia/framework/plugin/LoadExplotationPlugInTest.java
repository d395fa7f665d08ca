/*
 * Runs "Cargar Explotación" from the started workbench's menu and checks what the loaded holding
 * looks like. writeHolding writes three recintos, the third with crop 777, together with one olive
 * and one part. The main test answers the capture-point and NIF dialogs and reads the warning
 * about the unknown crop. It then waits for the task window and the editing toolbox before
 * checking the layers, attributes, styles, olive count frame and stored configuration. Other tests
 * cover a saved holding that takes priority over the original, an invalid capture point, and a NIF
 * with no holding file.
 */
package es.obnenia.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.ui.cursortool.editing.EditingPlugIn;
import com.vividsolutions.jump.workbench.ui.renderer.style.ColorThemingStyle;

import es.obnenia.framework.Holdings;
import es.obnenia.framework.Recintos;
import es.obnenia.framework.Workbench;
import es.obnenia.framework.config.Config;
import es.obnenia.framework.io.ShapeWriter;
import es.obnenia.framework.plugin.view.OliveCountFrame;
import es.obnenia.framework.util.FileUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** "Cargar Explotación", run from the menu of the started workbench. */
class LoadExplotationPlugInTest {

    private Workbench wb;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    /** Writes a holding of two touching olive recintos, one of a crop no longer used, one olive and one part. */
    static void writeHolding(String nif) throws Exception {
        FeatureSchema schema = Recintos.schema();
        Feature a = Recintos.rec(schema, Recintos.square(0, 0), 1, 1, "101", "100");
        Feature b = Recintos.rec(schema, Recintos.square(1, 0), 1, 2, "101", "100");
        // Third recinto, in parcel 2 at square(3, 0) and so apart from the other two, with crop
        // 777, which the load reports as unknown.
        Feature unknown = Recintos.rec(schema, Recintos.square(3, 0), 2, 1, "777", "100");
        Holdings.write(nif, Recintos.dataset(a, b, unknown), Holdings.olives("POINT(50 50)", "N"),
                Holdings.parts("POLYGON((10 10,10 40,40 40,40 10,10 10))"));
    }

    @Test
    void loadsTheHoldingIntoANewTaskWindow() throws Exception {
        writeHolding("11111111H");
        wb = Workbench.start();

        wb.menu("Explotación", "Cargar Explotación");
        Workbench.answer("Acceso de usuario", "Aceptar", "114010001");
        // The NIF is typed in lower case, and the loaded recintos carry it in upper case.
        Workbench.answer("Apertura de explotación", "Aceptar", "11111111h");
        assertTrue(Workbench.message("Aviso importante").contains("Uso 777 desconocido"));
        // Loading ends with a new task frame and the editing toolbox made visible, so the test
        // polls for both before reading the layers.
        Workbench.await("the toolbox", () -> wb.taskFrame() != null && ((EditingPlugIn) wb.context().getBlackboard()
                .get(EditingPlugIn.KEY)).getToolbox(wb.context()).isVisible());

        LayerManager layers = wb.taskFrame().getLayerManager();
        Layer recintos = layers.getLayer(Config.recLayerName);
        List<Feature> recs = recintos.getFeatureCollectionWrapper().getFeatures();
        // All three recintos get NUM_PARC_AG 1; NUM_IMPRESO is 2 for the two touching recintos and
        // 1 for the separate one.
        assertEquals(Arrays.asList(1, 1, 1), recs.stream().map(f -> f.getAttribute("NUM_PARC_AG")).toList());
        assertEquals(Arrays.asList(2, 2, 1), recs.stream().map(f -> f.getAttribute("NUM_IMPRESO")).toList());
        // The unknown crop 777 is replaced by "000" on load.
        assertEquals("000", recs.get(2).getAttribute("CULTIVO"));
        assertEquals("11111111H", recs.get(0).getAttribute("CIF_NIF"));
        // SUPERFICIE is 100 for a 100 by 100 square, area 10000 divided by 100.
        assertEquals(100, ((Number) recs.get(0).getAttribute("SUPERFICIE")).intValue());
        assertTrue(recintos.isEditable());
        // Olives are colour-themed by CAT_OLI_INI, and parts are labelled by SUPERFICIE.
        assertEquals("CAT_OLI_INI", ColorThemingStyle.get(layers.getLayer(Config.olivesLayerName)).getAttributeName());
        assertEquals("SUPERFICIE", layers.getLayer(Config.partLayerName).getLabelStyle().getAttribute());
        assertTrue(Arrays.stream(wb.frame().getInternalFrames()).anyMatch(f -> f instanceof OliveCountFrame));
        // The accepted capture point is stored in the configuration map.
        assertEquals("114010001", FileUtil.getConfigurationMap().get(Config.captPoint));
    }

    @Test
    void aSavedHoldingIsLoadedInsteadOfTheOriginal() throws Exception {
        writeHolding("66666666Q");
        FeatureSchema schema = Recintos.schema();
        // A one-recinto holding is saved under MODIFICADOS, next to the three-recinto original.
        new ShapeWriter().writeShapeFile(Recintos.dataset(Recintos.rec(schema, Recintos.square(0, 0), 1, 1, "101", "100")),
                Holdings.MODIFICADOS + "66666666Q.SHP");
        wb = Workbench.start();

        wb.load("66666666Q");

        // One recinto instead of three means the saved version was loaded.
        assertEquals(1, wb.taskFrame().getLayerManager().getLayer(Config.recLayerName).getFeatureCollectionWrapper().size());
    }

    @Test
    void aWrongCapturePointIsRefused() throws Exception {
        wb = Workbench.start();

        wb.menu("Explotación", "Cargar Explotación");
        // This capture point fails the province-code check, so the load stops before the NIF is
        // asked for.
        Workbench.answer("Acceso de usuario", "Aceptar", "199010001");

        assertEquals("Error de validación del puesto de captura: El código de provincia no es válido",
                Workbench.message("Error en los datos de entrada"));
        // No task frame is opened after the refusal.
        assertNull(wb.taskFrame());
    }

    @Test
    void aNifWithNoHoldingIsReported() throws Exception {
        wb = Workbench.start();

        wb.menu("Explotación", "Cargar Explotación");
        Workbench.answer("Acceso de usuario", "Aceptar", "114010001");
        Workbench.answer("Apertura de explotación", "Aceptar", "99999999R");

        // The message names the Originales folder, where the holding file was looked for.
        assertTrue(Workbench.message("No se puede encontrar el fichero de explotación").contains("Originales"));
        assertNull(wb.taskFrame());
    }
}
