// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui.cursortool;

/** A gesture of n clicks; getModelSource is the first point, getModelDestination the last. */
public abstract class NClickTool extends MultiClickTool {

    public NClickTool(int n) {
        super(n);
    }
}
