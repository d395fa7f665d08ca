// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.imagery;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.ui.Viewport;
import java.awt.Graphics2D;

/** An image placed in model coordinates. */
public interface ReferencedImage {

    /** The model rectangle the image covers. */
    Envelope getEnvelope();

    /** Paints the part of the image the viewport shows. */
    void paint(Feature f, Graphics2D g, Viewport viewport) throws Exception;
}
