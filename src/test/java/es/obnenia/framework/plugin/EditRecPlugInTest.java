/*
 * Runs "Editar recinto" on the data dialog, and provides helpers that other plugin tests reuse.
 * field reads the dialog's private text fields by reflection, check ticks a labelled box through
 * doClick, and chooseCrop picks a crop code in the crop combo. chooseCrop touches Swing
 * components, so it has to run on the event thread. The tests cover a saved edit that recalculates
 * the parcels, a rejected start year that keeps the dialog open, forestation tables emptied after
 * a failed Aceptar, and the refusal when nothing is selected.
 */
package es.obnenia.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureSchema;

import es.obnenia.framework.Gestures;
import es.obnenia.framework.Holdings;
import es.obnenia.framework.Recintos;
import es.obnenia.framework.Workbench;
import es.obnenia.framework.plugin.model.Crop;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** "Editar recinto": the selected recinto's data edited in EditRecDataDialog. */
class EditRecPlugInTest {

    private Workbench wb;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    /** The dialog's private text field of that name. */
    static JTextField field(JDialog dialog, String name) throws Exception {
        // getDeclaredField only looks at the dialog's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        java.lang.reflect.Field f = dialog.getClass().getDeclaredField(name);
        // The fields are private, so access must be opened before get.
        f.setAccessible(true);
        return (JTextField) f.get(dialog);
    }

    /** Ticks the check box of that text, as the user does, unless it is ticked already. */
    static void check(JDialog dialog, String text) throws Exception {
        // The first box whose text matches is used. doClick fires its listeners as a user click
        // does, which setSelected would not.
        for (JCheckBox box : Workbench.all(dialog, JCheckBox.class)) {
            if (box.getText().equals(text)) {
                SwingUtilities.invokeAndWait(() -> {
                    if (!box.isSelected()) {
                        box.doClick();
                    }
                });
                return;
            }
        }
        // Reached only when no box has that text, which fails the test.
        throw new AssertionError("No check box " + text);
    }

    /** Chooses the crop of that code in the dialog's crop list, as the user does; call it on the event thread. */
    static void chooseCrop(JDialog dialog, String cropID) {
        for (JComboBox<?> combo : Workbench.all(dialog, JComboBox.class)) {
            // The crop combo is recognised as an enabled combo whose first item is a Crop. The
            // item count check keeps getItemAt(0) from being read on an empty combo.
            if (combo.isEnabled() && combo.getItemCount() > 0 && combo.getItemAt(0) instanceof Crop) {
                for (int i = 0; i < combo.getItemCount(); i++) {
                    // Every item with that code is selected in turn, so the last match wins, and
                    // an unknown code changes nothing without any error.
                    if (((Crop) combo.getItemAt(i)).getCropID().equals(cropID)) {
                        combo.setSelectedIndex(i);
                    }
                }
            }
        }
    }

    @Test
    void theEditedDataIsWrittenAndTheParcelsRecalculated() throws Exception {
        wb = Gestures.startWithHolding("91500000A");
        Feature rec = Gestures.features(wb).get(0), other = Gestures.features(wb).get(1);
        // Precondition: both recintos start in the same agricultural parcel, so the recalculation
        // after the edit has something to split.
        assertEquals(rec.getAttribute("NUM_PARC_AG"), other.getAttribute("NUM_PARC_AG"));
        Gestures.select(wb, rec);

        wb.menu("Recintos", "Editar recinto");
        JDialog dialog = Workbench.dialog("Datos del recinto");
        SwingUtilities.invokeAndWait(() -> chooseCrop(dialog, "112"));
        check(dialog, "Presenta alegación al SIGPAC");
        SwingUtilities.invokeAndWait(() -> {
            try {
                // Runnable cannot throw checked exceptions, so reflection failures are rethrown
                // unchecked; invokeAndWait then passes them back wrapped.
                field(dialog, "TF_rendimiento").setText("3500");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        Workbench.press(dialog, "Aceptar");

        Workbench.await("the edit", () -> "112".equals(rec.getAttribute("CULTIVO")));
        // The crop, alegación and yield (3500) are written, and the edited recinto's NUM_IMPRESO
        // becomes 3.
        assertEquals(List.of("TRUE", 3500, 3), List.of(rec.getAttribute("ALEGACION_S"), rec.getAttribute("RDTO"),
                rec.getAttribute("NUM_IMPRESO")));
        // The other recinto keeps crop 101, no alegación and NUM_IMPRESO 2, so only the selected
        // recinto's data was written.
        assertEquals(List.of("101", "", 2), List.of(other.getAttribute("CULTIVO"), other.getAttribute("ALEGACION_S"),
                other.getAttribute("NUM_IMPRESO")));
    }

    @Test
    void aStartYearOfOtherThanFourDigitsKeepsTheDialogOpen() throws Exception {
        wb = Gestures.startWithHolding("91500000B");
        Feature rec = Gestures.features(wb).get(0);
        Gestures.select(wb, rec);

        wb.menu("Recintos", "Editar recinto");
        JDialog dialog = Workbench.dialog("Datos del recinto");
        SwingUtilities.invokeAndWait(() -> {
            try {
                // "99" has two digits, which fails the four-digit check on the first start year.
                field(dialog, "TF_year1").setText("99");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        Workbench.press(dialog, "Aceptar");

        // The validation text ends with a newline, so the comparison includes it.
        assertEquals("El campo Año inicio AgroAmb 1 debe ser igual a 4 digitos de longitud.\n",
                Workbench.message(UIManager.getString("OptionPane.messageDialogTitle")));
        assertTrue(dialog.isShowing());
        // A_DR1 is still 0, so a failed validation writes nothing to the feature.
        assertEquals(0, rec.getAttribute("A_DR1"));
        Workbench.press(dialog, "Cancelar");
    }

    @Test
    void forestationDataClearedOnAceptarIsNoLongerShownWhileTheDialogStaysOpen() throws Exception {
        FeatureSchema schema = Recintos.schema();
        // A forestation recinto (crop 400) with activity, species, plot and density set, so the
        // forestation tab opens with data.
        Feature forested = Recintos.rec(schema, Recintos.square(0, 0), 1, 1, "400", "000");
        forested.setAttribute("ACT", "A");
        forested.setAttribute("ESP_FOR", "1");
        forested.setAttribute("PARTI", "5000");
        forested.setAttribute("DENS", "400");
        Holdings.write("91500000D", Recintos.dataset(forested), Holdings.olives("POINT(50 50)", "N"),
                Holdings.parts("POLYGON((10 10,10 30,30 30,30 10,10 10))"));
        wb = Workbench.start();
        wb.load("91500000D");
        Gestures.select(wb, Gestures.features(wb).get(0));

        wb.menu("Recintos", "Editar recinto");
        JDialog dialog = Workbench.dialog("Datos del recinto");
        JTabbedPane tabs = Workbench.all(dialog, JTabbedPane.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            // The forestation tab is brought to the front, so its tables are showing and can be
            // found by isShowing.
            tabs.setSelectedIndex(tabs.indexOfTab("Ayudas Forestación"));
            chooseCrop(dialog, "101");
            try {
                // The invalid year makes Aceptar fail validation, which keeps the dialog open
                // after the forestation data is cleared.
                field(dialog, "TF_year1").setText("99");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        List<JTable> tables = Workbench.all(dialog, JTable.class);
        // Only the tables on the visible forestation tab are kept.
        tables.removeIf(t -> !t.isShowing());
        // Each of those tables starts with the one row built from the recinto's forestation data.
        assertEquals(List.of(1, 1), tables.stream().map(JTable::getRowCount).toList());
        Workbench.press(dialog, "Aceptar");
        // Two dialogs appear in turn, the validation error and then the forestation notice, and
        // each is read off so the flow can go on.
        Workbench.message(UIManager.getString("OptionPane.messageDialogTitle"));
        Workbench.message("Información de forestación");

        assertTrue(dialog.isShowing());
        // The tables must have no rows and also a laid-out height of zero, so the emptied data is
        // gone from the screen and not only from the model.
        Workbench.await("the emptied tables laid out with no rows", () -> tables.stream()
                .allMatch(t -> t.getRowCount() == 0 && t.getHeight() == 0));
        Workbench.press(dialog, "Cancelar");
    }

    @Test
    void nothingSelectedIsRefused() throws Exception {
        wb = Gestures.startWithHolding("91500000C");

        wb.menu("Recintos", "Editar recinto");

        // With nothing selected, the plugin answers through the status bar and opens no dialog.
        Workbench.await("the warning", () -> wb.status().equals("Debe seleccionar el recinto a editar"));
    }
}
