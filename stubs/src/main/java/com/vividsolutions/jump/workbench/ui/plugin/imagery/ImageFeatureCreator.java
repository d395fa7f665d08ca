// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui.plugin.imagery;

import com.vividsolutions.jump.workbench.model.Layer;

/** Helps build image layers. */
public class ImageFeatureCreator {

    /**
     * Settles whether the image layer's features can be selected. The stand-in's layers carry no
     * selectability flag, so this only announces the layer's new appearance (the view repaints).
     */
    public void setLayerSelectability(Layer layer) {
        layer.fireAppearanceChanged();
    }
}
