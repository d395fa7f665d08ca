// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui.renderer.style;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.Viewport;
import java.awt.Graphics2D;
import java.util.Iterator;
import java.util.Map;

/** Paints each feature with the BasicStyle mapped to the value of one attribute, or the default one. */
public class ColorThemingStyle implements Style {

    private final String attributeName;
    private final Map attributeValueToBasicStyleMap;
    private final BasicStyle defaultStyle;
    private boolean enabled = false;

    public ColorThemingStyle(String attributeName, Map attributeValueToBasicStyleMap, BasicStyle defaultStyle) {
        this.attributeName = attributeName;
        this.attributeValueToBasicStyleMap = attributeValueToBasicStyleMap;
        this.defaultStyle = defaultStyle;
    }

    /** The layer's theming style, or null. */
    public static ColorThemingStyle get(Layer layer) {
        return (ColorThemingStyle) layer.getStyle(ColorThemingStyle.class);
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void paint(Feature f, Graphics2D g, Viewport viewport) throws Exception {
        Object value = f.getSchema().hasAttribute(attributeName) ? f.getAttribute(attributeName) : null;
        BasicStyle style = (BasicStyle) attributeValueToBasicStyleMap.get(value);
        (style == null ? defaultStyle : style).paint(f, g, viewport);
    }

    public void setAlpha(int alpha) {
        defaultStyle.setAlpha(alpha);
        for (Iterator i = attributeValueToBasicStyleMap.values().iterator(); i.hasNext();) {
            ((BasicStyle) i.next()).setAlpha(alpha);
        }
    }

    public void initialize(Layer layer) {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Object clone() {
        // This stub's clone is shallow, so a clone shares the value map and its BasicStyles, and
        // setAlpha on one changes both, whereas JUMP's ColorThemingStyle deep-copies the map and
        // its styles.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
