/*
 * Counts the olive-tree point features of one layer against a single selected parcel feature and
 * shows the tallies in a read-only table inside a Swing internal frame. calculateRecOlives finds
 * the layer named by Config.olivesLayerName and passes it to countOlives. countOlives gathers the
 * trees lying inside the parcel's geometry, plus those lying outside it that have an empty initial
 * category and that belongsToRec reports as belonging to the parcel. computeTree sorts each of
 * these trees into the OliveCount counters. refreshData then hands the resulting list to
 * TreeControlTableModel, whose columns are computed from OliveCount's calculated getters;
 * noRecSelected and the close button reset the label and empty the table.
 */
package es.obnenia.framework.plugin.view;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.plugin.model.Olive;
import es.obnenia.framework.plugin.model.OliveWrapper;
import es.obnenia.framework.plugin.model.RecWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;
import javax.swing.table.AbstractTableModel;

/**
 * Shows inspection data from the selected trees and rec
 **/
public class OliveCountFrame extends javax.swing.JInternalFrame {

    private static int LOCAL = 1;
    private static int FOREIGN = 2;

    /**
     * initComponents must run first because it creates countTable and refLabel; the designer's
     * placeholder model and label text are then replaced.
     */
    public OliveCountFrame() {
        initComponents();
        //Control frame
        countTable.setModel(new TreeControlTableModel());

        //Reset data
        refLabel.setText("");
    }
    
    /**
        Reset all data
    */
    public void noRecSelected(){
        // A null parcel sends refreshData down its reset branch, so the null data list is never
        // read.
        refreshData( null , null );
    }
    
    /**
        Do all calculations and updates data
    */
    public OliveCount calculateRecOlives( Feature selectedRec , LayerManager layerManager )
    {
        //Calculate Control
        Layer olivesLayer = layerManager.getLayer(Config.olivesLayerName);
        // Holds at most one OliveCount; it stays empty when the olives layer is not loaded, and
        // the table then shows the parcel label with no rows.
        List countData = new ArrayList();
        // Stays null when the layer is missing, so callers must accept a null return.
        OliveCount result = null;
        //Calculate local control
        if( olivesLayer != null )
        {
            // When the layer exists, selectedRec must be non-null, because countOlives reads its
            // geometry straight away.
            result = countOlives( selectedRec , olivesLayer ,
                                      Config.olivesLayerName + " SIGPAC"
                                    );
            countData.add( result );
        }
        
        //Update data
        refreshData( selectedRec , countData );
        
        return result;
    }

    /**
     * Takes the parcel and the rows to show; a null parcel shows "NO HAY SELECCION" and an empty
     * list whatever data holds.
     */
    private void refreshData( Feature subrec , List data )
    {
        if( subrec != null ){
            //Update recinto
            RecWrapper rec = new RecWrapper( subrec );

            // The label text comes from RecWrapper.toString() for the selected feature.
            refLabel.setText( rec.toString() );

            //Refresh data
            ( (TreeControlTableModel) countTable.getModel()).setData( data ) ;
        }
        else
        {
            //Reset recinto
            refLabel.setText( "NO HAY SELECCION" );

            //Reset counts
            ( (TreeControlTableModel) countTable.getModel()).setData( new ArrayList() ) ;
        }

        //Refresh control table
        countTable.updateUI();

        // setData fires no table-model event, so the updateUI call above is what makes the table
        // re-read its rows, and repaint redraws the frame.
        repaint();
    }
    
    /**
        Calculate based on point layers.
    */
    private OliveCount countOlives( Feature subrec , Layer oliveLayer ,
                                        String countName )
    {
        // A new OliveCount with every counter at zero, labelled with the name shown in column 0 of
        // the table.
        OliveCount control = new OliveCount( countName );

        //Get all thress inside recinto
        List candidateTrees = oliveLayer.getFeatureCollectionWrapper().query( subrec.getGeometry().getEnvelopeInternal() );

        // The envelope query is only a cheap bounding-box prefilter, so each candidate is checked
        // again with an exact contains test against the parcel geometry.
        Iterator i = candidateTrees.iterator();
        while ( i.hasNext() )
        {
            // Every feature in the layer must be an Olive instance, or the cast throws
            // ClassCastException.
            Feature olive = (Feature) i.next();

            //Count
            if ( subrec.getGeometry().contains( olive.getGeometry() ) )
                computeTree( (Olive) olive , subrec , control );
        }


        //Calculate if there are olives foreign to the recintos that belongs to this recinto
        FeatureCollection foreignTrees = getForeignPlantedOlives( oliveLayer , subrec );

        // These trees are never contained by the parcel, so they cannot repeat any tree already
        // counted in the first loop.
        i = foreignTrees.iterator();
        while ( i.hasNext() )
        {
            // These trees go through computeTree as outside-the-parcel trees, which matters for
            // its empty-initial / S2 branch.
            Feature olive = (Feature) i.next();

            //Count
            computeTree( (Olive) olive , subrec , control );
        }

        return control;
    }
    
    /**
        Returns adicionals and substitutive not touching with this recinto

    */
    private FeatureCollection getForeignPlantedOlives( Layer layer , Feature rec )
    {
        // Builds a new collection with the layer's own schema, so the selected features keep their
        // attributes.
        FeatureDataset planted = new FeatureDataset( layer.getFeatureCollectionWrapper().getFeatureSchema());

        // Walks the whole layer with no spatial filter, because a tree that belongs to the parcel
        // may lie anywhere.
        Iterator i = layer.getFeatureCollectionWrapper().iterator();
        while ( i.hasNext() )
        {
            // A feature is kept only when CAT_OLI_INI is null or empty, belongsToRec is true, and
            // its geometry is not contained by the parcel.
            Feature olive = (Feature) i.next();

            //If add|subst && belong to this rec && it is not touching this rec then count
            if ( !( olive.getAttribute( "CAT_OLI_INI" ) != null && //Adic|Subst
                    olive.getAttribute( "CAT_OLI_INI").toString().length() >= 1 )
                    && ((Olive)olive).belongsToRec(rec)
                    && !rec.getGeometry().contains( olive.getGeometry() ) )
            {
                // Adds the existing feature object itself; only the collection holding it is new.
                planted.add( olive );
            }
        }
        // Can be empty, and countOlives then adds nothing from this step.
        return ( planted );
    }

    /**
     * Tests the (initial, final) category pairs in order and applies only the first match; pairs
     * that match no branch change nothing.
     */
    private void computeTree( Olive olive , Feature rec , OliveCount control )
    {
        // Reads the category codes through OliveWrapper, and every comparison ignores case.
        OliveWrapper tree = new OliveWrapper( olive );

        if ( tree.getCatInicial().equalsIgnoreCase( "A" ) && tree.getCatFinal().equalsIgnoreCase( "" ) )
            control.incCountA();
        else
        if ( tree.getCatInicial().equalsIgnoreCase( "S" ) && tree.getCatFinal().equalsIgnoreCase( "" ) )
            control.incCountS();
        else
        if ( tree.getCatInicial().equalsIgnoreCase( "N" ) && tree.getCatFinal().equalsIgnoreCase( "" ) )
            control.incCountN();
        else
        if ( tree.getCatInicial().equalsIgnoreCase( "N" ) && tree.getCatFinal().equalsIgnoreCase( "N1" ) )
            control.incCountN1();
        else
        if ( tree.getCatInicial().equalsIgnoreCase( "S" ) && tree.getCatFinal().equalsIgnoreCase( "S1" ) )
            control.incCountS1();
        else
        if ( tree.getCatInicial().equalsIgnoreCase( "A" ) && tree.getCatFinal().equalsIgnoreCase( "A1" ) )
            control.incCountA1();
        else
        if ( ( tree.getCatInicial().equalsIgnoreCase( "N" ) || tree.getCatInicial().equalsIgnoreCase( "S" ) ) &&
             tree.getCatFinal().equalsIgnoreCase( "S2" ) )
            control.incCountS2R();
        else
        if ( tree.getCatInicial().equalsIgnoreCase( "" ) && tree.getCatFinal().equalsIgnoreCase( "S2" ) )
        {
            // Here initial is empty and final is S2. Contained and belonging adds to S2N;
            // contained but not belonging adds to S; outside but belonging adds to S2N and takes
            // one from S; outside and not belonging counts nothing.
            if ( rec.getGeometry().contains( olive.getGeometry() ) && olive.belongsToRec( rec ) )
                control.incCountS2N(); //Inside this recinto
            else if ( rec.getGeometry().contains( olive.getGeometry() ) && !olive.belongsToRec( rec ) )
                control.incCountS(); // Substitutive is inside this recinto but rec is foreign
            else if ( !rec.getGeometry().contains( olive.getGeometry() ) && olive.belongsToRec( rec ) )
            {
                // Example: countS 3 and countS2N 0 become 2 and 1, so getSubstitutiveOlives stays
                // 3 while getAdmisibleOlivesReemp rises by one. Nothing stops countS from going
                // below zero.
                control.incCountS2N();
                control.decCountS(); // Substitutive counted incorrectly
            }
        }
        else
        if ( tree.getCatInicial().equalsIgnoreCase( "A" ) && tree.getCatFinal().equalsIgnoreCase( "A3" ) )
            control.incCountA3R();
        else
        if ( tree.getCatInicial().equalsIgnoreCase( "" ) && tree.getCatFinal().equalsIgnoreCase( "A3" ) )
            control.incCountA3N();

    }

    /**
        Simple control entry
    */
    private class TreeControlTableModel extends AbstractTableModel{

        /**
         * Nine header strings, built in initColumns; their order must match the switch in
         * getValueAt.
         */
        private List columnNames = null;
        /**
         * Each row is one OliveCount, so the single result from calculateRecOlives gives one row.
         */
        private List data = new java.util.ArrayList();

        public TreeControlTableModel(){
            // Column names must exist before JTable asks for getColumnCount.
            initColumns();
        }

        /**
         * Each header maps by position to one OliveCount getter in getValueAt; adding or
         * reordering columns needs the same change there.
         */
        public void initColumns(){
            columnNames = new java.util.ArrayList();
            //Admisibles
            columnNames.add( "Tipo Olivos" );
            columnNames.add( "Adm. N" );
            columnNames.add( "Adm. S" );
            columnNames.add( "No adm." );

            columnNames.add( "Adm. Arr." );
            columnNames.add( "Adm. Reem." );
            columnNames.add( "Adm. Arr./No Reem." );

            columnNames.add( "Adic. Arr." );
            columnNames.add( "Adic. Plant." );
        }

        public int getColumnCount(){
            // Always 9 while initColumns is unchanged.
            return columnNames.size();
        }

        public int getRowCount(){
            // Zero after a reset or when the olives layer is missing.
            return data.size();
        }

        public void setData( List data )
        {
            // Keeps the caller's list reference and fires no change event; refreshData forces the
            // redraw.
            this.data = data;
        }

        public String getColumnName(int col){
            // Throws IndexOutOfBoundsException for an index outside 0..8.
            return (String) columnNames.get(col);
        }

        public Object getValueAt(int row , int col){

            // Every element of data must be an OliveCount.
            OliveCount count = (OliveCount) data.get( row );

            switch(col){
                // Column 0 is the label; columns 1 to 8 are the calculated totals, boxed as
                // Integer to match getColumnClass.
                case 0:
                    return count.getCountName();
                case 1:
                    // "Adm. N" is just countN.
                    return new Integer(count.getAdmisibleOlives() );
                case 2:
                    // Substitutive total is S + S2R + S2N. For example 2, 1 and 1 give 4.
                    return new Integer( count.getSubstitutiveOlives() );
                case 3:
                    // Additional total is A + A3R + A3N.
                    return new Integer( count.getAdditionalOlives() );

                case 4:
                    // Removed total is N1 + S1 + S2R.
                    return new Integer( count.getAdmisibleOlivesArr() );
                case 5:
                    // Replaced total is S2N + S2R.
                    return new Integer( count.getAdmisibleOlivesReemp() );
                case 6:
                    // Computed as N1 + S1 - S2N. For example 2 + 1 - 1 gives 2; the value can be
                    // negative.
                    return new Integer( count.getAdmisibleOlivesArrNoReemp() );

                case 7:
                    // A1 + A3R.
                    return new Integer( count.getAdditionalOlivesArr() );
                case 8:
                    // A3N + A3R.
                    return new Integer( count.getAdditionalOlivesPlanted());
            }
            // Reached only for a column index outside 0..8.
            return new String("Not Found");

        }

        public Class getColumnClass(int c) {

            // Column 0 holds the String label; every other column is declared Integer, so the
            // table renders them as numbers.
            switch(c){
                case 0:
                    return String.class;
                default:
                    return Integer.class;
            }

        }

        public boolean isCellEditable(int row,int col){
            // Every cell is read-only, so setValueAt below is never reached through editing.
            return false;
        }

        public void setValueAt(Object value , int row , int col){
        }

    }
  
    /**
     * Mutable tally for one parcel. computeTree adjusts the raw counters, and the table reads only
     * the derived getters plus the name.
     */
    public class OliveCount{
        private String countName;
        /**
         * Unlike the other counters, countS is also decremented by computeTree, in the
         * outside-but-belonging S2 case.
         */
        private int countN; //N Mantenidos
        private int countS; //S Mantenidos
        private int countA; //Adicionales Mantenidos
        private int countN1; //Arrancan
        private int countS1; //Arrancan
        private int countA1; //Arrancan
        private int countS2N; //Reemplazan N
        private int countS2R; //Reemplazan R
        private int countA3N; //Plantados
        private int countA3R; //Reemplazan R

        public OliveCount( String countName ){
            this.countName = countName;
            this.countN = 0;
            this.countS = 0;
            this.countA = 0;
            this.countN1 = 0;
            this.countS1 = 0;
            this.countA1 = 0;
            this.countS2N = 0;
            this.countS2R = 0;
            this.countA3N = 0;
            this.countA3R = 0;
        }
        
        /**
         * Seeds only N, S and A; every replacement, removal and planting counter starts at zero.
         */
        public OliveCount( String countName ,
                          int countN , int countS , int countA

                          ){
            this.countName = countName;
            this.countN = countN;
            this.countS = countS;
            this.countA = countA;
            this.countN1 = 0;
            this.countS1 = 0;
            this.countA1 = 0;
            this.countS2N = 0;
            this.countS2R = 0;
            this.countA3N = 0;
            this.countA3R = 0;
        }

        public String getCountName(){
            return countName;
        }

        public int getCountA(){
            return countA;
        }

        public int getCountS(){
            return countS;
        }

        public int getCountN(){
            return countN;
        }

        /****Calculated Values*********/
        public int getAdmisibleOlives(){
            // The admissible total is countN alone; N1 and S2R trees are not part of it.
            return countN;
        }
        
        public int getSubstitutiveOlives(){
            return countS + countS2R + countS2N ;
        }
        
        public int getAdditionalOlives(){
            return countA + countA3R + countA3N;
        }
        
        public int getAdmisibleOlivesArr(){
            return countN1 + countS1 + countS2R;
        }

        public int getAdmisibleOlivesReemp(){
            return countS2N + countS2R;
        }

        public int getAdmisibleOlivesArrNoReemp(){
            // Subtracts the replaced count from the removed N and S counts, so the result can drop
            // below zero.
            return (countN1 + countS1 - countS2N);
        }
        
        public int getAdditionalOlivesArr(){
            return countA1 + countA3R;
        }

        public int getAdditionalOlivesPlanted(){
            // A3R feeds both this total and getAdditionalOlivesArr, so one A→A3 tree raises both
            // columns by one.
            return countA3N + countA3R;
        }
        
        public void incCountA(){
            countA = countA + 1;
        }
        
        public void incCountS(){
            countS = countS + 1;
        }
        
        /**
         * Used only by computeTree, to offset an S count in the empty-initial S2 case; there is no
         * lower bound.
         */
        public void decCountS(){
            countS = countS - 1;
        }
        
        public void incCountN(){
            countN = countN + 1;
        }
        
        public void incCountN1(){
            countN1 = countN1 + 1;
        }
        
        public void incCountS1(){
            countS1 = countS1 + 1;
        }
        
        public void incCountA1(){
            countA1 = countA1 + 1;
        }

        public void incCountS2N(){
            countS2N = countS2N + 1;
        }

        public void incCountS2R(){
            countS2R = countS2R + 1;
        }
        
        public void incCountA3N(){
            countA3N = countA3N + 1;
        }

        public void incCountA3R(){
            countA3R = countA3R + 1;
        }
    }
  
  

    /**
     * Builds the frame's widgets and layouts. The five-column placeholder table model and the
     * placeholder label text set here are replaced or cleared by the constructor.
     */
    private void initComponents() {
        countTablePanel = new javax.swing.JPanel();
        countTableScroll = new javax.swing.JScrollPane();
        countTable = new javax.swing.JTable();
        closeButton = new javax.swing.JButton();
        subrecPanel = new javax.swing.JPanel();
        refLabel = new javax.swing.JLabel();
        subrecLabel = new javax.swing.JLabel();

        setTitle("Olivos del recinto");
        countTablePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Conteo de \u00e1rboles"));
        // Placeholder model that the constructor replaces at once with TreeControlTableModel.
        countTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null}
            },
            new String [] {
                "TIPO OLIVOS", "N", "S", "A", "N + S + A"
            }
        ) {
            // Per-column class array used by the placeholder model; indices past 4 would throw.
            Class[] types = new Class [] {
                java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        countTableScroll.setViewportView(countTable);

        // Lays out the table scroll pane at a preferred height of 103 pixels, stretching
        // horizontally from 630.
        GroupLayout countTablePanelLayout = new GroupLayout(countTablePanel);
        countTablePanel.setLayout(countTablePanelLayout);
        countTablePanelLayout.setHorizontalGroup(
            countTablePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(countTablePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(countTableScroll, GroupLayout.DEFAULT_SIZE, 630, Short.MAX_VALUE)
                .addContainerGap())
        );
        countTablePanelLayout.setVerticalGroup(
            countTablePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(countTablePanelLayout.createSequentialGroup()
                .addComponent(countTableScroll, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The close button resets the data before hiding the frame (see
        // closeButtonActionPerformed).
        closeButton.setText("Cerrar");
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });

        subrecPanel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        refLabel.setFont(new java.awt.Font("Arial", 1, 18));
        // Placeholder text; the constructor replaces it with an empty string.
        refLabel.setText("14 / 21 / 108 / 55 / b");

        subrecLabel.setFont(new java.awt.Font("Tahoma", 1, 11));
        subrecLabel.setText("Recinto:");

        GroupLayout subrecPanelLayout = new GroupLayout(subrecPanel);
        subrecPanel.setLayout(subrecPanelLayout);
        subrecPanelLayout.setHorizontalGroup(
            subrecPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(subrecPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(subrecLabel)
                .addGap(31, 31, 31)
                .addComponent(refLabel, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
                .addContainerGap())
        );
        subrecPanelLayout.setVerticalGroup(
            subrecPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(subrecPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(subrecLabel)
                .addComponent(refLabel))
        );

        // Stacks vertically the parcel panel, the count table panel and the close button, centred
        // horizontally.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(closeButton)
                    .addComponent(countTablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(subrecPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(subrecPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(countTablePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(closeButton)
                .addContainerGap(15, Short.MAX_VALUE))
        );
        // Sizes the frame to its components' preferred sizes.
        pack();
    }

    private void closeButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Clears the label and rows first, so a frame shown again does not display the previous
        // parcel's counts.
        noRecSelected();
        setVisible(false);
    }

    
    // Variables declaration - do not modify
    private javax.swing.JButton closeButton;
    /**
     * After construction this holds a TreeControlTableModel, which refreshData casts to without
     * checking.
     */
    private javax.swing.JTable countTable;
    private javax.swing.JPanel countTablePanel;
    private javax.swing.JScrollPane countTableScroll;
    private javax.swing.JLabel refLabel;
    private javax.swing.JLabel subrecLabel;
    private javax.swing.JPanel subrecPanel;
    // End of variables declaration
    
    
}
