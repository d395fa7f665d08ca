/*
 * Merges several selected subplot polygons of the Config.recLayerName layer into one feature.
 * execute runs first and blocks the action when any layer with selected items is the
 * Config.partLayerName layer. run then checks that every selected feature has the same prov, mun,
 * pol, parc and rec codes, unions their geometries with UnionOperation, and lets the user pick
 * which selected feature's data the result takes. It then replaces the selected features with the
 * new one. The finalize flag is set once run ends, whichever way it ends, and cargaLayer is a
 * separate helper that builds and shows a new layer from a feature collection.
 */
package es.obnenia.framework.plugin;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.task.TaskMonitor;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.model.Task;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.plugin.ThreadedPlugIn;
import com.vividsolutions.jump.workbench.ui.TaskFrame;
import com.vividsolutions.jump.workbench.ui.renderer.style.BasicStyle;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.operation.IOperation;
import es.obnenia.framework.operation.UnionOperation;
import es.obnenia.framework.plugin.model.RecWrapper;
import es.obnenia.framework.plugin.view.SelectAtributosDialog;
import es.obnenia.framework.plugin.view.ViewFactory;
import es.obnenia.framework.util.FeatureUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class UnionGeometryPlugIn implements ThreadedPlugIn {
	
	/** hace referencia a la finalización del proceso **/
	private boolean finalize = false;
	
	@Override
	public void initialize(PlugInContext context) {}

	/**
	 * Returning false stops the workbench from going on to run, and returning true lets it call
	 * run with a task monitor. The layer name is compared case-insensitively, and an empty
	 * selection passes.
	 */
	@Override
	public boolean execute(PlugInContext context) throws NullPointerException {

		Collection layersSelected = context.getLayerViewPanel().getSelectionManager().
			getLayersWithSelectedItems();
		
	/* Se comprueba que no se hayan seleccionado elementos de la capa de parcelas */	
		
		for (Iterator i = layersSelected.iterator(); i.hasNext();) {
			Layer layer = (Layer) i.next();
			if(layer.getName().equalsIgnoreCase(Config.partLayerName)){			
				context.getLayerViewPanel().getContext().
					warnUser("Solo puede realizar la Unión con elemento de la capa "+Config.recLayerName);
				return false;
			}
		}
		
		return true;
	}

	@Override
	public void run(TaskMonitor monitor, PlugInContext context) throws Exception {
		
		// This early return is outside the try, so finalize is set here directly rather than by
		// the finally block.
		if(monitor.isCancelRequested()){
			finalize=true;
			return;
		}		
		monitor.report("Realizando union de recintos...");		
		
		try {
			
			Layer expLayer = context.getLayerManager().getLayer(Config.recLayerName);
			FeatureCollection featureCollectionTotal = expLayer.getFeatureCollectionWrapper();
			// The target layer is looked up by name, while the selected features come from the
			// selection manager as a whole, not only from expLayer.
			Collection featuresSelected = context.getLayerViewPanel().getSelectionManager().
				getFeatureSelection().getFeaturesWithSelectedItems();
			
			// Obtenemos una lista con las geometrías de los subrecintos a unir
			List<Geometry> listaGeomSelect = compruebaGeometrys(featuresSelected);
			
			// A null list means at least one selected feature has codes that differ from the first
			// one's. Nothing in the layer has been changed at this point.
			if(listaGeomSelect == null){
				JOptionPane.showMessageDialog(context.getWorkbenchFrame(), 
						"No se pudieron unir todos los (sub)recintos seleccionados,\ndebido a que" +
						" no todos pertenecen al mismo recinto.", "Error en la operación",
						JOptionPane.WARNING_MESSAGE);
				return;				
			}	
						
			// Realizamos la unión de los polígonos
			IOperation operation = new UnionOperation();
			Geometry geomUnion = operation.procesa(listaGeomSelect);			
			// As the message says, a null union means some piece does not touch the others. The
			// layer is still untouched.
			if(geomUnion==null){
				JOptionPane.showMessageDialog(context.getWorkbenchFrame(), 
						"No se pudieron unir todos los (sub)recintos seleccionados,\ndebido a que" +
						" alguno no toca con los demás.", "Error en la operación",
						JOptionPane.WARNING_MESSAGE);
				return;				
			}
			
			// The new feature uses the schema of expLayer, so it can take the chosen feature's
			// attributes and be added to the same collection.
			Feature fetureUnion = new BasicFeature(featureCollectionTotal.getFeatureSchema());
			fetureUnion.setGeometry(geomUnion);
			RecWrapper featureAccesUnion = new RecWrapper(fetureUnion);
			
			
			// Seleccionamos sobre que recinto se ubicara la geometría unida
			RecWrapper featureAccesSelect = selectRecinto(featuresSelected);
			// A null choice from the dialog ends the run before any feature is removed, so the
			// layer stays as it was.
			if(featureAccesSelect==null)
				return;	
			
			// The selection is read again after the dialog, and exactly the features selected at
			// this point are removed from the layer.
			featuresSelected =  context.getLayerViewPanel().getSelectionManager().
				getFeatureSelection().getFeaturesWithSelectedItems();
			// Eliminamos los (sub)recintos seleccionados
			featureCollectionTotal.removeAll(featuresSelected);
			
			// Actualizamos y añadimos el nuevo recinto
			FeatureUtil.copyRecData(featureAccesSelect, featureAccesUnion);
			// The chosen feature's data is copied onto the union before its geometry-derived data
			// is refreshed, and the feature is added only after both steps.
			FeatureUtil.updateGeomData(featureAccesUnion);
			featureCollectionTotal.add(featureAccesUnion.getFeature());

			// Se calcular el Área y el Perímetro de los recintos.
			FeatureUtil.calculoAreaPerimetro(expLayer);
			
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(context.getWorkbenchFrame(),
				      "Se produjo un error durante el proceso.\n"+e.getLocalizedMessage()+"\n\n"+e.getMessage(), 
				      "Ventana de Error", JOptionPane.ERROR_MESSAGE);
			// The error dialog has already been shown at this point, and the new exception carries
			// only the text of the original one.
			throw new Exception("Error durante el proceso: "+e.getLocalizedMessage()+"\n\n"+e.getMessage());
		} 
		finally {finalize=true;}
	}

	// ----------- Métodos relativos al plugIN. 
	public String getName() {
		return "Unión de geometrías";
	}

	public Icon getIcon() {
		return new ImageIcon(getClass().getResource("/es/obnenia/framework/ico/UnionRec.png"));
	}	
	
	public boolean isFinalize() {
		return finalize;
	}

	public void setFinalize(boolean finalize) {
		this.finalize = finalize;
	}
	
	/**
	 * The first feature sets the reference codes, and each later feature must match all five of
	 * them. The first mismatch returns null at once. For example, codes 1/2/3/4/5 followed by
	 * 1/2/3/4/6 give null, while two features both at 1/2/3/4/5 give a list of their two
	 * geometries. An empty collection gives an empty list.
	 */
	public List<Geometry> compruebaGeometrys(Collection<Feature> listFeatSelected){	
		boolean first = true;
		Iterator<Feature> iter = listFeatSelected.iterator();
		List<Geometry> listaGeomSelect = null;
		listaGeomSelect = new ArrayList<Geometry>();
		
		int prov=0,mun=0,pol=0,parc=0,rec=0;
		while(iter.hasNext()){
			RecWrapper featAcces = new RecWrapper(iter.next());
			if(first){
				first=false;
				prov=featAcces.getProv();
				mun=featAcces.getMun();
				pol=featAcces.getPol();
				parc=featAcces.getParc();
				rec=featAcces.getRec();
				listaGeomSelect.add(featAcces.getFeature().getGeometry());
			}else{
				if(prov!=featAcces.getProv() || mun!=featAcces.getMun() || 
						pol!=featAcces.getPol() || parc!=featAcces.getParc() ||
						rec!=featAcces.getRec()){
					return null;
				}else{					
					listaGeomSelect.add(featAcces.getFeature().getGeometry());					
				}
			}
		}
		return listaGeomSelect;
	}

	/**
	 * Wraps every selected feature in a RecWrapper and passes the list to the
	 * SelectAtributosDialog from ViewFactory. It returns whatever the dialog reports as its
	 * current feature, and run treats a null result as a cancel.
	 */
	public RecWrapper selectRecinto(Collection featuresSelected) {
		List<RecWrapper> featureAccessList = null;
		RecWrapper featureAux = null;
		
		Iterator<Feature> iter = featuresSelected.iterator();
		featureAccessList = new ArrayList<RecWrapper>();

		while (iter.hasNext()) {
			featureAux = new RecWrapper(iter.next());
			featureAccessList.add(featureAux);
		}

		ViewFactory viewFactory = ViewFactory.getInstance();
		SelectAtributosDialog view = viewFactory.getSelectAtrDialog();
		view.iniRecTable(featureAccessList);
		
		return view.getFeatActual();
	}
	
	/**
	 * Adds featCollect as a new editable layer named layerName in the category categoria, and
	 * creates an active task and the category when they are missing. Lines use the given color at
	 * width 3, and shapes are drawn without fill.
	 */
	public void cargaLayer(PlugInContext context, FeatureCollection featCollect,
			String layerName, Color color, String categoria, boolean visible)
			throws Exception {

		Task tareaActiva = context.getTask();

		// With no active task, a new task frame titled TareaLayer is opened and maximized, and it
		// becomes the task used here.
		if (tareaActiva == null) {
			TaskFrame taskFrame = context.getWorkbenchFrame().addTaskFrame();
			taskFrame.setTitle("TareaLayer");
			tareaActiva = taskFrame.getTask();
			context.getWorkbenchFrame().getDesktopPane().getDesktopManager().
				maximizeFrame(taskFrame);

		}

		LayerManager layerManager = context.getLayerManager();
		Category cat = layerManager.getCategory(categoria);

		if (cat == null) {
			layerManager.addCategory(categoria);
			cat = layerManager.getCategory(categoria);
		}

		// Layer manager events are switched off while the layer and its basic style are set up,
		// and switched back on before the layer is put into the category.
		layerManager.setFiringEvents(false);

		Layer layer = new Layer(layerName, color, featCollect,layerManager);
		layer.setEditable(true);

		BasicStyle bs = layer.getBasicStyle();
		bs.setLineWidth(3);
		bs.setLineColor(color);
		bs.setRenderingFill(false);
		layerManager.setFiringEvents(true);

		// Index 0 puts the new layer first in its category.
		cat.add(0, layer);
		System.out.println("Carga bien la capa.");
		layer.setVisible(visible);
	}
	
	/**
	 * The action is enabled only while a task window is active.
	 */
	public static MultiEnableCheck createEnableCheck (WorkbenchContext workbenchContext){
		EnableCheckFactory checkFactory = new EnableCheckFactory(workbenchContext);
		return new MultiEnableCheck().add(checkFactory.createTaskWindowMustBeActiveCheck());
	}
}
