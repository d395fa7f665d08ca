// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.plugin;

import javax.swing.JComponent;

/** Says why an action can't run now, or null when it can. */
public interface EnableCheck {

    String check(JComponent component);
}
