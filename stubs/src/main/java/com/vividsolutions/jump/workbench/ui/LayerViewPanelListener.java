// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui;

import java.awt.Graphics;

/** Told of a LayerViewPanel's selection, cursor and painting. */
public interface LayerViewPanelListener {

    void selectionChanged();

    void cursorPositionChanged(String x, String y);

    void painted(Graphics g);
}
