// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui.task;

/** Keeps track of the task monitors of running plug-ins; here nothing more than a value a tool bar holds. */
public class TaskMonitorManager {
}
