// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.task;

/** Told how a long task goes; asked whether the user cancelled it. */
public interface TaskMonitor {

    void report(String description);

    boolean isCancelRequested();
}
