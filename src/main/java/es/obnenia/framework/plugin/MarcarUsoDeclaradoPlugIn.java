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

public class MarcarUsoDeclaradoPlugIn extends AbstractMarcaPlugIn {

	@Override
	public Collection<Feature> setMarcar(Collection<Feature> featSelect, PlugInContext context) {
		Collection<Feature> collFeatMod = null;

	    List<RecWrapper> featAccesList = null;
		Iterator<Feature> iter = featSelect.iterator();
		featAccesList = new ArrayList<RecWrapper>();
		while (iter.hasNext()) {
			RecWrapper featAcces = new RecWrapper((Feature)iter.next().clone());
			featAccesList.add(featAcces);
		}

		ViewFactory viewFactory = ViewFactory.getInstance();
		MarcaDialog marcaDialog = viewFactory.getMarcaDialog("CULTIVO");
		marcaDialog.iniSubRecTable(featAccesList);

		if (marcaDialog.getdataList() != null) {
			featAccesList = marcaDialog.getdataList();
			// VAMOS A CREAR LOS MODIFICADOS
			collFeatMod = new ArrayList<Feature>();

			// Por cada registro devuelto por el diálogo:
			Iterator<RecWrapper> iter3 = featAccesList.iterator();
			while (iter3.hasNext()) {
				Feature featAux = iter3.next().getFeature();
				// Añadimos el seleccionado a la lista de modificados
				collFeatMod.add(featAux);
			}
		}

		return collFeatMod;
	}
}
