/*
 * Deletes selected olive features from the olives layer in two phases. execute runs first: it
 * finds the layer, checks that something on it is selected, rejects the whole selection if any
 * olive has a non-empty initial category, and asks the user to confirm. Only when execute returns
 * true does the workbench call run in the background, which removes the selected olives. The
 * olivesLayer field carries the layer found by execute into run.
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
import es.obnenia.framework.plugin.model.OliveWrapper;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class DeleteOlivesPlugIn implements ThreadedPlugIn {

	Layer olivesLayer = null;
	
	public void run(TaskMonitor monitor, PlugInContext context) throws Exception {
		// The selection is read again here rather than passed from execute, so it reflects what is
		// selected on the olives layer when run starts.
		Collection olivesSelected = context.getLayerViewPanel().getSelectionManager().getFeaturesWithSelectedItems(olivesLayer);
		
		monitor.report("Eliminando los olivos seleccionados");
		
		olivesLayer.getFeatureCollectionWrapper().removeAll(olivesSelected);
	}

	public void initialize(PlugInContext context) throws Exception {

	}

	public boolean execute(PlugInContext context) throws Exception {
		olivesLayer = context.getLayerManager().getLayer(Config.olivesLayerName);
		
		if (olivesLayer == null) {
			context.getLayerViewPanel().getContext().warnUser("Debe importar los olivos primero");
			return false;
		}

		Collection olivesSelected = context.getLayerViewPanel().getSelectionManager().getFeaturesWithSelectedItems(olivesLayer);

		if (olivesSelected.isEmpty()) {
			context.getLayerViewPanel().getContext().warnUser("Debe seleccionar uno o más olivos para realizar la operación");
			return false;
		}

		int numOlives = 0;

		Iterator<Feature> i = olivesSelected.iterator();

		while (i.hasNext()) {			
			OliveWrapper oliveWrapper = new OliveWrapper(i.next());

			// An olive with any initial category is treated as belonging to SIGPAC; a single such
			// olive blocks deletion of the whole selection before the confirmation is shown.
			if (!oliveWrapper.getCatInicial().equalsIgnoreCase("")) {
				JOptionPane.showMessageDialog(context.getWorkbenchFrame(),
						"Solo podrán ser eliminados olivos no pertenecientes al SIGPAC",
						"Eliminar olivo(s) de la explotación",
						JOptionPane.ERROR_MESSAGE);

				return false;				
			}

			numOlives++;
		}


		int deleteOption = JOptionPane.showConfirmDialog(context.getWorkbenchFrame(),
				"Se han seleccionado " + numOlives + " olivo(s)\n" +
				"¿Esta seguro que desea eliminarlo(s)?",
				"Eliminar olivo(s) de la explotación",JOptionPane.YES_NO_OPTION);

		// Only the YES answer reaches the default branch and returns true, which lets run perform
		// the removal; NO or closing the dialog returns false and nothing is deleted.
		switch (deleteOption) {

		case JOptionPane.NO_OPTION:
		case JOptionPane.CANCEL_OPTION:
		case JOptionPane.CLOSED_OPTION:
			return false;

		default:
			return true;

		}

	}

	public String getName() {
		return "Eliminar Olivo(s)";
	}

	public static MultiEnableCheck createEnableCheck(
			WorkbenchContext workbenchContext) {
		EnableCheckFactory checkFactory = new EnableCheckFactory(
				workbenchContext);
		return new MultiEnableCheck()
				.add(checkFactory.createTaskWindowMustBeActiveCheck());
	}
}
