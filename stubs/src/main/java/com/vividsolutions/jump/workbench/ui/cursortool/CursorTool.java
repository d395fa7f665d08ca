// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui.cursortool;

import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import java.awt.Cursor;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.Icon;

/** A tool that takes the mouse on a LayerViewPanel while it is the current one. */
public interface CursorTool extends MouseListener, MouseMotionListener {

    void activate(LayerViewPanel layerViewPanel);

    void deactivate();

    Cursor getCursor();

    Icon getIcon();

    String getName();
}
