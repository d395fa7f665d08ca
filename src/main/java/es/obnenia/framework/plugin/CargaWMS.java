/*
 * Adds a WMS orthophoto layer to the category "ORTO SIGPAC 0405", creating a task window and the
 * category first when they do not exist. run builds the layer through the WMSQuery singleton and
 * puts it at the first position of that category. The finalize flag marks the end of the work for
 * callers polling isFinalize.
 */
package es.obnenia.framework.plugin;

import com.vividsolutions.jump.task.TaskMonitor;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.model.Task;
import com.vividsolutions.jump.workbench.model.WMSLayer;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.plugin.ThreadedPlugIn;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import es.obnenia.framework.plugin.model.WMSQuery;

public class CargaWMS implements ThreadedPlugIn {

    /**
     * Completion flag, set on cancellation and after the layer has been added, but not when an
     * exception is thrown before that, since run has no finally block.
     */
    private boolean finalize = false;

    /* (non-Javadoc)
     * @see com.vividsolutions.jump.workbench.plugin.PlugIn#initialize(com.vividsolutions.jump.workbench.plugin.PlugInContext)
     */
    public void initialize(PlugInContext context) {

    }

    /* (non-Javadoc)
     * @see com.vividsolutions.jump.workbench.plugin.PlugIn#execute(com.vividsolutions.jump.workbench.plugin.PlugInContext)
     */
    public boolean execute(PlugInContext context) throws NullPointerException {

        return true;
    }

    /* (non-Javadoc)
     * @see com.vividsolutions.jump.workbench.plugin.PlugIn#run(com.vividsolutions.jump.task.TaskMonitor, com.vividsolutions.jump.workbench.plugin.PlugInContext)
     */
    public void run(TaskMonitor monitor, PlugInContext context)
        throws Exception {

        if (monitor.isCancelRequested()) {
            finalize = true;
            return;
        }
        monitor.report("Cargando ORTO WMS...");

        Task tareaActiva = context.getTask();

        // With no active task, a new task frame is opened and its task is used from here on.
        if (tareaActiva == null) {
            TaskFrame taskFrame = context.getWorkbenchFrame().addTaskFrame();

            // Set new title for TaskFrame
            taskFrame.setTitle("ORTO SIGPAC 0405");
            tareaActiva = taskFrame.getTask();
        }

        LayerManager layerManager = tareaActiva.getLayerManager();
        Category cat = layerManager.getCategory("ORTO SIGPAC 0405");
        // The category is looked up again after addCategory to obtain the Category object used for
        // the insertion below.
        if (cat == null) {

            // Create a new category
            layerManager.addCategory("ORTO SIGPAC 0405");
            cat = layerManager.getCategory("ORTO SIGPAC 0405");
        }

        // getOrto receives the layer manager, the server address with its fixed map and STYLES
        // parameters, and the layer name orto_sigpac_0405.
        WMSLayer orto0405 = WMSQuery.getInstance().getOrto(layerManager,
                "http://ortos.example/cgi-bin/mapserv?map=/var/www/html/mapeado/orto_sp_0405.map&STYLES=default&",
                "orto_sigpac_0405");

        // Index 0 places the new layer first in the category, ahead of any layers already in it.
        cat.add(0, orto0405);

        finalize = true;
    }

    /* (non-Javadoc)
     * @see com.vividsolutions.jump.workbench.plugin.PlugIn#getName()
     */
    public String getName() {
        return "Uni\u00f3n de Recintos";
    }

    public boolean isFinalize() {
        return finalize;
    }

    public void setFinalize(boolean finalize) {
        this.finalize = finalize;
    }

}
