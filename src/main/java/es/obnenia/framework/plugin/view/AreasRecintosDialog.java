/*
 * Dialog that lists RecWrapper rows in a read-only JXTable. Six integer columns come from the
 * wrapper's getters and a seventh holds each feature's geometry area. iniRecintosTable installs
 * the list, builds the table model on first use and swaps its data afterwards, then fills the
 * Superficie and Area Total fields and shows the dialog. Closing the window does nothing by
 * itself, so setController must be called before the user can close it. It attaches the controller
 * to the close button and registers a listener that sends window closing to
 * controller.closeWindow.
 */
package es.obnenia.framework.plugin.view;

import es.obnenia.framework.plugin.controller.AreasRecintosController;
import es.obnenia.framework.plugin.model.RecWrapper;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;

public class AreasRecintosDialog extends JDialog {
    /**
     * Null until the first iniRecintosTable call, and that null is what chooses between building
     * the model and reusing it.
     */
    private List<RecWrapper> dataList;
    private WindowController windowController;
    /**
     * Created once by setDatos and reused by later iniRecintosTable calls.
     */
    private AreasRecTableModel modelo;
    private AreasRecintosController controller;
    private JButton closeButton;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel2;
    private JScrollPane jScrollPane2;
    private JXTable recintosTable;
    private JTextField superficieText;
    private JTextField totalAreaText;

    /**
     * Only builds and packs the widgets: the title, centring and controller come from ini and
     * setController.
     */
    public AreasRecintosDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * A null argument centres the dialog on the screen; closing is left entirely to the window
     * listener.
     */
    public void ini() {
        setTitle("Selección de Atributos");
        setLocationRelativeTo(null);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    public void iniRecintosTable(List<RecWrapper> dataListIn) {

        // The first call builds the model and sets column widths; later calls keep that column
        // setup and only replace the rows.
        if (dataList == null) {
            dataList = dataListIn;
            setDatos();
        } else {

            dataList = null;
            dataList = dataListIn;
            modelo.setData(dataListIn);
            // setData fires no table event, so updateUI is what makes the table repaint with the
            // new rows.
            recintosTable.updateUI();
        }
        
        setAreaTotal();
        
        // For a modal dialog setVisible blocks here until the dialog is hidden.
        setVisible(true);
    }

    /**
     * Sums the JTS geometry areas of all rows, so areas 1.5 and 2.0 show "3.5", and shows only the
     * first row's getSuperficie value. An empty list shows "0.0" and leaves the Superficie field's
     * earlier text; dataList must not be null.
     */
    public void setAreaTotal(){
    	
    	double areaTotal=0;
    	Iterator<RecWrapper> iter=dataList.iterator();
    	
    	boolean supMarcada=false;
    	
    	while(iter.hasNext()){
    		RecWrapper featureAccess=iter.next();
    		areaTotal+=featureAccess.getFeature().getGeometry().getArea();
    		
    		if (!supMarcada){
    			superficieText.setText(""+featureAccess.getSuperficie());
    			supMarcada=true;
    		}
    	}
    	
    	totalAreaText.setText(""+areaTotal);
    }
    
    /**
     * Call once: each call adds another action listener to the close button and another window
     * listener.
     */
    public void setController(AreasRecintosController EscuchaAccion) {
        controller = EscuchaAccion;
        closeButton.addActionListener(controller);
        this.windowController = new WindowController(this);
        addWindowListener(this.windowController);
    }

    /**
     * dataList must already be set, since the model reads it and the columns below must exist.
     */
    public void setDatos() {
        modelo = new AreasRecTableModel();

        modelo.setData(dataList);
        recintosTable.setModel(modelo);
        recintosTable.setAutoResizeMode(JXTable.AUTO_RESIZE_OFF);
        recintosTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        recintosTable.setAutoResizeMode(JXTable.AUTO_RESIZE_OFF);
        // With sorting and dragging off, each view row stays the model row at the same index.
        recintosTable.setSortable(false);
        recintosTable.setDragEnabled(false);

        TableColumn column = null;

        // The table's current pixel width, which it has after pack in initComponents; all widths
        // below are shares of it, computed with integer division.
        int widthTotal = recintosTable.getWidth();
        int porcentaje = 0;

        // Column indexes 0 to 6 must match the seven names set in AreasRecTableModel.setData. For
        // a width of 383, 13% gives 4979/100 = 49, so max 59, min 39 and preferred 49.
        column = recintosTable.getColumnModel().getColumn(0);
        porcentaje = 13;
        column.setMaxWidth(((widthTotal * porcentaje) / 100) + 10);
        column.setMinWidth(((widthTotal * porcentaje) / 100) - 10);
        column.setPreferredWidth((widthTotal * porcentaje) / 100);

        column = recintosTable.getColumnModel().getColumn(1);
        porcentaje = 13;
        column.setMaxWidth(((widthTotal * porcentaje) / 100) + 10);
        column.setMinWidth(((widthTotal * porcentaje) / 100) - 10);
        column.setPreferredWidth((widthTotal * porcentaje) / 100);

        column = recintosTable.getColumnModel().getColumn(2);
        porcentaje = 13;
        column.setMaxWidth(((widthTotal * porcentaje) / 100) + 10);
        column.setMinWidth(((widthTotal * porcentaje) / 100) - 10);
        column.setPreferredWidth((widthTotal * porcentaje) / 100);

        column = recintosTable.getColumnModel().getColumn(3);
        porcentaje = 13;
        column.setMaxWidth(((widthTotal * porcentaje) / 100) + 10);
        column.setMinWidth(((widthTotal * porcentaje) / 100) - 10);
        column.setPreferredWidth((widthTotal * porcentaje) / 100);

        column = recintosTable.getColumnModel().getColumn(4);
        porcentaje = 13;
        column.setMaxWidth(((widthTotal * porcentaje) / 100) + 10);
        column.setMinWidth(((widthTotal * porcentaje) / 100) - 10);
        column.setPreferredWidth((widthTotal * porcentaje) / 100);

        column = recintosTable.getColumnModel().getColumn(5);
        porcentaje = 13;
        column.setMaxWidth(((widthTotal * porcentaje) / 100) + 10);
        column.setMinWidth(((widthTotal * porcentaje) / 100) - 10);
        column.setPreferredWidth((widthTotal * porcentaje) / 100);

        column = recintosTable.getColumnModel().getColumn(6);
        // The area column gets 22% and the six code columns 13% each, 100% in all. For a width of
        // 383 that is 84, with max 94 and min 74.
        porcentaje = 22;
        column.setMaxWidth(((widthTotal * porcentaje) / 100) + 10);
        column.setMinWidth(((widthTotal * porcentaje) / 100) - 10);
        column.setPreferredWidth((widthTotal * porcentaje) / 100);

    }

    public AreasRecintosController getController() {
        return controller;
    }

    public List<RecWrapper> getdataList() {
        return dataList;
    }

    public void setdataList(List<RecWrapper> lista) {
        this.dataList = lista;
    }
    
    /**
     * Reads rows straight from the list it is given, with no copy. columnNames stays null until
     * setData, so getColumnCount must not be called before it.
     */
    private class AreasRecTableModel extends AbstractTableModel {
        private List<String> columnNames = null;
        private List data = null;

        public AreasRecTableModel() {
        }

        public int getColumnCount() {
            return columnNames.size();
        }

        public void setData(List data) {
            // Rebuilt on each call, always with the same seven names in the order getValueAt uses.
            columnNames = new ArrayList<String>();
            columnNames.add("Prov");
            columnNames.add("Mun");
            columnNames.add("Pol");
            columnNames.add("Parc");
            columnNames.add("Rec");
            columnNames.add("SubRec");
            columnNames.add("Area");

            this.data = data;
        }

        public int getRowCount() {
            return data.size();
        }

        public String getColumnName(int col) {
            return columnNames.get(col);
        }

        /**
         * Values are built on each call, so column 6 works out the geometry area again whenever
         * the cell is rendered.
         */
        public Object getValueAt(int row, int col) {
            RecWrapper recinto = (RecWrapper) data.get(row);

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
                return new Integer(recinto.getSubRecinto());
            case 6:
				return new Double(recinto.getFeature().getGeometry().getArea());
            default:
                // Reached only for an index above 6, which getColumnCount never reports.
                return new String("Not Found");
            }
        }

        /*
         * JTable uses this method to determine the default renderer/editor for
         * each cell: the area column holds doubles, the rest integers.
         */
        public Class getColumnClass(int c) {
            switch (c) {
            case 6:
                return Double.class;

            default:
                return Integer.class;
            }
        }

        /**
         * Every cell is read-only.
         */
        public boolean isCellEditable(int row, int col) {
            return false;
        }
    }

    /**
     * Only windowClosing acts: it forwards to the controller, which must be set first or a
     * NullPointerException follows.
     */
    private class WindowController implements WindowListener {
        private AreasRecintosDialog view;

        public WindowController(AreasRecintosDialog view) {
            this.view = view;
        }

        public void windowOpened(WindowEvent evt) {
        }

        public void windowClosing(WindowEvent evt) {
            this.view.getController().closeWindow();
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

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Builds the widgets and their GroupLayout, then packs the dialog.
        closeButton = new JButton();
        jPanel2 = new JPanel();
        jScrollPane2 = new JScrollPane();
        recintosTable = new JXTable();
        jLabel1 = new JLabel();
        totalAreaText = new JTextField();
        superficieText = new JTextField();
        jLabel2 = new JLabel();

        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        closeButton.setText("Cerrar");
        closeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    closeButtonActionPerformed(evt);
                }
            });

        jPanel2.setBorder(BorderFactory.createTitledBorder(
                "Lista de los Recintos"));
        // Placeholder four-column model; setDatos replaces it with AreasRecTableModel.
        recintosTable.setModel(new DefaultTableModel(new Object[][] {
                    { null, null, null, null },
                    { null, null, null, null },
                    { null, null, null, null },
                    { null, null, null, null }
                }, new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
        jScrollPane2.setViewportView(recintosTable);

        jLabel1.setText("Area Total");

        jLabel2.setText("Superficie");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The scroll pane spans the panel (preferred 383 wide). Below it, the Superficie label and
        // field sit left and the Area Total pair right, with a gap of at least 42 that stretches
        // between them.
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(
                GroupLayout.Alignment.LEADING).addGroup(
                jPanel2Layout.createSequentialGroup().addContainerGap()
                             .addGroup(jPanel2Layout.createParallelGroup(
                    GroupLayout.Alignment.LEADING)
                                                    .addComponent(jScrollPane2,
                    GroupLayout.DEFAULT_SIZE, 383, Short.MAX_VALUE)
                                                    .addGroup(GroupLayout.Alignment.TRAILING,
                    jPanel2Layout.createSequentialGroup().addComponent(jLabel2)
                                 .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                 .addComponent(superficieText, GroupLayout.PREFERRED_SIZE,
                        113, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
                        42, Short.MAX_VALUE).addComponent(jLabel1)
                                 .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                 .addComponent(totalAreaText,
                        GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        // Vertically: the table area is fixed at 148 high, then a gap of 18, then both label and
        // field pairs aligned on one baseline.
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(
                GroupLayout.Alignment.LEADING)
                                              .addGroup(jPanel2Layout.createSequentialGroup().addContainerGap()
                                                           .addComponent(jScrollPane2,
                    GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                                                           .addGap(18, 18, 18)
                                                           .addGroup(jPanel2Layout.createParallelGroup(
                    GroupLayout.Alignment.BASELINE)
                                                                                  .addComponent(totalAreaText,
                    GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                    GroupLayout.PREFERRED_SIZE).addComponent(jLabel1)
                                                                                  .addComponent(jLabel2)
                                                                                  .addComponent(superficieText,
                    GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                    GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE,
                    Short.MAX_VALUE)));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The panel fills the width and the close button is right-aligned beneath it.
        layout.setHorizontalGroup(layout.createParallelGroup(
                GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap()
                                                          .addGroup(layout.createParallelGroup(
                    GroupLayout.Alignment.LEADING).addComponent(jPanel2,
                    GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE,
                    GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                            .addComponent(
                    closeButton, GroupLayout.Alignment.TRAILING))
                                                          .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(
                GroupLayout.Alignment.LEADING)
                                      .addGroup(layout.createSequentialGroup().addContainerGap()
                                                      .addComponent(jPanel2,
                    GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                    GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18)
                                                      .addComponent(closeButton)
                                                      .addContainerGap(16,
                    Short.MAX_VALUE)));

        // pack sizes the dialog to its preferred layout, which also gives the table the width
        // setDatos reads later.
        pack();
    }

    private void closeButtonActionPerformed(ActionEvent evt) {

    }
}
