package es.obnenia.framework.plugin.view;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;

import es.obnenia.framework.plugin.controller.AreasRecintosController;
import es.obnenia.framework.plugin.controller.CopyAttributeController;
import es.obnenia.framework.plugin.controller.DivideController;
import es.obnenia.framework.plugin.controller.EditController;
import es.obnenia.framework.plugin.controller.InputController;
import es.obnenia.framework.plugin.controller.MarcaController;
import es.obnenia.framework.plugin.controller.MarcaFinalController;
import es.obnenia.framework.plugin.controller.SelectAtributosController;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

/**
 * Factoria de vistas.
 * Centraliza el acceso a las vistas, evitando que el contexto de uso deba
 * preocuparse de la gestion de controladores y modelos de datos.
 */

public class ViewFactory
{
	/** Instancia singleton del objeto */
	private static ViewFactory factory = new ViewFactory();
	/** Dialogo para registrar la peticion */
	private SelectRecintoDialog peticionDialog;
	/** Dialogo para seleccion de atributos */
	private SelectAtributosDialog selectAtrDialog;
	/** Dialogo presentacion areas */
	private AreasRecintosDialog areasRecDialog;
	/** Dialogo final para estampar marca */
	private MarcaFinalDialog marcaFinalDialog;
	/** Dialogo para estampar marca */
	private MarcaDialog marcaDialog;
	/** Dialogo para seleccion de atributo de etiqueta(s) para un tipo de capa */
	private LabelSelectionDialog labelDialog;
	/** Dialogo abrir explotacion */
	private OpenExplotationDialog openDialog;
	/** Dialogo para editar datos de un recinto */
	private EditRecDataDialog editDataDialog;
	/** Dialogo para editar los datos de una parcela */
	private EditParcDataDialog editParcDialog;
	/** Dialogo para editar olivos de mesa o aceitunas */
	private EditOliveDialog editOliveDialog;
	/** Dialogo para la autenticacion de usuario */
	private LoginDialog loginDialog;
	/** Dialogo con los resultados de validacion al guardar */
	private SaveDialog saveDialog;
	/** Dialogo de configuracion del sistema */
	private ConfigDialog configDialog;
	/** Dialogo de informacion sobre el sistema */
	private InfoDialog infoDialog;
	/** Dialogo de particion automatica por GPS para olivos */
	private DivideByGPSDialog divideByGPSdialog;
	/** Dialogo para traspasar los atributos de un objeto seleccionado a uno destino */
	private CopyAttributeDialog copyAttributeDialog;
	/** Dialogo de particion */
	private DivideDialog divideDialog;
	/** Dialogo para editar los datos de una parte forestal de un recinto */
	private EditForestPartDialog editForestPartDialog;
	/** Dialogo para permitir modificar los datos forestales */
	private ForestInfoDialog forestInfoDialog;
	/** Dialogo para exportar shps */
	private ExportForestDialog exportForestDialog;

	/** Referencia directa al frame de la aplicacion para hacerlo transparente a la factoria */
	private static JFrame frame;

	/**
	 * Constructor privado para patron singleton
	 */
	private ViewFactory()
	{
	}

	/**
	 * Metodo de acceso a la instancia singleton
	 * @return Referencia a la factoria
	 */
	public static ViewFactory getInstance()
	{
		// The single instance is created when the class loads, so every caller shares the same
		// cached dialogs. Each dialog field stays null until its getter is first called, and is
		// then reused for the life of the application.
		return factory;
	}

	/**
	 * Metodo para acceder al dialogo de seleccion de recinto que permite crear la estructura XML
	 * representativa de la peticion de ayudas
	 * @param isModal Indicacion sobre la modalidad del cuadro de dialogo
	 * @return Referencia al dialogo
	 */
	public SelectRecintoDialog getPeticionDialog(boolean isModal)
	{
		// The isModal argument only takes effect when the dialog is built. Later calls return the
		// cached dialog with the modality it was created with. Passing null to setPeticionDialog
		// makes the next call build a new one.
		if (peticionDialog == null)
		{
			// Se crea el dialogo y su controlador
			peticionDialog = new SelectRecintoDialog(getFrame(), isModal);
			InputController controller = new InputController(peticionDialog);
			peticionDialog.setController(controller);
		}
		return peticionDialog;
	}
	/**
	 * Metodo de mutacion para forzar la destruccion del dialogo en una nueva peticion
	 * @param peticionDialog Referencia al dialogo
	 */
	public void setPeticionDialog(SelectRecintoDialog peticionDialog)
	{
		// Setting null discards the cached dialog, so the next getPeticionDialog call creates a
		// fresh dialog and controller. Any other value is returned as is, with no controller
		// attached by the factory.
		this.peticionDialog = peticionDialog;
	}
	/**
	 * Metodo para acceder al dialogo de seleccion de atributos de recinto
	 * @return Referencia al dialogo
	 */
	public SelectAtributosDialog getSelectAtrDialog()
	{
		if (selectAtrDialog == null)
		{
			// Se crea el dialogo y su controlador
			selectAtrDialog = new SelectAtributosDialog(getFrame(), true);
			SelectAtributosController controller = new SelectAtributosController(selectAtrDialog);
			selectAtrDialog.setController(controller);
			// ini is called only when the dialog is first built, after the controller is attached.
			// Later calls hand back the dialog in the state it was left in, and clearing it
			// through setSelectAtrDialog is the only way to start over.
			selectAtrDialog.ini();
		}

		return selectAtrDialog;
	}
	/**
	 * Metodo de mutacion para forzar la destruccion del dialogo en una nueva peticion
	 * @param selectAtrDialog Referencia al dialogo
	 */
	public void setSelectAtrDialog(SelectAtributosDialog selectAtrDialog)
	{
		this.selectAtrDialog = selectAtrDialog;
	}
	/**
	 * Metodo para acceder al dialogo de presentacion y modificacion de datos de parcelas y recintos
	 * @return Referencia al dialogo
	 */
	public AreasRecintosDialog getAreasRecintosDialog()
	{
		if (areasRecDialog == null)
		{
			// Se crea el dialogo y su controlador
			areasRecDialog = new AreasRecintosDialog(getFrame(), true);
			AreasRecintosController controller = new AreasRecintosController(areasRecDialog);
			areasRecDialog.setController(controller);
			// As with the attribute dialog, initialisation happens once. Reuse keeps the previous
			// contents until setAreasRecintosDialog(null) forces a rebuild.
			areasRecDialog.ini();
		}

		return areasRecDialog;
	}
	/**
	 * Metodo de mutacion para forzar la destruccion del dialogo en una nueva peticion
	 * @param areasRecDialog Referencia al dialogo
	 */
	public void setAreasRecintosDialog(AreasRecintosDialog areasRecDialog)
	{
		this.areasRecDialog = areasRecDialog;
	}
	/**
	 * Metodo para acceder al dialogo de asignacion de marcas a los recintos de una parcela
	 * @param tipoMarca Indica el tipo de marca que mostrar en el dialogo
	 * @return Referencia al dialogo
	 */
	public MarcaDialog getMarcaDialog(String tipoMarca)
	{
		if (marcaDialog == null)
		{
			marcaDialog = new MarcaDialog(getFrame(), true, tipoMarca);
			MarcaController controller = new MarcaController(marcaDialog);
			marcaDialog.setController(controller);
			marcaDialog.ini();
		}
		else
		{ // Si cambia el tipo de marca se vuelve a crear el dialogo
			// The dialog is rebuilt with a new controller only when the requested mark type
			// differs from the one it was created with. Asking again for the same type returns the
			// existing dialog without calling ini, so its previous state is kept.
			if (!marcaDialog.getTipoMarca().equals(tipoMarca))
			{
				marcaDialog = new MarcaDialog(getFrame(), true, tipoMarca);
				MarcaController controller = new MarcaController(marcaDialog);
				marcaDialog.setController(controller);
				marcaDialog.ini();
			}
		}
		return marcaDialog;
	}
	/**
	 * Metodo para acceder al dialogo final de marcas del sistema
	 * @return Referencia al dialogo
	 */
	public MarcaFinalDialog getMarcaFinalDialog()
	{
		// There is no setter for this dialog, so once built it is never replaced and ini runs only
		// on the first call.
		if (marcaFinalDialog == null)
		{
			// Se crea el dialogo y su controlador
			marcaFinalDialog = new MarcaFinalDialog(getFrame(), true);
			MarcaFinalController controller = new MarcaFinalController(marcaFinalDialog);
			marcaFinalDialog.setController(controller);
			marcaFinalDialog.ini();
		}
		return marcaFinalDialog;
	}
	/**
	 * Metodo para acceder al dialogo de seleccion de atributo de etiqueta para un layer
	 * @param attributes Mapa con los nombre multiidioma del atributo como clave y sus nombres de layer como valor
	 * @param selectedAttrib Indica el atributo seleccionado que lanza este dialogo
	 * @return Referencia al dialogo
	 */
	public LabelSelectionDialog getLabelSelectionDialog(Map attributes, String selectedAttrib)
	{
		if (labelDialog == null)
		{
			// Se crea el dialogo y su controlador
			labelDialog = new LabelSelectionDialog(getFrame(), true);
			InputController controller = new InputController(labelDialog);
			labelDialog.setController(controller);
			// The attribute list is loaded before ini in both branches. Each call therefore shows
			// the map and selection passed in, replacing those from the previous call.
			labelDialog.setAttributeList(attributes, selectedAttrib);
			labelDialog.ini();
		}
		else
		{
			labelDialog.setAttributeList(attributes, selectedAttrib);
			labelDialog.ini();
		}
		return labelDialog;
	}
	/**
	 * Metodo para acceder al dialogo de apertura de explotaciones
	 * @return Referencia al dialogo
	 */
	public OpenExplotationDialog getOpenExplotationDialog()
	{
		if (openDialog == null)
		{
			// Se crea el dialogo y su controlador
			openDialog = new OpenExplotationDialog(getFrame(), true);
			InputController controller = new InputController(openDialog);
			openDialog.setController(controller);
			openDialog.ini();
		}
		else
		{
			openDialog.ini();
		}
		return openDialog;

	}
	/**
	 * Metodo para acceder al dialogo de presentacion y modificacion de datos de un recinto individual
	 * @param recToEdit Feature para el que se muestran los datos
	 * @return Referencia al dialogo
	 */
	public EditRecDataDialog getEditRecDataDialog(Feature recToEdit)
	{
		if (editDataDialog == null)
		{
			// Se crea el dialogo y su controlador
			editDataDialog = new EditRecDataDialog(getFrame(), true);
			EditController controller = new EditController(editDataDialog);
			editDataDialog.setController(controller);
			// Each call loads the given feature before ini, whether the dialog is new or reused,
			// so the dialog shows the last feature requested.
			editDataDialog.loadRecData(recToEdit);
			editDataDialog.ini();
		}
		else
			{
			editDataDialog.loadRecData(recToEdit);
			editDataDialog.ini();
		}
		return editDataDialog;
	}
	/**
	 * Metodo para acceder al dialogo de edicion de datos de parcela propagando los cambios al resto
	 * de recintos que pertenecen a la parcela seleccionada
	 * @param parcRecs Lista de recintos coincidentes en referencia SIGPAC
	 * @return Referencia al dialogo
	 */
	public EditParcDataDialog getEditParcDataDialog(List parcRecs)
	{
		if (editParcDialog == null)
		{
			// Se crea el dialogo y su controlador
			editParcDialog = new EditParcDataDialog(getFrame(), true);
			EditController controller = new EditController(editParcDialog);
			editParcDialog.setController(controller);
			editParcDialog.loadParcData(parcRecs);
			editParcDialog.ini();
		}
		else
		{
			editParcDialog.loadParcData(parcRecs);
			editParcDialog.ini();
		}
		return editParcDialog;
	}
	/**
	 * Metodo para acceder al dialogo de generacion de particiones automaticas por GPS para olivos
	 * @return Referencia al dialogo
	 */
	public DivideByGPSDialog getDivideByGPSDialog()
	{
		if (divideByGPSdialog == null)
		{
			// Se crea el dialogo y su controlador
			divideByGPSdialog = new DivideByGPSDialog(getFrame(), true);
			InputController controller = new InputController(divideByGPSdialog);
			divideByGPSdialog.setController(controller);
			divideByGPSdialog.ini();
		}
		else
		{
			divideByGPSdialog.ini();
		}
		return divideByGPSdialog;
	}
	/**
	 * Metodo para acceder al dialogo de edicion de olivos o aceitunas
	 * @param olivesToEdit Coleccion de olivos a editar
	 * @param typeFlag Tipo de olivos que se van a editar
	 * @return Referencia al dialogo
	 */
	public EditOliveDialog getEditOliveDialog(Collection olivesToEdit, int typeFlag)
	{
		if (editOliveDialog == null)
		{
			// Se crea el dialogo y su controlador
			editOliveDialog = new EditOliveDialog(getFrame(), true);
			InputController controller = new InputController(editOliveDialog);
			editOliveDialog.setController(controller);
			editOliveDialog.loadOlive(olivesToEdit, typeFlag);
			editOliveDialog.ini();
		}
		else
		{
			editOliveDialog.loadOlive(olivesToEdit, typeFlag);
			editOliveDialog.ini();
		}
		return editOliveDialog;
	}
	/**
	 * Metodo para acceder al dialogo de logueo con el sistema.
	 * @param expl Texto con el que se rellena el login, si no es nulo
	 * @return Referencia al dialogo
	 */
	public LoginDialog getLoginDialog(String expl)
	{
		if (loginDialog == null)
		{
			// Se crea el dialogo y su controlador
			loginDialog = new LoginDialog(getFrame(), true);
			InputController controller = new InputController(loginDialog);
			loginDialog.setController(controller);
			// A null expl leaves the login field as it is. On a reused dialog, that means the text
			// from the previous call is still shown.
			if (expl != null)
			{
				loginDialog.setLogin(expl);
			}
			loginDialog.ini();
		}
		else
		{
			if (expl != null)
			{
				loginDialog.setLogin(expl);
			}
			loginDialog.ini();
		}
		return loginDialog;
	}
	/**
	 * Metodo para acceder al dialogo de modificacion de la informacion forestal
	 * @param idRecFor Texto forestal que se muestra en el dialogo
	 * @return Referencia al dialogo
	 */
	public ForestInfoDialog getForestInfoDialog(String idRecFor)
	{
		if (forestInfoDialog == null)
		{
			// Se crea el dialogo y su controlador
			forestInfoDialog = new ForestInfoDialog(getFrame(), true);
			InputController controller = new InputController(forestInfoDialog);
			forestInfoDialog.setController(controller);
			forestInfoDialog.setTextForest(idRecFor);
			forestInfoDialog.ini();
		}
		else
		{
			forestInfoDialog.setTextForest(idRecFor);
			forestInfoDialog.ini();
		}
		return forestInfoDialog;
	}
	/**
	 * Metodo para acceder al dialogo de exportacion forestal
	 * @return Referencia al dialogo
	 */
	public ExportForestDialog getExportForestDialog()
	{
		if (exportForestDialog == null)
		{
			// Se crea el dialogo y su controlador
			exportForestDialog = new ExportForestDialog(getFrame(), true);
			InputController controller = new InputController(exportForestDialog);
			exportForestDialog.setController(controller);
			exportForestDialog.ini();
		}
		else
		{
			exportForestDialog.ini();
		}
		return exportForestDialog;
	}
	/**
	 * Metodo para acceder al dialogo de informe de error de validacion de recintos
	 * @param info Lista de mensajes de tipo info
	 * @param warnings Lista de mensajes de tipo aviso
	 * @param errors Lista de mensajes de tipo error
	 * @return Referencia al dialogo
	 */
	public SaveDialog getSaveDialog(List info, List warnings, List errors)
	{
		if (saveDialog == null)
		{
			// Se crea el dialogo
			saveDialog = new SaveDialog(getFrame(), true);
			saveDialog.setValidationResults(info, warnings, errors);
			saveDialog.ini();
		}
		else
		{
			saveDialog.setValidationResults(info, warnings, errors);
			saveDialog.ini();
		}
		return saveDialog;
	}
	/**
	 * Metodo para acceder al dialogo de configuracion del sistema
	 * @param configOptions Opciones de configuracion que se cargan en el dialogo
	 * @return Referencia al dialogo
	 */
	public ConfigDialog getConfigDialog(Map configOptions)
	{
		if (configDialog == null)
		{
			// Se crea el dialogo y su controlador
			configDialog = new ConfigDialog(getFrame(), true);
			InputController controller = new InputController(configDialog);
			configDialog.setController(controller);
			configDialog.loadConfigData(configOptions);
			configDialog.ini();
		}
		else
		{
			configDialog.loadConfigData(configOptions);
			configDialog.ini();
		}
		return configDialog;
	}
	/**
	 * Metodo para acceder al dialogo de informacion sobre el sistema
	 * @param helpMode Tipo de contenido de ayuda que se carga
	 * @return Referencia al dialogo
	 */
	public InfoDialog getInfoDialog(int helpMode)
	{
		if (infoDialog == null)
		{
			// Se crea el dialogo y su controlador
			infoDialog = new InfoDialog(getFrame(), true);
			InputController controller = new InputController(infoDialog);
			infoDialog.setController(controller);
			infoDialog.loadHelpContents(helpMode);
			infoDialog.ini();
		}
		else
		{
			infoDialog.loadHelpContents(helpMode);
			infoDialog.ini();
		}
		return infoDialog;
	}

	public CopyAttributeDialog getCopyAttributeDialog(PlugInContext context)
	{
		if(copyAttributeDialog==null)
		{
			copyAttributeDialog=new CopyAttributeDialog(getFrame(), true);
			// The plug-in context is bound to the controller only on first creation. The context
			// passed on later calls is ignored and the first one keeps being used, while ini runs
			// on every call.
			copyAttributeDialog.setController( new CopyAttributeController( copyAttributeDialog,context ) );
		}
		copyAttributeDialog.ini();
		return copyAttributeDialog;
	}

	public DivideDialog getDivideDialog(LayerViewPanel layerViewPanel)
	{
		if(divideDialog==null)
		{
			// Unlike the other dialogs, this one is modeless, so the caller is not blocked while
			// it is open. The controller keeps the layer view panel given on the first call.
			divideDialog=new DivideDialog(ViewFactory.getInstance().getFrame(), false);
			divideDialog.setController( new DivideController( divideDialog,layerViewPanel ) );
		}
		divideDialog.ini();
		return divideDialog;
	}
	/**
	 * Metodo para acceder ala edicion de datos de una parte forestal de un recinto
	 * @param cat Feature con los datos del objeto forestal
	 * @return Referencia al dialogo
	 */
	public EditForestPartDialog getEditForestPartDialog(Feature cat)
	{
		if (editForestPartDialog == null)
		{
			// Se crea el dialogo y su controlador
			editForestPartDialog = new EditForestPartDialog(getFrame(), true);
			InputController controller = new InputController(editForestPartDialog);
			editForestPartDialog.setController(controller);
			editForestPartDialog.loadForestPart(cat);
			editForestPartDialog.ini();
		}
		else
		{
			editForestPartDialog.loadForestPart(cat);
			editForestPartDialog.ini();
		}
		return editForestPartDialog;
	}

	/**
	 * Metodo para establecer la referencia directa al frame de la aplicacion
	 * para hacerla transparente a la factoria
	 * @param aFrame Referencia al frame
	 */
	public void setFrame(JFrame aFrame)
	{
		// The frame is stored in a static field and used as owner for dialogs built afterwards.
		// Dialogs already cached keep the owner they were created with, so calling this after a
		// dialog is built does not change it.
		frame = aFrame;
	}

	/**
	 * Metodo para obtener la referencia directa al frame de la aplicacion
	 * @return Frame activo de la aplicacion
	 */
	public JFrame getFrame()
	{
		return frame;
	}

}
