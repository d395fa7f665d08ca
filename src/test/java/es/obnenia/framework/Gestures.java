package es.obnenia.framework;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.WorkbenchToolBar;
import com.vividsolutions.jump.workbench.ui.cursortool.editing.EditingPlugIn;

import es.obnenia.framework.config.Config;

import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.List;

import javax.swing.AbstractButton;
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

    /** Selects the layer in the layer list, as the user does. */
    public static void selectLayer(Workbench wb, Layer layer) throws Exception {
        SwingUtilities.invokeAndWait(() -> wb.taskFrame().getLayerNamePanel().getList().setSelectedValue(layer, true));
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

    /** A click of the left button at the model point, with shift held when adding. */
    public static void click(Workbench wb, double x, double y, boolean shift) throws Exception {
        Point2D p = view(wb, x, y);
        int modifiers = InputEvent.BUTTON1_DOWN_MASK | (shift ? InputEvent.SHIFT_DOWN_MASK : 0);
        mouse(wb, MouseEvent.MOUSE_PRESSED, p, modifiers, 1);
        mouse(wb, MouseEvent.MOUSE_RELEASED, p, modifiers, 1);
    }

    /** Draws a line through the model points with the current tool: a click each, a double click at the end. */
    public static void drawLine(Workbench wb, double... xy) throws Exception {
        for (int i = 0; i < xy.length; i += 2) {
            click(wb, xy[i], xy[i + 1], false);
        }
        Point2D last = view(wb, xy[xy.length - 2], xy[xy.length - 1]);
        mouse(wb, MouseEvent.MOUSE_PRESSED, last, InputEvent.BUTTON1_DOWN_MASK, 2);
        mouse(wb, MouseEvent.MOUSE_RELEASED, last, InputEvent.BUTTON1_DOWN_MASK, 2);
    }

    /** Presses at the first model point, drags to the second and releases there. */
    public static void drag(Workbench wb, double x0, double y0, double x1, double y1) throws Exception {
        int modifiers = InputEvent.BUTTON1_DOWN_MASK;
        mouse(wb, MouseEvent.MOUSE_PRESSED, view(wb, x0, y0), modifiers, 1);
        mouse(wb, MouseEvent.MOUSE_DRAGGED, view(wb, x1, y1), modifiers, 0);
        mouse(wb, MouseEvent.MOUSE_RELEASED, view(wb, x1, y1), modifiers, 1);
    }

    private static Point2D view(Workbench wb, double x, double y) {
        return panel(wb).getViewport().toViewPoint(new Coordinate(x, y));
    }

    private static void mouse(Workbench wb, int id, Point2D p, int modifiers, int clicks) throws Exception {
        LayerViewPanel panel = panel(wb);
        SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(new MouseEvent(panel, id, System.currentTimeMillis(),
                modifiers, (int) Math.round(p.getX()), (int) Math.round(p.getY()), clicks, false, MouseEvent.BUTTON1)));
    }
}
