// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui;

/** Where a LayerViewPanel reports to the user. */
public interface LayerViewPanelContext {

    void warnUser(String warning);

    void setStatusMessage(String message);

    void handleThrowable(Throwable t);
}
