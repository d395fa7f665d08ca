/*
 * Adds one olive point where the user clicks, after checking that the olives layer exists, that
 * exactly one feature of the rec layer is selected and that the click falls inside it. The new
 * feature uses the olives layer's schema, takes its DNI from the selected rec through RecWrapper,
 * and gets the rounded click coordinates and the point geometry before it is wrapped in an Olive
 * and added to the layer. Afterwards updateOliveCounter asks an open OliveCountFrame, if there is
 * one, to recount for the current selection.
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
import es.obnenia.framework.plugin.view.OliveCountFrame;
import es.obnenia.framework.util.MathUtil;

import java.util.Collection;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;

public class InsertAdditionalOliveTool extends NClickTool {

  public InsertAdditionalOliveTool() {
    super(1);  // Exige un click
  }

 

  protected void gestureFinished() throws Exception {

    String messageWarning = "Debe importar primero los olivos SigPac";
    Layer capa = getPanel().getLayerManager().getLayer(Config.olivesLayerName);
    if (capa == null) {
      getPanel().getContext().warnUser(messageWarning);
      return;
    }

    // Debe haber alguna parcela seleccionada
    Layer expLayer = getPanel().getLayerManager().getLayer(Config.recLayerName);
    Collection recs = (getPanel().getSelectionManager()
        .getFeaturesWithSelectedItems(expLayer));
    // Zero or several selected recs both stop here with a warning, so from this point on there is
    // exactly one.
    if (recs.size() == 0){
        getPanel().getContext().warnUser("Debe seleccionar el recinto donde insertar");
        return;
    }
    if (recs.size() > 1){
        getPanel().getContext().warnUser("Debe seleccionar solo "+ 1 +" recinto");
        return;
   }
    Feature selectedRec = (Feature)recs.iterator().next();

    // El punto pulsado debe quedar dentro del recinto seleccionado
    Geometry generatedPoint =new GeometryFactory().createMultiPoint(new Coordinate[]{getModelSource()});
    // contains is false for a point lying exactly on the recinto's boundary, so a click on its
    // edge is rejected as outside.
    if (!selectedRec.getGeometry().contains(generatedPoint)) {
    	getPanel().getContext().warnUser("El olivo debe situarse dentro del recinto");
        return;

    }
    
    FeatureSchema fs = capa.getFeatureCollectionWrapper().getFeatureSchema();
    // Building the feature on the layer's own schema lets it be added to that layer's collection
    // with matching attributes.
    OliveWrapper olive = new OliveWrapper(new BasicFeature(fs));
    
    RecWrapper rec = new RecWrapper(selectedRec);
    
    olive.setDNI(rec.getDNI());
    olive.setCatInicial("");
    olive.setCatFinal("A3");
    olive.setX(MathUtil.redondear(getModelSource().x, 2));
    olive.setY(MathUtil.redondear(getModelSource().y, 2));

    // The geometry is the same MultiPoint tested above, so the stored point is the one checked to
    // lie inside the recinto.
    olive.getFeature().setGeometry(generatedPoint);
    
    Olive featureOlive = new Olive(olive.getFeature(), selectedRec);
    capa.getFeatureCollectionWrapper().add(featureOlive);
    updateOliveCounter();
  }

  public Icon getIcon() {
    return new ImageIcon(getClass().getResource("/es/obnenia/framework/ico/OlivoAdicional.png"));
  }

  public String getName() {
    return "Insertar olivo adicional";
  }
  
	/**
	 * Reads the selection again after the insert; with one or more selected recs the first is
	 * recounted, with none the frame is told that no rec is selected.
	 */
	private void updateOliveCounter(){
		Layer parcLayer = getPanel().getLayerManager().getLayer(Config.recLayerName);
		OliveCountFrame frame = getTreeCountFrame();
	    if(parcLayer != null && frame != null){
	    	Collection o = (getPanel().getSelectionManager()
	    	          .getFeaturesWithSelectedItems(parcLayer));
			if (o.size() > 0){
				frame.calculateRecOlives((Feature)o.iterator().next(), getPanel().getLayerManager());
            }else{
            	frame.noRecSelected();
            }
	    }
	}
	
	/**
	 * Returns the first OliveCountFrame among the workbench's internal frames, or null when none
	 * is open, in which case updateOliveCounter does nothing.
	 */
	private OliveCountFrame getTreeCountFrame(){
		JInternalFrame[] frames = getWorkbench().getFrame().getInternalFrames();
		for(int i = 0; i < frames.length; ++i){
			if(frames[i] instanceof OliveCountFrame){
				return (OliveCountFrame)frames[i];
			}
		}
		return null;
	}
}
