package es.obnenia.framework;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.WorkbenchToolBar;
import com.vividsolutions.jump.workbench.ui.cursortool.editing.EditingPlugIn;

import es.obnenia.framework.config.Config;

import java.awt.Container;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;

/** The user's hand on the map of a loaded holding: the layer list, the toolbox and the mouse. */
public class Gestures {

    /** Recintos 14/1/1/1/1 (100 x 100 at the origin) and 14/1/1/1/2 beside it, olive crops. */
    public static void writeHolding(String nif) throws Exception {
        FeatureSchema schema = Recintos.schema();
        Holdings.write(nif, Recintos.dataset(Recintos.rec(schema, Recintos.square(0, 0), 1, 1, "101", "100"),
                Recintos.rec(schema, Recintos.square(1, 0), 1, 2, "101", "100")),
                Holdings.olives("POINT(150 50)", "N"), Holdings.parts("POLYGON((110 10,110 40,140 40,140 10,110 10))"));
    }

    /** Starts the workbench and loads the holding through "Cargar Explotación", its toolbox filled. */
    public static Workbench startWithHolding(String nif) throws Exception {
        writeHolding(nif);
        Workbench wb = Workbench.start();
        wb.load(nif);
        Workbench.await("the painted map and the project's toolbox", () -> panel(wb).getViewport().isZoomed()
                && toolboxButton(wb, es.obnenia.framework.operation.SelectionTool.class) != null);
        return wb;
    }

    public static LayerViewPanel panel(Workbench wb) {
        return wb.taskFrame().getLayerViewPanel();
    }

    public static Layer recintos(Workbench wb) {
        return wb.taskFrame().getLayerManager().getLayer(Config.recLayerName);
    }

    public static List<Feature> features(Workbench wb) {
        return recintos(wb).getFeatureCollectionWrapper().getFeatures();
    }

    /** Selects the recintos on the map. */
    public static void select(Workbench wb, Feature... recs) throws Exception {
        SwingUtilities.invokeAndWait(() -> panel(wb).getSelectionManager().getFeatureSelection()
                .selectItems(recintos(wb), List.of(recs)));
    }

    /** Selects the layer in the layer list, as the user does. */
    public static void selectLayer(Workbench wb, Layer layer) throws Exception {
        SwingUtilities.invokeAndWait(() -> Workbench.all(wb.taskFrame().getLayerNamePanel(), JList.class).get(0)
                .setSelectedValue(layer, true));
    }

    /** The toolbox button of the cursor tool of that class, or of the plug-in of that name; or null. */
    public static AbstractButton toolboxButton(Workbench wb, Object classOrName) {
        Container toolbox = ((EditingPlugIn) wb.context().getBlackboard().get(EditingPlugIn.KEY))
                .getToolbox(wb.context()).getCenterPanel();
        for (AbstractButton b : Workbench.all(toolbox, AbstractButton.class)) {
            Object tool = b.getClientProperty(WorkbenchToolBar.CURSOR_TOOL);
            if (tool == null ? classOrName.equals(b.getToolTipText())
                    : classOrName instanceof Class && ((Class<?>) classOrName).isInstance(tool)) {
                return b;
            }
        }
        return null;
    }

    /** Presses the button and waits for what it does on the event thread. */
    public static void pressAndWait(AbstractButton button) throws Exception {
        SwingUtilities.invokeAndWait(button::doClick);
    }
}
