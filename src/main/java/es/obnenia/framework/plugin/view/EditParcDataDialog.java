package es.obnenia.framework.plugin.view;

import com.vividsolutions.jump.feature.Feature;

import es.obnenia.framework.plugin.controller.EditController;
import es.obnenia.framework.plugin.model.Crop;
import es.obnenia.framework.plugin.model.ForestAct;
import es.obnenia.framework.plugin.model.ForestActListTableModel;
import es.obnenia.framework.plugin.model.ForestSpecies;
import es.obnenia.framework.plugin.model.ForestSpeciesDeclaration;
import es.obnenia.framework.plugin.model.ForestSpeciesListTableModel;
import es.obnenia.framework.plugin.model.RecWrapper;
import es.obnenia.framework.plugin.model.Variety;
import es.obnenia.framework.util.CropUtil;
import es.obnenia.framework.util.FeatureUtil;
import es.obnenia.framework.util.ForestUtil;
import es.obnenia.framework.util.MathUtil;
import es.obnenia.framework.util.ValidationUtil;

import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class EditParcDataDialog extends javax.swing.JDialog {

	/**
	 * Crop ID that marks forestation; compared ignoring case with the selected crop in
	 * checkForestExists, loadComboEspecies and checkSpeciesCompatibility, and the species warning
	 * names it as FORESTACION (400).
	 */
	public static String FOREST_CULT = "400";
	/**
	 * Crop ID for which recEnableControlCheck makes the admissible and oleícola surface fields
	 * editable; with any other crop selected those two fields stay read-only.
	 */
	public static String OLIVES_CULT = "101";

	/**
	 * Set only by setController; WindowController calls its closeWindow when the window is
	 * closing, so it must be set before the dialog is shown or a close attempt throws.
	 */
	private EditController controller;

	/**
	 * Created anew on every setController call and registered as a window listener each time.
	 */
	private WindowController windowController;
	/**
	 * Crops read by loadComboCult; each call replaces the array, and getCropIndex maps a crop ID
	 * to a combo index by position in it, so its order must match the items of both CMB_cult and
	 * CMB_cultMed.
	 */
	private Crop[] crops;
	/**
	 * Forest acts read by loadComboActuaciones; loadForestActTable resolves the act IDs stored in
	 * a feature against this array, and it stays null if the file can't be read.
	 */
	private ForestAct[] acts;
	/**
	 * Forest species, reread on every loadComboEspecies call and filtered into CMB_codEspecie; the
	 * species table loader searches the combo items, not this array.
	 */
	private ForestSpecies[] species;
	/**
	 * Lookup from a forestation-type variety ID to the type string passed to
	 * ForestSpecies.isCompatibleWith; set at the end of the constructor and left null when the
	 * file can't be read.
	 */
	private Map forestTypes;

	private JCheckBox CHK_alegacion;
	private JCheckBox CHK_aparceria;
	private JCheckBox CHK_finalizarParc;
	private JCheckBox CHK_finalizarRec;
	private JCheckBox CHK_noAlimentario;
	private JCheckBox CHK_partInt;
	private JCheckBox CHK_pastos;
	private JCheckBox CHK_plastico;
	private JCheckBox CHK_subrog;
	/**
	 * Item 0 is an empty String and the rest are ForestAct objects, so the selection is cast to
	 * ForestAct only after checking that the index is above 0.
	 */
	private JComboBox CMB_act;
	private JComboBox CMB_codAyuda1;
	private JComboBox CMB_codAyuda2;
	private JComboBox CMB_codAyuda3;
	/**
	 * Item 0 is an empty String, the rest ForestSpecies filtered by decree and forestation type;
	 * loadForestSpeciesTable looks stored species up among these items, so the filter decides
	 * which stored species survive loading.
	 */
	private JComboBox CMB_codEspecie;
	private JComboBox CMB_cult;
	private JComboBox CMB_cultMed;
	private JComboBox CMB_der;
	/**
	 * Holds the empty item, then '0' and the particularity codes, all as Strings; index 0 reads
	 * back as 0 through getComboIntValue.
	 */
	private JComboBox CMB_partInt;
	private JComboBox CMB_rd2078;
	private JComboBox CMB_regadio;
	private JComboBox CMB_siembra;
	/**
	 * One sowing/planting value shared by all species of the parcel; parcEnableControlCheck
	 * enables it only when the expediente's decree is F03.
	 */
	private JComboBox CMB_siempla;
	/**
	 * Filled with the selected variety's help codes in sorted order and with no empty item; a help
	 * string containing the letter P switches on the forest act and forestation-type controls.
	 */
	private JComboBox CMB_solAyudas;
	/**
	 * Item 0 is an empty String and the others are Variety objects of the last crop in CMB_cult,
	 * which is why getTipoForAyudaP checks instanceof and setSelectedTipoFor starts its search at
	 * index 1.
	 */
	private JComboBox CMB_tipoForP;
	private JComboBox CMB_tipoReg;
	/**
	 * Stored and read back by first letter only, which works because its four non-empty entries
	 * start with different letters.
	 */
	private JComboBox CMB_titularidad;
	private JComboBox CMB_var;
	private JLabel LB_act;
	private JLabel LB_algarrobos;
	private JLabel LB_almendros;
	private JLabel LB_aprovechamiento;
	private JLabel LB_area;
	private JLabel LB_avellanos;
	private JLabel LB_c1;
	private JLabel LB_c2;
	private JLabel LB_c3;
	private JLabel LB_c4;
	private JLabel LB_c5;
	private JLabel LB_c6;
	private JLabel LB_cifOrig;
	private JLabel LB_codAyuda1;
	private JLabel LB_codAyuda2;
	private JLabel LB_codAyuda3;
	private JLabel LB_codEspecie;
	private JLabel LB_cult;
	private JLabel LB_cultMed;
	private JLabel LB_densidad;
	private JLabel LB_der;
	private JLabel LB_editRec;
	private JLabel LB_exp;
	private JLabel LB_idParc;
	private JLabel LB_impreso;
	private JLabel LB_nogales;
	private JLabel LB_numImpreso;
	private JLabel LB_numRec;
	private JLabel LB_parcela;
	private JLabel LB_partic;
	private JLabel LB_pistachos;
	private JLabel LB_rd2078;
	private JLabel LB_regadio;
	private JLabel LB_rendimiento;
	private JLabel LB_siembra;
	private JLabel LB_siempla;
	private JLabel LB_solAyudas;
	private JLabel LB_supAdm;
	private JLabel LB_supAdmSub;
	private JLabel LB_supAgrSub;
	private JLabel LB_supOl;
	private JLabel LB_supOlSub;
	private JLabel LB_supSol;
	private JLabel LB_tipoForP;
	private JLabel LB_tipoReg;
	private JLabel LB_titularidad;
	private JLabel LB_var;
	private JLabel LB_year1;
	private JLabel LB_year2;
	private JLabel LB_year2078;
	private JLabel LB_year3;
	private JPanel RecCharsPanel;
	private JTextField TF_algarrobos;
	private JTextField TF_almendros;
	private JTextField TF_aparceria;
	private JTextField TF_aprovechamiento;
	private JTextField TF_area;
	private JTextField TF_avellanos;
	private JTextField TF_c1;
	private JTextField TF_c2;
	private JTextField TF_c3;
	private JTextField TF_c4;
	private JTextField TF_c5;
	private JTextField TF_c6;
	private JTextField TF_cifOrig;
	private JTextField TF_densidad;
	/**
	 * Holds the expediente number; ForestUtil.getDecree reads the decree from this text, and that
	 * decree drives species filtering and the sowing/planting control.
	 */
	private JTextField TF_exp;
	private JTextField TF_nogales;
	private JTextField TF_numRec;
	private JTextField TF_partic;
	private JTextField TF_pistachos;
	private JTextField TF_rendimiento;
	private JTextField TF_supAdm;
	private JTextField TF_supAdmSub;
	private JTextField TF_supAgrSub;
	private JTextField TF_supOl;
	private JTextField TF_supOlSub;
	/**
	 * Editable only while an expediente number is present; its focus-lost handler caps the value
	 * at the selected recinto's area.
	 */
	private JTextField TF_supSol;
	private JTextField TF_year1;
	private JTextField TF_year2;
	private JTextField TF_year2078;
	private JTextField TF_year3;
	private JButton acceptButton;
	private JPanel actPanel;
	private JScrollPane actScroll;
	private JTable actTable;
	private JButton addActButton;
	private JButton addEspecieButton;
	private JButton agro2078InfoButton;
	private JButton agroambInfoButton;
	private JPanel agroambPanel;
	private JPanel ayudasAgroambPanel;
	private JButton cancelButton;
	private JPanel complPanel;
	private JPanel conteoFsPanel;
	private JPanel cultPanel;
	private JPanel derPanel;
	private JPanel especiePanel;
	private JScrollPane especiesScroll;
	private JTable especiesTable;
	private JPanel expPanel;
	private JPanel fCascaraPanel;
	private JPanel finalizarParcPanel;
	private JPanel finalizarRecPanel;
	private JPanel forestPanel;
	private JLabel jLabel2;
	private JPanel jPanel1;
	private JSeparator jSeparator1;
	private JSeparator jSeparator10;
	private JSeparator jSeparator11;
	private JSeparator jSeparator12;
	private JSeparator jSeparator2;
	private JSeparator jSeparator3;
	private JSeparator jSeparator4;
	private JSeparator jSeparator5;
	private JSeparator jSeparator6;
	private JSeparator jSeparator7;
	private JSeparator jSeparator8;
	private JSeparator jSeparator9;
	private JPanel observationsPanel;
	private JButton partInfoButton;
	private JPanel rd2078Panel;
	private JPanel recDataPanel;
	private JScrollPane recListScroll;
	/**
	 * Gets a RecListTableModel over all features of the parcel in loadParcData; mouse clicks on it
	 * load the clicked row's recinto into the fields below.
	 */
	private JTable recListTable;
	private JPanel recPanel;
	private JPanel refPanel;
	private JButton removeActButton;
	private JButton removeEspecieButton;
	private JButton saveRecButton;
	private JPanel solAyudasPanel;
	private JButton solTypeInfoButton;
	private JPanel supSubPanel;
	private JPanel superfPanel;
	private JTabbedPane tabbedPane;

	// end of variables declaration

	/** Creates new form EditParcDataDialog */
	public EditParcDataDialog(java.awt.Frame parent, boolean modal) {
		// Order matters here: initComponents must create the widgets and register their listeners
		// before any combo is filled, and every combo filled below fires those listeners, so
		// CMB_cult is loaded before the variety, help and forestation-type combos that depend on
		// it.
		super(parent, modal);
		initComponents();

		// carga los datos desplegables de todos los combos
		loadComboCult(CMB_cult);
		// Adding the first crop already selected it and its listener loaded CMB_var; this call
		// loads the varieties of that same selected crop explicitly.
		loadComboVars(CMB_var, (Crop) CMB_cult.getSelectedItem());
		loadComboRegadio(CMB_regadio);
		loadComboTipoRegadio(CMB_tipoReg);
		loadComboSolAyudas(CMB_solAyudas);
		loadComboDerecho(CMB_der);
		// The three help combos get the same code list; while the first is being filled the other
		// two are still empty, which is why the three agroambiental handlers check all three
		// selections for null.
		loadComboAgroAmb(CMB_codAyuda1);
		loadComboAgroAmb(CMB_codAyuda2);
		loadComboAgroAmb(CMB_codAyuda3);
		loadComboPartInt(CMB_partInt);
		loadComboAyuda2078(CMB_rd2078);
		loadComboSiembra(CMB_siembra);
		// Loads the crop list a second time for the measure-crop combo, replacing the crops array
		// with a fresh read of the same file.
		loadComboCult(CMB_cultMed);
		loadComboTitularidad(CMB_titularidad);
		// Must come after loadComboCult(CMB_cult), because the forestation types are taken from
		// the last crop in that combo.
		loadComboTipoFor(CMB_tipoForP);
		loadComboSiembra(CMB_siempla);
		loadComboActuaciones(CMB_act);
		// Runs again from loadExpForestacion once a parcel's expediente number is known, since the
		// species filter depends on it.
		loadComboEspecies(CMB_codEspecie);
		// A mouse listener rather than a selection listener: only clicks load a recinto, so moving
		// the selected row with the keyboard does not refresh the recinto fields.
		createTableListener(recListTable);

		// funciones para habilitar otversa de controles al cargar los
		// datos y tambien en ejecucion
		enableSiembraCultivo(false);
		// Starts disabled; CMB_regadio's listener enables it only while R is selected.
		CMB_tipoReg.setEnabled(false);

		// carga el fichero de conversion de tipo de forestacion con el codigo de
		// especie
		try {
			// Read after the combos are loaded; every compatibility check that goes through
			// isSpecieCompatible needs this map.
			forestTypes = ForestUtil.getForestTypes();
		} catch (FileNotFoundException ex) {
			// A missing file shows the expected path and leaves forestTypes null; the return
			// simply ends the constructor early.
			javax.swing.JOptionPane.showMessageDialog(this,
					"No se encuentra el fichero de tipos de forestación:\n\n       " + ForestUtil.BASE_PATH
							+ ForestUtil.FTYPES_FILE_NAME + "\n" + "\nDebe ponerse en contacto con la SGCIA para solucionar este problema.\n"
							+ "ERROR: " + ex.toString(),
					"No se encuentra el fichero de datos", javax.swing.JOptionPane.ERROR_MESSAGE);
			return;
		} catch (Exception ex) {
			// Any other read error shows the stack trace in the workbench error dialog, and
			// forestTypes stays unset in this case too.
			com.vividsolutions.jump.workbench.ui.ErrorDialog.show(this, "Error de lectura de fichero",
					"Error al leer del fichero de tipos de forestación", com.vividsolutions.jump.util.StringUtil.stackTrace(ex));
		}

	}

	/**
	 * Centres the dialog on screen and shows it; call after setController, because for a modal
	 * dialog setVisible(true) blocks until the dialog is hidden, and close events go straight to
	 * the controller.
	 */
	public void ini() {

		// sets dialog position in window and visible
		this.setLocationRelativeTo(null);
		// Overrides the DISPOSE_ON_CLOSE set in initComponents, so the close box does nothing by
		// itself and only WindowController's call to controller.closeWindow reacts to it.
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		this.setVisible(true);

	}

	// function to call when a listener has been set (must be put at the end of the
	// constructor)
	public void setController(EditController EscuchaAccion) {
		// sets the controller
		this.controller = EscuchaAccion;

		// listening
		this.cancelButton.addActionListener(this.controller);
		// The accept button also keeps the internal listener added in initComponents, so each
		// click runs checkForestExists as well as the controller's handler; calling setController
		// twice would register the controller and a window listener a second time.
		this.acceptButton.addActionListener(this.controller);

		// adding window listener
		windowController = new WindowController(this);
		this.addWindowListener(windowController);
	}

	/**
	 * Used by WindowController on close; returns null until setController has run.
	 */
	public EditController getController() {
		return this.controller;
	}

	/*
	 * ------------------------------------------------------------------------ ---
	 * ------------ METODOS DE CARGA DE DATOS DESDE LA PARCELA AGRICOLA
	 */
	public void loadParcData(List parcRecs) {

		// getting rec wrapper object from first rec to use their methods
		RecWrapper rec = new RecWrapper((Feature) parcRecs.get(0));

		// numbers of identification
		setLabelIntValue(LB_numImpreso, rec.getNumImpreso());
		// Parcel-level values are taken from the first feature only, so an empty list makes get(0)
		// throw IndexOutOfBoundsException; values of 0 or less show as '-' through
		// setLabelIntValue.
		setLabelIntValue(LB_idParc, rec.getIdParcAgr());

		// general parcel data
		TF_numRec.setText(parcRecs.size() + " recintos");
		// Shows the area of the geometry FeatureUtil.getPerimeter builds over all features,
		// divided by 100 and passed to redondear with 2 decimals, e.g. 12345.0 becomes 123.45
		// áreas.
		TF_area.setText(MathUtil.redondear(((double) FeatureUtil.getPerimeter(parcRecs).getArea() / 100), 2) + " áreas");

		// getting agronomic data from rec wrapper the rec generator returned to us
		// the crop box is being loaded with codes of type 000, so a
		// transformation must be made before getting the index position
		setSelectedCult(CMB_cult, MathUtil.fillZeros(Integer.parseInt(rec.getUsoDecl()), 3));
		// Must follow setSelectedCult: selecting the crop fires CMB_cult's listener, which reloads
		// CMB_var with that crop's varieties, and setSelectedVar takes its index from the same
		// crop's getVars array. The stored code is parsed to int before padding, so non-numeric
		// text throws NumberFormatException.
		setSelectedVar(CMB_var, MathUtil.fillZeros(Integer.parseInt(rec.getVarDecl()), 3));

		// watering is set depending on recinto info
		CMB_regadio.setSelectedItem(rec.getRegadio());
		// CMB_regadio's listener has already enabled or disabled this combo by whether R is
		// selected; for these fixed combos setSelectedItem with a value not in the list keeps the
		// current selection.
		CMB_tipoReg.setSelectedItem(rec.getSistemaRiego());
		// setIntValue leaves the field empty for 0 or negative values, and getIntValue reads an
		// empty field back as 0.
		setIntValue(TF_rendimiento, rec.getRendimiento());
		setIntValue(TF_aprovechamiento, rec.getPeriodoAprovechamiento());
		CHK_plastico.setSelected(rec.getSiembraBajoPlastico());
		CHK_pastos.setSelected(rec.getEmpleoPastos());

		// help request and destination can be set here
		CMB_solAyudas.setSelectedItem(rec.getSolAyuda());
		CHK_noAlimentario.setSelected(rec.getNonFood());

		// justification and subrogated areas
		CMB_der.setSelectedItem(rec.getDerecho());
		setIntValue(TF_supAgrSub, rec.getSupAgriSubrogada());
		setIntValue(TF_supAdmSub, rec.getSupAdmiSubrogada());
		setIntValue(TF_supOlSub, rec.getSupOleiSubrogada());

		// reseting agroambiental halping data
		CMB_codAyuda1.setSelectedIndex(0);
		// These resets to the empty item matter because setSelectedItem ignores values that aren't
		// in the list; without them a stored code missing from the list would keep the previous
		// parcel's choice.
		CMB_codAyuda2.setSelectedIndex(0);
		CMB_codAyuda3.setSelectedIndex(0);
		CMB_rd2078.setSelectedIndex(0);
		CMB_siembra.setSelectedIndex(0);
		CMB_cultMed.setSelectedIndex(0);

		// and now the values are set to each control
		CMB_codAyuda1.setSelectedItem(rec.getAgroamb1());
		// Each selection fires that combo's listener, which enables the sowing and measure-crop
		// controls when any of the three codes is 03 or 04.
		CMB_codAyuda2.setSelectedItem(rec.getAgroamb2());
		CMB_codAyuda3.setSelectedItem(rec.getAgroamb3());
		setIntValue(TF_year1, rec.getIniAgroamb1());
		setIntValue(TF_year2, rec.getIniAgroamb2());
		setIntValue(TF_year3, rec.getIniAgroamb3());
		CMB_rd2078.setSelectedItem(rec.getAyudaBasica2078());

		// dependencies for rural development items
		if (getAgroAmb1().equalsIgnoreCase("03") || getAgroAmb1().equalsIgnoreCase("04") || getAgroAmb2().equalsIgnoreCase("03")
				|| getAgroAmb2().equalsIgnoreCase("04") || getAgroAmb3().equalsIgnoreCase("03") || getAgroAmb3().equalsIgnoreCase("04")) {
			// Sowing and measure crop are loaded only in that case and otherwise stay at the empty
			// items set above; the measure-crop code is passed as stored, without the three-digit
			// padding used for the main crop.
			CMB_siembra.setSelectedItem(rec.getSiembra());
			if (rec.getCodCultMedida().length() > 0) {
				setSelectedCult(CMB_cultMed, rec.getCodCultMedida());
			}
		}
		setIntValue(TF_year2078, rec.getAnoAyudaBasica2078()); // always set

		// dehesas help data
		TF_cifOrig.setText(rec.getDNIOrigCompromiso());
		// Zero or negative amounts show as empty fields, so they are read back as 0.
		setDoubleValue(TF_c1, rec.getImporteRenovadoC1());
		setDoubleValue(TF_c2, rec.getImporteRenovadoC2());
		setDoubleValue(TF_c3, rec.getImporteRenovadoC3());
		setDoubleValue(TF_c4, rec.getImporteRenovadoC4());
		setDoubleValue(TF_c5, rec.getImporteRenovadoC5());
		setDoubleValue(TF_c6, rec.getImporteRenovadoC6());

		// forestation parcels data
		// loads forestation numbers
		loadExpForestacion(rec.getExpForestacion());
		// Selects the titularidad entry whose first letter matches the stored value ignoring case,
		// or the empty item when nothing matches.
		setComboStringInitial(CMB_titularidad, rec.getTitularidadExplotacion());
		// Selecting the type fires CMB_tipoForP's listener, which rebuilds the species combo;
		// loadForestSpeciesTable looks species up in that combo, so the expediente and this type
		// must be set before the table is loaded.
		setSelectedTipoFor(CMB_tipoForP, rec.getTipoForAyudaP()); // load before fields to show
		CHK_subrog.setSelected(rec.getSubrogacion());

		// forestation specie and act tables
		clearForestFields();
		// Stored species not offered by the freshly filtered species combo are skipped and do not
		// appear in the table.
		this.loadForestSpeciesTable(rec, especiesTable);
		CMB_siempla.setSelectedItem(rec.getSiembraPlantacion()); // after table is loaded
		// Act IDs are resolved against the acts array read in the constructor.
		this.loadForestActTable(rec, actTable);

		// loads all related recs in a table
		recListTable.setModel(new es.obnenia.framework.plugin.model.RecListTableModel(parcRecs));
		// Replaces the initial DefaultTableModel from initComponents with a model listing every
		// feature of the parcel.
		recListTable.updateUI();

		// cleans the rec data area (does not clean table)
		cleanRecData();

		// enables or disables some controls
		parcEnableControlCheck();

	}

	/**
	 * A help string containing P anywhere turns on the act controls and the forestation-type
	 * combo, e.g. 'P' or 'AP' enable them while 'A' disables them; sowing/planting depends only on
	 * the expediente's decree being F03.
	 */
	private void parcEnableControlCheck() {

		CMB_act.setEnabled(this.getSolAyudas().lastIndexOf("P") != -1);
		addActButton.setEnabled(this.getSolAyudas().lastIndexOf("P") != -1);
		removeActButton.setEnabled(this.getSolAyudas().lastIndexOf("P") != -1);
		CMB_tipoForP.setEnabled(this.getSolAyudas().lastIndexOf("P") != -1);
		CMB_siempla.setEnabled(ForestUtil.getDecree(TF_exp.getText()).equalsIgnoreCase("F03"));

	}

	/**
	 * Runs on accept: when the crop isn't FOREST_CULT, the help has no P and either forest table
	 * still has rows, it warns that this data won't be saved and empties it. The table models are
	 * cast, so loadParcData must have replaced the initial models first; null crop or help
	 * selections skip the check.
	 */
	private void checkForestExists() {
		// check if crop and help are not forestation, and if there's forestation
		// data left
		Crop selectedCrop = (Crop) CMB_cult.getSelectedItem();
		String solAyudas = (String) CMB_solAyudas.getSelectedItem();

		if (selectedCrop != null && solAyudas != null && !selectedCrop.getCropID().equalsIgnoreCase(FOREST_CULT)
				&& CMB_solAyudas.getSelectedItem().toString().lastIndexOf("P") == -1
				&& ((((ForestActListTableModel) actTable.getModel()).getActList().size() > 0)
						|| (((ForestSpeciesListTableModel) especiesTable.getModel()).getSpeciesList().size() > 0))) {

			javax.swing.JOptionPane.showMessageDialog(this, "NOTA: Existen datos de forestación en esta parcela que ya\n"
					+ "no es de forestación. Estos datos no se guardarán.", "Información de forestación", javax.swing.JOptionPane.INFORMATION_MESSAGE);
			cleanForestData();

		}

	}

	/**
	 * Empties both forest tables and resets sowing/planting, titularidad and subrogation; the
	 * expediente number and forestation type are left untouched.
	 */
	private void cleanForestData() {

		((ForestActListTableModel) actTable.getModel()).removeAllForestActs();
		((ForestSpeciesListTableModel) especiesTable.getModel()).removeAllForestSpeciesDeclarations();
		CMB_siempla.setSelectedIndex(0);
		CMB_titularidad.setSelectedIndex(0);
		CHK_subrog.setSelected(false);

	}

	/*
	 * ------------------------------------------------------------------------ ---
	 * -------------- METODOS DE ACCESO A DATOS DE LA PARCELA AGRICOLA
	 */
	public String getCult() {
		// Returns an empty string when no crop is selected, which recEnableControlCheck then
		// treats as a crop other than OLIVES_CULT.
		if (CMB_cult.getSelectedItem() == null) {
			return "";
		}

		return ((Crop) CMB_cult.getSelectedItem()).getCropID();
	}

	public String getVar() {
		if (CMB_var.getSelectedItem() == null) {
			return "";
		}

		return ((Variety) CMB_var.getSelectedItem()).getVarID();
	}

	/**
	 * Assumes an item is selected; loadComboRegadio puts the empty item first and the first added
	 * item is selected, so the result is '', 'S' or 'R'.
	 */
	public String getRegadio() {
		return CMB_regadio.getSelectedItem().toString();
	}

	/**
	 * Returns the stored value even while the combo is disabled because regadío isn't R.
	 */
	public String getTipoRegadio() {
		return CMB_tipoReg.getSelectedItem().toString();
	}

	/**
	 * An empty field yields 0; non-numeric text throws NumberFormatException.
	 */
	public int getRendimiento() {
		return getIntValue(TF_rendimiento);
	}

	public int getPerAprovechamiento() {
		return getIntValue(TF_aprovechamiento);
	}

	public boolean getBajoPlastico() {
		return CHK_plastico.isSelected();
	}

	public boolean getUsoPastos() {
		return CHK_pastos.isSelected();
	}

	/**
	 * Returns '' when the help combo is empty, e.g. for a variety without help codes, so every P
	 * check elsewhere sees no P.
	 */
	public String getSolAyudas() {
		if (CMB_solAyudas.getSelectedItem() == null) {
			return "";
		}

		return CMB_solAyudas.getSelectedItem().toString();
	}

	public boolean getUsoNoAlimentario() {
		return CHK_noAlimentario.isSelected();
	}

	public String getDerecho() {
		return CMB_der.getSelectedItem().toString();
	}

	public boolean getParcelaFinalizada() {
		return CHK_finalizarParc.isSelected();
	}

	/**
	 * Can be null while the help combos are being filled in the constructor, which the three item
	 * handlers guard against.
	 */
	public String getAgroAmb1() {
		return (String) CMB_codAyuda1.getSelectedItem();
	}

	public String getAgroAmb2() {
		return (String) CMB_codAyuda2.getSelectedItem();
	}

	public String getAgroAmb3() {
		return (String) CMB_codAyuda3.getSelectedItem();
	}

	public int getYear1() {
		return getIntValue(TF_year1);
	}

	public int getYear2() {
		return getIntValue(TF_year2);
	}

	public int getYear3() {
		return getIntValue(TF_year3);
	}

	public String getAgroRD2078() {
		return (String) CMB_rd2078.getSelectedItem();
	}

	/**
	 * Returns '' unless a 03 or 04 help code has enabled the combo, so a value left from an
	 * earlier selection is not reported once the combo is disabled.
	 */
	public String getSiembra() {
		if (CMB_siembra.isEnabled()) {
			return (String) CMB_siembra.getSelectedItem();
		}
		return "";
	}

	/**
	 * Same rule as getSiembra; when enabled it casts the selected item to Crop, so it expects a
	 * crop to be selected.
	 */
	public String getCultMed() {
		if (CMB_cultMed.isEnabled()) {
			return ((Crop) CMB_cultMed.getSelectedItem()).getCropID();
		}

		return "";
	}

	public int getYearRD2078() {
		return getIntValue(TF_year2078);
	}

	public String getCifOrig() {
		return TF_cifOrig.getText();
	}

	public double getImporteC1() {
		return getDoubleValue(TF_c1);
	}

	public double getImporteC2() {
		return getDoubleValue(TF_c2);
	}

	public double getImporteC3() {
		return getDoubleValue(TF_c3);
	}

	public double getImporteC4() {
		return getDoubleValue(TF_c4);
	}

	public double getImporteC5() {
		return getDoubleValue(TF_c5);
	}

	public double getImporteC6() {
		return getDoubleValue(TF_c6);
	}

	public int getSupAdmSubrogada() {
		return getIntValue(TF_supAdmSub);
	}

	public int getSupOlSubrogada() {
		return getIntValue(TF_supOlSub);
	}

	public int getSupAgrSubrogada() {
		return getIntValue(TF_supAgrSub);
	}

	public String getExpteForestacion() {
		return TF_exp.getText();
	}

	/**
	 * Returns the first letter of the titularidad, e.g. 'Arrendamiento' gives 'A', or '' for the
	 * empty item.
	 */
	public String getTitularidadExplotacion() {
		return getComboStringInitial(CMB_titularidad);
	}

	/**
	 * Item 0 of CMB_tipoForP is the empty String and is returned as is; every other item is a
	 * Variety and its ID is returned.
	 */
	public String getTipoForAyudaP() {
		if (CMB_tipoForP.getSelectedItem() instanceof Variety) {
			return ((Variety) CMB_tipoForP.getSelectedItem()).getVarID();
		}

		return (String) CMB_tipoForP.getSelectedItem();
	}

	public boolean getSubrogacion() {
		return CHK_subrog.isSelected();
	}

	/**
	 * Returns the list held by the species table model, which has this type only after
	 * loadParcData has set it.
	 */
	public java.util.List<ForestSpeciesDeclaration> getSpeciesDeclaration() {
		return ((ForestSpeciesListTableModel) especiesTable.getModel()).getSpeciesList();
	}

	public String getSiembraPlantacion() {
		return (String) CMB_siempla.getSelectedItem();
	}

	/**
	 * Same for the act table; the cast fails before loadParcData has replaced the initial model.
	 */
	public java.util.List<ForestAct> getForestActs() {
		return ((ForestActListTableModel) actTable.getModel()).getActList();
	}

	/*
	 * ------------------------------------------------------------------------ ---
	 * -------------- METODOS DE ACCESO A DATOS DEL RECINTO DE LA PARCELA
	 */
	public int getSuperfAdmisible() {
		// Recinto-level values read from the last tab; saveRecData writes exactly these into the
		// selected feature.
		return getIntValue(TF_supAdm);
	}

	public int getSuperfOleicola() {
		return getIntValue(TF_supOl);
	}

	public int getSuperfSolicitada() {
		return getIntValue(TF_supSol);
	}

	/**
	 * Non-zero only when the checkbox is ticked and the field has text, e.g. ticked with '40'
	 * gives 40 while unticked with '40' gives 0; non-numeric text throws NumberFormatException.
	 */
	public int getAparceria() {
		if (CHK_aparceria.isSelected() && TF_aparceria.getText().length() > 0) {
			return Integer.parseInt(TF_aparceria.getText());
		}
		return 0;
	}

	public boolean getAlegacion() {
		return CHK_alegacion.isSelected();
	}

	/**
	 * Index 0 is the empty item and index 1 the '0' entry, which parses to 0, so only codes such
	 * as '912' give a non-zero result, and only while the checkbox is ticked.
	 */
	public int getPartInt() {
		if (CHK_partInt.isSelected() && CMB_partInt.getSelectedIndex() > 0) {
			return getComboIntValue(CMB_partInt);
		}
		return 0;
	}

	public int getNumAlmendros() {
		return getIntValue(TF_almendros);
	}

	public int getNumPistachos() {
		return getIntValue(TF_pistachos);
	}

	public int getNumAlgarrobos() {
		return getIntValue(TF_algarrobos);
	}

	public int getNumAvellanos() {
		return getIntValue(TF_avellanos);
	}

	public int getNumNogales() {
		return getIntValue(TF_nogales);
	}

	public boolean getRecintoFinalizado() {
		return CHK_finalizarRec.isSelected();
	}

	/*
	 * METODOS DE COMPROBACION DE CAMPOS DEL FORMULARIO
	 */
	public String checkFields() {
		// Concatenates each validator's message into one string; an empty result means every
		// parcel field passed. Values go through the int getters first, so an empty field reaches
		// the validator as '0' and non-numeric text throws before any check runs.
		String mensaje = "";

		mensaje += ValidationUtil.minusOrEqualFieldLength(this.getRendimiento() + "", "Rendimiento", 5);
		mensaje += ValidationUtil.exactFieldLength(this.getPerAprovechamiento() + "", "Periodo Aprov.", 1);
		mensaje += ValidationUtil.minusOrEqualFieldLength(this.getSupAgrSubrogada() + "", "Superficie Agrícola Sub.", 8);
		mensaje += ValidationUtil.minusOrEqualFieldLength(this.getSupOlSubrogada() + "", "Superficie Oléica Sub.", 8);
		mensaje += ValidationUtil.minusOrEqualFieldLength(this.getSupAdmSubrogada() + "", "Superficie Admisible Sub.", 8);
		mensaje += ValidationUtil.exactFieldLength(this.getYear1() + "", "Año inicio AgroAmb 1", 4);
		mensaje += ValidationUtil.exactFieldLength(this.getYear2() + "", "Año inicio AgroAmb 2", 4);
		mensaje += ValidationUtil.exactFieldLength(this.getYear3() + "", "Año inicio AgroAmb 3", 4);
		mensaje += ValidationUtil.exactFieldLength(this.getYearRD2078() + "", "Año compromiso", 4);

		return mensaje;
	}

	/*
	 * METODOS DE CONVERSION DE DATOS ENTRE CASILLAS DEL FORMULARIO Y ATRIBUTOS DEL
	 * RECINTO
	 */
	private int getIntValue(JTextField field) {
		// Empty text counts as 0; anything else must be a plain integer, so spaces or decimals
		// throw NumberFormatException.
		if (field.getText().length() == 0) {
			return new Integer(0);
		}
		return Integer.parseInt(field.getText());
	}

	/**
	 * Empty text counts as 0.0; otherwise Double.parseDouble accepts decimals written with a point
	 * and throws on other text.
	 */
	private double getDoubleValue(JTextField field) {
		if (field.getText().length() == 0) {
			return new Double(0);
		}
		return Double.parseDouble(field.getText());
	}

	/**
	 * Index 0, the empty item, yields 0 without parsing; every other item is a String parsed as
	 * int.
	 */
	private int getComboIntValue(JComboBox combo) {
		if (combo.getSelectedIndex() == 0) {
			return new Integer(0);
		}

		return Integer.parseInt((String) combo.getSelectedItem());
	}

	/**
	 * Returns the first character of the selected String, e.g. 'Propiedad' gives 'P', and the
	 * empty item comes back as ''; a null selection would throw.
	 */
	private String getComboStringInitial(JComboBox combo) {
		String value = (String) combo.getSelectedItem();
		if (value.length() > 0) {
			return value.substring(0, 1);
		}

		return value;
	}

	/**
	 * A value of 0 selects index 0, the empty item, not the '0' entry, so it still reads back as 0
	 * through getComboIntValue; other values select the matching String, and an unknown value
	 * keeps the current selection.
	 */
	private void setComboIntValue(JComboBox box, int value) {
		if (value == 0) {
			box.setSelectedIndex(0);
		} else {
			// combo items are stored as strings
			box.setSelectedItem(Integer.toString(value));
		}
	}

	/**
	 * Selects the first item whose first letter equals the initial ignoring case, skipping the
	 * empty item; no match, including an empty initial, falls back to index 0. E.g. 'c' selects
	 * 'Cesionario'.
	 */
	private void setComboStringInitial(JComboBox combo, String initial) {
		for (int i = 0; i < combo.getItemCount(); i++) {
			String value = (String) combo.getItemAt(i);
			if (value.length() > 0) {
				if (value.substring(0, 1).equalsIgnoreCase(initial)) {
					combo.setSelectedIndex(i);
					return;
				}
			}
		}
		combo.setSelectedIndex(0);
	}

	/**
	 * Zero and negatives blank the field, so they come back as 0 from getIntValue; e.g. a stored
	 * -5 is later saved back as 0.
	 */
	private void setIntValue(JTextField tf, int value) {
		if (value <= 0) {
			tf.setText("");
		} else {
			tf.setText(Integer.toString(value));
		}
	}

	/**
	 * Same rule for labels, where zero or negative numbers show as '-'.
	 */
	private void setLabelIntValue(JLabel lb, int value) {
		if (value <= 0) {
			lb.setText("-");
		} else {
			lb.setText(Integer.toString(value));
		}
	}

	/**
	 * Same rule for amounts; positive values print through Double.toString, e.g. 1500.0.
	 */
	private void setDoubleValue(JTextField tf, double value) {
		if (value <= 0) {
			tf.setText("");
		} else {
			tf.setText(Double.toString(value));
		}
	}

	/**
	 * The index comes from the crops array, so the right item is selected only while the combo's
	 * items follow that array's order; an unknown ID selects index 0.
	 */
	private void setSelectedCult(JComboBox cultBox, String cropID) {
		cultBox.setSelectedIndex(getCropIndex(crops, cropID));
	}

	/**
	 * Takes the varieties of the crop currently selected in CMB_cult, whichever combo is passed,
	 * so it must run after that crop is selected and CMB_var reloaded; an unknown ID selects the
	 * first variety.
	 */
	private void setSelectedVar(JComboBox varBox, String varID) {
		varBox.setSelectedIndex(getVarietyIndex(((Crop) CMB_cult.getSelectedItem()).getVars(), varID));
	}

	/**
	 * Starts at index 1 because item 0 is the empty String, which can't be cast to Variety; an
	 * empty ID selects the empty item, while a non-empty ID that matches nothing leaves the
	 * current selection unchanged.
	 */
	private void setSelectedTipoFor(JComboBox combo, String tipoFor) {

		if (tipoFor.length() > 0) {
			for (int i = 1; i < combo.getItemCount(); i++) {
				Variety tipo = (Variety) combo.getItemAt(i);
				if (tipo.getVarID().equalsIgnoreCase(tipoFor)) {
					combo.setSelectedIndex(i);
					return;
				}
			}
		} else {
			combo.setSelectedIndex(0);
		}
	}

	/**
	 * Linear search ignoring case; returns 0 when nothing matches, so an unknown crop ID shows the
	 * first crop.
	 */
	private int getCropIndex(Crop[] crops, String cropID) {
		for (int i = 0; i < crops.length; i++) {
			if (crops[i].getCropID().equalsIgnoreCase(cropID)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Same search over a crop's varieties, also falling back to index 0.
	 */
	private int getVarietyIndex(Variety[] vars, String varID) {
		for (int i = 0; i < vars.length; i++) {
			if (vars[i].getVarID().equalsIgnoreCase(varID)) {
				return i;
			}
		}
		return 0;
	}

	/*
	 * ------------------------------------------------------------------------ ---
	 * ------------ METODOS DE CARGA/GUARDADO DE DATOS DEL RECINTO
	 * ------------------------------------------------------------------------ --
	 * -------------
	 */

	/*
	 * METODOS DE CARGA DE LOS DATOS DEL RECINTO AL FORM
	 */
	private void loadRecData(Feature selectedRec) {

		// getting rec wrapper object from the selected rec to use their methods
		RecWrapper rec = new RecWrapper(selectedRec);

		// Each checkbox change fires its listener, which enables the aparcería field and the
		// particularity combo to match the loaded values.
		setIntValue(TF_supAdm, rec.getSupAdmisible());
		setIntValue(TF_supOl, rec.getSupOleicola());
		setIntValue(TF_supSol, rec.getSuperfSolicitada());
		CHK_aparceria.setSelected(rec.getAparceria() > 0);
		// Set explicitly as well, so the field state is right even if the checkbox value did not
		// change and no event fired.
		TF_aparceria.setEnabled(rec.getAparceria() > 0);
		setIntValue(TF_aparceria, rec.getAparceria());
		CHK_alegacion.setSelected(rec.getAlegaciones());
		// getParticularidadesInternas yields an Integer here; the same value is unboxed for
		// setComboIntValue, so 911 selects '911' and 0 selects the empty item.
		CHK_partInt.setSelected(rec.getParticularidadesInternas().intValue() > 0);
		setComboIntValue(CMB_partInt, rec.getParticularidadesInternas());
		setIntValue(TF_almendros, rec.getAlmendros());
		setIntValue(TF_pistachos, rec.getPistachos());
		setIntValue(TF_algarrobos, rec.getAlgarrobos());
		setIntValue(TF_avellanos, rec.getAvellanos());
		setIntValue(TF_nogales, rec.getNogales());
		CHK_finalizarRec.setSelected(rec.getFinalizado());

		// zones enable control depending on crop selected
		recEnableControlCheck();
	}

	/*
	 * METODO DE LIMPIEZA DE LOS DATOS DEL RECINTO EN EL FORM
	 */
	private void cleanRecData() {

		// Called after a new parcel is loaded, so no recinto is shown until a row is clicked; the
		// requested-surface field is not touched here.
		setIntValue(TF_supAdm, 0);
		setIntValue(TF_supOl, 0);
		CHK_aparceria.setSelected(false);
		TF_aparceria.setEnabled(false);
		setIntValue(TF_aparceria, 0);
		CHK_alegacion.setSelected(false);
		CHK_partInt.setSelected(false);
		setComboIntValue(CMB_partInt, 0);
		setIntValue(TF_almendros, 0);
		setIntValue(TF_pistachos, 0);
		setIntValue(TF_algarrobos, 0);
		setIntValue(TF_avellanos, 0);
		setIntValue(TF_nogales, 0);
		CHK_finalizarRec.setSelected(false);

		// zones enable control depending on crop selected
		recEnableControlCheck();
	}

	/*
	 * METODO QUE HABILITA LA EDICION DE SUPERFICIES SEGUN CULTIVO Y EXPEDIENTE
	 */
	private void recEnableControlCheck() {

		// Admissible and oleícola surfaces are editable only when the selected crop ID equals
		// OLIVES_CULT; the requested surface only when an expediente number is present.
		TF_supOl.setEditable(getCult().equalsIgnoreCase(OLIVES_CULT));
		TF_supAdm.setEditable(getCult().equalsIgnoreCase(OLIVES_CULT));
		TF_supSol.setEditable(getExpteForestacion().length() > 0);
	}

	/**
	 * Writes the recinto fields into the given feature through RecWrapper, leaving parcel-level
	 * fields untouched; the save handler calls checksRecFields first, and parse errors from the
	 * int getters propagate to it.
	 */
	private void saveRecData(Feature selectedRec) {

		RecWrapper rec = new RecWrapper(selectedRec);

		// declared and generics fields for all
		rec.setSupAdmisible(getSuperfAdmisible());
		rec.setSupOleicola(getSuperfOleicola());
		rec.setSuperfSolicitada(getSuperfSolicitada());
		rec.setAparceria(getAparceria());
		rec.setAlegaciones(getAlegacion());
		rec.setParticularidadesInternas(getPartInt());
		rec.setAlmendros(getNumAlmendros());
		rec.setPistachos(getNumPistachos());
		rec.setAlgarrobos(getNumAlgarrobos());
		rec.setAvellanos(getNumAvellanos());
		rec.setNogales(getNumNogales());
		rec.setFinalizado(getRecintoFinalizado());

	}

	/*
	 * METODO QUE DEVUELVE EL CAMPO DE LA VENTANA CON EL ERROR (SI SE ENCUENTRA)
	 */
	private String checksRecFields() {
		// Each count and surface must be at most 8 characters once converted to int and back to
		// text, e.g. 123456789 fails; aparcería and the requested surface aren't checked here.
		String mensaje = "";

		// comprobacion de tamano de todos los campos numericos
		mensaje = ValidationUtil.minusOrEqualFieldLength(this.getNumAlmendros() + "", "Número de Almendros", 8);
		mensaje += ValidationUtil.minusOrEqualFieldLength(this.getNumPistachos() + "", "Número de Pistachos", 8);
		mensaje += ValidationUtil.minusOrEqualFieldLength(this.getNumAlgarrobos() + "", "Número de Algarrobos", 8);
		mensaje += ValidationUtil.minusOrEqualFieldLength(this.getNumAvellanos() + "", "Número de Avellanos", 8);
		mensaje += ValidationUtil.minusOrEqualFieldLength(this.getNumNogales() + "", "Número de Nogales", 8);
		mensaje += ValidationUtil.minusOrEqualFieldLength(this.getSuperfAdmisible() + "", "Superficie Admisible", 8);
		mensaje += ValidationUtil.minusOrEqualFieldLength(this.getSuperfOleicola() + "", "Superficie Oléica", 8);

		return mensaje;
	}

	/*
	 * ------------------------------------------------------------------------ ---
	 * ----------- RUTINAS DE CARGA DE LOS COMBOS DEL FORMULARIO DESDE FICHEROS
	 * ------------------------------------------------------------------------ --
	 * ------------
	 */
	private void loadComboCult(JComboBox cult) {

		// Reads the crops and attaches their varieties; on a missing file or any read error the
		// combo is left without items.
		try {
			crops = CropUtil.getCrops();
			CropUtil.fillCropVars(crops);
		} catch (FileNotFoundException ex) {
			javax.swing.JOptionPane.showMessageDialog(this, "No se encuentra el fichero de variedades de cultivo:\n\n       " + CropUtil.BASE_PATH
					+ CropUtil.VAR_FILE_NAME + "\n" + "\nDebe ponerse en contacto con la SGCIA para solucionar este problema.\n" + "ERROR: "
					+ ex.toString(), "No se encuentra el fichero de datos", javax.swing.JOptionPane.ERROR_MESSAGE);
			return;
		} catch (Exception ex) {
			com.vividsolutions.jump.workbench.ui.ErrorDialog.show(this, "Error de lectura de fichero",
					"Error al leer del fichero de variedades", com.vividsolutions.jump.util.StringUtil.stackTrace(ex));
			return;
		}

		// Adding the first item selects it and fires CMB_cult's listener, which loads varieties,
		// help codes and surface editability for it.
		for (int i = 0; i < crops.length; i++) {
			cult.addItem(crops[i]);
		}

		cult.setSelectedIndex(0);
	}

	/**
	 * Clears and refills the combo from the crop's varieties; a crop without a variety array
	 * leaves it empty. Removing and adding items fires CMB_var's listener, which reloads help
	 * codes and species.
	 */
	private void loadComboVars(JComboBox vars, Crop currentCrop) {

		vars.removeAllItems();

		Variety[] cropVars = currentCrop.getVars();

		if (cropVars != null) {
			for (int i = 0; i < cropVars.length; i++) {
				vars.addItem(cropVars[i]);
			}
		}
	}

	/**
	 * Empty item first, so the combo always has a selection and getRegadio never sees null.
	 */
	private void loadComboRegadio(JComboBox regadio) {
		regadio.addItem("");
		regadio.addItem("S");
		regadio.addItem("R");
	}

	/**
	 * Empty item first for the same reason; the other codes are selectable only when regadío is R.
	 */
	private void loadComboTipoRegadio(JComboBox regadio) {
		regadio.addItem("");
		regadio.addItem("A");
		regadio.addItem("G");
		regadio.addItem("I");
	}

	/**
	 * Fills the help combo from the selected variety; no variety or no compatibilities leave it
	 * empty. The returned array is sorted in place, so items appear in order, e.g. {'P','A'} shows
	 * A then P.
	 */
	private void loadComboSolAyudas(JComboBox solAyudas) {

		Variety currentVar = (Variety) CMB_var.getSelectedItem();

		// clean the combo
		solAyudas.removeAllItems();

		if (currentVar != null) {
			String[] ayudas = currentVar.getHelpCompatibilities();

			if (ayudas != null) {
				java.util.Arrays.sort(ayudas);
				for (int i = 0; i < ayudas.length; i++) {
					solAyudas.addItem(ayudas[i]);
				}
			}
		}
	}

	/**
	 * Empty, N or R; getDerecho returns the selected text unchanged.
	 */
	private void loadComboDerecho(JComboBox derecho) {
		derecho.addItem(""); // empty
		derecho.addItem("N");
		derecho.addItem("R");
	}

	/**
	 * Empty item, then '0', then the fixed codes, all as Strings; setComboIntValue and
	 * getComboIntValue rely on index 0 being empty and on the rest parsing as int.
	 */
	private void loadComboPartInt(JComboBox partInt) {
		partInt.addItem("");
		partInt.addItem(Integer.toString(0));
		partInt.addItem(Integer.toString(911));
		partInt.addItem(Integer.toString(912));
		partInt.addItem(Integer.toString(913));
		partInt.addItem(Integer.toString(914));
		partInt.addItem(Integer.toString(915));
		partInt.addItem(Integer.toString(916));
	}

	/**
	 * The same list feeds all three help combos; the empty string at index 0 is what loadParcData
	 * resets to before applying stored codes.
	 */
	private void loadComboAgroAmb(JComboBox agroAmb) {
		String[] ayudasAgro = { "", "01", "0A", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "0B", "0C", "0D", "0E", "0F",
				"0G", "0H", "0I", "13", "1A", "1B", "S2", "S3", "S4", "S5", "S7", "S9", "9A", "SA", "SR" };

		for (int i = 0; i < ayudasAgro.length; i++) {
			agroAmb.addItem(ayudasAgro[i]);
		}
	}

	/**
	 * Empty item first, which loadParcData resets to before selecting the stored value.
	 */
	private void loadComboAyuda2078(JComboBox a2078) {
		String[] ayudas2078 = { "", "21", "22" };

		for (int i = 0; i < ayudas2078.length; i++) {
			a2078.addItem(ayudas2078[i]);
		}
	}

	/**
	 * Used for both the agroambiental sowing combo and the forest sowing/planting combo.
	 */
	private void loadComboSiembra(JComboBox siembra) {
		siembra.addItem("");
		siembra.addItem("S");
		siembra.addItem("P");
	}

	/**
	 * Shows the expediente number and reloads the species combo, because the decree that filters
	 * species is read from this field; with no number the field is disabled, with one it is
	 * enabled but read-only.
	 */
	private void loadExpForestacion(String numExpte) {
		TF_exp.setText(numExpte);
		this.loadComboEspecies(CMB_codEspecie); // species are loaded to test for valid species if this is needed

		// enable
		if (numExpte.length() == 0) {
			TF_exp.setEnabled(false);
		} else {
			TF_exp.setEnabled(true);
			TF_exp.setEditable(false);
		}
	}

	/**
	 * The entries start with distinct letters P, A, C and O, which the first-letter get and set
	 * helpers require.
	 */
	private void loadComboTitularidad(JComboBox titularidad) {

		titularidad.addItem("");
		titularidad.addItem("Propiedad");
		titularidad.addItem("Arrendamiento");
		titularidad.addItem("Cesionario");
		titularidad.addItem("Otros");

	}

	/**
	 * Empty String first, then the varieties of the last crop in CMB_cult, taken as the
	 * forestation crop, so CMB_cult must already be filled; a crop without varieties leaves only
	 * the empty item.
	 */
	private void loadComboTipoFor(JComboBox combo) {

		combo.removeAllItems();
		combo.addItem("");

		// the forestation crop is taken as the last crop of the combo
		Crop forestCrop = (Crop) CMB_cult.getItemAt(CMB_cult.getItemCount() - 1);
		Variety[] forestVars = forestCrop.getVars();

		if (forestVars != null) {
			for (int i = 0; i < forestVars.length; i++) {
				combo.addItem(forestVars[i]);
			}
		}

	}

	/**
	 * On a read error it returns before adding anything, leaving acts null and the combo empty.
	 */
	private void loadComboActuaciones(JComboBox act) {

		try {
			acts = ForestUtil.getForestActs();
		} catch (FileNotFoundException ex) {
			javax.swing.JOptionPane.showMessageDialog(this, "No se encuentra el fichero de actuaciones de forestación:\n\n       "
					+ ForestUtil.BASE_PATH + ForestUtil.ACT_FILE_NAME + "\n" + "\nDebe ponerse en contacto con la SGCIA para solucionar este problema.\n"
					+ "ERROR: " + ex.toString(), "No se encuentra el fichero de datos", javax.swing.JOptionPane.ERROR_MESSAGE);
			return;
		} catch (Exception ex) {
			com.vividsolutions.jump.workbench.ui.ErrorDialog.show(this, "Error de lectura de fichero",
					"Error al leer del fichero de actuaciones de forestación", com.vividsolutions.jump.util.StringUtil.stackTrace(ex));
			return;
		}

		// Empty String first, so index 0 means no act chosen.
		act.addItem(new String(""));

		for (int i = 0; i < acts.length; i++) {
			act.addItem(acts[i]);
		}

		act.setSelectedIndex(0);

	}

	/**
	 * Rebuilds the species combo: with help containing P and a forestation type chosen, species
	 * must match the expediente's decree and that type; otherwise, if the crop is FOREST_CULT,
	 * they must match the decree and the selected variety; in any other case only the empty item
	 * remains.
	 */
	private void loadComboEspecies(JComboBox specs) {

		try {
			// A read error returns before the combo is cleared, so the previous items stay.
			species = ForestUtil.getForestSpecies();
		} catch (FileNotFoundException ex) {
			javax.swing.JOptionPane.showMessageDialog(this,
					"No se encuentra el fichero de especies de forestación:\n\n       " + ForestUtil.BASE_PATH + ForestUtil.SPECIES_FILE_NAME + "\n"
							+ "\nDebe ponerse en contacto con la SGCIA para solucionar este problema.\n" + "ERROR: " + ex.toString(),
					"No se encuentra el fichero de datos", javax.swing.JOptionPane.ERROR_MESSAGE);
			return;
		} catch (Exception ex) {
			com.vividsolutions.jump.workbench.ui.ErrorDialog.show(this, "Error de lectura de fichero",
					"Error al leer del fichero de especies de forestación", com.vividsolutions.jump.util.StringUtil.stackTrace(ex));
			return;
		}

		// Decree taken from the expediente text, so species are filtered per expediente.
		String decree = ForestUtil.getDecree(TF_exp.getText());

		// fill species for this expte and type to a combo
		specs.removeAllItems();
		specs.addItem(new String(""));

		// add species depending on help selected
		if ((getSolAyudas().lastIndexOf("P") != -1) && (CMB_tipoForP.getSelectedIndex() > 0)) {

			Variety var = (Variety) CMB_tipoForP.getSelectedItem();
			for (int i = 0; i < species.length; i++) {
				if (species[i].getDecree().equalsIgnoreCase(decree) && this.isSpecieCompatible(var, species[i])) {
					specs.addItem(species[i]);
				}
			}
		}

		else if (((Crop) CMB_cult.getSelectedItem()).getCropID().equalsIgnoreCase(FOREST_CULT)) {

			Crop crop = (Crop) CMB_cult.getSelectedItem();
			Variety var = (Variety) CMB_var.getSelectedItem();

			for (int i = 0; i < species.length; i++) {
				if (species[i].getDecree().equalsIgnoreCase(decree)) {
					if ((var != null) && this.isSpecieCompatible(var, species[i])) {
						specs.addItem(species[i]);
					}
				}
			}
		}

		// Ends on the empty item, which clearForestFields and the add handler expect after any
		// rebuild.
		specs.setSelectedIndex(0);

	}

	/*
	 * ------------------------------------------------------------------------ ---
	 * ------------ LOAD TABLES (FOR ACT AND SPECIES)
	 * ------------------------------------------------------------------------ --
	 * ------------
	 */
	private void loadForestActTable(RecWrapper rec, JTable table) {

		// Keeps the order of the stored IDs; IDs with no entry in acts are dropped, and every act
		// matching an ID is added because the inner loop has no break. Needs acts loaded
		// beforehand.
		String[] actIDs = rec.getActuaciones();
		java.util.ArrayList assignedActs = new java.util.ArrayList();

		for (int i = 0; i < actIDs.length; i++) {
			for (int j = 0; j < acts.length; j++) {
				if (acts[j].getActID().equalsIgnoreCase(actIDs[i])) {
					assignedActs.add(acts[j]);
				}
			}
		}

		// Replaces the act table's model, so earlier additions are discarded.
		table.setModel(new ForestActListTableModel(assignedActs));
	}

	/**
	 * participations and densities are indexed in step with the species IDs, so they need at least
	 * as many entries. Each ID is searched among the current combo items from index 1, skipping
	 * the empty String, and the first match is used; IDs the filtered combo doesn't offer are
	 * dropped.
	 */
	private void loadForestSpeciesTable(RecWrapper rec, JTable table) {

		int[] speciesIDs = rec.getEspecieForestacion();
		int[] participations = rec.getParticipacion();
		int[] densities = rec.getDensidad();
		java.util.ArrayList assignedSpecies = new java.util.ArrayList();

		for (int i = 0; i < speciesIDs.length; i++) {
			for (int j = 1; j < CMB_codEspecie.getItemCount(); j++) {
				if (((ForestSpecies) CMB_codEspecie.getItemAt(j)).getSpeciesID() == speciesIDs[i]) {
					assignedSpecies.add(new ForestSpeciesDeclaration((ForestSpecies) CMB_codEspecie.getItemAt(j), participations[i], densities[i]));
					break;
				}
			}
		}

		table.setModel(new ForestSpeciesListTableModel(assignedSpecies));
	}

	/**
	 * Resets the entry fields above the tables; with an expediente the density is forced to 0 and
	 * locked, without one it is left empty and editable.
	 */
	private void clearForestFields() {
		CMB_codEspecie.setSelectedIndex(0);
		TF_partic.setText("");
		CMB_act.setSelectedIndex(0);

		if (TF_exp.getText().length() > 0) {
			TF_densidad.setText("0");
			TF_densidad.setEnabled(false); // cuando hayan datos de forestacion, hay que comprobar densidad
		} else {
			TF_densidad.setText("");
			TF_densidad.setEnabled(true); // cuando hayan datos de forestacion, hay que comprobar densidad
		}
	}

	/*
	 * ------------------------------------------------------------------------ ---
	 * -------------- RUTINAS DE CONTROL DE ACTIVACION/DESACTIVACION DE CONTROLES
	 * ------------------------------------------------------------------------ --
	 * --------------
	 */
	private void enableSiembraCultivo(boolean flag) {

		// The sowing and measure-crop combos are always switched together.
		CMB_siembra.setEnabled(flag);
		CMB_cultMed.setEnabled(flag);
	}

	/**
	 * No help selected counts as compatible; otherwise the selected variety decides, so a variety
	 * must be selected whenever help is non-empty, which holds when the help codes came from that
	 * variety.
	 */
	private boolean checkCompatibility() {

		if (getSolAyudas().length() > 0) {
			return ((Variety) CMB_var.getSelectedItem()).isCompatibleWithHelp(getSolAyudas());
		}
		return true;
	}

	/**
	 * Method that checks for an specie compatibility with both variety used for help and actual forestation crop and variety
	 */
	private boolean checkSpeciesCompatibility() {

		// debe comprobar compatibilidad con el tipo de forestacion sea cultivo
		// forestacion o tipo de forestacion en ayuda P
		// comprueba si hubiera cultivo para forestacion
		if ((getSolAyudas().lastIndexOf("P") != -1) && (CMB_tipoForP.getSelectedIndex() > 0)) {

			// obtiene la variedad seleccionada para tipo de forestacion y
			// comprueba que coincida con la de la especie
			Variety var = (Variety) CMB_tipoForP.getSelectedItem();
			// With help P and a type chosen, only that type decides; in every other case the
			// species must match the selected variety, and only when the crop is FOREST_CULT, so
			// help P without a type falls to the crop check. Assumes a species is selected, which
			// the add handler checks first.
			ForestSpecies spec = (ForestSpecies) CMB_codEspecie.getSelectedItem();

			if (this.isSpecieCompatible(var, spec)) {
				return true;
			}
		} else {
			Crop crop = (Crop) CMB_cult.getSelectedItem();
			Variety var = (Variety) CMB_var.getSelectedItem();
			ForestSpecies spec = (ForestSpecies) CMB_codEspecie.getSelectedItem();

			if (crop.getCropID().equalsIgnoreCase(FOREST_CULT)) {
				if (this.isSpecieCompatible(var, spec)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Looks the variety ID up in forestTypes and passes the mapped string to the species; an ID
	 * absent from the map passes null.
	 */
	private boolean isSpecieCompatible(Variety tipoFor, ForestSpecies spec) {
		return spec.isCompatibleWith((String) forestTypes.get(tipoFor.getVarID()));
	}

	/**
	 * Method that checks for an act compatibility with both variety used for help and actual forestation crop and variety
	 */
	private boolean checkActsCompatibility() {

		// comprueba si hubiera cultivo para forestacion
		if ((getSolAyudas().lastIndexOf("P") != -1) && (CMB_tipoForP.getSelectedIndex() > 0)) {

			// obtiene la variedad seleccionada para tipo de forestacion y
			// comprueba que sea compatible
			Variety var = (Variety) CMB_tipoForP.getSelectedItem();
			// Only with help P and a forestation type chosen can an act be accepted: it must allow
			// that type's variety ID and clash with none of the acts already in the table; in
			// every other case the result is false and the add handler reports a type mismatch.
			ForestAct act = (ForestAct) CMB_act.getSelectedItem();

			if (act.isCompatibleWith(var.getVarID()) && (this.getIncompatibiliesWithCurrentActs(act).size() == 0)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Collects each act already in the table whose ID the candidate doesn't accept; an empty list
	 * means no clash. E.g. with acts X and Y assigned and the candidate rejecting Y, the result is
	 * [Y].
	 */
	private java.util.List getIncompatibiliesWithCurrentActs(ForestAct act) {

		java.util.List currentActs = getForestActs();
		java.util.List incompatibilities = new java.util.ArrayList();

		for (java.util.Iterator i = currentActs.iterator(); i.hasNext();) {
			ForestAct nextAct = (ForestAct) i.next();
			if (!act.isCompatibleWithAct(nextAct.getActID())) {
				incompatibilities.add(nextAct);
			}
		}

		return incompatibilities;
	}

	/**
	 * Sums participations in hundredths of a percent, as the add handler stores them, e.g. 2525
	 * and 5000 give 7525, meaning 75.25%.
	 */
	private int getAccumulatedParticipation() {

		java.util.List currentSpecies = ((ForestSpeciesListTableModel) especiesTable.getModel()).getSpeciesList();
		int totalParticipation = 0;

		for (java.util.Iterator i = currentSpecies.iterator(); i.hasNext();) {
			ForestSpeciesDeclaration dec = (ForestSpeciesDeclaration) i.next();
			totalParticipation += dec.getParticipation();
		}

		return totalParticipation;
	}

	/**
	 * Joins the elements' toString with ', ', e.g. {'A','P'} gives 'A, P'; an empty array gives
	 * ''.
	 */
	private String arrayToString(Object[] array) {
		String resultString = "";

		for (int i = 0; i < array.length; i++) {
			resultString += array[i].toString();
			if (i < array.length - 1) {
				resultString += ", ";
			}
		}

		return resultString;

	}

	/*
	 * ------------------------------------------------------------------------ ---
	 * - ESCUCHADORES DE CIERRE DE LA VENTANA, TABLAS, LISTAS Y DEMAS
	 * ------------------------------------------------------------------------ --
	 * ---
	 */
	private class WindowController implements java.awt.event.WindowListener {

		/**
		 * The dialog whose controller receives the close request; every window event other than
		 * closing is ignored.
		 */
		private EditParcDataDialog view;

		public WindowController(EditParcDataDialog view) {
			this.view = view;
		}

		public void windowClosed(WindowEvent evt) {
		}

		public void windowIconified(WindowEvent evt) {
		}

		public void windowOpened(WindowEvent evt) {
		}

		/**
		 * Hands the close request to the controller, which decides whether the dialog closes,
		 * since ini set DO_NOTHING_ON_CLOSE; throws if setController was never called.
		 */
		public void windowClosing(WindowEvent evt) {
			view.getController().closeWindow();
		}

		public void windowDeiconified(WindowEvent evt) {
		}

		public void windowActivated(WindowEvent evt) {
		}

		public void windowDeactivated(WindowEvent evt) {
		}

	}

	private void createTableListener(JTable table) {
		table.addMouseListener(new java.awt.event.MouseAdapter() {

			// Any click, including on the row already shown, reloads the recinto fields from the
			// feature and overwrites unsaved edits in them.
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				recListTableSelectionChanged(evt);
			}
		});
	}

	/*
	 * ------------------------------------------------------------------------ ---
	 * - INITIALIZES COMPONENTS (IN NETBEANS (JCREATOR), IT SHOULD APPEAR AS
	 * ORIGINAL NETBEANS CODE IS PUT HERE, BUT IT IS PASTED INSTEAD TO AVOID
	 * ERRORS) ---------------------------------------------------
	 * ------------------------------
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {
		// Creates every widget, sets texts, borders and listeners, and lays out the four tabs with
		// the swing-layout GroupLayout; combos and tables get their real content only in the
		// constructor and in loadParcData.
		recPanel = new javax.swing.JPanel();
		refPanel = new javax.swing.JPanel();
		LB_impreso = new javax.swing.JLabel();
		LB_numImpreso = new javax.swing.JLabel();
		LB_parcela = new javax.swing.JLabel();
		LB_idParc = new javax.swing.JLabel();
		recDataPanel = new javax.swing.JPanel();
		LB_numRec = new javax.swing.JLabel();
		TF_numRec = new javax.swing.JTextField();
		LB_area = new javax.swing.JLabel();
		TF_area = new javax.swing.JTextField();
		cancelButton = new javax.swing.JButton();
		acceptButton = new javax.swing.JButton();
		tabbedPane = new javax.swing.JTabbedPane();
		RecCharsPanel = new javax.swing.JPanel();
		cultPanel = new javax.swing.JPanel();
		LB_cult = new javax.swing.JLabel();
		LB_var = new javax.swing.JLabel();
		LB_regadio = new javax.swing.JLabel();
		CMB_regadio = new javax.swing.JComboBox();
		CMB_cult = new javax.swing.JComboBox();
		CMB_var = new javax.swing.JComboBox();
		LB_tipoReg = new javax.swing.JLabel();
		CMB_tipoReg = new javax.swing.JComboBox();
		jSeparator3 = new javax.swing.JSeparator();
		LB_rendimiento = new javax.swing.JLabel();
		TF_rendimiento = new javax.swing.JTextField();
		LB_aprovechamiento = new javax.swing.JLabel();
		TF_aprovechamiento = new javax.swing.JTextField();
		CHK_plastico = new javax.swing.JCheckBox();
		CHK_pastos = new javax.swing.JCheckBox();
		jSeparator4 = new javax.swing.JSeparator();
		solAyudasPanel = new javax.swing.JPanel();
		LB_solAyudas = new javax.swing.JLabel();
		CMB_solAyudas = new javax.swing.JComboBox();
		CHK_noAlimentario = new javax.swing.JCheckBox();
		solTypeInfoButton = new javax.swing.JButton();
		finalizarParcPanel = new javax.swing.JPanel();
		CHK_finalizarParc = new javax.swing.JCheckBox();
		derPanel = new javax.swing.JPanel();
		LB_der = new javax.swing.JLabel();
		CMB_der = new javax.swing.JComboBox();
		supSubPanel = new javax.swing.JPanel();
		LB_supAgrSub = new javax.swing.JLabel();
		LB_supOlSub = new javax.swing.JLabel();
		LB_supAdmSub = new javax.swing.JLabel();
		TF_supAdmSub = new javax.swing.JTextField();
		TF_supOlSub = new javax.swing.JTextField();
		TF_supAgrSub = new javax.swing.JTextField();
		agroambPanel = new javax.swing.JPanel();
		ayudasAgroambPanel = new javax.swing.JPanel();
		LB_codAyuda1 = new javax.swing.JLabel();
		LB_codAyuda2 = new javax.swing.JLabel();
		LB_codAyuda3 = new javax.swing.JLabel();
		CMB_codAyuda1 = new javax.swing.JComboBox();
		CMB_codAyuda2 = new javax.swing.JComboBox();
		TF_year1 = new javax.swing.JTextField();
		LB_year1 = new javax.swing.JLabel();
		LB_year2 = new javax.swing.JLabel();
		TF_year2 = new javax.swing.JTextField();
		LB_year3 = new javax.swing.JLabel();
		TF_year3 = new javax.swing.JTextField();
		jSeparator1 = new javax.swing.JSeparator();
		jSeparator2 = new javax.swing.JSeparator();
		CMB_codAyuda3 = new javax.swing.JComboBox();
		jSeparator5 = new javax.swing.JSeparator();
		rd2078Panel = new javax.swing.JPanel();
		LB_rd2078 = new javax.swing.JLabel();
		CMB_rd2078 = new javax.swing.JComboBox();
		LB_year2078 = new javax.swing.JLabel();
		TF_year2078 = new javax.swing.JTextField();
		agro2078InfoButton = new javax.swing.JButton();
		LB_cifOrig = new javax.swing.JLabel();
		TF_cifOrig = new javax.swing.JTextField();
		jPanel1 = new javax.swing.JPanel();
		LB_siembra = new javax.swing.JLabel();
		CMB_siembra = new javax.swing.JComboBox();
		LB_cultMed = new javax.swing.JLabel();
		CMB_cultMed = new javax.swing.JComboBox();
		agroambInfoButton = new javax.swing.JButton();
		complPanel = new javax.swing.JPanel();
		LB_c1 = new javax.swing.JLabel();
		TF_c2 = new javax.swing.JTextField();
		TF_c3 = new javax.swing.JTextField();
		TF_c4 = new javax.swing.JTextField();
		TF_c5 = new javax.swing.JTextField();
		TF_c6 = new javax.swing.JTextField();
		jSeparator6 = new javax.swing.JSeparator();
		LB_c6 = new javax.swing.JLabel();
		jSeparator7 = new javax.swing.JSeparator();
		jSeparator8 = new javax.swing.JSeparator();
		jSeparator9 = new javax.swing.JSeparator();
		jSeparator10 = new javax.swing.JSeparator();
		TF_c1 = new javax.swing.JTextField();
		LB_c2 = new javax.swing.JLabel();
		LB_c3 = new javax.swing.JLabel();
		LB_c4 = new javax.swing.JLabel();
		LB_c5 = new javax.swing.JLabel();
		forestPanel = new javax.swing.JPanel();
		especiePanel = new javax.swing.JPanel();
		LB_codEspecie = new javax.swing.JLabel();
		CMB_codEspecie = new javax.swing.JComboBox();
		LB_partic = new javax.swing.JLabel();
		LB_densidad = new javax.swing.JLabel();
		TF_densidad = new javax.swing.JTextField();
		LB_siempla = new javax.swing.JLabel();
		CMB_siempla = new javax.swing.JComboBox();
		addEspecieButton = new javax.swing.JButton();
		removeEspecieButton = new javax.swing.JButton();
		jSeparator11 = new javax.swing.JSeparator();
		TF_partic = new javax.swing.JTextField();
		especiesScroll = new javax.swing.JScrollPane();
		especiesTable = new javax.swing.JTable();
		expPanel = new javax.swing.JPanel();
		LB_exp = new javax.swing.JLabel();
		TF_exp = new javax.swing.JTextField();
		LB_titularidad = new javax.swing.JLabel();
		CMB_titularidad = new javax.swing.JComboBox();
		LB_tipoForP = new javax.swing.JLabel();
		jSeparator12 = new javax.swing.JSeparator();
		CMB_tipoForP = new javax.swing.JComboBox();
		CHK_subrog = new javax.swing.JCheckBox();
		actPanel = new javax.swing.JPanel();
		LB_act = new javax.swing.JLabel();
		CMB_act = new javax.swing.JComboBox();
		actScroll = new javax.swing.JScrollPane();
		actTable = new javax.swing.JTable();
		addActButton = new javax.swing.JButton();
		removeActButton = new javax.swing.JButton();
		fCascaraPanel = new javax.swing.JPanel();
		conteoFsPanel = new javax.swing.JPanel();
		LB_almendros = new javax.swing.JLabel();
		LB_pistachos = new javax.swing.JLabel();
		LB_algarrobos = new javax.swing.JLabel();
		LB_avellanos = new javax.swing.JLabel();
		LB_nogales = new javax.swing.JLabel();
		TF_algarrobos = new javax.swing.JTextField();
		TF_pistachos = new javax.swing.JTextField();
		TF_almendros = new javax.swing.JTextField();
		TF_avellanos = new javax.swing.JTextField();
		TF_nogales = new javax.swing.JTextField();
		observationsPanel = new javax.swing.JPanel();
		CHK_aparceria = new javax.swing.JCheckBox();
		CHK_alegacion = new javax.swing.JCheckBox();
		CHK_partInt = new javax.swing.JCheckBox();
		CMB_partInt = new javax.swing.JComboBox();
		TF_aparceria = new javax.swing.JTextField();
		partInfoButton = new javax.swing.JButton();
		superfPanel = new javax.swing.JPanel();
		LB_supAdm = new javax.swing.JLabel();
		LB_supOl = new javax.swing.JLabel();
		TF_supAdm = new javax.swing.JTextField();
		TF_supOl = new javax.swing.JTextField();
		LB_supSol = new javax.swing.JLabel();
		TF_supSol = new javax.swing.JTextField();
		finalizarRecPanel = new javax.swing.JPanel();
		CHK_finalizarRec = new javax.swing.JCheckBox();
		recListScroll = new javax.swing.JScrollPane();
		recListTable = new javax.swing.JTable();
		LB_editRec = new javax.swing.JLabel();
		saveRecButton = new javax.swing.JButton();
		jLabel2 = new javax.swing.JLabel();

		// Replaced by DO_NOTHING_ON_CLOSE in ini, so closing always goes through the controller.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Edición de parcela agrícola");

		recPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Edición de la parcela agrícola"));

		refPanel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

		// Style 0 is plain and 1 bold in java.awt.Font, so captions are plain and the numbers
		// beside them bold.
		LB_impreso.setFont(new java.awt.Font("Dialog", 0, 12));
		LB_impreso.setText("Núm. Impreso:");

		LB_numImpreso.setFont(new java.awt.Font("Dialog", 1, 12));
		LB_numImpreso.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		// Initial texts; loadParcData overwrites both with the stored numbers or '-'.
		LB_numImpreso.setText("1");

		LB_parcela.setFont(new java.awt.Font("Dialog", 0, 12));
		LB_parcela.setText("ID Parcela:");

		LB_idParc.setFont(new java.awt.Font("Dialog", 1, 12));
		LB_idParc.setText("55");

		// Heading row with the printed number and the parcel ID side by side.
		org.jdesktop.layout.GroupLayout refPanelLayout = new org.jdesktop.layout.GroupLayout(refPanel);
		refPanel.setLayout(refPanelLayout);
		refPanelLayout
				.setHorizontalGroup(refPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(refPanelLayout.createSequentialGroup().addContainerGap().add(LB_impreso).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(LB_numImpreso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.add(18, 18, 18).add(LB_parcela).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(LB_idParc, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 34, Short.MAX_VALUE).addContainerGap()));
		refPanelLayout.setVerticalGroup(refPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(refPanelLayout.createSequentialGroup().addContainerGap()
						.add(refPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(LB_impreso).add(LB_numImpreso).add(LB_parcela)
								.add(LB_idParc))
						.addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		org.jdesktop.layout.GroupLayout recPanelLayout = new org.jdesktop.layout.GroupLayout(recPanel);
		recPanel.setLayout(recPanelLayout);
		recPanelLayout.setHorizontalGroup(recPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, refPanel,
				org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		recPanelLayout.setVerticalGroup(recPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(recPanelLayout
				.createSequentialGroup().add(refPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
						org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(15, Short.MAX_VALUE)));

		recDataPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos de interés"));

		LB_numRec.setText("Total recintos:");

		// Read-only summary fields filled by loadParcData with the recinto count and total area.
		TF_numRec.setEditable(false);

		LB_area.setText("Área total:");

		TF_area.setEditable(false);

		org.jdesktop.layout.GroupLayout recDataPanelLayout = new org.jdesktop.layout.GroupLayout(recDataPanel);
		recDataPanel.setLayout(recDataPanelLayout);
		recDataPanelLayout.setHorizontalGroup(recDataPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(recDataPanelLayout.createSequentialGroup().addContainerGap()
						.add(recDataPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(LB_area).add(LB_numRec)).add(10, 10, 10)
						.add(recDataPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
								.add(TF_area, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE)
								.add(TF_numRec, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE))
						.addContainerGap()));
		recDataPanelLayout.setVerticalGroup(recDataPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(recDataPanelLayout
				.createSequentialGroup().add(recDataPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(LB_numRec)
						.add(TF_numRec, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(recDataPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
						.add(LB_area).add(TF_area, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.add(11, 11, 11)));

		cancelButton.setText("Cancelar");

		acceptButton.setText("Aceptar");
		// Internal accept handler running checkForestExists; setController adds the controller as
		// a second listener on this button.
		acceptButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				acceptButtonActionPerformed(evt);
			}
		});

		cultPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Características agronómicas"));

		LB_cult.setText("Cultivo:");

		LB_var.setText("Variedad:");

		LB_regadio.setText("Secano/Regadío:");

		// Enables the irrigation-type combo only while R is selected.
		CMB_regadio.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				CMB_regadioItemStateChanged(evt);
			}
		});

		// Crop changes cascade: varieties first, which in turn reload help codes and species
		// through the variety listener, then surface editability.
		CMB_cult.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				CMB_cultItemStateChanged(evt);
			}
		});

		CMB_var.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				CMB_varItemStateChanged(evt);
			}
		});

		LB_tipoReg.setText("Tipo de Regadío:");

		LB_rendimiento.setText("Rendimiento:");

		LB_aprovechamiento.setText("Per. de Aprovechamiento:");

		CHK_plastico.setText("Cultivo bajo plástico");

		CHK_pastos.setText("Empleo para pastos en común");

		org.jdesktop.layout.GroupLayout cultPanelLayout = new org.jdesktop.layout.GroupLayout(cultPanel);
		cultPanel.setLayout(cultPanelLayout);
		cultPanelLayout
				.setHorizontalGroup(cultPanelLayout
						.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(cultPanelLayout.createSequentialGroup().addContainerGap().add(LB_cult)
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(CMB_cult, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 182, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.add(18, 18, 18).add(LB_var).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(CMB_var, 0, 155, Short.MAX_VALUE).addContainerGap())
						.add(2, jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE)
						.add(cultPanelLayout.createSequentialGroup().addContainerGap()
								.add(cultPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(LB_regadio).add(LB_tipoReg))
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(cultPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
										.add(CMB_regadio, 0, 80, Short.MAX_VALUE).add(CMB_tipoReg, 0, 80, Short.MAX_VALUE))
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 61, Short.MAX_VALUE)
								.add(cultPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(LB_rendimiento).add(LB_aprovechamiento))
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(cultPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false).add(TF_aprovechamiento)
										.add(TF_rendimiento, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 89, Short.MAX_VALUE))
								.addContainerGap())
						.add(jSeparator4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE)
						.add(cultPanelLayout.createSequentialGroup().addContainerGap().add(CHK_plastico).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED,
								156, Short.MAX_VALUE).add(CHK_pastos).add(14, 14, 14)));
		cultPanelLayout.setVerticalGroup(cultPanelLayout
				.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(cultPanelLayout
						.createSequentialGroup()
						.add(cultPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(LB_cult)
								.add(CMB_cult, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.add(LB_var).add(CMB_var, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(cultPanelLayout
								.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
								.add(cultPanelLayout.createSequentialGroup().add(cultPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
										.add(LB_regadio).add(CMB_regadio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
												org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
										.add(cultPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(LB_tipoReg)
												.add(CMB_tipoReg, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
														org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
								.add(cultPanelLayout.createSequentialGroup().add(cultPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
										.add(LB_rendimiento).add(TF_rendimiento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
												org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
										.add(cultPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(LB_aprovechamiento)
												.add(TF_aprovechamiento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
														org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(jSeparator4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(cultPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(CHK_plastico).add(CHK_pastos))
						.addContainerGap()));

		solAyudasPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Solicitud ayuda"));

		LB_solAyudas.setText("Solicita ayudas del Sistema Integrado:");

		// The help choice is checked on focus loss, not on item change, so a choice takes effect
		// when focus leaves the combo; selections made by loadParcData don't trigger it.
		CMB_solAyudas.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				CMB_solAyudasFocusLost(evt);
			}
		});

		CHK_noAlimentario.setText("Destino no alimentario");

		// Icon loaded as a classpath resource; the same image is used by all four info buttons.
		solTypeInfoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/es/obnenia/framework/ico/Info.gif"))); // NOI18N
		solTypeInfoButton.setToolTipText("Información sobre medidas agroambientales");
		solTypeInfoButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				solTypeInfoButtonActionPerformed(evt);
			}
		});

		org.jdesktop.layout.GroupLayout solAyudasPanelLayout = new org.jdesktop.layout.GroupLayout(solAyudasPanel);
		solAyudasPanel.setLayout(solAyudasPanelLayout);
		solAyudasPanelLayout.setHorizontalGroup(solAyudasPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(solAyudasPanelLayout
				.createSequentialGroup().addContainerGap().add(LB_solAyudas).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(CMB_solAyudas, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 75, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(solTypeInfoButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 33, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 18, Short.MAX_VALUE).add(CHK_noAlimentario).addContainerGap()));
		solAyudasPanelLayout.setVerticalGroup(solAyudasPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(solAyudasPanelLayout
				.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(LB_solAyudas)
				.add(CMB_solAyudas, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
						org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.add(CHK_noAlimentario)).add(solTypeInfoButton));

		finalizarParcPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Finalizar parcela"));

		CHK_finalizarParc.setText("Parcela finalizada");

		org.jdesktop.layout.GroupLayout finalizarParcPanelLayout = new org.jdesktop.layout.GroupLayout(finalizarParcPanel);
		finalizarParcPanel.setLayout(finalizarParcPanelLayout);
		finalizarParcPanelLayout.setHorizontalGroup(finalizarParcPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
				finalizarParcPanelLayout.createSequentialGroup().addContainerGap().add(CHK_finalizarParc).addContainerGap(44, Short.MAX_VALUE)));
		finalizarParcPanelLayout.setVerticalGroup(finalizarParcPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
				finalizarParcPanelLayout.createSequentialGroup().add(CHK_finalizarParc).addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE)));

		derPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Derecho que justifica"));

		LB_der.setText(" Tipo de derecho:");

		org.jdesktop.layout.GroupLayout derPanelLayout = new org.jdesktop.layout.GroupLayout(derPanel);
		derPanel.setLayout(derPanelLayout);
		derPanelLayout.setHorizontalGroup(derPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(derPanelLayout.createSequentialGroup().addContainerGap().add(LB_der).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(CMB_der, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 47, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addContainerGap(14, Short.MAX_VALUE)));
		derPanelLayout.setVerticalGroup(derPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(derPanelLayout.createSequentialGroup()
				.add(derPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
						.add(CMB_der, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(LB_der))
				.addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		supSubPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Superficies subrogadas"));

		LB_supAgrSub.setText("Superficie agrícola subrogada:");

		LB_supOlSub.setText("Superficie oleícola subrogada:");

		LB_supAdmSub.setText("Superficie admisible subrogada:");

		org.jdesktop.layout.GroupLayout supSubPanelLayout = new org.jdesktop.layout.GroupLayout(supSubPanel);
		supSubPanel.setLayout(supSubPanelLayout);
		supSubPanelLayout.setHorizontalGroup(supSubPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(supSubPanelLayout.createSequentialGroup().addContainerGap()
						.add(supSubPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(LB_supAgrSub).add(LB_supAdmSub)
								.add(LB_supOlSub))
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(supSubPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
								.add(TF_supOlSub, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
								.add(TF_supAgrSub, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
								.add(TF_supAdmSub, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE))
						.addContainerGap()));
		supSubPanelLayout.setVerticalGroup(supSubPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(supSubPanelLayout
				.createSequentialGroup()
				.add(supSubPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(LB_supAgrSub)
						.add(TF_supAgrSub, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(supSubPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
						.add(TF_supOlSub, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(LB_supOlSub))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(supSubPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(LB_supAdmSub)
						.add(TF_supAdmSub, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addContainerGap(25, Short.MAX_VALUE)));

		org.jdesktop.layout.GroupLayout RecCharsPanelLayout = new org.jdesktop.layout.GroupLayout(RecCharsPanel);
		RecCharsPanel.setLayout(RecCharsPanelLayout);
		RecCharsPanelLayout.setHorizontalGroup(RecCharsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(RecCharsPanelLayout
				.createSequentialGroup().addContainerGap()
				.add(RecCharsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(solAyudasPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.add(cultPanel, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.add(RecCharsPanelLayout.createSequentialGroup()
								.add(RecCharsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
										.add(finalizarParcPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.add(derPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(supSubPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)))
				.addContainerGap()));
		RecCharsPanelLayout
				.setVerticalGroup(RecCharsPanelLayout
						.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(RecCharsPanelLayout
								.createSequentialGroup()
								.addContainerGap()
								.add(cultPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(solAyudasPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(RecCharsPanelLayout
										.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
										.add(RecCharsPanelLayout.createSequentialGroup()
												.add(derPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
														org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
												.add(finalizarParcPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE))
										.add(supSubPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE))
								.add(53, 53, 53)));

		// First tab: crop, irrigation, help request, right and subrogated surfaces.
		tabbedPane.addTab("Características de la Parcela", RecCharsPanel);

		ayudasAgroambPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Ayudas agroambientales solicitadas"));

		LB_codAyuda1.setText("Código de ayuda:");

		LB_codAyuda2.setText("Código de ayuda:");

		LB_codAyuda3.setText("Código de ayuda:");

		// All three help combos apply the same 03/04 rule through their own handlers.
		CMB_codAyuda1.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				CMB_codAyuda1ItemStateChanged(evt);
			}
		});

		CMB_codAyuda2.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				CMB_codAyuda2ItemStateChanged(evt);
			}
		});

		LB_year1.setText("Año inicio:");

		LB_year2.setText("Año inicio:");

		LB_year3.setText("Año inicio:");

		CMB_codAyuda3.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				CMB_codAyuda3ItemStateChanged(evt);
			}
		});

		rd2078Panel.setBorder(javax.swing.BorderFactory.createTitledBorder("RD 2078/92 (CE)"));

		LB_rd2078.setText("Solicita ayuda R2078/92:");

		LB_year2078.setText("Año compromiso:");

		agro2078InfoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/es/obnenia/framework/ico/Info.gif"))); // NOI18N
		agro2078InfoButton.setToolTipText("Información sobre la Ayuda Básica RD2078");
		agro2078InfoButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				agro2078InfoButtonActionPerformed(evt);
			}
		});

		org.jdesktop.layout.GroupLayout rd2078PanelLayout = new org.jdesktop.layout.GroupLayout(rd2078Panel);
		rd2078Panel.setLayout(rd2078PanelLayout);
		rd2078PanelLayout.setHorizontalGroup(rd2078PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(rd2078PanelLayout
				.createSequentialGroup().addContainerGap().add(LB_rd2078).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(CMB_rd2078, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 61, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(agro2078InfoButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 33, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(18, 18, 18)
				.add(LB_year2078).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(TF_year2078, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE).addContainerGap()));
		rd2078PanelLayout.setVerticalGroup(rd2078PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(rd2078PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(LB_rd2078)
						.add(CMB_rd2078, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(TF_year2078, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(LB_year2078))
				.add(agro2078InfoButton));

		LB_cifOrig.setText("NIF/CIF original del compromiso:");

		jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos adicionales para ayudas 3 y 4"));

		LB_siembra.setText("Siembra/Pastos:");

		LB_cultMed.setText("Cultivo ayuda:");

		org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup()
				.addContainerGap().add(LB_siembra).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(CMB_siembra, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 54, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(18, 18, 18)
				.add(LB_cultMed).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(CMB_cultMed, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 170, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(42, Short.MAX_VALUE)));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1Layout
				.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(LB_siembra)
				.add(CMB_siembra, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
						org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.add(LB_cultMed).add(CMB_cultMed, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
						org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)));

		agroambInfoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/es/obnenia/framework/ico/Info.gif"))); // NOI18N
		agroambInfoButton.setToolTipText("Información sobre medidas agroambientales");
		agroambInfoButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				agroambInfoButtonActionPerformed(evt);
			}
		});

		org.jdesktop.layout.GroupLayout ayudasAgroambPanelLayout = new org.jdesktop.layout.GroupLayout(ayudasAgroambPanel);
		ayudasAgroambPanel.setLayout(ayudasAgroambPanelLayout);
		ayudasAgroambPanelLayout
				.setHorizontalGroup(ayudasAgroambPanelLayout
						.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(ayudasAgroambPanelLayout
								.createSequentialGroup()
								.addContainerGap()
								.add(ayudasAgroambPanelLayout
										.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
										.add(ayudasAgroambPanelLayout.createSequentialGroup().add(LB_codAyuda3)
												.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
												.add(CMB_codAyuda3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70,
														org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
												.add(18, 18, 18).add(LB_year3).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
												.add(TF_year3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 66, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
										.add(ayudasAgroambPanelLayout.createSequentialGroup().add(LB_codAyuda1)
												.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
												.add(CMB_codAyuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 68,
														org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
												.add(18, 18, 18).add(LB_year1).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
												.add(TF_year1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 67, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
										.add(ayudasAgroambPanelLayout.createSequentialGroup().add(LB_codAyuda2)
												.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
												.add(CMB_codAyuda2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 69,
														org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
												.add(18, 18, 18).add(LB_year2).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
												.add(TF_year2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 67, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
										.add(ayudasAgroambPanelLayout.createSequentialGroup().add(LB_cifOrig)
												.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
												.add(TF_cifOrig, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 145, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 109, Short.MAX_VALUE)
												.add(agroambInfoButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 33,
														org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
								.addContainerGap())
						.add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE)
						.add(jSeparator2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE)
						.add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE)
						.add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.add(rd2078Panel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		// linkSize gives the three code combos one width, and the next call does the same for the
		// three year fields.
		ayudasAgroambPanelLayout.linkSize(new java.awt.Component[] { CMB_codAyuda1, CMB_codAyuda2, CMB_codAyuda3 }, org.jdesktop.layout.GroupLayout.HORIZONTAL);
		ayudasAgroambPanelLayout.linkSize(new java.awt.Component[] { TF_year1, TF_year2, TF_year3 }, org.jdesktop.layout.GroupLayout.HORIZONTAL);
		ayudasAgroambPanelLayout
				.setVerticalGroup(ayudasAgroambPanelLayout
						.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(ayudasAgroambPanelLayout
								.createSequentialGroup()
								.add(ayudasAgroambPanelLayout
										.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
										.add(LB_codAyuda1).add(CMB_codAyuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.add(LB_year1).add(TF_year1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(8, 8, 8)
								.add(ayudasAgroambPanelLayout
										.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
										.add(LB_codAyuda2).add(CMB_codAyuda2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.add(LB_year2).add(TF_year2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(jSeparator2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(ayudasAgroambPanelLayout
										.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
										.add(LB_codAyuda3).add(CMB_codAyuda3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.add(LB_year3).add(TF_year3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(ayudasAgroambPanelLayout
										.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
										.add(ayudasAgroambPanelLayout
												.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(LB_cifOrig)
												.add(TF_cifOrig, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
														org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
										.add(agroambInfoButton))
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(rd2078Panel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)));

		complPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Importes renovados para las ayudas complementarias a las dehesas"));

		LB_c1.setText("Importe C1");

		jSeparator6.setOrientation(javax.swing.SwingConstants.VERTICAL);

		LB_c6.setText("Importe C6");

		jSeparator7.setOrientation(javax.swing.SwingConstants.VERTICAL);

		jSeparator8.setOrientation(javax.swing.SwingConstants.VERTICAL);

		jSeparator9.setOrientation(javax.swing.SwingConstants.VERTICAL);

		jSeparator10.setOrientation(javax.swing.SwingConstants.VERTICAL);

		LB_c2.setText("Importe C2");

		LB_c3.setText("Importe C3");

		LB_c4.setText("Importe C4");

		LB_c5.setText("Importe C5");

		org.jdesktop.layout.GroupLayout complPanelLayout = new org.jdesktop.layout.GroupLayout(complPanel);
		complPanel.setLayout(complPanelLayout);
		complPanelLayout.setHorizontalGroup(complPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(complPanelLayout
				.createSequentialGroup().addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.add(complPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(LB_c1).add(TF_c1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 64, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(jSeparator10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
						org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(complPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false).add(TF_c2).add(LB_c2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(jSeparator9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
						org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(complPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false).add(TF_c3).add(LB_c3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(jSeparator8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
						org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(complPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false).add(TF_c4).add(LB_c4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(jSeparator7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
						org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(complPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false).add(TF_c5).add(LB_c5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
						org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(complPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false).add(TF_c6).add(LB_c6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));
		// The six amount fields share one width.
		complPanelLayout.linkSize(new java.awt.Component[] { TF_c1, TF_c2, TF_c3, TF_c4, TF_c5, TF_c6 }, org.jdesktop.layout.GroupLayout.HORIZONTAL);
		complPanelLayout
				.setVerticalGroup(complPanelLayout
						.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(complPanelLayout.createSequentialGroup().add(LB_c1)
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(TF_c1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
										org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
						.add(complPanelLayout
								.createSequentialGroup()
								.add(complPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(LB_c6).add(LB_c2).add(LB_c3).add(LB_c4)
										.add(LB_c5))
								.add(complPanelLayout
										.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
										.add(complPanelLayout
												.createSequentialGroup()
												.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
												.add(complPanelLayout
														.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
														.add(TF_c3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
														.add(TF_c4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
														.add(TF_c5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
														.add(TF_c6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
										.add(complPanelLayout.createSequentialGroup().add(6, 6, 6)
												.add(TF_c2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
														org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
						.add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 54, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(jSeparator7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 54, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(jSeparator8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 54, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(jSeparator9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 54, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(jSeparator10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 54, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE));

		org.jdesktop.layout.GroupLayout agroambPanelLayout = new org.jdesktop.layout.GroupLayout(agroambPanel);
		agroambPanel.setLayout(agroambPanelLayout);
		agroambPanelLayout.setHorizontalGroup(agroambPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(agroambPanelLayout
				.createSequentialGroup().addContainerGap()
				.add(agroambPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(complPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(ayudasAgroambPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap()));
		agroambPanelLayout.setVerticalGroup(agroambPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(agroambPanelLayout
				.createSequentialGroup().addContainerGap()
				.add(ayudasAgroambPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
						org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(complPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
						org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(34, Short.MAX_VALUE)));

		// Second tab: agroambiental helps, 2078 help and the six renewed amounts.
		tabbedPane.addTab("Ayudas Agroambientales", agroambPanel);

		especiePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Especies forestales"));

		LB_codEspecie.setText("Cód. Especie:");

		LB_partic.setText("Participación (%):");

		LB_densidad.setText("Densidad (pies/ha):");

		LB_siempla.setText("Siembra/Plantación (para todas las especies):");

		addEspecieButton.setText("Agregar");
		addEspecieButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addEspecieButtonActionPerformed(evt);
			}
		});

		removeEspecieButton.setText("Borrar");
		removeEspecieButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				removeEspecieButtonActionPerformed(evt);
			}
		});

		jSeparator11.setOrientation(javax.swing.SwingConstants.VERTICAL);

		// Initial model with four empty rows; loadParcData replaces it with a
		// ForestSpeciesListTableModel, the type every forest handler casts to.
		especiesTable.setModel(new javax.swing.table.DefaultTableModel(new Object[][] {{null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}}, new String[] {"Title 1", "Title 2", "Title 3", "Title 4"}));
		especiesScroll.setViewportView(especiesTable);

		org.jdesktop.layout.GroupLayout especiePanelLayout = new org.jdesktop.layout.GroupLayout(especiePanel);
		especiePanel.setLayout(especiePanelLayout);
		especiePanelLayout.setHorizontalGroup(especiePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(especiePanelLayout
				.createSequentialGroup().addContainerGap()
				.add(especiePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(especiesScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 446, Short.MAX_VALUE)
						.add(especiePanelLayout.createSequentialGroup()
								.add(especiePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(LB_codEspecie).add(LB_partic, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 93, Short.MAX_VALUE))
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(especiePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
										.add(especiePanelLayout.createSequentialGroup()
												.add(TF_partic, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 73, Short.MAX_VALUE)
												.add(18, 18, 18)
												.add(LB_densidad, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
												.add(TF_densidad, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 52, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
										.add(org.jdesktop.layout.GroupLayout.LEADING, CMB_codEspecie, 0, 242, Short.MAX_VALUE))
								.add(18, 18, 18)
								.add(jSeparator11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 12, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(especiePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
										.add(removeEspecieButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.add(addEspecieButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
						.add(org.jdesktop.layout.GroupLayout.TRAILING, especiePanelLayout.createSequentialGroup().add(129, 129, 129)
								.add(LB_siempla)
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(CMB_siempla, 0, 0, Short.MAX_VALUE)))
				.addContainerGap()));
		especiePanelLayout.setVerticalGroup(especiePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(especiePanelLayout.createSequentialGroup()
				.add(especiePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
						.add(especiePanelLayout
								.createSequentialGroup()
								.add(especiePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(LB_codEspecie).add(addEspecieButton)
										.add(CMB_codEspecie, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(especiePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
										.add(especiePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
												.add(LB_densidad)
												.add(TF_densidad, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
												.add(LB_partic)
												.add(TF_partic, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
										.add(removeEspecieButton)))
						.add(jSeparator11))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(especiesScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 71, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(especiePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
						.add(CMB_siempla, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(LB_siempla, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))));

		expPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Expediente forestación"));

		LB_exp.setText("Nº Expediente de Forestación:");

		LB_titularidad.setText("Titularidad:");

		LB_tipoForP.setText("Tipo forestación (ayuda P):");

		// A new forestation type rebuilds the species combo through its handler.
		CMB_tipoForP.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				CMB_tipoForPItemStateChanged(evt);
			}
		});

		CHK_subrog.setText("Presenta subrogación");
		// Puts the checkbox text on the left of the box.
		CHK_subrog.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);

		org.jdesktop.layout.GroupLayout expPanelLayout = new org.jdesktop.layout.GroupLayout(expPanel);
		expPanel.setLayout(expPanelLayout);
		expPanelLayout.setHorizontalGroup(expPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(expPanelLayout
				.createSequentialGroup().addContainerGap()
				.add(expPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jSeparator12, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 446, Short.MAX_VALUE)
						.add(expPanelLayout.createSequentialGroup().add(LB_exp).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(TF_exp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 109, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 33, Short.MAX_VALUE)
								.add(LB_titularidad).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(CMB_titularidad, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
						.add(expPanelLayout.createSequentialGroup().add(LB_tipoForP).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(CMB_tipoForP, 0, 164, Short.MAX_VALUE)
								.add(18, 18, 18).add(CHK_subrog)))
				.addContainerGap()));
		expPanelLayout.setVerticalGroup(expPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(expPanelLayout.createSequentialGroup()
				.add(expPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(LB_exp)
						.add(TF_exp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(CMB_titularidad, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(LB_titularidad))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jSeparator12, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 5, Short.MAX_VALUE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(expPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(LB_tipoForP).add(CHK_subrog).add(CMB_tipoForP, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))));

		actPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Actuaciones"));

		LB_act.setText("Cód. Actuación:");

		// Initial model; loadParcData replaces it with a ForestActListTableModel.
		actTable.setModel(new javax.swing.table.DefaultTableModel(new Object[][] {{null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}}, new String[] {"Title 1", "Title 2", "Title 3", "Title 4"}));
		actScroll.setViewportView(actTable);

		addActButton.setText("Agregar");
		addActButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addActButtonActionPerformed(evt);
			}
		});

		removeActButton.setText("Borrar");
		removeActButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				removeActButtonActionPerformed(evt);
			}
		});

		org.jdesktop.layout.GroupLayout actPanelLayout = new org.jdesktop.layout.GroupLayout(actPanel);
		actPanel.setLayout(actPanelLayout);
		actPanelLayout.setHorizontalGroup(actPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(actPanelLayout.createSequentialGroup()
				.addContainerGap()
				.add(actPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(org.jdesktop.layout.GroupLayout.TRAILING, actPanelLayout.createSequentialGroup().add(actScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 369, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(actPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false).add(removeActButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(addActButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
						.add(actPanelLayout.createSequentialGroup().add(LB_act).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(CMB_act, 0, 365, Short.MAX_VALUE)))
				.addContainerGap()));
		actPanelLayout.setVerticalGroup(actPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(actPanelLayout.createSequentialGroup()
				.add(actPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(LB_act).add(CMB_act, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(actPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(actPanelLayout.createSequentialGroup().add(addActButton).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(removeActButton)).add(actScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 52, Short.MAX_VALUE))
				.addContainerGap()));

		org.jdesktop.layout.GroupLayout forestPanelLayout = new org.jdesktop.layout.GroupLayout(forestPanel);
		forestPanel.setLayout(forestPanelLayout);
		forestPanelLayout.setHorizontalGroup(forestPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, forestPanelLayout.createSequentialGroup().addContainerGap()
				.add(forestPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
						.add(org.jdesktop.layout.GroupLayout.LEADING, actPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.add(org.jdesktop.layout.GroupLayout.LEADING, especiePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.add(org.jdesktop.layout.GroupLayout.LEADING, expPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap()));
		forestPanelLayout.setVerticalGroup(forestPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(forestPanelLayout.createSequentialGroup().addContainerGap()
				.add(expPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(especiePanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(actPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 112, Short.MAX_VALUE)
				.addContainerGap()));

		// Third tab: expediente, species and acts.
		tabbedPane.addTab("Ayudas Forestación", forestPanel);

		conteoFsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Conteo de árboles de cáscara"));

		LB_almendros.setText("Nº de almendros:");

		LB_pistachos.setText("Nº de pistachos:");

		LB_algarrobos.setText("Nº de algarrobos:");

		LB_avellanos.setText("Nº de avellanos:");

		LB_nogales.setText("Nº de nogales:");

		org.jdesktop.layout.GroupLayout conteoFsPanelLayout = new org.jdesktop.layout.GroupLayout(conteoFsPanel);
		conteoFsPanel.setLayout(conteoFsPanelLayout);
		conteoFsPanelLayout.setHorizontalGroup(conteoFsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(conteoFsPanelLayout.createSequentialGroup()
				.addContainerGap().add(conteoFsPanelLayout
						.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(LB_almendros)
						.add(LB_pistachos)
						.add(LB_algarrobos)
						.add(LB_avellanos)
						.add(LB_nogales))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(conteoFsPanelLayout
						.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
						.add(TF_nogales)
						.add(TF_avellanos)
						.add(TF_algarrobos)
						.add(TF_pistachos)
						.add(TF_almendros, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 57, Short.MAX_VALUE))
				.addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		conteoFsPanelLayout.setVerticalGroup(conteoFsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(conteoFsPanelLayout.createSequentialGroup()
				.add(conteoFsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(LB_almendros)
						.add(TF_almendros, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(conteoFsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(LB_pistachos)
						.add(TF_pistachos, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(conteoFsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(LB_algarrobos)
						.add(TF_algarrobos, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(conteoFsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(LB_avellanos)
						.add(TF_avellanos, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(conteoFsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(LB_nogales)
						.add(TF_nogales, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addContainerGap(46, Short.MAX_VALUE)));

		observationsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Observaciones"));

		CHK_aparceria.setText("Declara Aparcería (0 - 100%):");
		// Enables the aparcería percentage field with its checkbox.
		CHK_aparceria.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				CHK_aparceriaItemStateChanged(evt);
			}
		});

		CHK_alegacion.setText("Presenta alegación al SIGPAC");

		CHK_partInt.setText("Declara particularidad interna:");
		CHK_partInt.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				CHK_partIntItemStateChanged(evt);
			}
		});

		partInfoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/es/obnenia/framework/ico/Info.gif"))); // NOI18N
		partInfoButton.setToolTipText("Información sobre particularidades internas");
		partInfoButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				partInfoButtonActionPerformed(evt);
			}
		});

		org.jdesktop.layout.GroupLayout observationsPanelLayout = new org.jdesktop.layout.GroupLayout(observationsPanel);
		observationsPanel.setLayout(observationsPanelLayout);
		observationsPanelLayout.setHorizontalGroup(observationsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(observationsPanelLayout
				.createSequentialGroup().addContainerGap()
				.add(observationsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(CHK_alegacion)
						.add(observationsPanelLayout.createSequentialGroup().add(CHK_partInt).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(CMB_partInt, 0, 52, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(partInfoButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 31, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
						.add(observationsPanelLayout.createSequentialGroup().add(CHK_aparceria).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(TF_aparceria, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 89, Short.MAX_VALUE)))
				.addContainerGap()));
		observationsPanelLayout
				.setVerticalGroup(observationsPanelLayout
						.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(observationsPanelLayout
								.createSequentialGroup()
								.add(CHK_alegacion)
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(observationsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(CHK_aparceria)
										.add(TF_aparceria, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(observationsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(CHK_partInt)
										.add(CMB_partInt, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
								.add(6, 6, 6))
						.add(org.jdesktop.layout.GroupLayout.TRAILING, observationsPanelLayout.createSequentialGroup().addContainerGap(51, Short.MAX_VALUE)
								.add(partInfoButton)));

		superfPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Superficies"));

		LB_supAdm.setText("Superficie admisible:");

		LB_supOl.setText("Superficie oleícola:");

		LB_supSol.setText("Superficie solicitada*:");

		// Validates the requested surface against the recinto's area when focus leaves the field.
		TF_supSol.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				TF_supSolFocusLost(evt);
			}
		});

		org.jdesktop.layout.GroupLayout superfPanelLayout = new org.jdesktop.layout.GroupLayout(superfPanel);
		superfPanel.setLayout(superfPanelLayout);
		superfPanelLayout.setHorizontalGroup(superfPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(superfPanelLayout
				.createSequentialGroup().addContainerGap()
				.add(superfPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(LB_supSol).add(LB_supAdm).add(LB_supOl))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(superfPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(org.jdesktop.layout.GroupLayout.TRAILING, superfPanelLayout.createSequentialGroup().addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(TF_supAdm, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE))
						.add(org.jdesktop.layout.GroupLayout.TRAILING, TF_supOl, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
						.add(TF_supSol, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE))
				.addContainerGap()));
		superfPanelLayout.setVerticalGroup(superfPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(superfPanelLayout
				.createSequentialGroup()
				.add(superfPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(LB_supAdm)
						.add(TF_supAdm, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(superfPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(LB_supOl)
						.add(TF_supOl, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(superfPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(LB_supSol)
						.add(TF_supSol, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addContainerGap(11, Short.MAX_VALUE)));

		finalizarRecPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Finalizado"));

		CHK_finalizarRec.setText("Recinto finalizado");

		org.jdesktop.layout.GroupLayout finalizarRecPanelLayout = new org.jdesktop.layout.GroupLayout(finalizarRecPanel);
		finalizarRecPanel.setLayout(finalizarRecPanelLayout);
		finalizarRecPanelLayout.setHorizontalGroup(finalizarRecPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
				finalizarRecPanelLayout.createSequentialGroup().addContainerGap().add(CHK_finalizarRec).addContainerGap(51, Short.MAX_VALUE)));
		finalizarRecPanelLayout.setVerticalGroup(finalizarRecPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(CHK_finalizarRec));

		// Initial model; loadParcData replaces it with a RecListTableModel over the parcel's
		// features.
		recListTable.setModel(new javax.swing.table.DefaultTableModel(new Object[][] {{null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}}, new String[] {"Title 1", "Title 2", "Title 3", "Title 4"}));
		recListScroll.setViewportView(recListTable);

		LB_editRec.setText("Seleccione cualquiera de los recintos de la parcela agrícola para editar sus datos:");

		saveRecButton.setText("Guardar cambios");
		saveRecButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveRecButtonActionPerformed(evt);
			}
		});

		// Style 2 is italic in java.awt.Font.
		jLabel2.setFont(new java.awt.Font("Tahoma", 2, 10));
		jLabel2.setText("(*) Solo recintos forestación");

		org.jdesktop.layout.GroupLayout fCascaraPanelLayout = new org.jdesktop.layout.GroupLayout(fCascaraPanel);
		fCascaraPanel.setLayout(fCascaraPanelLayout);
		fCascaraPanelLayout.setHorizontalGroup(fCascaraPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
				org.jdesktop.layout.GroupLayout.TRAILING,
				fCascaraPanelLayout.createSequentialGroup().addContainerGap()
						.add(fCascaraPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
								.add(org.jdesktop.layout.GroupLayout.LEADING, recListScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 482, Short.MAX_VALUE)
								.add(org.jdesktop.layout.GroupLayout.LEADING, LB_editRec)
								.add(org.jdesktop.layout.GroupLayout.LEADING,
										fCascaraPanelLayout.createSequentialGroup()
												.add(fCascaraPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
														.add(fCascaraPanelLayout.createSequentialGroup()
																.add(jLabel2)
																.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 54, Short.MAX_VALUE)
																.add(saveRecButton)
																.add(6, 6, 6))
														.add(fCascaraPanelLayout.createSequentialGroup()
																.add(fCascaraPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
																		.add(observationsPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																		.add(org.jdesktop.layout.GroupLayout.LEADING, superfPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)))
												.add(fCascaraPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
														.add(finalizarRecPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.add(conteoFsPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))).addContainerGap()));
		fCascaraPanelLayout.setVerticalGroup(fCascaraPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(fCascaraPanelLayout.createSequentialGroup()
				.add(fCascaraPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(fCascaraPanelLayout.createSequentialGroup().addContainerGap().add(LB_editRec)
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(recListScroll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 99, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.add(127, 127, 127)
								.add(fCascaraPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
										.add(fCascaraPanelLayout.createSequentialGroup()
												.add(superfPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
														org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
												.add(fCascaraPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
														.add(saveRecButton).add(jLabel2)))
										.add(finalizarRecPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
						.add(org.jdesktop.layout.GroupLayout.TRAILING, fCascaraPanelLayout.createSequentialGroup().addContainerGap()
								.add(fCascaraPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
										.add(conteoFsPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.add(org.jdesktop.layout.GroupLayout.TRAILING, fCascaraPanelLayout.createSequentialGroup()
												.add(observationsPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
														org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
												.add(148, 148, 148))))).addContainerGap()));

		// Fourth tab: recinto list and per-recinto fields with their own save button.
		tabbedPane.addTab("Recintos de la Parcela", fCascaraPanel);

		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap()
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(tabbedPane, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 507, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(layout.createSequentialGroup().add(recPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(recDataPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup().add(acceptButton).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(cancelButton)))
				.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap()
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
						.add(recDataPanel, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.add(recPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(tabbedPane, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(cancelButton).add(acceptButton)).addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		tabbedPane.getAccessibleContext().setAccessibleName("Características del Recinto");

		// Sizes the dialog to the layouts' preferred sizes once all tabs are added.
		pack();
	}// </editor-fold>//GEN-END:initComponents

	/*
	 * ------------------------------------------------------------------------ ---
	 * --------------------------- DEFINICION DE LAS ACCIONES DE LAS TABLAS Y LISTAS
	 * DEL PLUGIN
	 * ------------------------------------------------------------------------ --
	 * ---------------------------
	 */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code
	// ">//GEN-FIRST:event_CMB_cultItemStateChanged
	private void CMB_cultItemStateChanged(java.awt.event.ItemEvent evt) {// GEN-FIRST:event_CMB_cultItemStateChanged
		// action when crop changes
		Crop selectedCrop = (Crop) CMB_cult.getSelectedItem();
		// Runs for both the deselect and the select event of a crop change, since the event type
		// isn't checked; reloading varieties also fires CMB_var's listener, then help codes and
		// surface editability follow the new crop.
		this.loadComboVars(CMB_var, selectedCrop);

		// action when help changes
		this.loadComboSolAyudas(CMB_solAyudas);

		// disable control when crop change
		this.recEnableControlCheck();
	}// GEN-LAST:event_CMB_cultItemStateChanged
		// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc=" Generated Code
	// ">//GEN-FIRST:event_CHK_partIntItemStateChanged
	private void CHK_partIntItemStateChanged(java.awt.event.ItemEvent evt) {// GEN-FIRST:event_CHK_partIntItemStateChanged
		// Enables the particularity combo with its checkbox; getPartInt also ignores the combo
		// while the box is unticked.
		CMB_partInt.setEnabled(CHK_partInt.isSelected());
	}// GEN-LAST:event_CHK_partIntItemStateChanged
		// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc=" Generated Code
	// ">//GEN-FIRST:event_CMB_solAyudasFocusLost
	private void CMB_solAyudasFocusLost(java.awt.event.FocusEvent evt) {// GEN-FIRST:event_CMB_solAyudasFocusLost
		// An incompatible help shows the variety's allowed codes and selects index 0, the first
		// code in sorted order, because this combo has no empty item; a help containing P then
		// reloads species, and control enablement is recomputed in every case.
		if (!checkCompatibility()) {
			String compatibilities = arrayToString(((Variety) CMB_var.getSelectedItem()).getHelpCompatibilities());
			javax.swing.JOptionPane.showMessageDialog(this, "ATENCION: La ayuda solicitada no es compatible con el cultivo.\n"
					+ "Por favor, compruebe las ayudas compatibles e intentelo de nuevo.\n\n" + "Ayudas compatibles con el cultivo:\n"
					+ compatibilities, "Incompatibilidad detectada", javax.swing.JOptionPane.WARNING_MESSAGE);

			// se deja por defecto
			CMB_solAyudas.setSelectedIndex(0);
		}

		// LOAD SPECIES COMBO (because of help applied)
		if (getSolAyudas().lastIndexOf("P") != -1) {

			this.loadComboEspecies(CMB_codEspecie);

		}

		parcEnableControlCheck();

	}// GEN-LAST:event_CMB_solAyudasFocusLost
		// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc=" Generated Code
	// ">//GEN-FIRST:event_CMB_regadioItemStateChanged
	private void CMB_regadioItemStateChanged(java.awt.event.ItemEvent evt) {// GEN-FIRST:event_CMB_regadioItemStateChanged
		// Only R enables the irrigation type; the empty item and S disable it.
		CMB_tipoReg.setEnabled(((String) CMB_regadio.getSelectedItem()).equalsIgnoreCase("R"));
	}// GEN-LAST:event_CMB_regadioItemStateChanged
		// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc=" Generated Code
	// ">//GEN-FIRST:event_CHK_aparceriaItemStateChanged
	private void CHK_aparceriaItemStateChanged(java.awt.event.ItemEvent evt) {// GEN-FIRST:event_CHK_aparceriaItemStateChanged
		// Enables the aparcería field with its checkbox; getAparceria also returns 0 while the box
		// is unticked.
		TF_aparceria.setEnabled(CHK_aparceria.isSelected());
	}// GEN-LAST:event_CHK_aparceriaItemStateChanged
		// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc=" Generated Code
	// ">//GEN-FIRST:event_CMB_codAyuda1ItemStateChanged
	private void CMB_codAyuda1ItemStateChanged(java.awt.event.ItemEvent evt) {// GEN-FIRST:event_CMB_codAyuda1ItemStateChanged
		// The null checks cover the constructor, when the first help combo fills while the other
		// two are still empty; the sowing and measure-crop controls are enabled when any code is
		// 03 or 04, e.g. 01, 04 and empty enable them while 01, 02 and empty disable them.
		if ((getAgroAmb1() != null) && (getAgroAmb2() != null) && (getAgroAmb3() != null)) {
			enableSiembraCultivo(getAgroAmb1().equalsIgnoreCase("03") || getAgroAmb1().equalsIgnoreCase("04")
					|| getAgroAmb2().equalsIgnoreCase("03") || getAgroAmb2().equalsIgnoreCase("04") || getAgroAmb3().equalsIgnoreCase("03")
					|| getAgroAmb3().equalsIgnoreCase("04"));
		}
	}// GEN-LAST:event_CMB_codAyuda1ItemStateChanged
		// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc=" Generated Code
	// ">//GEN-FIRST:event_CMB_codAyuda2ItemStateChanged
	private void CMB_codAyuda2ItemStateChanged(java.awt.event.ItemEvent evt) {// GEN-FIRST:event_CMB_codAyuda2ItemStateChanged
		// Same rule as the first help combo, repeated so a change in any of the three recomputes
		// it.
		if ((getAgroAmb1() != null) && (getAgroAmb2() != null) && (getAgroAmb3() != null)) {
			enableSiembraCultivo(getAgroAmb1().equalsIgnoreCase("03") || getAgroAmb1().equalsIgnoreCase("04")
					|| getAgroAmb2().equalsIgnoreCase("03") || getAgroAmb2().equalsIgnoreCase("04") || getAgroAmb3().equalsIgnoreCase("03")
					|| getAgroAmb3().equalsIgnoreCase("04"));
		}
	}// GEN-LAST:event_CMB_codAyuda2ItemStateChanged
		// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc=" Generated Code
	// ">//GEN-FIRST:event_CMB_codAyuda3ItemStateChanged
	private void CMB_codAyuda3ItemStateChanged(java.awt.event.ItemEvent evt) {// GEN-FIRST:event_CMB_codAyuda3ItemStateChanged
		// Same rule again for the third help combo.
		if ((getAgroAmb1() != null) && (getAgroAmb2() != null) && (getAgroAmb3() != null)) {
			enableSiembraCultivo(getAgroAmb1().equalsIgnoreCase("03") || getAgroAmb1().equalsIgnoreCase("04")
					|| getAgroAmb2().equalsIgnoreCase("03") || getAgroAmb2().equalsIgnoreCase("04") || getAgroAmb3().equalsIgnoreCase("03")
					|| getAgroAmb3().equalsIgnoreCase("04"));
		}
	}// GEN-LAST:event_CMB_codAyuda3ItemStateChanged
		// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc=" Generated Code
	// ">//GEN-FIRST:event_partInfoButtonActionPerformed
	private void partInfoButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_partInfoButtonActionPerformed
		// Opens the information dialog for internal particularities through ViewFactory; the other
		// info buttons differ only in the help constant passed.
		ViewFactory.getInstance().getInfoDialog(es.obnenia.framework.plugin.controller.InputController.PARTINT_HELP);
	}// GEN-LAST:event_partInfoButtonActionPerformed
		// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc=" Generated Code
	// ">//GEN-FIRST:event_agroambInfoButtonActionPerformed
	private void agroambInfoButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_agroambInfoButtonActionPerformed
		// Information dialog for agroambiental measures.
		ViewFactory.getInstance().getInfoDialog(es.obnenia.framework.plugin.controller.InputController.AGROAMB_HELP);
	}// GEN-LAST:event_agroambInfoButtonActionPerformed
		// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc=" Generated Code
	// ">//GEN-FIRST:event_agro2078InfoButtonActionPerformed
	private void agro2078InfoButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_agro2078InfoButtonActionPerformed
		// Information dialog for the 2078 basic help.
		ViewFactory.getInstance().getInfoDialog(es.obnenia.framework.plugin.controller.InputController.AGRO2078_HELP);
	}// GEN-LAST:event_agro2078InfoButtonActionPerformed
		// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc=" Generated Code
	// ">//GEN-FIRST:event_CMB_varItemStateChanged
	private void CMB_varItemStateChanged(java.awt.event.ItemEvent evt) {// GEN-FIRST:event_CMB_varItemStateChanged
		// action when variety changes - load combo with help compatibilities
		this.loadComboSolAyudas(CMB_solAyudas);

		// action when variety changes also - to have species compatibles
		this.loadComboEspecies(CMB_codEspecie);
	}// GEN-LAST:event_CMB_varItemStateChanged
		// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc=" Generated Code
	// ">//GEN-FIRST:event_saveRecButtonActionPerformed
	private void saveRecButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_saveRecButtonActionPerformed
		// The model maps the selected row to its feature; checksRecFields must return an empty
		// message before saveRecData writes the values. Any exception, such as
		// NumberFormatException from a non-numeric field, is shown in the error dialog and nothing
		// further is written.
		try {
			Feature selectedRec = ((es.obnenia.framework.plugin.model.RecListTableModel) recListTable.getModel()).getSelectedRec(recListTable.getSelectedRow());

			// realiza las comprobaciones
			String mensaje = "";

			if (selectedRec != null) {

				mensaje = this.checksRecFields();

				if (mensaje.equalsIgnoreCase("")) {
					saveRecData(selectedRec);
				} else {
					javax.swing.JOptionPane.showMessageDialog(this, mensaje);
				}
			} else {
				// Shown with no parent component, so it is placed independently of this dialog.
				javax.swing.JOptionPane.showMessageDialog(null, "No se ha seleccionado ningún recinto");
			}
		} catch (Exception ex) {
			com.vividsolutions.jump.workbench.ui.ErrorDialog.show(this, "Error de guardado", "Error al guardar datos del recinto: " + ex.toString(),
					com.vividsolutions.jump.util.StringUtil.stackTrace(ex));
		}
	}// GEN-LAST:event_saveRecButtonActionPerformed
		// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc=" Generated Code
	// ">//GEN-FIRST:event_solTypeInfoButtonActionPerformed
	private void solTypeInfoButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_solTypeInfoButtonActionPerformed
		// Information dialog for the help request types.
		ViewFactory.getInstance().getInfoDialog(es.obnenia.framework.plugin.controller.InputController.SOLTYPE_HELP);
	}// GEN-LAST:event_solTypeInfoButtonActionPerformed
		// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc=" Generated Code
	// ">//GEN-FIRST:event_addActButtonActionPerformed
	private void addActButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_addActButtonActionPerformed
		// Adds the chosen act only when one is selected and checkActsCompatibility passes, then
		// resets the combo to the empty item. A selected but rejected act gets one warning:
		// clashes with assigned acts are reported first, otherwise a forestation-type mismatch,
		// which also covers help without P. Index 0 does nothing.
		if ((CMB_act.getSelectedIndex() > 0) && checkActsCompatibility()) {
			((ForestActListTableModel) actTable.getModel()).addForestAct((ForestAct) CMB_act.getSelectedItem());
			actTable.updateUI();

			// load the first cbo item
			CMB_act.setSelectedIndex(0);
		} else if (CMB_act.getSelectedIndex() > 0) {

			if (this.getIncompatibiliesWithCurrentActs((ForestAct) CMB_act.getSelectedItem()).size() > 0) {
				javax.swing.JOptionPane.showMessageDialog(this,
						"ATENCION: La actuación seleccionada no es compatible con alguna\n"
								+ "de las actuaciones asignadas. Elimine la actuación que está causando\n"
								+ "la incompatibilidad y vuelva a intentarlo.\n\n" + "Tipos de actuaciones compatibles: "
								+ ((ForestAct) CMB_act.getSelectedItem()).getActCompatibilities(),
						"Incompatibilidad detectada", javax.swing.JOptionPane.WARNING_MESSAGE);
			} else {
				javax.swing.JOptionPane
						.showMessageDialog(this,
								"ATENCION: La actuación seleccionada no es compatible con el tipo\n"
										+ "de forestación de la parcela agrícola. Compruebe que el tipo de\n"
										+ "forestación es el adecuado e inténtelo de nuevo.\n\n" + "Tipos de forestación compatibles: "
										+ ((ForestAct) CMB_act.getSelectedItem()).getCompatibilities(),
								"Incompatibilidad detectada", javax.swing.JOptionPane.WARNING_MESSAGE);
			}

		}
	}// GEN-LAST:event_addActButtonActionPerformed
		// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc=" Generated Code
	// ">//GEN-FIRST:event_removeActButtonActionPerformed
	private void removeActButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_removeActButtonActionPerformed
		((ForestActListTableModel) actTable.getModel()).removeForestAct(
				((ForestActListTableModel) actTable.getModel()).getSelectedAct(actTable.getSelectedRow()));
		// Refreshes the table after the model changed.
		actTable.updateUI();
	}// GEN-LAST:event_removeActButtonActionPerformed
		// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc=" Generated Code
	// ">//GEN-FIRST:event_addEspecieButtonActionPerformed
	private void addEspecieButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_addEspecieButtonActionPerformed
		// All three inputs must be filled. Checks then run in order: compatibility, number format,
		// single participation, running total, minimum density and the four-species limit under
		// F03; each failure shows a message and adds nothing.
		if ((CMB_codEspecie.getSelectedIndex() > 0) && (TF_partic.getText().length() > 0) && (TF_densidad.getText().length() > 0)) {
			if (checkSpeciesCompatibility()) {

				// check input data to be as in 25.25%
				ForestSpecies spec = null;
				int participation = 0;
				int density = 0;

				try {
					spec = (ForestSpecies) CMB_codEspecie.getSelectedItem();
					// Participation is kept in hundredths of a percent: '25.25' parses to 25.25f,
					// Float.toString gives '25.25', building the BigDecimal from that text keeps
					// the decimal digits, and movePointRight(2) yields 2525. Extra digits are cut,
					// e.g. '25.256' gives 2525.
					participation = new java.math.BigDecimal(Float.toString(Float.parseFloat(TF_partic.getText()))).movePointRight(2).intValue();
					density = Integer.parseInt(TF_densidad.getText());
				} catch (Exception ex) {
					javax.swing.JOptionPane
							.showMessageDialog(
									this,
									"El formato de los campos no es correcto. Por favor, verifique que en la\nparticipación el separador de decimales es el punto (.) y  que la densidad\nes un dato de tipo entero\n",
									"Error en datos de entrada", javax.swing.JOptionPane.ERROR_MESSAGE);
					return;
				}

				// Integer division of the hundredths, e.g. '150' becomes 15000 and 15000 / 100 =
				// 150 is rejected.
				if (((participation / 100) > 100)) {
					javax.swing.JOptionPane
							.showMessageDialog(
									this,
									"La participación no puede ser mayor que 100%.\nModifique el dato e inténtelo de nuevo.\n",
									"Error en datos de entrada", javax.swing.JOptionPane.ERROR_MESSAGE);
					return;
				}

				// Compares the new running total as a float percentage, e.g. 7525 already assigned
				// plus 3000 gives 105.25 and is rejected, while plus 2475 gives exactly 100.0 and
				// passes.
				if (((getAccumulatedParticipation() + participation) / 100f) > 100f) {
					javax.swing.JOptionPane
							.showMessageDialog(
									this,
									"La suma de las participaciones de todas las especies\nno puede ser mayor que el 100%. Por favor, modifique\nel dato e inténtelo de nuevo.\n",
									"Error en datos de entrada", javax.swing.JOptionPane.ERROR_MESSAGE);
					return;
				}

				// Only species with a positive minimum density are checked, reading the density
				// field again as an int.
				if (spec.getMinDensity() > 0) {
					if (getIntValue(TF_densidad) < spec.getMinDensity()) {
						javax.swing.JOptionPane
								.showMessageDialog(
										this,
										"ATENCION: La densidad mínima establecida para esta especie\n" + "en este reglamento es de "
												+ spec.getMinDensity() + " pies/ha. Debe\n" + "especificar un valor de densidad igual o superior.",
										"Densidad inferior a la permitida", javax.swing.JOptionPane.WARNING_MESSAGE);
						return;
					}
				}

				// Item 1 stands for the decree of every listed species, since loadComboEspecies
				// lists only species of the expediente's decree, and it exists because the
				// selected index is above 0; under F03 a fifth species is refused.
				if (((ForestSpecies) CMB_codEspecie.getItemAt(1)).getDecree().equalsIgnoreCase("F03")) {

					if (((ForestSpeciesListTableModel) especiesTable.getModel()).getSpeciesList().size() >= 4) {
						javax.swing.JOptionPane
								.showMessageDialog(
										this,
										"ATENCION: Se ha superado el número máximo de especies por parcela\n"
												+ "agrícola para este reglamento, que es de 4 especies. Debe eliminar\n"
												+ "una de las especies existentes para poder insertar otra nueva.",
										"No se pueden insertar más especies", javax.swing.JOptionPane.WARNING_MESSAGE);
						return;
					}
				}

				((ForestSpeciesListTableModel) especiesTable.getModel())
						.addForestSpeciesDeclaration(new ForestSpeciesDeclaration(spec, participation, density));
				// Refreshes the table after the model changed.
				especiesTable.updateUI();

			} else {
				// Lists the forestation types the selected species accepts, so the user can fix
				// the crop, variety or type.
				javax.swing.JOptionPane
						.showMessageDialog(
								this,
								"ATENCION: La especie seleccionada no es compatible con el tipo\n"
										+ "de forestación de la parcela agrícola. Compruebe que el cultivo\n"
										+ "seleccionado es FORESTACION (400) y que la variedad seleccionada\n"
										+ "(tipo de forestación) es la adecuada, o bien seleccione la ayuda P\n"
										+ "y el tipo de forestación adecuado e inténtelo de nuevo.\n\n"
										+ "Tipos de forestación compatibles: "
										+ ((ForestSpecies) CMB_codEspecie.getSelectedItem()).getCompatibilities(),
								"Incompatibilidad detectada", javax.swing.JOptionPane.WARNING_MESSAGE);
			}
		} else {
			// Reached when the species, participation or density is missing.
			javax.swing.JOptionPane
					.showMessageDialog(
							this,
							"Debe especificar todos los datos: especie forestal, participación,\n"
									+ "y la densidad expresada en pies/ha",
							"Faltan datos de entrada", javax.swing.JOptionPane.WARNING_MESSAGE);
		}
	}// GEN-LAST:event_addEspecieButtonActionPerformed
		// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc=" Generated Code
	// ">//GEN-FIRST:event_removeEspecieButtonActionPerformed
	private void removeEspecieButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_removeEspecieButtonActionPerformed
		((ForestSpeciesListTableModel) especiesTable.getModel()).removeForestSpeciesDeclaration(
				((ForestSpeciesListTableModel) especiesTable.getModel()).getSelectedSpecies(especiesTable.getSelectedRow()));
		// Refreshes the table after removing the selected declaration.
		especiesTable.updateUI();
	}// GEN-LAST:event_removeEspecieButtonActionPerformed
		// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc=" Generated Code
	// ">//GEN-FIRST:event_CMB_tipoForPItemStateChanged
	private void CMB_tipoForPItemStateChanged(java.awt.event.ItemEvent evt) {// GEN-FIRST:event_CMB_tipoForPItemStateChanged
		// A new forestation type changes which species are compatible, so the species combo is
		// rebuilt; this also runs while loadParcData selects the stored type.
		this.loadComboEspecies(CMB_codEspecie);
	}// GEN-LAST:event_CMB_tipoForPItemStateChanged
		// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc=" Generated Code
	// ">//GEN-FIRST:event_TF_supSolFocusLost
	private void TF_supSolFocusLost(java.awt.event.FocusEvent evt) {// GEN-FIRST:event_TF_supSolFocusLost
		// take the selected rec area
		RecWrapper selectedRec = new RecWrapper(((es.obnenia.framework.plugin.model.RecListTableModel) recListTable.getModel()).getSelectedRec(recListTable.getSelectedRow()));

		// compare with the declared one
		int supSol = getIntValue(TF_supSol);
		// Caps the requested surface at the selected recinto's area: e.g. 1500 requested on a
		// recinto of 1200 warns and sets the field to 1200, and an empty field counts as 0 and
		// always passes. The selected row is used directly, so a recinto is expected to be
		// selected.
		int supReal = selectedRec.getArea();

		if (supSol > supReal) {
			javax.swing.JOptionPane.showMessageDialog(this, "ATENCION: No se puede especificar una superficie solicitada que\n"
					+ "          sea mayor que la superficie real del recinto.", "Error en datos de entrada",
					javax.swing.JOptionPane.WARNING_MESSAGE);
			TF_supSol.setText(Integer.toString(supReal));
		}
	}// GEN-LAST:event_TF_supSolFocusLost
		// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc=" Generated Code
	// ">//GEN-FIRST:event_acceptButtonActionPerformed
	private void acceptButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_acceptButtonActionPerformed
		// Only handles leftover forestation data; the controller registered in setController
		// handles the accept itself.
		this.checkForestExists();
	}// GEN-LAST:event_acceptButtonActionPerformed
		// </editor-fold>

	private void recListTableSelectionChanged(java.awt.event.MouseEvent evt) {
		// Loads the clicked row's feature into the recinto fields; a null feature from the model
		// shows a notice, and any exception goes to the error dialog.
		try {
			Feature selectedRec = ((es.obnenia.framework.plugin.model.RecListTableModel) recListTable.getModel()).getSelectedRec(recListTable.getSelectedRow());

			if (selectedRec != null) {
				loadRecData(selectedRec);
			} else {
				javax.swing.JOptionPane.showMessageDialog(null, "No se ha seleccionado ningún recinto");
			}
		} catch (Exception ex) {
			com.vividsolutions.jump.workbench.ui.ErrorDialog.show(this, "Error de carga", "Error al cargar datos del recinto: " + ex.toString(),
					com.vividsolutions.jump.util.StringUtil.stackTrace(ex));
		}
	}

}
