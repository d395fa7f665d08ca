/*
 * Imports the forest shapefile and keeps only the features whose envelopes touch the bounding box
 * of the exploitation layer. It adds those features to the workbench as a new layer. execute acts
 * as the gate: it refuses when no exploitation layer is loaded or when the forest layer already
 * exists. run then reads the file, computes the box through getExplotationEnvelope, and builds the
 * result dataset held in expForest. createEnableCheck ties the menu entry to an active task
 * window.
 */
package es.obnenia.framework.plugin;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.io.ShapefileReader;
import com.vividsolutions.jump.task.TaskMonitor;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.plugin.ThreadedPlugIn;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class LoadForestLayerPlugIn  implements ThreadedPlugIn {

  /**
   * run() appends the shapefile name from Config to it.
   */
  public String BASE_PATH = FileUtil.getApplicationPath() + "/Datos/Forestacion/";
  /**
   * Replaced by a fresh reader in initialize; run hands it to FileUtil.readFile to parse the
   * shapefile.
   */
  private ShapefileReader reader = new ShapefileReader();
  /**
   * Reset to null at the start of every run and rebuilt there; it ends up as the data of the added
   * layer.
   */
  private FeatureDataset expForest = null;    // capa resultado

  public void initialize( PlugInContext context ) throws Exception {
     reader = new ShapefileReader();
  }

  public boolean execute( PlugInContext context ) throws Exception {

      // Both checks look layers up by the names in Config, so run can rely on the exploitation
      // layer being present and on the forest name being free.
      Layer expLayer = context.getLayerManager().getLayer( Config.recLayerName );
       if( expLayer == null ) {
          context.getLayerViewPanel().getContext().warnUser("Debe cargar primero una explotaci\u00f3n");
          return false;
       }

      Layer forestLayer = context.getLayerManager().getLayer( Config.forestLayerName );
       if( forestLayer != null ) {
          context.getLayerViewPanel().getContext().warnUser("La capa de forestaci\u00f3n ya ha sido importada");
           return false;
       }

     return true;

  }

  public void run( TaskMonitor monitor, PlugInContext context ) throws Exception {

      monitor.report( "Cargando capa de Forestaci\u00f3n..." );

      // Cargar capa de forestacion
      File forestShapeFile = new File( BASE_PATH + Config.forestShapeFile );

      // The whole shapefile is read before any filtering; only the envelope query below narrows it
      // down.
      FeatureCollection forestCollection = FileUtil.readFile( forestShapeFile, reader );

      // Determinar envelope de la explotacion
      Layer expLayer = context.getLayerManager().getLayer( Config.recLayerName );
      Envelope expEnvelope = getExplotationEnvelope( expLayer );

      // query matches by envelope, so a feature whose bounding box overlaps the exploitation box
      // is kept even if its shape lies outside the exploitation itself.
      List listForest = forestCollection.query(expEnvelope);

      // Guardar las features de forestacion dentro del envelope
      expForest = null;
      Iterator i = listForest.iterator();
      while (i.hasNext()) {
          Feature featureForest = (Feature) i.next();
          // The schema is taken from the first matching feature, so the new dataset accepts every
          // feature added after it.
          if( expForest == null )
              expForest = new FeatureDataset( featureForest.getSchema() );
          expForest.add( featureForest );
      }

      // With no match, the shapefile's own schema is used, so an empty but correctly typed layer
      // is still added after the notice below.
      if( expForest == null )
          expForest = new FeatureDataset( forestCollection.getFeatureSchema() );

      if( expForest.size() == 0 )
          JOptionPane.showMessageDialog( context.getWorkbenchFrame(), "No existe forestaci\u00f3n cerca de la explotaci\u00f3n", "Explotaci\u00f3n sin forestaci\u00f3n", JOptionPane.INFORMATION_MESSAGE );

      context.getLayerManager().addLayer( Config.expCategoryName, Config.forestLayerName, expForest );

  }

  public String getName() {
     return "Importar Forestaci\u00f3n";
  }

   // Calcula el rectangulo que define a la explotacion
    private Envelope getExplotationEnvelope(Layer expLayer) {

        // Collects every feature geometry; the collection's envelope is the smallest box covering
        // all of them, e.g. parcels spanning x 10–20 and x 15–30 give x 10–30. An empty layer
        // yields a null envelope.
        List geometryList = new ArrayList();
        Iterator i = expLayer.getFeatureCollectionWrapper().iterator();
        while (i.hasNext()) {
            Feature rec = (Feature) i.next();
            geometryList.add(rec.getGeometry());
        }
        // Crear GeometryCollection a partir del ArrayList
        Geometry[] geomArray = new Geometry[geometryList.size()];
        geomArray = (Geometry[]) geometryList.toArray(geomArray);
        GeometryCollection geomCollection = new GeometryCollection(
                geomArray, new GeometryFactory());

        return geomCollection.getEnvelopeInternal();
    }

    public static MultiEnableCheck createEnableCheck( WorkbenchContext  workbenchContext ) {

      EnableCheckFactory checkFactory = new EnableCheckFactory( workbenchContext );

      // The menu entry is enabled only while a task window is active.
      return new MultiEnableCheck().add ( checkFactory.createTaskWindowMustBeActiveCheck () );

   }
}
