/*
 * Splits the single selected feature of the layer named by Config.recLayerName along a line of
 * coordinates entered in a GPS dialog. The line's end points are moved onto the nearest boundary
 * segments, the line is stored as a feature, and those points are inserted as vertices so
 * DivideOperation can cut the polygon. Pieces covered by the original polygon inherit its data,
 * are sorted by area and given subrecinto numbers before replacing the original feature. execute
 * only returns true, so all work happens in run.
 */
package es.obnenia.framework.plugin;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureUtil;
import com.vividsolutions.jump.task.TaskMonitor;
import com.vividsolutions.jump.util.CoordinateArrays;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.FeatureEventType;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerEventType;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.plugin.ThreadedPlugIn;
import com.vividsolutions.jump.workbench.ui.GeometryEditor;
import com.vividsolutions.jump.workbench.ui.SelectionManager;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.operation.DivideOperation;
import es.obnenia.framework.plugin.model.RecWrapper;
import es.obnenia.framework.plugin.view.DivideByGPSDialog;
import es.obnenia.framework.plugin.view.ViewFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class DivideByGPSGeometryPlugIn implements ThreadedPlugIn {

    /**
     * Returning true on every call lets the workbench go on to run, where the selection is
     * validated.
     */
    public boolean execute(PlugInContext context) {
        return true;
    }

    public void run(TaskMonitor monitor, PlugInContext context) throws Exception {
        SelectionManager selectionManager = context.getWorkbenchContext().getLayerViewPanel().getSelectionManager();
        Layer expLayer = context.getLayerManager().getLayer(Config.recLayerName);
        
        DivideOperation divideOperation = new DivideOperation(expLayer);

        // Exactly one selected item on the layer is required; otherwise DivideOperation reports
        // the selection error and nothing changes.
        if (selectionManager.getSelectedItems(expLayer).size() != 1) {   
        	divideOperation.errorSeleccion(context);
        	return;
        }

		DivideByGPSDialog dialog = ViewFactory.getInstance().getDivideByGPSDialog();

		if (dialog.getController().isOkPressed()){
            // The dialog's coordinates are copied in order into an array, since the JTS line
            // factory and the end-point handling below work on arrays.
            Coordinate[] coordenadas = new Coordinate[dialog.getCoordinates().size()];
            int j =0;
            for (Coordinate coordinate : dialog.getCoordinates()) {
				coordenadas[j]=coordinate;                	
				j++;
            }
            Iterator<Feature> itFeature = selectionManager.getFeaturesWithSelectedItems(expLayer).iterator();
            RecWrapper feature = new RecWrapper(itFeature.next());

            Geometry geometry = feature.getFeature().getGeometry();
            Geometry linea;

            //Creo la linea con las coordenadas
            GeometryFactory geometryFactory = new GeometryFactory();
            
            linea = geometryFactory.createLineString(coordenadas);
            
            //Obtengo el segmento más cercano al primer y último punto de la línea
            LineSegment closesSegment1 = getClosestSegment(coordenadas[0], geometry);
            // For a line with a single coordinate, first and last are the same point and both
            // lookups use it.
            LineSegment closesSegment2 = getClosestSegment(coordenadas[coordenadas.length-1],geometry);

            //Obtengo las proyecciones del primer y ultimo punto sobre los segmentos más cercanos
            coordenadas[0]=closesSegment1.project(coordenadas[0]);
            // JTS projects onto the infinite line through the segment, so a GPS point beside a
            // boundary edge lands on that edge's line, possibly beyond its end points.
            coordenadas[coordenadas.length-1]=closesSegment2.project(coordenadas[coordenadas.length-1]);
            linea = geometryFactory.createLineString(coordenadas);           
            // The line is added to the same layer as a separate feature, built with the layer's
            // schema.
            BasicFeature lineaFeature = new BasicFeature(expLayer.getFeatureCollectionWrapper().getFeatureSchema());
            RecWrapper lineaWrapper = new RecWrapper(lineaFeature);
            lineaWrapper.getFeature().setGeometry(linea);
            expLayer.getFeatureCollectionWrapper().add(lineaWrapper.getFeature());

            //Inserto los nuevos vértices en la geometría del recinto
            GeometryEditor geometryEditor = new GeometryEditor();
            // Each projected end point is inserted between the end points of its closest segment,
            // so the boundary gains vertices exactly where the line meets it.
            geometry=geometryEditor.insertVertex(geometry, closesSegment1.p0,closesSegment1.p1, coordenadas[0]);
            geometry=geometryEditor.insertVertex(geometry, closesSegment2.p0,closesSegment2.p1, coordenadas[coordenadas.length-1]);
            
            feature.getFeature().setGeometry(geometry);
            
            if(geometry instanceof Polygon) {    
            	Polygon poligono = (Polygon)  geometry;            	
            	
            	List<Geometry> polygons = new ArrayList<Geometry>();
            	// Only a single Polygon is divided; for any other geometry run ends after the
            	// vertices are inserted and the line feature is added.
            	polygons = divideOperation.procesa(poligono, null);
                
            	List<Feature> features = new ArrayList<Feature>();
            	
                Iterator<Geometry> itPolygons = polygons.iterator();
                while (itPolygons.hasNext()) {
                    Geometry g = itPolygons.next();                    
                    // Pieces not covered by the original polygon are dropped; kept pieces get the
                    // original's record data and recalculated geometry data.
                    if (poligono.covers(g)) {
                    	RecWrapper f = new RecWrapper(FeatureUtil.toFeature(g, expLayer.getFeatureCollectionWrapper().getFeatureSchema()));
                        es.obnenia.framework.util.FeatureUtil.copyRecData(feature, f);
                        es.obnenia.framework.util.FeatureUtil.updateGeomData(f);
                        features.add(f.getFeature());
                    }
                    
                }
                // Example: original subrecinto 2, highest subrecinto of the same record in the
                // layer 4, three pieces: the largest keeps 2 and the others get 5 and 6.
                int indiceSubrecinto = Integer.valueOf(feature.getSubRecinto());
                int indiceSubrecintoMayor = indiceMayorSubrecinto(indiceSubrecinto, expLayer, feature);
                features = ordenarSeleccion(features);
                List<Feature> featuresOrdenados = completarSubrecinto(features, indiceSubrecinto, indiceSubrecintoMayor);
                
                // The original feature is removed only when at least one piece was kept, so with
                // no kept pieces it stays in the layer.
                if (featuresOrdenados.size() > 0){
                	expLayer.getFeatureCollectionWrapper().getUltimateWrappee().remove(feature.getFeature());                	
                }
                
             // Creación de capa de información de errores
                List<Geometry> listaLineasErroneas = divideOperation.getListaLineasErroneas();
                if (listaLineasErroneas.size() > 0){
                	divideOperation.capaErrores(context, listaLineasErroneas);
                }
                
                // Pieces are added after the original is removed, then layer and feature events
                // are fired, the new pieces selected, and area and perimeter recalculated over the
                // layer.
                FeatureCollection featureCollection = expLayer.getFeatureCollectionWrapper();
                featureCollection.addAll(featuresOrdenados);
                
                expLayer.getLayerManager().fireLayerChanged(expLayer, LayerEventType.VISIBILITY_CHANGED);     
                expLayer.getLayerManager().fireFeaturesChanged(featuresOrdenados, FeatureEventType.ATTRIBUTES_MODIFIED, expLayer);
                
                selectionManager.getFeatureSelection().selectItems(expLayer, featuresOrdenados);
                es.obnenia.framework.util.FeatureUtil.calculoAreaPerimetro(expLayer);
            } 
        }
    }
    
    
    /**
     * Walks every coordinate sequence of the geometry, polygon holes included, and keeps the
     * segment with the smallest distance to target; on a tie the earlier segment wins because the
     * comparison is strict. A segment is only found if closer than 999999999, and a geometry with
     * no segments yields null. Example: for the square from (0,0) to (10,10) and target (5,-1),
     * the bottom edge at distance 1 is returned.
     */
    private LineSegment getClosestSegment(Coordinate target, Geometry geometry) {
		LineSegment closest=null;
		double minDistance = 999999999;
		List coordArrays = CoordinateArrays.toCoordinateArrays(geometry, false);
		Coordinate[] coordinates;
		LineSegment candidate;
	
//		Obtener array de coordenadas de la geometría pasada como parámetro

		Iterator i = coordArrays.iterator();
		while (i.hasNext()) {
			coordinates = (Coordinate[]) i.next();
//			recorrer el array de coordenada para obtener todos los segmentos
			for (int j = 1; j < coordinates.length; j++) {
				candidate=new LineSegment(coordinates[j-1], coordinates[j]);
//				guarda el segmento más cercano
				if (candidate.distance(target)<minDistance){
					closest=candidate;
					minDistance = candidate.distance(target);
				}	
			}
		}
		return closest;
	}

	private List<Feature> completarSubrecinto(List<Feature> features, int indiceSubrecinto, int indiceSubrecintoMayor) {
        List<Feature> featuresOrdenados = new ArrayList<Feature>();
        boolean cerrojo = true;
        Iterator<Feature> i = features.iterator();
        while(i.hasNext()){
        	RecWrapper f = new RecWrapper(i.next());
            // A record without a subrecinto (0) is numbered from 1; its highest index is 0 too,
            // since indiceMayorSubrecinto skips the scan, so it is raised to 1 and the other
            // pieces get 2, 3 and so on. This branch can only fire on the first pass.
            if(indiceSubrecinto == 0){ //si es cero hay que ponerle un subrecinto
            	indiceSubrecinto++; //el primer poligono debe tener 1
            	if(indiceSubrecintoMayor == 0){ //si es 0 es la primera vez
            		indiceSubrecintoMayor++;
            	}
            }
            // The first feature, the largest after ordenarSeleccion, keeps the original number;
            // each later one takes the next number after the running highest.
            if (cerrojo){ //la primera coincide con la cogida en la selección
            	f.setSubRecinto(indiceSubrecinto);
            	cerrojo = false;
            }else{ //el resto aumenta el valor segun el contador anterior
            	indiceSubrecintoMayor++;
            	f.setSubRecinto(indiceSubrecintoMayor);
            }
          featuresOrdenados.add(f.getFeature());
        }
        return featuresOrdenados;
    }
    
	/**
	 * Returns the highest subrecinto among layer features whose prov, mun, pol, parc and rec all
	 * equal those of featureRecinto, itself included since it is still in the layer; it returns 0
	 * without scanning when indiceSubrecinto is 0.
	 */
	private int indiceMayorSubrecinto(int indiceSubrecinto, Layer capa, RecWrapper featureRecinto) {
        int indiceSubrecintoMayor = 0;
        if (indiceSubrecinto != 0) { //si no es 0 entramos a mirar
            Iterator<Feature> itFeatures = capa.getFeatureCollectionWrapper().getFeatures().iterator();
            while (itFeatures.hasNext()) {
                RecWrapper f = new RecWrapper(itFeatures.next());
                if (f.getProv() == featureRecinto.getProv() && f.getMun() == featureRecinto.getMun() &&
                		f.getPol() == featureRecinto.getPol() && f.getParc() == featureRecinto.getParc() && 
                		f.getRec() == featureRecinto.getRec()) { //si son del mismo recinto
                    if (indiceSubrecintoMayor < f.getSubRecinto()) { //si el indice es mayor se copia
                        indiceSubrecintoMayor = f.getSubRecinto();
                    }
                }
            }
        }         
        return indiceSubrecintoMayor;
    }
	
	/**
     * Ordena los poligonos de mayor a menor
     * @param poligonos
     * @return List<Feature> ordenada
     */
    private List<Feature> ordenarSeleccion(List<Feature> poligonos) {
    	int pos_min=0;
    	int size = poligonos.size();
    	Feature [] g = new Feature[size];
    	
    	for (int i = 0 ; i < size; i++){
    		g[i] = (Feature) poligonos.get(i);
    	}
        // Selection sort: each pass moves the largest remaining area to position i, giving
        // descending order; areas 2, 5, 3 become 5, 3, 2.
        for (int i = 0; i < size - 1; i++) {
          pos_min = i;
          for (int j = i + 1; j < size; j++) {
            if (g[j].getGeometry().getArea() > g[pos_min].getGeometry().getArea())
              pos_min = j;
          }
          Feature tmp = g[i];
          g[i] = g[pos_min];
          g[pos_min] = tmp;
        }
    	
        // Arrays.asList returns a fixed-size list backed by the array, which callers here only
        // iterate.
        List<Feature> listaOrdenada = Arrays.asList(g);
    	
        return listaOrdenada;
    }
    
    public String getName() {
        return "GPS";
    }
    
    public void initialize(PlugInContext context) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public static MultiEnableCheck createEnableCheck(
            WorkbenchContext workbenchContext) {
        EnableCheckFactory checkFactory = new EnableCheckFactory(
                workbenchContext);
        // Only an active task window is required here; the one-item selection rule is checked in
        // run.
        return new MultiEnableCheck().add(checkFactory
                .createTaskWindowMustBeActiveCheck());
    }
}
