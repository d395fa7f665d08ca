package es.obnenia.framework.plugin;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureUtil;
import com.vividsolutions.jump.task.TaskMonitor;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.FeatureEventType;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerEventType;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.plugin.ThreadedPlugIn;
import com.vividsolutions.jump.workbench.ui.SelectionManager;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.operation.DivideOperation;
import es.obnenia.framework.plugin.model.RecWrapper;
import es.obnenia.framework.util.MathUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Esta clase se utiliza para gestionar la división de recintos.
 */
public class DivideGeometryPlugIn implements ThreadedPlugIn {

    /** Método execute de la interfaz PlugIn. */
    @Override
    public boolean execute(PlugInContext context) { return true; }

    /** Método run de la interfaz PlugIn. */
    @Override
    public void run(TaskMonitor monitor, PlugInContext context) throws Exception {
        SelectionManager selectionManager = context.getWorkbenchContext().getLayerViewPanel().getSelectionManager();
        Layer expLayer = context.getLayerManager().getLayer(Config.recLayerName);

        // Creamos objeto de tipo operation para poder acceder a métodos propios
        DivideOperation divideOperation = new DivideOperation(expLayer);

        // Si selección es distinta de 1 mostramos mensaje de error
        if(selectionManager.getSelectedItems(expLayer).size() != 1) {
            // execute always returns true, so this is the only guard against a wrong selection.
            // With zero or several selected items, the operation reports the error and stops
            // before anything in the layer changes.
            divideOperation.errorSeleccion(context);
            return;
        }

        // Obtenemos la geometría seleccionada como objeto de tipo RecWrapper
        Iterator<Feature> itFeature = selectionManager.getFeaturesWithSelectedItems(expLayer).iterator();
        // Exactly one item is selected at this point, so the first feature from the iterator is
        // the recinto being divided.
        RecWrapper feature = new RecWrapper(itFeature.next());
        Geometry geometry = feature.getFeature().getGeometry();

        // Solo se permite la selección de polígonos
        if (geometry instanceof Polygon) {
            Polygon poligono = (Polygon) geometry;
            List<Geometry> polygons = new ArrayList<>();
            polygons = divideOperation.procesa(poligono, null);

            // Creamos los nuevos recintos a partir de las geometrías resultantes
            List<Feature> features = new ArrayList<>();
            RecWrapper f;
            for (Geometry g : polygons) {
                // Each resulting piece becomes a new feature with the layer's schema. It inherits
                // the attributes of the divided recinto and then gets its own geometry data.
                f = new RecWrapper(FeatureUtil.toFeature(g, expLayer.getFeatureCollectionWrapper().getFeatureSchema()));
                es.obnenia.framework.util.FeatureUtil.copyRecData(feature, f);
                es.obnenia.framework.util.FeatureUtil.updateGeomData(f);
                features.add(f.getFeature());
            }

            // Indice de subrecinto del recinto seleccionado
            int indiceSubrecinto = Integer.valueOf(feature.getSubRecinto());

            // Queremos tener acceso al indice de subrecinto mayor para que los nuevos no coincidan con otros
            int indiceSubrecintoMayor = this.indiceMayorSubrecinto(indiceSubrecinto, expLayer, feature);

            // Ordenamos por área de mayor a menor
            features = this.ordenarSeleccion(features);

            // Completamos los sub-recintos del recinto seleccionado y continuamos con los siguientes hasta el menor
            List<Feature> featuresOrdenados = this.completarSubrecinto(features, indiceSubrecinto, indiceSubrecintoMayor);

            // Eliminamos el polígono seleccionado
            if(featuresOrdenados.size() > 0) {
                // The original is removed only when the division produced at least one piece, so
                // an empty result leaves it in place. Removal goes through the wrapper, as the new
                // pieces are added further down.
                expLayer.getFeatureCollectionWrapper().remove(feature.getFeature());
            }

            // Si hay líneas erróneas creamos una capa informativa
            List<Geometry> listaLineasErroneas = divideOperation.getListaLineasErroneas();
            // Lines the operation reports as erroneous are shown in their own layer. This does not
            // stop the division from being applied.
            if (listaLineasErroneas.size() > 0) {
                divideOperation.capaErrores(context, listaLineasErroneas);
            }

            // Actualizamos FeatureCollection
            FeatureCollection featureCollection = expLayer.getFeatureCollectionWrapper();
            featureCollection.addAll(featuresOrdenados);

            // Disparamos evento para que modifique la capa
            expLayer.getLayerManager().fireLayerChanged(expLayer, LayerEventType.VISIBILITY_CHANGED);
            expLayer.getLayerManager().fireFeaturesChanged(featuresOrdenados, FeatureEventType.ATTRIBUTES_MODIFIED, expLayer);

            // Seleccionamos la nueva geometría
            selectionManager.getFeatureSelection().selectItems(expLayer, featuresOrdenados);

            // Calculamos area y perimetro en los datos del recinto
            es.obnenia.framework.util.FeatureUtil.calculoAreaPerimetro(expLayer);
        } else {
            // Anything other than a Polygon, including a MultiPolygon, ends here and leaves the
            // layer unchanged.
            JOptionPane.showMessageDialog(context.getWorkbenchFrame(), "Debe seleccionar el recinto a subrecintar.", "Selección incorrecta de recinto", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    @Override
    public Icon getIcon() {
        // getResource returns null if the image is not on the classpath.
        return new ImageIcon(getClass().getResource("/es/obnenia/framework/ico/DividirRec.png"));
    }

    /**
     * Actualiza los nuevos subrecintos independientemente del número de geometrías cargadas.
     * @param features Lista de nuevos subrecintos ordenada por área de mayor a menor.
     * @param indiceSubrecinto Indice de subrecinto del recinto seleccionado
     * @param indiceSubrecintoMayor Mayor indice de subrecinto existente
     * @return Lista con los nuevos subrecintos numerados.
     */
    private List<Feature> completarSubrecinto(List<Feature> features, int indiceSubrecinto, int indiceSubrecintoMayor) {
        // The largest piece keeps the subrecinto of the selected recinto. Every other piece takes
        // the next number above the highest one already used. Example: selected 2, highest
        // existing 5, three pieces give 2, 6, 7.
        List<Feature> featuresOrdenados = new ArrayList<>();
        // Debe ser booleano para no modificar indiceSubrecinto al recorrer la lista (Es una copia que mantiene su valor)
        boolean cerrojo = true;

        for(Feature f : features) {
            RecWrapper rec = new RecWrapper(f);

            // No puede haber subrecinto = 0
            if(indiceSubrecinto == 0) {
                // An index of 0 is never assigned: it becomes 1, and a highest index of 0 also
                // becomes 1. With selected 0 and three pieces, the numbers are 1, 2, 3.
                indiceSubrecinto++;
                if (indiceSubrecintoMayor == 0) {
                    indiceSubrecintoMayor++;
                }
            }

            // Control para actualizar el indice
            if (cerrojo) {
                // Only the first feature, which is the largest after sorting, takes this branch.
                rec.setSubRecinto(indiceSubrecinto);
                cerrojo = false;
            } else {
                indiceSubrecintoMayor++;
                rec.setSubRecinto(indiceSubrecintoMayor);
            }
            featuresOrdenados.add(rec.getFeature());
        }

        return featuresOrdenados;
    }

    /**
     * Obtiene el mayor subrecinto (Evitamos que dos subrecintos compartan el mismo ID)
     * @param indiceSubrecinto Indice del subrecinto del recinto seleccionado
     * @param capa Capa a estudiar
     * @param featureRecinto Recinto original
     * @return Mayor indice de subrecinto existente.
     */
    private int indiceMayorSubrecinto(int indiceSubrecinto, Layer capa, RecWrapper featureRecinto){
        int indiceSubrecintoMayor = 0;

        // A selected index of 0 skips the scan and returns 0; completarSubrecinto then numbers
        // from 1.
        if (indiceSubrecinto != 0) {
            // Obtención de mayor subrecinto
            for (Iterator itFeatures = capa.getFeatureCollectionWrapper().getFeatures().iterator(); itFeatures.hasNext(); ) {
                RecWrapper f = new RecWrapper((Feature) itFeatures.next());
                // The scan covers every feature sharing prov, mun, pol, parc and rec, including
                // the selected recinto itself.
                if(f.getProv() == featureRecinto.getProv()
                        && f.getMun() == featureRecinto.getMun()
                        && f.getPol() == featureRecinto.getPol()
                        && f.getParc() == featureRecinto.getParc()
                        && f.getRec() == featureRecinto.getRec()) {
                    if (indiceSubrecintoMayor < f.getSubRecinto()) {
                        indiceSubrecintoMayor = f.getSubRecinto();
                    }
                }
            }
        }

        return indiceSubrecintoMayor;
    }

    /**
     * Ordena la lista de poligonos por área, se aplica el algoritmo de ordenación por selección
     * @param poligonos Nueva lista de geometrías a ordenar obtenida tras la división.
     * @return Lista con los nuevos poligonos ordenada por área de mayor a menor.
     */
    private List<Feature> ordenarSeleccion(List<Feature> poligonos) {
        int tamanioLista = poligonos.size();
        Feature g[] = new Feature[tamanioLista];
        for (int i=0; i < tamanioLista; i++) {
            g[i] = poligonos.get(i);
        }

        int i,j;
        int pos_min = 0;
        Feature tmp;
        // This is a selection sort that moves the largest remaining area to the front on each
        // pass, giving descending order. Lists of zero or one element come back unchanged.
        for (i=0;i<tamanioLista-1;i++)
        {
            pos_min=i;
            for (j=i+1;j<tamanioLista;j++) {
                if (g[j].getGeometry().getArea() > g[pos_min].getGeometry().getArea()) {
                    pos_min = j;
                }
            }
            tmp=g[i];
            g[i]=g[pos_min];
            g[pos_min]=tmp;
        }
        // Arrays.asList returns a fixed-size list backed by the array: elements can be read or
        // replaced but not added or removed.
        List<Feature> listaOrdenada = Arrays.asList(g);
        return listaOrdenada;
    }

    @Override
    public String getName() {
            return "División de geometrías";
    }

    @Override
    public void initialize(PlugInContext context) throws Exception {
            throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Actualiza los valores de área, perímetro y coordenadas del punto interior en un recinto
     * @param target Recinto a actualizar
     */
    private void updateGeomData(RecWrapper target){
        target.setArea(MathUtil.redondear(target.getFeature().getGeometry().getArea(), 2));
        target.setPerimetro(MathUtil.redondear(((Polygon)target.getFeature().getGeometry()).getExteriorRing().getLength(), 2));
        Point label = ((target.getFeature().getGeometry()).getInteriorPoint());
        target.setXEtq(label.getX());
        target.setYEtq(label.getY());
    }

    /**
     * Only an active task window is required to enable the tool; the selection is checked inside
     * run.
     */
    public static MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {
        EnableCheckFactory checkFactory = new EnableCheckFactory(workbenchContext);

        return new MultiEnableCheck()
                .add(checkFactory.createTaskWindowMustBeActiveCheck())
        ;
    }
}
