// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui;

import javax.swing.ToolTipManager;

/** Turns the tooltips of a LayerViewPanel on and off; the text is the panel's tooltip text. */
public class ToolTipWriter {

    private final LayerViewPanel panel;

    public ToolTipWriter(LayerViewPanel panel) {
        this.panel = panel;
    }

    public void setEnabled(boolean enabled) {
        if (enabled) {
            ToolTipManager.sharedInstance().registerComponent(panel);
        } else {
            panel.setToolTipText(null);
            ToolTipManager.sharedInstance().unregisterComponent(panel);
        }
    }
}
