/*
 * Edits the type and penalty of one feature in the particularidades layer. execute checks that the
 * layer exists and that exactly one feature in it is selected, and returns false with a warning
 * otherwise. run then takes that one selected feature and opens the edit dialog. On OK, it writes
 * both values through PartWrapper. The enable check adds ParticularidadesEnableCheck to the
 * active-task-window rule.
 */
package es.obnenia.framework.plugin;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.task.TaskMonitor;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.plugin.ThreadedPlugIn;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.plugin.model.PartWrapper;
import es.obnenia.framework.plugin.view.EditForestPartDialog;
import es.obnenia.framework.plugin.view.ViewFactory;
import es.obnenia.framework.util.ParticularidadesEnableCheck;

import java.util.Collection;

/**
 * EditForestPartPlugIn permite editar el tipo y la penalización de una
 * particularidad.
 */
public class EditForestPartPlugIn implements ThreadedPlugIn {

    /**
     * Needs no setup; the layer and selection are read on each run.
     */
    public void initialize(PlugInContext context) {
    }

    /** Método execute de la interfaz PlugIn. */
    @Override
    public boolean execute(PlugInContext context) throws NullPointerException
    {
        // Se comprueba si se han seleccionado o no particularidades
        if(context.getLayerManager().getLayer(Config.partLayerName) == null) {
            // Without this layer the selection lookup below has no layer to query.
            context.getLayerViewPanel().getContext().warnUser("No existe capa de particularidades");
            return false;
        }
        // Exactly one feature is required, because the dialog edits a single part; zero or several
        // are both refused.
        if(context.getLayerViewPanel().getSelectionManager().getFeaturesWithSelectedItems(context.getLayerManager().getLayer(Config.partLayerName)).size() != 1) {
            context.getLayerViewPanel().getContext().warnUser("Debe seleccionar una sola particularidad");
            return false;
        }

        return true;
    }

    /** Método run de la interfaz PlugIn. */
    @Override
    public void run(TaskMonitor monitor, PlugInContext context) throws Exception {
        
        Layer partLayer = context.getLayerManager().getLayer(Config.partLayerName);

        Collection selectedParts = context.getLayerViewPanel().getSelectionManager().getFeaturesWithSelectedItems(partLayer);
        // Relies on execute having confirmed exactly one selected feature, so next() yields it.
        Feature selectedPart = (Feature)selectedParts.iterator().next();
        EditForestPartDialog dialog = ViewFactory.getInstance().getEditForestPartDialog(selectedPart);
        // On cancel the feature is left unchanged.
        if(dialog.getController().isOkPressed()) {
            PartWrapper part = new PartWrapper(selectedPart);
            part.setTipoPart(dialog.getPartType());
            part.setPenalizacion(dialog.getPenalty());
        }

    }

    @Override
    public String getName() {
            return "Editar particularidad interna";
    }

    /**
     * Enabled only with an active task window and when ParticularidadesEnableCheck passes.
     */
    public static MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {
        EnableCheckFactory checkFactory = new EnableCheckFactory(workbenchContext);

        return new MultiEnableCheck()
                .add(checkFactory.createTaskWindowMustBeActiveCheck())
                .add(new ParticularidadesEnableCheck(workbenchContext))
        ;
    }
}
