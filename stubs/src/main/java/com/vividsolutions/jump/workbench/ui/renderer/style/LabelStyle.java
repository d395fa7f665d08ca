// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui.renderer.style;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.Viewport;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

/** Writes the value of one attribute at the centre of each feature. */
public class LabelStyle implements Style {

    public static final String ABOVE_LINE = "ABOVE_LINE";

    private String attribute = "";
    private Font font = new Font("Dialog", Font.PLAIN, 12);
    private int height = 12;
    private boolean scaling = false;
    private boolean hidingOverlappingLabels = false;
    private String verticalAlignment = ABOVE_LINE;
    private String angleAttribute = "";
    private boolean enabled = true;

    public void paint(Feature f, Graphics2D g, Viewport viewport) throws Exception {
        if (!f.getSchema().hasAttribute(attribute) || f.getAttribute(attribute) == null) {
            return;
        }
        // This stub ignores the scaling, overlap-hiding, vertical alignment and angle attribute
        // settings, which are only stored, whereas JUMP's LabelStyle applies them when it draws
        // each label.
        Coordinate centre = f.getGeometry().getInteriorPoint().getCoordinate();
        Point2D p = viewport.toViewPoint(centre);
        g.setColor(Color.black);
        g.setFont(font.deriveFont((float) height));
        g.drawString(f.getAttribute(attribute).toString(), (float) p.getX(), (float) p.getY());
    }

    public void initialize(Layer layer) {
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setScaling(boolean scaling) {
        this.scaling = scaling;
    }

    public void setHidingOverlappingLabels(boolean hidingOverlappingLabels) {
        this.hidingOverlappingLabels = hidingOverlappingLabels;
    }

    public void setVerticalAlignment(String verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public void setAngleAttribute(String angleAttribute) {
        this.angleAttribute = angleAttribute;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
