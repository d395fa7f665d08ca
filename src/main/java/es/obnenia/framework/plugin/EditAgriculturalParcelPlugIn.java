/*
 * Edits the agricultural-parcel attributes of features in the recinto layer. execute first settles
 * which features to edit: a single selected feature grows into every feature that shares its print
 * number and agricultural-parcel id, and a multiple selection must form one contiguous surface and
 * share both ids. That list goes to the edit dialog. On OK, each feature's attributes, species and
 * forest acts are overwritten, and olive counts are also copied from an open count window for
 * features marked finished. After the loop, ParcelCalculator recomputes the parcels over the whole
 * layer, and true is returned only in this confirmed case.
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
import es.obnenia.framework.plugin.view.EditParcDataDialog;
import es.obnenia.framework.plugin.view.OliveCountFrame;
import es.obnenia.framework.plugin.view.ViewFactory;
import es.obnenia.framework.util.FeatureUtil;
import es.obnenia.framework.util.ParcelCalculator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

/**
 * EditAgriculturalParcelPlugIn permite la edición de una parcela agrícola.
 */
public class EditAgriculturalParcelPlugIn extends AbstractPlugIn {

    /**
     * Holds no state, so each execute call reads the layer and the selection afresh.
     */
    public EditAgriculturalParcelPlugIn() {
    }

    /** Método execute de la interfaz PlugIn. */
    @Override
    public boolean execute(PlugInContext context) {
        // 1. Comprobamos si existe la capa de recintos
        Layer expLayer = context.getLayerManager().getLayer(Config.recLayerName);
        // Without the recinto layer there is nothing to select from, so the user is warned and the
        // plug-in stops before touching the selection manager.
        if(expLayer == null) {
            // Si estamos aquí es que no existía la capa de recintos
            context.getLayerViewPanel().getContext().warnUser("Debe cargar primero una explotación");
            return false;
        }

        // 2. Comprobamos si hay recintos seleccionados
        Collection selectedRecs = context.getLayerViewPanel().getSelectionManager().getFeaturesWithSelectedItems(expLayer);
        // An empty selection can't be expanded or checked, so it is rejected before the single-
        // and multi-selection branches.
        if(selectedRecs.size() < 1) {
            // El usuario no seleccionó en qué recinto/s está interesado
            context.getLayerViewPanel().getContext().warnUser("Debe seleccionar al menos un recinto a editar");
            return false;
        } else if(selectedRecs.size() == 1) {
            // Con un solo recinto seleccionado se edita la parcela agrícola completa
            selectedRecs = this.getCompleteAgriculturalParcel(expLayer, (Feature)selectedRecs.iterator().next());
        } else {
            // Varios recintos: deben ser contiguos y de la misma parcela agrícola
            if(!this.isContiguousSurface(selectedRecs)
                    || !this.isAgriculturalParcel(selectedRecs)) {
                // Shown when the selection is split into separate pieces or mixes parcels; execute
                // returns false without opening the edit dialog.
                JOptionPane.showMessageDialog(
                        context.getWorkbenchFrame(),
                        "Los recintos seleccionados no conforman una parcela agrícola." +
                            "\nCuando seleccione varios recintos para editar, asegúrese de" +
                            "\nque estos pertenecen a la misma parcela agrícola y forman una" +
                            "\nsuperficie continua (son recintos contiguos). Si desea editar" +
                            "\nuna parcela agrícola ya conformada, bastará con seleccionar" +
                            "\n uno de los recintos de la misma y pulsar sobre la opción" +
                            "\n'Editar parcela agrícola'",
                        "Opción no permitida",
                        JOptionPane.WARNING_MESSAGE);
                return false;
                }
        }

        // Si estamos aquí es que hay o hemos suministrado un recinto válido
        EditParcDataDialog dialog = ViewFactory.getInstance().getEditParcDataDialog(this.toList(selectedRecs));
        // The dialog gets a list copy of the features to edit, and attributes are written only
        // when its controller reports OK.
        if(dialog.getController().isOkPressed()) {
            // Recorremos todos los recintos seleccionados y editamos los datos
            Iterator i = selectedRecs.iterator();
            // After the single-selection branch this collection holds the whole expanded parcel,
            // so one click edits every feature of that parcel alike.
            while(i.hasNext()) {
                Feature next = (Feature)i.next();

                // Nos preparamos para editar
                RecWrapper rec = new RecWrapper(next);

                // Editamos parcela agrícola
                rec.setUsoDecl(dialog.getCult());
                // Every feature receives the same dialog values, so features in the list end up
                // with identical declared use and irrigation data.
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
                rec.setSupAgriSubrogada(dialog.getSupAgrSubrogada());
                rec.setSupOleiSubrogada(dialog.getSupOlSubrogada());
                rec.setSupAdmiSubrogada(dialog.getSupAdmSubrogada());
                // The finished flag is only ever set here, never cleared, so an unchecked box
                // leaves a feature that was already finished still finished.
                if(dialog.getParcelaFinalizada()) {
                    rec.setFinalizado(true);
                }

                // Agroambientales
                rec.setAgroamb1(dialog.getAgroAmb1());
                // Each agri-environmental code is stored with its own start year, in three fixed
                // slots.
                rec.setIniAgroamb1(dialog.getYear1());
                rec.setAgroamb2(dialog.getAgroAmb2());
                rec.setIniAgroamb2(dialog.getYear2());
                rec.setAgroamb3(dialog.getAgroAmb3());
                rec.setIniAgroamb3(dialog.getYear3());

                // Parcela Nacional (CAT)
                rec.setDNIOriCompromiso(dialog.getCifOrig());
                // Declared sowing and the crop measure code are copied from the dialog unchanged.
                rec.setSiembra(dialog.getSiembra());
                rec.setCodCultMedida(dialog.getCultMed());

                // Ayudas Básica
                rec.setAyudaBasica2078(dialog.getAgroRD2078());
                // Renewed amounts fill six fixed slots, C1 to C6, each taken from its matching
                // dialog field.
                rec.setAnoAyudaBasica2078(dialog.getYearRD2078());
                rec.setImporteRenovadoC1(dialog.getImporteC1());
                rec.setImporteRenovadoC2(dialog.getImporteC2());
                rec.setImporteRenovadoC3(dialog.getImporteC3());
                rec.setImporteRenovadoC4(dialog.getImporteC4());
                rec.setImporteRenovadoC5(dialog.getImporteC5());
                rec.setImporteRenovadoC6(dialog.getImporteC6());

                // Otros
                rec.setExpForestacion(dialog.getExpteForestacion());
                // Other programme fields are copied as given by the dialog, with no checks.
                rec.setTitularidadExplotacion(dialog.getTitularidadExplotacion());
                rec.setTipoForAyudaP(dialog.getTipoForAyudaP());
                rec.setSiembraPlantacion(dialog.getSiembraPlantacion());
                rec.setSubrogacion(dialog.getSubrogacion());

                // Quitamos todas las especies y la declaración
                rec.removeAllEspecies();

                // Introducimos los datos de la nueva declaración (especies y su participación)
                List<ForestSpeciesDeclaration> decs = dialog.getSpeciesDeclaration();
                // Species were removed just above, so the dialog's declaration becomes the full
                // list; an empty declaration leaves the feature with no species.
                for(Iterator j = decs.iterator(); j.hasNext(); ) {
                    ForestSpeciesDeclaration dec = (ForestSpeciesDeclaration)j.next();
                    rec.addEspecie(
                        dec.getSpecies().getSpeciesID(),
                        dec.getParticipation(),
                        dec.getDensity());
                }

                // Quitamos todas las actuaciones forestales
                rec.removeAllActuaciones();

                // Introducimos en el recinto la información sobre las actuaciones forestales
                List<ForestAct> acts = dialog.getForestActs();
                // As with species, the acts were cleared first, so only the act ids chosen in the
                // dialog remain.
                for(Iterator j = acts.iterator(); j.hasNext(); ) {
                    ForestAct act = (ForestAct)j.next();
                    rec.addActuacion(act.getActID());
                }

                // Conteo de árboles
                if(rec.getFinalizado()) {
                // Counts are sought only for finished features; with no count window open,
                // countFrame is null and the olive fields keep their old values.
                OliveCountFrame countFrame = this.getTreeCountFrame(context);
                OliveCountFrame.OliveCount count = countFrame == null ? null :
                    countFrame.calculateRecOlives(next, context.getLayerManager());
                // A null count also skips the update and leaves the existing olive numbers
                // untouched.
                if(count != null) {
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
            }

            // Recalculamos las parcelas agrícolas de la capa
            ParcelCalculator calculator = new ParcelCalculator();
            // Runs once after all features are updated, so the parcel recompute sees the new
            // values of the whole selection together.
            calculator.calculateAgriculturalParcels(expLayer);
            return true;
        }

    // Reached when the dialog is not confirmed; no feature has been changed.
    return false;
    }

    /* Obtiene todos los recintos de la parcela agrícola a la que pertenece el recinto */
    private List getCompleteAgriculturalParcel(Layer expLayer, Feature rec) {
        List agriculturalParcel = new ArrayList();
        RecWrapper original = new RecWrapper(rec);
        // A print number of 0 marks it as not filled in, so only the clicked feature is edited,
        // rather than every other unnumbered feature.
        if(original.getNumImpreso() == 0) {
            agriculturalParcel.add(rec); // Num. impreso no informado
            return agriculturalParcel;
        } else {
            // Scans the whole layer, so features of the parcel that were not selected are pulled
            // in too; the clicked feature matches its own ids and is included.
            for(Iterator i = expLayer.getFeatureCollectionWrapper().iterator(); i.hasNext(); ) {
                RecWrapper next = new RecWrapper((Feature)i.next());
                if(original.getNumImpreso() == next.getNumImpreso() &&
                        original.getIdParcAgr() == next.getIdParcAgr()) {
                    agriculturalParcel.add(next.getFeature());
                }
            }
        }
        return agriculturalParcel;
    }

    /* Método de utilidad para comprobar que la selección forma una superficie continua */
    private boolean isContiguousSurface(Collection recs) {
        // The selection counts as contiguous only when the perimeter geometry built from it has at
        // most one part; two or more parts mean separate islands.
        if(FeatureUtil.getPerimeter(recs).getNumGeometries() > 1) {
            return false;
        } else {
            return true;
        }
    }

    /* Método interno de utilidad para comprobar que la selección pertenece a la misma parcela agrícola */
    private boolean isAgriculturalParcel(Collection recs) {
        // -1 marks that no reference ids are taken yet; the first feature sets both. For ids
        // (5,2), (5,2), (5,3), the third differs and false is returned. An empty collection
        // returns true.
        int numImpreso = -1;
        int idParc = -1;
        for(Iterator i = recs.iterator(); i.hasNext(); ) {
            RecWrapper next = new RecWrapper((Feature)i.next());
            if(numImpreso == -1 && idParc == -1) {
                numImpreso = next.getNumImpreso();
                idParc = next.getIdParcAgr();
            } else {
                if(next.getNumImpreso() != numImpreso ||
                        next.getIdParcAgr() != idParc) {
                    return false;
                }
            }
        }
        return true;
    }

    /* Busca la ventana de conteo de olivos entre las ventanas internas */
    private OliveCountFrame getTreeCountFrame(PlugInContext context) {
        // Looks through the workbench's internal frames for the olive count window.
        JInternalFrame[] frames =
            context.getWorkbenchFrame().getInternalFrames();
        for(int i = 0; i < frames.length; i++) {
            // The first OliveCountFrame found is used; null is returned when none is open.
            if(frames[i] instanceof OliveCountFrame) {
                return (OliveCountFrame)frames[i];
            }
        }
        return null;
    }

    /* Convierte una colección de recintos en una lista */
    private List toList(Collection collection) {
        // Copies the selection into a list, which is the form the dialog factory takes.
        List list = new ArrayList();
        for(Iterator i = collection.iterator(); i.hasNext(); ) {
            list.add((Feature)i.next());
        }
        return list;
    }

    /**
     * The only enable condition is an active task window; the layer and selection checks happen
     * inside execute.
     */
    public static MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {
        EnableCheckFactory checkFactory = new EnableCheckFactory(workbenchContext);

        return new MultiEnableCheck()
                .add(checkFactory.createTaskWindowMustBeActiveCheck())
        ;
    }
}
