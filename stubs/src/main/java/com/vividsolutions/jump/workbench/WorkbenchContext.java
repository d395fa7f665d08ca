// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench;

import com.vividsolutions.jump.util.Blackboard;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.model.Task;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.LayerNamePanel;
import com.vividsolutions.jump.workbench.ui.LayerNamePanelProxy;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

/** The workbench as plug-ins see it: its blackboard and its active task window. */
public class WorkbenchContext implements LayerNamePanelProxy {

    private final JUMPWorkbench workbench;

    public WorkbenchContext(JUMPWorkbench workbench) {
        this.workbench = workbench;
    }

    public JUMPWorkbench getWorkbench() {
        return workbench;
    }

    public Blackboard getBlackboard() {
        return workbench.getBlackboard();
    }

    public PlugInContext createPlugInContext() {
        return new PlugInContext(this);
    }

    private TaskFrame getTaskFrame() {
        return workbench.getFrame().getActiveTaskFrame();
    }

    public Task getTask() {
        return getTaskFrame() == null ? null : getTaskFrame().getTask();
    }

    public LayerManager getLayerManager() {
        return getTaskFrame() == null ? null : getTaskFrame().getLayerManager();
    }

    public LayerViewPanel getLayerViewPanel() {
        return getTaskFrame() == null ? null : getTaskFrame().getLayerViewPanel();
    }

    public LayerNamePanel getLayerNamePanel() {
        return getTaskFrame() == null ? null : getTaskFrame().getLayerNamePanel();
    }
}
