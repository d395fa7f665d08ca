/*
 * Marks the parcels of one selected feature in the parcel layer as finalised, as a threaded
 * plug-in whose work all happens in run. run requires exactly one selected feature. It gathers
 * every feature sharing that feature's province, municipality, polygon, parcel and enclosure keys,
 * and gives up unless at least one of them is elegible. Clones of those features go to a
 * final-marking dialog. Finalised records get olive counts from an open OliveCountFrame. The
 * originals are then swapped for the modified clones in the layer's collection. The finalize flag
 * reports when run has ended.
 */
package es.obnenia.framework.plugin;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.task.TaskMonitor;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.plugin.ThreadedPlugIn;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.plugin.model.RecWrapper;
import es.obnenia.framework.plugin.view.MarcaFinalDialog;
import es.obnenia.framework.plugin.view.OliveCountFrame;
import es.obnenia.framework.plugin.view.ViewFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

public class MarcarFinalizadoPlugIn implements ThreadedPlugIn {

	/**
	 * Becomes true on every exit from run: directly on cancel, and through the finally block for
	 * early returns, success and errors; setFinalize lets a caller reset it.
	 */
	private boolean finalize = false;
	private int tipoMarca;

	public void initialize(PlugInContext context) {
	}

	/**
	 * execute always returns true, so every run of the plug-in goes on to run.
	 */
	public boolean execute(PlugInContext context) throws NullPointerException{
		return true;
	}

	public void run(TaskMonitor monitor, PlugInContext context) throws Exception {
		// A cancel before any work ends the task with the layer untouched.
		if (monitor.isCancelRequested()) {
			finalize = true;
			return;
		}
		
		monitor.report("Realizando Marcado de Recintos...");
		try {
			
			// Seleccionar el o los seleccionados
			Layer expLayer = context.getLayerManager().getLayer(Config.recLayerName);
			// This collection is changed only at the end, where the original features are removed
			// and the modified clones added.
			FeatureCollection featureCollectionTotal = expLayer.getFeatureCollectionWrapper();

			Collection featSelect = context.getLayerViewPanel()
					.getSelectionManager().getFeatureSelection()
					.getFeaturesWithSelectedItems(expLayer);
			
			ViewFactory viewFactory = ViewFactory.getInstance();
			// A null or empty selection and a selection of more than one feature all stop here, so
			// the code below works with exactly one feature.
			if (featSelect == null) {
				JOptionPane.showMessageDialog(viewFactory.getFrame(), "No ha seleccionado ningún Recinto.", "Ventana de Proceso", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			if (featSelect!=null && featSelect.size() <= 0) {
				JOptionPane.showMessageDialog(viewFactory.getFrame(), "No ha seleccionado ningún Recinto.", "Ventana de Proceso", JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			if (featSelect!=null && featSelect.size() > 1) {
				JOptionPane.showMessageDialog(viewFactory.getFrame(), "Ha seleccionado más de un Recinto.", "Ventana de Proceso", JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			RecWrapper featAccess = null;
			Iterator<Feature> iter = featSelect.iterator();
			if (iter.hasNext()) {
				Feature feat = iter.next();

				// The original feature is wrapped and not cloned, because it only serves as the
				// key for matching in getAllRecintos.
				featAccess = new RecWrapper(feat);
			}

			// Recuperar all Recintos Elegibles del selecionado
			Collection<Feature> featListIni = getAllRecintos(featAccess, featureCollectionTotal);
			// Null means no matching feature is elegible, even if matches exist; the layer is left
			// unchanged.
			if (featListIni==null)
			{
				JOptionPane.showMessageDialog(viewFactory.getFrame(), "El Recinto seleccionado no tiene ningún recinto Elegible.", "Ventana de Error", JOptionPane.ERROR_MESSAGE);
				return;
			}

			// Clone of selected Recintos
			List<RecWrapper> featAccesListClone = getAllRecintosClone(featListIni);

			// Vemos cuales estan marcados
			Collection featModified = setMarcar(featAccesListClone);

			
			// solo mostrar los olivos en recintos finalizados
			if (featModified==null)
			{
				// A null result means the dialog returned no list; returning here skips the swap
				// below, so the layer is unchanged.
				return;
			}
			
			Iterator i = featModified.iterator();
			while (i.hasNext()) {
				Feature s = (Feature) i.next();
				RecWrapper rec = new RecWrapper(s);
				if (rec.getFinalizado())
				{
					OliveCountFrame treeCountFrame=getTreeCountFrame(context);
					// A missing frame or a null count skips only the olive fields; the record
					// stays in featModified and is still written back.
					if (treeCountFrame == null) continue;
					OliveCountFrame.OliveCount count=treeCountFrame.calculateRecOlives(rec.getFeature(),context.getLayerManager());
					if (count == null) continue;
					rec.setOlivosN(count.getAdmisibleOlives());
					rec.setOlivosS(count.getSubstitutiveOlives());
					rec.setOlivosA(count.getAdditionalOlives());
					rec.setOlivosNSArrancados(count.getAdmisibleOlivesArr());
					rec.setOlivosNSReemplazados(count.getAdmisibleOlivesReemp());
					rec.setOlivosNSArrancadosNoReemplazados(count.getAdmisibleOlivesArrNoReemp());
					rec.setOlivosAdicArrancados(count.getAdditionalOlivesArr());
					rec.setOlivosAdicPlantados(count.getAdditionalOlivesPlanted());
				}
			}
			
			// Quitamos LOS iniciales y añadimos los modificados
			featureCollectionTotal.removeAll(featListIni);
			featureCollectionTotal.addAll(featModified);

		} catch (Exception e) {
			// The error is printed, shown to the user and rethrown wrapped so the workbench also
			// sees the failure; finally still sets finalize.
			e.printStackTrace();
			JOptionPane.showMessageDialog(context.getWorkbenchFrame(),
					"Se produjo un error durante el proceso.\n" + e.getLocalizedMessage() + "\n\n" + e.getMessage(),
					"Ventana de Error", JOptionPane.ERROR_MESSAGE);
			throw new Exception("Error durante el proceso: " + e.getLocalizedMessage() + "\n\n" + e.getMessage());
		} finally {
			finalize = true;
		}
	}

	public String getName() {
		return "Unión de Recintos";
	}

	public boolean isFinalize() {
		return finalize;
	}

	public void setFinalize(boolean finalize) {
		this.finalize = finalize;
	}

	public int getTipoMarca() {
		return tipoMarca;
	}

	/**
	 * Clones each feature and wraps the clone; the list follows featListIni's iteration order.
	 */
	public List<RecWrapper> getAllRecintosClone(Collection<Feature> featListIni) {
		Iterator<Feature> iter = featListIni.iterator();
		List<RecWrapper> featAccesList = new ArrayList<RecWrapper>();
		RecWrapper featAccessSelect = null;
		while (iter.hasNext()) {
			Feature featclone = (Feature)iter.next().clone();

			featAccessSelect = new RecWrapper(featclone);
			featAccesList.add(featAccessSelect);
		}
		return featAccesList;
	}

	/**
	 * Collects features whose five keys all match featAccessIn. For example, three matches with
	 * only the second elegible returns all three, and three matches with none elegible returns
	 * null. Once one elegible match is found, existElegible stays true for the rest of the scan.
	 */
	public Collection<Feature> getAllRecintos(RecWrapper featAccessIn, FeatureCollection featureCollectionTotal) {
		Collection<Feature> featAllList = new ArrayList<Feature>();
		boolean existElegible = false;
		Iterator<Feature> iter2 = featureCollectionTotal.getFeatures().iterator();
		while (iter2.hasNext()) {
			Feature feat = iter2.next();

			RecWrapper featAccesTotal = new RecWrapper(feat);
			// Recuperar todos los recintos para esa explotacion
			if (featAccesTotal.getProv() == featAccessIn.getProv() &&
					featAccesTotal.getMun() == featAccessIn.getMun() &&
					featAccesTotal.getPol() == featAccessIn.getPol() &&
					featAccesTotal.getParc() == featAccessIn.getParc() &&
					featAccesTotal.getRec() == featAccessIn.getRec()) {
				featAllList.add(feat);
				
				if (!existElegible)
				{
					if (featAccesTotal.getElegible()) existElegible = true;
				}
			}
		}
		
		if (existElegible) return featAllList;
		else return null;
	}

	/**
	 * Shows the final-marking dialog on the given wrappers and returns the features in the
	 * dialog's list, or null when the dialog gives back none.
	 */
	public Collection<Feature> setMarcar(List<RecWrapper> featAccesList) {
		Collection<Feature> collFeatMod = null;

		ViewFactory viewFactory = ViewFactory.getInstance();
		MarcaFinalDialog marcaDialog = viewFactory.getMarcaFinalDialog();

		marcaDialog.iniSubRecTable(featAccesList);

		if (marcaDialog.getdataList() != null) {
			featAccesList = marcaDialog.getdataList();
			// VAMOS A CREAR LOS MODIFICADOS
			collFeatMod = new ArrayList<Feature>();

			// Por cada registro devuelto por el diálogo:
			Iterator<RecWrapper> iter = featAccesList.iterator();
			while (iter.hasNext()) {
				// Añadimos el seleccionado a la lista de modificados
				collFeatMod.add(iter.next().getFeature());
			}
		}

		return collFeatMod;
	}
	
	/**
	 * Returns the first OliveCountFrame among the workbench's internal frames, or null when none
	 * is open.
	 */
	private OliveCountFrame getTreeCountFrame(PlugInContext context)
	{
	    JInternalFrame[] frames = context.getWorkbenchFrame().getInternalFrames();
	    for(int i=0;i<frames.length;i++)
	    {
		if(frames[i] instanceof OliveCountFrame)
		{
		    return (OliveCountFrame) frames[i];
		}
	    }
	    return null;
	}	

}
