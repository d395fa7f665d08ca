/*
 * Lists RecWrapper records in a JXTable, one row per record, with the columns Prov, Mun, Pol,
 * Parc, Rec, SubRec, Elegible and Finalizado read live from each record by the inner
 * MarcaFinalTableModel. setController sends both buttons and the window close to one
 * MarcaFinalController, and ini sets title and position without showing the dialog. iniSubRecTable
 * builds the model on its first call, reuses it on later ones and shows the dialog last. dataList
 * is shared by the dialog and the model, and isFinalizadoValid and marcarAllSubRecintosFinalizado
 * work on it for the controller.
 */
package es.obnenia.framework.plugin.view;

import es.obnenia.framework.plugin.controller.MarcaFinalController;
import es.obnenia.framework.plugin.model.RecWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTable;

public class MarcaFinalDialog extends javax.swing.JDialog {
    
    /**
     * Null until the first iniSubRecTable, which uses that null to decide whether to build the
     * model; the model is handed the same list reference through setData.
     */
    private List<RecWrapper> dataList;
    private WindowController windowController;
    /**
     * Created once, in setDatos; later lists are passed into this same instance.
     */
    private MarcaFinalTableModel modelo;
    private MarcaFinalController controller;
    
    /**
     * Serves rows straight from the RecWrapper objects without copying, so a changed record shows
     * on the next repaint.
     */
    private class MarcaFinalTableModel extends AbstractTableModel{
        
        /**
         * Both stay null until setData, so getColumnCount and getRowCount need setData first;
         * setDatos therefore calls setData before giving the model to the table.
         */
        private List<String> columnNames = null;
        private List data = null;
        
        public MarcaFinalTableModel(){
        }
        
        public int getColumnCount() {
            return columnNames.size();
        }
        
        public void setData(List data){
            columnNames = new ArrayList<String>();
            columnNames.add("Prov");
            columnNames.add("Mun");
            columnNames.add("Pol");
            columnNames.add("Parc");
            columnNames.add("Rec");
            columnNames.add("SubRec");
            columnNames.add("Elegible");
            columnNames.add("Finalizado");
            
            this.data = data;
        }
        
        public int getRowCount() {
            return data.size();
        }
        
        @Override
        public String getColumnName(int col) {
            return columnNames.get(col);
        }
        
        /**
         * The column picks the getter: 0 to 5 give the location numbers boxed as Integer, 6 and 7
         * give the elegible and finalizado flags as the text true or false, and any other index
         * gives Not Found. With eight column names the table asks only for 0 to 7.
         */
        public Object getValueAt(int row, int col){
            RecWrapper recinto = (RecWrapper) data.get(row);
            switch (col){
                case 0: return( new Integer(recinto.getProv()));
                case 1: return( new Integer(recinto.getMun()));
                case 2: return( new Integer(recinto.getPol()));
                case 3: return( new Integer(recinto.getParc()));
                case 4: return( new Integer(recinto.getRec()));
                case 5: return( new Integer(recinto.getSubRecinto()));
                case 6: return( new String(Boolean.toString(recinto.getElegible())));
                case 7: return( new String(Boolean.toString(recinto.getFinalizado())));
                default: return(new String("Not Found"));
            }
        }
        
        /**
         * Must agree with getValueAt: Integer for columns 0 to 5, so the table uses its number
         * renderer, and String for the two flag columns.
         */
        @Override
        public Class getColumnClass(int c) {
            switch (c){
                case 6: return((new String()).getClass());
                case 7: return((new String()).getClass());
                default: return((new Integer(0)).getClass());
            }
        }
        
        /**
         * Every cell is read-only, whatever the row and column.
         */
        public boolean isCellEditable(int row, int col){
            switch (col){
                default:
                    return false;
            }
        }
        
        public void setValueAt(Object value, int row, int col){
            RecWrapper recinto = (RecWrapper) data.get(row);
            switch (col){
                case 6:
                    // parseBoolean gives true only for the text true in any letter case; anything
                    // else gives false.
                    Boolean marca = Boolean.parseBoolean(value.toString());
                    System.out.println(marca);
                    
                    break;
            }
            // Fired for every column, so the table repaints that cell.
            fireTableCellUpdated(row,col);
        }
    } /// fin clase TableModel
    
    
    public MarcaFinalDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }
    
    /**
     * Does not show the dialog; iniSubRecTable does. DO_NOTHING_ON_CLOSE repeats the
     * initComponents setting, leaving closing to WindowController and the controller.
     */
    public void ini() {
        this.setTitle("Selección de Atributos");
        setLocationRelativeTo(null);
        setDefaultCloseOperation(javax.swing.JDialog.DO_NOTHING_ON_CLOSE);
    } /// fin ini

     /**
      * When dataList is still null, setDatos creates the model and column widths. Later calls pass
      * the new list to the existing model and call updateUI so the table rereads it, as setData
      * fires no table event. setVisible runs last because for a modal dialog it blocks until the
      * dialog is hidden.
      */
     public void iniSubRecTable(List<RecWrapper> dataListIn) {
        if (this.dataList == null){
            this.dataList = dataListIn;
            setDatos();
         } else{
            this.dataList = null;
            this.dataList = dataListIn;
            modelo.setData(dataList);
            SubRecTable.updateUI();
            
        }
        
        this.setVisible(true);
    } /// fin iniSubRecTable

    
    /**
     * Both buttons share one listener; neither sets an action command, so each event carries the
     * button text, Cerrar or Aceptar. A second call adds the controller and a new WindowController
     * again.
     */
    public void setController(MarcaFinalController EscuchaAccion) {
        controller = EscuchaAccion;
        this.closeButton.addActionListener(controller);
        this.aceptButton.addActionListener(controller);
        windowController = new WindowController(this);
        addWindowListener(windowController);
    } /// fin setController
        
    public boolean isFinalCheckSelected(){
        return(this.finalizarCheck.isSelected());
    }
    
    /**
     * With auto-resize off the table keeps the widths set below and scrolls sideways if they do
     * not fit; sorting is off so view row numbers stay equal to dataList indexes, which getValueAt
     * uses directly.
     */
    public void setDatos() {
        modelo = new MarcaFinalTableModel();
        modelo.setData(dataList);
        SubRecTable.setModel(modelo);
        SubRecTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        SubRecTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        SubRecTable.setAutoResizeMode(JXTable.AUTO_RESIZE_OFF);
        SubRecTable.setSortable(false);
        javax.swing.table.TableColumn column = null;
        // Widths are shares of the table's current width: six columns at 11 percent and two at 17
        // make 100. For a width of 400, an 11 percent column prefers 44 pixels within 34 to 54,
        // and a 17 percent column 68 within 58 to 78.
        int widthTotal = SubRecTable.getWidth();
        // set the column sizes with percentage of table size
        int porcentaje = 0;
        column = SubRecTable.getColumnModel().getColumn(0);
        porcentaje = 11;
        column.setMaxWidth(((widthTotal*porcentaje)/100)+10);
        column.setMinWidth(((widthTotal*porcentaje)/100)-10);
        column.setPreferredWidth((widthTotal*porcentaje)/100);
        
        column = SubRecTable.getColumnModel().getColumn(1);
        porcentaje = 11;
        column.setMaxWidth(((widthTotal*porcentaje)/100)+10);
        column.setMinWidth(((widthTotal*porcentaje)/100)-10);
        column.setPreferredWidth((widthTotal*porcentaje)/100);
        
        column = SubRecTable.getColumnModel().getColumn(2);
        porcentaje = 11;
        column.setMaxWidth(((widthTotal*porcentaje)/100)+10);
        column.setMinWidth(((widthTotal*porcentaje)/100)-10);
        column.setPreferredWidth((widthTotal*porcentaje)/100);
        
        column = SubRecTable.getColumnModel().getColumn(3);
        porcentaje = 11;
        column.setMaxWidth(((widthTotal*porcentaje)/100)+10);
        column.setMinWidth(((widthTotal*porcentaje)/100)-10);
        column.setPreferredWidth((widthTotal*porcentaje)/100);
        
        column = SubRecTable.getColumnModel().getColumn(4);
        porcentaje = 11;
        column.setMaxWidth(((widthTotal*porcentaje)/100)+10);
        column.setMinWidth(((widthTotal*porcentaje)/100)-10);
        column.setPreferredWidth((widthTotal*porcentaje)/100);
        
        column = SubRecTable.getColumnModel().getColumn(5);
        porcentaje = 11;
        column.setMaxWidth(((widthTotal*porcentaje)/100)+10);
        column.setMinWidth(((widthTotal*porcentaje)/100)-10);
        column.setPreferredWidth((widthTotal*porcentaje)/100);
        
        column = SubRecTable.getColumnModel().getColumn(6);
        porcentaje = 17;
        column.setMaxWidth(((widthTotal*porcentaje)/100)+10);
        column.setMinWidth(((widthTotal*porcentaje)/100)-10);
        column.setPreferredWidth((widthTotal*porcentaje)/100);
        
        column = SubRecTable.getColumnModel().getColumn(7);
        porcentaje = 17;
        column.setMaxWidth(((widthTotal*porcentaje)/100)+10);
        column.setMinWidth(((widthTotal*porcentaje)/100)-10);
        column.setPreferredWidth((widthTotal*porcentaje)/100);
        
        // column still refers to column 7, Finalizado, so the checkbox editor is set on that
        // column only.
        JCheckBox checkBox = new JCheckBox();
        column.setCellEditor(new DefaultCellEditor(checkBox));
        
    }
    
    public MarcaFinalController getController() {
        return(controller);
    } /// fin getController
    
    /**
     * Returns the field itself, so a caller's changes to the list reach isFinalizadoValid and
     * marcarAllSubRecintosFinalizado.
     */
    public List<RecWrapper> getdataList(){
        return(this.dataList);
    }
    
    /**
     * Replaces only the dialog's field; the model keeps its earlier list until iniSubRecTable
     * passes one to setData.
     */
    public void setdataList(List<RecWrapper> dataListIn){
        this.dataList = dataListIn;
    }
    
    /**
     * Compares the summed geometry area of the elegible subrecintos with getSuperficie of the last
     * list element, in áreas, times 100. The result passes if it is no more than 50 below and no more than 100 above.
     * For a superficie of 10, an area of 1080 gives +80 and passes, while 940 gives -60 and
     * fails. The list must not be empty, or featureAux stays null and the superficie call throws a
     * NullPointerException.
     */
    public boolean isFinalizadoValid(){
        RecWrapper featureAux = null;
        double areaTotal = 0.0;
        double diferencia = 0.0;
        
        // Every record is visited so featureAux ends on the last one; only those marked elegible
        // add their geometry area.
        Iterator<RecWrapper> iter = dataList.iterator();
        while (iter.hasNext()) {
            featureAux = iter.next();
                if(featureAux.getElegible()){
                    areaTotal += featureAux.getFeature().getGeometry().getArea();
                }
        }
        
        // That last record's superficie is used whether or not it is elegible.
        diferencia = areaTotal - featureAux.getSuperficie()*100;
        
        if(diferencia <= 100 && diferencia >= -50){
            return(true);
        }else{
            return(false);
        }
        
    }
    
    /**
     * Sets the same flag on every record in dataList; an empty list changes nothing. No table
     * event is fired; the Finalizado column reads each record directly, so it shows the new value
     * on the next repaint.
     */
    public void marcarAllSubRecintosFinalizado(boolean marca){
        RecWrapper featureAux = null;
        
        Iterator<RecWrapper> iter = dataList.iterator();
        while (iter.hasNext()) {
            featureAux = iter.next();
            featureAux.setFinalizado(marca);
        }
    }
    
    /**
     * Only windowClosing acts: it hands the close request to the dialog's controller, the same one
     * that receives the button events.
     */
    private class WindowController implements java.awt.event.WindowListener {
        private MarcaFinalDialog view;
        
        public WindowController(MarcaFinalDialog view) {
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
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        closeButton = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        SubRecTable = new org.jdesktop.swingx.JXTable();
        finalizarCheck = new javax.swing.JCheckBox();
        aceptButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        closeButton.setText("Cerrar");
        // closeButtonActionPerformed has no statements; the controller added in setController is
        // what responds to this button.
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Lista de SubRecintos"));

        // This four-column placeholder is replaced by MarcaFinalTableModel in setDatos on the
        // first iniSubRecTable.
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

        // Its state is read through isFinalCheckSelected.
        finalizarCheck.setText("Finalizar Recinto Completo");
        finalizarCheck.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                finalizarCheckActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(finalizarCheck)
                        .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 383, Short.MAX_VALUE))
                    .addContainerGap())
        );
        // The scroll pane is fixed at 148 pixels tall, so longer lists scroll; the gap below it
        // grows from 11 pixels as the dialog gets taller.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED, 11, Short.MAX_VALUE)
                    .addComponent(finalizarCheck)
                    .addContainerGap())
        );

        aceptButton.setText("Aceptar");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Aceptar sits 51 pixels from the left and Cerrar 56 from the right, with at least 190
        // between them; jPanel2 spans the full width in a parallel row.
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
                    .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(aceptButton)
                        .addComponent(closeButton))
                    .addGap(21, 21, 21))
        );

        // pack sets the initial size from these preferred sizes, including the scroll pane's
        // 383-pixel width.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void closeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_closeButtonActionPerformed
        
    }//GEN-LAST:event_closeButtonActionPerformed

    private void finalizarCheckActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_finalizarCheckActionPerformed
       
    }//GEN-LAST:event_finalizarCheckActionPerformed
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private org.jdesktop.swingx.JXTable SubRecTable;
    private javax.swing.JButton aceptButton;
    private javax.swing.JButton closeButton;
    private javax.swing.JCheckBox finalizarCheck;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane2;
    // End of variables declaration//GEN-END:variables
    
    
}
