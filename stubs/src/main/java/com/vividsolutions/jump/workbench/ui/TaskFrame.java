// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui;

import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.model.Task;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/** The window of a task: its layer list beside its map. */
public class TaskFrame extends JInternalFrame implements TaskFrameProxy {

    private final Task task;
    private final LayerViewPanel layerViewPanel;
    private final LayerNamePanel layerNamePanel;

    public TaskFrame(Task task, LayerViewPanelContext context) {
        super(task.getName(), true, true, true, true);
        this.task = task;
        task.addNameListener(e -> setTitle(task.getName()));
        layerViewPanel = new LayerViewPanel(task.getLayerManager(), context);
        layerNamePanel = new LayerNamePanel(task.getLayerManager());
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(layerNamePanel), layerViewPanel);
        split.setDividerLocation(160);
        getContentPane().add(split);
        setSize(800, 560);
    }

    public TaskFrame getTaskFrame() {
        return this;
    }

    public Task getTask() {
        return task;
    }

    public LayerManager getLayerManager() {
        return task.getLayerManager();
    }

    public LayerViewPanel getLayerViewPanel() {
        return layerViewPanel;
    }

    public LayerNamePanel getLayerNamePanel() {
        return layerNamePanel;
    }
}
