/*
 * Gathers every feature that has a selected item, across all layers, wraps each one in a
 * RecWrapper and hands the list to the record table of the copy-attribute dialog. After that it
 * runs the agricultural parcel calculation over the layer named by Config.recLayerName. The static
 * enable check keeps the action available only when a task window is active and at least two
 * features have selected items.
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
import es.obnenia.framework.plugin.model.RecWrapper;
import es.obnenia.framework.plugin.view.CopyAttributeDialog;
import es.obnenia.framework.plugin.view.ViewFactory;
import es.obnenia.framework.util.ParcelCalculator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CopyAttributeEditablePlugIn extends AbstractPlugIn {

	public boolean execute(PlugInContext context) {

		CopyAttributeDialog copyAttributeDialog = null;
		Collection recintos = null;
		Feature rec = null;
		RecWrapper recWrapper = null;
		List<RecWrapper> lstRecWrapper = null;
		// The whole feature selection is read, not one layer's, so records from any layer end up
		// in the list, in the collection's iteration order.
		recintos = context.getLayerViewPanel().getSelectionManager().getFeatureSelection().getFeaturesWithSelectedItems();
		
		
		lstRecWrapper = new ArrayList<RecWrapper>();
		Iterator i = recintos.iterator();
		while(i.hasNext()){
			rec = (Feature) i.next();
			recWrapper = new RecWrapper(rec);
			lstRecWrapper.add(recWrapper);
		}
		copyAttributeDialog = ViewFactory.getInstance().getCopyAttributeDialog(context);
		copyAttributeDialog.iniRecTable(lstRecWrapper);
		// The calculation runs right after the table is filled, whatever the dialog shows, and
		// execute returns true on every path.
		ParcelCalculator calculator = new ParcelCalculator();
        Layer expLayer = context.getLayerManager().getLayer(Config.recLayerName);
        calculator.calculateAgriculturalParcels(expLayer);

		
		return true;
	}
	
	public static MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {
        EnableCheckFactory checkFactory = new EnableCheckFactory(workbenchContext);
        return new MultiEnableCheck()
        		.add(checkFactory.createTaskWindowMustBeActiveCheck())
        .add(
        		checkFactory.createAtLeastNFeaturesMustHaveSelectedItemsCheck(2));
       
    }

}
