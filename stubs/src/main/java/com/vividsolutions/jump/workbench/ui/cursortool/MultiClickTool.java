// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui.cursortool;

import com.vividsolutions.jts.geom.Coordinate;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A gesture of clicks: each release adds a point; the gesture ends after a fixed number of clicks,
 * or, when there is none, on a double click. The rubber band runs through the points to the mouse.
 */
public abstract class MultiClickTool extends AbstractCursorTool {

    private final int clicks;
    private final List<Coordinate> coordinates = new ArrayList<Coordinate>();
    private Point2D mouseLocation;
    private boolean closed = false;

    /** A gesture ended by a double click. */
    protected MultiClickTool() {
        this(0);
    }

    MultiClickTool(int clicks) {
        this.clicks = clicks;
    }

    /** Whether the rubber band goes back to the first point. */
    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void mouseReleased(MouseEvent e) {
        if (isIgnored(e)) {
            return;
        }
        try {
            if (e.getClickCount() > 1) {
                // the first click of the double click has placed the point
                if (clicks == 0 && !coordinates.isEmpty()) {
                    finish();
                }
                return;
            }
            coordinates.add(snap(toModelCoordinate(e.getPoint())));
            mouseLocation = e.getPoint();
            if (coordinates.size() == clicks) {
                finish();
            } else {
                redrawShape();
            }
        } catch (Throwable t) {
            cancelGesture();
            getPanel().getContext().handleThrowable(t);
        }
    }

    public void mouseMoved(MouseEvent e) {
        if (!coordinates.isEmpty()) {
            mouseLocation = e.getPoint();
            redrawShape();
        }
    }

    public void mouseDragged(MouseEvent e) {
        mouseMoved(e);
    }

    private void finish() {
        super.cancelGesture();
        fireGestureFinished();
        coordinates.clear();
    }

    protected void cancelGesture() {
        coordinates.clear();
        super.cancelGesture();
    }

    /** The points clicked so far, in model coordinates. */
    protected List getCoordinates() {
        return new ArrayList<Coordinate>(coordinates);
    }

    protected Coordinate getModelSource() {
        return coordinates.isEmpty() ? null : coordinates.get(0);
    }

    protected Coordinate getModelDestination() {
        return coordinates.isEmpty() ? null : coordinates.get(coordinates.size() - 1);
    }

    protected Shape getShape() throws Exception {
        if (coordinates.isEmpty()) {
            return null;
        }
        GeneralPath path = new GeneralPath();
        for (int i = 0; i < coordinates.size(); i++) {
            Point2D p = getPanel().getViewport().toViewPoint(coordinates.get(i));
            if (i == 0) {
                path.moveTo(p.getX(), p.getY());
            } else {
                path.lineTo(p.getX(), p.getY());
            }
        }
        if (mouseLocation != null) {
            path.lineTo(mouseLocation.getX(), mouseLocation.getY());
        }
        if (closed) {
            path.closePath();
        }
        return path;
    }
}
