// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.plugin;

import javax.swing.Icon;

/** An action of the workbench, run from a menu item or a button. */
public interface PlugIn {

    void initialize(PlugInContext context) throws Exception;

    boolean execute(PlugInContext context) throws Exception;

    String getName();

    default Icon getIcon() {
        return null;
    }
}
