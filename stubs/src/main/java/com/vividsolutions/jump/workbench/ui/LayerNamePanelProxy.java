// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui;

/** Something that leads to a LayerNamePanel. */
public interface LayerNamePanelProxy {

    LayerNamePanel getLayerNamePanel();
}
