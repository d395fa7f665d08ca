// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.imagery;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.Viewport;
import com.vividsolutions.jump.workbench.ui.renderer.style.Style;
import java.awt.Graphics2D;

/** Paints each feature of an image layer as its image, placed by its georeference. */
public class ReferencedImageStyle implements Style {

    private ImageryLayerDataset imageryLayerDataset = new ImageryLayerDataset();
    private boolean enabled = true;

    public ImageryLayerDataset getImageryLayerDataset() {
        return imageryLayerDataset;
    }

    public void paint(Feature f, Graphics2D g, Viewport viewport) throws Exception {
        imageryLayerDataset.referencedImage(f).paint(f, g, viewport);
    }

    public void initialize(Layer layer) {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** A copy sharing the opened images. */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
