/*
 * Base for threaded plug-ins that mark the selected features of the layer named by
 * Config.recLayerName. execute always lets the workbench proceed. run then takes that layer's
 * selected features, hands them to the subclass through setMarcar, and replaces the originals in
 * the layer's feature collection with whatever setMarcar returns. The finalize flag is set on the
 * cancel return and, through finally, on every exit from the try block, so callers can poll
 * isFinalize to learn that the background work is over.
 */
package es.obnenia.framework.plugin;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.task.TaskMonitor;
import com.vividsolutions.jump.util.StringUtil;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.plugin.ThreadedPlugIn;
import com.vividsolutions.jump.workbench.ui.ErrorDialog;

import es.obnenia.framework.config.Config;

import java.util.Collection;

public abstract class AbstractMarcaPlugIn implements ThreadedPlugIn {

    /**
     * Completion flag written by run on the worker thread and read through isFinalize; it starts
     * false and only setFinalize sets it back.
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

        Layer layerSelect = context.getLayerManager().getLayer(Config.recLayerName);

        // Cancellation is checked once, before any work; the flag is still set so that a caller
        // polling isFinalize sees the run as over.
        if (monitor.isCancelRequested()) {
            finalize = true;
            return;
        }
        monitor.report("Realizando Marcado de Recintos...");

        try {

            // FeatureCollection wrapper of the layer with all its features
            FeatureCollection featureCollectionTotal = layerSelect.getFeatureCollectionWrapper();

            // Get all the features of the collection that are selected to mark
            Collection featuresSelected = context.getLayerViewPanel().getSelectionManager()
                                                 .getFeatureSelection().getFeaturesWithSelectedItems(layerSelect);
            // A null selection leaves the layer untouched; the finally block still marks the run
            // finished.
            if (featuresSelected == null) {
                return;
            }

            // Mark features
            Collection featModified = setMarcar(featuresSelected, context);

            // A null result from setMarcar means nothing is replaced.
            if (featModified == null) {
                return;
            }

            // Remove original features and add modified features to the collection
            featureCollectionTotal.removeAll(featuresSelected);
            featureCollectionTotal.addAll(featModified);

        } catch (Exception ex) {

            // Any failure, including a missing layer that makes the wrapper call throw, is shown
            // in an error dialog with the stack trace instead of propagating.
            ErrorDialog.show(context.getWorkbenchFrame(), "Error de marcado",
                "No se han podido marcar correctamente los recintos", StringUtil.stackTrace(ex));

            return;
        } finally {
            finalize = true;
        }
    }

    public String getName() {
        return "Uni\u00f3n de Recintos";
    }

    /**
     * Subclasses return the replacement features for the given selection, or null to leave the
     * layer unchanged; the whole input collection is removed before the result is added, so any
     * selected feature missing from the result disappears from the layer.
     */
    public abstract Collection<Feature> setMarcar(Collection<Feature> features, PlugInContext context);

    public boolean isFinalize() {
        return finalize;
    }

    public void setFinalize(boolean finalize) {
        this.finalize = finalize;
    }

	private int tipoMarca;

	public int getTipoMarca() {
		return tipoMarca;
	}

}
