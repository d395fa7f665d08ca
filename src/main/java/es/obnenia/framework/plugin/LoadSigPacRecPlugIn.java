package es.obnenia.framework.plugin;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.io.ShapefileReader;
import com.vividsolutions.jump.task.TaskMonitor;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.plugin.ThreadedPlugIn;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.plugin.model.RecWrapper;
import es.obnenia.framework.plugin.view.SelectRecintoDialog;
import es.obnenia.framework.plugin.view.ViewFactory;
import es.obnenia.framework.util.FileUtil;
import es.obnenia.framework.util.MathUtil;

import java.io.File;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * Plug in para agregar recintos de SigPac a la explotación en curso.
 */
public class LoadSigPacRecPlugIn implements ThreadedPlugIn{
	
	/**
	 * Ruta base para la búsqueda de shapefiles de SigPac.
	 */
	public String BASE_PATH = FileUtil.getApplicationPath() + "/Datos/SigPac/";
	
	/**
	 * Shapefile reader para descarga de datos.
	 */
	private ShapefileReader reader;
	
	/**
	 * Constructor de la clase.
	 */
	public LoadSigPacRecPlugIn() {
		reader = new ShapefileReader();
	}

	/**
	 * Inicialización previa del plug in.
	 *@param context Contexto del plug in.
	 *@throws Exception En caso de error.
	 */
	public void initialize(PlugInContext context) throws Exception {
		reader = new ShapefileReader();
	}
	
	/**
	 * Método de ejecución.
	 * @param context Contexto del plug in.
	 * @return true si la ejecución es posible.
	 * @throws Exception En caso de error.
	 */
	public boolean execute(PlugInContext context) throws Exception {
		// Debe existir la capa de explotación
		Layer recLayer = context.getLayerManager().getLayer(Config.recLayerName);
		// Without the recinto layer there is nowhere to add the imported recinto.
		if (recLayer == null) {
			return false;
		}
		return true;
	}
	
	/**
	 * Método principal del plug in. NO HACER USO DE PlugInContext context.getLayer() DENTRO DE ESTE
	 * MÉTODO, ES VOLÁTIL!!!
	 * @param monitor Monitor de consola para informar del progreso.
	 * @param context Contexto del plug in.
	 * @throws Exception En caso de error.
	 */
	public void run(TaskMonitor monitor, PlugInContext context) throws Exception {
		// Pedimos al usuario el recinto que desea importar
		ViewFactory viewFactory = ViewFactory.getInstance();
		SelectRecintoDialog recDialog = viewFactory.getPeticionDialog(true);
		recDialog.ini();
		// Cancelling leaves the layer untouched.
		if (!recDialog.getController().isOkPressed()) {
			return;
		}
		
		// Tomamos los datos de pantalla
		int prov = Integer.parseInt(recDialog.getProv());
		int mun = Integer.parseInt(recDialog.getMun());
		int pol = Integer.parseInt(recDialog.getPol());
		int parc = Integer.parseInt(recDialog.getParc());
		int rec = Integer.parseInt(recDialog.getRec());
		
		
		monitor.report("Comprobando recinto..."); 
		
		// El recinto especificado no debe estar ya incluído en la explotación
		Layer expLayer = context.getLayerManager().getLayer(Config.recLayerName);
		Iterator i = expLayer.getFeatureCollectionWrapper().iterator();
		// Stops at the first recinto matching all five keys, so a duplicate never reaches the
		// shapefile read.
		while (i.hasNext()) {
			RecWrapper f = new RecWrapper((Feature) i.next());
			if (f.getProv() == prov &&
				f.getMun() == mun &&
				f.getPol() == pol &&
				f.getParc() == parc &&
				f.getRec() == rec) {
				JOptionPane.showMessageDialog(context.getWorkbenchFrame(), 
						"El recinto especificado ya se encuentra en la explotación", 
						"No se puede realizar la importación", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		
		monitor.report("Cargando shapefile..."); 
		
		File shapeFile = FileUtil.getShapeFile(prov, mun, this.BASE_PATH);
		// El shapefile correspondiente de SigPac debe existir
		if (!shapeFile.exists()) {
			JOptionPane.showMessageDialog(context.getWorkbenchFrame(), "No se encuentra el Shapefile del municipio:\n\n"+
					"         " + shapeFile + "\n" + "\nDebe ponerse en contacto con la SGCIA para solucionar este problema.", 
					"No se puede encontrar el fichero", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		monitor.report("Obteniendo recinto..."); 
		
		Feature selectedRec = null; // Recinto seleccionado
		FeatureCollection recs = FileUtil.readFile(shapeFile, reader); // Recintos del municipio
		Iterator i1 = recs.iterator();
		// There is no break: if several features match all five keys, the last one is kept.
		while (i1.hasNext()) {
			RecWrapper f = new RecWrapper((Feature) i1.next());
			if (f.getProv() == prov &&
				f.getMun() == mun &&
				f.getPol() == pol &&
				f.getParc() == parc &&
				f.getRec() == rec) {
				selectedRec = f.getFeature();
			}
		}
		// Si se encontró el recinto en el shapefile
		if (selectedRec != null) {
			// Agregamos al dataset de recintos el nuevo recinto
			expLayer.getFeatureCollectionWrapper().add(createNewRec(selectedRec, expLayer, context));
			// Nos posicionamos sobre el recinto importado
			Envelope view = selectedRec.getGeometry().getEnvelopeInternal();
			// Grows the box by 30 map units on every side so the recinto is shown with a margin.
			view.expandBy(30.0);
			context.getLayerViewPanel().getViewport().zoom(view);
		} else {
			JOptionPane.showMessageDialog(context.getWorkbenchFrame(), "No se encuentra el recinto especificado. Por favor, revise la\n" +
					"referencia introducida y vuelva a intentarlo.", "No se puede encontrar el recinto", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Devuelve el nombre del plug in.
	 * @return el nombre del plug in.
	 */
  	public String getName() {
  		return "Importar recinto SigPac";
  	}
  	
  	/**
  	 * Conviente un Feature extraído del shapefile a un Recinto para el esquema
  	 * propio de estas capas.
  	 * @param spRec Feature del shapefile de SigPac a convertir a un Recinto.
  	 * @param expLayer Capa de destino de los datos.
  	 * @param context Contexto de JUMP desde el que se realiza la llamada.
  	 * @return el recinto en formato propio generado a partir del Feature SigPac.
  	 */
	private Feature createNewRec(Feature spRec, Layer expLayer, PlugInContext context) {
		// Creamos un nuevo Feature con el mismo esquema de la capa actual
		BasicFeature rec = new BasicFeature(expLayer.getFeatureCollectionWrapper().getFeatureSchema());
		// Copiamos la geometría
		rec.setGeometry(spRec.getGeometry());
		// Copiamos los atributos...
		RecWrapper f = new RecWrapper(rec);
		// The SigPac file must store these fields as integers and USO as text; any other type
		// throws ClassCastException here.
		f.setProv((Integer) spRec.getAttribute("PROV"));
		f.setMun((Integer) spRec.getAttribute("MUN"));
		f.setPol((Integer) spRec.getAttribute("POL"));
		f.setParc((Integer) spRec.getAttribute("PARC"));
		f.setRec((Integer) spRec.getAttribute("RECINTO"));
		f.setUsoSP((String) spRec.getAttribute("USO"));
		
		// Si el shapefile tiene etiquetas en los atributos, cojo esas. Si no...
		if (spRec.getSchema().hasAttribute("XETQ") && spRec.getSchema().hasAttribute("YETQ")) {
			// Both label coordinates must exist to be used. With only one present, both are
			// generated.
			f.setXEtq((Double) spRec.getAttribute("XETQ"));
			f.setYEtq((Double) spRec.getAttribute("YETQ"));
		// ...debo generar las etiquetas artificialmente
		} else {
			// An interior point always lies inside the geometry, unlike a centroid, so the label
			// stays on the recinto.
			Point label = f.getFeature().getGeometry().getInteriorPoint();
			f.setXEtq(label.getX());
			f.setYEtq(label.getY());
		}
		
		// Recuperamos implícitamente lo parámetros ajenos al shapefile de SigPac...
		// 1. DNI de la explotación
		f.setDNI((String) context.getLayerViewPanel().getBlackboard().get(Config.currentDNI));
		// 2. El puesto de captura
		f.setPuestoCaptura((String) context.getWorkbenchContext().getBlackboard().get(Config.captPoint));
		// 3. Se establecen al uso y a la variedad declarada como 000
		f.setUsoDecl("000");
		// The perimeter below casts to Polygon, so a multi-part geometry throws
		// ClassCastException. It measures only the exterior ring, leaving hole boundaries out.
		// Area and perimeter are in map units.
		f.setVarDecl("000");
		// 4. Calculamos el área del polígono
		f.setArea(MathUtil.redondear(f.getFeature().getGeometry().getArea(), 2));
		// 5. Perímetro del polígono
		f.setPerimetro(MathUtil.redondear(((Polygon)f.getFeature().getGeometry()).getExteriorRing().getLength(), 2)); 
		
		return f.getFeature();
	}
  	
	/**
	 * EnableCheck para este plug in.
	 * @param workbenchContext Contexto del Workbench de JUMP.
	 * @return el enablecheck para este plug in.
	 */
	public static MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {
		EnableCheckFactory checkFactory = new EnableCheckFactory(workbenchContext);
		return new MultiEnableCheck().add(checkFactory.createTaskWindowMustBeActiveCheck());
	}

}
