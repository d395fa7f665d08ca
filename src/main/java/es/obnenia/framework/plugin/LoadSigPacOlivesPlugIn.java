package es.obnenia.framework.plugin;

import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.io.ShapefileReader;
import com.vividsolutions.jump.task.TaskMonitor;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.plugin.ThreadedPlugIn;
import com.vividsolutions.jump.workbench.ui.renderer.style.BasicStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.ColorThemingStyle;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.plugin.model.Olive;
import es.obnenia.framework.plugin.model.OliveWrapper;
import es.obnenia.framework.plugin.model.RecWrapper;
import es.obnenia.framework.plugin.model.Reference;
import es.obnenia.framework.util.FileUtil;
import es.obnenia.framework.util.MathUtil;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * Plug in para asignar a la explotación en curso todos los olivos de SigPac
 * asociados a los recintos de la misma.
 */
public class LoadSigPacOlivesPlugIn implements ThreadedPlugIn{
	
	/**
	 * Ruta base para la búsqueda de shapefiles.
	 */
	public String BASE_PATH = FileUtil.getApplicationPath() + "/Datos/SigPac/";
	
	/**
	 * Shapefile reader para descarga de datos.
	 */
	private ShapefileReader reader;
	
	/**
	 * Colección de olivos para la explotación a la hora de importar.
	 */
	private FeatureDataset expOlives = null;
	
	/**
	 * Constructor de la clase.
	 */
	public LoadSigPacOlivesPlugIn() {
		// One reader is shared by every shapefile read in run; initialize replaces it with a fresh
		// one.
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
		// Comprobaciones que se deben arrojar antes de comenzar con la
		// descarga:
		// 1) Si no existe la capa de recintos
		Layer expLayer = context.getLayerManager().getLayer(Config.recLayerName);
		// Without the recinto layer there is nothing to match olives against, so the run is
		// refused with no message.
		if (expLayer == null) {
			return false;
		}
		// 2) Si ya se ha descargado una vez...
		Layer olivesLayer = context.getLayerManager().getLayer(Config.olivesLayerName);
		// run always adds the olives layer, even when no olive was found, so after one import this
		// refuses every later one until that layer is removed.
		if (olivesLayer != null) {
			context.getLayerViewPanel().getContext().warnUser("La importación de olivos ya ha sido realizada");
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
		// "Reseteamos" el conjunto de olivos que vamos a importar
		expOlives = null;
		// Avisamos al usuario de que este plug in debe ejecutarse una vez delimitada la explotación
		int opc = JOptionPane.showConfirmDialog(context.getWorkbenchFrame(), 
										"ATENCIÓN: Antes de importar los olivos de SigPac debe haber\nfinalizado la " +
										"delimitación de toda la explotación.\n\n" +
										"          ¿Desea continuar con la importación?",
										"Aviso importante", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		// Any answer other than Yes, including closing the dialog, stops before any file is read
		// or any layer is touched.
		if (opc != JOptionPane.YES_OPTION) {
			// En caso de que el usuario no esté seguro de haber finalizado la delimitación
			return; 
		}
		
		
		monitor.report("Analizando municipios..."); 
		
		Layer expLayer = context.getLayerManager().getLayer(Config.recLayerName);
		
		// Obtenemos la lista de referencias de municipio distintas incluidas en las
		// referencias de los recintos del shapefile propio
		List muns = getDistinctMuns(expLayer); 
		// Iteramos sobre la lista...
		Iterator i = muns.iterator();
		// One entry per province and municipality pair. An empty recinto layer skips the loop
		// entirely and ends with an empty olives layer built from the default schema.
		while (i.hasNext()) {
			Reference currentMun = (Reference) i.next(); // Municipio actual
			monitor.report("Cargando shapefile del municipio " + currentMun.getProv() + " / " + currentMun.getMun());
			// Polygon 0 asks getShapeFile for the whole-municipality file rather than a single
			// polygon file.
			File munShapeFile = getShapeFile(currentMun.getProv(), currentMun.getMun(), 0);
			// Si existe el shapefile de municipio, cargamos ese shapefile entero
			if (munShapeFile.exists()) {
				// When the municipality file exists, the per-polygon files of that municipality
				// are never looked at.
				monitor.report("Cargando los olivos del municipio " + currentMun.getProv() + " / " + currentMun.getMun());
				FeatureCollection munOlives = FileUtil.readFile(munShapeFile, reader); // Olivos del municipio actual
				// Obtenemos los recintos del municipio actual existentes en el shapefile propio
				List munRecs = getMunRecs(currentMun.getProv(), currentMun.getMun(), expLayer);
				// Iteramos sobre la lista de recintos existentes del municipio actual...
				Iterator k = munRecs.iterator();
				while (k.hasNext()) {
					Feature rec = (Feature) k.next(); // Recinto actual
					// Obtenemos los olivos del municipio incluidos en el mbr del recinto actual
					List envOlives = munOlives.query(rec.getGeometry().getEnvelopeInternal());
					// The envelope query is only a coarse bounding-box filter. contains() below
					// keeps olives that lie inside the recinto, so an olive lying only on its
					// boundary is left out.
					List recOlives = new ArrayList();
					Iterator z = envOlives.iterator();
					// Iteramos sobre los olivos obtenidos en la query...
					while (z.hasNext()) {
						Feature olive = (Feature) z.next(); // Olivo actual
						// Si el olivo actual está incluido en el recinto actual
						if (rec.getGeometry().contains(olive.getGeometry())) {
							recOlives.add(olive); // Lo marcamos como olivo valido para el recinto actual
						}
					}
					// Si existen olivos válidos para el recinto actual...
					if (recOlives.size() > 0) {
						// Olives are added per recinto, so an olive contained in two overlapping
						// recintos is added once for each of them.
						addToExplotationOlives(recOlives, rec); // Incluímos los olivos válidos a la colección global de la explotación 
					}
				}
			// Si no existe el shapefile de municipio, trabajamos a nivel de polígonos...
			} else {
				// Obtenemos la lista de referencias de polígono distintas incluidas en las
				// referencias de los recintos del shapefile propio
				List pols = getDistinctPols(currentMun.getProv(), currentMun.getMun(), expLayer);
				// Iteramos sobre la lista...
				Iterator j = pols.iterator();
				// A polygon whose shapefile is missing is skipped with no message, so its recintos
				// get no olives.
				while (j.hasNext()) {
					Reference currentPol = (Reference) j.next(); // Polígono actual
					monitor.report("Cargando shapefile del polígono " + currentPol.getProv() + " / " + currentPol.getMun() + " / " + currentPol.getPol());
					File polShapeFile = getShapeFile(currentPol.getProv(), currentPol.getMun(), currentPol.getPol());
					// Si existe el shapefile del polígono, cargamos ese shapefile entero
					if (polShapeFile.exists()) {
						monitor.report("Cargando los olivos del polígono " + currentPol.getProv() + " / " + currentPol.getMun() + " / " + currentPol.getPol()); 
						FeatureCollection polOlives = FileUtil.readFile(polShapeFile, reader); // Olivos del polígono actual
						// Obtenemos los recintos del polígono actual existentes en el shapefile propio
						List polRecs = getPolRecs(currentPol.getProv(), currentPol.getMun(), currentPol.getPol(), expLayer);
						// Iteramos sobre la lista de recintos existentes del polígono actual...
						Iterator k = polRecs.iterator();
						while (k.hasNext()) {
							Feature rec = (Feature) k.next(); // Recinto actual
							// Obtenemos los olivos del polígono incluidos en el mbr del recinto actual
							List envOlives = polOlives.query(rec.getGeometry().getEnvelopeInternal());
							// Same envelope-then-contains filter as in the municipality branch.
							List recOlives = new ArrayList();
							Iterator z = envOlives.iterator();
							// Iteramos sobre los olivos obtenidos en la query...
							while (z.hasNext()) {
								Feature olive = (Feature) z.next(); // Olivo actual
								// Si el olivo actual está incluido en el recinto actual
								if (rec.getGeometry().contains(olive.getGeometry())) {
									recOlives.add(olive); // Lo marcamos como olivo valido para el recinto actual
								}
							}
							// Si existen olivos válidos para el recinto actual...
							if (recOlives.size() > 0) {
								addToExplotationOlives(recOlives, rec); // Incluímos los olivos válidos a la colección global de la explotación 
							}
						}
						
					}
				}
			}
		}
		
		// Creamos la capa de olivos para esta explotación
		LayerManager layerManager = context.getLayerManager();
		layerManager.getCategory(Config.expCategoryName);
		// Si la explotación no contiene ningún olivo, creamos una colección sencilla a partir de un 
		// esquema genérico...
		if (expOlives == null) {
			// expOlives was cleared at the start of run, so it is still null here only when no
			// recinto contained any olive.
			expOlives = new FeatureDataset(this.getDefaultOliveSchema());
		}
		// ¿La explotación no tiene ningún olivo?
		if (expOlives.size() == 0) {
			// The user is told, but the empty layer is still added below.
			JOptionPane.showMessageDialog(context.getWorkbenchFrame(), 
					"No existen olivos SigPac para esta explotación", 
					"Explotación sin olivos", JOptionPane.INFORMATION_MESSAGE);
		}
		// Actualizamos los DNI de la colección con el DNI de la explotación
		updateDNI(expOlives, (String) context.getLayerViewPanel().getBlackboard().get(Config.currentDNI));
		// Agregamos la capa
		Layer layer = layerManager.addLayer(Config.expCategoryName, Config.olivesLayerName, expOlives);
		// Actualizamos el estilo
		updateStyles(layer);
	}
	
	/**
	 * Devuelve el nombre del plug in.
	 * @return el nombre del plug in.
	 */
  	public String getName() {
  		return "Importar olivos SigPac";
  	}
	
	/**
	 * Intenta devolver un fichero Shapefile como File para el municipio o polígono especificado,
	 * en función del parámetro municipio. Si se especifica como polígono 0 se intenta recuperar el
	 * fichero relativo al municipio.
	 * 
	 * @param prov Provincia del Shapefile que se desea recuperar.
	 * @param mun Municipio del Shapefile que se desea recuperar.
	 * @param pol Polígono del Shapefile que se desea recuperar. Si se especifica 0 se intenta recuperar 
	 * el Shapefile de municipio.
	 * @return el fichero Shapefile correspondiente a los parámetros especificados.
	 */
	private File getShapeFile(int prov, int mun, int pol) {
		// The path has the form BASE_PATH + P\P_M\P_M_L.shp. P is the province through fillZeros
		// at width 2, M the municipality at width 3, and L the polygon at width 3.
		return new File(BASE_PATH + MathUtil.fillZeros(prov, 2) + "/" + 
				MathUtil.fillZeros(prov,2) + "_" + MathUtil.fillZeros(mun,3) + "/" + MathUtil.fillZeros(prov,2) + "_" + 
				MathUtil.fillZeros(mun,3) + "_" + MathUtil.fillZeros(pol,3) + ".shp");
	}
	
	/**
	 * Obtiene la lista de referencias de municipio distintas incluídas en todos los recintos de una capa.
	 * @param layer Capa de donde se debe obtener la información requerida.
	 * @return La lista de referencias de municipio distintas incluídas en todos los recintos de la capa
	 * especificada.
	 */
	private List getDistinctMuns(Layer layer) {
		List muns = new ArrayList();
		Iterator i = layer.getFeatureCollectionWrapper().iterator();
		while (i.hasNext()) {
			RecWrapper rec = new RecWrapper((Feature) i.next());
			Reference ref = new Reference(rec.getProv(), rec.getMun(), rec.getPol(), rec.getParc(), rec.getRec());
			// Only prov and mun of each kept Reference matter. Its pol, parc and rec come from
			// whichever recinto of that municipality was met first. Each feature scans the whole
			// list, so the cost grows with recintos times distinct municipalities.
			if (!inMunList(ref, muns)) {
				muns.add(ref);
			}
		}
		return muns;
	}
	
	/**
	 * Obtiene la lista de referencias de polígono distintas incluídas en todos los recintos de una capa.
	 * @param prov Provincia a la que deben pertenecer los recintos contenidos en la referencia de polígono.
	 * @param mun Municipio a la que deben pertenecer los recintos contenidos en la referencia de polígono.
	 * @param layer Capa de donde se debe obtener la información requerida.
	 * @return La lista de referencias de polígono distintas incluídas en todos los recintos de la capa
	 * especificada.
	 */
	private List getDistinctPols(int prov, int mun, Layer layer) {
		List pols = new ArrayList();
		Iterator i = layer.getFeatureCollectionWrapper().iterator();
		while (i.hasNext()) {
			RecWrapper rec = new RecWrapper((Feature) i.next());
			Reference ref = new Reference(rec.getProv(), rec.getMun(), rec.getPol(), rec.getParc(), rec.getRec());
			if (ref.getProv() == prov && ref.getMun() == mun && !inPolList(ref, pols)) {
				pols.add(ref);
			}
		}
		return pols; 
	}
	
	/**
	 * Obtiene los recintos existentes en una capa para la provincia y municipio especificado.
	 * @param prov Provincia a la que deben pertenecer los recintos.
	 * @param mun Municipio a la que deben pertenecer los recintos.
	 * @param layer Capa de la que se debe obtener la información requerida.
	 * @return Los recintos de la capa especificada que pertenecen al municipio y provincia especificada.
	 */
	private List getMunRecs(int prov, int mun, Layer layer) {
		List recs = new ArrayList();
		Iterator i = layer.getFeatureCollectionWrapper().iterator();
		while (i.hasNext()) {
			RecWrapper rec = new RecWrapper((Feature) i.next());
			Reference ref = new Reference(rec.getProv(), rec.getMun(), rec.getPol(), rec.getParc(), rec.getRec());
			// The polygon is not compared, so every recinto of the municipality is returned.
			if (ref.getProv() == prov && ref.getMun() == mun) {
				recs.add(rec.getFeature());
			}
		}
		return recs;
	}
	
	/**
	 * Obtiene los recintos existentes en una capa para la provincia, municipio y polígono especificados.
	 * @param prov Provincia a la que deben pertenecer los recintos.
	 * @param mun Municipio a la que deben pertenecer los recintos.
	 * @param pol Polígono al que deben pertenecer los recintos.
	 * @param layer Capa de la que se debe obtener la información requerida.
	 * @return Los recintos de la capa especificada que pertenecen a la provincia, municipio y polígono 
	 * especificados.
	 */
	private List getPolRecs(int prov, int mun, int pol, Layer layer) {
		List recs = new ArrayList();
		Iterator i = layer.getFeatureCollectionWrapper().iterator();
		while (i.hasNext()) {
			RecWrapper rec = new RecWrapper((Feature) i.next());
			Reference ref = new Reference(rec.getProv(), rec.getMun(), rec.getPol(), rec.getParc(), rec.getRec());
			if (ref.getProv() == prov && ref.getMun() == mun && ref.getPol() == pol) {
				recs.add(rec.getFeature());
			}
		}
		return recs;
	}
	
	/**
	 * Agrega a la colección de olivos para la explotación la lista de olivos especificada, asociados al recinto
	 * especificado.
	 * @param olives Lista de objetos olivo a agregar a la colección de olivos de la explotación.
	 * @param rec Recinto al que se deben asociar los olivos especificados.
	 */
	private void addToExplotationOlives(List olives, Feature rec) {
		// Si la colección no está inicializada...
		if (expOlives == null) {
			// Creamos la colección con el esquema de algún olivo
			Feature olive = (Feature) olives.iterator().next();
			// olives must not be empty; the caller only passes non-empty lists. The dataset takes
			// the schema of the first olive of the first non-empty batch, and olives from every
			// later shapefile are added under that same schema.
			expOlives = new FeatureDataset(olive.getSchema());
		}
		// Agregamos todos los olivos como nuevos olivos para ese recinto
		Iterator i = olives.iterator();
		while (i.hasNext()) {
			// The dataset holds an Olive built from each feature and its recinto, not the feature
			// as read.
			Olive newOlive = new Olive((Feature) i.next(), rec);
			expOlives.add(newOlive);
		}
	}
	
	/**
	 * Comprueba si la referencia de municipio especificada está incluida en una lista de referencias de municipio.
	 * @param ref Referencia de municipio a comprobar.
	 * @param refList Lista de referencias de municipio.
	 * @return true si la referencia de municipio especificada está incluida en la lista de referencias de
	 * municipio.
	 */
	private boolean inMunList(Reference ref, List refList) {
		Iterator i = refList.iterator();
		while (i.hasNext()) {
			Reference next = (Reference) i.next();
			// Matches on province and municipality only.
			if (ref.getProv() == next.getProv() && ref.getMun() == next.getMun()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Comprueba si la referencia de polígono especificada está incluida en una lista de referencias de polígono.
	 * @param ref Referencia de polígono a comprobar.
	 * @param refList Lista de referencias de polígono.
	 * @return true si la referencia de polígono especificada está incluida en la lista de referencias de
	 * polígono.
	 */
	private boolean inPolList(Reference ref, List refList) {
		Iterator i = refList.iterator();
		while (i.hasNext()) {
			Reference next = (Reference) i.next();
			// Matches on province, municipality and polygon, ignoring parcel and recinto.
			if (ref.getProv() == next.getProv() && ref.getMun() == next.getMun() && ref.getPol() == next.getPol()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Esquema de olivo generado por defecto.
	 * @return el esquema de olivo generado por defecto.
	 */
	private FeatureSchema getDefaultOliveSchema() {
		// Used only when no olive was found. It includes CAT_OLI_INI, the attribute updateStyles
		// themes on.
		FeatureSchema oliveSchema = new FeatureSchema();
		oliveSchema.addAttribute("GEOMETRY", AttributeType.GEOMETRY);
		oliveSchema.addAttribute("NIF_CIF", AttributeType.STRING);
		oliveSchema.addAttribute("X", AttributeType.DOUBLE);
		oliveSchema.addAttribute("Y", AttributeType.DOUBLE);
		oliveSchema.addAttribute("CAT_OLI_INI", AttributeType.STRING);
		oliveSchema.addAttribute("CAT_OLI_FIN", AttributeType.STRING);
		return oliveSchema;
	}
	
	/**
	 * Actualiza todos los objetos pertenecientes a la colección con el nuevo DNI especificado.
	 * @param fc Colección de elementos a la que se debe actualizar el NIF.
	 * @param dni Documento Nacional de Identidad con el que se desea actualizar los olivos. 
	 */
	private void updateDNI(FeatureCollection fc, String dni) {
		Iterator i = fc.iterator();
		while (i.hasNext()) {
			// Every feature gets the DNI taken from the layer view's blackboard, passed as found
			// with no check. On an empty collection this does nothing.
			OliveWrapper olive = new OliveWrapper((Feature) i.next());
			olive.setDNI(dni);
		}
	}
	
	/**
	 * Actualiza el coloreado y el estilo del layer para mostrar los oliveros en tonos (A)lto=Rojo,
	 * (N)ormal=Verde y (S)uelto=Amarillo
	 * @param layer Layer al que se deben aplicar los estilos.
	 */
	private void updateStyles(Layer layer) {
		// Pongo a disabled los eventos LayerManager para no repintar repetidamente
		// mientras se cambian los estilos
	    boolean firingEvents = layer.getLayerManager().isFiringEvents();
	    // The previous flag is saved so it can be restored as it was, rather than forced to true.
	    layer.getLayerManager().setFiringEvents(false);
	    try {
	    	// Any existing theming style is removed first so that ColorThemingStyle.get below
	    	// returns the one just added.
	    	layer.removeStyle(ColorThemingStyle.get(layer));
	        layer.addStyle(new ColorThemingStyle("CAT_OLI_INI", getAttributeValueToBasicStyleMap(), getDefaultStyle()));
	        ColorThemingStyle.get(layer).setAlpha(100);
	        ColorThemingStyle.get(layer).setEnabled(true);
	        // Se desactiva el estilo básico de la capa
	        layer.getBasicStyle().setEnabled(false);
	    } finally {
	    	// Runs even if styling throws, so the manager is never left with events off. The
	    	// single repaint follows once events are back on.
	    	layer.getLayerManager().setFiringEvents(firingEvents);
	    }
	    // Repinto ahora
	    layer.fireAppearanceChanged();
	}
	
	/**
	 * Mapa con los estilos de cada atributo.
	 * @return Mapa con los estilos de cada atributo.
	 */
	private Map getAttributeValueToBasicStyleMap() {
		HashMap oliveColors = new HashMap();
		// Keys must equal CAT_OLI_INI values exactly. Any other value falls to the blue default
		// style.
		oliveColors.put("A", new BasicStyle(Color.RED)); // Altos=Rojo
		oliveColors.put("N", new BasicStyle(Color.GREEN)); // Normales=Verde
		oliveColors.put("S", new BasicStyle(Color.YELLOW)); // Sueltos=Amarillo
		return oliveColors;
	}
	
	/**
	 * Estilo final usado por defecto: Azul
	 * @return el estilo final.
	 */
	private BasicStyle getDefaultStyle() {
		return new BasicStyle(Color.BLUE);
	}
	
	/**
	 * EnableCheck para este plug in.
	 * @param workbenchContext Contexto del Workbench de JUMP.
	 * @return el enablecheck para este plug in.
	 */
	public static MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {
		EnableCheckFactory checkFactory = new EnableCheckFactory(workbenchContext);
		// Only requires an active task window. The recinto-layer and already-imported checks
		// happen in execute.
		return new MultiEnableCheck().add(checkFactory.createTaskWindowMustBeActiveCheck());
	}

}
