/*
 * Runs the "Copiar atributos" menu action end to end on a workbench that is started for each test
 * and closed after it. loadAndSelect writes a holding under the test's own NIF, starts and loads
 * the workbench, selects both recintos on the event thread and opens the dialog. It assigns the
 * shared wb field, and close relies on that field. Each test then finds the dialog by its title,
 * acts on it, and checks both the message shown and the attributes of the second recinto.
 */
package es.obnenia.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureSchema;

import es.obnenia.framework.Gestures;
import es.obnenia.framework.Holdings;
import es.obnenia.framework.Recintos;
import es.obnenia.framework.Workbench;

import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * "Copiar atributos": the editable data of the recinto chosen in CopyAttributeDialog goes to the other selected
 * ones. The dialog is built once and keeps the source chosen last, so the refusal runs first.
 */
@TestMethodOrder(MethodOrderer.MethodName.class)
class CopyAttributeEditablePlugInTest {

    /**
     * Exact dialog title that Workbench.dialog waits for, so it has to match the title the plugin
     * shows.
     */
    private static final String TITLE = "Copiar atributos de un recinto a otro/s";

    /**
     * Assigned inside loadAndSelect, not in the tests, and closed by close after every test.
     */
    private Workbench wb;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    /** Recinto 1/1 of variety 200 with an alegación and a yield, recinto 1/2 of variety 100; both selected. */
    private List<Feature> loadAndSelect(String nif) throws Exception {
        // The source recinto is given values that differ from the target's (variety 200, an
        // alegación, yield 3500), so a copy can be told apart from the defaults.
        FeatureSchema schema = Recintos.schema();
        Feature source = Recintos.rec(schema, Recintos.square(0, 0), 1, 1, "101", "200");
        source.setAttribute("ALEGACION_S", "TRUE");
        source.setAttribute("RDTO", 3500);
        // The holding is written with one olive point and one part polygon besides the recintos,
        // so loading finds every layer it reads.
        Holdings.write(nif, Recintos.dataset(source, Recintos.rec(schema, Recintos.square(1, 0), 1, 2, "101", "100")),
                Holdings.olives("POINT(150 50)", "N"), Holdings.parts("POLYGON((110 10,110 40,140 40,140 10,110 10))"));
        wb = Workbench.start();
        wb.load(nif);
        // The tests treat index 1 of this list as recinto 1/2, the copy target.
        List<Feature> recs = Gestures.features(wb);
        // Selection changes go through the event thread, and invokeAndWait makes sure both
        // recintos are selected before the menu action reads the selection.
        SwingUtilities.invokeAndWait(() -> Gestures.panel(wb).getSelectionManager().getFeatureSelection()
                .selectItems(Gestures.recintos(wb), recs));
        wb.menu("Recintos", "Copiar atributos");
        return recs;
    }

    @Test
    void theChosenRecintosDataGoesToTheOthers() throws Exception {
        List<Feature> recs = loadAndSelect("91800000A");
        JDialog dialog = Workbench.dialog(TITLE);
        JTable table = Workbench.all(dialog, JTable.class).get(0);
        // Row 0 is the source, recinto 1/1, since its variety 200 is what later shows up on the
        // target.
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
        Workbench.press(dialog, "Copiar");

        // The result comes in a plain message dialog, whose title is the look and feel's default,
        // so the title is read from UIManager and not written as a literal.
        assertEquals("Se han copiado los atributos con éxito.",
                Workbench.message(UIManager.getString("OptionPane.messageDialogTitle")));
        Feature target = recs.get(1);
        // VAR, ALEGACION_S and RDTO take the source's values (200, TRUE, 3500), while RECINTO
        // stays 2, so the recinto's own number is not copied.
        assertEquals(List.of("200", "TRUE", 3500, 2), List.of(target.getAttribute("VAR"),
                target.getAttribute("ALEGACION_S"), target.getAttribute("RDTO"), target.getAttribute("RECINTO")));
    }

    @Test
    void copyingWithNoSourceChosenIsRefused() throws Exception {
        List<Feature> recs = loadAndSelect("91800000B");
        JDialog dialog = Workbench.dialog(TITLE);
        // No table row is selected, so the plugin has no source to copy from.
        Workbench.press(dialog, "Copiar");

        assertEquals("Hay que seleccionar el recinto origen.",
                Workbench.message(UIManager.getString("OptionPane.messageDialogTitle")));
        // The dialog is cancelled after the refusal, and the target's variety is still 100, so
        // nothing was copied.
        Workbench.press(dialog, "Cancelar");
        assertEquals("100", recs.get(1).getAttribute("VAR"));
    }
}
