/*
 * Validates the recinto layer and saves the holding's shapefiles. run first recalculates area,
 * perimeter and label point on every recinto, then runs a fixed series of ValidationUtil queries,
 * each turned into one text block by prepareMessage, sorted into info, warning and error lists. It
 * shows those lists in the save dialog and, if the user confirms, writes the recinto, olive and
 * internal-particularity shapefiles, named after the current DNI, into SAVE_PATH. On "save and
 * finalize" it first marks every recinto finished with its olive counts, then writes the same
 * files into FINAL_PATH and compresses them.
 */
package es.obnenia.framework.plugin;

import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.task.TaskMonitor;
import com.vividsolutions.jump.util.StringUtil;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.plugin.ThreadedPlugIn;
import com.vividsolutions.jump.workbench.ui.ErrorDialog;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.io.ShapeWriter;
import es.obnenia.framework.plugin.model.RecWrapper;
import es.obnenia.framework.plugin.view.OliveCountFrame;
import es.obnenia.framework.plugin.view.SaveDialog;
import es.obnenia.framework.plugin.view.ViewFactory;
import es.obnenia.framework.util.FeatureUtil;
import es.obnenia.framework.util.FileUtil;
import es.obnenia.framework.util.MathUtil;
import es.obnenia.framework.util.ValidationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

/*
 * Valida los recintos de la explotación y guarda los shapefiles de recintos, olivos y
 * particularidades internas en la carpeta de modificados y, si se finaliza, también en la
 * carpeta de finalizados.
 */

public class SaveFilePlugIn implements ThreadedPlugIn {
	
	
		/**
		 * Both folders are fixed once, when the class loads, from getBasePath; they end with "/"
		 * so file names are appended directly.
		 */
		public static String SAVE_PATH = getBasePath() + "/Modificados/";
		public static String FINAL_PATH = getBasePath() + "/Finalizados/";
		
		public void initialize(PlugInContext context) {
	    }
			
		/**
		 * Returning true lets the workbench go on to call run on its worker thread; nothing is
		 * asked of the user at this stage.
		 */
		public boolean execute(PlugInContext context) throws NullPointerException { 
			return true;
	    }
		    
	    /**
	     * Recalculation runs before validation and saving, so the recintos listed in messages and
	     * the files written carry the current area, perimeter and label point.
	     */
	    public void run(TaskMonitor monitor, PlugInContext context) throws Exception {
	    	ShapeWriter shapeWriter = new ShapeWriter();			
			// Layers are looked up by their configured names. The olive and particularity layers
			// are checked for null before use, but expLayer is used directly, so the recinto layer
			// must be loaded.
			Layer expLayer = context.getLayerManager().getLayer(Config.recLayerName);
			Layer olivesLayer = context.getLayerManager().getLayer(Config.olivesLayerName);
			Layer particLayer = context.getLayerManager().getLayer(Config.partLayerName);
			SaveDialog dialog = null;
			FeatureCollection errorsFeatureCollection = null;
			
			monitor.report("Recalculando áreas, perímetros y etiquetas...");
			
			calculoAreaPerimetroEtq(expLayer);
			
			// Each list entry is one complete message block from prepareMessage; all three lists
			// go to the save dialog together.
			ArrayList info    = new ArrayList(); 
			String info_out = "";
			ArrayList warning = new ArrayList();
			String warning_out = "";
			ArrayList errors  = new ArrayList();
			
			//mensajes de warnings
			FeatureCollection unFinalizedRecs= ValidationUtil.booleanLayerQuery(expLayer,"FINALIZADO",false);
			// booleanLayerQuery with false selects recintos whose FINALIZADO is false. With 3 of
			// them the warning reads "- Aún existen 3 recintos no finalizados:" followed by one
			// "Recinto:" line each, stored as a single entry.
			if (unFinalizedRecs.size() > 0){
				warning_out = "- Aún existen "+unFinalizedRecs.size()+" recintos no finalizados:";
				Iterator i = unFinalizedRecs.iterator();
				while(i.hasNext()){
					RecWrapper next = new RecWrapper((Feature)i.next());
					warning_out += "\n    Recinto: "+next.toString();
				}
				warning.add(warning_out);
			} 
			
			//mensajes de errores
			compruebaCamposObligatorios(expLayer,errors);
			
			// Every check below follows one pattern: a query returns the offending recintos,
			// prepareMessage gives "" when there are none, and only non-empty blocks are added to
			// errors.
			String error_out ="";
			errorsFeatureCollection = ValidationUtil.barbechoQuery(expLayer);
			error_out = this.prepareMessage(errorsFeatureCollection,"con Barbecho y Sistema de Riego = Regadío");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			errorsFeatureCollection = ValidationUtil.arrozQuery(expLayer);
			error_out = this.prepareMessage(errorsFeatureCollection,"con arroz y Sistema de Riego = Secano");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			// The second query runs on the first one's result, so the pair selects recintos with
			// NON_FOOD true and RDTO false.
			errorsFeatureCollection = ValidationUtil.booleanLayerQuery(expLayer,"NON_FOOD",true);
			errorsFeatureCollection = ValidationUtil.booleanLayerQuery(errorsFeatureCollection,"RDTO",false);
			error_out = this.prepareMessage(errorsFeatureCollection,"con destino NO ALIMENTARIO y Rendimiento = 0");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			// Same pairing reversed: RDTO true among recintos whose NON_FOOD is false.
			errorsFeatureCollection = ValidationUtil.booleanLayerQuery(expLayer,"RDTO",true);
			errorsFeatureCollection = ValidationUtil.booleanLayerQuery(errorsFeatureCollection,"NON_FOOD",false);
			error_out = this.prepareMessage(errorsFeatureCollection,"con rendimiento distinto de 0 y sin destino NO ALIMENTARIO");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			errorsFeatureCollection = ValidationUtil.retiradaPUQuery(expLayer);
			error_out = this.prepareMessage(errorsFeatureCollection,"con Cultivo Retirada P.U. y Derecho = N");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			errorsFeatureCollection = ValidationUtil.supSubrogadaVsSupAdmiQuery(expLayer);
			error_out = this.prepareMessage(errorsFeatureCollection,"con Superficie Subrogada declarada mayor que Superficie Declarada");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			errorsFeatureCollection = ValidationUtil.checkVariedadConPeriodoAprov(expLayer);
			error_out = this.prepareMessage(errorsFeatureCollection,"con Aprovechamiento = 0");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			errorsFeatureCollection = ValidationUtil.supOleicaQuery(expLayer);
			error_out = this.prepareMessage(errorsFeatureCollection,"con Superficie Oleícola Declarada mayor que Superficie Declarada");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			errorsFeatureCollection = ValidationUtil.compareIntFieldsQuery(expLayer,"SUP_OL","SUP_ADM");
			// The olive crop code is read from Config as text and parsed here. This runs before
			// the try block, so a non-numeric value ends run without the error dialog.
			errorsFeatureCollection = ValidationUtil.intLayerQuery(errorsFeatureCollection,"CULTIVO", Integer.parseInt(Config.cultivoOlivar));
			error_out = this.prepareMessage(errorsFeatureCollection,"con Olivar y con Superficie Admisible mayor que Superficie Oleícola Declarada");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			// The query is rebuilt from expLayer because errorsFeatureCollection was replaced by
			// the previous check. The olive recintos are sorted before the
			// subrogated-versus-parcel-sum comparison.
			errorsFeatureCollection = ValidationUtil.intLayerQuery(expLayer,"CULTIVO", Integer.parseInt(Config.cultivoOlivar));
			errorsFeatureCollection = FeatureUtil.ordenarFeatures(errorsFeatureCollection);
			errorsFeatureCollection = ValidationUtil.SupVSSupSubrrogadaQuery(errorsFeatureCollection, "SUP_OL","SUP_OL_SUB");
			error_out = this.prepareMessage(errorsFeatureCollection,"con Superficie Oleícola Subrogada mayor que la suma de las Superficies Oleícolas de la parcela agrícola a la que pertenecen.");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			// Repeats the previous check on the admissible-surface field pair, again starting from
			// the whole layer.
			errorsFeatureCollection = ValidationUtil.intLayerQuery(expLayer,"CULTIVO", Integer.parseInt(Config.cultivoOlivar));
			errorsFeatureCollection = FeatureUtil.ordenarFeatures(errorsFeatureCollection);
			errorsFeatureCollection = ValidationUtil.SupVSSupSubrrogadaQuery(errorsFeatureCollection,"SUP_ADM","SUP_ADM_SUB");
			error_out = this.prepareMessage(errorsFeatureCollection,"con Superficie Admisible Subrogada mayor que la suma de las Superficies Admisibles de la parcela agrícola a la que pertenecen.");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			errorsFeatureCollection = ValidationUtil.medidasAgroAmbQuery(expLayer);
			error_out = this.prepareMessage(errorsFeatureCollection,"con Medidas agroambientales solicitadas y errores en el campo Año.");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			errorsFeatureCollection = ValidationUtil.medidaCuatroQuery(expLayer);
			error_out = this.prepareMessage(errorsFeatureCollection,"con Medida 4: Cultivos leñosos en pendiente: olivar, y no ha especificado el tipo de cubierta vegetal.");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			errorsFeatureCollection = ValidationUtil.supSubrogadasQuery(expLayer);
			error_out = this.prepareMessage(errorsFeatureCollection,"con superficies subrogadas declaradas y con el campo CIF/NIF no valido o nulo");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			errorsFeatureCollection = ValidationUtil.cultivoCascaraQuery(expLayer);
			error_out = this.prepareMessage(errorsFeatureCollection,"con cultivo declarado de cáscara y con ningún árbol plantado de este tipo.");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			errorsFeatureCollection = ValidationUtil.olivarQuery(expLayer);
			// validateRestrictionOlivar adds its own messages to errors, up to three of them, so
			// there is no prepareMessage call here.
			this.validateRestrictionOlivar(errorsFeatureCollection, errors);
			errorsFeatureCollection = ValidationUtil.forestacionDerechoQuery(expLayer);
			error_out = this.prepareMessage(errorsFeatureCollection,"con cultivo de forestación y solicitud de ayuda con valor QU, ZU, QZU ó U y cuyo campo derecho es distinto de R.");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			errorsFeatureCollection = ValidationUtil.intLayerQuery(expLayer,"CULTIVO", Integer.parseInt(Config.forestacion));
			FeatureCollection recsAyudaP = ValidationUtil.checkTipoAyuda(expLayer,Config.solicitaPrimeraForestacion);
			// Forestation-crop recintos are joined with those requesting the "primera forestación"
			// aid, and the participation check then runs over that union.
			errorsFeatureCollection = FeatureUtil.unionFeatureCollection(errorsFeatureCollection, recsAyudaP);
			errorsFeatureCollection = ValidationUtil.participacionQuery(errorsFeatureCollection);
			error_out = this.prepareMessage(errorsFeatureCollection,"con la suma de las participaciones de las especies forestales mayor que 100%.");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			errorsFeatureCollection = ValidationUtil.olivarQuery(expLayer);
			// ayudaAlOlivarQuery narrows the olive recintos from olivarQuery rather than the whole
			// layer.
			errorsFeatureCollection = ValidationUtil.ayudaAlOlivarQuery(errorsFeatureCollection);
			error_out = this.prepareMessage(errorsFeatureCollection,"con Superficie Admisible=0 y en los que solicita Medida 4 y/o Ayuda al Olivar.");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			errorsFeatureCollection = ValidationUtil.priorForQuery(expLayer);
		 	error_out = this.prepareMessage(errorsFeatureCollection,"no perteneciente(s) a una nueva forestación (FOR-1698) y con número de priorización");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			errorsFeatureCollection = ValidationUtil.numConsecutivPriorQuery(expLayer);
			error_out = this.prepareMessage(errorsFeatureCollection,"con número de priorización erronea(no deben repetirse y siempre deben ser números consecutivos)");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			errorsFeatureCollection = ValidationUtil.usoIncompatible(expLayer);
			error_out = this.prepareMessage(errorsFeatureCollection,"en el(los) que ha solicitado la Ayuda 'Primera Forestación'(P), tiene(n) un uso SIGPAC incompatible y no presenta(n) alegaciones al SIGPAC");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			
			//mensajes de anomalías
			FeatureCollection infoFeatureCollection = ValidationUtil.SupSoliVSSupCertQuery(expLayer);
			info_out = this.prepareMessage(infoFeatureCollection,"Con la suma de las superficies solicitadas en el expediente de forestación mayor que la superficie certificada\nen dicho expediente.");
			if (!(info_out.equalsIgnoreCase(""))) info.add(info_out);
			
			
						
			// Only the dialog and the file writes are inside this try. Exceptions from the
			// validation above leave run without the error dialog.
			try
			{
				// Mostrar diálogo de guardar
				monitor.report("Especificar fichero destino...");			
				ViewFactory viewFactory = ViewFactory.getInstance();
				// If okPressed is false, nothing is written and run ends here.
				dialog = viewFactory.getSaveDialog(info,warning,errors);
				if (dialog.okPressed())
				{
					// For a blackboard value D the files are D.SHP, D_OL.SHP and D_PA.SHP. A
					// missing value concatenates as "null", giving null.SHP.
					String dni = (String) context.getLayerViewPanel().getBlackboard().get(Config.currentDNI);
					File recFile = new File (SAVE_PATH + dni + ".SHP");
					File olivesFile = new File (SAVE_PATH + dni + "_OL.SHP");
					File particFile = new File (SAVE_PATH + dni + "_PA.SHP");
					FeatureCollection featuresOrdenados;
					
					// Only an existing recinto file triggers the prompt. Answering anything but
					// yes returns before finalization or any write.
					if (recFile.exists())
					{
						int opc = JOptionPane.showConfirmDialog(context.getWorkbenchFrame(),
								"ATENCIÓN: Se va a sobreescribir la última versión de la explotación\n\n            ¿Realmente desea continuar con el guardado?",
								"Confirmar guardado",
								JOptionPane.YES_NO_OPTION,
								JOptionPane.WARNING_MESSAGE);
						if (opc != JOptionPane.YES_OPTION) return;
					}
					
					// Si quiere guardar y finalizar, finalizar todos los recintos
					if (dialog.saveAndFinalize())
					{
						this.finalizeAllRecs(expLayer.getFeatureCollectionWrapper(), context);
					}
					
					// Ordenar features
					featuresOrdenados = FeatureUtil.ordenarFeatures(expLayer.getFeatureCollectionWrapper());
					
					// Guardar recintos
					monitor.report("Guardando shapefile de recintos...");
					shapeWriter.writeShapeFile(featuresOrdenados,recFile.toString());
					// The count comes from the layer wrapper, which holds the same features that
					// were sorted and written.
					String message = "El guardado se ha realizado correctamente. Total:\n\n"
						+ "- "+expLayer.getFeatureCollectionWrapper().size()+" recintos guardados\n";
					// Olives are written only when the layer exists and has features. Otherwise an
					// older D_OL.SHP is removed with its .SHX and .DBF, so stale olives do not sit
					// beside the new recintos.
					if ((olivesLayer != null) && (olivesLayer.getFeatureCollectionWrapper().size() > 0)){
						// Guardar olivos
						monitor.report("Guardando shapefile de olivos...");
						shapeWriter.writeShapeFile(olivesLayer.getFeatureCollectionWrapper(),olivesFile.toString());
						message += "- "+olivesLayer.getFeatureCollectionWrapper().size()+" olivos guardados\n";
					} else {
						// The .SHX and .DBF companions are deleted only when the .SHP exists, and
						// the results of delete are not checked.
						if (olivesFile.exists()){
							olivesFile.delete();
							File oliSHX = new File (SAVE_PATH + dni + "_OL.SHX");
							File oliDBF = new File (SAVE_PATH + dni + "_OL.DBF");
							oliSHX.delete();
							oliDBF.delete();
						}
					}
					// The same rule applies to internal particularities, and their count is added
					// to the message only when they are written.
					if ((particLayer != null) && (particLayer.getFeatureCollectionWrapper().size() > 0)){
						// Guardar particularidades internas
						monitor.report("Guardando shapefile de particularidades internas...");
						shapeWriter.writeShapeFile(particLayer.getFeatureCollectionWrapper(),particFile.toString());
						message += "- "+particLayer.getFeatureCollectionWrapper().size()+" particularidades internas guardadas";
					} else {
						if (particFile.exists()){
							particFile.delete();
							File partSHX = new File (SAVE_PATH + dni + "_PA.SHX");
							File partDBF = new File (SAVE_PATH + dni + "_PA.DBF");
							partSHX.delete();
							partDBF.delete();
						}
					}
					
					// Guardado final
					if (dialog.saveAndFinalize())
					{
						// Only FINAL_PATH is created on demand here; SAVE_PATH must already exist
						// for the writes above.
						this.checkDirectoryExists(FINAL_PATH);
						File finalRecFile = new File (FINAL_PATH + dni + ".SHP");
						File finalOlivesFile = new File (FINAL_PATH + dni + "_OL.SHP");
						File finalPartFile = new File (FINAL_PATH + dni + "_PA.SHP");
						
						// Guardar recintos final
						monitor.report("Guardando shapefile final de recintos...");
						shapeWriter.writeShapeFile(featuresOrdenados,finalRecFile.toString());
						if ((olivesLayer != null) && (olivesLayer.getFeatureCollectionWrapper().size() > 0)){
							// Guardar olivos final
							monitor.report("Guardando shapefile final de olivos...");
							shapeWriter.writeShapeFile(olivesLayer.getFeatureCollectionWrapper(),finalOlivesFile.toString());
						} else {
							if (finalOlivesFile.exists()){
								finalOlivesFile.delete();
								File oliSHX = new File (FINAL_PATH + dni + "_OL.SHX");
								File oliDBF = new File (FINAL_PATH + dni + "_OL.DBF");
								oliSHX.delete();
								oliDBF.delete();
							}
						}
						if ((particLayer != null) && (particLayer.getFeatureCollectionWrapper().size() > 0)){
							// Guardar particularidades internas final
							monitor.report("Guardando shapefile de particularidades internas...");
							shapeWriter.writeShapeFile(particLayer.getFeatureCollectionWrapper(),finalPartFile.toString());
						} else {
							if (finalPartFile.exists()){
								finalPartFile.delete();
								File partSHX = new File (FINAL_PATH + dni + "_PA.SHX");
								File partDBF = new File (FINAL_PATH + dni + "_PA.DBF");
								partSHX.delete();
								partDBF.delete();
							}
						}
						// Compression runs after all final files are written or removed, so it
						// works on the finished set for this DNI.
						FileUtil.generateFileCompress(FINAL_PATH,dni);
					}
					
					// Mensaje informativo
					JOptionPane.showMessageDialog(
							context.getWorkbenchFrame(),
							message,
							"Guardado OK",
							JOptionPane.INFORMATION_MESSAGE);							
				}
			}
			catch (Exception ex)
			{
				// Any files written before the failure stay on disk; the full stack trace is shown
				// in the dialog.
				ErrorDialog.show(context.getWorkbenchFrame(), 
						"Error de guardado", 
						"No se han podido guardar correctamente los ficheros", 
						StringUtil.stackTrace(ex));
			}
	    }

	    public String getName() { 
	        return "Guardar explotación";
	    }
		
		/**
		 * Casts each geometry to Polygon, so any other geometry type throws a ClassCastException
		 * outside run's try block. The perimeter uses only the exterior ring, so hole boundaries
		 * are not counted. Each value is passed to MathUtil.redondear with 2.
		 */
		private void calculoAreaPerimetroEtq(Layer layer){
			Iterator<Feature> itFeature= layer.getFeatureCollectionWrapper().getFeatures().iterator();   //iterador de los shpRecintos 
			// The features are gathered into a list first because the collection is emptied
			// afterwards. Changing it during the iteration would break the iterator.
			List<Feature> listaFeatures=new ArrayList<Feature>();
			while (itFeature.hasNext()) {
				RecWrapper feature = new RecWrapper(itFeature.next());
				Polygon geom = (Polygon)feature.getFeature().getGeometry();
				Point label = geom.getInteriorPoint();
				feature.setArea(MathUtil.redondear(geom.getArea(),2));
				feature.setPerimetro(MathUtil.redondear(geom.getExteriorRing().getLength(),2));
				feature.setXEtq(MathUtil.redondear(label.getX(),2));
				feature.setYEtq(MathUtil.redondear(label.getY(),2));
				listaFeatures.add(feature.getFeature());
			}
			
			 //inicializamos el layer y damos como features los que se han ido creando
			FeatureCollection featureCollection= layer.getFeatureCollectionWrapper();
			// Removing everything and adding the gathered list back leaves the layer holding
			// exactly listaFeatures, in iteration order.
			featureCollection.removeAll(layer.getFeatureCollectionWrapper().getFeatures());
			featureCollection.addAll(listaFeatures);
		}
		
		// Comprueba si existe un directorio, y si no lo crea 
		private void checkDirectoryExists(String directoryPath)
		{
			File dir = new File (directoryPath);
			if (!dir.exists())
			{
				FileUtil.createFolder(directoryPath);				
			}
		}
		
		/**
		 * Resolved against FileUtil.getApplicationPath each time it is called; the static path
		 * fields call it once at class load.
		 */
		private static String getBasePath() {
			return FileUtil.getApplicationPath() + "/Datos/Declarantes/";	
		}

		/**
		 * Returns "" when the collection is empty, which callers treat as nothing to report. For
		 * two recintos and mensaje "con X" it builds "- Existen 2 recinto(s) con X", then two "\n
		 * Recinto: " lines using RecWrapper.toString.
		 */
		private String prepareMessage(FeatureCollection features, String mensaje){
					
					String mensaje_out = "";
					
					if (features.size() > 0){
						mensaje_out += "- Existen "+features.size()+" recinto(s) "+mensaje;
						Iterator i = features.iterator();
						while(i.hasNext()){
							RecWrapper next = new RecWrapper((Feature)i.next());
							mensaje_out += "\n    Recinto: "+next.toString();
						}
					}
			 		return mensaje_out;
		}
		
		/**
		 * Sets FINALIZADO on every recinto. The eight olive-count fields are filled only when an
		 * OliveCountFrame is open and returns a count; otherwise the stored counts are left as
		 * they were.
		 */
		private void finalizeAllRecs(FeatureCollection recs,PlugInContext context){
			Iterator i = recs.iterator();
			
			while (i.hasNext())
			{
				RecWrapper rec = new RecWrapper((Feature)i.next());
				
				// Finalizar recinto
				rec.setFinalizado(true);
				
				// Guardar número de olivos
				OliveCountFrame frame = getTreeCountFrame(context);
				// The frame is looked up again for each recinto. A null frame yields a null count,
				// which skips the setters below.
				OliveCountFrame.OliveCount count = (frame == null) ? null
					: frame.calculateRecOlives(rec.getFeature(), context.getLayerManager());
				if (count != null){
					rec.setOlivosN(count.getAdmisibleOlives());
					rec.setOlivosS(count.getSubstitutiveOlives());
					rec.setOlivosA(count.getAdditionalOlives());
					rec.setOlivosNSArrancados(count.getAdmisibleOlivesArr());
					rec.setOlivosNSReemplazados(count.getAdmisibleOlivesReemp());
					rec.setOlivosNSArrancadosNoReemplazados(count.getAdmisibleOlivesArrNoReemp());
					rec.setOlivosAdicArrancados(count.getAdditionalOlivesArr());
					rec.setOlivosAdicPlantados(count.getAdditionalOlivesPlanted());
				}
				
			}
		}
		
		/**
		 * Returns the first OliveCountFrame found in the workbench's internal frames, in array
		 * order, or null when none is open.
		 */
		private OliveCountFrame getTreeCountFrame(PlugInContext context)
		{
			// Recuperar frame visible
			JInternalFrame [] frames = context.getWorkbenchFrame().getInternalFrames();
			for (int i = 0; i < frames.length; i++)
				if (frames[i] instanceof OliveCountFrame)
					return (OliveCountFrame) frames[i];
			
			// No se ha encontrado
			return null;
		}

		//comprueba campos obligatorios
		private void compruebaCamposObligatorios(Layer expLayer,List errors){
			
			String error_out = null;
			FeatureCollection errorsFeatureCollection=null;
			errorsFeatureCollection = ValidationUtil.intLayerQuery(expLayer,"NUM_PARC_AG",0);
			error_out = this.prepareMessage(errorsFeatureCollection,"con el campo número de orden de parcela vacío.");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			
			errorsFeatureCollection = ValidationUtil.intLayerQuery(expLayer,"CULTIVO",0);
			error_out = this.prepareMessage(errorsFeatureCollection,"con el campo código de cultivo = 0");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			errorsFeatureCollection = ValidationUtil.stringLayerQuery(expLayer,"SOL_AYUDAS","");
			error_out = this.prepareMessage(errorsFeatureCollection,"con el campo línea de ayuda vacío.");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			errorsFeatureCollection = ValidationUtil.checkPagoUnico(expLayer);
			error_out = this.prepareMessage(errorsFeatureCollection,"con pago único y con el campo tipo de derecho vacío.");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			errorsFeatureCollection = ValidationUtil.checkNoPagoUnico(expLayer);
			error_out = this.prepareMessage(errorsFeatureCollection,"sin pago único y con el campo tipo de derecho no vacio.");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			errorsFeatureCollection = ValidationUtil.intLayerQuery(expLayer,"PROV",0);
			error_out = this.prepareMessage(errorsFeatureCollection,"con el campo provincia vacío.");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			errorsFeatureCollection = ValidationUtil.intLayerQuery(expLayer,"MUN",0);
			error_out = this.prepareMessage(errorsFeatureCollection,"con el campo municipio vacío.");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			errorsFeatureCollection = ValidationUtil.intLayerQuery(expLayer,"PARC",0);
			error_out = this.prepareMessage(errorsFeatureCollection,"con el campo parcela vacío.");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			errorsFeatureCollection = ValidationUtil.intLayerQuery(expLayer,"POL",0);
			error_out = this.prepareMessage(errorsFeatureCollection,"con el campo polígono vacío.");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			errorsFeatureCollection = ValidationUtil.intLayerQuery(expLayer,"RECINTO",0);
			error_out = this.prepareMessage(errorsFeatureCollection,"con el campo recinto vacío.");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			errorsFeatureCollection = ValidationUtil.stringLayerQuery(expLayer,"REGADIO","");
			error_out = this.prepareMessage(errorsFeatureCollection,"con el campo regadío vacío.");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			// Chained queries: among recintos with REGADIO "R", those with an empty SIST_RIEGO.
			errorsFeatureCollection = ValidationUtil.stringLayerQuery(expLayer,"REGADIO","R");
			errorsFeatureCollection = ValidationUtil.stringLayerQuery(errorsFeatureCollection,"SIST_RIEGO","");
			error_out = this.prepareMessage(errorsFeatureCollection,"con el campo Regadío = R  y sistema de regadío en blanco.");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			errorsFeatureCollection = ValidationUtil.intLayerQuery(expLayer,"SUPERFICIE",0);
			error_out = this.prepareMessage(errorsFeatureCollection,"con el campo superficie declarada vacío.");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			
		}
	    
		//añade los errores de las restricciones de olivar
	    private void validateRestrictionOlivar(FeatureCollection featureCol, List errors) {
			FeatureCollection featureErrors = null;
			String error_out = null;
			featureErrors = ValidationUtil.intLayerQuery(featureCol,"SUP_OL",0);
			error_out = this.prepareMessage(featureErrors,"con superficie oleica = 0");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			
			featureErrors = ValidationUtil.containsOlivos(featureCol);
			error_out = this.prepareMessage(featureErrors,"con número de olivos = 0");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
			
			featureErrors = ValidationUtil.iscategoriaOlivar(featureCol);
			error_out = this.prepareMessage(featureErrors,"con categoría no perteneciente a olivar.");
			if (!(error_out.equalsIgnoreCase(""))) errors.add(error_out);
		}
		
		/**
		 * The only requirement is an active task window; layer presence is not checked, which is
		 * why run looks layers up itself.
		 */
		public static MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {
			EnableCheckFactory checkFactory = new EnableCheckFactory(workbenchContext);
			return new MultiEnableCheck().add(
			checkFactory.createTaskWindowMustBeActiveCheck());
		}

}
