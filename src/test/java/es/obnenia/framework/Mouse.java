package es.obnenia.framework;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.WorkbenchToolBar;
import com.vividsolutions.jump.workbench.ui.cursortool.editing.EditingPlugIn;
import com.vividsolutions.jump.workbench.ui.toolbox.ToolboxDialog;

import java.awt.geom.Point2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/** The user's mouse on the map of a task window, at model coordinates. */
public class Mouse {

    private final Workbench wb;
    private final LayerViewPanel panel;

    /** The mouse on the map of the active task window, once drawn. */
    public Mouse(Workbench wb) throws Exception {
        this.wb = wb;
        this.panel = wb.taskFrame().getLayerViewPanel();
        Workbench.await("the map drawn", () -> panel.getViewport().isZoomed());
    }

    /** Presses the toolbox or tool bar button of the cursor tool of exactly that class, making it the map's tool. */
    public void choose(Class<?> tool) throws Exception {
        ToolboxDialog toolbox = ((EditingPlugIn) wb.context().getBlackboard().get(EditingPlugIn.KEY)).getToolbox(wb.context());
        AbstractButton[] button = new AbstractButton[1];
        Workbench.await("the button of " + tool.getSimpleName(), () -> {
            List<AbstractButton> buttons = Workbench.all(toolbox.getContentPane(), AbstractButton.class);
            buttons.addAll(Workbench.all(wb.frame().getToolBar(), AbstractButton.class));
            buttons.removeIf(b -> b.getClientProperty(WorkbenchToolBar.CURSOR_TOOL) == null
                    || b.getClientProperty(WorkbenchToolBar.CURSOR_TOOL).getClass() != tool);
            button[0] = buttons.isEmpty() ? null : buttons.get(0);
            return button[0] != null;
        });
        SwingUtilities.invokeAndWait(button[0]::doClick);
    }

    /** Presses and releases the left button there; clicks > 1 ends a double click. */
    public void click(double x, double y, int clicks) throws Exception {
        send(MouseEvent.MOUSE_PRESSED, x, y, clicks, 0);
        send(MouseEvent.MOUSE_RELEASED, x, y, clicks, 0);
    }

    public void click(double x, double y) throws Exception {
        click(x, y, 1);
    }

    /** A click with shift held, which adds to the selection. */
    public void shiftClick(double x, double y) throws Exception {
        send(MouseEvent.MOUSE_PRESSED, x, y, 1, InputEvent.SHIFT_DOWN_MASK);
        send(MouseEvent.MOUSE_RELEASED, x, y, 1, InputEvent.SHIFT_DOWN_MASK);
    }

    /** Draws a line through the points: a click each, a double click at the last. */
    public void line(double... xy) throws Exception {
        for (int i = 0; i < xy.length; i += 2) {
            click(xy[i], xy[i + 1]);
        }
        click(xy[xy.length - 2], xy[xy.length - 1], 2);
    }

    /** Presses at the first point, drags to the second and releases there. */
    public void drag(double x0, double y0, double x1, double y1) throws Exception {
        send(MouseEvent.MOUSE_PRESSED, x0, y0, 1, 0);
        send(MouseEvent.MOUSE_DRAGGED, x1, y1, 0, 0);
        send(MouseEvent.MOUSE_RELEASED, x1, y1, 1, 0);
    }

    /** Dispatches the event on the event thread without waiting for a modal dialog it opens. */
    public void send(int id, double x, double y, int clicks, int modifiers) throws Exception {
        Point2D p = panel.getViewport().toViewPoint(new Coordinate(x, y));
        int mask = (id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK) | modifiers;
        MouseEvent e = new MouseEvent(panel, id, System.currentTimeMillis(), mask, (int) Math.round(p.getX()),
                (int) Math.round(p.getY()), clicks, false, MouseEvent.BUTTON1);
        SwingUtilities.invokeLater(() -> panel.dispatchEvent(e));
        SwingUtilities.invokeAndWait(() -> { });
    }
}
