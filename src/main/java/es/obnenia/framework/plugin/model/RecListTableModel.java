/*
 * Shows a list of features as a read-only eight-column Swing table, with one row per feature. Each
 * cell is computed on demand by wrapping the row's feature in a RecWrapper and calling the getter
 * for that column, so the list is never copied. The column order in getColumnList must match the
 * switch in getValueAt. getSelectedRec maps a table row back to a feature by comparing those cell
 * values.
 */
package es.obnenia.framework.plugin.model;

import com.vividsolutions.jump.feature.Feature;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class RecListTableModel extends DefaultTableModel {
    /**
     * Used in place of DefaultTableModel's own storage; a null list shows as zero rows.
     */
    private List<Feature> recList;
    private List<String> columnNames;
    
    public RecListTableModel(List<Feature> recList) {
        super();
        setRecList(recList);
    }

    public void setRecList(List<Feature> recList) {
        this.recList = recList;
        this.columnNames = getColumnList();
    }

    public int getRowCount() {
        if (recList == null) return 0;
        return recList.size();
    }

    public int getColumnCount() {
        if (columnNames == null) return 0;
        return columnNames.size();
    }

    /**
     * Returns the first feature whose getProv, getMun, getPol, getParc, getRec and getSuperficie
     * equal columns 0 to 4 and 7 of the given row. Columns 5 and 6 are not compared. With
     * duplicates the earliest in the list wins, and null is returned if nothing matches.
     */
    public Feature getSelectedRec(int selectedRow){
        Iterator i = recList.iterator();
        while (i.hasNext()){
            RecWrapper next = new RecWrapper((Feature)i.next());
            if ( next.getProv() == ((Integer)getValueAt(selectedRow, 0)).intValue() )
                if ( next.getMun() == ((Integer)getValueAt(selectedRow, 1)).intValue() )
                    if ( next.getPol() == ((Integer)getValueAt(selectedRow, 2)).intValue() )
                        if ( next.getParc() == ((Integer)getValueAt(selectedRow, 3)).intValue() )
                            if ( next.getRec() == ((Integer)getValueAt(selectedRow, 4)).intValue() )
                                if ( next.getSuperficie() == ((Integer)getValueAt(selectedRow, 7)).intValue() ){
                                    return next.getFeature();
                                }
        }
        
        return null;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        RecWrapper recinto = new RecWrapper(recList.get(rowIndex));
        // Columns 0 to 7 follow getColumnList's order and the int getters are boxed; any other
        // index yields the text "Unknown".
        switch (columnIndex){
            case 0:
                return recinto.getProv();
            case 1:
                return recinto.getMun();
            case 2:
                return recinto.getPol();
            case 3:
                return recinto.getParc();
            case 4:
                return recinto.getRec();
            case 5:
                return recinto.getUsoSP();
            case 6:
                return recinto.getSupDecl();
            case 7:
                return recinto.getSuperficie();
        }
        return "Unknown";
    }
    
    public String getColumnName(int columnIndex){
        return (String)columnNames.get(columnIndex);
    }
    
    public Class getColumnClass(int columnIndex){
        // Column 5 is the only one reported as text; every other index, including 6, is reported
        // as Integer.
        switch(columnIndex){
            case 5:
                return String.class;
            default:
                return Integer.class;
        }
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
    
    private List<String> getColumnList(){
        List columns = new ArrayList();
        
        columns.add("PROV");
        columns.add("MUN");
        columns.add("POL");
        columns.add("PARC");
        columns.add("REC");
        columns.add("Uso SigPac");
        columns.add("Sup. decl. ant.");
        columns.add("Sup. real");
        
        return columns;
    }
}
