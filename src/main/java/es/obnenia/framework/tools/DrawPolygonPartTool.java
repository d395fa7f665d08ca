/*
 * Lets the user draw a polygon and turns it into one new feature on the Config.partLayerName layer
 * for each polygonal piece where it overlaps a feature of the Config.recLayerName layer. create
 * builds a FeatureDrawingUtil, passes it to the constructor and returns the tool as prepared by
 * that util; the same util stays in the field so gestureFinished draws through it. When a drawing
 * ends, gestureFinished runs checkPolygon, then checkParticularidades, and only after both pass
 * does it query the rec layer, intersect, draw each piece and fill a PartWrapper with the current
 * DNI and rounded area.
 */
package es.obnenia.framework.tools;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.LayerNamePanelProxy;
import com.vividsolutions.jump.workbench.ui.cursortool.CursorTool;
import com.vividsolutions.jump.workbench.ui.cursortool.PolygonTool;
import com.vividsolutions.jump.workbench.ui.cursortool.editing.FeatureDrawingUtil;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.plugin.model.PartWrapper;
import es.obnenia.framework.util.FeatureUtil;
import es.obnenia.framework.util.MathUtil;

import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

public class DrawPolygonPartTool extends PolygonTool {
    private FeatureDrawingUtil featureDrawingUtil;

    /**
     * Protected so the tool is obtained through create, which prepares it with the same util it
     * stores here.
     */
    protected DrawPolygonPartTool(FeatureDrawingUtil featureDrawingUtil) {
        this.featureDrawingUtil = featureDrawingUtil;
    }

    public static CursorTool create(LayerNamePanelProxy proxy) {
        FeatureDrawingUtil fDrawingUtil = new FeatureDrawingUtil(proxy);

        return fDrawingUtil.prepare(new DrawPolygonPartTool(fDrawingUtil),
            true);
    }

    public Icon getIcon() {
        return IconLoader.icon("DrawPolygon.gif");
    }

    public String getName() {
        return "Dibujar nueva particularidad";
    }

    protected void gestureFinished() throws Exception {
        // Runs before the checks, so an early return on an invalid polygon or a wrong layer leaves
        // the tool reporting nothing to undo.
        reportNothingToUndoYet();

        if (!checkPolygon()) {
            return;
        }
        
        if (!checkParticularidades()) {
        	return;
        }

        // Se dibuja una particularidad por cada parte del poligono que cae sobre un recinto
        Layer partLayer = getWorkbench().getContext().getLayerManager().getLayer(Config.partLayerName);
        Layer recLayer = getWorkbench().getContext().getLayerManager().getLayer(Config.recLayerName);
        
    	FeatureCollection recFeatureCollection = recLayer.getFeatureCollectionWrapper().getUltimateWrappee();
    	// The envelope query returns features whose bounding boxes overlap the polygon's, which
    	// can include ones it never touches; the loop below keeps only those whose geometry really
    	// intersects it.
    	List recsColindantes = recFeatureCollection.query(getPolygon().getEnvelopeInternal());
    	
    	FeatureDataset recsContains = new FeatureDataset(recLayer.getFeatureCollectionWrapper().getFeatureSchema());
    	Iterator colindanteIterator = recsColindantes.iterator();
    	while(colindanteIterator.hasNext()){
    		Feature f = (Feature)colindanteIterator.next();
    		if(f.getGeometry().intersects(getPolygon())){
    			recsContains.add(f);
    		}
    	}
    	
    	Iterator containsIterator = recsContains.iterator();
    	while(containsIterator.hasNext()){
    		Feature f = (Feature)containsIterator.next();
    		// A drawn polygon that crosses a recinto in two separate places gives a MultiPolygon
    		// of two pieces, and the inner loop makes two particularidades, one per piece. A
    		// result that is neither a MultiPolygon nor a Polygon, such as a GeometryCollection,
    		// falls through both branches and produces nothing.
    		Geometry intersection = f.getGeometry().intersection(getPolygon());
    		if(intersection instanceof MultiPolygon){
    			MultiPolygon mpolygon = (MultiPolygon)intersection;
    			for (int j = 0; j<mpolygon.getNumGeometries(); j++) {
    				Polygon insecPart = (Polygon)mpolygon.getGeometryN(j);
    				featureDrawingUtil.drawRing(insecPart, isRollingBackInvalidEdits(), this, getPanel());
    				// f is overwritten with the part-layer feature for this piece; the
    				// intersection was already taken from the recinto, and the outer loop assigns
    				// f afresh at its start, so the next recinto is not affected.
    				f = FeatureUtil.getFeatureOfPolygon(partLayer.getFeatureCollectionWrapper(), insecPart);
            		PartWrapper wrapper = new PartWrapper(f);
            		// The DNI is read from the layer view panel's blackboard under
            		// Config.currentDNI; if nothing is stored there the cast yields null and that
            		// is what the wrapper receives.
            		wrapper.setDNI((String)getWorkbench().getContext().getLayerViewPanel().getBlackboard().get(Config.currentDNI));
            		wrapper.setArea(MathUtil.redondear(insecPart.getArea(), 2));
    			}
    		}else if(intersection instanceof Polygon){
    			// A recinto that only touches the drawn polygon along an edge or at a point gives
    			// a line or a point, and no particularidad.
    			Polygon insecPart = (Polygon)intersection;
    			featureDrawingUtil.drawRing(insecPart, isRollingBackInvalidEdits(), this, getPanel());
    			f = FeatureUtil.getFeatureOfPolygon(partLayer.getFeatureCollectionWrapper(), insecPart);
        		PartWrapper wrapper = new PartWrapper(f);
        		wrapper.setDNI((String)getWorkbench().getContext().getLayerViewPanel().getBlackboard().get(Config.currentDNI));
        		wrapper.setArea(MathUtil.redondear(insecPart.getArea(), 2));
    		}
    	}
    }
    
    /**
     * Returns false after warning the user when the part layer is missing or when the layer
     * returned by chooseEditableLayer has a different name; otherwise returns true. Both failures
     * show the same message.
     */
    private boolean checkParticularidades(){
    	boolean result = true;
    	Layer layerParticularidades = null;
    	Layer layerSelected = null;
    	String messageWarning = "Sólo se puede dibujar sobre la capa " + Config.partLayerName;
    	
    	layerParticularidades = getWorkbench().getContext().getLayerManager().getLayer(Config.partLayerName);
    	if(layerParticularidades != null){
    		layerSelected = getWorkbench().getContext().getLayerNamePanel().chooseEditableLayer();
    		if(!layerSelected.getName().equals(Config.partLayerName)){
    			getWorkbench().getContext().getLayerViewPanel().getContext().warnUser(messageWarning);
    			return false;
    		}
    	}else{
    		getWorkbench().getContext().getLayerViewPanel().getContext().warnUser(messageWarning);
    		return false;
    	}    	
    	return result;
    }
    
}
