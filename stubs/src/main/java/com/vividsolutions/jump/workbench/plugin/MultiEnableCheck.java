// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.plugin;

import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;

/** Several checks in a row: the first message given wins. */
public class MultiEnableCheck implements EnableCheck {

    private final List<EnableCheck> checks = new ArrayList<EnableCheck>();

    public MultiEnableCheck add(EnableCheck check) {
        checks.add(check);
        return this;
    }

    public String check(JComponent component) {
        for (EnableCheck check : checks) {
            String message = check.check(component);
            if (message != null) {
                return message;
            }
        }
        return null;
    }
}
