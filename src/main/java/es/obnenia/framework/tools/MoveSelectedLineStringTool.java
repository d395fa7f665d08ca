package es.obnenia.framework.tools;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateFilter;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.operation.polygonize.Polygonizer;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.geom.CoordUtil;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.ui.EditTransaction;
import com.vividsolutions.jump.workbench.ui.GUIUtil;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.cursortool.DragTool;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.plugin.view.DivideDialog;
import es.obnenia.framework.plugin.view.ViewFactory;
import es.obnenia.framework.util.DivideUtil;
import es.obnenia.framework.util.FeatureUtil;

import java.awt.BasicStroke;
import java.awt.Cursor;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

/**
 * Class Desplaza la línea seleccionada y calcula los subrecintos
 * resultantes de dividir el recinto seleccionado con dicha línea.
 */

 public class MoveSelectedLineStringTool extends DragTool {
   
  
	 
	 // Atributos
     private EnableCheckFactory checkFactory;
     private Shape selectedFeaturesShape;
     private GeometryFactory geometryFactory = new GeometryFactory();
     private List verticesToSnap = null;
     private DivideDialog divideDialog = null;
     private List<Geometry> lstLineString = null;
     private List<Feature> lstFeature = null;
     private Geometry lineMaster = null;
     private Geometry recinto = null;
     private Geometry geomLineMaster = null;
     /**
      * Set only by a full checkSelectedGeom. calculateSubRecintos clones it, so it must be set
      * before that runs.
      */
     private Geometry geomRecinto = null;
     /**
      * True means the next checkSelectedGeom runs the full type checks. activate clears it after
      * success and deactivate restores it.
      */
     private Boolean isActive = true;
     /**
      * Set by activate when validation fails; it blocks gestureFinished from moving anything.
      */
     private Boolean warning = false;
     private String messageWarning = "";
     
    /**
     * Constructor por defecto
     * @param checkFactory Parámetro que permite realizar distintas validaciones
     */
    public MoveSelectedLineStringTool(EnableCheckFactory checkFactory) {
         this.checkFactory = checkFactory;
        
         setStroke(new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0,
                new float[] {3, 3}, 0));
         allowSnapping();
         
     }
    	
    /**
     * Desplaza el objeto al soltar el clic del mouse y además genera las geometrías
     * derivadas de la división siempre y cuando se asegure que dichas cortes son válidos.
     */
     protected void gestureFinished() throws Exception {
    	 	
		// If activation failed validation, every gesture only repeats the stored warning and
		// nothing is moved.
		if (warning) {
			getPanel().getContext().warnUser(messageWarning);
			return;
		}
		else {
		
	         reportNothingToUndoYet();	        
	         Coordinate displacement = CoordUtil.subtract(getModelDestination(), getModelSource());
	         ArrayList transactions = new ArrayList();
	        
	         		        
	         Iterator i = getPanel().getSelectionManager().getLayersWithSelectedItems().iterator();
	        	         	         
	         while (i.hasNext()) {
	             Layer layerWithSelectedItems = (Layer) i.next();
	            	                         
	             transactions.add(createTransaction(layerWithSelectedItems, displacement));
	             
	         }
	                  
	         // The line must still cut the recinto at its new position before anything is
	         // committed.
	         Geometry movedLine = (Geometry) ((Geometry) DivideUtil.getSelectedLineString(getPanel()
	        		 .getSelectionManager().getSelectedItems()).get(0)).clone();
	         move(movedLine, displacement);
	         Coordinate[] ptosMovedLine = DivideUtil.getIntersectionPoints(movedLine, this.geomRecinto);
	         if (ptosMovedLine == null || ptosMovedLine.length < 2) {
	        	 messageWarning = "La línea no divide al recinto seleccionado.";
	        	 getPanel().getContext().warnUser(messageWarning);
	        	 return;
	         }
	         
	         // All layer transactions are committed before the sub-areas are computed, so the
	         // computation sees the line at its new position.
	         EditTransaction.commit(transactions);
	         Map<Integer, Geometry> lstSubRecintos = calculateSubRecintos(getPanel().getSelectionManager()
	    			.getSelectedItems());
	         
	         divideDialog.iniRecTable(lstSubRecintos);
	         
	         //validaciones      		
	         if (!checkSelectedGeom(getPanel(), isActive)) {
	         	return;
	         }	        	                        	         
		}
     }
     
     /**
      * Desplaza el objeto a la nueva posición
      *
      * @param layer Capa transaccional
      * @param displacement Delta en los ejes X e Y
      */
     private EditTransaction createTransaction(Layer layer, final Coordinate displacement) {
    	
    	 
         EditTransaction transaction = EditTransaction.createTransactionOnSelection(

             new EditTransaction.SelectionEditor() {
                 // Only LineString items are moved; selected polygons stay put. The line is
                 // changed in place, so the containing geometry is returned as it is.
                 public Geometry edit(Geometry geometryWithSelectedItems, Collection selectedItems) {
                     for (Iterator j = selectedItems.iterator(); j.hasNext();) {
                         Geometry item = (Geometry) j.next();
                         
                         /*Se desplaza sólo la línea seleccionada*/
                         if (item instanceof LineString) {
                        	 move(item, displacement);
                             
                         }

                     }
                     return geometryWithSelectedItems;
                 }
             },

             getPanel(), 
             getPanel().getContext(),
             getName(), 
             layer, 
             isRollingBackInvalidEdits(), 
             false);
        
         return transaction;
     }

     /**
      * Desplaza una geometría
      * @param geometry Objeto
      * @param displacement Delta en los ejes X e Y
      */
     private void move(Geometry geometry, final Coordinate displacement) {
         geometry.apply(new CoordinateFilter() {
             public void filter(Coordinate coordinate) {
                 coordinate.setCoordinate(CoordUtil.add(coordinate, displacement));
             }
         });
     }

     /**
      * Retorna el cursor del mouse
      */
     public Cursor getCursor() {
         return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
     }

     /**
      * Retorna el icono que representa esta operación
      */
     public Icon getIcon() {
         return IconLoader.icon("Move.gif");
     }

     /**
      * Retorna el Nombre de la herramienta 
      */
     public String getName() {
         return "Desplazar polilínea calculando el área subyacente";
     }

     /**
      * Captura el evento del clic del mouse
      */
     public void mousePressed(MouseEvent e) {
         try {
             // A drag starts only with at least one selected item on editable layers.
             if (!check(
                     checkFactory.createAtLeastNItemsMustBeSelectedCheck(
                         1))) {
                 return;
             }

             if (!check(checkFactory.createSelectedItemsLayersMustBeEditableCheck())) {
                 return;
             }

             // Clears the snap vertex cache so it is rebuilt from the current selection and
             // viewport.
             verticesToSnap = null;
             selectedFeaturesShape = createSelectedItemsShape();
             // The superclass records the source point here.
             super.mousePressed(e); //Important to set source point.
         } catch (Throwable t) {
             getPanel().getContext().handleThrowable(t);
         }
     }
     
     /**
      * Retorna los vértices de los objetos seleccionados visibles en la vista
      */
     private Collection verticesToSnap() {
         Envelope viewportEnvelope = getPanel().getViewport()
                                               .getEnvelopeInModelCoordinates();

         if (verticesToSnap == null) {
             verticesToSnap = new ArrayList();

             for (Iterator i = getPanel().getSelectionManager().getSelectedItems()
                                         .iterator(); i.hasNext();) {
                 Geometry selectedItem = (Geometry) i.next();
                 Coordinate[] coordinates = selectedItem.getCoordinates();

                 for (int j = 0; j < coordinates.length; j++) {
                     if (viewportEnvelope.contains(coordinates[j])) {
                         verticesToSnap.add(coordinates[j]);
                     }
                 }
             }

             // Caps the snap candidates. A list longer than 100 is shuffled and cut to subList(0,
             // 99), which keeps a random 99 vertices; exactly 100 are kept whole.
             if (verticesToSnap.size() > 100) {
                 Collections.shuffle(verticesToSnap);
                 verticesToSnap = verticesToSnap.subList(0, 99);
             }
         }

         return verticesToSnap;
     }

     /**
      * Crea una figura con las líneas seleccionadas
      * @throws NoninvertibleTransformException
      */
     private Shape createSelectedItemsShape() throws NoninvertibleTransformException {
         Geometry geometry = null;
         // Copied because shuffling would otherwise reorder the selection manager's own
         // collection.
         List itemsSelected = new ArrayList(getPanel().getSelectionManager().getSelectedItems());
         List itemsToRender = new ArrayList();

         // Sampling happens before the LineString filter, so fewer than 99 lines may be drawn.
         if (itemsSelected.size() > 100) {
             Collections.shuffle(itemsSelected);
             itemsSelected = itemsSelected.subList(0, 99);
         }

         for (Iterator it = itemsSelected.iterator(); it.hasNext();) {
             geometry = (Geometry) it.next();
            
             // Only lines are drawn in the drag preview, matching what the edit actually moves.
             if (geometry instanceof LineString) {
            	
            	 itemsToRender.add(geometry);
            	         	 
             }            
         }
         
         GeometryCollection gc = geometryFactory.createGeometryCollection(
                 (Geometry[]) itemsToRender.toArray(new Geometry[0]));
         
         return getPanel().getJava2DConverter().toShape(gc);
     }

     /**
      * Traslada la figura según el desplazamiento del mouse
      * @throws Exception
      */
     protected Shape getShape() throws Exception {
         AffineTransform transform = new AffineTransform();
         // Shifts by the view delta. Example: source (10,20) and destination (15,18) translate by
         // (5,-2).
         transform.translate(getViewDestination().getX() - getViewSource().getX(),
             getViewDestination().getY() - getViewSource().getY());

         return transform.createTransformedShape(selectedFeaturesShape);
     }

     /**
      * Define las coordenadas destino
      * @param modelDestination Coordenadas de destino
      */
     protected void setModelDestination(Coordinate modelDestination) {
             
    	 
         // Tries each cached vertex and keeps the first one whose shifted position snaps. Example:
         // source (0,0), vertex (2,1), raw destination (5,5) gives a candidate of (7,6). If that
         // snaps to (7.2,6), modelDestination becomes (5.2,5).
         for (Iterator i = verticesToSnap().iterator(); i.hasNext();) {
             Coordinate vertex = (Coordinate) i.next();
             Coordinate displacement = CoordUtil.subtract(vertex, getModelSource());
             Coordinate snapPoint = snap(CoordUtil.add(modelDestination, displacement));

             if (getSnapManager().wasSnapCoordinateFound()) {
                 //Set the modelDestination so that the vertex to snap lands on the snap point.
                 this.modelDestination = CoordUtil.subtract(snapPoint, displacement);
                 
                 return;
             }
         }

         // No vertex snapped, so the raw destination is used.
         this.modelDestination = modelDestination;
     }
     
     /**
      * Activa la herramienta
      * @param layerViewPanel Layer activo
      */
     @Override
     public void activate(LayerViewPanel layerViewPanel) {
    	 
    	 super.activate(layerViewPanel);
    	 
    	 if (!checkSelectedGeom(layerViewPanel, isActive)) {
    		 warning = true;
    		 return;
         }
    	 else {
    		 
    		 warning = false;    		 
    	 }
    	 
    	 // After the first successful full check, later checks in gestureFinished take the reduced
    	 // path. That path reuses geomRecinto instead of reading the polygon from the selection.
    	 isActive = false;
    	 
    	 lstLineString = DivideUtil.getSelectedLineString(layerViewPanel.getSelectionManager()
    			.getSelectedItems());
    	 
    	 // Read once per activation; deactivate clears it.
    	 if (this.lstFeature == null)
    		 this.lstFeature  = DivideUtil.getSelectedFeatureRecinto(layerViewPanel.getSelectionManager()
    				.getFeaturesWithSelectedItems());
    	
    	 // Deselects the enclosing recinto features in the recinto layer so later steps see only
    	 // the line as selected. From here on the polygon is held only in geomRecinto, which
    	 // calculateSubRecintos and the reduced check rely on.
    	 layerViewPanel.getSelectionManager().unselectItems(
    			 layerViewPanel.getLayerManager().getLayer(Config.recLayerName), lstFeature);
    	 
    	 divideDialog = ViewFactory.getInstance().getDivideDialog(layerViewPanel);
    	 
    	 
 		GUIUtil.setLocation(divideDialog,
				new GUIUtil.Location(20, true, 20, true), getWorkbench()
						.getFrame().getDesktopPane());
 		divideDialog.setVisible(true);
    	 
   	   	// Fills the sub-area table for the line's starting position, before any drag.
   	   	Map<Integer, Geometry> lstSubRecintos = calculateSubRecintos(getPanel().getSelectionManager()
    					.getSelectedItems());
         
         divideDialog.iniRecTable(lstSubRecintos);
    
     }
     
     /**
      * Desactiva la herramienta
      */
     public void deactivate() {  	 
    	
    	 super.deactivate();
    	 
    	 if (divideDialog != null) {
    		 divideDialog.setVisible(false);
    	 }
    	 
    	 // Resets all per-activation state so the next activation validates from scratch.
    	 lstLineString = null;    	
    	 lstFeature = null;
    	 geomLineMaster = null;
    	 geomRecinto = null;
    	 lineMaster = null;
    	 recinto = null;
    	 isActive = true;
    	 warning = false;
    	 messageWarning = "";
     }
     
     /**
      * Obtiene una lista de Features en base a las geometrías seleccionadas. 
      * 
      * @param colLineStringSelected Colección de Geometrías seleccionadas.
      * @return lstSubRecintos Mapa con la representación de las geometrías nuevas generada al dibujar la polilínea.
      */
     private Map<Integer, Geometry> calculateSubRecintos(Collection colLineStringSelected) {
    	
    	// Variables locales
    	Coordinate[] pointsIntersection = null;
 		Coordinate[] outerPoints = null;
 		Map<Integer, Geometry> lstGeomFinal = null;
 		
 		// Obtengo las geometrías seleccionadas.
 		lstLineString = DivideUtil.getSelectedLineString(colLineStringSelected);
 		
     	// Se obtiene la línea maestra.
     	lineMaster = (Geometry) lstLineString.get(0).clone();
     	
     	// Se obtiene el recinto seleccionado.   	 
     	recinto = (Geometry) geomRecinto.clone();
 		
 		// Any recinto that is not a Polygon leaves the result null.
 		if (recinto instanceof Polygon) {
    		
    		// Intersection and outer points are taken from the unmodified polygon, before
    		// insertVertex adds the cut points as vertices.
    		pointsIntersection = DivideUtil.getIntersectionPoints(recinto, lineMaster);
    		outerPoints = DivideUtil.getOutterPoints(recinto, lineMaster);
    		
    		recinto = DivideUtil.insertVertex(recinto, pointsIntersection);
    		
    		lineMaster = DivideUtil.prepareLine((LineString) lineMaster,
    				pointsIntersection, outerPoints, recinto);
    		
    		// Polygons with interior rings take the island-aware division.
    		if (((Polygon) recinto).getNumInteriorRing() > 0)
    			lstGeomFinal = DivideUtil.applyDivisionWithIsland(recinto, lineMaster);				
    		else
    			lstGeomFinal = DivideUtil.applyDivision(recinto, lineMaster);
				
    	} 
 		
 		return lstGeomFinal;
     }
     
     /**
 	 * Valida que el usuario halla seleccionado el recinto y la línea maestra
 	 * 
 	 * @param layerViewPanel Layer activo
 	 * @param applyValidation Para indicar si debe realizar todas las validaciones  
 	 * @return result True, si no hay errores; False, caso contrario
 	 */
    private boolean checkSelectedGeom(LayerViewPanel layerViewPanel, boolean applyValidation) {
 		boolean result = true;
 		Collection<Geometry> colGeom = null;
 		List<Geometry> lstRecintos = new ArrayList<Geometry>();
 		Geometry geom = null;
 		
 		boolean isLine = false;
 		boolean isRecinto = false;
 		
 		colGeom = layerViewPanel.getSelectionManager().getSelectedItems();
 				 		
 		if (applyValidation) {

 			// Requires exactly one LineString and one polygon that encloses all other selected
 			// polygons.
 			if (!checkGeometryType(colGeom)) {
 				messageWarning = "Debe seleccionar un recinto y la línea que lo divide";
     			layerViewPanel.getContext().warnUser(messageWarning);
     			return false;
     		}
 			
 			for (Iterator it = colGeom.iterator(); it.hasNext();) {
				geom = (Geometry) it.next();
				if (geom instanceof LineString) {
					isLine = true;
					this.geomLineMaster = geom;
				}
				else if (geom instanceof Polygon) {
					lstRecintos.add(geom);
				}
			}
 			
 			geom = checkSelectedOnePolygon(lstRecintos);
 			
 			if (geom != null) {
 				isRecinto = true;
 				this.geomRecinto = geom;
 			}
 				
 			if (!isLine || !isRecinto) {
 				messageWarning = "Debe seleccionar un recinto y la línea que lo divide";
     			layerViewPanel.getContext().warnUser(messageWarning);
     			return false;
 			}
 			
 			// The line must match a feature of the recinto layer.
 			Layer layerRec = layerViewPanel.getLayerManager().getLayer(Config.recLayerName);
            com.vividsolutions.jump.feature.Feature feat = FeatureUtil.
            	getFeatureOfPolygon(layerRec.getFeatureCollectionWrapper(), 
            			this.geomLineMaster);
            
            if (feat == null) {
            	messageWarning = "La línea no pertenece a la capa " + Config.recLayerName;
     			layerViewPanel.getContext().warnUser(messageWarning);
     			return false;
            }
 		}
 		else {
 			// Se obtiene la geometria de la línea.
 	 		lstLineString = DivideUtil.getSelectedLineString(colGeom);
 	 		this.geomLineMaster = lstLineString.get(0);
 		}
 		
 		// At least two intersection points are needed to cut. A single touching point, or none,
 		// fails.
 		Coordinate []ptoInterseccion = DivideUtil.getIntersectionPoints(this.geomLineMaster,
 				this.geomRecinto); 			
		if (ptoInterseccion == null ||
			ptoInterseccion.length < 2) {
			messageWarning = "La línea no divide al recinto seleccionado.";
			layerViewPanel.getContext().warnUser(messageWarning);
			return false;
		}

 		return result;
 	}
    
    /**
	 * Valida la seleccion de geometrías.
	 * 
	 * @param colGeom Geometrías seleccionadas en la vista activa.
	 * @return result True, si la validación no contiene errores. False, caso contrario.
	 */
	private boolean checkGeometryType(Collection<Geometry> colGeom) {		
		int numLineString = 0;
		List<Geometry> lstRecintos = new ArrayList<Geometry>();
		boolean isValid = false;
		Geometry geom = null;
		
		for (Iterator it = colGeom.iterator(); it.hasNext();) {
			geom = (Geometry) it.next();
			// Only LineString and Polygon count; any other geometry type is ignored.
			if (geom instanceof LineString)
				numLineString++;
			else if (geom instanceof Polygon) {
				lstRecintos.add(geom);
			}
		}
		
		// Side effect: stores the chosen polygon in recinto.
		this.recinto = checkSelectedOnePolygon(lstRecintos);
		
		if (numLineString == 1 &&
			this.recinto != null)
			isValid = true;

		return isValid;
	} 	
	
	 /**
		 * Recinto seleccionado. Si hay un solo recinto lo considera como el seleccionado.
		 * Si hay más de un recinto entonces debe existir un recinto que englobe a todos 
		 * los recintos. 
		 * 
		 * @param lstRecintos Lista de recintos  
		 * @return recinto Recinto seleccionado
		 */
	 private Geometry checkSelectedOnePolygon(List<Geometry> lstRecintos) {
			int totalRecintos = lstRecintos.size();
			Geometry recinto = null;
			boolean result = false;
			
			// With no polygons the loop does not run and null is returned. With several, the first
			// one that has all the others as holes wins.
			if (totalRecintos == 1) {
				return lstRecintos.get(0);
			}
			else {
				for (int i = 0, n = lstRecintos.size(); i < n && !result; i++) {
					result = this.checkCoversOrEqualAll(lstRecintos.get(i), lstRecintos);
					if (result) {
						recinto = lstRecintos.get(i);
					}
				}
			}

			return recinto;
		}
	
	/**
	 * Valida que el recinto envuelva a los demás cuando existe más de un recinto.
	 *  
	 * @param recinto Polígono a evaluar.
	 * @param lstRecintos Lista de recintos.
	 * @return resutl True, si el recinto envuelve a los demás. False, caso contrario.
	 */
	private boolean checkCoversOrEqualAll(Geometry recinto, List<Geometry> lstRecintos) {
		boolean result = true;
		for (Geometry recintoAux : lstRecintos) {
			// Geometries equal to recinto, itself included, are skipped.
			if (!recinto.equals(recintoAux)) {
				if (!this.checkIsHole(recinto, recintoAux))
					return false;
			}
		}
		return result;
	}
	
	/**
	 * Valida que un polígono sea interior de otro.
	 * 
	 * @param recinto Polígono que envuelve al segundo polígono.
	 * @param hole Segundo polígono.
	 * @return result True si el polígono hole es interior del polígono recinto. False, caso contrario.
	 */
	private boolean checkIsHole(Geometry recinto, Geometry hole) {
		int numHole = 0;
		Polygonizer poligonizer = null;
		LineString interior = null;
		Geometry geom = null;
		boolean result = false;
		 
		numHole = ((Polygon) recinto).getNumInteriorRing();
		 
		if (numHole > 0) {
			for (int i = 0, n = numHole; i < n; i++ ) {
				interior =  ((Polygon) recinto).getInteriorRingN(i);
				// Builds a polygon from each interior ring. A candidate counts only if it equals
				// one of these, so a polygon that lies inside the shell without matching a hole
				// fails.
				poligonizer = new Polygonizer();
				poligonizer.add(interior);
				geom = (Geometry) poligonizer.getPolygons().toArray()[0];
				
				if (hole.equals(geom)) {
					return true;
				}
			}
		}
		return result;
	}	
 }
