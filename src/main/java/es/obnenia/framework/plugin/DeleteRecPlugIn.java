/*
 * Deletes one selected feature from the layer named by Config.recLayerName. The layer must be
 * loaded and exactly one of its features must have selected items before the confirmation dialog
 * is shown; each failed check warns the user and returns false.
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

import java.util.Collection;

import javax.swing.JOptionPane;

public class DeleteRecPlugIn extends AbstractPlugIn {

	public boolean execute(PlugInContext context) throws Exception {

		Layer expLayer = context.getLayerManager().getLayer(Config.recLayerName);

		if (expLayer == null) {
			context.getLayerViewPanel().getContext().warnUser("Debe cargar primero una explotacíon");
			return false;
		}

		// Only selections on this layer count; selected items on other layers are ignored by the
		// size checks.
		Collection selectedRec = context.getLayerViewPanel().getSelectionManager().getFeaturesWithSelectedItems(expLayer);
		
		if (selectedRec.size() < 1) {
			context.getLayerViewPanel().getContext().warnUser("Debe seleccionar el recinto a eliminar");
			return false;
		}

		if (selectedRec.size() > 1) {
			context.getLayerViewPanel().getContext().warnUser("Tan solo puede seleccionar un recinto a eliminar");
			return false;
		}

		int deleteOption = JOptionPane.showConfirmDialog(null,
				"¿Está seguro que desea eliminar este recinto de su explotación?",
				"Eliminar recinto de la explotación",
				JOptionPane.YES_NO_OPTION);

		// Any answer other than YES leaves the layer untouched.
		if (deleteOption != JOptionPane.YES_OPTION) {
			return false;
		}
		
		// The size checks above guarantee the iterator yields exactly one feature here.
		Feature deleteRec = (Feature)selectedRec.iterator().next();
		
		// Removal goes to the wrapped collection; the appearance event then redraws the layer and
		// its selection is cleared so nothing still points at the removed feature.
		expLayer.getFeatureCollectionWrapper().getWrappee().remove(deleteRec);
		expLayer.fireAppearanceChanged();
		context.getLayerViewPanel().getSelectionManager().unselectItems(expLayer);

		return true;
	}

    /**
     * Only an active task window is required; the layer and selection are checked inside execute.
     */
    public static MultiEnableCheck createEnableCheck(
            WorkbenchContext workbenchContext) {
        EnableCheckFactory checkFactory = new EnableCheckFactory(
                workbenchContext);
        return new MultiEnableCheck().add(checkFactory
                .createTaskWindowMustBeActiveCheck());
    }	
}
