// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui.cursortool;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jump.workbench.JUMPWorkbench;
import com.vividsolutions.jump.workbench.plugin.EnableCheck;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.LayerViewPanelListener;
import com.vividsolutions.jump.workbench.ui.TaskFrame;
import com.vividsolutions.jump.workbench.ui.WorkbenchFrame;
import com.vividsolutions.jump.workbench.ui.snap.SnapManager;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
 * The common part of the cursor tools: the panel the tool works on, the rubber band its gesture
 * draws (getShape, painted over the map), snapping, checks, and the gestureFinished hook.
 */
public abstract class AbstractCursorTool implements CursorTool {

    private LayerViewPanel panel;
    private boolean active = false;
    private Color color = Color.red;
    private Stroke stroke = new BasicStroke(1);
    private boolean snappingAllowed = false;
    private final SnapManager snapManager = new SnapManager();
    private Shape shape;
    private final Set<LayerViewPanel> hookedPanels = Collections.newSetFromMap(new WeakHashMap<LayerViewPanel, Boolean>());

    public void activate(LayerViewPanel layerViewPanel) {
        panel = layerViewPanel;
        active = true;
        shape = null;
        if (layerViewPanel != null && hookedPanels.add(layerViewPanel)) {
            final LayerViewPanel hooked = layerViewPanel;
            layerViewPanel.addListener(new LayerViewPanelListener() {
                public void selectionChanged() {
                }

                public void cursorPositionChanged(String x, String y) {
                }

                public void painted(Graphics g) {
                    if (active && panel == hooked && shape != null) {
                        Graphics2D g2 = (Graphics2D) g;
                        g2.setColor(color);
                        g2.setStroke(stroke);
                        g2.draw(shape);
                    }
                }
            });
        }
    }

    public void deactivate() {
        cancelGesture();
        active = false;
    }

    public LayerViewPanel getPanel() {
        return panel;
    }

    /** The workbench whose frame holds the panel, or null for a panel outside a workbench. */
    protected JUMPWorkbench getWorkbench() {
        if (panel != null && panel.getContext() instanceof WorkbenchFrame) {
            return ((WorkbenchFrame) panel.getContext()).getContext().getWorkbench();
        }
        return null;
    }

    /** The task window holding the panel. */
    protected TaskFrame getTaskFrame() {
        TaskFrame taskFrame = (TaskFrame) SwingUtilities.getAncestorOfClass(TaskFrame.class, panel);
        if (taskFrame == null && getWorkbench() != null) {
            taskFrame = getWorkbench().getFrame().getActiveTaskFrame();
        }
        return taskFrame;
    }

    public Cursor getCursor() {
        return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
    }

    public Icon getIcon() {
        return null;
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    public String toString() {
        return getName();
    }

    /** A cursor made of the image, the crosshair where none can be made. */
    protected static Cursor createCursor(Image image) {
        try {
            return Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(0, 0), "cursor");
        } catch (Exception e) {
            return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
        }
    }

    /** The colour of the rubber band. */
    protected void setColor(Color color) {
        this.color = color;
    }

    /** The stroke of the rubber band. */
    protected void setStroke(Stroke stroke) {
        this.stroke = stroke;
    }

    protected void setStrokeWidth(int width) {
        stroke = new BasicStroke(width);
    }

    /** Lets the tool's points snap to nearby vertices of unselected features. */
    protected void allowSnapping() {
        snappingAllowed = true;
    }

    protected SnapManager getSnapManager() {
        return snapManager;
    }

    /** The coordinate, snapped when snapping is allowed and a vertex is near. */
    protected Coordinate snap(Coordinate coordinate) {
        return snappingAllowed ? snapManager.snap(panel, coordinate) : coordinate;
    }

    /** The model coordinate of a view point. */
    protected Coordinate toModelCoordinate(Point2D viewPoint) throws NoninvertibleTransformException {
        return panel.getViewport().toModelCoordinate(viewPoint);
    }

    /** Whether an edit leaving an invalid geometry is undone (with a warning) rather than kept. */
    protected boolean isRollingBackInvalidEdits() {
        return true;
    }

    /** Tells the undo history that the gesture has posted no edit yet. */
    protected void reportNothingToUndoYet() {
        panel.getLayerManager().getUndoableEditReceiver().reportNothingToUndoYet();
    }

    /** Runs the check: on failure its message goes to the user and the gesture stops. */
    protected boolean check(EnableCheck check) {
        String message = check.check(null);
        if (message == null) {
            return true;
        }
        panel.getContext().warnUser(message);
        cancelGesture();
        return false;
    }

    /** What the tool does once its gesture is complete. */
    protected abstract void gestureFinished() throws Exception;

    /** Calls gestureFinished; a failure goes to the panel's context. */
    protected void fireGestureFinished() {
        try {
            gestureFinished();
        } catch (Throwable t) {
            panel.getContext().handleThrowable(t);
        }
    }

    /** The rubber band of the gesture in view coordinates, or null. */
    protected Shape getShape() throws Exception {
        return null;
    }

    /** Paints the rubber band anew. */
    protected void redrawShape() {
        try {
            shape = getShape();
        } catch (Exception e) {
            shape = null;
        }
        panel.repaint();
    }

    /** Drops the rubber band and whatever the gesture had gathered. */
    protected void cancelGesture() {
        if (shape != null) {
            shape = null;
            panel.repaint();
        }
    }

    /** Right and middle buttons take no part in gestures. */
    boolean isIgnored(MouseEvent e) {
        return SwingUtilities.isRightMouseButton(e) || SwingUtilities.isMiddleMouseButton(e);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }
}
