// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.plugin;

/** A ThreadedPlugIn with nothing to initialize. */
public abstract class ThreadedBasePlugIn extends AbstractPlugIn implements ThreadedPlugIn {
}
