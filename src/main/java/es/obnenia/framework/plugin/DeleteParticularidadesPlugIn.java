/*
 * Deletes exactly one selected feature from the layer named by Config.partLayerName after a yes/no
 * confirmation. It warns and returns false when the layer is missing, when nothing on it is
 * selected, or when more than one feature is selected. The enable check combines an active task
 * window with ParticularidadesEnableCheck.
 */
package es.obnenia.framework.plugin;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.util.ParticularidadesEnableCheck;

import java.util.Collection;

import javax.swing.JOptionPane;

public class DeleteParticularidadesPlugIn extends AbstractPlugIn {

	public boolean execute(PlugInContext context) throws Exception {

		Layer layerPart = context.getLayerManager().getLayer(Config.partLayerName);

		if (layerPart == null) {
			context.getLayerViewPanel().getContext()
					.warnUser("Debe cargar la capa " + Config.partLayerName);
			return false;
		}

		Collection selectedRec = context.getLayerViewPanel()
				.getSelectionManager().getFeaturesWithSelectedItems(layerPart);

		// The count is of features with selected items, so several selected parts of one feature
		// still count as one.
		if (selectedRec.size() < 1) {
			context.getLayerViewPanel().getContext()
					.warnUser("Debe seleccionar la particularidad a eliminar");
			return false;
		}

		if (selectedRec.size() > 1) {
			context.getLayerViewPanel().getContext()
					.warnUser("Tan solo puede seleccionar una particularidad a eliminar");
			return false;
		}

		// A null parent lets Swing place the confirmation dialog on its default frame instead of
		// the workbench frame.
		int deleteOption = JOptionPane.showConfirmDialog(null,
				"¿Está seguro que desea eliminar esta particularidad de su explotación?",
				"Eliminar particularidad de la explotación",
				JOptionPane.YES_NO_OPTION);

		if (deleteOption != JOptionPane.YES_OPTION) {
			return false;
		}

		Feature deleteRec = (Feature) selectedRec.iterator().next();

		// The feature is removed from the collection the layer's wrapper wraps, then the layer is
		// repainted and its selection cleared so no selection still refers to the removed feature.
		layerPart.getFeatureCollectionWrapper().getWrappee().remove(deleteRec);
		layerPart.fireAppearanceChanged();
		context.getLayerViewPanel().getSelectionManager().unselectItems(layerPart);

		return true;
	}

	public static MultiEnableCheck createEnableCheck(
			WorkbenchContext workbenchContext) {
		EnableCheckFactory checkFactory = new EnableCheckFactory(
				workbenchContext);
		return new MultiEnableCheck()
				.add(checkFactory.createTaskWindowMustBeActiveCheck())
				.add(new ParticularidadesEnableCheck(workbenchContext));
	}
}
