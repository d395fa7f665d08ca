/*
 * Adds to the loaded rec layer the feature lying under a single click, copied from a
 * per-municipality shapefile. gestureFinished rejects clicks inside a feature already on the
 * layer, reads the municipalities shapefile to find the one containing the point, then reads the
 * shapefile chosen by that municipality's provincia and municipio and finds the feature containing
 * the point. createNewRec copies its geometry and attributes onto a feature with the layer's
 * schema, and the view zooms to it. Both shapefiles are read from disk again on every click.
 */
package es.obnenia.framework.tools;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.io.ShapefileReader;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.cursortool.NClickTool;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.plugin.model.MunWrapper;
import es.obnenia.framework.plugin.model.RecWrapper;
import es.obnenia.framework.util.FileUtil;
import es.obnenia.framework.util.MathUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class InsertNewRecTool extends NClickTool {

  /**
   * Built when the tool is constructed, so each path is fixed for the life of the instance.
   */
  public String BASE_PATH_MUN = FileUtil.getApplicationPath() + "/Datos/Municipios/";
  public String BASE_PATH_REC = FileUtil.getApplicationPath() + "/Datos/SigPac/";
  
  /**
   * One reader serves both shapefile reads in gestureFinished.
   */
  private ShapefileReader reader = new ShapefileReader();
  
  public InsertNewRecTool() {
    super(1); // Exige un click
  }

  @Override
  public void activate(LayerViewPanel panel) {
    // A null panel only adds a workbench warning; super.activate is still called with it.
    if (panel != null) {
      panel.getContext().setStatusMessage("Pulse sobre la posición del nuevo recinto");
    } else {
        getWorkbench().getFrame().warnUser("Primero debe cargar/seleccionar una explotación");
    }
    super.activate(panel);
  }

  protected void gestureFinished() throws Exception {

    //Comprobar que existe una exp. cargada
    Layer recLayer = getPanel().getLayerManager().getLayer(Config.recLayerName);
    if (recLayer == null) {
      getPanel().getContext().warnUser("Debe importar primero la explotación");
      return;
    }
    
    // Obtener punto pulsado
    Geometry clickPoint = new GeometryFactory().createMultiPoint(new Coordinate[]{getModelSource()});
    
    if(clickedOnExistingRec(recLayer, clickPoint)){
    	getPanel().getContext().warnUser("El recinto ya pertenece a la explotación");
    	return;
    }

    // Averiguar el municipio correspondiente al punto
    File munShapeFile = new File(BASE_PATH_MUN + Config.municipioShapeFile);
    FeatureCollection municipiosCollection = FileUtil.readFile(munShapeFile, reader);
    // The point's envelope has zero area, so the query returns municipalities whose boxes cover
    // the point; getSelectedRec then keeps the first one whose geometry contains it.
    List municipiosSeleccionados = municipiosCollection.query(clickPoint.getEnvelopeInternal());
    
    Feature munFeature = getSelectedRec(municipiosSeleccionados, clickPoint);
    if(munFeature == null){
    	getPanel().getContext().warnUser("Debe hacer click sobre una zona permitida");
    	return;
    }
    MunWrapper munSelected = new MunWrapper(munFeature);
    
    int prov = munSelected.getProvincia();
    int mun = munSelected.getMun();
    
    File recShapeFile = FileUtil.getShapeFile(prov, mun, BASE_PATH_REC);
    
    FeatureCollection recs = FileUtil.readFile(recShapeFile, reader);
    
    // Buscar el recinto que contiene el punto en la capa de SigPac del municipio
    Feature selectedRec = null;
    // Every feature is checked without stopping, so if several contain the point the last one
    // wins; a point on a shared edge is contained by none and leads to the error dialog.
    Iterator i = recs.iterator();
    while(i.hasNext()){
    	RecWrapper f = new RecWrapper((Feature)i.next());
    	if(f.getFeature().getGeometry().contains(clickPoint)){
    		selectedRec = f.getFeature();
    	}
    }

    if(selectedRec != null){
    	recLayer.getFeatureCollectionWrapper().add(createNewRec(selectedRec, recLayer));
    	Envelope view = selectedRec.getGeometry().getEnvelopeInternal();
    	// Widens the box by 30 map units on every side before zooming: a 100 by 50 box becomes 160
    	// by 110.
    	view.expandBy(30);
    	getPanel().getViewport().zoom(view);
    	getPanel().getContext().setStatusMessage("Recinto insertado: " + new RecWrapper(selectedRec).toString());
    }else{
    	JOptionPane.showMessageDialog(null, "No se encuentra el recinto especificado", 
    			"No se puede encontrar el recinto", JOptionPane.ERROR_MESSAGE);
    }
    
  }

  public Icon getIcon() {
    return new ImageIcon(getClass().getResource("/es/obnenia/framework/ico/NuevoRecinto.png"));
  }

  public String getName() {
    return "Insertar nuevo recinto";
  }
  
  private boolean clickedOnExistingRec(Layer expLayer, Geometry clickPoint){
	Iterator i = expLayer.getFeatureCollectionWrapper().iterator();
    while(i.hasNext()){
    	Feature next = (Feature)i.next();
    	if(next.getGeometry().contains(clickPoint)){
    		return true;
    	}
    }
    return false;
  }
  
  private Feature getSelectedRec(List candidates, Geometry clickPoint){
	  Iterator i = candidates.iterator();
	  while(i.hasNext()){
		  Feature rec = (Feature)i.next();
		  if(rec.getGeometry().contains(clickPoint)){
			  return rec;
		  }
	  }
	  return null;
  }
  
  /**
   * Copies PROV, MUN, POL, PARC, RECINTO and USO through casts, so the source shapefile must
   * deliver the first five as Integer and USO as String, or a ClassCastException stops the insert.
   */
  private Feature createNewRec(Feature spRec, Layer expLayer){
	BasicFeature rec = new BasicFeature(expLayer.getFeatureCollectionWrapper().getFeatureSchema());
	rec.setGeometry(spRec.getGeometry());
	
	RecWrapper f = new RecWrapper(rec);
	f.setProv((Integer)spRec.getAttribute("PROV"));
	f.setMun((Integer)spRec.getAttribute("MUN"));
	f.setPol((Integer)spRec.getAttribute("POL"));
	f.setParc((Integer)spRec.getAttribute("PARC"));
	f.setRec((Integer)spRec.getAttribute("RECINTO"));
	f.setUsoSP((String)spRec.getAttribute("USO"));
	// The label position comes from XETQ and YETQ only when both columns exist; otherwise
	// getInteriorPoint supplies a point lying inside the polygon.
	if(spRec.getSchema().hasAttribute("XETQ") && spRec.getSchema().hasAttribute("YETQ")){
		f.setXEtq((Double)spRec.getAttribute("XETQ"));
		f.setYEtq((Double)spRec.getAttribute("YETQ"));
	}else{
		Point label = f.getFeature().getGeometry().getInteriorPoint();
		f.setXEtq(label.getX());
		f.setYEtq(label.getY());
	}
	// The DNI is read from the panel's blackboard but the capture point from the workbench
	// context's blackboard, two separate stores.
	f.setDNI((String)getPanel().getBlackboard().get(Config.currentDNI));
	f.setPuestoCaptura((String)getWorkbench().getContext().getBlackboard().get(Config.captPoint));
	
	//Default values
	f.setUsoDecl("000");
	f.setVarDecl("000");
	
	//Calc.
	f.setArea(MathUtil.redondear(f.getFeature().getGeometry().getArea(), 2));
	// The cast requires a single Polygon; the perimeter is the exterior ring's length only, so any
	// holes add nothing to it.
	f.setPerimetro(MathUtil.redondear(((Polygon)f.getFeature().getGeometry()).getExteriorRing().getLength(), 2));

	return f.getFeature();
  }
}
