/*
 * Adapts a caller-supplied list of ForestAct into a read-only two-column Swing table of ID and
 * description. The model keeps the caller's list itself rather than a copy, so add and remove
 * calls change that list directly. Rows are matched back to acts by the ID shown in column 0.
 */
package es.obnenia.framework.plugin.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class ForestActListTableModel extends DefaultTableModel{
	private List<String> columnNames;
	private List<ForestAct> acts;
    
    public ForestActListTableModel(List forestActs){
		setActList(forestActs);
    }

	public void setActList(List<ForestAct> forestActs){
		acts = forestActs;
		columnNames = getColumnList();
	}
	
	public List<ForestAct> getActList(){
		return acts;
	}	
	
    /**
     * The null checks let the table report zero rows and columns until a list has been set.
     */
    public int getRowCount(){
    	if(acts == null){
    		return 0;
    	}
        return acts.size();
    }

    public int getColumnCount(){
    	if(columnNames == null){
    		return 0;
    	}    	
        return columnNames.size();
    }
    
    /**
     * Returns 1 when added and 0 when already present. contains uses equals, which ForestAct does
     * not override, so only the same instance counts as present.
     */
    public int addForestAct(ForestAct act){
		if(!acts.contains(act)){
			acts.add(act);
			return 1;
		}
		else{
			return 0;
		}
    }
    
    public int removeForestAct(ForestAct act){
		if(acts.remove(act)){
			return 1;
		}
		else{
			return 0;
		}
    }

    public void removeAllForestActs(){
		acts.clear();
		fireTableDataChanged();
    }    
    
    /**
     * Reads the ID in column 0 of the row and returns the first act whose ID matches it ignoring
     * case, or null if none does.
     */
    public ForestAct getSelectedAct(int selectedRow){
		Iterator i = acts.iterator();
		while(i.hasNext()){
			ForestAct next = (ForestAct)i.next();
			if(next.getActID().equalsIgnoreCase((String)getValueAt(selectedRow, 0))){
				return next;
			}
		}
		return null;    	
    }
    
    public Object getValueAt(int rowIndex, int columnIndex){
    	ForestAct act = acts.get(rowIndex);
        switch(columnIndex){
            case 0:
                return act.getActID();
            case 1:
            	return act.getDescription();
            default:
            	return "Unknown";
        }
    }

    public String getColumnName(int columnIndex){
        return (String)columnNames.get(columnIndex);
    }

    public Class getColumnClass(int columnIndex){
        switch(columnIndex){
            default:
            	return String.class;
        }
    }
    
    public boolean isCellEditable(int rowIndex, int columnIndex){
        return false;
    }
    
    private List<String> getColumnList(){
        List columns = new ArrayList<String>();
        columns.add("Cód.");
        columns.add("Descripción");
        return columns;
    }    
}
