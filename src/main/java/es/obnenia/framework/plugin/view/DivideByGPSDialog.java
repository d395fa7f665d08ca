/*
 * Lets the user type X and Y values and add each pair as a JTS Coordinate to a list, which is
 * shown in a read-only two-column table. ini must run before the add button is used, because it
 * creates that list; it also clears the fields, rebuilds the table and shows the dialog. Accept
 * and cancel clicks, and the window close button, go to the InputController given in
 * setController, which can read the points through getCoordinates. Each valid add rebuilds the
 * table model over the same list and empties both fields.
 */
package es.obnenia.framework.plugin.view;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jump.util.StringUtil;

import es.obnenia.framework.plugin.controller.InputController;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class DivideByGPSDialog extends JDialog {

    /**
     * Created fresh by each ini call and added to by the add button. It is null before the first
     * ini call.
     */
    private List<Coordinate> coordinatesGPS;
    private InputController controller;
    private WindowController windowController;
    /**
     * Replaced by a new instance on every setDatos call.
     */
    private SelectAtribTableModel modelo;

    /**
     * Starts a new entry session. A new empty list replaces the old one, so a list taken earlier
     * from getCoordinates keeps its points. Do-nothing-on-close overrides the dispose setting from
     * initComponents, so closing goes only through WindowController to the controller. If the
     * dialog is modal, setVisible(true) returns only once it is hidden.
     */
    public void ini() {
        coordinatesGPS = new ArrayList<Coordinate>();
        TF_ejeX.setText("");
        TF_ejeY.setText("");
        setDatos();
        setLocationRelativeTo(null);
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setVisible(true);
    }

    /**
     * Must run before the user can close the window, because WindowController asks getController
     * for the controller at close time. Each call adds the button listeners and a new
     * WindowController again.
     */
    public void setController(InputController EscuchaAccion) {
        controller = EscuchaAccion;
        cancelButton.addActionListener(controller);
        acceptButton.addActionListener(controller);
        windowController = new WindowController(this);
        this.addWindowListener(windowController);
    }

    public InputController getController() {
        return controller;
    }

    /**
     * Creates new form DivideByGPSDialog
     */
    public DivideByGPSDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

    }

    /**
     * Returns the live list that the add button adds to, not a copy.
     */
    public List<Coordinate> getCoordinates() {

        return coordinatesGPS;
    }

    /**
     * Read-only model that shows each Coordinate as its x and its y, boxed as Double.
     */
    private class SelectAtribTableModel extends AbstractTableModel {

        public SelectAtribTableModel() {
        }

        private List<String> columnNames = null;
        private List<Coordinate> data;

        public int getColumnCount() {
            return columnNames.size();
        }

        /**
         * Keeps a reference rather than a copy, so rows are read straight from coordinatesGPS.
         */
        public void setData(List<Coordinate> data) {
            this.columnNames = new ArrayList();
            this.columnNames.add("EjeX");
            this.columnNames.add("EjeY");
            this.data = null;
            this.data = data;

        }

        public int getRowCount() {
            return data.size();
        }

        public String getColumnName(int col) {

            return columnNames.get(col);
        }

        /**
         * Column 0 gives x and column 1 gives y. Any other index returns the string Not Found.
         */
        public Object getValueAt(int row, int col) {

            Coordinate coordenada = data.get(row);
            switch (col) {
                case 0:
                    return new Double(coordenada.x);
                case 1:
                    return new Double(coordenada.y);
            }

            return new String("Not Found");
        }

        //Return the class type.  Every column is a Double.
        public Class getColumnClass(int c) {

            return Double.class;
        }

        @Override
        public boolean isCellEditable(int row, int col) {


            return false;
        }
    }

    /**
     * Turns the window close button into a controller call, because ini sets DO_NOTHING_ON_CLOSE.
     * It ignores all the other window events.
     */
    private class WindowController implements WindowListener {

        private DivideByGPSDialog view;

        public WindowController(DivideByGPSDialog view) {
            this.view = view;
        }

        public void windowClosed(WindowEvent evt) {
        }

        public void windowIconified(WindowEvent evt) {
        }

        public void windowOpened(WindowEvent evt) {
        }

        /**
         * The dialog does not hide itself here; what happens on close is left to the controller's
         * closeWindow.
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

    /**
     * Builds a new model over coordinatesGPS and installs it, then fixes the column widths and
     * clears both text fields. ini calls it, and so does each valid add.
     */
    public void setDatos() {



        modelo = new SelectAtribTableModel();

        modelo.setData(coordinatesGPS);

        CoordTable.setModel(modelo);
        // With auto-resize off, the widths set below are used as given instead of being stretched
        // to fit the viewport.
        CoordTable.setAutoResizeMode(CoordTable.AUTO_RESIZE_OFF);
        // A disabled table accepts no selection or edits, so it only displays the points.
        CoordTable.setEnabled(false);
        CoordTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        CoordTable.setDragEnabled(false);

        //Recuperamos ancho original
        TableColumn column = null;
        // Each column gets half of the table's current width, with 10 pixels of slack either way.
        // For a width of 223, 223 * 50 / 100 = 111 by integer division, so each column gets
        // preferred 111, min 101 and max 121.
        int widthTotal = this.CoordTable.getWidth();
        int porcentaje = 0;


        column = CoordTable.getColumnModel().getColumn(0);
        porcentaje = 50;
        column.setMaxWidth(((widthTotal * porcentaje) / 100) + 10);
        column.setMinWidth(((widthTotal * porcentaje) / 100) - 10);
        column.setPreferredWidth((widthTotal * porcentaje) / 100);

        column = CoordTable.getColumnModel().getColumn(1);
        porcentaje = 50;
        column.setMaxWidth(((widthTotal * porcentaje) / 100) + 10);
        column.setMinWidth(((widthTotal * porcentaje) / 100) - 10);
        column.setPreferredWidth((widthTotal * porcentaje) / 100);

        TF_ejeX.setText("");
        TF_ejeY.setText("");


    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        acceptButton = new JButton();
        cancelButton = new JButton();
        GPSPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        CoordTable = new JTable();
        LB_ejeX = new JLabel();
        LB_ejeY = new JLabel();
        TF_ejeY = new JTextField();
        TF_ejeX = new JTextField();
        addButton = new JButton();

        // ini later sets DO_NOTHING_ON_CLOSE, so this dispose setting holds only until ini runs.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Coordenada GPS");

        acceptButton.setText("Aceptar");

        cancelButton.setText("Cancelar");

        GPSPanel.setBorder(BorderFactory.createTitledBorder("Coordenadas GPS"));

        // Empty four-by-four model that is replaced by a SelectAtribTableModel when ini calls
        // setDatos.
        CoordTable.setModel(new DefaultTableModel(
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
        jScrollPane1.setViewportView(CoordTable);

        LB_ejeX.setText("Eje X:");

        LB_ejeY.setText("Eje Y:");

        TF_ejeY.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                TF_ejeYActionPerformed(evt);
            }
        });

        TF_ejeX.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                TF_ejeXActionPerformed(evt);
            }
        });

        addButton.setText("Añadir");
        // The add button is handled inside the dialog. Accept and cancel get a listener only in
        // setController.
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        GroupLayout GPSPanelLayout = new GroupLayout(GPSPanel);
        GPSPanel.setLayout(GPSPanelLayout);
        GPSPanelLayout.setHorizontalGroup(
            GPSPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GPSPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(GPSPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GPSPanelLayout.createSequentialGroup()
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 223, Short.MAX_VALUE)
                        .addContainerGap())
                    .addGroup(GPSPanelLayout.createSequentialGroup()
                        .addGroup(GPSPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addGroup(GPSPanelLayout.createSequentialGroup()
                                .addComponent(LB_ejeX)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(TF_ejeX))
                            .addGroup(GPSPanelLayout.createSequentialGroup()
                                .addComponent(LB_ejeY)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(TF_ejeY, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 28, Short.MAX_VALUE)
                        .addComponent(addButton)
                        .addGap(29, 29, 29)))
            )
        );
        GPSPanelLayout.setVerticalGroup(
            GPSPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GPSPanelLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(GPSPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(LB_ejeX)
                    .addComponent(TF_ejeX, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(GPSPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(LB_ejeY)
                    .addComponent(TF_ejeY, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(7, 7, 7)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(GPSPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(acceptButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(GPSPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelButton)
                    .addComponent(acceptButton))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GPSPanel.getAccessibleContext().setAccessibleName("GPS");

        pack();
    }

    /**
     * Adds a point only when both fields pass StringUtil.isNumber; otherwise it shows a message
     * and leaves the list unchanged. For X 3.5 and Y 7 the list gets Coordinate(3.5, 7.0), and
     * setDatos redraws the table and empties the fields for the next pair.
     */
    private void addButtonActionPerformed(ActionEvent evt) {
        if (!StringUtil.isNumber(this.TF_ejeX.getText()) || !StringUtil.isNumber(this.TF_ejeY.getText())) {

            JOptionPane.showMessageDialog(this.rootPane, "Las coordenadas introducidas deben ser numéricas");
        } else {

            Double ejeX = Double.parseDouble(this.TF_ejeX.getText());
            Double ejeY = Double.parseDouble(this.TF_ejeY.getText());
            coordinatesGPS.add(new Coordinate(ejeX, ejeY));
            setDatos();
        }

    }

    private void TF_ejeYActionPerformed(ActionEvent evt) {
    }

    private void TF_ejeXActionPerformed(ActionEvent evt) {
    }
    // Variables declaration
    private JTable CoordTable;
    private JPanel GPSPanel;
    private JLabel LB_ejeX;
    private JLabel LB_ejeY;
    private JTextField TF_ejeX;
    private JTextField TF_ejeY;
    private JButton acceptButton;
    private JButton addButton;
    private JButton cancelButton;
    private JScrollPane jScrollPane1;
    // End of variables declaration
}
