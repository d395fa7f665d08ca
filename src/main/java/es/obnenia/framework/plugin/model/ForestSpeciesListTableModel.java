/*
 * Presents a caller-supplied list of ForestSpeciesDeclaration as a read-only four-column Swing
 * table of species ID, description, participation and density. The list is held by reference, so
 * add and remove calls change the caller's list. Duplicates are judged by species ID, and a
 * selected row is mapped back to its declaration by the ID in column 0.
 */
package es.obnenia.framework.plugin.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class ForestSpeciesListTableModel extends DefaultTableModel {
	private List<String> columnNames;
	private List<ForestSpeciesDeclaration> species;
    
    public ForestSpeciesListTableModel(List ForestSpeciesDeclaration){
		setSpeciesList(ForestSpeciesDeclaration);
    }

	public void setSpeciesList(List<ForestSpeciesDeclaration> ForestSpeciesDeclaration){
		species = ForestSpeciesDeclaration;
		columnNames = getColumnList();
	}
	
	public List<ForestSpeciesDeclaration> getSpeciesList(){
		return species;
	}	
	
    public int getRowCount(){
    	if(species == null){
    		return 0;
    	}
        return species.size();
    }

    public int getColumnCount(){
    	if(columnNames == null){
    		return 0;
    	}    	
        return columnNames.size();
    }
    
    /**
     * Returns 1 after appending, or 0 when a declaration with the same species ID is already
     * listed.
     */
    public int addForestSpeciesDeclaration(ForestSpeciesDeclaration spec){
		if(!containsSpecies(spec)){
			species.add(spec);
			return 1;
		}
		else{
			return 0;
		}
    }
    
    /**
     * Unlike adding, removal goes through List.remove and so uses equals, which
     * ForestSpeciesDeclaration does not override. A different object with the same species ID is
     * therefore not removed.
     */
    public int removeForestSpeciesDeclaration(ForestSpeciesDeclaration spec){
		if(species.remove(spec)){
			return 1;
		}
		else{
			return 0;
		}
    }

    public void removeAllForestSpeciesDeclarations(){
		species.clear();
		fireTableDataChanged();
    }    
    
    /**
     * Takes the species ID in column 0 of the row and returns the first declaration with that ID,
     * or null if none has it.
     */
    public ForestSpeciesDeclaration getSelectedSpecies(int selectedRow){
		Iterator i = species.iterator();
		while(i.hasNext()){
			ForestSpeciesDeclaration next = (ForestSpeciesDeclaration)i.next();
			if(next.getSpecies().getSpeciesID() == ((Integer)getValueAt(selectedRow, 0)).intValue()){
				return next;
			}
		}
		return null;
    	
    }
    
    public Object getValueAt(int rowIndex, int columnIndex){
    	ForestSpeciesDeclaration spec = species.get(rowIndex);
        switch(columnIndex){
            case 0:
                return spec.getSpecies().getSpeciesID();
            case 1:
            	return spec.getSpecies().getDescription();
            case 2:
                // Participation is stored as an int and shown divided by 100 as a Float, so 2550
                // displays as 25.5.
                return spec.getParticipation() / 100f;
            case 3:
            	return spec.getDensity();
            default:
            	return "Unknown";
        }
    }

    public String getColumnName(int columnIndex){
        return (String)columnNames.get(columnIndex);
    }

    /**
     * These classes match what getValueAt returns: Integer for ID and density, Float for
     * participation and String for the description.
     */
    public Class getColumnClass(int columnIndex){
        switch(columnIndex){
            case 0:
            	return Integer.class;
            case 2:
            	return Float.class;
            case 3:
            	return Integer.class;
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
        columns.add("Descipción");
        columns.add("Partic.(%)");
        columns.add("Densidad");
        return columns;
    }
    
	private boolean containsSpecies(ForestSpeciesDeclaration spec){
		Iterator i = species.iterator();
		while(i.hasNext()){
			ForestSpeciesDeclaration next = (ForestSpeciesDeclaration)i.next();
			if(next.getSpecies().getSpeciesID() == spec.getSpecies().getSpeciesID()){
				return true;
			}
		}
		return false;
	}    
}
