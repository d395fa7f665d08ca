/*
 * A one-click map tool that inserts a substitute olive, with final category "S2", at the clicked
 * point. gestureFinished first checks that the olive layer exists, that exactly one recinto is
 * selected and that the point lies inside it. A dialog then asks whether the olive comes from that
 * same recinto or from another one, given by a five-part reference. In both cases the origin
 * recinto must already hold an olive whose initial category is N or S. Only then is the feature
 * added to the olive layer and any open olive count window refreshed.
 */
package es.obnenia.framework.tools;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.cursortool.NClickTool;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.plugin.model.Olive;
import es.obnenia.framework.plugin.model.OliveWrapper;
import es.obnenia.framework.plugin.model.RecWrapper;
import es.obnenia.framework.plugin.model.Reference;
import es.obnenia.framework.plugin.view.OliveCountFrame;
import es.obnenia.framework.plugin.view.SelectRecintoDialog;
import es.obnenia.framework.plugin.view.ViewFactory;
import es.obnenia.framework.util.MathUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

public class InsertSubstituteOliveTool  extends NClickTool {

    public InsertSubstituteOliveTool() {
        // One click ends the gesture, so getModelSource() is the model coordinate of that single
        // click.
        super(1);
    }

    protected void gestureFinished() throws Exception {
        Layer capa = getPanel().getLayerManager().getLayer(Config.olivesLayerName);
        if(capa == null) {
            //Si no existe la capa de olivos no es posible insertar un olivo
            getPanel().getContext().warnUser("Debe importar primero los olivos SigPac");
            return;
        }

        Layer expLayer = getPanel().getLayerManager().getLayer(Config.recLayerName);
        // Exactly one selected recinto is required, because its geometry decides the containment
        // check and its DNI is copied to the new olive.
        Collection selectedRecs = getPanel().getSelectionManager().getFeaturesWithSelectedItems(expLayer);
        if(selectedRecs.size() == 0) {
            getPanel().getContext().warnUser("Debe seleccionar el recinto donde insertar");
            return;
        } else if(selectedRecs.size() > 1) {
            getPanel().getContext().warnUser("Debe seleccionar solo 1 recinto");
            return;
        }
        // The size check above guarantees that this iterator yields exactly one element.
        Feature selectedRec = (Feature) selectedRecs.iterator().next();

        // The click is wrapped as a one-point MultiPoint, and JTS contains is strict, so a click
        // on the recinto boundary is rejected like one outside it.
        Geometry olivePoint = new GeometryFactory().createMultiPoint(new Coordinate[] { getModelSource() });
        if(! selectedRec.getGeometry().contains(olivePoint)) {
            getPanel().getContext().warnUser("El olivo debe situarse dentro del recinto");
            return;
        }

        //Ahora pedimos el recinto de origen del olivo sustitutivo
        SelectRecintoDialog dialog = ViewFactory.getInstance().getPeticionDialog(true);
        dialog.showOliveRecOption(true);
        dialog.ini();

        // Nothing is created unless the dialog's controller reports OK.
        if (dialog.getController().isOkPressed()) {
            //Aquí crear el olivo
            FeatureSchema featureSchema = capa.getFeatureCollectionWrapper().getFeatureSchema();
            // The feature is built on the olive layer's own schema so that it can be added to that
            // layer's collection.
            OliveWrapper olive = new OliveWrapper(new BasicFeature(featureSchema));
            RecWrapper rec = new RecWrapper(selectedRec);
            // The DNI comes from the selected recinto even in the relocation branch, where the
            // origin recinto is a different one.
            olive.setDNI(rec.getDNI()); //Nos ayudamos del recinto seleccionado

            // An empty initial category plus final category "S2" marks the olive as a substitute.
            olive.setCatInicial("");
            olive.setCatFinal("S2");
            // Both coordinates are stored rounded to two decimals, while the geometry keeps the
            // unrounded click point.
            olive.setX(MathUtil.redondear(getModelSource().x,2));
            olive.setY(MathUtil.redondear(getModelSource().y,2));

            //Asignamos la geometria
            olive.getFeature().setGeometry(olivePoint);

            // When the origin is the selected recinto itself, the N or S check runs against that
            // recinto.
            if(dialog.sameRec()) {
                //Comprobar si el recinto seleccionado tiene olivos tipo N o S
                //para poder añadir un sustitutivo
                if(recContainsOlivesNorS(selectedRec)) {
                    // Here the Olive is tied to the selected recinto; the relocation branch passes
                    // null and sets the origin through relocate instead.
                    Olive newOlive = new Olive(olive.getFeature(), selectedRec);
                    capa.getFeatureCollectionWrapper().add(newOlive);
                    //Ahora hay que lanzar actualizar al visualizador.. para lo cual utilizaremos
                    //la propia ventana para forzar actualizar
                    updateOliveCounter();
                }
                else {
                    JOptionPane.showMessageDialog(getWorkbench().getFrame(), "No es posible insertar un olivo sustitutivo, pues\n" +
                            "no existen olivos tipo N o S en el recinto origen", "Operación no permitida",
                            JOptionPane.ERROR_MESSAGE);
                }
            }
            else {
                //Reubicacion: el recinto de origen es otro distinto del seleccionado
                Reference recReference = new Reference(Integer.parseInt(dialog.getProv()),
                                            Integer.parseInt(dialog.getMun()),
                                            Integer.parseInt(dialog.getPol()),
                                            Integer.parseInt(dialog.getParc()),
                                            Integer.parseInt(dialog.getRec()));

                //Localizamos el recinto de origen indicado
                Feature origRec = locateRec(expLayer, recReference);
                if (origRec != null) {
                    //Verificar si cumple las condiciones el recinto
                    if(recContainsOlivesNorS(origRec)) {
                        Olive newOlive = new Olive(olive.getFeature(), null);
                        newOlive.relocate(recReference);
                        capa.getFeatureCollectionWrapper().add(newOlive);
                        //Ahora hay que lanzar actualizar al visualizador.. para lo cual utilizaremos
                        //la propia ventana para forzar actualizar
                        updateOliveCounter();
                    }
                    else {
                        JOptionPane.showMessageDialog(getWorkbench().getFrame(), "No es posible insertar un olivo sustitutivo, pues\n" +
                            "no existen olivos tipo N o S en el recinto origen", "Operación no permitida",
                            JOptionPane.ERROR_MESSAGE);
                    }
                }
                else {
                    //No se ha encontrado el recinto de origen, informamos del error
                    JOptionPane.showMessageDialog(getWorkbench().getFrame(), "El recinto origen no existe. Por favor, revise la\n" +
                            "referencia introducida y vuelva a intentarlo.","Recinto no encontrado",
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    public Icon getIcon() {
        return new ImageIcon(getClass().getResource("/es/obnenia/framework/ico/OlivoSustitutivo.png"));
    }

    public String getName() {
        return "Insertar olivo sustitutivo";
    }

    /**
     * Refreshes the count window from the current recinto selection, which this tool never
     * changes, so the counts describe the recinto where the olive was just inserted. It does
     * nothing when either the layer or the window is missing.
     */
    private void updateOliveCounter() {
        Layer parcLayer = getPanel().getLayerManager().getLayer(Config.recLayerName);
        OliveCountFrame frame = getTreeCountFrame();

        //Sin ventana de conteo abierta no hay nada que actualizar
        if(parcLayer != null && frame != null) {
            Collection selectedFeatures = getPanel().getSelectionManager().getFeaturesWithSelectedItems(parcLayer);
            // With several selected recintos, only the first one returned by the iterator is
            // counted.
            if(selectedFeatures.size() > 0) {
                //Tiene recinto, calculamos las estadisticas
                frame.calculateRecOlives((Feature) selectedFeatures.iterator().next(),
                        getPanel().getLayerManager());
            } else {
                frame.noRecSelected();
            }
        }
    }

    /**
     * Scans the workbench's internal frames in order and returns the first OliveCountFrame, or
     * null when none is open.
     */
    private OliveCountFrame getTreeCountFrame() {
        JInternalFrame[] frames = getWorkbench().getFrame().getInternalFrames();
        for(int i=0; i<frames.length; i++) {
            if(frames[i] instanceof OliveCountFrame) {
                return (OliveCountFrame) frames[i];
            }
        }
        return null;
    }

    /*
     * Verifica si el recinto seleccionado cumple con que tenga olivos tipo N o S
     */
    private boolean recContainsOlivesNorS(Feature selectRec) {
        // gestureFinished has already checked that this layer exists before any call reaches here.
        Layer oliveLayer = getPanel().getLayerManager().getLayer(Config.olivesLayerName);
        // The envelope query only gives bounding-box candidates, so each one is filtered again
        // below with an exact contains test.
        List<Feature> olivesCandites = oliveLayer.getFeatureCollectionWrapper()
                .query(selectRec.getGeometry().getEnvelopeInternal());

        for (Iterator i = olivesCandites.iterator(); i.hasNext();) {
            Feature olive = (Feature) i.next();
            OliveWrapper oliveWrapper = new OliveWrapper(olive);
            // Category matching ignores case, so "n" and "s" also qualify; the loop stops at the
            // first match.
            if(selectRec.getGeometry().contains(olive.getGeometry()) && (
                    oliveWrapper.getCatInicial().equalsIgnoreCase("N") ||
                    oliveWrapper.getCatInicial().equalsIgnoreCase("S"))) {
                return true;
            }
        }
        return false;
    }

    /*
     * Funcion que localiza un recinto
     */
    private Feature locateRec(Layer expLayer, Reference recReference) {
        // Linear scan over every feature of the layer, returning the first one whose five
        // reference fields all equal the given reference.
        Iterator<Feature> i = expLayer.getFeatureCollectionWrapper().iterator();
        while(i.hasNext()) {
            RecWrapper featAccess = new RecWrapper(i.next());
            Integer idProv = featAccess.getProv();
            Integer idMun = featAccess.getMun();
            Integer idPol = featAccess.getPol();
            Integer idParc = featAccess.getParc();
            Integer idRec = featAccess.getRec();
            //Ahora hacemos las comparaciones pertinentes
            if(idProv.equals(recReference.getProv()) && idMun.equals(recReference.getMun())
                    && idPol.equals(recReference.getPol()) && idParc.equals(recReference.getParc())
                    && idRec.equals(recReference.getRec())) {
                //Encontrado, devolvemos el recinto
                return featAccess.getFeature();
            }
        }
        //No encontrado, devolvemos null
        return null;
    }

    //Deja seleccionada unicamente la feature indicada de la capa
    private void selectRec(Layer selectedLayer, Feature selectedFeature) {
        // Clearing the selection first leaves the given feature as the only selected item.
        getTaskFrame().getLayerViewPanel().getSelectionManager().getFeatureSelection().unselectItems();
        getTaskFrame().getLayerViewPanel().getSelectionManager().getFeatureSelection().selectItems(
                selectedLayer, selectedFeature);
    }
}
