// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui.renderer.style;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.Viewport;
import java.awt.Graphics2D;

/** Paints the features of a layer. */
public interface Style extends Cloneable {

    void paint(Feature f, Graphics2D g, Viewport viewport) throws Exception;

    void initialize(Layer layer);

    void setEnabled(boolean enabled);

    boolean isEnabled();

    Object clone();
}
