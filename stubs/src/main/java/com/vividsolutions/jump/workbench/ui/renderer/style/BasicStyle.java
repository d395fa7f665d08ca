// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui.renderer.style;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.Viewport;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

/** Fills and outlines each feature's geometry with one colour each. */
public class BasicStyle implements Style {

    private Color fillColor = Color.lightGray;
    private Color lineColor = Color.black;
    private int alpha = 150;
    private int lineWidth = 1;
    private boolean renderingFill = true;
    private boolean enabled = true;

    public BasicStyle() {
    }

    public BasicStyle(Color color) {
        fillColor = color;
        lineColor = color.darker();
    }

    public void paint(Feature f, Graphics2D g, Viewport viewport) throws Exception {
        paint(f.getGeometry(), g, viewport);
    }

    /** Paints one geometry: a polygon is filled and outlined, a point is a small square. */
    public void paint(Geometry geometry, Graphics2D g, Viewport viewport) {
        Shape shape = viewport.toShape(geometry);
        if (renderingFill && geometry.getDimension() == 2) {
            g.setColor(new Color(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue(), alpha));
            g.fill(shape);
        }
        // This stub sets the outline colour without the alpha, so only polygon fills are
        // translucent, whereas JUMP's BasicStyle applies the alpha to the line colour as well.
        g.setColor(lineColor);
        g.setStroke(new BasicStroke(lineWidth));
        if (geometry.getDimension() == 0) {
            g.setColor(fillColor);
            g.fill(shape);
        }
        g.draw(shape);
    }

    public void initialize(Layer layer) {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
    }

    public void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRenderingFill(boolean renderingFill) {
        this.renderingFill = renderingFill;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
