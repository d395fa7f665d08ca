/*
 * Writes the values entered in the parcel edit dialog back into the first selected feature of the
 * parcel layer. execute checks that the layer is loaded and a feature is selected, then opens the
 * dialog for that feature. On OK it copies every dialog field into the feature through a
 * RecWrapper and replaces the feature's species and forestry action lists. When the parcel is
 * marked finished, it also stores olive counts from an open OliveCountFrame. Every accepted edit
 * ends by recalculating agricultural parcels over the whole layer.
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
import es.obnenia.framework.plugin.model.ForestAct;
import es.obnenia.framework.plugin.model.ForestSpeciesDeclaration;
import es.obnenia.framework.plugin.model.RecWrapper;
import es.obnenia.framework.plugin.view.EditRecDataDialog;
import es.obnenia.framework.plugin.view.OliveCountFrame;
import es.obnenia.framework.plugin.view.ViewFactory;
import es.obnenia.framework.util.ParcelCalculator;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JInternalFrame;

public class EditRecPlugIn extends AbstractPlugIn {

	public EditRecPlugIn() {
	}

	public boolean execute(PlugInContext context) {

		Layer expLayer = context.getLayerManager().getLayer(Config.recLayerName);
		if (expLayer == null) {
			context.getLayerViewPanel().getContext().warnUser(
					"Debe cargar primero una explotación");
			return false;
		}

		Collection selectedRecs = context.getLayerViewPanel()
				.getSelectionManager().getFeaturesWithSelectedItems(expLayer);
		// Only the empty case is rejected; selecting several parcels gives no warning.
		if (selectedRecs.size() < 1) {
			context.getLayerViewPanel().getContext().warnUser(
					"Debe seleccionar el recinto a editar");
			return false;
		}

		// With more than one parcel selected, only the feature first returned by the selection's
		// iterator is edited; the others are left untouched.
		Feature editedRec = (Feature) selectedRecs.iterator().next();
		
		EditRecDataDialog dialog = ViewFactory.getInstance().getEditRecDataDialog(editedRec);
		
		if (dialog.getController().isOkPressed()) {
			// All setters go through one wrapper over editedRec, so the values land on the same
			// feature the dialog was opened for.
			RecWrapper rec = new RecWrapper(editedRec);
			rec.setUsoDecl(dialog.getCult());
			rec.setVarDecl(dialog.getVar());
			rec.setRegadio(dialog.getRegadio());
			rec.setSistemaRiego(dialog.getTipoRegadio());
			rec.setSiembraBajoPlastico(dialog.getBajoPlastico());
			rec.setRendimiento(dialog.getRendimiento());
			rec.setPeriodoAprovechamiento(dialog.getPerAprovechamiento());
			rec.setEmpleoPastos(dialog.getUsoPastos());
			rec.setSolAyuda(dialog.getSolAyudas());
			rec.setNonFood(dialog.getUsoNoAlimentario());
			rec.setDerecho(dialog.getDerecho());
			rec.setSupAdmisible(dialog.getSuperfAdmisible());
			rec.setSupOleicola(dialog.getSuperfOleicola());
			rec.setAparceria(dialog.getAparceria());
			rec.setAlegaciones(dialog.getAlegacion());
			rec.setParticularidadesInternas(dialog.getPartInt());
			rec.setFinalizado(dialog.getFinalizado());
			rec.setAgroamb1(dialog.getAgroAmb1());
			rec.setIniAgroamb1(dialog.getYear1()); 
			rec.setAgroamb2(dialog.getAgroAmb2());
			rec.setIniAgroamb2(dialog.getYear2());
			rec.setAgroamb3(dialog.getAgroAmb3());
			rec.setIniAgroamb3(dialog.getYear3());
			rec.setDNIOriCompromiso(dialog.getCifOrig());
	        rec.setSiembra(dialog.getSiembra());
	        rec.setCodCultMedida(dialog.getCultMed());
	        rec.setAyudaBasica2078(dialog.getAgroRD2078());
	        rec.setAnoAyudaBasica2078(dialog.getYearRD2078());
	        rec.setImporteRenovadoC1(dialog.getImporteC1());
	        rec.setImporteRenovadoC2(dialog.getImporteC2());
	        rec.setImporteRenovadoC3(dialog.getImporteC3());
	        rec.setImporteRenovadoC4(dialog.getImporteC4());
	        rec.setImporteRenovadoC5(dialog.getImporteC5());
	        rec.setImporteRenovadoC6(dialog.getImporteC6());
	        rec.setSupAgriSubrogada(dialog.getSupAgrSubrogada());
	        rec.setSupOleiSubrogada(dialog.getSupOlSubrogada());
	        rec.setSupAdmiSubrogada(dialog.getSupAdmSubrogada());
	        rec.setAnchuraMetros(dialog.getAnchuraMetros());
	        rec.setExpForestacion(dialog.getExpteForestacion());
	        rec.setTitularidadExplotacion(dialog.getTitularidadExplotacion());
	        rec.setPrioridadForestacion(dialog.getNumPriorizacion());
	        rec.setSiembraPlantacion(dialog.getSiembraPlantacion());
	        rec.setTipoForAyudaP(dialog.getTipoForAyudaP());
	        rec.setSubrogacion(dialog.getSubrogacion());
	        rec.setSuperfSolicitada(dialog.getSuperfSolicitada());

	        // The species list is cleared before re-adding, so the dialog's list replaces the
	        // stored one rather than extending it. An empty dialog list leaves the parcel with no
	        // species. Each entry keeps the species ID, participation and density.
	        rec.removeAllEspecies();
	        List<ForestSpeciesDeclaration> decs = dialog.getSpeciesDeclaration();
	        Iterator decIterator = decs.iterator();
	        while (decIterator.hasNext()){
	        	ForestSpeciesDeclaration dec = (ForestSpeciesDeclaration)decIterator.next();
	        	rec.addEspecie(dec.getSpecies().getSpeciesID(), dec.getParticipation(), dec.getDensity());	        	
	        }
	        
	        // Actions are replaced the same way, keeping only each action's ID.
	        rec.removeAllActuaciones();
	        List<ForestAct> acts = dialog.getForestActs();
	        Iterator actIterator = acts.iterator();
	        while(actIterator.hasNext()){
	        	ForestAct act = (ForestAct)actIterator.next();
	        	rec.addActuacion(act.getActID());
	        }
			
			rec.setAlmendros(dialog.getNumAlmendros());
			rec.setPistachos(dialog.getNumPistachos());
			rec.setAlgarrobos(dialog.getNumAlgarrobos());
			rec.setAvellanos(dialog.getNumAvellanos());
			rec.setNogales(dialog.getNumNogales());

			// Olive counts are only written for a finished parcel, and only when a count frame is
			// open and returns a count; otherwise the stored olive counts keep their previous
			// values.
			if (rec.getFinalizado()) {
				OliveCountFrame countFrame = getTreeCountFrame(context);
				// countFrame is null when no OliveCountFrame is open, and then no count is
				// attempted.
				OliveCountFrame.OliveCount count = countFrame == null ? null : countFrame.calculateRecOlives(editedRec,context.getLayerManager());
				if (count!=null){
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
			
			// Recalculation covers the whole parcel layer and runs after every accepted edit,
			// whether or not the parcel is finished.
			ParcelCalculator calculator = new ParcelCalculator();
			calculator.calculateAgriculturalParcels(expLayer);
			return true;
		}
		// Cancelling the dialog writes nothing and returns false.
		return false;
	}
	
	/**
	 * Returns the first open OliveCountFrame among the workbench's internal frames, or null.
	 */
	private OliveCountFrame getTreeCountFrame(PlugInContext context){
		JInternalFrame[] frames = context.getWorkbenchFrame()
				.getInternalFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] instanceof OliveCountFrame) {
				return ((OliveCountFrame) frames[i]);
			}
		}
		return null;
	}

	/**
	 * Enabled only while a task window is active; layer and selection are checked in execute.
	 */
	public static MultiEnableCheck createEnableCheck(
			WorkbenchContext workbenchContext) {
		EnableCheckFactory checkFactory = new EnableCheckFactory(
				workbenchContext);
		return new MultiEnableCheck().add(checkFactory
				.createTaskWindowMustBeActiveCheck());
	}

}
