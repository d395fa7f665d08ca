// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.task;

/** A TaskMonitor that ignores reports and is never cancelled. */
public class DummyTaskMonitor implements TaskMonitor {

    public void report(String description) {
    }

    public boolean isCancelRequested() {
        return false;
    }
}
