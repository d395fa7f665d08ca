// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui.cursortool;

import com.vividsolutions.jts.geom.Coordinate;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/** A press, drag and release: source where pressed, destination where released; the gesture ends on release. */
public abstract class DragTool extends AbstractCursorTool {

    protected Coordinate modelSource;
    protected Coordinate modelDestination;
    private Point2D viewSource;
    private Point2D viewDestination;
    private boolean dragging = false;

    public void mousePressed(MouseEvent e) {
        if (isIgnored(e)) {
            return;
        }
        try {
            viewSource = e.getPoint();
            viewDestination = null;
            modelDestination = null;
            modelSource = toModelCoordinate(viewSource);
            dragging = true;
        } catch (Throwable t) {
            getPanel().getContext().handleThrowable(t);
        }
    }

    public void mouseDragged(MouseEvent e) {
        if (!dragging) {
            return;
        }
        try {
            setViewDestination(e.getPoint());
            redrawShape();
        } catch (Throwable t) {
            cancelGesture();
            getPanel().getContext().handleThrowable(t);
        }
    }

    /** Ends the gesture; a release where the press was ends nothing, save for tools that take clicks. */
    public void mouseReleased(MouseEvent e) {
        if (!dragging) {
            return;
        }
        try {
            setViewDestination(e.getPoint());
            boolean moved = !viewDestination.equals(viewSource);
            cancelGesture();
            if (moved || finishesOnClick()) {
                fireGestureFinished();
            }
        } catch (Throwable t) {
            cancelGesture();
            getPanel().getContext().handleThrowable(t);
        }
    }

    private void setViewDestination(Point2D point) throws Exception {
        viewDestination = point;
        setModelDestination(toModelCoordinate(point));
    }

    /** Whether a press and release on one spot is a gesture. */
    boolean finishesOnClick() {
        return false;
    }

    protected void cancelGesture() {
        dragging = false;
        super.cancelGesture();
    }

    protected Coordinate getModelSource() {
        return modelSource;
    }

    protected Coordinate getModelDestination() {
        return modelDestination;
    }

    /** Sets the destination, snapped when the tool allows snapping. */
    protected void setModelDestination(Coordinate modelDestination) {
        this.modelDestination = snap(modelDestination);
    }

    protected Point2D getViewSource() {
        return viewSource;
    }

    protected Point2D getViewDestination() {
        return viewDestination;
    }

    /** The box between source and destination. */
    protected Shape getShape() throws Exception {
        if (viewSource == null || viewDestination == null) {
            return null;
        }
        Rectangle2D box = new Rectangle2D.Double(viewSource.getX(), viewSource.getY(), 0, 0);
        box.add(viewDestination);
        return box;
    }
}
