/*
 * Loads the ECW orthophotos that cover the loaded exploitation as one image layer. run resolves
 * the image directory from configuration, falling back to a default built from the application
 * path. It then reads each file's envelope and selects images against the exploitation's bounding
 * box. The selected files name a new layer, built with event firing switched off, and are turned
 * into image features through the ECW factory. The layer is added to the workbench only when
 * features were produced.
 */
package es.obnenia.framework.plugin;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.util.Assert;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.task.TaskMonitor;
import com.vividsolutions.jump.util.Block;
import com.vividsolutions.jump.util.CollectionUtil;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.imagery.ImageryLayerDataset;
import com.vividsolutions.jump.workbench.imagery.ReferencedImage;
import com.vividsolutions.jump.workbench.imagery.ReferencedImageFactory;
import com.vividsolutions.jump.workbench.imagery.ReferencedImageStyle;
import com.vividsolutions.jump.workbench.imagery.ecw.ECWImageFactory;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.plugin.ThreadedPlugIn;
import com.vividsolutions.jump.workbench.ui.GUIUtil;
import com.vividsolutions.jump.workbench.ui.plugin.imagery.ImageFeatureCreator;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.io.ECWImageDataAccessor;
import es.obnenia.framework.util.FileUtil;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class LoadOrtoEcwPlugIn  implements ThreadedPlugIn {

   /**
    * Image type passed to each ECWImageDataAccessor that reads a file's envelope.
    */
   public static String IMAGE_TYPE = "RGB";
   /**
    * Default directory under the first two characters of the application path (see getRoot); run
    * uses it only when the configured directory is empty or not a directory.
    */
   public String BASE_PATH =  getRoot() + "/SIGPAC_EECC_2008/ortos/";
   /**
    * Overwritten for every file scanned in run, so only the accessor of the last file read
    * remains.
    */
   private ECWImageDataAccessor imageReader;

   public void initialize( PlugInContext context ) throws Exception {}

   public boolean execute( PlugInContext context ) throws Exception {

      // Unlike the forest plugin, this gate gives no warning; run relies on the exploitation layer
      // being present.
      Layer expLayer = context.getLayerManager().getLayer( Config.recLayerName );
       if( expLayer == null ) {
          return false;
       }

     return true;
   }

   public void run( TaskMonitor monitor, PlugInContext context ) throws Exception {

      // Stays empty when getOrtosPath throws, which makes the next check warn again and fall back
      // to BASE_PATH.
      String basePath = "";

      try {
        basePath = FileUtil.getOrtosPath();
      }
      catch( Exception ex ) {
         JOptionPane.showMessageDialog( context.getWorkbenchFrame(),
         "No ha podido obtener el directorio de ortofotos. Compruebe\n" +
         " que existe el fichero de configuraci\u00f3n en la carpeta siguiente:\n\n" +
         "       " + FileUtil.getConfigPath() + "\n" + "\n" +
         "\nSe usar\u00e1 la ruta por defecto. Puede ser que las ortos no se\n" +
         "carguen correctamente desde esta ruta.", "Error al leer el fichero de configuraci\u00f3n", JOptionPane.WARNING_MESSAGE );
      }

      File ortoDir = new File(basePath);
      // An empty path counts as invalid on its own, before the disk is consulted.
      if ( basePath.length() < 1 || !ortoDir.isDirectory() ) {
          JOptionPane.showMessageDialog( context.getWorkbenchFrame(),
           "El directorio de ortofotos no es correcto. Compruebe la\n" +
           " configuraci\u00f3n en la opci\u00f3n de men\u00fa 'Personalizar\\Configuraci\u00f3n...'\n" +
           "e introduzca la ruta donde se encuentren los ficheros ECW.\n" +
           "\nSe usar\u00e1 la ruta por defecto. Puede ser que las ortos no se\n" +
           "carguen correctamente desde esta ruta.", "No se encuentra el directorio de ortos", JOptionPane.WARNING_MESSAGE );

           basePath = BASE_PATH;
           ortoDir = new File(basePath);
      }

      // Reached with the default path when the configured one was empty, missing or not a directory.
      // Without a directory nothing can be listed, so the plugin stops here.
      if ( ortoDir.isDirectory() == false) {
          JOptionPane.showMessageDialog( context.getWorkbenchFrame(),
           "No se encuentra el directorio de ortofotos:\n\n" +
           "       " + ortoDir + "\n" +
           "\nDebe ponerse en contacto con la SGCIA para solucionar este problema.",
           "No se encuentra el directorio", JOptionPane.ERROR_MESSAGE );
          return;
      }

      LayerManager layerManager = context.getLayerManager();

      // Busca la capa de explotacion
      Layer expLayer = layerManager.getLayer( Config.recLayerName );

      // Vector de Files
      List selectedOrtos = new ArrayList();
      // Every entry returned here is opened below as an ECW image to read its envelope.
      File [] ortoFiles = ortoDir.listFiles();

      monitor.report( "Calculando contorno de la explotaci\u00f3n..." );
      Envelope expEnvelope = getExplotationEnvelope ( expLayer );

      // Comprobar que orto.envelope intersecta con expEnvelope
      monitor.report( "Buscando ortofotos..." );
      // Files are scanned in listFiles order. An image that fully contains the box is added and
      // ends the scan, but images added earlier because they merely intersected stay in the list.
      // For example, with A intersecting and B containing, the result is A and B, and files after
      // B are not read.
      for ( int i = 0; i < ortoFiles.length; i++) {
          imageReader = new ECWImageDataAccessor( ortoFiles[ i ].getAbsolutePath(), IMAGE_TYPE );

          Envelope imageEnvelope = imageReader.getEnvelope();
          // La imagen contiene la explotaci\u00f3n
          // Seleccionar y pasar a otro nivel
          if ( imageEnvelope.contains( expEnvelope ) ) {
              selectedOrtos.add( ortoFiles[ i ] );
              break;
          }

          // Ninguna orto contiene la explotaci\u00f3n
          // Buscar ortos que intersecten con la explotaci\u00f3n a partir de un envelope
          if ( imageEnvelope.intersects( expEnvelope ) ) {
              selectedOrtos.add( ortoFiles[ i ] );
          }
      }
      monitor.report( "Creando capa de ortos..." );
      ImageFeatureCreator ifc = new ImageFeatureCreator();

      // Layer-manager events are switched off only around building and styling the layer, and
      // switched back on before addLayer below.
      layerManager.setFiringEvents( false );
      Layer imageLayer = createImageLayer( selectedOrtos, layerManager );
      layerManager.setFiringEvents( true );

      // Null when nothing was selected or the ECW driver is unavailable; in either case no layer
      // is added.
      Collection features = createImageFeatures( toFileArray(selectedOrtos), imageLayer );

      if ( features != null ) {
          layerManager.addLayer( Config.ortoCategoryName, imageLayer );
          
          // The features already went through the layer's ImageryLayerDataset in createFeature;
          // here they join the layer's feature collection.
          imageLayer.getFeatureCollectionWrapper().addAll( features );

          ifc.setLayerSelectability( imageLayer );
      }
   }

   public String getName() {
     return "Cargar ortofoto";
   }

    // Calcula el rectangulo que define a la explotacion
    private Envelope getExplotationEnvelope(Layer expLayer) {

        // Same box as in the forest plugin: the envelope of all feature geometries of the
        // exploitation layer, null for an empty layer.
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

    private Layer createImageLayer(List imageFiles, LayerManager layerManager) {

        String layerName = "Orto ";
        // The layer name lists the file names without extension, e.g. a.ecw and b.ecw give "Ortos
        // a, b".
        if ( imageFiles.size() > 1 ) layerName = "Ortos ";

        // Guardar los nombres de las ortos en el nombre de la capa
        for ( Iterator i = imageFiles.iterator(); i.hasNext(); ) {
            File imageFile = (File) i.next();
            layerName += GUIUtil.nameWithoutExtension( imageFile ) + ", ";
        }
        // Cuts the trailing ", ". With no files the cut falls inside the prefix and leaves "Ort".
        layerName = layerName.substring( 0, layerName.length()-2 );

        // Uses the imagery schema so the features from createFeature fit; the basic style is
        // disabled below so only the ReferencedImageStyle draws.
        Layer layer = new Layer( layerName, Color.black, new FeatureDataset( ImageryLayerDataset.getSchema() ),  layerManager );
        layer.setEditable( true );

        layer.getBasicStyle().setRenderingFill( false );
        layer.getBasicStyle().setEnabled( false );

        // getImageryLayerDataset reads this style back, so it must be added before
        // createImageFeatures runs.
        layer.addStyle( new ReferencedImageStyle() );
        
        return layer;
    }

    private Collection createImageFeatures(File[] selectedFiles , Layer imageLayer ) {

        Collection selectedFeatures = null; 

        // Null or empty input returns null, not an empty collection, which run treats as nothing
        // to load.
        if (selectedFiles != null && selectedFiles.length > 0) {

            ReferencedImageFactory rif = new ECWImageFactory();
            // If the ECW driver cannot be used, a dialog names the factory and null is returned.
            if ( rif.isAvailable() ) {
                selectedFeatures = createFeatures( rif, selectedFiles, getImageryLayerDataset( imageLayer ) );
            }
            else {
                javax.swing.JOptionPane.showMessageDialog( null, "El driver " + rif + " no se encuentra disponible", "Error de driver", javax.swing.JOptionPane.ERROR_MESSAGE );
            }
        }

        return selectedFeatures;
    }

    private Collection createFeatures(final ReferencedImageFactory referencedImageFactory, File[] files, final ImageryLayerDataset imageryLayerDataset) {
        // Maps each file to one feature, in array order.
        return CollectionUtil.collect(
                Arrays.asList(files),
                new Block() {

                    public Object yield(Object file) {
                        return createFeature( referencedImageFactory, (File) file, imageryLayerDataset);
                    }
                });
    }

    private Feature createFeature(ReferencedImageFactory referencedImageFactory, File file, ImageryLayerDataset imageryLayerDataset) {
        // Se guarda tambien el nombre de la clase de la factoria de imagenes
        Feature feature = new BasicFeature( ImageryLayerDataset.getSchema() );
        // The three attributes record the image path, the format name and the factory class name.
        feature.setAttribute( "IMAGEFILE", file.getPath() );
        // For a plain factory, both calls return it unchanged; only a composite resolves one by
        // file extension.
        feature.setAttribute( "IMAGEFORMAT", getReferencedImageFactoryProper( referencedImageFactory, file ).getTypeName() );
        feature.setAttribute( "IMAGEFACT", getReferencedImageFactoryProper( referencedImageFactory, file ).getClass().getName() );
        // The feature starts with an empty point; createImage receives it with its attributes
        // already set.
        feature.setGeometry( new GeometryFactory().createPoint( (Coordinate) null ) );
        imageryLayerDataset.createImage( feature );

        return feature;
    }

    private ImageryLayerDataset getImageryLayerDataset( Layer layer ) {
        // The cast assumes the layer carries a ReferencedImageStyle, as createImageLayer adds one.
        ReferencedImageStyle irs = (ReferencedImageStyle) layer.getStyle(ReferencedImageStyle.class);
        return irs.getImageryLayerDataset();
    }

    private ReferencedImageFactory getReferencedImageFactoryProper( ReferencedImageFactory factory, File file) {
        return factory instanceof CompositeReferencedImageFactory
                ? ((CompositeReferencedImageFactory) factory).referencedImageFactory(com.vividsolutions.jump.util.FileUtil.getExtension(file)) : factory;
    }

    private static class CompositeReferencedImageFactory implements ReferencedImageFactory {

        /**
         * Holds only the factories that reported themselves available at construction.
         */
        private List referencedImageFactories = new ArrayList();
        
        public CompositeReferencedImageFactory(List referencedImageFactories) {
            // remove unavailable factories
            Iterator i = referencedImageFactories.iterator();
            while (i.hasNext()) {
                ReferencedImageFactory referencedImageFactory = (ReferencedImageFactory) i.next();
                // Unavailable factories are dropped here, so extension lookups never return them.
                if (referencedImageFactory.isAvailable()) {
                    this.referencedImageFactories.add(referencedImageFactory);
                }
            }
        }
        
        public String getTypeName() {
            return "ImageFeatureCreator.All-Formats";
        }

        public boolean isEditableImage(String location) {
            return false;
        }

        public String getDescription() {
            return getTypeName();
        }

        public String[] getExtensions() {
            // Joins the extension arrays of all kept factories, in list order, into one array.
            return (String[]) CollectionUtil.concatenate(CollectionUtil.collect(referencedImageFactories, new Block() {

                public Object yield(Object referencedImageFactory) {
                    return java.util.Arrays.asList(((ReferencedImageFactory) referencedImageFactory).getExtensions());
                }
            })).toArray(new String[] {}
            );
        }

        public ReferencedImageFactory referencedImageFactory(String extension) {
            for (Iterator i = referencedImageFactories.iterator(); i.hasNext();) {
                ReferencedImageFactory referencedImageFactory = (ReferencedImageFactory) i.next();
                // The extension is lower-cased before matching, so "ECW" finds a factory listing
                // "ecw"; the first factory listing it wins.
                if (java.util.Arrays.asList(referencedImageFactory.getExtensions()).contains(extension.toLowerCase())) {
                    return referencedImageFactory;
                }
            }
            // With no factory for the extension, the JTS assertion throws, so the return after it
            // is not reached.
            Assert.shouldNeverReachHere();
            return null;
        }

        public ReferencedImage createImage(String location) {
            // The composite only routes by extension and cannot build images itself.
            throw new UnsupportedOperationException();
        }

        public boolean isAvailable() {
            return true;
        }
    }

    private File[] toFileArray( List fileList ) {
        File [] fileArray = new File[ fileList.size() ];
        fileArray = (File[]) fileList.toArray( fileArray );

        return fileArray;
    }

    private String getRoot() {

       String appPath = FileUtil.getApplicationPath();

       // Takes the first two characters of the application path, e.g. "C:" from "C:/Programa",
       // which BASE_PATH then extends.
       return appPath.substring( 0, 2 );
    }

    public static MultiEnableCheck createEnableCheck( WorkbenchContext  workbenchContext ) {

      EnableCheckFactory checkFactory = new EnableCheckFactory( workbenchContext );

      // The menu entry is enabled only while a task window is active.
      return new MultiEnableCheck().add ( checkFactory.createTaskWindowMustBeActiveCheck () );

   }
}
