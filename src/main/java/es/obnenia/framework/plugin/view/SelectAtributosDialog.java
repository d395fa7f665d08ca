/*
 * Shows the subrecintos about to be joined in a read-only, single-selection table, so the user
 * picks the one whose data the resulting recinto keeps. After construction, setController wires
 * both buttons and the window close to a SelectAtributosController, and ini sets title, position
 * and close behaviour. iniRecTable then loads the list and makes the dialog visible. The chosen
 * row is read with getSelectedRecinto, which indexes the same list the table model shows;
 * featActual is a slot the controller can set, and it is cleared each time the table is shown.
 */
package es.obnenia.framework.plugin.view;

import es.obnenia.framework.plugin.controller.SelectAtributosController;
import es.obnenia.framework.plugin.model.RecWrapper;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;

/**
 * Dialogo con la lista de los subrecintos que se van a unir, para elegir el que aporta sus datos
 * al recinto resultante. Los botones y el cierre de la ventana van al SelectAtributosController.
 */
public class SelectAtributosDialog extends JDialog {
    /**
     * The list last passed to iniRecTable; the model holds the same reference, so a view row is
     * also an index into this list.
     */
    private List<RecWrapper> dataList;
    /**
     * Reset to null on every iniRecTable; only setFeatActual gives it a value.
     */
    private RecWrapper featActual;
    private WindowController windowController;
    /**
     * Null until the first iniRecTable; that null check decides whether the model and column
     * widths get built.
     */
    private SelectAtributosTableModel modelo;
    private SelectAtributosController controller;
    private JButton aceptButton;
    private JButton cancelButton;
    private JPanel jPanel2;
    private JScrollPane jScrollPane2;
    /**
     * Sorting and dragging are turned off in setDatos, so rows keep the list order.
     */
    private JXTable recintosTable;

    public SelectAtributosDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * Solo fija titulo, posicion y cierre; es iniRecTable quien muestra el dialogo.
     */
    public void ini() {
        setTitle("Selección de Atributos");
        setLocationRelativeTo(null);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    /**
     * La primera llamada crea el modelo y los anchos de columna; las siguientes cambian sus datos.
     * Termina mostrando el dialogo, que bloquea hasta que el controlador lo oculta.
     */
    public void iniRecTable(List<RecWrapper> dataListIn) {
        if (modelo == null) {
            // Assigned before setDatos because setDatos reads this field rather than a parameter.
            dataList = dataListIn;
            setDatos();
        } else {
            // Later calls keep the model and its column widths and only swap the list.
            dataList = dataListIn;
            modelo.setData(dataListIn);
            // setData no lanza eventos del modelo, se refresca la tabla a mano
            recintosTable.updateUI();
        }
        // Clearing the selection stops a row picked in an earlier showing from being returned by
        // getSelectedRecinto.
        recintosTable.clearSelection();
        featActual = null;

        setVisible(true);
    }

    /**
     * Una sola llamada, antes de mostrar el dialogo.
     */
    public void setController(SelectAtributosController EscuchaAccion) {
        // Must come before iniRecTable, which blocks while the dialog shows; until then
        // getController returns null.
        controller = EscuchaAccion;
        // Both buttons share one controller, which tells them apart from the ActionEvent.
        aceptButton.addActionListener(controller);
        cancelButton.addActionListener(controller);
        windowController = new WindowController(this);
        addWindowListener(windowController);
    }

    /**
     * Los anchos se reparten en porcentaje del ancho actual de la tabla: cinco columnas de 11% y
     * tres de 15%.
     */
    public void setDatos() {
        // A new model each time this runs; iniRecTable calls it only while modelo is null.
        modelo = new SelectAtributosTableModel();
        // setData comes before setModel because installing the model makes the table ask
        // getColumnCount, which needs the column names that setData creates.
        modelo.setData(dataList);
        recintosTable.setModel(modelo);
        recintosTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Columns keep the widths computed below instead of being stretched to fill the viewport.
        recintosTable.setAutoResizeMode(JXTable.AUTO_RESIZE_OFF);
        // Sin ordenacion, la fila de la vista es el indice en dataList
        recintosTable.setSortable(false);
        recintosTable.setDragEnabled(false);

        // Integer arithmetic: with a width of 400, an 11% column gets preferred 44, min 34 and max
        // 54, and a 15% column gets 60, between 50 and 70.
        int widthTotal = recintosTable.getWidth();
        // Eight entries, one per column name in setData; five at 11 and three at 15 add up to 100.
        int[] porcentajes = { 11, 11, 11, 11, 11, 15, 15, 15 };
        for (int i = 0; i < porcentajes.length; i++) {
            // getColumn(i) needs the model's eight columns, so the array length and the column
            // count must change together.
            TableColumn column = recintosTable.getColumnModel().getColumn(i);
            column.setMaxWidth(((widthTotal * porcentajes[i]) / 100) + 10);
            column.setMinWidth(((widthTotal * porcentajes[i]) / 100) - 10);
            column.setPreferredWidth((widthTotal * porcentajes[i]) / 100);
        }
    }

    /**
     * Recinto de la fila seleccionada, o null si no hay ninguna.
     */
    public RecWrapper getSelectedRecinto() {
        // getSelectedRow is -1 when nothing is selected.
        int fila = recintosTable.getSelectedRow();
        // A null dataList covers a call made before any iniRecTable.
        if (fila < 0 || dataList == null) {
            return null;
        }
        return dataList.get(fila);
    }

    public RecWrapper getFeatActual() {
        return featActual;
    }

    public void setFeatActual(RecWrapper featActual) {
        this.featActual = featActual;
    }

    public SelectAtributosController getController() {
        return controller;
    }

    /**
     * Modelo de solo lectura sobre la lista de RecWrapper.
     */
    private class SelectAtributosTableModel extends AbstractTableModel {
        /**
         * Built in setData; the order of these names, the cases in getValueAt and getColumnClass,
         * and the width percentages must all match.
         */
        private List<String> columnNames = null;
        /**
         * Holds the caller's list itself, so changes to that list appear the next time the table
         * asks for values.
         */
        private List<RecWrapper> data = null;

        public int getColumnCount() {
            return columnNames.size();
        }

        /**
         * Rebuilds the same eight names on every call, so calling it again in effect only replaces
         * the rows.
         */
        public void setData(List<RecWrapper> data) {
            columnNames = new ArrayList<String>();
            columnNames.add("Prov");
            columnNames.add("Mun");
            columnNames.add("Pol");
            columnNames.add("Parc");
            columnNames.add("Rec");
            columnNames.add("Cultivo");
            columnNames.add("Variedad");
            columnNames.add("Superficie");

            this.data = data;
        }

        public int getRowCount() {
            return data.size();
        }

        public String getColumnName(int col) {
            return columnNames.get(col);
        }

        public Object getValueAt(int row, int col) {
            // Columns 0 to 4 and 7 are ints boxed as Integer, and 5 and 6 are the declared use and
            // variety strings; an index beyond 7 returns a placeholder text.
            RecWrapper recinto = data.get(row);

            switch (col) {
            case 0:
                return new Integer(recinto.getProv());
            case 1:
                return new Integer(recinto.getMun());
            case 2:
                return new Integer(recinto.getPol());
            case 3:
                return new Integer(recinto.getParc());
            case 4:
                return new Integer(recinto.getRec());
            case 5:
                return recinto.getUsoDecl();
            case 6:
                return recinto.getVarDecl();
            case 7:
                return new Integer(recinto.getSuperficie());
            default:
                return new String("Not Found");
            }
        }

        /**
         * Must agree with getValueAt: 5 and 6 are String and every other column Integer, so the
         * table's default number renderer right-aligns the numbers.
         */
        public Class getColumnClass(int c) {
            switch (c) {
            case 5:
            case 6:
                return String.class;
            default:
                return Integer.class;
            }
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }
    }

    /**
     * Cerrar la ventana equivale a Cancelar: el controlador deja el recinto actual a null.
     */
    private class WindowController implements WindowListener {
        private SelectAtributosDialog view;

        public WindowController(SelectAtributosDialog view) {
            this.view = view;
        }

        public void windowOpened(WindowEvent evt) {
        }

        public void windowClosing(WindowEvent evt) {
            // Passes null rather than an event; since the close operation is DO_NOTHING_ON_CLOSE,
            // the dialog goes away only if closeWindows hides it.
            this.view.getController().closeWindows(null);
        }

        public void windowClosed(WindowEvent evt) {
        }

        public void windowIconified(WindowEvent evt) {
        }

        public void windowDeiconified(WindowEvent evt) {
        }

        public void windowActivated(WindowEvent evt) {
        }

        public void windowDeactivated(WindowEvent evt) {
        }
    }

    /**
     * Builds the table inside a titled panel with Aceptar and Cancelar at the bottom right; no
     * listeners are added here.
     */
    private void initComponents() {
        aceptButton = new JButton();
        cancelButton = new JButton();
        jPanel2 = new JPanel();
        jScrollPane2 = new JScrollPane();
        recintosTable = new JXTable();

        // The same setting ini applies; close requests reach the controller through the
        // WindowController.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        jPanel2.setBorder(BorderFactory.createTitledBorder(
                "Seleccione el SubRecinto del que se toman los datos"));
        // setDatos sustituye este modelo en la primera llamada a iniRecTable
        recintosTable.setModel(new DefaultTableModel(new Object[][] {
                    { null, null, null, null },
                    { null, null, null, null },
                    { null, null, null, null },
                    { null, null, null, null }
                }, new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
        // Inside a scroll pane the table shows its column header and scrolls when it is wider than
        // the viewport, which AUTO_RESIZE_OFF allows.
        jScrollPane2.setViewportView(recintosTable);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The scroll pane starts at 430 pixels wide and grows with the dialog.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE)
                    .addContainerGap())
        );
        // The height is fixed at 148 pixels, so longer lists scroll instead of enlarging the
        // dialog.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        aceptButton.setText("Aceptar");

        cancelButton.setText("Cancelar");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                            .addComponent(aceptButton)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(cancelButton)))
                    .addContainerGap())
        );
        // An 18-pixel gap separates the panel from the buttons; the bottom gap is at least 16 and
        // can grow.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(aceptButton)
                        .addComponent(cancelButton))
                    .addContainerGap(16, Short.MAX_VALUE))
        );

        // setDatos lee el ancho de la tabla que fija pack
        pack();
    }
}
