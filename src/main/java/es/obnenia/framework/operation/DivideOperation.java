package es.obnenia.framework.operation;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geom.PrecisionModel;
import com.vividsolutions.jts.operation.polygonize.Polygonizer;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureDatasetFactory;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerEventType;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import es.obnenia.framework.util.DivideUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Splits a polygon with the lines drawn on a layer. Lines it cannot attach to the outline or to
 * the islands are collected in listaLineasErroneas.
 */
public class DivideOperation extends OperationAbstract {

	private List<Geometry> listaLineasErroneas = new ArrayList<Geometry>();
	
	 private Layer capa;
	 
	 public DivideOperation(Layer layer) {
		this.capa = layer;
	}
	 
	/**
	 * Metodo que divide el poligono con las lineas trazadas en la capa
	 * @param poligono el poligono a dividir
	 * @param line no se utiliza
	 * @return geometriasFinales lista de poligonos resultantes de la division que quedan contenidos en el poligono
	 */
	@Override
	public List<Geometry> procesa(Geometry poligono, Geometry line) {
		Coordinate[] pointsIntersection = null;
		Coordinate[] outerPoints = null;
		Polygon polygon = null;
		LineString linea = null;
		Geometry geomTemp = null;
		Geometry linePoligono = null;
		List<LineString> listaIslas = new ArrayList<LineString>();
		List<Geometry> geometriasFinales = new ArrayList<Geometry>();

		//se obtienen las lineas trazadas
		Iterator<Feature> itLineas = lineasCapa(getCapa()).iterator();

		while (itLineas.hasNext()) {
			List<LineString> listaLineasInteriores = new ArrayList<LineString>();

			Feature featureLinea = itLineas.next();
			// Each drawn line is removed from the layer as it is processed, so the layer no longer
			// holds it afterwards. The loop walks the separate list from lineasCapa, so the
			// removal does not disturb the iteration.
			getCapa().getFeatureCollectionWrapper().getUltimateWrappee().remove(featureLinea);
			linea = (LineString) featureLinea.getGeometry();
			geomTemp = linea;

			outerPoints = DivideUtil.getOutterPoints(poligono, linea);

			// The line is trimmed by prepareLine only when it has points outside the polygon.
			// Otherwise the raw line is used as it is.
			if (outerPoints != null && outerPoints.length > 0) {
				// Obtengo los vertices intersectados entre el poligono y la
				// línea
				pointsIntersection = DivideUtil.getIntersectionPoints(poligono, linea);

				//insertamos vertices en el poligono
				if(!compartenVertices(((Polygon)poligono).getExteriorRing(), linea)) {
					poligono = DivideUtil.insertVertex(poligono, pointsIntersection);
				}

				geomTemp = DivideUtil.prepareLine(linea, pointsIntersection, outerPoints, poligono);
			}

			// A non-Polygon geometry, such as a MultiPolygon, fails this cast with
			// ClassCastException.
			polygon = (Polygon) poligono;
			if (linePoligono == null) {
				linePoligono = polygon.getExteriorRing();
			}


			//obtenemos la lista de las geometrias de las islas
			listaIslas.clear();
			for(int i=0; i<polygon.getNumInteriorRing(); i++) {
				LineString lineaInterior = (LineString) polygon.getInteriorRingN(i);
				listaIslas.add(lineaInterior);
			}

			//se obtienen los lineStrings que intersectan con la geometria
			for(int i=0; i<polygon.getNumInteriorRing(); i++) {
				LineString lineaInterior = (LineString) polygon.getInteriorRingN(i);

				if(geomTemp.intersects(lineaInterior)) {
					listaLineasInteriores.add(lineaInterior);
				}
			}

			//se comprueba si la linea puede unirse al contorno y a cada isla que toca
			Iterator<LineString> itLineasInteriores = listaLineasInteriores.iterator();
			// Records whether this line was already merged for an earlier island, so a later
			// island that rejects it can subtract it again.
			boolean lineaAnadida = false;


			while(itLineasInteriores.hasNext()) {
				LineString lineaInterior = itLineasInteriores.next();

				if (geomTemp.intersects(polygon) && geomTemp.intersects(lineaInterior)) {
					//Comprobamos si comparten vertices
					if(compartenVertices(polygon.getExteriorRing(), lineaInterior, geomTemp)) {
						linePoligono = linePoligono.union(lineaInterior);
						linePoligono = linePoligono.union(geomTemp);
						lineaAnadida = true;
					} else {
						setListaLineasErroneas(geomTemp);

						//si la linea ya la habiamos agregado la quitamos
						if(lineaAnadida) {
							linePoligono = linePoligono.difference(geomTemp);
						}
					}
				} 
			}

			//si no toca con ninguna isla
			if (listaLineasInteriores.size() == 0) {
				//Comprobamos que al menos toca al poligono
				if(compartenVertices(polygon.getExteriorRing(), geomTemp)) {
					linePoligono = linePoligono.union(geomTemp);
				} else {
					setListaLineasErroneas(geomTemp);
				}
			}
		}


		PrecisionModel model;

		if (linePoligono != null) {
			Polygonizer polygonizer = new Polygonizer();
			// Union of the lines nodes the linework, which the Polygonizer needs to close faces at
			// the crossing points.
			polygonizer.add(linePoligono);
			List<Geometry> geometrias = (List<Geometry>) polygonizer.getPolygons();

			model = new PrecisionModel();

			Iterator<Geometry> i = geometrias.iterator();

			while(i.hasNext()) {
				Geometry g = i.next();

				for(int j=0; j<listaIslas.size(); j++) {
					//se resta al poligono resultante del subrecintado la isla
					LinearRing ring = new LinearRing(listaIslas.get(j).getCoordinates(), model, 0);
					Polygon poligonoIsla = new Polygon(ring, model, 0);

					if(g.covers(poligonoIsla)) {
						g = g.difference(poligonoIsla);
					}

					// A piece lying inside an island is replaced by the island minus that piece.
					if(poligonoIsla.covers(g)) {
						g = poligonoIsla.difference(g);
					}
				}

				// Only pieces inside the polygon are returned. Faces closed outside it by the
				// lines are dropped, and the list is empty when nothing qualifies.
				if(poligono.covers(g)) {
					geometriasFinales.add(g);
				}
			}
		}

		return geometriasFinales;
	}
	
	/**
	 * Metodo que se utiliza ante el error de haber seleccionado mas de un poligono para subrecintar
	 * @param context contexto de la aplicacion
	 */
	public void errorSeleccion(PlugInContext context) {
		List<Feature> listaLineas = lineasCapa(this.getCapa());
		
		if (listaLineas.size() != 0) {
			int limpioLineas = JOptionPane.showConfirmDialog(context.getWorkbenchFrame(), 
					"Debe seleccionar un unico recinto a subrecintar. ¿Desea mantener las lineas trazadas?",
					"Selección incorrecta de recinto",
					JOptionPane.YES_NO_OPTION);
	
			// Answering "no" to keeping the lines deletes them.
			if(limpioLineas == JOptionPane.NO_OPTION) {
				for(int i=0; i<listaLineas.size(); i++) {
					this.getCapa().getFeatureCollectionWrapper().getUltimateWrappee().remove(listaLineas.get(i));
				}
	
				//refrescamos el cambio en el formulario de la capa eliminando las lineas trazadas
				this.getCapa().getLayerManager().fireLayerChanged(this.getCapa(), LayerEventType.VISIBILITY_CHANGED);
			}
		} else {
			JOptionPane.showMessageDialog(context.getWorkbenchFrame(), "Debe seleccionar un unico recinto a subrecintar.", "Selección incorrecta de recinto", JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	/**
	 * Función que dibuja los errores obtenidos del subrecintado
	 * @param context contexto de la aplicación
	 * @param listaLineasErroneas lista de las lineas erroneas
	 */
	public void capaErrores(PlugInContext context, List<Geometry> listaLineasErroneas) {
		JOptionPane.showMessageDialog(context.getWorkbenchFrame(), "Error al subrecintar. Linea no valida", "Error de subrecintado", JOptionPane.ERROR_MESSAGE);
								
		// The first error call creates the ERRORES category with its layer. Later calls append to
		// the existing LINEAS ERRONEAS layer.
		if(context.getWorkbenchContext().getLayerViewPanel().getLayerManager().getCategory("ERRORES") == null) {
			FeatureCollection featureCollectionErroneas = FeatureDatasetFactory.createFromGeometry(listaLineasErroneas);
			context.addLayer("ERRORES", "LINEAS ERRONEAS", featureCollectionErroneas);
		} else {
			FeatureCollection featureCollectionErroneas = FeatureDatasetFactory.createFromGeometry(listaLineasErroneas);
			Category cat = context.getWorkbenchContext().getLayerViewPanel().getLayerManager().getCategory("ERRORES");
			Layer layer = cat.getLayerManager().getLayer("LINEAS ERRONEAS");
			layer.getFeatureCollectionWrapper().addAll(featureCollectionErroneas.getFeatures());
		}
	}
	
	/**
	 * Metodo que obtiene las lineas que se han trazado sobre el poligono seleccionado
	 * @return lineas lista de lineas trazadas
	 */
	private List<Feature> lineasCapa(Layer capa) {
		// A new list is returned, so callers may remove features from the layer while iterating
		// it.
		List<Feature> lineas = new ArrayList<Feature>();

		Iterator<Feature> itFeature = capa
				.getFeatureCollectionWrapper().iterator();

		while (itFeature.hasNext()) {
			Feature feature = itFeature.next();

			if (feature.getGeometry() instanceof LineString) {
				lineas.add(feature);
			}
		}

		return lineas;
	}

	/**
	 * Metodo para comprobar si la linea que estas intersecando con el poligono tiene vertices en comun en ambas geometrias (para poder realizar la
	 * union de dichas geometrias y cortarlas)
	 *   
	 * @param linea lineas que se obtienen que se intersecan con el poligono
	 * @param poligono polígono original dibujado
	 * @return boolean indicando si comparten o no vertices en comun
	 */
	private boolean compartenVertices(Geometry poligono, Geometry linea) {
		// Returns true when the number of line coordinates equal to a distinct polygon vertex
		// matches the number of coordinates in their intersection. For example, a line whose two
		// end points sit on ring vertices gives 2 matches against a 2-point intersection, so the
		// result is true. If it crosses the ring between vertices, the intersection has a point
		// with no match, so the result is false.
		List<Coordinate> coordenadasPoligono = limpiaRepetidos(poligono.getCoordinates());
		Coordinate[] coordenadasLinea = linea.getCoordinates();
		int numeroCoincidenciasPoligono = poligono.intersection(linea).getCoordinates().length;
		int coincidencias = 0;
		
		for(int i=0; i<coordenadasLinea.length; i++) {
			for(int j=0; j<coordenadasPoligono.size(); j++) {
				if(coordenadasLinea[i].equals(coordenadasPoligono.get(j))) {
					coincidencias++;
				}
			}
		}
		
		if(coincidencias == numeroCoincidenciasPoligono) {
			return true;
		}
		
		return false;
	}
	
	private boolean compartenVertices(Geometry poligono, LineString lineaInterior, Geometry linea) {
		Coordinate[] coordenadasLinea = linea.getCoordinates();
		// Same count rule as the two-argument version, applied to both the outer ring and the
		// island; both must match.
		List<Coordinate> coordenadasLineaInterior = limpiaRepetidos(lineaInterior.getCoordinates());
		List<Coordinate> coordenadasPoligono = limpiaRepetidos(poligono.getCoordinates());
		int coincidenciasPoligono = 0;				
		int coincidenciasIsla = 0;
		int numeroCoincidenciasIsla = lineaInterior.intersection(linea).getCoordinates().length;
		int numeroCoincidenciasPoligono = poligono.intersection(linea).getCoordinates().length;
		

		for(int i=0; i<coordenadasLinea.length; i++) {
			for(int j=0; j<coordenadasPoligono.size(); j++) {
				if(coordenadasLinea[i].equals(coordenadasPoligono.get(j))) {
					coincidenciasPoligono++;
				}
			}
		}
		
		for(int i=0; i<coordenadasLinea.length; i++) {
			for(int j=0; j<coordenadasLineaInterior.size(); j++) {
				if(coordenadasLinea[i].equals(coordenadasLineaInterior.get(j))) {
					coincidenciasIsla++;
				}
			}
		}
		
		if(coincidenciasPoligono == numeroCoincidenciasPoligono && coincidenciasIsla == numeroCoincidenciasIsla) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Keeps the first occurrence of each coordinate in order, comparing x and y only. This drops a
	 * ring's closing point so it is not counted twice. An empty array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private List<Coordinate> limpiaRepetidos(Coordinate[] coordenadas) {
		boolean existe = false;
		List<Coordinate> resultado = new ArrayList<Coordinate>();
		
		resultado.add(coordenadas[0]);
		
		for(int i=1; i<coordenadas.length; i++) {
			Coordinate coord = coordenadas[i];
			
			for(int j=0; j<resultado.size(); j++) {
				if(coord.equals(resultado.get(j))) {
					existe = true;
				}
			}
			
			if(!existe) {
				resultado.add(coord);
			}
			
			existe = false;
		}
		
		return resultado;
	}
	
	public List<Geometry> getListaLineasErroneas() {
		return listaLineasErroneas;
	}

	public void setListaLineasErroneas(Geometry lineaErronea) {
		this.listaLineasErroneas.add(lineaErronea);
	}

	public Layer getCapa() {
		return capa;
	}

	public void setCapa(Layer capa) {
		this.capa = capa;
	}
}
