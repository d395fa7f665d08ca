// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

/** The part of the model a LayerViewPanel shows: a scale and the model point at the view's lower left. */
public class Viewport {

    private final LayerViewPanel panel;
    private double scale = 1;
    private double originX = 0;
    private double originY = 0;
    private boolean zoomed = false;

    public Viewport(LayerViewPanel panel) {
        this.panel = panel;
    }

    public double getScale() {
        return scale;
    }

    /** Fits the envelope into the panel, centred, and repaints. */
    public void zoom(Envelope modelEnvelope) {
        if (modelEnvelope == null || modelEnvelope.isNull()) {
            return;
        }
        double width = Math.max(panel.getWidth(), 1);
        double height = Math.max(panel.getHeight(), 1);
        double w = Math.max(modelEnvelope.getWidth(), 1E-6);
        double h = Math.max(modelEnvelope.getHeight(), 1E-6);
        zoomed = true;
        scale = Math.min(width / w, height / h);
        originX = modelEnvelope.centre().x - width / scale / 2;
        originY = modelEnvelope.centre().y - height / scale / 2;
        panel.repaint();
    }

    /** Whether anything has been zoomed to yet. */
    public boolean isZoomed() {
        return zoomed;
    }

    public Envelope getEnvelopeInModelCoordinates() {
        return new Envelope(originX, originX + panel.getWidth() / scale, originY, originY + panel.getHeight() / scale);
    }

    public AffineTransform getModelToViewTransform() {
        AffineTransform transform = new AffineTransform();
        transform.translate(0, panel.getHeight());
        transform.scale(scale, -scale);
        transform.translate(-originX, -originY);
        return transform;
    }

    public Point2D toViewPoint(Coordinate modelCoordinate) {
        return getModelToViewTransform().transform(new Point2D.Double(modelCoordinate.x, modelCoordinate.y), null);
    }

    public Coordinate toModelCoordinate(Point2D viewPoint) throws NoninvertibleTransformException {
        Point2D p = getModelToViewTransform().inverseTransform(viewPoint, null);
        return new Coordinate(p.getX(), p.getY());
    }

    public Shape toShape(Geometry geometry) {
        return new Java2DConverter(this).toShape(geometry);
    }
}
