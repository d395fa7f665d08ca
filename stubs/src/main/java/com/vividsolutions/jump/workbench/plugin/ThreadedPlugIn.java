// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.plugin;

import com.vividsolutions.jump.task.TaskMonitor;

/** A plug-in whose run part goes on a worker thread once execute has said yes. */
public interface ThreadedPlugIn extends PlugIn {

    void run(TaskMonitor monitor, PlugInContext context) throws Exception;
}
