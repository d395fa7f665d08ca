/*
 * Shows the area of each numbered geometry in a read-only table that allows selecting one row at a
 * time. iniRecTable takes a map from an Integer key to a JTS Geometry, builds or refreshes the
 * inner model and shows the dialog. The model reads row r from key r + 1, so it expects keys 1 up
 * to the map's size. The DivideController passed to setController gets only the table's mouse
 * events. A main method opens the dialog alone and ends the program when it is closed.
 */
package es.obnenia.framework.plugin.view;

import com.vividsolutions.jts.geom.Geometry;

import es.obnenia.framework.plugin.controller.DivideController;
import es.obnenia.framework.util.MathUtil;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

public class DivideDialog extends JDialog {

    /**
     * Null until the first iniRecTable call; that null is what marks a call as the first.
     */
    private Map<Integer, Geometry> dataList;
    private DivideTableModel model;
    

    public DivideDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        areaTable = new JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Cálculo de áreas");

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        areaTable.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null},
                {null, null}
            },
            new String [] {
                "SubRecinto", "\u00C1rea"
            }
        ));
        areaTable.setName("areaTable"); // NOI18N
        jScrollPane1.setViewportView(areaTable);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 248, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
        );

        pack();
    }

    public Map<Integer, Geometry> getDatos() {
        return dataList;
    }

    /**
     * Only the table's mouse events go to the controller; this dialog has no buttons and no
     * selection listener.
     */
    public void setController(DivideController controller) {
        areaTable.addMouseListener(controller);

        
    }

    /**
     * The first call builds a new model through setDatos. Later calls give the new map to the
     * existing model and call updateUI to redraw the table. With a modal dialog, setVisible(true)
     * returns only after it is hidden.
     */
    public void iniRecTable(Map<Integer, Geometry> dataList) {

        if (this.dataList == null) {

            this.dataList = dataList;

            setDatos();

            setVisible(true);



        } else {

            this.dataList = dataList;
            model.setData(this.dataList);
            areaTable.updateUI();
            setVisible(true);
        }
    }

    /**
     * Installs a new DivideTableModel and allows selecting only one whole row at a time.
     */
    private void setDatos() {



        model = new DivideTableModel();

        model.setData(dataList);

        areaTable.setModel(model);

        areaTable.setColumnSelectionAllowed(false);
        areaTable.setRowSelectionAllowed(true);
        areaTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);


    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Create and display the dialog */
        EventQueue.invokeLater(new Runnable() {
            // Runs on the event thread. iniRecTable is never called here, so the dialog shows the
            // two empty rows from initComponents, and closing it exits the JVM.
            public void run() {
                DivideDialog dialog = new DivideDialog(new JFrame(), true);
                dialog.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
    // Variables declaration
    private JTable areaTable;
    private JScrollPane jScrollPane1;
    // End of variables declaration

    public void ini() {
        // Centres the dialog on the screen; iniRecTable is what shows it.
        setLocationRelativeTo(null);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

    }

    private class DivideTableModel extends AbstractTableModel {

        public DivideTableModel() {
        }

        private List<String> columnNames = null;
        private Map<Integer, Geometry> data = null;

        public int getColumnCount() {
            return columnNames.size();
        }

        /**
         * Keeps a reference to the map, so the table reads it live.
         */
        public void setData(Map<Integer, Geometry> data) {
            this.columnNames = new ArrayList();
            this.columnNames.add("Subrecinto");
           this.columnNames.add("Área");
            this.data = data;
        }

        public int getRowCount() {
            // The row count is the map size, so rows 0 to size-1 look up keys 1 to size.
            return data.size();
        }

        public String getColumnName(int col) {

            return columnNames.get(col);
        }

        /**
         * Column 0 shows row + 1 as the number; column 1 shows the area of the geometry under that
         * key. Any other index returns the string Not Found.
         */
        public Object getValueAt(int row, int col) {

            Geometry recinto;

            Double area = null;

            switch (col) {
                case 0:
                    return new Integer(row+1);
                case 1:
                    // subrecinto keys start at 1
                    recinto = (Geometry) data.get(row+1);
                    // The area goes through MathUtil.redondear with 2, is divided by 100 and is
                    // then truncated by intValue. If the helper returns 12345.68, the division
                    // gives 123.4568 and the cell shows 123.
                    area = new Double(MathUtil.redondear(recinto.getArea(),2));
                    area = area/100;
                    return area.intValue();
            }

            return new String("Not Found");
        }

        //Return the class type.  Every column is an Integer.
        public Class getColumnClass(int c) {
            // Reporting Integer for both columns matches the int values that getValueAt returns,
            // so JTable's number renderer right-aligns them.
            Class type;

            switch (c) {

                default:
                    type = Integer.class;

            }

            return type;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            return false;
        }
    }
}
