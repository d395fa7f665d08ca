/*
 * Runs "Etiquetado de recintos", which turns labels on the Recintos layer on and off. The first
 * test ticks the activation box, picks "Uso Declarado" and accepts. It then reopens the menu,
 * finds the same dialog instance still holding that choice, and unticks the box to remove the
 * labels. The second test shows that Cancelar leaves the layer's label style disabled.
 */
package es.obnenia.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.renderer.style.LabelStyle;

import es.obnenia.framework.Gestures;
import es.obnenia.framework.Workbench;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** "Etiquetado de recintos": the recintos labelled with the attribute chosen in LabelSelectionDialog, then unlabelled. */
class EtiquetadoRecintosPlugInTest {

    private Workbench wb;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    @Test
    void theChosenAttributeLabelsTheRecintosUntilLabellingIsTurnedOff() throws Exception {
        wb = Gestures.startWithHolding("92100000A");
        Layer recintos = Gestures.recintos(wb);

        wb.menu("Recintos", "Etiquetado de recintos");
        JDialog dialog = Workbench.dialog("Etiquetado de recintos");
        // The first check box in the dialog switches labelling on or off.
        JCheckBox activate = Workbench.all(dialog, JCheckBox.class).get(0);
        JList<?> attributes = Workbench.all(dialog, JList.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            // Clicked only when unticked, so labelling ends up on whatever state the dialog opens
            // in.
            if (!activate.isSelected()) {
                activate.doClick();
            }
            // The list shows display names; the test later finds that "Uso Declarado" puts the
            // CULTIVO attribute on the label style.
            attributes.setSelectedValue("Uso Declarado", false);
        });
        Workbench.press(dialog, "Aceptar");

        // Polls until a label style exists and is enabled, because the plugin applies it after the
        // button press returns.
        Workbench.await("the labels", () -> recintos.getLabelStyle() != null && recintos.getLabelStyle().isEnabled());
        LabelStyle labels = recintos.getLabelStyle();
        // Labels use the CULTIVO attribute in a bold font.
        assertEquals(List.of("CULTIVO", true), List.of(labels.getAttribute(), labels.getFont().isBold()));

        wb.menu("Recintos", "Etiquetado de recintos");
        // The dialog object from the first run is shown again, so the wait is on its own check box
        // becoming visible.
        Workbench.await("the dialog again", () -> Workbench.all(dialog, JCheckBox.class).get(0).isShowing());
        // The attribute chosen before is still selected when the dialog reopens.
        assertEquals("Uso Declarado", attributes.getSelectedValue());
        // One click unticks the box, since it was ticked on the first run.
        SwingUtilities.invokeAndWait(activate::doClick);
        Workbench.press(dialog, "Aceptar");

        Workbench.await("no labels", () -> !recintos.getLabelStyle().isEnabled());
        assertFalse(activate.isSelected());
    }

    @Test
    void cancelLeavesTheLabelsAsTheyWere() throws Exception {
        wb = Gestures.startWithHolding("92100000B");

        wb.menu("Recintos", "Etiquetado de recintos");
        JDialog dialog = Workbench.dialog("Etiquetado de recintos");
        SwingUtilities.invokeAndWait(() -> {
            // setSelected changes the state without firing the box's action, and Cancelar then
            // discards these choices anyway.
            Workbench.all(dialog, JCheckBox.class).get(0).setSelected(true);
            Workbench.all(dialog, JList.class).get(0).setSelectedValue("Recinto", false);
        });
        Workbench.press(dialog, "Cancelar");

        // Waits for the plugin run to end before reading the label style.
        Workbench.awaitPlugIn("Etiquetado de recintos");
        // A label style exists but stays disabled, so the cancelled choices were not applied.
        assertFalse(Gestures.recintos(wb).getLabelStyle().isEnabled());
    }
}
