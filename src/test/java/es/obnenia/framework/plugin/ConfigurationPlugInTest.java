/*
 * Each test rewrites or deletes CONFIG.cfg before starting the workbench, opens "Configuración..."
 * and checks the dialog, the message or the file; keep saves the file's bytes beforehand and
 * restore closes the windows and writes them back. Changes are checked through
 * FileUtil.getConfigurationMap or the file's raw lines.
 */
package es.obnenia.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.obnenia.framework.Workbench;
import es.obnenia.framework.util.FileUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** "Configuración...": the orthophoto folder ORTODIR in CONFIG.cfg. */
class ConfigurationPlugInTest {

    /**
     * Built by concatenating FileUtil's config folder and file name; restore writes the saved
     * bytes back to this path.
     */
    private static final Path CONFIG = Path.of(FileUtil.getConfigPath() + FileUtil.CONFIG_FILE);
    private static final String TITLE = "Delimitación de Explotaciones: Configuración";

    private Workbench wb;
    /**
     * Read before each test; if the file is absent, readAllBytes throws and the test does not run.
     */
    private byte[] config;

    @BeforeEach
    void keep() throws Exception {
        config = Files.readAllBytes(CONFIG);
    }

    @AfterEach
    void restore() throws Exception {
        wb.close();
        Files.write(CONFIG, config);
    }

    @Test
    void theOrthophotoFolderIsShownAndChanged() throws Exception {
        // Files.write puts each list element on its own line, so the file becomes exactly this one
        // line.
        Files.write(CONFIG, List.of("ORTODIR=../Ortofotos"));
        wb = Workbench.start();

        wb.menu("Personalizar", "Configuración...");
        // The dialog's first text field shows the current ORTODIR value.
        assertEquals("../Ortofotos", Workbench.all(Workbench.dialog(TITLE), JTextField.class).get(0).getText());
        Workbench.answer(TITLE, "Aceptar", "/datos/ortos7");

        // Pressing the button is queued without waiting, so the file is polled; ortoDir yields
        // null while the file cannot be read, and polling continues.
        Workbench.await("the new folder", () -> Files.exists(CONFIG) && "/datos/ortos7".equals(ortoDir()));
        // Beyond the parsed value, the rewritten file must be exactly one line.
        assertEquals(List.of("ORTODIR=/datos/ortos7"), Files.readAllLines(CONFIG));
    }

    @Test
    void aBlankLineIsSkippedAndAnEmptyFolderReadBack() throws Exception {
        // A trailing blank line, which reading must skip.
        Files.write(CONFIG, List.of("ORTODIR=../Ortofotos", ""));
        wb = Workbench.start();

        wb.menu("Personalizar", "Configuración...");
        assertEquals("../Ortofotos", Workbench.all(Workbench.dialog(TITLE), JTextField.class).get(0).getText());
        // An empty answer must come back as "", not as a missing key.
        Workbench.answer(TITLE, "Aceptar", "");

        Workbench.await("the emptied folder", () -> Files.exists(CONFIG) && "".equals(ortoDir()));
    }

    @Test
    void cancelLeavesTheFileAlone() throws Exception {
        Files.write(CONFIG, List.of("ORTODIR=../Ortofotos"));
        wb = Workbench.start();

        wb.menu("Personalizar", "Configuración...");
        JDialog dialog = Workbench.dialog(TITLE);
        // Text is typed into the field before Cancelar is pressed, so only the cancel keeps it out
        // of the file.
        Workbench.answer(TITLE, "Cancelar", "/datos/otra");

        Workbench.await("the dialog closed", () -> !dialog.isShowing());
        // Draining the event queue lets any work the cancel queued on the event thread run before
        // the file is read.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(List.of("ORTODIR=../Ortofotos"), Files.readAllLines(CONFIG));
    }

    @Test
    void aMissingConfigurationFileIsReported() throws Exception {
        // Deleted outright; restore writes the saved bytes back afterwards.
        Files.delete(CONFIG);
        wb = Workbench.start();

        wb.menu("Personalizar", "Configuración...");

        // The message must name the config folder.
        assertTrue(Workbench.message("No se encuentra el fichero").contains(FileUtil.getConfigPath()));
    }

    private static String ortoDir() {
        // Any failure to read the configuration yields null, so the awaits above keep polling.
        try {
            return (String) FileUtil.getConfigurationMap().get("ORTODIR");
        } catch (Exception e) {
            return null;
        }
    }
}
