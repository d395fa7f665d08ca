/*
 * Runs "Eliminar recinto" on holdings that Gestures.startWithHolding loads with two recintos. The
 * first test confirms with the look and feel's Yes button. The second test goes through no
 * selection, two selected and a No answer in order on one workbench. The third closes the
 * confirmation window instead of answering. The deletion and the refusals happen after the menu
 * call returns, so each check polls with Workbench.await before asserting.
 */
package es.obnenia.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vividsolutions.jump.feature.Feature;

import es.obnenia.framework.Gestures;
import es.obnenia.framework.Workbench;

import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** "Eliminar recinto": the one selected recinto leaves the holding once confirmed. */
class DeleteRecPlugInTest {

    private static final String TITLE = "Eliminar recinto de la explotación";

    private Workbench wb;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    @Test
    void theConfirmedRecintoIsDeleted() throws Exception {
        wb = Gestures.startWithHolding("91700000A");
        Feature rec = Gestures.features(wb).get(0);
        Gestures.select(wb, rec);

        wb.menu("Recintos", "Eliminar recinto");
        Workbench.press(Workbench.dialog(TITLE), UIManager.getString("OptionPane.yesButtonText"));

        // The deletion is not finished when the button press returns, so the test polls until the
        // count drops from 2 to 1.
        Workbench.await("the deletion", () -> Gestures.features(wb).size() == 1);
        assertFalse(Gestures.features(wb).contains(rec));
        // The deleted recinto also leaves the selection, which ends up empty.
        assertTrue(Gestures.panel(wb).getSelectionManager().getFeaturesWithSelectedItems().isEmpty());
    }

    @Test
    void noneOrTwoSelectedOrANoAnswerDeleteNothing() throws Exception {
        wb = Gestures.startWithHolding("91700000B");
        List<Feature> recs = Gestures.features(wb);

        wb.menu("Recintos", "Eliminar recinto");
        // With no selection, the refusal is a status-bar text rather than a dialog, so the test
        // polls the status.
        Workbench.await("no selection", () -> wb.status().equals("Debe seleccionar el recinto a eliminar"));
        Gestures.select(wb, recs.get(0), recs.get(1));
        wb.menu("Recintos", "Eliminar recinto");
        Workbench.await("two selected", () -> wb.status()
                .equals("Tan solo puede seleccionar un recinto a eliminar"));
        // Both recintos are unselected first, so the next select leaves only the second recinto
        // selected.
        SwingUtilities.invokeAndWait(() -> Gestures.panel(wb).getSelectionManager().unselectItems(Gestures.recintos(wb)));
        Gestures.select(wb, recs.get(1));
        wb.menu("Recintos", "Eliminar recinto");
        JDialog confirm = Workbench.dialog(TITLE);
        Workbench.press(confirm, UIManager.getString("OptionPane.noButtonText"));

        // The test waits for the confirmation to close, so the No answer has been handled before
        // the features are compared.
        Workbench.await("the answer", () -> !confirm.isShowing());
        // Same features in the same order, so nothing was removed or reordered.
        assertEquals(recs, Gestures.features(wb));
    }

    @Test
    void closingTheConfirmationDeletesNothing() throws Exception {
        wb = Gestures.startWithHolding("91700000C");
        Gestures.select(wb, Gestures.features(wb).get(0));

        wb.menu("Recintos", "Eliminar recinto");
        JDialog confirm = Workbench.dialog(TITLE);
        // Sends WINDOW_CLOSING on the event thread, the event the window's close button produces.
        SwingUtilities.invokeLater(() -> confirm.dispatchEvent(new WindowEvent(confirm, WindowEvent.WINDOW_CLOSING)));

        Workbench.await("the closed confirmation", () -> !confirm.isShowing());
        // An empty task on the event thread returns only after every task queued before it has
        // run, so any work the plugin posted when the dialog closed is done before the count.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(2, Gestures.features(wb).size());
    }
}
