/*
 * Tests the "Guardar explotación" item: the validation log, the save options, the files written to
 * the Modificados and Finalizados folders, and the confirmation before overwriting an earlier
 * save. The static helpers are also used by the other plugin tests. writeValidHolding and forget
 * prepare the files on disk, log reads the validation dialog, save answers it, and read opens a
 * written shapefile. Dialog buttons are clicked with invokeLater so the test thread stays free to
 * answer the dialogs that follow.
 */
package es.obnenia.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.io.ShapefileReader;

import es.obnenia.framework.Gestures;
import es.obnenia.framework.Holdings;
import es.obnenia.framework.Recintos;
import es.obnenia.framework.Workbench;
import es.obnenia.framework.config.Config;
import es.obnenia.framework.util.FileUtil;
import es.obnenia.ssi.pac.utils.swing.log.LogPanel;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** "Guardar explotación": the validations in SaveDialog's log, then the holding's shapefiles. */
class SaveFilePlugInTest {

    /**
     * Finalized holdings are expected in this folder under the application path, next to
     * Holdings.MODIFICADOS.
     */
    static final String FINALIZADOS = FileUtil.getApplicationPath() + "/Datos/Declarantes/Finalizados/";

    private Workbench wb;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    /** The validation dialog's log, once "Guardar explotación" has opened it. */
    static String log(JDialog dialog) {
        // The text of the first JTextArea inside the dialog's first LogPanel.
        return Workbench.all(Workbench.all(dialog, LogPanel.class).get(0), JTextArea.class).get(0).getText();
    }

    /** Picks the save option (none when null), then presses the dialog's button "Guardar" (a radio button has that text too). */
    static void save(JDialog dialog, String option) throws Exception {
        if (option != null) {
            // The radio button is set on the event thread and waited for; findFirst().get() throws
            // NoSuchElementException when no radio button has that text.
            SwingUtilities.invokeAndWait(() -> Workbench.all(dialog, JRadioButton.class).stream()
                    .filter(b -> b.getText().equals(option)).findFirst().get().setSelected(true));
        }
        // Filtering on JButton skips the radio button also labelled "Guardar". The click is
        // queued, not waited for, because it can open modal dialogs such as "Confirmar guardado"
        // and "Guardado OK".
        SwingUtilities.invokeLater(Workbench.all(dialog, JButton.class).stream()
                .filter(b -> b.getText().equals("Guardar")).findFirst().get()::doClick);
    }

    /** Removes what an earlier run saved for the NIF, which would be loaded instead of the original. */
    static void forget(String nif) {
        for (String folder : List.of(Holdings.MODIFICADOS, FINALIZADOS)) {
            // The prefix match removes the recintos, _OL, _PA and ZIP files of the NIF together;
            // listFiles gives null for a missing folder, which is treated as empty, and failed
            // deletions are ignored.
            File[] saved = new File(folder).listFiles((dir, name) -> name.startsWith(nif));
            for (File f : saved == null ? new File[0] : saved) {
                f.delete();
            }
        }
    }

    static FeatureCollection read(String path) throws Exception {
        // Opens a written shapefile with ShapefileReader through FileUtil.
        return FileUtil.readFile(new File(path), new ShapefileReader());
    }

    /**
     * The two olive recintos of Gestures, each with its aid line, irrigation, olive surface and olives
     * declared, and an admissible olive (N, not yet changed) in the second one.
     */
    static void writeValidHolding(String nif) throws Exception {
        FeatureSchema schema = Recintos.schema();
        Feature a = Recintos.rec(schema, Recintos.square(0, 0), 1, 1, "101", "100");
        Feature b = Recintos.rec(schema, Recintos.square(1, 0), 1, 2, "101", "100");
        // Both recintos get the same aid line, irrigation, olive surfaces and 10 olives declared
        // before.
        for (Feature f : List.of(a, b)) {
            f.setAttribute("SOL_AYUDAS", "R");
            f.setAttribute("REGADIO", "S");
            f.setAttribute("SUP_OL", 50);
            f.setAttribute("SUP_ADM", 50);
            f.setAttribute("OAD_DEC_ANT", 10);
        }
        FeatureDataset olives = Holdings.olives("POINT(150 50)", "N");
        ((Feature) olives.getFeatures().get(0)).setAttribute("CAT_OLI_FIN", "");
        forget(nif);
        Holdings.write(nif, Recintos.dataset(a, b), olives,
                Holdings.parts("POLYGON((110 10,110 40,140 40,140 10,110 10))"));
    }

    @Test
    void aValidHoldingIsSavedAndFinalized() throws Exception {
        writeValidHolding("71111111A");
        wb = Workbench.start();
        wb.load("71111111A");

        wb.menu("Explotación", "Guardar explotación");
        JDialog dialog = Workbench.dialog("Validación de la explotación");
        String log = log(dialog);
        // The holding validates without errors but warns that both recintos are not yet finalized.
        assertFalse(log.contains("ERRORES"), log);
        assertTrue(log.contains("AVISO: - Aún existen 2 recintos no finalizados:\n    Recinto: 14 / 1 / 1 / 1 / 1"), log);
        save(dialog, "Guardar y finalizar");

        assertTrue(Workbench.message("Guardado OK").contains("- 2 recintos guardados\n- 1 olivos guardados\n- 1 particularidades"));
        // Both folders get the same three shapefiles: recintos marked FINALIZADO "TRUE", with
        // OAD_DEC_ANT now 0 and 1 instead of the 10 written, one olive and one particularidad.
        for (String folder : List.of(Holdings.MODIFICADOS, FINALIZADOS)) {
            List<Feature> recs = read(folder + "71111111A.SHP").getFeatures();
            assertEquals(List.of("TRUE", "TRUE"), recs.stream().map(f -> f.getAttribute("FINALIZADO")).toList());
            assertEquals(List.of(0, 1), recs.stream().map(f -> f.getAttribute("OAD_DEC_ANT")).toList());
            assertEquals(1, read(folder + "71111111A_OL.SHP").size());
            assertEquals(1, read(folder + "71111111A_PA.SHP").size());
        }
        // The ZIP holds the three files (.SHP, .SHX, .DBF) of each of the three layers, nine
        // entries in all.
        try (ZipFile zip = new ZipFile(FINALIZADOS + "71111111A.ZIP")) {
            assertEquals(Set.of("71111111A.SHP", "71111111A.SHX", "71111111A.DBF", "71111111A_OL.SHP",
                    "71111111A_OL.SHX", "71111111A_OL.DBF", "71111111A_PA.SHP", "71111111A_PA.SHX", "71111111A_PA.DBF"),
                    zip.stream().map(e -> e.getName()).collect(Collectors.toSet()));
        }
    }

    @Test
    void aRecintoOutsideTheOliveGroveIsNotHeldToItsOliveSurface() throws Exception {
        writeValidHolding("71111111B");
        wb = Workbench.start();
        wb.load("71111111B");
        // The second recinto is changed in memory after loading, to crop 020, variety 000 and no
        // olive surface, and validation must still report no errors.
        Feature fallow = Gestures.features(wb).get(1);
        fallow.setAttribute("CULTIVO", "020");
        fallow.setAttribute("VAR", "000");
        fallow.setAttribute("SUP_OL", 0);

        wb.menu("Explotación", "Guardar explotación");
        String log = log(Workbench.dialog("Validación de la explotación"));
        assertFalse(log.contains("ERRORES"), log);
    }

    @Test
    void aHoldingWithErrorsIsSavedButCannotBeFinalized() throws Exception {
        forget("72222222B");
        wb = Gestures.startWithHolding("72222222B");

        wb.menu("Explotación", "Guardar explotación");
        JDialog dialog = Workbench.dialog("Validación de la explotación");
        String log = log(dialog);
        // The Gestures holding has no aid line and no olives in either recinto, so the finalize
        // option is disabled; a plain save still writes both recintos, but only to Modificados.
        assertTrue(log.contains("ERROR: - Existen 2 recinto(s) con el campo línea de ayuda vacío."), log);
        assertTrue(log.contains("ERROR: - Existen 2 recinto(s) con número de olivos = 0"), log);
        assertFalse(Workbench.all(dialog, JRadioButton.class).stream()
                .filter(b -> b.getText().equals("Guardar y finalizar")).findFirst().get().isEnabled());
        save(dialog, "Guardar");

        Workbench.message("Guardado OK");
        // written into the Modificados folder as the application folder ships it: no test makes it
        assertEquals(2, read(Holdings.MODIFICADOS + "72222222B.SHP").size());
        assertFalse(new File(FINALIZADOS + "72222222B.SHP").exists());
    }

    @Test
    void aSaveWithErrorsAfterAFinalizedOneIsNotFinalized() throws Exception {
        writeValidHolding("70202020B");
        forget("70202020C");
        Gestures.writeHolding("70202020C");
        wb = Workbench.start();
        wb.load("70202020B");
        wb.menu("Explotación", "Guardar explotación");
        // The first holding is finalized so that its Finalizados files exist before the second is
        // saved.
        save(Workbench.dialog("Validación de la explotación"), "Guardar y finalizar");
        Workbench.message("Guardado OK");

        wb.menu("Explotación", "Cargar Explotación");
        Workbench.answer("Apertura de explotación", "Aceptar", "70202020C");
        // The blackboard's current NIF changes only once the second holding has loaded, so the
        // save below acts on it.
        Workbench.await("the second holding", () -> "70202020C".equals(Gestures.panel(wb).getBlackboard().get(Config.currentDNI)));
        wb.menu("Explotación", "Guardar explotación");
        // The option is left as the dialog presents it; the holding with errors must not reach
        // Finalizados.
        save(Workbench.dialog("Validación de la explotación"), null);

        Workbench.message("Guardado OK");
        assertFalse(new File(FINALIZADOS + "70202020C.SHP").exists());
    }

    @Test
    void anEarlierSaveIsKeptWhenTheUserDoesNotConfirmOverwritingIt() throws Exception {
        forget("73333333C");
        wb = Gestures.startWithHolding("73333333C");
        File saved = new File(Holdings.MODIFICADOS + "73333333C.SHP");
        wb.menu("Explotación", "Guardar explotación");
        save(Workbench.dialog("Validación de la explotación"), "Guardar");
        Workbench.message("Guardado OK");
        // The first save's timestamp; the short sleep lets a second write give a different one.
        long written = saved.lastModified();
        Thread.sleep(20);

        wb.menu("Explotación", "Guardar explotación");
        save(Workbench.dialog("Validación de la explotación"), "Guardar");
        // Answering No to "Confirmar guardado" must leave the earlier file as it was; the longer
        // sleep gives any write time to happen before the timestamp is compared.
        Workbench.answer("Confirmar guardado", "No");

        Thread.sleep(500);
        assertEquals(written, saved.lastModified());
    }
}
