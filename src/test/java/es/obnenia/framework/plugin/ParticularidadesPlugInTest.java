/*
 * Tests the Particularidades menu's edit and delete items on a running workbench. loadAndSelect
 * writes a holding with two particularidades, starts and loads it, keeps a snapshot of the layer's
 * features, chooses that layer and selects the first one or two. The tests then open each item,
 * answer its dialog or read the status-line warning through warning, and check the features
 * themselves. Each test sets wb, and close shuts that workbench down after it.
 */
package es.obnenia.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.model.Layer;

import es.obnenia.framework.Gestures;
import es.obnenia.framework.Holdings;
import es.obnenia.framework.Recintos;
import es.obnenia.framework.Workbench;
import es.obnenia.framework.config.Config;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** "Editar particularidad interna" and "Eliminar particularidad", from the Particularidades menu. */
class ParticularidadesPlugInTest {

    /**
     * Assigned by loadAndSelect; close calls it after every test, so each test must reach
     * Workbench.start.
     */
    private Workbench wb;
    private Layer parts;
    /**
     * The layer's features in the order they were loaded, taken before any edit or deletion, so a
     * test can still index the one it deletes and compare the survivor.
     */
    private List<Feature> loaded;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    /** Loads two particularidades in recinto 1/1, chooses their layer in the list and selects the first ones. */
    private void loadAndSelect(String nif, int count) throws Exception {
        FeatureSchema schema = Recintos.schema();
        Holdings.write(nif, Recintos.dataset(Recintos.rec(schema, Recintos.square(0, 0), 1, 1, "101", "100")),
                Holdings.olives("POINT(50 50)", "N"), Holdings.parts("POLYGON((10 10,10 40,40 40,40 10,10 10))",
                        "POLYGON((60 60,60 80,80 80,80 60,60 60))"));
        wb = Workbench.start();
        wb.load(nif);
        parts = wb.taskFrame().getLayerManager().getLayer(Config.partLayerName);
        // List.copyOf makes an unmodifiable copy, so removing a feature from the layer later
        // leaves these indexes unchanged.
        loaded = List.copyOf(parts.getFeatureCollectionWrapper().getFeatures());
        // The layer is chosen before anything is selected; the last test shows both items refuse
        // to act when another layer is chosen.
        Gestures.selectLayer(wb, parts);
        // The selection is changed on the event thread and waited for, so the menu action sees it;
        // a count of 1 selects only the first particularidad, 2 selects both.
        SwingUtilities.invokeAndWait(() -> Gestures.panel(wb).getSelectionManager().getFeatureSelection()
                .selectItems(parts, loaded.subList(0, count)));
    }

    /** The status line's warning once the menu item has been chosen. */
    private String warning(String item) throws Exception {
        wb.menu("Particularidades", item);
        // The empty task returns only after the events already queued on the event thread have
        // run, so the status line is read after the item's handling.
        SwingUtilities.invokeAndWait(() -> { });
        return wb.status();
    }

    @Test
    void editingAParticularidadSetsItsTypeAndPenalty() throws Exception {
        loadAndSelect("61616161A", 1);

        wb.menu("Particularidades", "Editar particularidad interna");
        JDialog dialog = Workbench.dialog("Editar particularidad");
        JComboBox<?> type = Workbench.all(dialog, JComboBox.class).get(0);
        // 900.0 matches 30 × 30, the size of the first polygon written, which runs from 10 to 40
        // on both axes.
        assertEquals("900.0", Workbench.all(dialog, JTextComponent.class).get(0).getText());
        assertEquals("01 - AFLORAMIENTO ROCOSO", String.valueOf(type.getSelectedItem()));
        // Both controls are changed on the event thread; index 2 of the combo leads to code "02"
        // in PART_FOR, and the ticked first check box leads to 1 in PENALIZA.
        SwingUtilities.invokeAndWait(() -> {
            type.setSelectedIndex(2);
            Workbench.all(dialog, JCheckBox.class).get(0).setSelected(true);
        });
        Workbench.press(dialog, "Aceptar");

        Feature part = loaded.get(0);
        // Part is the same object held in the layer, so the edit shows on it directly; the wait
        // covers the edit being applied after Aceptar returns.
        Workbench.await("the edit", () -> "02".equals(part.getAttribute("PART_FOR")));
        assertEquals(1, part.getAttribute("PENALIZA"));
    }

    @Test
    void deletingAParticularidadAsksFirst() throws Exception {
        loadAndSelect("61616161B", 1);

        wb.menu("Particularidades", "Eliminar particularidad");
        // Answering No to the confirmation must leave both particularidades in the layer.
        Workbench.press(Workbench.dialog("Eliminar particularidad de la explotación"),
                UIManager.getString("OptionPane.noButtonText"));
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(2, parts.getFeatureCollectionWrapper().size());

        wb.menu("Particularidades", "Eliminar particularidad");
        // The second time the confirmation is closed through Workbench.message rather than with
        // No, and the deletion goes ahead.
        Workbench.message("Eliminar particularidad de la explotación");
        Workbench.await("the deletion", () -> parts.getFeatureCollectionWrapper().size() == 1);
        // The survivor is the second loaded feature, and nothing of the layer stays selected after
        // the deletion.
        assertEquals(loaded.get(1), parts.getFeatureCollectionWrapper().getFeatures().get(0));
        assertEquals(0, Gestures.panel(wb).getSelectionManager().getFeaturesWithSelectedItems(parts).size());
    }

    @Test
    void bothNeedTheLayerChosenAndOneParticularidadSelected() throws Exception {
        loadAndSelect("61616161C", 2);

        // With two selected, each item gives its own warning; after unselecting, the edit item
        // warns with the delete wording, and with the recintos layer chosen the layer check comes
        // first.
        assertEquals("Debe seleccionar una sola particularidad", warning("Editar particularidad interna"));
        assertEquals("Tan solo puede seleccionar una particularidad a eliminar", warning("Eliminar particularidad"));
        SwingUtilities.invokeAndWait(() -> Gestures.panel(wb).getSelectionManager().unselectItems(parts));
        assertEquals("Hay que seleccionar una particularidad a eliminar", warning("Editar particularidad interna"));
        Gestures.selectLayer(wb, Gestures.recintos(wb));
        assertEquals("La capa Particularidades debe estar activa y seleccionada.", warning("Eliminar particularidad"));
        // None of the refused actions removed anything: the layer still holds both
        // particularidades.
        assertEquals(2, parts.getFeatureCollectionWrapper().size());
    }
}
