// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui;

/** An internal frame that belongs to a task window. */
public interface TaskFrameProxy {

    TaskFrame getTaskFrame();
}
