// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.plugin;

import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.model.Task;
import com.vividsolutions.jump.workbench.ui.LayerNamePanel;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.WorkbenchFrame;
import com.vividsolutions.jump.workbench.ui.plugin.FeatureInstaller;

/** What a plug-in sees of the workbench: always the task window active at the time of the call. */
public class PlugInContext {

    private final WorkbenchContext workbenchContext;

    public PlugInContext(WorkbenchContext workbenchContext) {
        this.workbenchContext = workbenchContext;
    }

    public WorkbenchContext getWorkbenchContext() {
        return workbenchContext;
    }

    public WorkbenchFrame getWorkbenchFrame() {
        return workbenchContext.getWorkbench().getFrame();
    }

    public FeatureInstaller getFeatureInstaller() {
        return new FeatureInstaller(workbenchContext);
    }

    /**
     * JUMP's PlugInContext keeps the task and panels it was created with, but these getters ask
     * the workbench context again on each call, so one context can reach different tasks over its
     * life.
     */
    public Task getTask() {
        return workbenchContext.getTask();
    }

    public LayerManager getLayerManager() {
        return workbenchContext.getLayerManager();
    }

    public LayerViewPanel getLayerViewPanel() {
        return workbenchContext.getLayerViewPanel();
    }

    public LayerNamePanel getLayerNamePanel() {
        return workbenchContext.getLayerNamePanel();
    }

    public Layer addLayer(String categoryName, String layerName, FeatureCollection featureCollection) {
        return getLayerManager().addLayer(categoryName, layerName, featureCollection);
    }
}
