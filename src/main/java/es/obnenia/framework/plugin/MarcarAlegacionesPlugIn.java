/*
 * Lets the user edit allegation marks on the selected parcels. Each selected feature is cloned,
 * wrapped in a RecWrapper and handed to the marks dialog opened with the "ALEGACION_S" key. The
 * features of the list that the dialog returns become the result.
 */
package es.obnenia.framework.plugin;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import es.obnenia.framework.plugin.model.RecWrapper;
import es.obnenia.framework.plugin.view.MarcaDialog;
import es.obnenia.framework.plugin.view.ViewFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Plugin que permite marcar las alegaciones de los recintos seleccionados
 * mediante el dialogo de marcas.
 */

public class MarcarAlegacionesPlugIn extends AbstractMarcaPlugIn{
	
	@Override
	public Collection<Feature> setMarcar(Collection<Feature> featSelect, PlugInContext context) {

		Collection<Feature> collFeatMod = null;
		List<RecWrapper> featAccesList = null;

		Iterator<Feature> iter = featSelect.iterator();
		featAccesList = new ArrayList<RecWrapper>();

		while (iter.hasNext()) {
			// The dialog gets the features returned by clone(), not the selected features
			// themselves.
			RecWrapper featAcces = new RecWrapper((Feature) iter.next().clone());
			featAccesList.add(featAcces);
		}
		ViewFactory viewFactory = ViewFactory.getInstance();
		MarcaDialog marcaDialog = viewFactory.getMarcaDialog("ALEGACION_S");
		marcaDialog.iniSubRecTable(featAccesList);

		// When the dialog gives back a null list, collFeatMod stays null, so the method returns
		// null rather than an empty collection.
		if (marcaDialog.getdataList() != null) {
			featAccesList = marcaDialog.getdataList();
			collFeatMod = new ArrayList<Feature>();
			
			Iterator<RecWrapper> iter3 = featAccesList.iterator();
			while (iter3.hasNext()) {
				collFeatMod.add(iter3.next().getFeature());
			}
		}

		return collFeatMod;
	}
	
}
