// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui;

import javax.swing.JInternalFrame;

/** Decides what closing an internal frame of the workbench does. */
public interface InternalFrameCloseHandler {

    void close(JInternalFrame internalFrame);
}
