// Stand-in for the OpenJUMP workbench (not served by any registry): written from the project's own calls.
package org.openjump.core.ui.plugin.file;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.Viewport;
import com.vividsolutions.jump.workbench.ui.renderer.style.Style;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.List;

/** Renders layers to an image. */
public class LayerPrinter2 {

    /**
     * Paints the visible layers (the first of the list on top) with their enabled styles into a
     * white image of the given size, showing the envelope centred and whole.
     */
    public BufferedImage print(List layers, Envelope envelope, int width, int height) throws Exception {
        LayerViewPanel panel = new LayerViewPanel(new LayerManager(), null);
        panel.setSize(width, height);
        Viewport viewport = panel.getViewport();
        viewport.zoom(envelope);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setColor(Color.white);
            g.fillRect(0, 0, width, height);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            for (int l = layers.size() - 1; l >= 0; l--) {
                Layer layer = (Layer) layers.get(l);
                if (!layer.isVisible()) {
                    continue;
                }
                for (Style style : layer.getStyles()) {
                    if (style.isEnabled()) {
                        for (Iterator i = layer.getFeatureCollectionWrapper().iterator(); i.hasNext();) {
                            style.paint((Feature) i.next(), g, viewport);
                        }
                    }
                }
            }
        } finally {
            g.dispose();
        }
        return image;
    }
}
