package es.obnenia.framework.plugin.view;

import com.vividsolutions.jump.util.StringUtil;
import com.vividsolutions.jump.workbench.ui.ErrorDialog;

import es.obnenia.framework.plugin.controller.MarcaController;
import es.obnenia.framework.plugin.model.Crop;
import es.obnenia.framework.plugin.model.RecWrapper;
import es.obnenia.framework.plugin.model.Variety;
import es.obnenia.framework.util.CropUtil;

import java.awt.Component;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;

/**
 * Dialogo para estampar una marca sobre los recintos seleccionados.
 * Presenta una tabla con los recintos y una columna editable con la marca indicada por el tipo
 * de marca, que coincide con el nombre del atributo del recinto:
 *  - "CULTIVO": uso declarado (cultivo y variedad del fichero de cultivos)
 *  - "ESTADO": estado de la inspeccion (0 a 5)
 *  - "ALEGACION_S": alegaciones (S/N)
 *  - "FINALIZADO": recinto finalizado (S/N)
 *  - "PART_INT": particularidad interna (0, 911 a 916)
 *  - "Descuentos": descuentos (S/N)
 * Cada cambio en la tabla se escribe en el recinto mediante los metodos de RecWrapper. Los
 * botones y el cierre de la ventana se atienden en el MarcaController.
 */
public class MarcaDialog extends javax.swing.JDialog {

    /** Valores admitidos para el estado de la inspeccion */
    private static final Integer[] VALORES_ESTADO = {
        new Integer(0), new Integer(1), new Integer(2), new Integer(3), new Integer(4), new Integer(5)
    };

    /** Codigos de particularidades internas admitidos */
    private static final Integer[] VALORES_PART_INT = {
        new Integer(0), new Integer(911), new Integer(912), new Integer(913), new Integer(914),
        new Integer(915), new Integer(916)
    };

    /** Numero de columnas de identificacion del recinto, anteriores a las de la marca */
    private static final int COLUMNAS_ID = 6;

    private String tipoMarca;
    private List<RecWrapper> dataList;
    private WindowController windowController;
    private MarcaTableModel modelo;
    private MarcaController controller;
    /** Lista de cultivos con sus variedades, solo para la marca de uso declarado */
    private Crop[] crops = new Crop[0];

    /**
     * Modelo de la tabla de marcas sobre una lista de RecWrapper. Las seis primeras columnas
     * identifican el recinto y son de solo lectura; las siguientes son las de la marca y escriben
     * en el recinto al editarse. Los nombres de columna existen tras setData.
     */
    private class MarcaTableModel extends AbstractTableModel {

        private List<String> columnNames = null;
        private List data = null;

        public MarcaTableModel() {
        }

        public int getColumnCount() {
            return columnNames.size();
        }

        /**
         * Guarda la propia lista, no una copia, y avisa a la tabla del cambio de filas.
         */
        public void setData(List data) {
            columnNames = new ArrayList<String>();
            columnNames.add("Prov");
            columnNames.add("Mun");
            columnNames.add("Pol");
            columnNames.add("Parc");
            columnNames.add("Rec");
            columnNames.add("SubRec");
            columnNames.addAll(getColumnasMarca());

            this.data = data;
            fireTableDataChanged();
        }

        public int getRowCount() {
            if (data == null) {
                return 0;
            }
            return data.size();
        }

        @Override
        public String getColumnName(int col) {
            return columnNames.get(col);
        }

        public Object getValueAt(int row, int col) {
            RecWrapper recinto = (RecWrapper) data.get(row);
            switch (col) {
                case 0: return (new Integer(recinto.getProv()));
                case 1: return (new Integer(recinto.getMun()));
                case 2: return (new Integer(recinto.getPol()));
                case 3: return (new Integer(recinto.getParc()));
                case 4: return (new Integer(recinto.getRec()));
                case 5: return (new Integer(recinto.getSubRecinto()));
                default: return (getValorMarca(recinto, col - COLUMNAS_ID));
            }
        }

        @Override
        public Class getColumnClass(int c) {
            if (c < COLUMNAS_ID) {
                return Integer.class;
            }
            if (isMarcaBooleana()) {
                return Boolean.class;
            }
            if (RecWrapper.ATRIB_ESTADO.equals(tipoMarca) || RecWrapper.ATRIB_ELEM_ESTR.equals(tipoMarca)) {
                return Integer.class;
            }
            return Object.class;
        }

        /**
         * Solo se editan las columnas de la marca.
         */
        public boolean isCellEditable(int row, int col) {
            return (col >= COLUMNAS_ID);
        }

        /**
         * Escribe el valor elegido en el recinto de la fila. Un valor nulo (ninguna opcion
         * elegida) no cambia nada.
         */
        public void setValueAt(Object value, int row, int col) {
            if (value == null || col < COLUMNAS_ID) {
                return;
            }
            RecWrapper recinto = (RecWrapper) data.get(row);
            setValorMarca(recinto, col - COLUMNAS_ID, value);
            // Al cambiar el cultivo puede cambiar tambien la variedad de la misma fila
            fireTableRowsUpdated(row, row);
        }
    } /// fin clase TableModel

    /**
     * Editor de la columna de variedad: el desplegable se llena con las variedades del cultivo de
     * la fila que se edita.
     */
    private class VariedadCellEditor extends DefaultCellEditor {

        private JComboBox combo;

        public VariedadCellEditor(JComboBox combo) {
            super(combo);
            this.combo = combo;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            combo.removeAllItems();
            RecWrapper recinto = dataList.get(table.convertRowIndexToModel(row));
            Crop crop = getCrop(recinto.getUsoDecl());
            if (crop != null && crop.getVars() != null) {
                Variety[] vars = crop.getVars();
                for (int i = 0; i < vars.length; i++) {
                    combo.addItem(vars[i]);
                }
            }
            Component editor = super.getTableCellEditorComponent(table, value, isSelected, row, column);
            if (!(value instanceof Variety)) {
                combo.setSelectedIndex(-1);
            }
            return editor;
        }
    }

    /**
     * Editor de la columna de cultivo: si el codigo del recinto no esta en la lista no se
     * preselecciona ninguno, para no cambiarlo sin que el usuario elija.
     */
    private class CultivoCellEditor extends DefaultCellEditor {

        private JComboBox combo;

        public CultivoCellEditor(JComboBox combo) {
            super(combo);
            this.combo = combo;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            Component editor = super.getTableCellEditorComponent(table, value, isSelected, row, column);
            if (!(value instanceof Crop)) {
                combo.setSelectedIndex(-1);
            }
            return editor;
        }
    }

    /**
     * Crea el dialogo para el tipo de marca indicado.
     * @param parent Frame de la aplicacion
     * @param modal Indicacion sobre la modalidad del dialogo
     * @param tipoMarca Nombre del atributo que se marca ("CULTIVO", "ESTADO", "ALEGACION_S",
     * "FINALIZADO", "PART_INT" o "Descuentos")
     */
    public MarcaDialog(java.awt.Frame parent, boolean modal, String tipoMarca) {
        super(parent, modal);
        this.tipoMarca = tipoMarca;
        if (RecWrapper.ATRIB_USO_DEC.equals(tipoMarca)) {
            loadCrops();
        }
        initComponents();
    }

    /**
     * Solo fija el titulo, la posicion y el cierre. Es iniSubRecTable quien muestra el dialogo.
     */
    public void ini() {
        this.setTitle("Marcado de Recintos: " + getNombreMarca());
        setLocationRelativeTo(null);
        setDefaultCloseOperation(javax.swing.JDialog.DO_NOTHING_ON_CLOSE);
    } /// fin ini

    /**
     * Carga en la tabla los recintos seleccionados y muestra el dialogo, que bloquea hasta que se
     * pulsa Aceptar o Cerrar. La primera llamada (o la siguiente a un Cerrar) crea el modelo y
     * las columnas; las demas solo cambian la lista del modelo.
     * @param dataListIn Recintos a marcar
     */
    public void iniSubRecTable(List<RecWrapper> dataListIn) {
        if (this.dataList == null) {
            this.dataList = dataListIn;
            setDatos();
        } else {
            this.dataList = dataListIn;
            modelo.setData(dataList);
        }

        this.setVisible(true);
    } /// fin iniSubRecTable

    /**
     * Al ocultar el dialogo se termina la edicion en curso, de modo que el ultimo valor elegido
     * llega al recinto antes de que se lea la lista.
     */
    @Override
    public void setVisible(boolean visible) {
        if (!visible && SubRecTable != null && SubRecTable.isEditing()) {
            if (!SubRecTable.getCellEditor().stopCellEditing()) {
                SubRecTable.getCellEditor().cancelCellEditing();
            }
        }
        super.setVisible(visible);
    }

    /**
     * Llamar una sola vez, antes de mostrar el dialogo.
     */
    public void setController(MarcaController EscuchaAccion) {
        controller = EscuchaAccion;
        this.closeButton.addActionListener(controller);
        this.aceptButton.addActionListener(controller);
        windowController = new WindowController(this);
        addWindowListener(windowController);
    } /// fin setController

    /**
     * Crea el modelo, fija el tamano de las columnas (porcentaje del ancho de la tabla) y los
     * editores de la marca. dataList debe estar asignada.
     */
    public void setDatos() {
        modelo = new MarcaTableModel();
        modelo.setData(dataList);
        SubRecTable.setModel(modelo);
        SubRecTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        SubRecTable.setAutoResizeMode(JXTable.AUTO_RESIZE_OFF);
        SubRecTable.setSortable(false);

        int widthTotal = SubRecTable.getWidth();
        if (widthTotal <= 0) {
            widthTotal = jScrollPane2.getPreferredSize().width;
        }
        int columnasMarca = SubRecTable.getColumnModel().getColumnCount() - COLUMNAS_ID;

        // Las columnas de identificacion ocupan un 11% cada una (un 8% si hay dos columnas de
        // marca) y las de la marca se reparten el resto
        int porcentajeId = 11;
        if (columnasMarca > 1) {
            porcentajeId = 8;
        }
        for (int i = 0; i < COLUMNAS_ID; i++) {
            setAnchoColumna(SubRecTable.getColumnModel().getColumn(i), widthTotal, porcentajeId, true);
        }
        if (columnasMarca > 0) {
            int porcentaje = (100 - (porcentajeId * COLUMNAS_ID)) / columnasMarca;
            for (int i = COLUMNAS_ID; i < COLUMNAS_ID + columnasMarca; i++) {
                setAnchoColumna(SubRecTable.getColumnModel().getColumn(i), widthTotal, porcentaje, false);
            }
        }

        // Editores de la marca
        if (RecWrapper.ATRIB_USO_DEC.equals(tipoMarca)) {
            SubRecTable.getColumnModel().getColumn(COLUMNAS_ID).setCellEditor(new CultivoCellEditor(new JComboBox(crops)));
            SubRecTable.getColumnModel().getColumn(COLUMNAS_ID + 1).setCellEditor(new VariedadCellEditor(new JComboBox()));
        } else if (RecWrapper.ATRIB_ESTADO.equals(tipoMarca)) {
            SubRecTable.getColumnModel().getColumn(COLUMNAS_ID).setCellEditor(new DefaultCellEditor(new JComboBox(VALORES_ESTADO)));
        } else if (RecWrapper.ATRIB_ELEM_ESTR.equals(tipoMarca)) {
            SubRecTable.getColumnModel().getColumn(COLUMNAS_ID).setCellEditor(new DefaultCellEditor(new JComboBox(VALORES_PART_INT)));
        }
        // Las marcas S/N usan la casilla de verificacion de la tabla para la clase Boolean
    }

    public MarcaController getController() {
        return (controller);
    } /// fin getController

    public String getTipoMarca() {
        return (tipoMarca);
    }

    public List<RecWrapper> getdataList() {
        return (this.dataList);
    }

    /**
     * Sustituye la lista sin tocar el modelo. Con null (Cerrar) el recinto no se marca y la
     * siguiente llamada a iniSubRecTable vuelve a crear el modelo.
     */
    public void setdataList(List<RecWrapper> dataListIn) {
        this.dataList = dataListIn;
    }

    /**
     * Nombre de la marca para el titulo del dialogo.
     */
    private String getNombreMarca() {
        if (RecWrapper.ATRIB_USO_DEC.equals(tipoMarca)) {
            return "Uso declarado";
        } else if (RecWrapper.ATRIB_ESTADO.equals(tipoMarca)) {
            return "Estado";
        } else if (RecWrapper.ATRIB_ALEGACION.equals(tipoMarca)) {
            return "Alegaciones";
        } else if (RecWrapper.ATRIB_FINALIZADO.equals(tipoMarca)) {
            return "Finalizado";
        } else if (RecWrapper.ATRIB_ELEM_ESTR.equals(tipoMarca)) {
            return "Elementos estructurales";
        } else if (RecWrapper.ATRIB_DESCUENTOS.equals(tipoMarca)) {
            return "Descuentos";
        }
        return tipoMarca;
    }

    /**
     * Cabeceras de las columnas de la marca. Un tipo desconocido no tiene columnas de marca.
     */
    private List<String> getColumnasMarca() {
        List<String> columnas = new ArrayList<String>();
        if (RecWrapper.ATRIB_USO_DEC.equals(tipoMarca)) {
            columnas.add("Cultivo");
            columnas.add("Variedad");
        } else if (RecWrapper.ATRIB_ESTADO.equals(tipoMarca)) {
            columnas.add("Estado");
        } else if (RecWrapper.ATRIB_ALEGACION.equals(tipoMarca)) {
            columnas.add("Alegación");
        } else if (RecWrapper.ATRIB_FINALIZADO.equals(tipoMarca)) {
            columnas.add("Finalizado");
        } else if (RecWrapper.ATRIB_ELEM_ESTR.equals(tipoMarca)) {
            columnas.add("Part. interna");
        } else if (RecWrapper.ATRIB_DESCUENTOS.equals(tipoMarca)) {
            columnas.add("Descuentos");
        }
        return columnas;
    }

    private boolean isMarcaBooleana() {
        return (RecWrapper.ATRIB_ALEGACION.equals(tipoMarca) || RecWrapper.ATRIB_FINALIZADO.equals(tipoMarca)
                || RecWrapper.ATRIB_DESCUENTOS.equals(tipoMarca));
    }

    /**
     * Valor de la marca del recinto para la columna indicada (0 es la primera columna de marca).
     * El cultivo y la variedad se devuelven como objetos de la lista de cultivos, o como el codigo
     * del recinto si no estan en ella.
     */
    private Object getValorMarca(RecWrapper recinto, int columnaMarca) {
        if (RecWrapper.ATRIB_USO_DEC.equals(tipoMarca)) {
            Crop crop = getCrop(recinto.getUsoDecl());
            if (columnaMarca == 0) {
                if (crop != null) {
                    return crop;
                }
                return recinto.getUsoDecl();
            }
            Variety var = getVariety(crop, recinto.getVarDecl());
            if (var != null) {
                return var;
            }
            return recinto.getVarDecl();
        } else if (RecWrapper.ATRIB_ESTADO.equals(tipoMarca)) {
            return new Integer(recinto.getEstado());
        } else if (RecWrapper.ATRIB_ALEGACION.equals(tipoMarca)) {
            return Boolean.valueOf(recinto.getAlegaciones());
        } else if (RecWrapper.ATRIB_FINALIZADO.equals(tipoMarca)) {
            return Boolean.valueOf(recinto.getFinalizado());
        } else if (RecWrapper.ATRIB_ELEM_ESTR.equals(tipoMarca)) {
            return recinto.getParticularidadesInternas();
        } else if (RecWrapper.ATRIB_DESCUENTOS.equals(tipoMarca)) {
            return Boolean.valueOf(recinto.getDescuentos());
        }
        return (new String("Not Found"));
    }

    /**
     * Escribe la marca en el recinto. Al cambiar el cultivo, si la variedad del recinto no es del
     * nuevo cultivo se le asigna su primera variedad ("000" si no tiene ninguna).
     */
    private void setValorMarca(RecWrapper recinto, int columnaMarca, Object value) {
        if (RecWrapper.ATRIB_USO_DEC.equals(tipoMarca)) {
            if (columnaMarca == 0) {
                if (value instanceof Crop) {
                    Crop crop = (Crop) value;
                    recinto.setUsoDecl(crop.getCropID());
                    if (getVariety(crop, recinto.getVarDecl()) == null) {
                        if (crop.getVars() != null && crop.getVars().length > 0) {
                            recinto.setVarDecl(crop.getVars()[0].getVarID());
                        } else {
                            recinto.setVarDecl("000");
                        }
                    }
                }
            } else {
                if (value instanceof Variety) {
                    recinto.setVarDecl(((Variety) value).getVarID());
                }
            }
        } else if (RecWrapper.ATRIB_ESTADO.equals(tipoMarca)) {
            recinto.setEstado(Integer.parseInt(value.toString()));
        } else if (RecWrapper.ATRIB_ALEGACION.equals(tipoMarca)) {
            recinto.setAlegaciones(Boolean.parseBoolean(value.toString()));
        } else if (RecWrapper.ATRIB_FINALIZADO.equals(tipoMarca)) {
            recinto.setFinalizado(Boolean.parseBoolean(value.toString()));
        } else if (RecWrapper.ATRIB_ELEM_ESTR.equals(tipoMarca)) {
            recinto.setParticularidadesInternas(Integer.parseInt(value.toString()));
        } else if (RecWrapper.ATRIB_DESCUENTOS.equals(tipoMarca)) {
            recinto.setDescuentos(Boolean.parseBoolean(value.toString()));
        }
    }

    /**
     * Lee los cultivos y sus variedades. Si falla la lectura la lista queda vacia y el uso
     * declarado no se puede cambiar.
     */
    private void loadCrops() {
        try {
            Crop[] cropsLeidos = CropUtil.getCrops();
            CropUtil.fillCropVars(cropsLeidos);
            crops = cropsLeidos;
        } catch (FileNotFoundException ex) {
            JOptionPane.showMessageDialog(this, "No se encuentra el fichero de variedades de cultivo:\n\n"
                    + "       " + CropUtil.BASE_PATH + CropUtil.VAR_FILE_NAME + "\n\n"
                    + "Debe ponerse en contacto con la SGCIA para solucionar este problema.\n"
                    + "ERROR: " + ex.toString(), "No se encuentra el fichero de datos", JOptionPane.ERROR_MESSAGE);
        } catch (Exception ex) {
            ErrorDialog.show(this, "Error de lectura de fichero",
                    "Error al leer del fichero de variedades",
                    StringUtil.stackTrace(ex));
        }
    }

    /**
     * Busca el cultivo por codigo, sin distinguir mayusculas. Devuelve null si no esta.
     */
    private Crop getCrop(String cropID) {
        for (int i = 0; i < crops.length; i++) {
            if (crops[i].getCropID().equalsIgnoreCase(cropID)) {
                return crops[i];
            }
        }
        return null;
    }

    /**
     * Busca la variedad por codigo entre las del cultivo. Devuelve null si no esta o si el
     * cultivo es nulo.
     */
    private Variety getVariety(Crop crop, String varID) {
        if (crop == null || crop.getVars() == null) {
            return null;
        }
        Variety[] vars = crop.getVars();
        for (int i = 0; i < vars.length; i++) {
            if (vars[i].getVarID().equalsIgnoreCase(varID)) {
                return vars[i];
            }
        }
        return null;
    }

    /**
     * Ancho preferido de la columna como porcentaje del ancho total. Las columnas fijas admiten
     * 10 pixeles de margen a cada lado; las de la marca pueden ensancharse.
     */
    private void setAnchoColumna(TableColumn column, int widthTotal, int porcentaje, boolean fija) {
        int ancho = (widthTotal * porcentaje) / 100;
        if (fija) {
            column.setMaxWidth(ancho + 10);
        }
        column.setMinWidth(Math.max(ancho - 10, 15));
        column.setPreferredWidth(ancho);
    }

    /**
     * Solo el cierre de la ventana llega al controlador, que lo trata como Cerrar.
     */
    private class WindowController implements java.awt.event.WindowListener {
        private MarcaDialog view;

        public WindowController(MarcaDialog view) {
            this.view = view;
        } // fin WindowController

        public void windowClosed(java.awt.event.WindowEvent evt) { }

        public void windowIconified(java.awt.event.WindowEvent evt) { }

        public void windowOpened(java.awt.event.WindowEvent evt) { }

        public void windowClosing(java.awt.event.WindowEvent evt) {
            view.getController().closeWindow();
        } // fin method windowClosing

        public void windowDeiconified(java.awt.event.WindowEvent evt) { }

        public void windowActivated(java.awt.event.WindowEvent evt) { }

        public void windowDeactivated(java.awt.event.WindowEvent evt) { }
    } // fin class WindowController


    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        closeButton = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        SubRecTable = new org.jdesktop.swingx.JXTable();
        aceptButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        closeButton.setText("Cerrar");

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Lista de Recintos seleccionados"));

        // setDatos sustituye este modelo por MarcaTableModel
        SubRecTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object[][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane2.setViewportView(SubRecTable);

        // El uso declarado lleva dos columnas de texto largo (cultivo y variedad)
        int anchoTabla = 383;
        if (RecWrapper.ATRIB_USO_DEC.equals(tipoMarca)) {
            anchoTabla = 640;
        }

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, anchoTabla, Short.MAX_VALUE)
                    .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 148, Short.MAX_VALUE)
                    .addContainerGap())
        );

        aceptButton.setText("Aceptar");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(51, 51, 51)
                    .addComponent(aceptButton)
                    .addPreferredGap(ComponentPlacement.RELATED, 190, Short.MAX_VALUE)
                    .addComponent(closeButton)
                    .addGap(56, 56, 56))
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGap(18, 18, 18)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(aceptButton)
                        .addComponent(closeButton))
                    .addGap(21, 21, 21))
        );

        pack();
    }


    // Variables declaration
    private org.jdesktop.swingx.JXTable SubRecTable;
    private javax.swing.JButton aceptButton;
    private javax.swing.JButton closeButton;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane2;
    // End of variables declaration

}
