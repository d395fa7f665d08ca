/*
 * Shows a read-only table of RecWrapper rows, built from their getProv, getMun, getPol, getParc
 * and getRec values, with a label, a Copiar button and a Cancelar button. Its title and labels
 * present it as picking a source recinto whose data is copied to the other recintos. One
 * CopyAttributeController, attached through setController, receives the table's selection and
 * mouse events and both button clicks. The controller can read the table through getRecintos and
 * store the choice with setRecintoOrigen and setFIDRecintoOrigen. iniRecTable loads a list and
 * shows the dialog: the first call builds the inner table model, and later calls hand the new list
 * to that same model.
 */
package es.obnenia.framework.plugin.view;

import es.obnenia.framework.plugin.controller.CopyAttributeController;
import es.obnenia.framework.plugin.model.RecWrapper;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

public class CopyAttributeDialog extends JDialog {

    /**
     * Holds the list currently shown. It stays null until the first iniRecTable call, and that
     * null is how iniRecTable tells a first call from a reload.
     */
    private List<RecWrapper> dataList;
    /**
     * Created once by setDatos and reused by every later iniRecTable call, so it is null until the
     * first call.
     */
    private CopyAttributeTableModel model;
    /**
     * Id of the chosen source row as stored by the controller. It stays -1 until
     * setFIDRecintoOrigen is called.
     */
    private int fidRecinto = -1;

    /**
     * Creates new form CopyAttributeDialog
     */
    public CopyAttributeDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        recintosTable = new JTable();
        jLabel1 = new JLabel();
        recintoLabel = new JLabel();
        copyButton = new JButton();
        cancelButton = new JButton();
        jLabel2 = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Copiar atributos de un recinto a otro/s");

        jPanel1.setBorder(BorderFactory.createTitledBorder("Selecciona recinto origen"));

        // Empty five-column model whose cells are all non-editable. The table shows it until
        // iniRecTable installs a CopyAttributeTableModel.
        recintosTable.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Provincia", "Municipio", "Poligono", "Parcela", "Recinto"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jScrollPane1.setViewportView(recintosTable);
        // These settings belong to the column objects made for this first model. JTable.setModel
        // in setDatos builds new columns from the new model.
        recintosTable.getColumnModel().getColumn(0).setResizable(false);
        recintosTable.getColumnModel().getColumn(1).setResizable(false);
        recintosTable.getColumnModel().getColumn(2).setResizable(false);
        recintosTable.getColumnModel().getColumn(3).setResizable(false);
        recintosTable.getColumnModel().getColumn(4).setResizable(false);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The scroll pane starts at 383 by 183 pixels and can grow to fill the panel.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 383, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
                .addContainerGap())
        );

        jLabel1.setText("Recinto origen:");

        copyButton.setText("Copiar");

        cancelButton.setText("Cancelar");

        jLabel2.setText("Se copiarán los datos a los demás recintos");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(recintoLabel, GroupLayout.PREFERRED_SIZE, 227, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 61, Short.MAX_VALUE)
                        .addComponent(copyButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton))
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(recintoLabel, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel2)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(cancelButton)
                        .addComponent(copyButton)))
                .addContainerGap(16, Short.MAX_VALUE))
        );

        // pack sizes the dialog from the preferred sizes set above. The dialog is not shown until
        // iniRecTable calls setVisible.
        pack();
    }

    /**
     * Stores the list and shows the dialog. The first call builds and installs a new model. Later
     * calls give the list to the existing model and call updateUI to redraw the table. If the
     * dialog was created modal, setVisible(true) returns only after it is hidden.
     */
    public void iniRecTable(List<RecWrapper> dataList) {

        if (this.dataList == null) {

            this.dataList = dataList;

            setDatos();

            setVisible(true);



        } else {

            this.dataList = dataList;
            model.setData(this.dataList);
            // updateUI reinstalls the table's look-and-feel delegate, which makes it repaint with
            // the rows of the new list.
            recintosTable.updateUI();
            setVisible(true);
        }
    }

    /**
     * Returns the same list object that was passed to iniRecTable, not a copy.
     */
    public List<RecWrapper> getDatos() {
        return dataList;
    }

    /**
     * JTable.setModel builds new columns from this model, so the headers become Prov, Mun, Pol,
     * Parc and Rec. The table keeps its selection model, so the selection listener added in
     * setController stays attached.
     */
    public void setDatos() {

        model = new CopyAttributeTableModel();

        model.setData(dataList);

        recintosTable.setModel(model);

    }

    /**
     * Read-only model over a list of RecWrapper, where columns 0 to 4 come from getProv, getMun,
     * getPol, getParc and getRec.
     */
    private class CopyAttributeTableModel extends AbstractTableModel {

        public CopyAttributeTableModel() {
        }

        /**
         * Both fields stay null until setData runs, so getColumnCount and getRowCount must not be
         * called before it.
         */
        private List<String> columnNames = null;
        private List data = null;

        public int getColumnCount() {
            return columnNames.size();
        }

        /**
         * Rebuilds the five column names on every call and keeps a reference to the list. Later
         * changes to that list therefore show on the next repaint.
         */
        public void setData(List data) {
            this.columnNames = new ArrayList();
            this.columnNames.add("Prov");
            this.columnNames.add("Mun");
            this.columnNames.add("Pol");
            this.columnNames.add("Parc");
            this.columnNames.add("Rec");
            this.data = data;
        }

        public int getRowCount() {
            return data.size();
        }

        public String getColumnName(int col) {

            return columnNames.get(col);
        }

        /**
         * Columns 0 to 4 return their value boxed as an Integer. An index with no case returns the
         * string Not Found.
         */
        public Object getValueAt(int row, int col) {

            RecWrapper recinto = (RecWrapper) data.get(row);

            switch (col) {
                case -1:
                    return new Integer(recinto.getFeature().getID());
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
            }

            return new String("Not Found");
        }

        //Return the class type.  The default is Integer.
        public Class getColumnClass(int c) {
            // Reporting Integer makes JTable use its number renderer, which right-aligns the
            // values.
            Class type;

            switch (c) {

                case 6:
                    type = Double.class;
                    break;
                default:
                    type = Integer.class;

            }

            return type;
        }

        /**
         * Every cell is read-only, as in the model built in initComponents.
         */
        @Override
        public boolean isCellEditable(int row, int col) {

            return false;
        }
    }

    /**
     * Registers one controller for row-selection changes, for clicks on both buttons and for mouse
     * events on the table. Each call adds all the listeners again, so two calls deliver every
     * event twice.
     */
    public void setController(CopyAttributeController controller) {
        ListSelectionModel listSelectModel = recintosTable.getSelectionModel();
        listSelectModel.addListSelectionListener(controller);
        copyButton.addActionListener(controller);
        cancelButton.addActionListener(controller);
        recintosTable.addMouseListener(controller);

    }

    /**
     * Centres the dialog on the screen and keeps dispose-on-close. It does not show the dialog;
     * iniRecTable does that.
     */
    public void ini() {
        setLocationRelativeTo(null);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

    }

    /**
     * Returns the live table, so callers can read its selection and model directly.
     */
    public JTable getRecintos() {
        return this.recintosTable;
    }

    /**
     * The label text is the only place this value is kept; getRecintoOrigen reads the same label
     * back.
     */
    public void setRecintoOrigen(String recintoSelected) {
        this.recintoLabel.setText(recintoSelected);
    }

    public String getRecintoOrigen() {
        return this.recintoLabel.getText();
    }

    /**
     * Returns -1 until setFIDRecintoOrigen has stored a value.
     */
    public int getFIDRecintoOrigen() {
        return fidRecinto;
    }

    public void setFIDRecintoOrigen(int fid) {
        this.fidRecinto = fid;
    }
    // Variables declaration
    private JButton cancelButton;
    private JButton copyButton;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JLabel recintoLabel;
    private JTable recintosTable;
    // End of variables declaration
}
