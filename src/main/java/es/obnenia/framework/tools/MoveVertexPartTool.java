/*
 * Lets a vertex be dragged only when exactly one feature of the part layer is selected, then
 * stores a fresh area for each selected part. mousePressed checks the layer and the selection
 * count before handing the press to the inherited vertex tool. gestureFinished first moves the
 * vertices through the inherited moveVertices, then reads each selected part's new polygon and
 * writes its area back through PartWrapper.
 */
package es.obnenia.framework.tools;

import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.ui.cursortool.editing.MoveVertexTool;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.plugin.model.PartWrapper;
import es.obnenia.framework.util.MathUtil;

import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Clase para realizar el movimiento de un nodo sólo de una particularidad,
 * en base a la particularidad seleccionada.
 */
public class MoveVertexPartTool extends MoveVertexTool {

	/**
	 * Constructor por defecto
	 * @param checkFactory Parámetro que permite realizar distintas validaciones
	 */
	public MoveVertexPartTool(EnableCheckFactory checkFactory) {
		super(checkFactory);
	}
	
	public void mousePressed(MouseEvent e) {
		Layer layerPart = this.getPanel().getLayerManager().
				getLayer(es.obnenia.framework.config.Config.partLayerName);
		
		// When the part layer is not loaded, an error dialog is shown and the press is dropped, so
		// no drag starts.
		if (layerPart == null) {
			JOptionPane.showMessageDialog(this.getPanel(),
					"La capa " + Config.partLayerName + " tiene que estar habilitada.",
					"Error", JOptionPane.ERROR_MESSAGE);
		
			return;
		}
		
		Collection<Feature> colFeatureRecinto = this.getPanel().getSelectionManager().
				getFeaturesWithSelectedItems(layerPart);
		
		// Both zero and several selected parts end here; skipping super.mousePressed leaves no
		// source point set, so no vertex move follows.
		if (colFeatureRecinto.size() != 1) {
			JOptionPane.showMessageDialog(this.getPanel(),
					"Debe seleccionar un subrecinto de la capa " + Config.partLayerName,
					"Error", JOptionPane.ERROR_MESSAGE);
		
			return;
		}
		
		super.mousePressed(e);
	}
	
	 public Icon getIcon() {
	        return new ImageIcon(getClass().getResource(
	                "/org/openjump/core/ui/plugin/edittoolbox/cursortools/MoveVertexConstrained.gif"));
	    }
	
	/**
	 * Mueve los vértices y actualiza el área de las particularidades seleccionadas.
	 */
	protected void gestureFinished() throws Exception {
		
		reportNothingToUndoYet();	
		// The vertices must move before the loop below, so each area is computed from the moved
		// geometry.
		moveVertices(getModelSource(), getModelDestination());
		
		Layer layerPart = this.getPanel().getLayerManager().getLayer(Config.partLayerName);
        Iterator<com.vividsolutions.jump.feature.Feature> itFeature = this.
        	getPanel().getSelectionManager().getFeaturesWithSelectedItems(layerPart).iterator();
        
        while (itFeature.hasNext()) {
        	PartWrapper f = new PartWrapper(itFeature.next());
        	
            // The cast needs every selected part's geometry to be a Polygon; any other geometry
            // type throws ClassCastException here.
            com.vividsolutions.jts.geom.Polygon geom = (com.vividsolutions.jts.geom.Polygon) f.getFeature().getGeometry();
			// The area is stored through PartWrapper, rounded to 2 decimals by MathUtil.redondear.
			f.setArea(MathUtil.redondear(geom.getArea(), 2));
		}
	}	
	
	public String getName() {
		return "Mover nodos de una particularidad";
	}
}
