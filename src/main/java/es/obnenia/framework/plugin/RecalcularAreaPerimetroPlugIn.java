/*
 * Recalculates area and perimeter for the features of the parcel layer as a threaded plug-in.
 * execute checks that the layer is loaded, and run hands the layer to
 * FeatureUtil.calculoAreaPerimetro.
 */
package es.obnenia.framework.plugin;

import com.vividsolutions.jump.task.TaskMonitor;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.plugin.ThreadedPlugIn;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.util.FeatureUtil;

/**
 * <b>Descripcion:</b> Clase que permite registrar un PlugInContext funcionando como thread en la
 * aplicacion.
 */
public class RecalcularAreaPerimetroPlugIn implements ThreadedPlugIn {

    public void initialize(PlugInContext context) {
    }

    public boolean execute(PlugInContext context) throws NullPointerException {
        // Returning false after the warning stops the plug-in before run, so run can count on the
        // layer existing.
        Layer expLayer = context.getLayerManager().getLayer(Config.recLayerName);
        if (expLayer == null) {
            context.getLayerViewPanel().getContext().warnUser("Debe cargar primero una explotación");
            return false;
        }
        return true;
    }

    public void run(TaskMonitor monitor, PlugInContext context) throws Exception {
        monitor.report("Recalculando áreas y perímetros de los recintos...");
        
        // The layer is looked up again because execute kept its lookup in a local variable.
        Layer expLayer = context.getLayerManager().getLayer(Config.recLayerName);
        FeatureUtil.calculoAreaPerimetro(expLayer);
    }

    public String getName() {
        return "Recálculo de áreas y perímetros";
    }
}
