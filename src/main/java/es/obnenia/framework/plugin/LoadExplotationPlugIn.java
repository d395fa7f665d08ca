/*
 * Loads one holder's holding from shapefiles into a new workbench task window and prepares it for
 * editing. run first obtains a capture point (workbench blackboard, then configuration file and
 * login dialog) and a CIF/NIF, then reads the enclosure shapefile plus optional olive and
 * internal-feature shapefiles as layers of one category. The enclosure layer is then normalised:
 * field types are coerced, missing attributes added, unknown crop codes reset, and parcels, area
 * and perimeter computed. Finally the forestation files found among the enclosures are reported.
 * All reads share the one ShapefileReader field, and the capture point and CIF/NIF are left on
 * blackboards for later runs and for the selection listener.
 */
package es.obnenia.framework.plugin;

import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.io.ShapefileReader;
import com.vividsolutions.jump.task.TaskMonitor;
import com.vividsolutions.jump.util.StringUtil;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerEventType;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.model.Task;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.plugin.ThreadedPlugIn;
import com.vividsolutions.jump.workbench.ui.ErrorDialog;
import com.vividsolutions.jump.workbench.ui.TaskFrame;
import com.vividsolutions.jump.workbench.ui.cursortool.editing.EditingPlugIn;
import com.vividsolutions.jump.workbench.ui.renderer.style.BasicStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.ColorThemingStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.LabelStyle;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.plugin.model.Crop;
import es.obnenia.framework.plugin.model.Olive;
import es.obnenia.framework.plugin.model.RecWrapper;
import es.obnenia.framework.plugin.model.Variety;
import es.obnenia.framework.plugin.view.LoginDialog;
import es.obnenia.framework.plugin.view.OliveCountFrame;
import es.obnenia.framework.plugin.view.OpenExplotationDialog;
import es.obnenia.framework.plugin.view.ViewFactory;
import es.obnenia.framework.util.AccessUtil;
import es.obnenia.framework.util.CropUtil;
import es.obnenia.framework.util.DapSelectionListener;
import es.obnenia.framework.util.FeatureUtil;
import es.obnenia.framework.util.FileUtil;
import es.obnenia.framework.util.ParcelCalculator;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

/**
 * Threaded workbench plug-in whose whole load happens in run; any early return leaves whatever
 * task frame and layers were already created in place.
 */
public class LoadExplotationPlugIn implements ThreadedPlugIn {

	/**
	 * Built once when the class loads. Copies under Modificados take
	 * precedence over Originales (see getFile).
	 */
	public static String ORIGINAL_PATH = getBasePath() + "/Originales/";
	public static String MODIFIED_PATH = getBasePath() + "/Modificados/";

	/**
	 * Shared by every FileUtil.readFile call in run, for the enclosure, olive and internal-feature
	 * files alike.
	 */
	private ShapefileReader reader = new ShapefileReader();

	@Override
	public void initialize(PlugInContext context) throws Exception {
		// Replaces the reader built at field initialisation, so each plug-in starts with a fresh
		// reader.
		reader = new ShapefileReader();
	}

	@Override
	public boolean execute(PlugInContext context) throws Exception {
		// Returning true lets the workbench go straight to run on its background thread; all
		// dialogs are opened from run.
		return true;
	}

	@Override
	public void run(TaskMonitor monitor, PlugInContext context)
			throws Exception {
		Map configMap = null;
		String capturePoint = null;

		// Paso 1
		// Leo el puesto de captura, si ya está cargado en el blackboard
		// lo cojo, en otro caso lo leo del fichero
		capturePoint = (String) context.getWorkbenchContext().getBlackboard()
				.get(Config.captPoint);

		ViewFactory viewFactory = ViewFactory.getInstance();

		// Only the first load in a workbench session reaches this block: once validated, the
		// capture point is put on the workbench blackboard near the end of run, and later loads
		// read it at the start.
		if (capturePoint == null) {
			configMap = FileUtil.getConfigurationMap();
			if (configMap.containsKey(Config.captPoint))
				capturePoint = (String) configMap.get(Config.captPoint);

			// pido el puesto de captura
			LoginDialog loginDialog = viewFactory.getLoginDialog(capturePoint);
			// Cancelling the login ends the load before anything is read or created.
			if (!loginDialog.getController().isOkPressed())
				return;

			capturePoint = loginDialog.getLogin();
			// Validation comes before writing, so a rejected capture point is never saved to the
			// configuration file; IOException is caught before the general Exception because it is
			// the more specific type.
			try {
				AccessUtil.validateCapturePoint(capturePoint);
				configMap.put(Config.captPoint, capturePoint);
				FileUtil.writeConfigurationMap(configMap);
			} catch (IOException ex) {
				JOptionPane
						.showMessageDialog(
								context.getWorkbenchFrame(),
								"Imposible leer ficheros de entidades. Por favor, compruebe que\n"
										+ "los ficheros se encuentran en la ruta correcta:\n\n"
										+ "   "
										+ AccessUtil.BASE_PATH
										+ "\n\n"
										+ "Descripción de error: "
										+ ex.getMessage(),
								"No se pueden leer los ficheros especificados",
								JOptionPane.ERROR_MESSAGE);
				return;
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(context.getWorkbenchFrame(),
						"Error de validación del puesto de captura: "
								+ ex.getMessage(),
						"Error en los datos de entrada",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		// Paso 2
		// Pido el DNI de la explotación
		OpenExplotationDialog openDialog = viewFactory
				.getOpenExplotationDialog();
		if (!openDialog.getController().isOkPressed())
			return;
		String dni = openDialog.getDNI();
		// File names are built from this value, so "12345678z" becomes "12345678Z" and is looked
		// up as MODIFIED_PATH + "12345678Z.SHP", then ORIGINAL_PATH + "12345678Z.shp".
		dni = dni.toUpperCase();

		monitor.report("Cargando explotación para el CIF/NIF " + dni + "...");

		// Leo el fichero de la explotación
		File shapeFile = getFile(dni);
		// getFile returns the Originales path even when that file is absent, so existence must be
		// checked here, before a task frame is opened.
		if (!shapeFile.exists()) {
			JOptionPane
					.showMessageDialog(
							context.getWorkbenchFrame(),
							"No se encuentra el Shapefile de la explotación. Puede intentar localizar\n"
									+ "este fichero en la capeta "
									+ ORIGINAL_PATH
									+ ". Si no puede localizarlo en esta\n"
									+ "ubicación, debe solicitarlo en la dirección de correo electrónico siguiente:\n\n"
									+ "                   soporte@centro.example\n"
									+ "\nDebe especificar en la solicitud    el DNI del declarante.",
							"No se puede encontrar el fichero de explotación",
							JOptionPane.WARNING_MESSAGE);
			return;
		}

		// Each load gets its own task frame, so its layers live in a separate LayerManager from
		// any holding loaded earlier.
		TaskFrame taskFrame = context.getWorkbenchFrame().addTaskFrame();
		Task editTask = taskFrame.getTask();
		editTask.setName(Config.taskName + ". NIF/CIF: " + dni);

		// Cargo el fichero en una capa
		LayerManager layerManager = taskFrame.getLayerManager();
		// The category is created on demand; the second getCategory fetches the instance that
		// addCategory has just made.
		Category cat = layerManager.getCategory(Config.expCategoryName);
		if (cat == null) {
			layerManager.addCategory(Config.expCategoryName);
			cat = layerManager.getCategory(Config.expCategoryName);
		}

		// paso los datos iniciales a la variable
		FeatureCollection recs = FileUtil.readFile(shapeFile, reader);
		// Stamps CIF/NIF, capture point and program version into each enclosure feature before the
		// collection is wrapped in a layer.
		updateInitValues(recs, dni, capturePoint);

		// añado la capa del recinto
		Layer recLayer = layerManager.addLayer(Config.expCategoryName,
				Config.recLayerName, recs);
		updateRecsStyle(recLayer);
		recLayer.setEditable(true);
		recLayer.fireAppearanceChanged();

		// leo y cargo los olivos, si existe el fichero
		File olivesFile = getFile(dni + "_OL");
		// Optional file named with the "_OL" suffix, e.g. 12345678Z_OL; only olives lying inside a
		// loaded enclosure reach the olive layer.
		if (olivesFile.exists()) {
			monitor.report("Cargando olivos de la explotación para el CIF/NIF "
					+ dni + "...");
			FeatureCollection olives = convertToOlives(
					FileUtil.readFile(olivesFile, reader), recLayer);
			Layer olivesLayer = layerManager.addLayer(Config.expCategoryName,
					Config.olivesLayerName, olives);
			updateOlivesStyle(olivesLayer);
		}

		// abro el contador de olivos o lo recupero si ya existía
		OliveCountFrame treeCountFrame = getTreeCountFrame(context);
		if (treeCountFrame == null) {
			treeCountFrame = new OliveCountFrame();
			context.getWorkbenchFrame().addInternalFrame(treeCountFrame, true,
					true);
			treeCountFrame.noRecSelected();
		}
		treeCountFrame.setVisible(false);

		// leo y cargo las particularidades internas, si existe el fichero
		File partFile = getFile(dni + "_PA");
		// Optional file named with the "_PA" suffix; its layer is editable and labelled with the
		// SUPERFICIE attribute.
		if (partFile.exists()) {
			monitor.report("Cargando particularidades internas de la explotación para el CIF/NIF "
					+ dni + "...");
			FeatureCollection particularidades = FileUtil.readFile(partFile,
					reader);
			Layer partLayer = layerManager.addLayer(Config.expCategoryName,
					Config.partLayerName, particularidades);
			updatePartStyle(partLayer);
			updatePartLabelStyle(partLayer, "SUPERFICIE");
			partLayer.setEditable(true);
		}

		// compruebo el formato de los campos y actualizo el esquema
		try {
			// Types are coerced before new attributes are added, so the attribute-count comparison
			// in updateSchemaToLatestVersion sees the already converted schema; a
			// ConversionException from either step ends the load with the task frame and layers
			// already open.
			checkFieldFormats(recLayer);
			updateSchemaToLatestVersion(recLayer);
		} catch (FeatureUtil.ConversionException ex) {
			// no se ha podido convertir alguno de los valores numéricos,
			// por lo que
			// lanzo un mensaje y salgo
			JOptionPane
					.showMessageDialog(
							context.getWorkbenchFrame(),
							"Se han detectado algunos campos cuyo formato no es el adecuado\n"
									+ "y se han intentado reconvertir sin éxito. Si no se reparan estos\n"
									+ "errores de formato, no se puede contuar con la edición de esta\n"
									+ "explotación. Por favor, verifique el shapefile.",
							"Error de datos en el fichero de explotación",
							JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Redraws the enclosure layer after its feature collection may have been replaced by
		// updateLayerSchema.
		recLayer.fireAppearanceChanged();

		// registro los cambios de selección
		DapSelectionListener selectionListener = new DapSelectionListener(
				taskFrame.getLayerViewPanel(), treeCountFrame);
		// The listener gets the count frame, and the CIF/NIF goes on this panel's blackboard under
		// Config.currentDNI, scoped to this task window.
		taskFrame.getLayerViewPanel().addListener(selectionListener);
		taskFrame.getLayerViewPanel().getBlackboard()
				.put(Config.currentDNI, dni);
		context.getWorkbenchContext().getBlackboard()
				.put(Config.captPoint, capturePoint);

		// compruebo los cultivos
		checkCrops(context, recLayer);

		// calculo las parcelas de explotación y las asigno a los recintos
		ParcelCalculator calculator = new ParcelCalculator();
		// Runs after checkCrops, so enclosures with unknown crop or variety codes already carry
		// "000" when parcels are computed.
		calculator.calculateAgriculturalParcels(recLayer);

		FeatureUtil.calculoAreaPerimetro(recLayer);

		// modifico el título de la ventana
		String title = "Delimitación de Explotaciones. Versión "
				+ Config.version;
		// If the entity suffix cannot be built, the exception is swallowed and the title is set
		// without it.
		try {
			title += AccessUtil.generateTitleEntity();
		} catch (Exception e) {

		}
		context.getWorkbenchFrame().setTitle(title);

		// hago visible la barra de edición
		((EditingPlugIn) context.getWorkbenchContext().getBlackboard()
				.get(EditingPlugIn.KEY)).getToolbox(
				context.getWorkbenchContext()).setVisible(true);

		// informo del estado de los expedientes AFORA
		checkExpedientes(recs);
	}

	public String getName() {
		return ("Cargar Explotación");
	}

	/**
	 * Looks in Modificados first with an upper-case ".SHP" extension; otherwise returns the
	 * Originales file with a lower-case ".shp" extension without checking that it exists, so
	 * callers must call exists().
	 */
	private File getFile(String dni) {
		File dniFile = new File(MODIFIED_PATH + dni + ".SHP");
		if (dniFile.exists())
			return dniFile;

		dniFile = new File(ORIGINAL_PATH + dni + ".shp");
		return dniFile;
	}

	/**
	 * For each enclosure, the olive collection is queried by the enclosure's bounding envelope as
	 * a coarse filter, then each candidate is kept only if the enclosure geometry strictly
	 * contains it. Kept olives are wrapped as Olive objects tied to their enclosure. Olives
	 * outside every enclosure are dropped, and an olive inside two overlapping enclosures yields
	 * two entries.
	 */
	private FeatureCollection convertToOlives(FeatureCollection features,
			Layer expLayer) {

		FeatureDataset ds = new FeatureDataset(features.getFeatureSchema());
		Iterator i = expLayer.getFeatureCollectionWrapper().iterator();
		while (i.hasNext()) {
			Feature rec = (Feature) i.next();
			// Envelope query returns features whose bounding boxes intersect; containment below
			// does the exact test.
			List candidates = features.query(rec.getGeometry()
					.getEnvelopeInternal());
			Iterator j = candidates.iterator();
			while (j.hasNext()) {
				Feature olive = (Feature) j.next();
				if (rec.getGeometry().contains(olive.getGeometry()))
					ds.add(new Olive(olive, rec));
			}
		}
		return ds;
	}

	/**
	 * Coerces the fixed numeric fields to DOUBLE and COD_CULT_M to STRING for the enclosure layer,
	 * or SUPERFICIE for the internal-feature layer, which is chosen by comparing layer name
	 * case-insensitively. Each check reads the loaded schema while changes accumulate in
	 * newSchema, so one updateLayerSchema call rebuilds all features at most once. Failed value
	 * conversions surface as ConversionException from updateLayerSchema.
	 */
	private void checkFieldFormats(Layer layer)
			throws FeatureUtil.ConversionException {

		FeatureSchema schema = layer.getFeatureCollectionWrapper()
				.getFeatureSchema();

		// actualizo los tipos de los campos
		FeatureSchema newSchema = schema;
		boolean modifiedSchema = false;
		// Layer names come from the names passed to addLayer in run; a layer matching neither name
		// is left unchanged.
		if (layer.getName().equalsIgnoreCase(Config.recLayerName)) {
			if (schema.getAttributeType("PERIMETRO") != AttributeType.DOUBLE) {
				newSchema = FeatureUtil.modifyFieldType(schema, "PERIMETRO",
						AttributeType.DOUBLE);
				modifiedSchema = true;
			}
			if (schema.getAttributeType("XETQ") != AttributeType.DOUBLE) {
				newSchema = FeatureUtil.modifyFieldType(newSchema, "XETQ",
						AttributeType.DOUBLE);
				modifiedSchema = true;
			}
			if (schema.getAttributeType("YETQ") != AttributeType.DOUBLE) {
				newSchema = FeatureUtil.modifyFieldType(newSchema, "YETQ",
						AttributeType.DOUBLE);
				modifiedSchema = true;
			}
			if (schema.getAttributeType("IMP_C1") != AttributeType.DOUBLE) {
				newSchema = FeatureUtil.modifyFieldType(newSchema, "IMP_C1",
						AttributeType.DOUBLE);
				modifiedSchema = true;
			}
			if (schema.getAttributeType("IMP_C2") != AttributeType.DOUBLE) {
				newSchema = FeatureUtil.modifyFieldType(newSchema, "IMP_C2",
						AttributeType.DOUBLE);
				modifiedSchema = true;
			}
			if (schema.getAttributeType("IMP_C3") != AttributeType.DOUBLE) {
				newSchema = FeatureUtil.modifyFieldType(newSchema, "IMP_C3",
						AttributeType.DOUBLE);
				modifiedSchema = true;
			}
			if (schema.getAttributeType("IMP_C4") != AttributeType.DOUBLE) {
				newSchema = FeatureUtil.modifyFieldType(newSchema, "IMP_C4",
						AttributeType.DOUBLE);
				modifiedSchema = true;
			}
			if (schema.getAttributeType("IMP_C5") != AttributeType.DOUBLE) {
				newSchema = FeatureUtil.modifyFieldType(newSchema, "IMP_C5",
						AttributeType.DOUBLE);
				modifiedSchema = true;
			}
			if (schema.getAttributeType("IMP_C6") != AttributeType.DOUBLE) {
				newSchema = FeatureUtil.modifyFieldType(newSchema, "IMP_C6",
						AttributeType.DOUBLE);
				modifiedSchema = true;
			}
			if (schema.getAttributeType("COD_CULT_M") != AttributeType.STRING) {
				newSchema = FeatureUtil.modifyFieldType(newSchema,
						"COD_CULT_M", AttributeType.STRING);
				modifiedSchema = true;
			}
		} else if (layer.getName().equalsIgnoreCase(Config.partLayerName))
			if (schema.getAttributeType("SUPERFICIE") != AttributeType.DOUBLE) {
				newSchema = FeatureUtil.modifyFieldType(newSchema,
						"SUPERFICIE", AttributeType.DOUBLE);
				modifiedSchema = true;
			}

		// actualizo el schema del layer
		if (modifiedSchema)
			updateLayerSchema(layer, newSchema);
	}

	/**
	 * Adds each expected attribute the loaded schema lacks, with its declared type, to a clone.
	 * The loaded schema stays untouched until updateLayerSchema swaps it in.
	 */
	private void updateSchemaToLatestVersion(Layer recLayer)
			throws FeatureUtil.ConversionException {

		FeatureSchema schema = recLayer.getFeatureCollectionWrapper()
				.getFeatureSchema();
		FeatureSchema newSchema = (FeatureSchema) schema.clone();

		if (!schema.hasAttribute("ANCHURA"))
			newSchema.addAttribute("ANCHURA", AttributeType.DOUBLE);
		if (!schema.hasAttribute("EXP_FOR"))
			newSchema.addAttribute("EXP_FOR",
					AttributeType.STRING);
		if (!schema.hasAttribute("PRIOR_FOR"))
			newSchema.addAttribute("PRIOR_FOR",
					AttributeType.INTEGER);
		if (!schema.hasAttribute("ESP_FOR"))
			newSchema.addAttribute("ESP_FOR", AttributeType.STRING);
		if (!schema.hasAttribute("PARTI"))
			newSchema.addAttribute("PARTI", AttributeType.STRING);
		if (!schema.hasAttribute("SIEMPLA"))
			newSchema.addAttribute("SIEMPLA", AttributeType.STRING);
		if (!schema.hasAttribute("DENS"))
			newSchema.addAttribute("DENS", AttributeType.STRING);
		if (!schema.hasAttribute("ACT"))
			newSchema.addAttribute("ACT", AttributeType.STRING);
		if (!schema.hasAttribute("TIT_EXPL"))
			newSchema.addAttribute("TIT_EXPL", AttributeType.STRING);
		if (!schema.hasAttribute("TIPO_FOR_P"))
			newSchema.addAttribute("TIPO_FOR_P",
					AttributeType.STRING);
		if (!schema.hasAttribute("SUP_CERT_F"))
			newSchema.addAttribute("SUP_CERT_F",
					AttributeType.INTEGER);
		if (!schema.hasAttribute("SUP_SOL_F"))
			newSchema.addAttribute("SUP_SOL_F",
					AttributeType.INTEGER);
		if (!schema.hasAttribute("SUBROG"))
			newSchema.addAttribute("SUBROG", AttributeType.INTEGER);

		// Attributes are only ever added, so a larger count means something was missing; e.g. 20
		// loaded attributes lacking ANCHURA and SUBROG give 22 and trigger a rebuild, while 20
		// against 20 skips it.
		if (schema.getAttributeCount() < newSchema.getAttributeCount())
			updateLayerSchema(recLayer, newSchema);
	}

	/**
	 * Converts every feature into a temporary list first, so a ConversionException on any feature
	 * escapes before a single original feature has been changed. Only then is the new schema and
	 * attribute array copied back into the same Feature objects, the undo history is discarded,
	 * and the collection is replaced.
	 */
	private void updateLayerSchema(Layer recLayer, FeatureSchema newSchema)
			throws FeatureUtil.ConversionException {
		List originalFeatures = recLayer.getFeatureCollectionWrapper()
				.getFeatures();
		ArrayList tempFeatures = new ArrayList();
		Iterator i = recLayer.getFeatureCollectionWrapper().iterator();
		while (i.hasNext()) {
			Feature feature = (Feature) i.next();
			tempFeatures.add(FeatureUtil.changeFeatureSchema(feature, newSchema));
		}

		// copy the converted schema and attributes into the original features
		for (int index = 0; index < originalFeatures.size(); index++) {
			Feature originalFeature = (Feature) originalFeatures.get(index);
			Feature tempFeature = (Feature) tempFeatures.get(index);
			originalFeature.setSchema(tempFeature.getSchema());
			originalFeature.setAttributes(tempFeature.getAttributes());
		}

		// process the change in the layer and do some
		// clean-up stuff after that
		recLayer.getLayerManager().getUndoableEditReceiver()
				.getUndoManager().discardAllEdits(); // remove all prior edits
		recLayer.setFeatureCollection(new FeatureDataset(originalFeatures,
				newSchema));
		recLayer.fireLayerChanged(LayerEventType.METADATA_CHANGED);
	}

	/**
	 * RecWrapper writes through to the wrapped feature, so the collection is modified in place; an
	 * empty collection is simply left as is.
	 */
	private void updateInitValues(FeatureCollection fc, String dni,
			String captPoint) {

		Iterator i = fc.iterator();
		while (i.hasNext()) {
			RecWrapper rec = new RecWrapper((Feature) i.next());
			rec.setDNI(dni);
			rec.setPuestoCaptura(captPoint);
			rec.setVersionUtilizada(Config.version);
		}
	}

	/**
	 * Outline only: thick blue lines with no fill, so underlying layers stay visible inside
	 * enclosures.
	 */
	private void updateRecsStyle(Layer layer) {
		BasicStyle bs = layer.getBasicStyle();
		bs.setLineColor(Color.BLUE);
		bs.setLineWidth(3);
		bs.setRenderingFill(false);
	}

	private void updatePartStyle(Layer layer) {
		BasicStyle bs = layer.getBasicStyle();
		bs.setLineColor(Color.GREEN);
		bs.setLineWidth(3);
		bs.setFillColor(Color.RED);
		// Alpha 155 out of 255 keeps the red fill partly transparent.
		bs.setAlpha(155);
		bs.setRenderingFill(true);
	}

	/**
	 * Builds a bold 14-point, non-scaling label style on a clone of the current one, hiding
	 * overlaps and placing labels above the line, then swaps it in. The later setHeight(size)
	 * overrides the earlier value of 12. Layer events are suppressed during the swap, and the
	 * previous firing state is restored in finally, even if removal or addition throws.
	 */
	private void updatePartLabelStyle(Layer layer, String attributeName) {
		int size = 14;
		int style = 0;
		style = style | Font.BOLD;
		LabelStyle labelStyle = (LabelStyle) layer.getLabelStyle().clone();
		labelStyle.setAttribute(attributeName);
		labelStyle.setEnabled(true);
		labelStyle.setHeight(12);
		labelStyle.setAngleAttribute("");
		labelStyle.setHeight(size);
		labelStyle.setFont(new Font(labelStyle.getFont().getFontName(), style,
				size));
		labelStyle.setScaling(false);
		labelStyle.setHidingOverlappingLabels(true);
		labelStyle.setVerticalAlignment("ABOVE_LINE");
		labelStyle.initialize(layer);
		boolean firingEvents = layer.getLayerManager().isFiringEvents();
		layer.getLayerManager().setFiringEvents(false);
		try {
			layer.removeStyle(layer.getLabelStyle());
			layer.addStyle(labelStyle);
		} finally {
			layer.getLayerManager().setFiringEvents(firingEvents);
		}
	}

	/**
	 * Colours olives by the CAT_OLI_INI attribute: "A" red, "N" green, "S" yellow, any other value
	 * blue. The basic style is disabled so only the theme draws. Events are suppressed during the
	 * swap and a single appearance change is fired afterwards.
	 */
	private void updateOlivesStyle(Layer layer) {
		boolean firingEvents = layer.getLayerManager().isFiringEvents();
		layer.getLayerManager().setFiringEvents(false);
		try {
			layer.removeStyle(ColorThemingStyle.get(layer));
			layer.addStyle(new ColorThemingStyle("CAT_OLI_INI",
					getAttributeValueToBasicStyleMap(), getDefaultStyle()));
			ColorThemingStyle.get(layer).setAlpha(100);
			ColorThemingStyle.get(layer).setEnabled(true);
			layer.getBasicStyle().setEnabled(false);
		} finally {
			layer.getLayerManager().setFiringEvents(firingEvents);
		}
		layer.fireAppearanceChanged();
	}

	/**
	 * Loads the crop list with its varieties; if loading fails an error is shown and no enclosure
	 * is checked. Each enclosure whose declared use is unknown, or whose variety is unknown for a
	 * known use, has both codes reset to "000" and is listed in one warning shown after the loop.
	 */
	private void checkCrops(PlugInContext context, Layer recLayer) {
		Crop[] crops = null;
		StringBuffer result = new StringBuffer();

		// tomo el listado de variedades
		try {
			crops = CropUtil.getCrops();
			CropUtil.fillCropVars(crops);
		} catch (FileNotFoundException ex) {
			JOptionPane.showMessageDialog(
					context.getWorkbenchFrame(),
					"No se encuentra el fichero de variedades de cultivo:\n\n"
							+ "       " + CropUtil.BASE_PATH
							+ CropUtil.VAR_FILE_NAME + "\n"
							+ "\nDebe ponerse en contacto con la SGCIA para solucionar este problema.\n"
							+ "ERROR: " + ex.toString(),
					"No se encuentra el fichero de datos",
					JOptionPane.ERROR_MESSAGE);
			return;
		} catch (Exception ex) {
			ErrorDialog.show(context.getWorkbenchFrame(),
					"Error de lectura de fichero",
					"Error al leer del fichero de variedades",
					StringUtil.stackTrace(ex));
			return;
		}

		Iterator i = recLayer.getFeatureCollectionWrapper().iterator();
		while (i.hasNext()) {
			RecWrapper rec = new RecWrapper((Feature) i.next());
			// A declared use missing from the list, e.g. "999", returns null here and resets both
			// use and variety to "000".
			Crop crop = getCrop(crops, rec.getUsoDecl());
			if (crop == null) {
				result.append("- RECINTO " + rec.toString() + ": Uso "
						+ rec.getUsoDecl() + " desconocido\n");
				rec.setUsoDecl("000");
				rec.setVarDecl("000");
			} else {
				// getVar looks the crop up again by the same code, which is known to exist at this
				// point.
				Variety var = getVar(crops, rec.getUsoDecl(), rec.getVarDecl());
				if (var == null) {
					result.append("- RECINTO " + rec.toString()
							+ ": Variedad " + rec.getVarDecl()
							+ " desconocida\n");
					rec.setUsoDecl("000");
					rec.setVarDecl("000");
				}
			}
		}

		if (result.length() > 0)
			JOptionPane
					.showMessageDialog(
							context.getWorkbenchFrame(),
							"ATENCION: Se han encontrado recintos con códigos de cultivo o variedad\n"
									+ "no válidos. Estos cultivos proceden de la campaña anterior pero han sido\n"
									+ "suprimidos para la presente campaña, por lo que no pueden ser utilizados.\n"
									+ "Estos cultivos/variedades se van a modificar para que aparezcan como\n cultivo/variedad '000 - DESCONOCIDO'/'000 - UNICA', por lo que deberá\n"
									+ "editarlos manualmente para darles un valor correcto. Los recintos afectados\n"
									+ "son los siguientes:\n\n"
									+ result.toString(),
							"Aviso importante", JOptionPane.WARNING_MESSAGE);

	}

	/**
	 * Limits the enclosures to those of form Config.numImpresoFOR, then adds a line whenever the
	 * forestation file number differs from the previous enclosure's. Only consecutive repeats are
	 * therefore collapsed. Payment-incidence codes 1, 2 and 3 produce text and any other code
	 * produces none; code 3 also appends a closing note.
	 */
	private void checkExpedientes(FeatureCollection features) {
		features = FeatureUtil.getImpresoCollection(features,
				Config.numImpresoFOR);

		String numExp = "";
		String result = "";
		boolean incendio = false;

		// paso todos los recintos con el mismo expediente AFORA y comprobar su
		// estado
		Iterator i = features.iterator();
		while (i.hasNext()) {
			RecWrapper rec = new RecWrapper((Feature) i.next());
			// numExp starts as "", so leading enclosures with an empty file number add nothing.
			if (!rec.getExpForestacion().equalsIgnoreCase(numExp)) {
				numExp = rec.getExpForestacion();
				if (rec.getIncidenciasPago() == 1)
					result += "Expte. " + numExp + ".  - REVISADO.\n";
				else if (rec.getIncidenciasPago() == 2)
					result += "Expte. " + numExp + ".  - NO REVISADO.\n";
				else if (rec.getIncidenciasPago() == 3) {
					result += "Expte. " + numExp
							+ ".  - Expediente AFORA proveniente de AFA\n"
							+ " afectado por INCENDIO.\n";
					incendio = true;
				}
			}
		}

		if (incendio)
			result += "\n\n\n"
					+ "NOTA: Para los expediente AFORA provenientes de AFA afectados\n por incendios se DEBEN ASIGNAR las ESPECIES por RECINTO,\n puesto que se muestran a nivel de expediente completo.";

		// The information dialog is opened only if at least one file produced text.
		if (!result.equalsIgnoreCase("")) {
			ViewFactory viewFactory = ViewFactory.getInstance();
			viewFactory.getForestInfoDialog(result);
		}
	}

	/**
	 * Case-insensitive linear search; returns null when no crop matches, including for an empty
	 * array.
	 */
	private Crop getCrop(Crop[] cropList, String cropID) {

		for (int i = 0; i < cropList.length; i++)
			if (cropList[i].getCropID().equalsIgnoreCase(cropID))
				return cropList[i];
		return null;
	}

	/**
	 * Returns null both when the crop code is unknown and when the crop has no variety with that
	 * code.
	 */
	private Variety getVar(Crop[] cropList, String cropID, String varID) {

		Crop crop = getCrop(cropList, cropID);
		if (crop != null) {
			Variety[] vars = crop.getVars();
			for (int i = 0; i < vars.length; i++)
				if (vars[i].getVarID().equalsIgnoreCase(varID))
					return vars[i];
		}
		return null;
	}

	private Map getAttributeValueToBasicStyleMap() {
		HashMap oliveColors = new HashMap();
		oliveColors.put("A", new BasicStyle(Color.RED));
		oliveColors.put("N", new BasicStyle(Color.GREEN));
		oliveColors.put("S", new BasicStyle(Color.YELLOW));

		return oliveColors;
	}

	private BasicStyle getDefaultStyle() {
		return new BasicStyle(Color.BLUE);
	}

	/**
	 * Returns the first OliveCountFrame among the workbench's internal frames, or null if none is
	 * open.
	 */
	private OliveCountFrame getTreeCountFrame(PlugInContext context) {
		JInternalFrame[] frames = (JInternalFrame[]) context
				.getWorkbenchFrame().getInternalFrames();
		for (int i = 0; i < frames.length; i++)
			if (frames[i] instanceof OliveCountFrame)
				return ((OliveCountFrame) frames[i]);
		return null;
	}

	/**
	 * Called from the static initialisers of ORIGINAL_PATH and MODIFIED_PATH, so the application
	 * path is resolved when the class loads.
	 */
	private static String getBasePath() {
		return FileUtil.getApplicationPath() + "/Datos/Declarantes/";
	}
}
