/*
 * Shows one parcel record (recinto) in a tabbed Swing dialog and lets the user edit it.
 * loadRecData copies the values of a RecWrapper into combos, text fields, check boxes and two
 * tables, and the public getters read them back for the EditController attached through
 * setController. The constructor fills the combos from fixed lists and from data files read
 * through CropUtil and ForestUtil, and item listeners chain the combos together: a crop change
 * reloads varieties and aid codes, and a change of variety, aid or forestation type refilters the
 * species. Forestation species and actions are added only after compatibility checks, and their
 * participations are kept as hundredths of a percent with a total capped at 100%. For a modal
 * dialog ini blocks in setVisible, so setController and loadRecData are called before it.
 */
package es.obnenia.framework.plugin.view;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.util.StringUtil;
import com.vividsolutions.jump.workbench.ui.ErrorDialog;

import es.obnenia.framework.plugin.controller.EditController;
import es.obnenia.framework.plugin.controller.InputController;
import es.obnenia.framework.plugin.model.Crop;
import es.obnenia.framework.plugin.model.ForestAct;
import es.obnenia.framework.plugin.model.ForestActListTableModel;
import es.obnenia.framework.plugin.model.ForestSpecies;
import es.obnenia.framework.plugin.model.ForestSpeciesDeclaration;
import es.obnenia.framework.plugin.model.ForestSpeciesListTableModel;
import es.obnenia.framework.plugin.model.RecWrapper;
import es.obnenia.framework.plugin.model.Variety;
import es.obnenia.framework.util.CropUtil;
import es.obnenia.framework.util.ForestUtil;
import es.obnenia.framework.util.MathUtil;
import es.obnenia.framework.util.ValidationUtil;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Besides the generated widgets, the dialog keeps the data read from files (crops, acts, species,
 * forestTypes), which the combos and the compatibility checks share. initComponents registers the
 * item, focus and action listeners before the constructor fills any combo, so filling a combo can
 * already run its handler.
 */
public class EditRecDataDialog extends javax.swing.JDialog {

    /**
     * Crop ID compared case-insensitively with the selected crop. When it matches, the species
     * combo is filtered by the crop's variety, and forest tables survive Accept even without a P
     * aid.
     */
    public static String FOREST_CULT = "400";
    /**
     * Crop ID for which enableControlCheck makes the admissible and olive surface fields editable.
     * For any other crop both fields are read-only.
     */
    public static String OLIVES_CULT = "101";

    /**
     * Set by setController. WindowController also reaches it through getController when the window
     * is being closed.
     */
    private EditController controller;
    /**
     * Created in setController, so it exists only after the controller has been attached.
     */
    private WindowController windowController;

    /**
     * Crop array from CropUtil, held in the same order as the entries that loadComboCult adds to a
     * combo. getCropIndex relies on that order to turn a position in this array into a combo
     * index. Each loadComboCult call reassigns the field.
     */
    private Crop[] crops;
    /**
     * All forestation actions read from file. loadForestActTable resolves a record's action codes
     * against this array rather than against CMB_act.
     */
    private ForestAct[] acts;
    /**
     * All forestation species. loadComboEspecies rereads this array on each call, and the species
     * combo shows only the filtered subset.
     */
    private ForestSpecies[] species;
    /**
     * Maps a forestation-type variety ID to the string handed to ForestSpecies.isCompatibleWith.
     * The constructor loads it after all the combos have been filled.
     */
    private Map forestTypes;

    /**
     * Creates new form EditRecDataDialog
     */
    public EditRecDataDialog(java.awt.Frame parent, boolean modal) {
        // Stores the owner frame and the modality. When modal is true, ini blocks in setVisible.
        super(parent, modal);
        // Builds the widgets and registers their listeners. Every loader below writes into widgets
        // created here.
        initComponents();

        // Rellenamos los combos
        loadComboCult(CMB_cult);
        // Needs CMB_cult filled first, because it reads the crop now selected there. Adding the
        // first crop may already have fired CMB_cultItemStateChanged, which loads the same variety
        // list, so this call repeats that load for the selected crop.
        loadComboVars(CMB_var, (Crop) CMB_cult.getSelectedItem());
        // Gives the irrigation combo its blank, "S" and "R" entries. Choosing "R" enables the
        // irrigation type combo.
        loadComboRegadio(CMB_regadio);
        // Fills the irrigation type combo, which stays disabled until "R" is chosen.
        loadComboTipoRegadio(CMB_tipoReg);
        // Built from the compatibilities of the variety selected in CMB_var, so it must run after
        // the variety list is loaded.
        loadComboSolAyudas(CMB_solAyudas);
        loadComboDerecho(CMB_der);
        // The three agri-environmental combos share one fixed list. Each combo's listener reads
        // all three, and while the later ones are still empty the null test in the listener skips
        // the work.
        loadComboAgroAmb(CMB_codAyuda1);
        loadComboAgroAmb(CMB_codAyuda2);
        loadComboAgroAmb(CMB_codAyuda3);
        // Blank and "0" come first, so getPartInt reads both index 0 and index 1 as 0.
        loadComboPartInt(CMB_partInt);
        loadComboAyuda2078(CMB_rd2078);
        loadComboSiembra(CMB_siembra);
        // Fills the crop combo of the agri-environmental measure. loadComboCult rereads the files
        // and reassigns crops, while CMB_cult keeps the Crop objects it already holds.
        loadComboCult(CMB_cultMed);
        // Fills the ownership combo. Each entry starts with a different letter, which lets the
        // one-letter code round-trip.
        loadComboTitularidad(CMB_titularidad);
        // Takes the forestation types from the last crop in CMB_cult, so CMB_cult must already be
        // filled.
        loadComboTipoFor(CMB_tipoForP);
        // The sowing/planting combo of the forest tab reuses the list of the sowing combo.
        loadComboSiembra(CMB_siempla);
        // Blank first, then every action from the file. addActButton ignores index 0.
        loadComboActuaciones(CMB_act);
        // At this point TF_exp is empty and no P type is chosen, so this first load sets up the
        // blank entry. loadExpForestacion refills the combo once a record is loaded.
        loadComboEspecies(CMB_codEspecie);

        // Desactivamos el campo siembra/cultivo
        enableSiembraCultivo(false);

        // Desactivamos el tipo de regadío
        CMB_tipoReg.setEnabled(false);

        // Cargamos los sets de reglas de compatibilidad
        try {
            // isSpecieCompatible reads this map for every species filter and every species check.
            forestTypes = ForestUtil.getForestTypes();
        } catch (FileNotFoundException ex) {
            // Shows the expected path of the forestation types file and leaves forestTypes null.
            JOptionPane.showMessageDialog(this, "No se encuentra el fichero de tipos de forestación:\n\n"
                    + "       " + ForestUtil.BASE_PATH + ForestUtil.FTYPES_FILE_NAME + "\n\n"
                    + "Debe ponerse en contacto con la SGCIA para solucionar este problema.\n"
                    + "ERROR: " + ex.toString(), "No se encuentra el fichero de datos", JOptionPane.ERROR_MESSAGE);
            return;
        } catch (Exception ex) {
            // Any other read failure goes to the workbench ErrorDialog with the stack trace.
            ErrorDialog.show(this, "Error de lectura de fichero",
                    "Error al leer del fichero de tipos de forestación",
                    StringUtil.stackTrace(ex));
        }
    }

    /**
     * Centres the dialog on screen. It then replaces the DISPOSE_ON_CLOSE set in initComponents
     * with DO_NOTHING_ON_CLOSE, so the window's close box only fires
     * WindowController.windowClosing and leaves the outcome to the controller's closeWindow.
     */
    public void ini() {
        setLocationRelativeTo(null);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setVisible(true);
    }

    /**
     * Registers the controller on both buttons, next to the acceptButton listener from
     * initComponents that runs checkForestExists. It also creates the window listener that
     * forwards close requests. A second call would register every listener a second time.
     */
    public void setController(EditController EscuchaAccion) {
        controller = EscuchaAccion;
        cancelButton.addActionListener(controller);
        acceptButton.addActionListener(controller);
        windowController = new WindowController(this);
        addWindowListener(windowController);
    }

    /**
     * Returns null until setController has run, so WindowController needs setController first.
     */
    public EditController getController() {
        return controller;
    }

    /**
     * Copies a feature's values into every tab through RecWrapper. Order matters because several
     * setters fire item listeners that reload other combos. The crop is set before its variety,
     * the agri-environmental codes before the sowing fields they enable, and the file number
     * before the species table, which is matched against the refiltered species combo. The method
     * ends with enableControlCheck so that editability follows the loaded values.
     */
    public void loadRecData(Feature editedRec) {
        RecWrapper rec = new RecWrapper(editedRec);

        // The header label shows the record's toString.
        LB_ref.setText(rec.toString());
        // The area is shown with the suffix " A". TF_supSolFocusLost strips that suffix to compare
        // the requested surface, so the text must stay in the form "<integer> A".
        TF_area.setText(rec.getArea() + " A");
        TF_perim.setText(rec.getPerimetro() + " m");
        TF_usoSP.setText(rec.getUsoSP());
        // The declared use code is parsed and passed through MathUtil.fillZeros with width 3
        // before it is matched with crop IDs. An empty or non-numeric code makes Integer.parseInt
        // throw. Selecting the crop fires CMB_cultItemStateChanged, which refills CMB_var with
        // that crop's varieties.
        setSelectedCult(CMB_cult, MathUtil.fillZeros(Integer.parseInt(rec.getUsoDecl()),3));
        // Must follow the crop: setSelectedVar looks the code up among the varieties of the crop
        // now selected in CMB_cult. A code that is not there selects index 0.
        setSelectedVar(CMB_var, MathUtil.fillZeros(Integer.parseInt(rec.getVarDecl()),3));
        // setSelectedItem on these non-editable combos ignores a value that is not in the list, so
        // an unknown code keeps the previous selection. Selecting "R" enables CMB_tipoReg through
        // CMB_regadioItemStateChanged.
        CMB_regadio.setSelectedItem(rec.getRegadio());
        CMB_tipoReg.setSelectedItem(rec.getSistemaRiego());
        // setIntValue shows zero or a negative number as an empty field, which getRendimiento
        // reads back as 0.
        setIntValue(TF_rendimiento, rec.getRendimiento());
        setIntValue(TF_aprovechamiento, rec.getPeriodoAprovechamiento());
        CHK_plastico.setSelected(rec.getSiembraBajoPlastico());
        CHK_pastos.setSelected(rec.getEmpleoPastos());
        // The aid list was just rebuilt from the selected variety. A stored aid code that the
        // variety does not allow is therefore ignored, and the combo keeps its earlier selection.
        CMB_solAyudas.setSelectedItem(rec.getSolAyuda());
        CHK_noAlimentario.setSelected(rec.getNonFood());
        CMB_der.setSelectedItem(rec.getDerecho());
        setIntValue(TF_supAdm, rec.getSupAdmisible());
        setIntValue(TF_supOl, rec.getSupOleicola());

        // Aparceria
        CHK_aparceria.setSelected(rec.getAparceria() > 0 ? true : false);
        // The enabled state is set here as well, because the checkbox listener fires only when the
        // selection actually changes. A record value of 35 ticks the box, enables the field and
        // shows "35". A value of 0 leaves the box unticked, the field disabled and the text blank.
        TF_aparceria.setEnabled(rec.getAparceria() > 0 ? true : false);
        setIntValue(TF_aparceria, rec.getAparceria());

        CHK_alegacion.setSelected(rec.getAlegaciones());

        // Partícularidades internas
        CHK_partInt.setSelected(rec.getParticularidadesInternas() > 0 ? true : false);
        // setComboIntValue picks the blank entry for 0 and the matching string otherwise, so 913
        // selects "913". The checkbox above is ticked only for a positive value.
        setComboIntValue(CMB_partInt, rec.getParticularidadesInternas());

        CHK_finalizado.setSelected(rec.getFinalizado());

        // Inicializamos los combos agroambientales
        CMB_codAyuda1.setSelectedIndex(0);
        // Each combo is reset to index 0 first because setSelectedItem below keeps the current
        // selection when the stored code is not in the list. Without the reset, a missing code
        // would keep showing the value of the previously loaded record.
        CMB_codAyuda2.setSelectedIndex(0);
        CMB_codAyuda3.setSelectedIndex(0);
        CMB_rd2078.setSelectedIndex(0);
        CMB_siembra.setSelectedIndex(0);
        CMB_cultMed.setSelectedIndex(0);

        // Setting these codes fires the CMB_codAyuda listeners, which enable CMB_siembra and
        // CMB_cultMed when any of the three holds "03" or "04".
        CMB_codAyuda1.setSelectedItem(rec.getAgroamb1());
        CMB_codAyuda2.setSelectedItem(rec.getAgroamb2());
        CMB_codAyuda3.setSelectedItem(rec.getAgroamb3());
        setIntValue(TF_year1, rec.getIniAgroamb1());
        setIntValue(TF_year2, rec.getIniAgroamb2());
        setIntValue(TF_year3, rec.getIniAgroamb3());
        CMB_rd2078.setSelectedItem(rec.getAyudaBasica2078());

        // Informacion adicional ayudas agroambientales
        if (getAgroAmb1().equalsIgnoreCase("03") || getAgroAmb1().equalsIgnoreCase("04")
                || getAgroAmb2().equalsIgnoreCase("03") || getAgroAmb2().equalsIgnoreCase("04")
                || getAgroAmb3().equalsIgnoreCase("03") || getAgroAmb3().equalsIgnoreCase("04")) {
            // Restored only when the same "03"/"04" condition holds that enabled these combos.
            // Otherwise they keep the blank entry set above.
            CMB_siembra.setSelectedItem(rec.getSiembra());
            if (rec.getCodCultMedida().length() > 0) {
                // Skipped for an empty code, because getCropIndex would fall back to index 0 and
                // select the first crop instead of leaving the blank selection.
                setSelectedCult(CMB_cultMed, rec.getCodCultMedida());
            }
        }

        setIntValue(TF_year2078, rec.getAnoAyudaBasica2078());
        TF_cifOrig.setText(rec.getDNIOrigCompromiso());

        // Anchura del recinto
        setDoubleValue(TF_ancho, rec.getAnchuraMetros());

        // Superficies subrogadas
        setIntValue(TF_supAgrSub, rec.getSupAgriSubrogada());
        setIntValue(TF_supAdmSub, rec.getSupAdmiSubrogada());
        setIntValue(TF_supOlSub, rec.getSupOleiSubrogada());

        // Importes
        setDoubleValue(TF_c1, rec.getImporteRenovadoC1());
        // Amounts go through setDoubleValue. Zero or a negative value shows as blank, and
        // getDoubleValue reads blank back as 0.0, so zero round-trips. A value of 12.5 shows as
        // "12.5" through Double.toString.
        setDoubleValue(TF_c2, rec.getImporteRenovadoC2());
        setDoubleValue(TF_c3, rec.getImporteRenovadoC3());        
        setDoubleValue(TF_c4, rec.getImporteRenovadoC4());
        setDoubleValue(TF_c5, rec.getImporteRenovadoC5());
        setDoubleValue(TF_c6, rec.getImporteRenovadoC6());

        // Datos para las P
        loadExpForestacion(rec.getExpForestacion());
        // The prioritisation number is blank when the record holds 0.
        setIntValue(TF_prioriz, rec.getPriorizacion());
        // Ownership is stored as a single letter. setComboStringInitial selects the first entry
        // starting with it, so "A" selects "Arrendamiento". Any letter with no match, or an empty
        // value, selects the blank entry.
        setComboStringInitial(CMB_titularidad, rec.getTitularidadExplotacion());
        // Selecting a forestation type fires CMB_tipoForPItemStateChanged, which refilters the
        // species combo. The species table below is then matched against that filtered list.
        setSelectedTipoFor(CMB_tipoForP, rec.getTipoForAyudaP());

        // Editable only when a forest file number is present; enableControlCheck sets that at the
        // end.
        setIntValue(TF_supSol, rec.getSuperfSolicitada());
        CHK_subrog.setSelected(rec.getSubrogacion());

        // Borramos valores anteriores de forestación
        clearForestFields();

        // Datos de forestación
        loadForestSpeciesTable(rec, especiesTable);
        // A single sowing/planting value covers every species of the parcel, so it is a combo
        // rather than a table column.
        CMB_siempla.setSelectedItem(rec.getSiembraPlantacion());
        // Actions are resolved against the full acts array, so unlike the species they do not
        // depend on the current filters.
        loadForestActTable(rec, actTable);

        // Frutos de cáscara
        setIntValue(TF_almendros, rec.getAlmendros());
        // The nut-tree counts use setIntValue, so 0 shows as an empty field.
        setIntValue(TF_pistachos, rec.getPistachos());
        setIntValue(TF_algarrobos, rec.getAlgarrobos());
        setIntValue(TF_avellanos, rec.getAvellanos());
        setIntValue(TF_nogales, rec.getNogales());

        // Comprobamos qué campos y componentes están habilitados a partir
        // de estos valores. Por ejemplo, si hay un expediente de forestación
        // hay que habilitar la superficie solicitada
        enableControlCheck();
    }

    /**
     * Recomputes which controls are editable or enabled from the current crop, file number, aid
     * code and decree. It runs after a record is loaded, after a crop change and after the aid
     * combo loses focus.
     */
    private void enableControlCheck() {
        // Both surfaces are editable only for crop OLIVES_CULT. With any other crop they stay
        // visible but read-only, and their getters still return the loaded values.
        TF_supOl.setEditable(getCult().equalsIgnoreCase(OLIVES_CULT));
        TF_supAdm.setEditable(getCult().equalsIgnoreCase(OLIVES_CULT));
        // A non-empty file number marks the parcel as having a forest file. The requested surface
        // is editable only then.
        TF_supSol.setEditable(getExpteForestacion().length() > 0);
        // lastIndexOf("P") != -1 tests whether the aid code contains a P anywhere. Codes "P" and
        // "AP" both count as requesting the P aid and enable the action controls and the
        // forestation type.
        CMB_act.setEnabled(getSolAyudas().lastIndexOf("P") != -1);
        addActButton.setEnabled(getSolAyudas().lastIndexOf("P") != -1);
        removeActButton.setEnabled(getSolAyudas().lastIndexOf("P") != -1);
        CMB_tipoForP.setEnabled(getSolAyudas().lastIndexOf("P") != -1);
        // The decree is derived by ForestUtil.getDecree from the file number text. The
        // sowing/planting combo is enabled only under decree "F03".
        CMB_siempla.setEnabled(ForestUtil.getDecree(TF_exp.getText()).equalsIgnoreCase("F03"));
    }

    /**
     * The combo holds Crop objects, so the ID comes from the selected object. It returns "" when
     * nothing is selected, which is the case when the crop file could not be read.
     */
    public String getCult() {
        if (CMB_cult.getSelectedItem() == null) {
            return "";
        }

        // getSelectedItem da como resultado el objeto, el código
        // hay que sacarlo
        return ((Crop) CMB_cult.getSelectedItem()).getCropID();
    }

    /**
     * Returns "" when the crop has no varieties and CMB_var is therefore empty.
     */
    public String getVar() {
        if (CMB_var.getSelectedItem() == null) {
            return "";
        }

        // getSelectedItem da como resultado el objeto, el código
        // hay que sacarlo
        return ((Variety) CMB_var.getSelectedItem()).getVarID();
    }

    /**
     * Returns one of "", "S" or "R" from loadComboRegadio.
     */
    public String getRegadio() {
        return CMB_regadio.getSelectedItem().toString();
    }

    /**
     * Reads the selection even while the combo is disabled, so a type chosen earlier under "R" is
     * still returned.
     */
    public String getTipoRegadio() {
        return CMB_tipoReg.getSelectedItem().toString();
    }

    /**
     * An empty field reads as 0; see getIntValue.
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
     * Returns "" when the combo is empty, which happens when the selected variety lists no
     * compatible aids. Several checks test this result for a "P".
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

    public int getSuperfAdmisible() {
        return getIntValue(TF_supAdm);
    }

    public int getSuperfOleicola() {
        return getIntValue(TF_supOl);
    }

    /**
     * Returns 0 unless the box is ticked and the field has text. Ticked with "35" gives 35.
     * Unticked with "35" still gives 0. Non-numeric text makes Integer.parseInt throw.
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
     * Returns 0 unless the box is ticked and a non-blank entry is chosen. The entry "0" also gives
     * 0, while "914" gives 914.
     */
    public int getPartInt() {
        if (CHK_partInt.isSelected() && CMB_partInt.getSelectedIndex() > 0) {
            return getComboIntValue(CMB_partInt);
        }

        return 0;
    }

    public boolean getFinalizado() {
        return CHK_finalizado.isSelected();
    }

    /**
     * Can return null while the combos are still being filled. That is why the CMB_codAyuda
     * listeners test all three getters for null.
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
     * Returns "" while the combo is disabled, that is, when none of the three codes is "03" or
     * "04". A value left in the combo from before is then not passed on.
     */
    public String getSiembra() {
        if (CMB_siembra.isEnabled()) {
            return (String) CMB_siembra.getSelectedItem();
        }

        return "";
    }

    /**
     * Gives the crop ID of the selected Crop only while the combo is enabled, under the same
     * "03"/"04" rule as getSiembra.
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

    /**
     * Non-numeric text makes Double.parseDouble throw NumberFormatException, which reaches the
     * caller.
     */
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
    
    /*
     * Superficies subrogadas
     */
    public int getSupAdmSubrogada() {
        return getIntValue(TF_supAdmSub);
    }

    public int getSupOlSubrogada() {
        return getIntValue(TF_supOlSub);
    }

    public int getSupAgrSubrogada() {
        return getIntValue(TF_supAgrSub);
    }

    /**
     * The width is read as a double, so decimal text such as "2.5" is accepted.
     */
    public double getAnchuraMetros() {
        return getDoubleValue(TF_ancho);
    }

    /**
     * Devuelve el número de expediente de forestación
     * @return
     */
    public String getExpteForestacion() {
        // Returns the raw file number text, which is empty when the record has none. Several
        // methods use its length as the "has a forest file" test.
        return TF_exp.getText();
    }

    public int getNumPriorizacion() {
        return getIntValue(TF_prioriz);
    }

    /**
     * Returns the first letter of the chosen entry, so "Propiedad" gives "P", or "" for the blank
     * entry.
     */
    public String getTitularidadExplotacion() {
        return getComboStringInitial(CMB_titularidad);
    }

    /**
     * Index 0 is the blank String. The other entries are Variety objects from loadComboTipoFor,
     * for which the variety ID is returned.
     */
    public String getTipoForAyudaP() {
        if (CMB_tipoForP.getSelectedItem() instanceof Variety) {
            return ((Variety)CMB_tipoForP.getSelectedItem()).getVarID();
        }

        return (String)CMB_tipoForP.getSelectedItem();
    }

    public int getSuperfSolicitada() {
        return getIntValue(TF_supSol);
    }

    public boolean getSubrogacion() {
        return CHK_subrog.isSelected();
    }

    /**
     * Returns "", "S" or "P" from the shared sowing list.
     */
    public String getSiembraPlantacion() {
        return (String)CMB_siempla.getSelectedItem();
    }

    /**
     * Casts the table model, so it works only after loadRecData has installed a
     * ForestSpeciesListTableModel. Before that the model is the generated DefaultTableModel and
     * the cast throws ClassCastException.
     */
    public List<ForestSpeciesDeclaration> getSpeciesDeclaration() {
        return ((ForestSpeciesListTableModel) especiesTable.getModel()).getSpeciesList();
    }

    /**
     * Same rule as getSpeciesDeclaration: it needs the ForestActListTableModel installed by
     * loadRecData.
     */
    public List<ForestAct> getForestActs() {
        return ((ForestActListTableModel) actTable.getModel()).getActList();
    }

    /**
     * The nut-tree counts read an empty field as 0.
     */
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
    
    /**
     * Runs the ValidationUtil length checks on the numeric fields and concatenates what each
     * returns, in field order, into one string for the caller. Values are read through getIntValue
     * and turned back into text. An empty field is therefore checked as "0", one character long,
     * and leading zeros are gone, so "0042" is checked as "42".
     */
    public String checkFields() {
        String mensaje = "";

        // The yield is checked against at most 5 characters of its integer text.
        mensaje += ValidationUtil.minusOrEqualFieldLength(getRendimiento() + "", "Rendimiento", 5);
        // The period is checked against exactly 1 character, so its integer text is what is
        // measured.
        mensaje += ValidationUtil.exactFieldLength(getPerAprovechamiento() + "", "Periodo Aprov.", 1);
        mensaje += ValidationUtil.minusOrEqualFieldLength(getSuperfAdmisible() + "", "Superficie Admisible", 8);
        mensaje += ValidationUtil.minusOrEqualFieldLength(getSuperfOleicola() + "", "Superficie Oléicola", 8);
        // The three start years and the commitment year are checked against exactly 4 characters.
        // An empty year field reaches the check as "0".
        mensaje += ValidationUtil.exactFieldLength(getYear1() + "", "Año inicio AgroAmb 1", 4);
        mensaje += ValidationUtil.exactFieldLength(getYear2() + "", "Año inicio AgroAmb 2", 4);
        mensaje += ValidationUtil.exactFieldLength(getYear3() + "", "Año inicio AgroAmb 3", 4);
        mensaje += ValidationUtil.exactFieldLength(getYearRD2078() + "", "Año compromiso", 4);
        // The subrogated surfaces and the tree counts are each checked against at most 8
        // characters.
        mensaje += ValidationUtil.minusOrEqualFieldLength(getSupAgrSubrogada() + "", "Superficie Agrícola Sub.", 8);
        mensaje += ValidationUtil.minusOrEqualFieldLength(getSupOlSubrogada() + "", "Superficie Oléica Sub.", 8);
        mensaje += ValidationUtil.minusOrEqualFieldLength(getSupAdmSubrogada() + "", "Superficie Admisible Sub.", 8);
        mensaje += ValidationUtil.minusOrEqualFieldLength(getNumAlmendros() + "", "Número de Almendros", 8);
        mensaje += ValidationUtil.minusOrEqualFieldLength(getNumPistachos() + "", "Número de Pistachos", 8);
        mensaje += ValidationUtil.minusOrEqualFieldLength(getNumAlgarrobos() + "", "Número de Algarrobos", 8);
        mensaje += ValidationUtil.minusOrEqualFieldLength(getNumAvellanos() + "", "Número de Avellanos", 8);
        mensaje += ValidationUtil.minusOrEqualFieldLength(getNumNogales() + "", "Número de Nogales", 8);

        return mensaje;
    }

    /**
     * Empty text reads as 0; otherwise the text goes to Integer.parseInt. Text such as "12a",
     * "1.5" or " 12" makes it throw NumberFormatException. Together with setIntValue this makes 0
     * and blank the same value.
     */
    private int getIntValue(JTextField field) {
        if (field.getText().length() == 0) {
            return new Integer(0);
        }

        return Integer.parseInt(field.getText());
    }

    /**
     * Empty text reads as 0.0; otherwise the text goes to Double.parseDouble, which throws on
     * non-numeric text.
     */
    private double getDoubleValue(JTextField field) {
        if (field.getText().length() == 0) {
            return new Double(0);
        }

        return Double.parseDouble(field.getText());
    }

    /**
     * Index 0 is the blank entry and reads as 0. Any other entry is parsed as an integer string,
     * so this suits only combos whose entries past index 0 are numbers, such as CMB_partInt.
     */
    private int getComboIntValue(JComboBox combo) {
        if (combo.getSelectedIndex() == 0) {
            return new Integer(0);
        }

        return Integer.parseInt((String)combo.getSelectedItem());
    }

    /**
     * Devuelve el carácter inicial del combo de tipo String
     * @param combo
     */
    private String getComboStringInitial(JComboBox combo) {
        // The cast requires String entries. The blank entry has length 0 and is returned as it is,
        // giving "".
        String value = (String)combo.getSelectedItem();
        if (value.length() > 0) {
            return value.substring(0, 1);
        }

        return value;
    }

    /**
     * A value of 0 selects the blank entry at index 0. Any other value selects its decimal string,
     * so 915 selects "915". A value that is not in the list leaves the current selection
     * unchanged.
     */
    private void setComboIntValue(JComboBox box, int value) {
        if (value == 0) {
            box.setSelectedIndex(0);
        } else {
            // Los elementos del combo son cadenas
            box.setSelectedItem(Integer.toString(value));
        }
    }

    /**
     * Selecciona en el combo el elemento cuyo carácter inicial es el especificado.
     * Por defecto selecciona el primero
     * 
     * @param combo
     * @param initial
     */
    private void setComboStringInitial(JComboBox combo, String initial) {
        // The first match wins, and the length test skips the blank entry. With no match, or with
        // an empty initial, the loop ends and index 0 is selected.
        for (int i=0; i<combo.getItemCount(); i++) {
            String value = (String)combo.getItemAt(i);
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
     * Zero and negative values show as an empty field, so -3 and 0 both end up blank and
     * getIntValue reads them back as 0.
     */
    private void setIntValue(JTextField tf, int value) {
        if (value <= 0) {
            tf.setText("");
        } else {
            tf.setText(Integer.toString(value));
        }
    }

    /**
     * Same rule as setIntValue: 0.0 or less shows as blank, and anything else is written with
     * Double.toString.
     */
    private void setDoubleValue(JTextField tf, double value) {
        if (value <= 0) {
            tf.setText("");
        } else {
            tf.setText(Double.toString(value));
        }
    }

    /**
     * The index comes from the crops array, so this relies on the combo holding the crops in that
     * array's order, as loadComboCult adds them. An unknown ID selects the first crop.
     */
    private void setSelectedCult(JComboBox cultBox, String cropID) {
        cultBox.setSelectedIndex(getCropIndex(crops, cropID));
    }

    /**
     * The lookup ignores which combo is passed: the varieties always come from the crop selected
     * in CMB_cult, so CMB_cult must already show the right crop. An unknown ID selects index 0.
     */
    private void setSelectedVar(JComboBox varBox, String varID) {
        varBox.setSelectedIndex(getVarietyIndex(((Crop)CMB_cult.getSelectedItem()).getVars(), varID));
    }

    /**
     * The search starts at 1 because index 0 is the blank String, which cannot be cast to Variety.
     * An empty code selects the blank. A non-empty code with no match leaves the selection as it
     * was.
     */
    private void setSelectedTipoFor(JComboBox combo, String tipoFor) {
        if (tipoFor.length() > 0) {
            for (int i=1; i<combo.getItemCount(); i++) {
                Variety tipo = (Variety)combo.getItemAt(i);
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
     * A case-insensitive linear search that returns the first matching index, or 0 when nothing
     * matches. A missing ID therefore gives the same index as the first crop.
     */
    private int getCropIndex(Crop[] crops, String cropID) {
        for (int i=0; i<crops.length; i++) {
            if (crops[i].getCropID().equalsIgnoreCase(cropID)) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Same search over a crop's varieties, with 0 when nothing matches.
     */
    private int getVarietyIndex(Variety[] vars, String varID) {
        for (int i=0; i<vars.length; i++) {
            if (vars[i].getVarID().equalsIgnoreCase(varID)) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Reads the crops and their varieties through CropUtil. If a file cannot be read, it shows a
     * message and returns with the combo left empty. On success it adds each Crop in array order,
     * which the index lookups depend on, and selects the first one.
     */
    private void loadComboCult(JComboBox cult) {
        try {
            crops = CropUtil.getCrops();
            // Attaches to each crop the varieties that later fill CMB_var and CMB_tipoForP.
            CropUtil.fillCropVars(crops);
        } catch (FileNotFoundException ex) {
            JOptionPane.showMessageDialog(this, "No se encuentra el fichero de variedades de cultivo:\n\n"
                    + "       " + CropUtil.BASE_PATH + CropUtil.VAR_FILE_NAME + "\n\n"
                    + "Debe ponerse en contacto con la SGCIA para solucionar este problema.\n"
                    + "ERROR: " + ex.toString(), "No se encuentra el fichero de datos", JOptionPane.ERROR_MESSAGE);
            return;
        } catch (Exception ex) {
            ErrorDialog.show(this, "Error de lectura de fichero",
                    "Error al leer del fichero de variedades",
                    StringUtil.stackTrace(ex));
            return;
        }

        // Adding the Crop objects themselves lets getCult and the listeners cast the selection
        // back to Crop.
        for (int i=0; i<crops.length; i++) {
            cult.addItem(crops[i]);
        }
        cult.setSelectedIndex(0);
    }

    /**
     * Clears the combo and refills it with the crop's varieties. A crop with null varieties leaves
     * the combo empty, so getVar returns "". The selection changes while the combo is cleared and
     * refilled, and for CMB_var each change runs CMB_varItemStateChanged.
     */
    private void loadComboVars(JComboBox vars, Crop currentCrop) {
        vars.removeAllItems();

        // getVars may be null, which is why it is tested before the loop.
        Variety[] cropVars = currentCrop.getVars();
        if (cropVars != null) {
            for (int i=0; i<cropVars.length; i++) {
                vars.addItem(cropVars[i]);
            }
        }
    }

    /**
     * "R" is the only entry that enables the irrigation type combo.
     */
    private void loadComboRegadio(JComboBox regadio) {
        regadio.addItem("");
        regadio.addItem("S");
        regadio.addItem("R");
    }

    /**
     * The blank entry lets a record with no irrigation type show an empty selection.
     */
    private void loadComboTipoRegadio(JComboBox regadio) {
        regadio.addItem("");
        regadio.addItem("A");
        regadio.addItem("G");
        regadio.addItem("I");
    }

    /**
     * Rebuilds the aid list from the variety selected in CMB_var. With no variety, or a variety
     * with no compatibilities, the combo ends empty. The codes are sorted lexicographically, so
     * {"P","A","B"} becomes A, B, P. No blank entry is added, so index 0 is the first compatible
     * code.
     */
    private void loadComboSolAyudas(JComboBox solAyudas) {
        Variety currentVar = (Variety)CMB_var.getSelectedItem();
        
        solAyudas.removeAllItems();
        if (currentVar != null) {
            String[] ayudas = currentVar.getHelpCompatibilities();
            if (ayudas != null) {
                Arrays.sort(ayudas);

                for (int i=0; i<ayudas.length; i++) {
                    solAyudas.addItem(ayudas[i]);
                }
            }
        }
    }

    private void loadComboDerecho(JComboBox derecho) {
        derecho.addItem("");
        derecho.addItem("N");
        derecho.addItem("R");
    }

    /**
     * Index 0 is blank and index 1 is "0", and getPartInt reads both as 0. The numeric codes
     * follow as strings, which getComboIntValue parses.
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
     * The same fixed list fills each of the three combos, with the blank first so that index 0
     * means no aid. "03" and "04" are the codes whose selection enables the sowing and
     * measure-crop combos.
     */
    private void loadComboAgroAmb(JComboBox agroAmb) {
        String[] ayudasAgro = {"", "01", "0A", "02", "03", "04", "05", "06",
            "07", "08", "09", "10", "11", "12", "0B", "0C", "0D", "0E", "0F",
            "0G", "0H", "0I", "13", "1A", "1B", "S2", "S3", "S4", "S5", "S7",
            "S9", "9A", "SA", "SR"};

        for (int i=0; i<ayudasAgro.length; i++) {
            agroAmb.addItem(ayudasAgro[i]);
        }
    }
    
    /**
     * Blank first, so loadRecData's reset to index 0 means no RD 2078 aid.
     */
    private void loadComboAyuda2078(JComboBox a2078) {
        String[] ayudas2078 = {"", "21", "22"};
        
        for (int i=0; i<ayudas2078.length; i++) {
            a2078.addItem(ayudas2078[i]);
        }
    }
    
    /**
     * This list is shared by CMB_siembra and CMB_siempla.
     */
    private void loadComboSiembra(JComboBox siembra) {
        siembra.addItem("");
        siembra.addItem("S");
        siembra.addItem("P");
    }

    /**
     * Introduce el número de expediente en el campo de texto y activa/desactiva
     * los campos y componentesrelacionados con los expedientes de forestación
     * @param numExpte Número de expediente de forestación
     */
    private void loadExpForestacion(String numExpte) {
        // The text is set before the species reload because loadComboEspecies derives the decree
        // from TF_exp.
        TF_exp.setText(numExpte);

        // Se carga el combo de especies
        loadComboEspecies(CMB_codEspecie);

        // El campo del expediente solo se activa (sin edición) si hay
        // expediente de forestación
        if (numExpte.length() == 0) {
            // With no file number the field is disabled. clearForestFields and enableControlCheck
            // then treat the parcel as having no forest file.
            TF_exp.setEnabled(false);
        } else {
            // With a file number the field is enabled but read-only, so the number can be seen and
            // selected but not changed.
            TF_exp.setEnabled(true);
            TF_exp.setEditable(false);
        }
    }

    private void loadComboTitularidad(JComboBox titularidad) {
        titularidad.addItem("");
        titularidad.addItem("Propiedad");
        titularidad.addItem("Arrendamiento");
        titularidad.addItem("Cesionario");
        titularidad.addItem("Otros");
    }

    /**
     * The forestation types are the varieties of the last crop in CMB_cult. The combo starts with
     * a blank String, so readers check for Variety before casting. setSelectedTipoFor matches
     * entries by variety ID.
     */
    private void loadComboTipoFor(JComboBox combo) {
        combo.removeAllItems();
        combo.addItem("");

        // Uses the last entry of CMB_cult, so it depends on CMB_cult having been filled.
        Crop forestCrop = (Crop)CMB_cult.getItemAt(CMB_cult.getItemCount()-1);
        Variety[] forestVars = forestCrop.getVars();
        if (forestVars != null) {
            for (int i=0; i<forestVars.length; i++) {
                combo.addItem(forestVars[i]);
            }
        }
    }
    
    /**
     * Reads the actions through ForestUtil. If the file cannot be read, the combo is left empty
     * and acts keeps its earlier value.
     */
    private void loadComboActuaciones(JComboBox act) {
        try {
            acts = ForestUtil.getForestActs();
        } catch (FileNotFoundException ex) {
            JOptionPane.showMessageDialog(this, "No se encuentra el fichero de actuaciones de forestación:\n\n"
                    + "       " + ForestUtil.BASE_PATH + ForestUtil.ACT_FILE_NAME + "\n\n"
                    + "Debe ponerse en contacto con la SGCIA para solucionar este problema.\n"
                    + "ERROR: " + ex.toString(), "No se encuentra el fichero de datos", JOptionPane.ERROR_MESSAGE);
            return;
        } catch (Exception ex) {
            ErrorDialog.show(this, "Error de lectura de fichero",
                    "Error al leer del fichero de actuaciones de forestación",
                    StringUtil.stackTrace(ex));
            return;
        }

        // The blank entry at index 0 is a String, so handlers check the index before casting to
        // ForestAct.
        act.addItem(new String(""));
        for (int i=0; i<acts.length; i++) {
            act.addItem(acts[i]);
        }
        act.setSelectedIndex(0);
    }

    /**
     * Rereads all species, then keeps only those of the decree derived from TF_exp that are
     * compatible with a forestation type. With a P aid and a chosen type, that type is used.
     * Otherwise, if the crop is FOREST_CULT, the crop's variety is used. In any other case only
     * the blank entry remains.
     */
    private void loadComboEspecies(JComboBox specs) {
        try {
            species = ForestUtil.getForestSpecies();
        } catch (FileNotFoundException ex) {
            JOptionPane.showMessageDialog(this, "No se encuentra el fichero de especies de forestación:\n\n"
                    + "       " + ForestUtil.BASE_PATH + ForestUtil.SPECIES_FILE_NAME + "\n\n"
                    + "Debe ponerse en contacto con la SGCIA para solucionar este problema.\n"
                    + "ERROR: " + ex.toString(), "No se encuentra el fichero de datos", JOptionPane.ERROR_MESSAGE);
            return;
        } catch (Exception ex) {
            ErrorDialog.show(this, "Error de lectura de fichero",
                    "Error al leer del fichero de especies de forestación",
                    StringUtil.stackTrace(ex));
            return;
        }

        // Obtenemos el decreto, que se saca a partir del número de expediente
        String decree = ForestUtil.getDecree(TF_exp.getText());

        // No listener is registered on CMB_codEspecie, so clearing and refilling it triggers
        // nothing else.
        specs.removeAllItems();
        specs.addItem(new String(""));
        
        // En el caso de P (nuevas forestaciones) se debe mirar el tipo de 
        // forestación (variedad)
        if (getSolAyudas().lastIndexOf("P") != -1 && CMB_tipoForP.getSelectedIndex() > 0) {
            // The type index is above 0 here, so the selection is a Variety and not the blank
            // String.
            Variety var = (Variety)CMB_tipoForP.getSelectedItem();
            for (int i=0; i<species.length; i++) {
                if (species[i].getDecree().equalsIgnoreCase(decree)
                        && isSpecieCompatible(var, species[i])) {
                        specs.addItem(species[i]);
                }
            }

        // El resto de forestaciones (mantenimiento) tienen en cuenta la variedad
        // de cultivo
        } else if (((Crop)CMB_cult.getSelectedItem()).getCropID().equalsIgnoreCase(FOREST_CULT)) {
            Crop crop = (Crop)CMB_cult.getSelectedItem();
            // A forest crop without varieties leaves CMB_var empty. The null test then keeps every
            // species out, and only the blank remains.
            Variety var = (Variety)CMB_var.getSelectedItem();
            for (int i=0; i<species.length; i++) {
                if (species[i].getDecree().equalsIgnoreCase(decree)
                        && var != null
                        && isSpecieCompatible(var, species[i])) {
                        specs.addItem(species[i]);
                }
            }
        }

        // Starts at the blank entry, so addEspecieButton asks for a species before adding one.
        specs.setSelectedIndex(0);
    }

    /**
     * Resolves each stored code to the first action in acts with the same ID, ignoring case, and
     * keeps the record's order; codes with no match are dropped. A new ForestActListTableModel
     * replaces the previous model, so actions from an earlier record do not carry over.
     */
    private void loadForestActTable(RecWrapper rec, JTable table) {
        // Se recuperan los códigos de las actuaciones del recinto
        String[] actIDs = rec.getActuaciones();

        // Se recuperan los objetos actuación
        ArrayList assignedActs = new ArrayList();
        // The inner break stops at the first match, so a code appearing twice in the record adds
        // its action twice.
        for (int i=0; i<actIDs.length; i++) {
            for (int j=0; j<acts.length; j++) {
                if (acts[j].getActID().equalsIgnoreCase(actIDs[i])) {
                    assignedActs.add(acts[j]);
                    break;
                }
            }
        }

        // Installing this model is what makes the casts in getForestActs and the action handlers
        // valid.
        table.setModel(new ForestActListTableModel(assignedActs));
    }

    /**
     * Matches the stored species IDs against the entries now in CMB_codEspecie, starting at index
     * 1 past the blank. Only species allowed by the current decree and type filters are restored,
     * and the others are dropped. Participations and densities are read at the same position i as
     * the species ID, so those arrays must be at least as long as the ID array.
     */
    private void loadForestSpeciesTable(RecWrapper rec, JTable table) {
        // Se recuperan los códigos de las especies del recinto
        int[] speciesIDs = rec.getEspecieForestacion();
        int[] participations = rec.getParticipacion();
        int[] densities = rec.getDensidad();

        // Se recuperan los objetos especie
        ArrayList assignedSpecies = new ArrayList();
        for (int i=0; i<speciesIDs.length; i++) {
            // Example: IDs {12, 40} with participations {6000, 4000} pair species 12 with 6000 and
            // species 40 with 4000, each with the density at the same position.
            for (int j=1; j<CMB_codEspecie.getItemCount(); j++) {
                if (((ForestSpecies)CMB_codEspecie.getItemAt(j)).getSpeciesID() == speciesIDs[i]) {
                    // The participation is passed on as stored. addEspecieButton builds its
                    // declarations the same way, in hundredths of a percent.
                    assignedSpecies.add(new ForestSpeciesDeclaration((ForestSpecies)CMB_codEspecie.getItemAt(j), participations[i], densities[i]));
                    break;
                }
            }
        }

        // Replaces the generated model, and with it any declarations of the previous record.
        table.setModel(new ForestSpeciesListTableModel(assignedSpecies));
    }
    /**
     * Resets the species and action input widgets, but not the tables. With a forest file number
     * the density is fixed at "0" and disabled, so addEspecieButton's non-empty test passes with
     * density 0. Without one the field is blank and editable.
     */
    private void clearForestFields() {
        CMB_codEspecie.setSelectedIndex(0);
        TF_partic.setText("");
        CMB_act.setSelectedIndex(0);
        
        // Must run after loadExpForestacion, because it reads the file number that
        // loadExpForestacion writes into TF_exp.
        if (TF_exp.getText().length() > 0) {
            TF_densidad.setText("0");
            TF_densidad.setEnabled(false);
        } else {
            TF_densidad.setText("");
            TF_densidad.setEnabled(true);
        }
    }

    /**
     * Enables or disables the two combos together. getSiembra and getCultMed return "" while they
     * are disabled.
     */
    private void enableSiembraCultivo(boolean flag) {
        CMB_siembra.setEnabled(flag);
        CMB_cultMed.setEnabled(flag);
    }

    /**
     * Runs from the Accept button. If the crop is not FOREST_CULT, the aid has no P, and either
     * table holds rows, it tells the user that the forest data will not be kept and empties it
     * through cleanForestData. A null crop or aid selection skips the check.
     */
    private void checkForestExists() {
        // The crop and the aid can both be null when their combos are empty, hence the null tests
        // in the condition.
        Crop selectedCrop = (Crop)CMB_cult.getSelectedItem();
        String solAyudas = (String)CMB_solAyudas.getSelectedItem();

        // Si el cultivo no coincide con forestación, la ayuda seleccionada es
        // distinta de P comprobar que no existan actuaciones o especies
        if (selectedCrop != null
                && solAyudas != null
                && !selectedCrop.getCropID().equalsIgnoreCase(FOREST_CULT)
                && CMB_solAyudas.getSelectedItem().toString().lastIndexOf("P") == -1
                && (((ForestActListTableModel)actTable.getModel()).getActList().size() > 0
                        || ((ForestSpeciesListTableModel)especiesTable.getModel()).getSpeciesList().size() > 0)) {
            JOptionPane.showMessageDialog(this, "NOTA: Existen datos de forestación en esta parcela que ya\n"
                    + "no es de forestación. Estos datos no se guardarán.",
                    "Información de forestación", JOptionPane.INFORMATION_MESSAGE);
            // Clears the data here, so the getters the controller reads on Accept return empty
            // lists.
            cleanForestData();
        }
    }

    /**
     * Empties both tables and resets the sowing/planting, ownership and subrogation inputs.
     */
    private void cleanForestData() {
        ((ForestActListTableModel)actTable.getModel()).removeAllForestActs();
        ((ForestSpeciesListTableModel)especiesTable.getModel()).removeAllForestSpeciesDeclarations();
        // Index 0 of both combos is the blank entry.
        CMB_siempla.setSelectedIndex(0);
        CMB_titularidad.setSelectedIndex(0);
        CHK_subrog.setSelected(false);
    }

    /**
     * Returns true when no aid is selected. Otherwise it asks the selected variety whether it
     * admits the aid code.
     */
    private boolean checkCompatibility() {
        if (getSolAyudas().length() > 0) {

            // Comprobamos las compatibilidades
            return ((Variety)CMB_var.getSelectedItem()).isCompatibleWithHelp(getSolAyudas());
        }

        // Si no se ha seleccionado ninguna ayuda es que no hay nada que hacer
        return true;
    }

    /**
     * Applies the same filter as loadComboEspecies. With a P aid and a chosen type, the species is
     * tested against that type. Otherwise the crop must be FOREST_CULT and the species compatible
     * with the crop's variety. Any other case returns false, which addEspecieButton reports as a
     * type mismatch.
     */
    private boolean checkSpeciesCompatibility() {
        
        // En el caso de P (nuevas forestaciones) se debe mirar el tipo de 
        // forestación (variedad)
        if (getSolAyudas().lastIndexOf("P") != -1 && CMB_tipoForP.getSelectedIndex() > 0) {
            // Reached only when a non-blank type is selected, so the cast to Variety holds.
            Variety var = (Variety)CMB_tipoForP.getSelectedItem();
            ForestSpecies spec = (ForestSpecies)CMB_codEspecie.getSelectedItem();
            if (isSpecieCompatible(var, spec)) {
                return true;
            }

        // El resto de forestaciones (mantenimiento) tienen en cuenta la variedad
        // de cultivo. El cultivo tiene que ser FORESTACION
        } else {
            Crop crop = (Crop)CMB_cult.getSelectedItem();
            Variety var = (Variety)CMB_var.getSelectedItem();
            ForestSpecies spec = (ForestSpecies)CMB_codEspecie.getSelectedItem();
            // Both parts must hold: a species compatible with the variety is still refused when
            // the crop is not FOREST_CULT.
            if (crop.getCropID().equalsIgnoreCase(FOREST_CULT) && isSpecieCompatible(var, spec)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Looks up the variety ID in forestTypes and passes the mapped string to the species. An ID
     * missing from the map passes null.
     */
    private boolean isSpecieCompatible(Variety tipoFor, ForestSpecies spec) {
        return spec.isCompatibleWith((String)forestTypes.get(tipoFor.getVarID()));
    }

    /**
     * Comprueba que el código de actuación es compatible con el tipo de
     * forestación (variedad) y con las actuaciones ya asignadas
     * 
     * @return true si es compatible
     */
    private boolean checkActsCompatibility() {
        
        // Si se solicita la ayuda de nuevas forestaciones (ayuda P) hay
        // que tener en cuenta el tipo de forestación
        if (getSolAyudas().lastIndexOf("P") != -1 && CMB_tipoForP.getSelectedIndex() > 0) {
            // Without a P aid, or with the blank type, the method returns false, so actions can
            // only be added under the P aid.
            Variety var = (Variety)CMB_tipoForP.getSelectedItem();
            ForestAct act = (ForestAct)CMB_act.getSelectedItem();

            // Both conditions must hold: the action admits the type ID, and no action already in
            // the table conflicts with it.
            if (act.isCompatibleWith(var.getVarID()) && getIncompatibiliesWithCurrentActs(act).size() == 0) {
                return true;
            }
        }

        // addActButton tells the two kinds of failure apart by calling
        // getIncompatibiliesWithCurrentActs again.
        return false;
    }

    /**
     * Obtiene la lista de actuaciones incompatibles con alguna de las actuaciones
     * de la lista de actuaciones actuales
     * 
     * @param act La actuación a evaluar
     * @return Una lista de las actuaciones incompatibles
     */
    private List getIncompatibiliesWithCurrentActs(ForestAct act) {
        // Only the candidate's own compatibility list is consulted, through isCompatibleWithAct on
        // each existing action's ID. An empty table gives an empty list.
        List currentActs = getForestActs();
        List incompatibilities = new ArrayList();

        // The loop runs over the live list returned by the table model, so it needs that model
        // installed first.
        Iterator i = currentActs.iterator();
        while (i.hasNext()) {
            ForestAct nextAct = (ForestAct)i.next();
            // The ForestAct objects themselves are collected, not only their IDs.
            if (!act.isCompatibleWithAct(nextAct.getActID())) {
                incompatibilities.add(nextAct);
            }
        }

        return incompatibilities;
    }

    /**
     * Obtiene el sumatorio de la participación de las especies de la tabla de
     * especies
     *
     * @return la participación * 100 (para utilizar número enteros para calcular)
     */
    private int getAccumulatedParticipation() {
        // Declarations of 30.5% and 20% are stored as 3050 and 2000, so this returns 5050.
        List currentSpecies = ((ForestSpeciesListTableModel)especiesTable.getModel()).getSpeciesList();
        int totalParticipation = 0;

        Iterator i = currentSpecies.iterator();
        while (i.hasNext()) {
            ForestSpeciesDeclaration dec = (ForestSpeciesDeclaration)i.next();
            // Adds the stored value unchanged, so the sum stays in the same hundredths unit.
            totalParticipation += dec.getParticipation();
        }

        return totalParticipation;
    }
    /**
     * Joins the toString of each element with ", " and adds no trailing separator. {"A","B","C"}
     * gives "A, B, C", and an empty array gives "".
     */
    private String arrayToString(Object[] array) {
        String resultString = "";
        for (int i=0; i<array.length; i++) {
            resultString = resultString + array[i].toString();
            if (i<array.length-1) {
                resultString = resultString + ", ";
            }
        }

        return resultString;
    }
    
    /**
     * A window listener whose only action is to forward the close request. It keeps the dialog
     * rather than the controller, so it uses whatever controller getController returns at closing
     * time.
     */
    private class WindowController implements WindowListener {
        private EditRecDataDialog view;

        public WindowController(EditRecDataDialog view) {
            this.view = view;
        }

        @Override
        public void windowClosed(WindowEvent evt) {
        }

        @Override
        public void windowIconified(WindowEvent evt) {
        }

        @Override
        public void windowOpened(WindowEvent evt) {
        }

        @Override
        public void windowClosing(WindowEvent evt) {
            // With DO_NOTHING_ON_CLOSE from ini, the window stays open unless closeWindow closes
            // it.
            view.getController().closeWindow();
        }

        @Override
        public void windowDeiconified(WindowEvent evt) {
        }

        @Override
        public void windowActivated(WindowEvent evt) {
        }

        @Override
        public void windowDeactivated(WindowEvent evt) {
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The widgets are created first and then placed in GroupLayout panels. The listeners
        // attached below are already active when the constructor fills the combos.
        recPanel = new javax.swing.JPanel();
        refPanel = new javax.swing.JPanel();
        LB_recinto = new javax.swing.JLabel();
        LB_ref = new javax.swing.JLabel();
        recDataPanel = new javax.swing.JPanel();
        LB_area = new javax.swing.JLabel();
        TF_area = new javax.swing.JTextField();
        LB_perim = new javax.swing.JLabel();
        TF_perim = new javax.swing.JTextField();
        LB_usoSP = new javax.swing.JLabel();
        TF_usoSP = new javax.swing.JTextField();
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
        observationsPanel = new javax.swing.JPanel();
        CHK_aparceria = new javax.swing.JCheckBox();
        CHK_alegacion = new javax.swing.JCheckBox();
        CHK_partInt = new javax.swing.JCheckBox();
        CMB_partInt = new javax.swing.JComboBox();
        TF_aparceria = new javax.swing.JTextField();
        partInfoButton = new javax.swing.JButton();
        finalizadoPanel = new javax.swing.JPanel();
        CHK_finalizado = new javax.swing.JCheckBox();
        derPanel = new javax.swing.JPanel();
        LB_der = new javax.swing.JLabel();
        CMB_der = new javax.swing.JComboBox();
        superfPanel = new javax.swing.JPanel();
        LB_supAdm = new javax.swing.JLabel();
        LB_supOl = new javax.swing.JLabel();
        TF_supAdm = new javax.swing.JTextField();
        TF_supOl = new javax.swing.JTextField();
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
        supSubPanel = new javax.swing.JPanel();
        LB_supAgrSub = new javax.swing.JLabel();
        LB_supOlSub = new javax.swing.JLabel();
        LB_supAdmSub = new javax.swing.JLabel();
        TF_supAdmSub = new javax.swing.JTextField();
        TF_supOlSub = new javax.swing.JTextField();
        TF_supAgrSub = new javax.swing.JTextField();
        adicDataPanel = new javax.swing.JPanel();
        LB_ancho = new javax.swing.JLabel();
        TF_ancho = new javax.swing.JTextField();
        forestPanel = new javax.swing.JPanel();
        expPanel = new javax.swing.JPanel();
        LB_exp = new javax.swing.JLabel();
        TF_exp = new javax.swing.JTextField();
        LB_titularidad = new javax.swing.JLabel();
        CMB_titularidad = new javax.swing.JComboBox();
        LB_prioriz = new javax.swing.JLabel();
        TF_prioriz = new javax.swing.JTextField();
        CMB_tipoForP = new javax.swing.JComboBox();
        LB_tipoForP = new javax.swing.JLabel();
        CHK_subrog = new javax.swing.JCheckBox();
        LB_supSol = new javax.swing.JLabel();
        TF_supSol = new javax.swing.JTextField();
        actPanel = new javax.swing.JPanel();
        LB_act = new javax.swing.JLabel();
        CMB_act = new javax.swing.JComboBox();
        actScroll = new javax.swing.JScrollPane();
        actTable = new javax.swing.JTable();
        addActButton = new javax.swing.JButton();
        removeActButton = new javax.swing.JButton();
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

        // ini later replaces this with DO_NOTHING_ON_CLOSE.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Datos del recinto");

        recPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Recinto actual"));

        refPanel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

        LB_recinto.setFont(new java.awt.Font("Dialog", 1, 14));
        LB_recinto.setText("Recinto:");

        LB_ref.setFont(new java.awt.Font("Dialog", 1, 14));
        LB_ref.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        LB_ref.setText("14 / 108 / 343 / 212 / 44");

        org.jdesktop.layout.GroupLayout refPanelLayout = new org.jdesktop.layout.GroupLayout(refPanel);
        refPanel.setLayout(refPanelLayout);
        refPanelLayout.setHorizontalGroup(
            refPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(refPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(LB_recinto, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 64, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(LB_ref, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 157, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        refPanelLayout.setVerticalGroup(
            refPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(refPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(refPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(LB_recinto)
                    .add(LB_ref))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        org.jdesktop.layout.GroupLayout recPanelLayout = new org.jdesktop.layout.GroupLayout(recPanel);
        recPanel.setLayout(recPanelLayout);
        recPanelLayout.setHorizontalGroup(
            recPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(recPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(refPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        recPanelLayout.setVerticalGroup(
            recPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(recPanelLayout.createSequentialGroup()
                .add(refPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(27, Short.MAX_VALUE))
        );

        recDataPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos de interés"));

        LB_area.setText("Área:");

        // Area, perimeter and SIGPAC use are display-only. loadRecData writes them.
        TF_area.setEditable(false);

        LB_perim.setText("Perímetro:");

        TF_perim.setEditable(false);

        LB_usoSP.setText("Uso SigPac:");

        TF_usoSP.setEditable(false);

        org.jdesktop.layout.GroupLayout recDataPanelLayout = new org.jdesktop.layout.GroupLayout(recDataPanel);
        recDataPanel.setLayout(recDataPanelLayout);
        recDataPanelLayout.setHorizontalGroup(
            recDataPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(recDataPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(recDataPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(LB_usoSP)
                    .add(LB_perim)
                    .add(LB_area))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(recDataPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, recDataPanelLayout.createSequentialGroup()
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(TF_area, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, TF_perim, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
                    .add(TF_usoSP, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE))
                .addContainerGap())
        );
        recDataPanelLayout.setVerticalGroup(
            recDataPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(recDataPanelLayout.createSequentialGroup()
                .add(recDataPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(LB_area)
                    .add(TF_area, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(recDataPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(LB_perim)
                    .add(TF_perim, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(recDataPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(LB_usoSP)
                    .add(TF_usoSP, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                )
        );

        cancelButton.setText("Cancelar");

        acceptButton.setText("Aceptar");
        // This listener runs checkForestExists. setController adds the controller as a second
        // listener on the same button.
        acceptButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                acceptButtonActionPerformed(evt);
            }
        });

        cultPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Características agronómicas"));

        LB_cult.setText("Cultivo:");

        LB_var.setText("Variedad:");

        LB_regadio.setText("Secano/Regadío:");

        // Each change of irrigation choice sets whether the irrigation type combo is enabled.
        CMB_regadio.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                CMB_regadioItemStateChanged(evt);
            }
        });

        // The crop listener starts the chain that reloads varieties, aids and editability.
        CMB_cult.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                CMB_cultItemStateChanged(evt);
            }
        });

        // The variety listener reloads the aid list and refilters the species.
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
        cultPanelLayout.setHorizontalGroup(
            cultPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(cultPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(LB_cult)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(CMB_cult, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 182, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(LB_var)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(CMB_var, 0, 155, Short.MAX_VALUE)
                .addContainerGap())
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE)
            .add(cultPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(cultPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(LB_regadio)
                    .add(LB_tipoReg))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cultPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(CMB_regadio, 0, 80, Short.MAX_VALUE)
                    .add(CMB_tipoReg, 0, 80, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 61, Short.MAX_VALUE)
                .add(cultPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(LB_rendimiento)
                    .add(LB_aprovechamiento))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cultPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(TF_aprovechamiento)
                    .add(TF_rendimiento, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 89, Short.MAX_VALUE))
                .addContainerGap())
            .add(jSeparator4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE)
            .add(cultPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(CHK_plastico)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 156, Short.MAX_VALUE)
                .add(CHK_pastos)
                .add(14, 14, 14))
        );
        cultPanelLayout.setVerticalGroup(
            cultPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(cultPanelLayout.createSequentialGroup()
                .add(cultPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(LB_cult)
                    .add(CMB_cult, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(LB_var)
                    .add(CMB_var, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cultPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(cultPanelLayout.createSequentialGroup()
                        .add(cultPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(LB_regadio)
                            .add(CMB_regadio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(cultPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(LB_tipoReg)
                            .add(CMB_tipoReg, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(cultPanelLayout.createSequentialGroup()
                        .add(cultPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(LB_rendimiento)
                            .add(TF_rendimiento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(cultPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(LB_aprovechamiento)
                            .add(TF_aprovechamiento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cultPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(CHK_plastico)
                    .add(CHK_pastos))
                .addContainerGap())
        );

        solAyudasPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Solicitud ayuda"));

        LB_solAyudas.setText("Solicita ayudas del Sistema Integrado:");

        // Aid compatibility is checked when the combo loses focus, not on each selection, so a
        // choice is checked only once focus moves elsewhere.
        CMB_solAyudas.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                CMB_solAyudasFocusLost(evt);
            }
        });

        CHK_noAlimentario.setText("Destino no alimentario");

        solTypeInfoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/es/obnenia/framework/ico/Info.gif"))); // NOI18N
        solTypeInfoButton.setToolTipText("Información sobre particularidades internas");
        solTypeInfoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                solTypeInfoButtonActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout solAyudasPanelLayout = new org.jdesktop.layout.GroupLayout(solAyudasPanel);
        solAyudasPanel.setLayout(solAyudasPanelLayout);
        solAyudasPanelLayout.setHorizontalGroup(
            solAyudasPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(solAyudasPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(LB_solAyudas)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(CMB_solAyudas, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 75, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 8, Short.MAX_VALUE)
                .add(solTypeInfoButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 31, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(CHK_noAlimentario)
                .addContainerGap())
        );
        solAyudasPanelLayout.setVerticalGroup(
            solAyudasPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(solAyudasPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(LB_solAyudas)
                .add(CMB_solAyudas, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(CHK_noAlimentario))
            .add(solTypeInfoButton)
        );

        observationsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Observaciones"));

        CHK_aparceria.setText("Declara Aparcería (0 - 100%):");
        // Ticking or clearing the box enables or disables the percentage field.
        CHK_aparceria.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                CHK_aparceriaItemStateChanged(evt);
            }
        });

        CHK_alegacion.setText("Presenta alegación al SIGPAC");

        CHK_partInt.setText("Declara particularidad interna:");
        // Ticking or clearing the box enables or disables the particularity combo.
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
        observationsPanelLayout.setHorizontalGroup(
            observationsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(observationsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(observationsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(observationsPanelLayout.createSequentialGroup()
                        .add(CHK_partInt)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(CMB_partInt, 0, 97, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(partInfoButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 31, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(CHK_alegacion)
                    .add(observationsPanelLayout.createSequentialGroup()
                        .add(CHK_aparceria)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(TF_aparceria, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 134, Short.MAX_VALUE)))
                .addContainerGap())
        );
        observationsPanelLayout.setVerticalGroup(
            observationsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(observationsPanelLayout.createSequentialGroup()
                .add(CHK_alegacion)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(observationsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(CHK_aparceria)
                    .add(TF_aparceria, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(observationsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(observationsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(CHK_partInt)
                        .add(CMB_partInt, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(partInfoButton))
                )
        );

        finalizadoPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Finalizado"));

        CHK_finalizado.setText("Recinto finalizado");

        org.jdesktop.layout.GroupLayout finalizadoPanelLayout = new org.jdesktop.layout.GroupLayout(finalizadoPanel);
        finalizadoPanel.setLayout(finalizadoPanelLayout);
        finalizadoPanelLayout.setHorizontalGroup(
            finalizadoPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(finalizadoPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(CHK_finalizado)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        finalizadoPanelLayout.setVerticalGroup(
            finalizadoPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(finalizadoPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(CHK_finalizado)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        derPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Derecho que justifica"));

        LB_der.setText(" Tipo de derecho:");

        org.jdesktop.layout.GroupLayout derPanelLayout = new org.jdesktop.layout.GroupLayout(derPanel);
        derPanel.setLayout(derPanelLayout);
        derPanelLayout.setHorizontalGroup(
            derPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(derPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(LB_der)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(CMB_der, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 47, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        derPanelLayout.setVerticalGroup(
            derPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(derPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(derPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(CMB_der, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(LB_der))
                .addContainerGap(26, Short.MAX_VALUE))
        );

        superfPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Superficies"));

        LB_supAdm.setText("Superficie admisible:");

        LB_supOl.setText("Superficie oleícola:");

        org.jdesktop.layout.GroupLayout superfPanelLayout = new org.jdesktop.layout.GroupLayout(superfPanel);
        superfPanel.setLayout(superfPanelLayout);
        superfPanelLayout.setHorizontalGroup(
            superfPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(superfPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(superfPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(LB_supAdm)
                    .add(LB_supOl))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(superfPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(TF_supOl, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE)
                    .add(TF_supAdm, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE))
                .addContainerGap())
        );
        superfPanelLayout.setVerticalGroup(
            superfPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(superfPanelLayout.createSequentialGroup()
                .add(superfPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(LB_supAdm)
                    .add(TF_supAdm, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(superfPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(LB_supOl)
                    .add(TF_supOl, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        org.jdesktop.layout.GroupLayout RecCharsPanelLayout = new org.jdesktop.layout.GroupLayout(RecCharsPanel);
        RecCharsPanel.setLayout(RecCharsPanelLayout);
        RecCharsPanelLayout.setHorizontalGroup(
            RecCharsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(RecCharsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(RecCharsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(solAyudasPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(cultPanel, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(RecCharsPanelLayout.createSequentialGroup()
                        .add(derPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(superfPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, RecCharsPanelLayout.createSequentialGroup()
                        .add(observationsPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(finalizadoPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        RecCharsPanelLayout.setVerticalGroup(
            RecCharsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(RecCharsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(cultPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(solAyudasPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(RecCharsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(derPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(superfPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(RecCharsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(finalizadoPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(observationsPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(59, Short.MAX_VALUE))
        );

        tabbedPane.addTab("Características del Recinto", RecCharsPanel);

        ayudasAgroambPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Ayudas agroambientales solicitadas"));

        LB_codAyuda1.setText("Código de ayuda:");

        LB_codAyuda2.setText("Código de ayuda:");

        LB_codAyuda3.setText("Código de ayuda:");

        // Each of the three code combos has its own listener because any one of them can hold the
        // code that enables the sowing combos.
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
        rd2078PanelLayout.setHorizontalGroup(
            rd2078PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(rd2078PanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(LB_rd2078)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(CMB_rd2078, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 61, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(agro2078InfoButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 33, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(LB_year2078)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(TF_year2078, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE)
                .addContainerGap())
        );
        rd2078PanelLayout.setVerticalGroup(
            rd2078PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(rd2078PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(LB_rd2078)
                .add(CMB_rd2078, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(TF_year2078, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(LB_year2078))
            .add(agro2078InfoButton)
        );

        LB_cifOrig.setText("NIF/CIF original del compromiso:");

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos adicionales para ayudas 3 y 4"));

        LB_siembra.setText("Siembra/Pastos:");

        LB_cultMed.setText("Cultivo ayuda:");

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(LB_siembra)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(CMB_siembra, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 54, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(LB_cultMed)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(CMB_cultMed, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 170, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(42, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(LB_siembra)
                .add(CMB_siembra, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(LB_cultMed)
                .add(CMB_cultMed, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        agroambInfoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/es/obnenia/framework/ico/Info.gif"))); // NOI18N
        agroambInfoButton.setToolTipText("Información sobre medidas agroambientales");
        agroambInfoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                agroambInfoButtonActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout ayudasAgroambPanelLayout = new org.jdesktop.layout.GroupLayout(ayudasAgroambPanel);
        ayudasAgroambPanel.setLayout(ayudasAgroambPanelLayout);
        ayudasAgroambPanelLayout.setHorizontalGroup(
            ayudasAgroambPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(ayudasAgroambPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(ayudasAgroambPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(ayudasAgroambPanelLayout.createSequentialGroup()
                        .add(LB_codAyuda3)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(CMB_codAyuda3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(LB_year3)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(TF_year3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 66, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(ayudasAgroambPanelLayout.createSequentialGroup()
                        .add(LB_codAyuda1)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(CMB_codAyuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 68, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(LB_year1)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(TF_year1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 67, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(ayudasAgroambPanelLayout.createSequentialGroup()
                        .add(LB_codAyuda2)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(CMB_codAyuda2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 69, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(LB_year2)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(TF_year2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 67, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(ayudasAgroambPanelLayout.createSequentialGroup()
                        .add(LB_cifOrig)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(TF_cifOrig, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 145, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 109, Short.MAX_VALUE)
                        .add(agroambInfoButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 33, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
            .add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE)
            .add(jSeparator2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE)
            .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE)
            .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(rd2078Panel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        ayudasAgroambPanelLayout.linkSize(new java.awt.Component[] {CMB_codAyuda1, CMB_codAyuda2, CMB_codAyuda3}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        ayudasAgroambPanelLayout.linkSize(new java.awt.Component[] {TF_year1, TF_year2, TF_year3}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        ayudasAgroambPanelLayout.setVerticalGroup(
            ayudasAgroambPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(ayudasAgroambPanelLayout.createSequentialGroup()
                .add(ayudasAgroambPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(LB_codAyuda1)
                    .add(CMB_codAyuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(LB_year1)
                    .add(TF_year1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(8, 8, 8)
                .add(ayudasAgroambPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(LB_codAyuda2)
                    .add(CMB_codAyuda2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(LB_year2)
                    .add(TF_year2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(ayudasAgroambPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(LB_codAyuda3)
                    .add(CMB_codAyuda3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(LB_year3)
                    .add(TF_year3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(ayudasAgroambPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(ayudasAgroambPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(LB_cifOrig)
                        .add(TF_cifOrig, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(agroambInfoButton))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rd2078Panel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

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
        complPanelLayout.setHorizontalGroup(
            complPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(complPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(complPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(LB_c1)
                    .add(TF_c1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 58, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(complPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(TF_c2)
                    .add(LB_c2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(complPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(TF_c3)
                    .add(LB_c3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(complPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(TF_c4)
                    .add(LB_c4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(complPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(TF_c5)
                    .add(LB_c5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(complPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(TF_c6)
                    .add(LB_c6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(18, Short.MAX_VALUE))
        );

        complPanelLayout.linkSize(new java.awt.Component[] {TF_c1, TF_c2, TF_c3, TF_c4, TF_c5, TF_c6}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        complPanelLayout.linkSize(new java.awt.Component[] {jSeparator10, jSeparator6, jSeparator7, jSeparator8, jSeparator9}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        complPanelLayout.setVerticalGroup(
            complPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(complPanelLayout.createSequentialGroup()
                .add(LB_c1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(TF_c1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .add(complPanelLayout.createSequentialGroup()
                .add(complPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(LB_c6)
                    .add(LB_c2)
                    .add(LB_c3)
                    .add(LB_c4)
                    .add(LB_c5))
                .add(complPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(complPanelLayout.createSequentialGroup()
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(complPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(TF_c3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(TF_c4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(TF_c5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(TF_c6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(complPanelLayout.createSequentialGroup()
                        .add(6, 6, 6)
                        .add(TF_c2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
            .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 54, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(jSeparator7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 54, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(jSeparator8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 54, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(jSeparator9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 54, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(jSeparator10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 54, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        );

        supSubPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Superficies subrogadas"));

        LB_supAgrSub.setText("Superficie agrícola subrogada:");

        LB_supOlSub.setText("Superficie oleícola subrogada:");

        LB_supAdmSub.setText("Superficie admisible subrogada:");

        org.jdesktop.layout.GroupLayout supSubPanelLayout = new org.jdesktop.layout.GroupLayout(supSubPanel);
        supSubPanel.setLayout(supSubPanelLayout);
        supSubPanelLayout.setHorizontalGroup(
            supSubPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(supSubPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(supSubPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(LB_supAgrSub)
                    .add(LB_supAdmSub)
                    .add(LB_supOlSub))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(supSubPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(TF_supAdmSub, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 101, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(TF_supOlSub, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 101, Short.MAX_VALUE)
                    .add(TF_supAgrSub, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 101, Short.MAX_VALUE))
                )
        );
        supSubPanelLayout.setVerticalGroup(
            supSubPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(supSubPanelLayout.createSequentialGroup()
                .add(supSubPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(LB_supAgrSub)
                    .add(TF_supAgrSub, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(supSubPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(TF_supOlSub, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(LB_supOlSub))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(supSubPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(LB_supAdmSub)
                    .add(TF_supAdmSub, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                )
        );

        adicDataPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos adicionales agroamb."));

        LB_ancho.setText("Anchura rec. [SM7]:");

        org.jdesktop.layout.GroupLayout adicDataPanelLayout = new org.jdesktop.layout.GroupLayout(adicDataPanel);
        adicDataPanel.setLayout(adicDataPanelLayout);
        adicDataPanelLayout.setHorizontalGroup(
            adicDataPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(adicDataPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(LB_ancho)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(TF_ancho, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 57, Short.MAX_VALUE)
                .addContainerGap())
        );
        adicDataPanelLayout.setVerticalGroup(
            adicDataPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(adicDataPanelLayout.createSequentialGroup()
                .add(adicDataPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(LB_ancho)
                    .add(TF_ancho, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(52, Short.MAX_VALUE))
        );

        org.jdesktop.layout.GroupLayout agroambPanelLayout = new org.jdesktop.layout.GroupLayout(agroambPanel);
        agroambPanel.setLayout(agroambPanelLayout);
        agroambPanelLayout.setHorizontalGroup(
            agroambPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(agroambPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(agroambPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(ayudasAgroambPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, agroambPanelLayout.createSequentialGroup()
                        .add(adicDataPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(supSubPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(complPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        agroambPanelLayout.setVerticalGroup(
            agroambPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(agroambPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(ayudasAgroambPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(agroambPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(adicDataPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(supSubPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(complPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(8, 8, 8))
        );

        tabbedPane.addTab("Ayudas Agroambientales", agroambPanel);

        expPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Expediente forestación"));

        LB_exp.setText("Nº Expediente de Forestación:");

        LB_titularidad.setText("Titularidad:");

        LB_prioriz.setText("Nº de Priorización:");

        // A change of forestation type refilters the species combo.
        CMB_tipoForP.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                CMB_tipoForPItemStateChanged(evt);
            }
        });

        LB_tipoForP.setText("Tipo forestación (ayuda P):");

        CHK_subrog.setText("Presenta subrogación");
        CHK_subrog.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);

        LB_supSol.setText("Superficie solicitada:");

        // Checks the requested surface against the parcel area when the field loses focus.
        TF_supSol.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                TF_supSolFocusLost(evt);
            }
        });

        org.jdesktop.layout.GroupLayout expPanelLayout = new org.jdesktop.layout.GroupLayout(expPanel);
        expPanel.setLayout(expPanelLayout);
        expPanelLayout.setHorizontalGroup(
            expPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, expPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(expPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(expPanelLayout.createSequentialGroup()
                        .add(LB_supSol)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 219, Short.MAX_VALUE)
                        .add(CHK_subrog))
                    .add(expPanelLayout.createSequentialGroup()
                        .add(expPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(expPanelLayout.createSequentialGroup()
                                .add(LB_exp)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(TF_exp, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE))
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, expPanelLayout.createSequentialGroup()
                                .add(LB_tipoForP, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 142, Short.MAX_VALUE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(expPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                    .add(TF_supSol)
                                    .add(CMB_tipoForP, 0, 123, Short.MAX_VALUE))))
                        .add(18, 18, 18)
                        .add(expPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, expPanelLayout.createSequentialGroup()
                                .add(LB_titularidad)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(CMB_titularidad, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, expPanelLayout.createSequentialGroup()
                                .add(LB_prioriz, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 93, Short.MAX_VALUE)
                                .add(12, 12, 12)
                                .add(TF_prioriz, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 48, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap())
        );
        expPanelLayout.setVerticalGroup(
            expPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(expPanelLayout.createSequentialGroup()
                .add(expPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(LB_exp)
                    .add(CMB_titularidad, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(LB_titularidad)
                    .add(TF_exp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(expPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(LB_tipoForP)
                    .add(CMB_tipoForP, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(TF_prioriz, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(LB_prioriz))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 6, Short.MAX_VALUE)
                .add(expPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, expPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(CHK_subrog)
                        .add(LB_supSol))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, TF_supSol, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                )
        );

        actPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Actuaciones"));

        LB_act.setText("Cód. Actuación:");

        // A generated four-column model with empty rows. loadRecData replaces it with a
        // ForestActListTableModel, which getForestActs and the action handlers cast to.
        actTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        actScroll.setViewportView(actTable);

        addActButton.setText("Agregar");
        // Tries to add the action chosen in CMB_act after the compatibility checks.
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
        actPanelLayout.setHorizontalGroup(
            actPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(actPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(actPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, actPanelLayout.createSequentialGroup()
                        .add(actScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 369, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(actPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                            .add(removeActButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(addActButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .add(actPanelLayout.createSequentialGroup()
                        .add(LB_act)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(CMB_act, 0, 365, Short.MAX_VALUE)))
                .addContainerGap())
        );
        actPanelLayout.setVerticalGroup(
            actPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(actPanelLayout.createSequentialGroup()
                .add(actPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(LB_act)
                    .add(CMB_act, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(actPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(actPanelLayout.createSequentialGroup()
                        .add(addActButton)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(removeActButton))
                    .add(actScroll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 87, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        especiePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Especies forestales"));

        LB_codEspecie.setText("Cód. Especie:");

        LB_partic.setText("Participación (%):");

        LB_densidad.setText("Densidad (pies/ha):");

        LB_siempla.setText("Siembra/Plantación (para todas las especies):");

        addEspecieButton.setText("Agregar");
        // Tries to add a species declaration after the data, limit and compatibility checks.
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

        // Same as the actions table: loadRecData installs a ForestSpeciesListTableModel in place
        // of this generated model.
        especiesTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        especiesScroll.setViewportView(especiesTable);

        org.jdesktop.layout.GroupLayout especiePanelLayout = new org.jdesktop.layout.GroupLayout(especiePanel);
        especiePanel.setLayout(especiePanelLayout);
        especiePanelLayout.setHorizontalGroup(
            especiePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(especiePanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(especiePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(especiesScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 446, Short.MAX_VALUE)
                    .add(especiePanelLayout.createSequentialGroup()
                        .add(especiePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(LB_codEspecie)
                            .add(LB_partic, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 93, Short.MAX_VALUE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(especiePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(especiePanelLayout.createSequentialGroup()
                                .add(TF_partic, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 73, Short.MAX_VALUE)
                                .add(18, 18, 18)
                                .add(LB_densidad, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(TF_densidad, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 52, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(1, CMB_codEspecie, 0, 242, Short.MAX_VALUE))
                        .add(18, 18, 18)
                        .add(jSeparator11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 12, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(especiePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                            .add(removeEspecieButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(addEspecieButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, especiePanelLayout.createSequentialGroup()
                        .add(129, 129, 129)
                        .add(LB_siempla)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(CMB_siempla, 0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        especiePanelLayout.setVerticalGroup(
            especiePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(especiePanelLayout.createSequentialGroup()
                .add(especiePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(especiePanelLayout.createSequentialGroup()
                        .add(especiePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(LB_codEspecie)
                            .add(addEspecieButton)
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
                .add(especiesScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 89, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(especiePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(CMB_siempla, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(LB_siempla, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                )
        );

        org.jdesktop.layout.GroupLayout forestPanelLayout = new org.jdesktop.layout.GroupLayout(forestPanel);
        forestPanel.setLayout(forestPanelLayout);
        forestPanelLayout.setHorizontalGroup(
            forestPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(forestPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(forestPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, expPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(especiePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, actPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        forestPanelLayout.setVerticalGroup(
            forestPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, forestPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(expPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 9, Short.MAX_VALUE)
                .add(especiePanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(actPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(14, 14, 14))
        );

        tabbedPane.addTab("Ayudas Forestación", forestPanel);

        conteoFsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Conteo de árboles de frutos de cáscara"));

        LB_almendros.setText("Nº de almendros:");

        LB_pistachos.setText("Nº de pistachos:");

        LB_algarrobos.setText("Nº de algarrobos:");

        LB_avellanos.setText("Nº de avellanos:");

        LB_nogales.setText("Nº de nogales:");

        org.jdesktop.layout.GroupLayout conteoFsPanelLayout = new org.jdesktop.layout.GroupLayout(conteoFsPanel);
        conteoFsPanel.setLayout(conteoFsPanelLayout);
        conteoFsPanelLayout.setHorizontalGroup(
            conteoFsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(conteoFsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(conteoFsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(LB_almendros)
                    .add(LB_pistachos)
                    .add(LB_algarrobos)
                    .add(LB_avellanos)
                    .add(LB_nogales))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(conteoFsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(TF_nogales, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 93, Short.MAX_VALUE)
                    .add(TF_avellanos, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 93, Short.MAX_VALUE)
                    .add(TF_algarrobos, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 93, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(TF_pistachos, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 93, Short.MAX_VALUE)
                    .add(TF_almendros, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 93, Short.MAX_VALUE))
                .addContainerGap(274, Short.MAX_VALUE))
        );
        conteoFsPanelLayout.setVerticalGroup(
            conteoFsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(conteoFsPanelLayout.createSequentialGroup()
                .add(conteoFsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(LB_almendros)
                    .add(TF_almendros, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(conteoFsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(LB_pistachos)
                    .add(TF_pistachos, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(conteoFsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(LB_algarrobos)
                    .add(TF_algarrobos, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(conteoFsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(LB_avellanos)
                    .add(TF_avellanos, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(conteoFsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(LB_nogales)
                    .add(TF_nogales, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        org.jdesktop.layout.GroupLayout fCascaraPanelLayout = new org.jdesktop.layout.GroupLayout(fCascaraPanel);
        fCascaraPanel.setLayout(fCascaraPanelLayout);
        fCascaraPanelLayout.setHorizontalGroup(
            fCascaraPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(fCascaraPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(conteoFsPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        fCascaraPanelLayout.setVerticalGroup(
            fCascaraPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(fCascaraPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(conteoFsPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(326, Short.MAX_VALUE))
        );

        tabbedPane.addTab("Frutos de cáscara", fCascaraPanel);

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(tabbedPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 507, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(recPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(recDataPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(acceptButton)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(cancelButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(recDataPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(recPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(tabbedPane, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 530, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(cancelButton)
                    .add(acceptButton))
                .addContainerGap())
        );

        tabbedPane.getAccessibleContext().setAccessibleName("Características del Recinto");

        // Sizes the dialog to the layouts' preferred sizes; ini centres it afterwards.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs for each item event of CMB_cult, including those fired while the combos are filled and
     * when loadRecData selects a crop. Refilling CMB_var fires CMB_varItemStateChanged in turn.
     * The explicit loadComboSolAyudas then rebuilds the aid list for the variety selected at the
     * end, and enableControlCheck updates editability for the new crop.
     */
    private void CMB_cultItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_CMB_cultItemStateChanged
        Crop selectedCrop = (Crop)CMB_cult.getSelectedItem();
        loadComboVars(CMB_var, selectedCrop);
        loadComboSolAyudas(CMB_solAyudas);
        enableControlCheck();
    }//GEN-LAST:event_CMB_cultItemStateChanged

    private void CHK_partIntItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_CHK_partIntItemStateChanged
        // The combo is usable only while the box is ticked. getPartInt also ignores it when the
        // box is clear.
        CMB_partInt.setEnabled(CHK_partInt.isSelected());
    }//GEN-LAST:event_CHK_partIntItemStateChanged

    /**
     * Runs when the aid combo loses focus. An aid the selected variety does not admit triggers a
     * warning listing the admitted aids. A P aid refilters the species, and the method always ends
     * with enableControlCheck.
     */
    private void CMB_solAyudasFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_CMB_solAyudasFocusLost
        if (!checkCompatibility()) {
            // checkCompatibility returned false, which needs a selected aid, so CMB_var holds a
            // variety here.
            String compatibilities = arrayToString(((Variety)CMB_var.getSelectedItem()).getHelpCompatibilities());
            JOptionPane.showMessageDialog(this, "ATENCION: La ayuda solicitada no es compatible con el cultivo.\n"+
                        "Por favor, compruebe las ayudas compatibles e intentelo de nuevo.\n\n"
                        + "Ayudas compatibles con el cultivo:\n" + compatibilities,
                        "Incompatibilidad detectada", JOptionPane.WARNING_MESSAGE);
            // Index 0 is the first code of the sorted list, since this combo has no blank entry.
            CMB_solAyudas.setSelectedIndex(0);
        }

        // A P aid switches the species filter to the forestation type, so the species combo is
        // refiltered.
        if (getSolAyudas().lastIndexOf("P") != -1) {
            loadComboEspecies(CMB_codEspecie);
        }

        // Runs in both branches, so the controls that depend on the P aid follow the final aid
        // code.
        enableControlCheck();
    }//GEN-LAST:event_CMB_solAyudasFocusLost

    private void CMB_regadioItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_CMB_regadioItemStateChanged
        // Only "R" enables the irrigation type. Switching to "S" or blank disables the combo but
        // keeps its selection, and getTipoRegadio still returns it.
        CMB_tipoReg.setEnabled(((String)CMB_regadio.getSelectedItem()).equalsIgnoreCase("R"));
    }//GEN-LAST:event_CMB_regadioItemStateChanged

    private void CHK_aparceriaItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_CHK_aparceriaItemStateChanged
        // Disabling the field does not clear it; getAparceria reads it only while the box is
        // ticked.
        TF_aparceria.setEnabled(CHK_aparceria.isSelected());
    }//GEN-LAST:event_CHK_aparceriaItemStateChanged

    private void CMB_codAyuda1ItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_CMB_codAyuda1ItemStateChanged
        // All three codes are tested for null because this runs while the combos are being filled
        // in the constructor, when the later ones have no selection yet. Any of the three holding
        // "03" or "04" enables both sowing combos.
        if (getAgroAmb1() != null && getAgroAmb2() != null && getAgroAmb3() != null) {
            enableSiembraCultivo(getAgroAmb1().equalsIgnoreCase("03") || getAgroAmb1().equalsIgnoreCase("04")
                    || getAgroAmb2().equalsIgnoreCase("03") || getAgroAmb2().equalsIgnoreCase("04")
                    || getAgroAmb3().equalsIgnoreCase("03") || getAgroAmb3().equalsIgnoreCase("04"));
        }
    }//GEN-LAST:event_CMB_codAyuda1ItemStateChanged

    private void CMB_codAyuda2ItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_CMB_codAyuda2ItemStateChanged
        // Same rule as for the first code, evaluated over all three combos.
        if (getAgroAmb1() != null && getAgroAmb2() != null && getAgroAmb3() != null) {
            enableSiembraCultivo(getAgroAmb1().equalsIgnoreCase("03") || getAgroAmb1().equalsIgnoreCase("04")
                    || getAgroAmb2().equalsIgnoreCase("03") || getAgroAmb2().equalsIgnoreCase("04")
                    || getAgroAmb3().equalsIgnoreCase("03") || getAgroAmb3().equalsIgnoreCase("04"));
        }
    }//GEN-LAST:event_CMB_codAyuda2ItemStateChanged

    private void CMB_codAyuda3ItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_CMB_codAyuda3ItemStateChanged
        // Same rule again, so clearing any one combo re-evaluates the other two.
        if (getAgroAmb1() != null && getAgroAmb2() != null && getAgroAmb3() != null) {
            enableSiembraCultivo(getAgroAmb1().equalsIgnoreCase("03") || getAgroAmb1().equalsIgnoreCase("04")
                    || getAgroAmb2().equalsIgnoreCase("03") || getAgroAmb2().equalsIgnoreCase("04")
                    || getAgroAmb3().equalsIgnoreCase("03") || getAgroAmb3().equalsIgnoreCase("04"));
        }
    }//GEN-LAST:event_CMB_codAyuda3ItemStateChanged

    private void partInfoButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_partInfoButtonActionPerformed
        // Opens the internal particularities help through the shared ViewFactory instance.
        ViewFactory.getInstance().getInfoDialog(InputController.PARTINT_HELP);
    }//GEN-LAST:event_partInfoButtonActionPerformed

    private void agroambInfoButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_agroambInfoButtonActionPerformed
        // Opens the agri-environmental measures help.
        ViewFactory.getInstance().getInfoDialog(InputController.AGROAMB_HELP);
    }//GEN-LAST:event_agroambInfoButtonActionPerformed

    private void agro2078InfoButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_agro2078InfoButtonActionPerformed
        // Opens the RD 2078 basic aid help.
        ViewFactory.getInstance().getInfoDialog(InputController.AGRO2078_HELP);
    }//GEN-LAST:event_agro2078InfoButtonActionPerformed

    private void CMB_varItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_CMB_varItemStateChanged
        // Both the aid list and, for a forest crop, the species list depend on the selected
        // variety.
        loadComboSolAyudas(CMB_solAyudas);
        loadComboEspecies(CMB_codEspecie);
    }//GEN-LAST:event_CMB_varItemStateChanged

    private void solTypeInfoButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_solTypeInfoButtonActionPerformed
        // This button's tooltip text is the same as the particularities button, but it opens the
        // SOLTYPE_HELP dialog.
        ViewFactory.getInstance().getInfoDialog(InputController.SOLTYPE_HELP);
    }//GEN-LAST:event_solTypeInfoButtonActionPerformed

    private void addActButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addActButtonActionPerformed

        // The blank entry at index 0 is a String, so it returns before anything casts it to
        // ForestAct.
        if (CMB_act.getSelectedIndex() == 0) {
            return;
        }
        // The action is added only when checkActsCompatibility passes. Otherwise the next branch
        // tells a conflict with existing actions apart from a type mismatch.
        if (CMB_act.getSelectedIndex() > 0 && checkActsCompatibility()) {
            // Si la actuacion es compatible con el tipo de forestación se agrega
            ((ForestActListTableModel)actTable.getModel()).addForestAct((ForestAct)CMB_act.getSelectedItem());
            // updateUI makes the table redraw with the row added to the model.
            actTable.updateUI();
            // Resets the combo to blank, ready for the next choice.
            CMB_act.setSelectedIndex(0);
        } else if (getIncompatibiliesWithCurrentActs((ForestAct) CMB_act.getSelectedItem()).size() > 0) {
            // Si la actuación no es compatible con las ya existentes informamos al usuario
            JOptionPane.showMessageDialog(this, "ATENCION: La actuación seleccionada no es compatible con alguna\n" +
                        "de las actuaciones asignadas. Elimine la actuación que está causando\n" +
                        "la incompatibilidad y vuelva a intentarlo.\n\n" +
                        "Tipos de actuaciones compatibles: " + ((ForestAct)CMB_act.getSelectedItem()).getActCompatibilities(),
                        "Incompatibilidad detectada", JOptionPane.WARNING_MESSAGE);
        } else {
            // También queda la posibilidad de que no sea compatible con el tipo
            // de forestación
            // Informamos al usuario
            JOptionPane.showMessageDialog(this, "ATENCION: La actuación seleccionada no es compatible con el tipo\n" +
                        "de forestación de la parcela agrícola. Compruebe que el tipo de\n" +
                        "forestación es el adecuado e inténtelo de nuevo.\n\n" +
                        "Tipos de forestación compatibles: " + ((ForestAct)CMB_act.getSelectedItem()).getCompatibilities(),
                        "Incompatibilidad detectada", JOptionPane.WARNING_MESSAGE);
        }
    }//GEN-LAST:event_addActButtonActionPerformed

    /**
     * Looks up the action at the selected row through the model and removes it, then redraws the
     * table.
     */
    private void removeActButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeActButtonActionPerformed
        ((ForestActListTableModel)actTable.getModel()).removeForestAct(((ForestActListTableModel)actTable.getModel()).getSelectedAct(actTable.getSelectedRow()));
        actTable.updateUI();
    }//GEN-LAST:event_removeActButtonActionPerformed

    /**
     * Requires a species, a participation and a density. Participation text becomes hundredths of
     * a percent. The value is then checked against 100% on its own, against 100% summed with the
     * table, against the species' minimum density, and against the four-species limit under decree
     * "F03". Only after every check passes is the declaration added.
     */
    private void addEspecieButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addEspecieButtonActionPerformed

        // Comprobamos que existen todos los datos
        if (CMB_codEspecie.getSelectedIndex() > 0
                && TF_partic.getText().length() > 0
                && TF_densidad.getText().length() > 0) {

            // Comprobamos que la especie y el tipo de forestación son compatibles
            if (checkSpeciesCompatibility()) {
                // Declared outside the try block so the checks after the parse can use the values.
                ForestSpecies spec = null;
                int participation = 0;
                int density = 0;
                // Parsing through Float.toString gives the shortest decimal text for the float,
                // such as "12.3", rather than the binary expansion that new BigDecimal(float)
                // would produce. Moving the point two places then works on the typed digits.
                try {
                    // Leemos los datos de la especie
                    spec = (ForestSpecies)CMB_codEspecie.getSelectedItem();
                    // "12.5" becomes 1250. intValue truncates toward zero, so any digits beyond
                    // the second decimal are dropped.
                    participation = new BigDecimal(Float.toString(Float.parseFloat(TF_partic.getText()))).movePointRight(2).intValue();
                    // The density must be an integer, so "1100.5" throws and ends in the catch
                    // below.
                    density = Integer.parseInt(TF_densidad.getText());
                } catch (Exception ex) {
                    // Any parse failure lands here, including a comma decimal such as "12,5".
                    JOptionPane.showMessageDialog(this, "El formato de los campos no es correcto. Por favor, verifique que en la\n" +
                            "participación el separador de decimales es el punto (.) y  que la densidad\n" +
                            "es un dato de tipo entero\n", "Error en datos de entrada", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // La participación no puede ser mayor que el 100%
                if (participation / 100 > 100) {
                    // Integer division: 10100 / 100 = 101 is rejected. A value of 10050 passes
                    // here as 100, but the sum check below works in floating point and sees 100.5.
                    JOptionPane.showMessageDialog(this, "La participación no puede ser mayor que 100%.\nModifique el dato e inténtelo de nuevo.\n", "Error en datos de entrada", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // Sumamos las participaciones de todas las especies, también la que estamos introduciendo
                if ((getAccumulatedParticipation() + participation)/100f > 100) {
                    // The sum is divided in floating point so fractions count. Existing 9000 plus
                    // a new 1050 gives 100.5 and is rejected, while a total of exactly 10000
                    // passes.
                    JOptionPane.showMessageDialog(this, "La suma de las participaciones de todas las especies\nno puede ser mayor que el 100%. Por favor, modifique\nel dato e inténtelo de nuevo.\n", "Error en datos de entrada", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // Filtro de densidad: en el caso de que exista densidad mínima, la densidad
                // introducida no puede ser menor
                if (spec.getMinDensity() > 0 && getIntValue(TF_densidad) < spec.getMinDensity()) {
                    // A minimum density of 0 means no minimum. The field is read again through
                    // getIntValue, which gives the same integer as the parse above.
                    JOptionPane.showMessageDialog(this, "ATENCION: La densidad mínima establecida para esta especie\n"+
                            "en este reglamento es de " + spec.getMinDensity() + " pies/ha. Debe\n"+
                            "especificar un valor de densidad igual o superior.",
                            "Densidad inferior a la permitida", JOptionPane.WARNING_MESSAGE);
                    return;
                }

                // En el caso de estar en el reglamento 3 (F03), no se pueden
                // superar las 4 especies por parcela agrícola
                if (((ForestSpecies)CMB_codEspecie.getItemAt(1)).getDecree().equalsIgnoreCase("F03")
                        && ((ForestSpeciesListTableModel)especiesTable.getModel()).getSpeciesList().size() >= 4) {
                    // A non-blank species is selected, so the combo holds at least two entries and
                    // getItemAt(1) exists. Every entry shares the decree derived from TF_exp, so
                    // reading it from the first species is enough. A fifth species is refused once
                    // four are in the table.
                    JOptionPane.showMessageDialog(this, "ATENCION: Se ha superado el número máximo de especies por parcela\n"+
                            "agrícola para este reglamento, que es de 4 especies. Debe eliminar\n"+
                            "una de las especies existentes para poder insertar otra nueva.",
                            "No se pueden insertar más especies", JOptionPane.WARNING_MESSAGE);
                    return;
                }

                // Todo Ok, podemos insertar la especie
                ((ForestSpeciesListTableModel)especiesTable.getModel()).addForestSpeciesDeclaration(
                        new ForestSpeciesDeclaration(spec, participation, density));
                // updateUI makes the table show the new row.
                especiesTable.updateUI();

            } else {

                // También queda la posibilidad de que no sea compatible con el tipo
                // de forestación
                // Informamos al usuario
                JOptionPane.showMessageDialog(this, "ATENCION: La especie seleccionada no es compatible con el tipo\n" +
                        "de forestación de la parcela agrícola. Compruebe que el cultivo\n" +
                        "seleccionado es FORESTACION (400) y que la variedad seleccionada\n" +
                        "(tipo de forestación) es la adecuada, o bien seleccione la ayuda P\n" +
                        "y el tipo de forestación adecuado e inténtelo de nuevo.\n\n" +
                        "Tipos de forestación compatibles: " + ((ForestSpecies)CMB_codEspecie.getSelectedItem()).getCompatibilities(),
                        "Incompatibilidad detectada", JOptionPane.WARNING_MESSAGE);
            }
        } else {
            // Reached when the species is blank or either text field is empty.
            JOptionPane.showMessageDialog(this, "Debe especificar todos los datos: especie forestal, participación,"
                    + "\ny la densidad expresada en pies/ha", "Faltan datos de entrada", JOptionPane.WARNING_MESSAGE);
        }
    }//GEN-LAST:event_addEspecieButtonActionPerformed

    /**
     * Removes the declaration at the selected row through the model's lookup.
     */
    private void removeEspecieButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeEspecieButtonActionPerformed
        ((ForestSpeciesListTableModel)especiesTable.getModel()).removeForestSpeciesDeclaration(
                ((ForestSpeciesListTableModel)especiesTable.getModel()).getSelectedSpecies(especiesTable.getSelectedRow()));
        // updateUI makes the table show the row removed.
        especiesTable.updateUI();
    }//GEN-LAST:event_removeEspecieButtonActionPerformed

    private void CMB_tipoForPItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_CMB_tipoForPItemStateChanged
        // The species filter for the P aid depends on the forestation type.
        loadComboEspecies(CMB_codEspecie);
    }//GEN-LAST:event_CMB_tipoForPItemStateChanged

    private void acceptButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_acceptButtonActionPerformed

        // The controller, registered on the same button by setController, is notified as well.
        checkForestExists();
    }//GEN-LAST:event_acceptButtonActionPerformed

    private void TF_supSolFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_TF_supSolFocusLost
        // An empty requested surface reads as 0 and is never above the area.
        int supSol = getIntValue(TF_supSol);
        // The area text has the form "<integer> A" from loadRecData. For "1234 A" the last "A" is
        // at index 5, so the substring up to index 4 is "1234", which drops the space before the
        // suffix.
        int supReal = Integer.parseInt(TF_area.getText().substring(0, TF_area.getText().lastIndexOf("A")-1));
        // Example: a request of 1500 against an area of 1234 triggers the warning, and the field
        // is set back to 1234.
        if (supSol > supReal) {
            JOptionPane.showMessageDialog(this, "ATENCION: No se puede especificar una superficie solicitada que\n"
                    + "          sea mayor que la superficie real del recinto.",
                    "Error en datos de entrada", JOptionPane.WARNING_MESSAGE);
            // The request is capped at the parcel area instead of being left over it.
            TF_supSol.setText(Integer.toString(supReal));
        }
    }//GEN-LAST:event_TF_supSolFocusLost

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox CHK_aparceria;
    private javax.swing.JCheckBox CHK_alegacion;
    private javax.swing.JCheckBox CHK_finalizado;
    private javax.swing.JCheckBox CHK_noAlimentario;
    private javax.swing.JCheckBox CHK_partInt;
    private javax.swing.JCheckBox CHK_pastos;
    private javax.swing.JCheckBox CHK_plastico;
    private javax.swing.JCheckBox CHK_subrog;
    /**
     * Holds a blank String at index 0, then ForestAct objects. It is enabled only with a P aid.
     */
    private javax.swing.JComboBox CMB_act;
    private javax.swing.JComboBox CMB_codAyuda1;
    private javax.swing.JComboBox CMB_codAyuda2;
    private javax.swing.JComboBox CMB_codAyuda3;
    /**
     * Holds a blank String at index 0, then the ForestSpecies objects that passed the current
     * decree and type filter.
     */
    private javax.swing.JComboBox CMB_codEspecie;
    /**
     * Holds Crop objects in the order of the crops array.
     */
    private javax.swing.JComboBox CMB_cult;
    /**
     * Holds Crop objects and is enabled only when an agri-environmental code "03" or "04" is
     * chosen.
     */
    private javax.swing.JComboBox CMB_cultMed;
    private javax.swing.JComboBox CMB_der;
    /**
     * Holds numeric strings after the blank, which getComboIntValue parses.
     */
    private javax.swing.JComboBox CMB_partInt;
    private javax.swing.JComboBox CMB_rd2078;
    private javax.swing.JComboBox CMB_regadio;
    private javax.swing.JComboBox CMB_siembra;
    private javax.swing.JComboBox CMB_siempla;
    /**
     * Holds the sorted aid codes of the selected variety, with no blank entry.
     */
    private javax.swing.JComboBox CMB_solAyudas;
    /**
     * Holds a blank String at index 0, then Variety objects from the last crop of CMB_cult.
     */
    private javax.swing.JComboBox CMB_tipoForP;
    private javax.swing.JComboBox CMB_tipoReg;
    private javax.swing.JComboBox CMB_titularidad;
    /**
     * Holds the Variety objects of the selected crop.
     */
    private javax.swing.JComboBox CMB_var;
    private javax.swing.JLabel LB_act;
    private javax.swing.JLabel LB_algarrobos;
    private javax.swing.JLabel LB_almendros;
    private javax.swing.JLabel LB_ancho;
    private javax.swing.JLabel LB_aprovechamiento;
    private javax.swing.JLabel LB_area;
    private javax.swing.JLabel LB_avellanos;
    private javax.swing.JLabel LB_c1;
    private javax.swing.JLabel LB_c2;
    private javax.swing.JLabel LB_c3;
    private javax.swing.JLabel LB_c4;
    private javax.swing.JLabel LB_c5;
    private javax.swing.JLabel LB_c6;
    private javax.swing.JLabel LB_cifOrig;
    private javax.swing.JLabel LB_codAyuda1;
    private javax.swing.JLabel LB_codAyuda2;
    private javax.swing.JLabel LB_codAyuda3;
    private javax.swing.JLabel LB_codEspecie;
    private javax.swing.JLabel LB_cult;
    private javax.swing.JLabel LB_cultMed;
    private javax.swing.JLabel LB_densidad;
    private javax.swing.JLabel LB_der;
    private javax.swing.JLabel LB_exp;
    private javax.swing.JLabel LB_nogales;
    private javax.swing.JLabel LB_partic;
    private javax.swing.JLabel LB_perim;
    private javax.swing.JLabel LB_pistachos;
    private javax.swing.JLabel LB_prioriz;
    private javax.swing.JLabel LB_rd2078;
    private javax.swing.JLabel LB_recinto;
    private javax.swing.JLabel LB_ref;
    private javax.swing.JLabel LB_regadio;
    private javax.swing.JLabel LB_rendimiento;
    private javax.swing.JLabel LB_siembra;
    private javax.swing.JLabel LB_siempla;
    private javax.swing.JLabel LB_solAyudas;
    private javax.swing.JLabel LB_supAdm;
    private javax.swing.JLabel LB_supAdmSub;
    private javax.swing.JLabel LB_supAgrSub;
    private javax.swing.JLabel LB_supOl;
    private javax.swing.JLabel LB_supOlSub;
    private javax.swing.JLabel LB_supSol;
    private javax.swing.JLabel LB_tipoForP;
    private javax.swing.JLabel LB_tipoReg;
    private javax.swing.JLabel LB_titularidad;
    private javax.swing.JLabel LB_usoSP;
    private javax.swing.JLabel LB_var;
    private javax.swing.JLabel LB_year1;
    private javax.swing.JLabel LB_year2;
    private javax.swing.JLabel LB_year2078;
    private javax.swing.JLabel LB_year3;
    private javax.swing.JPanel RecCharsPanel;
    private javax.swing.JTextField TF_algarrobos;
    private javax.swing.JTextField TF_almendros;
    private javax.swing.JTextField TF_ancho;
    private javax.swing.JTextField TF_aparceria;
    private javax.swing.JTextField TF_aprovechamiento;
    /**
     * Read-only. It shows "<area> A", which TF_supSolFocusLost parses back.
     */
    private javax.swing.JTextField TF_area;
    private javax.swing.JTextField TF_avellanos;
    private javax.swing.JTextField TF_c1;
    private javax.swing.JTextField TF_c2;
    private javax.swing.JTextField TF_c3;
    private javax.swing.JTextField TF_c4;
    private javax.swing.JTextField TF_c5;
    private javax.swing.JTextField TF_c6;
    private javax.swing.JTextField TF_cifOrig;
    /**
     * Fixed at "0" and disabled when the record has a forest file number.
     */
    private javax.swing.JTextField TF_densidad;
    /**
     * Holds the forest file number, from which ForestUtil.getDecree derives the decree.
     */
    private javax.swing.JTextField TF_exp;
    private javax.swing.JTextField TF_nogales;
    /**
     * Takes a percentage with a dot as decimal separator, converted to hundredths when a species
     * is added.
     */
    private javax.swing.JTextField TF_partic;
    private javax.swing.JTextField TF_perim;
    private javax.swing.JTextField TF_pistachos;
    private javax.swing.JTextField TF_prioriz;
    private javax.swing.JTextField TF_rendimiento;
    private javax.swing.JTextField TF_supAdm;
    private javax.swing.JTextField TF_supAdmSub;
    private javax.swing.JTextField TF_supAgrSub;
    private javax.swing.JTextField TF_supOl;
    private javax.swing.JTextField TF_supOlSub;
    /**
     * Editable only with a forest file number, and capped at the parcel area when it loses focus.
     */
    private javax.swing.JTextField TF_supSol;
    private javax.swing.JTextField TF_usoSP;
    private javax.swing.JTextField TF_year1;
    private javax.swing.JTextField TF_year2;
    private javax.swing.JTextField TF_year2078;
    private javax.swing.JTextField TF_year3;
    private javax.swing.JButton acceptButton;
    private javax.swing.JPanel actPanel;
    private javax.swing.JScrollPane actScroll;
    /**
     * Its model is a ForestActListTableModel once a record is loaded.
     */
    private javax.swing.JTable actTable;
    private javax.swing.JButton addActButton;
    private javax.swing.JButton addEspecieButton;
    private javax.swing.JPanel adicDataPanel;
    private javax.swing.JButton agro2078InfoButton;
    private javax.swing.JButton agroambInfoButton;
    private javax.swing.JPanel agroambPanel;
    private javax.swing.JPanel ayudasAgroambPanel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel complPanel;
    private javax.swing.JPanel conteoFsPanel;
    private javax.swing.JPanel cultPanel;
    private javax.swing.JPanel derPanel;
    private javax.swing.JPanel especiePanel;
    private javax.swing.JScrollPane especiesScroll;
    /**
     * Its model is a ForestSpeciesListTableModel once a record is loaded.
     */
    private javax.swing.JTable especiesTable;
    private javax.swing.JPanel expPanel;
    private javax.swing.JPanel fCascaraPanel;
    private javax.swing.JPanel finalizadoPanel;
    private javax.swing.JPanel forestPanel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator10;
    private javax.swing.JSeparator jSeparator11;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JSeparator jSeparator8;
    private javax.swing.JSeparator jSeparator9;
    private javax.swing.JPanel observationsPanel;
    private javax.swing.JButton partInfoButton;
    private javax.swing.JPanel rd2078Panel;
    private javax.swing.JPanel recDataPanel;
    private javax.swing.JPanel recPanel;
    private javax.swing.JPanel refPanel;
    private javax.swing.JButton removeActButton;
    private javax.swing.JButton removeEspecieButton;
    private javax.swing.JPanel solAyudasPanel;
    private javax.swing.JButton solTypeInfoButton;
    private javax.swing.JPanel supSubPanel;
    private javax.swing.JPanel superfPanel;
    private javax.swing.JTabbedPane tabbedPane;
    // End of variables declaration//GEN-END:variables
}
