/*
 * Describes a forest act by ID and description, plus two lists: compatible forest-type codes and
 * compatible act IDs. The add methods append one entry at a time, skip case-insensitive duplicates
 * and grow the array by copying. The setters replace a whole list. Each list can be read as an
 * array, tested for membership ignoring case, or rendered as a comma-separated string, where an
 * empty list shows "TODAS".
 */
package es.obnenia.framework.plugin.model;

public class ForestAct {
    private String idAct;
    private String description;
    private String[] compatibleForestTypes;
    /**
     * Stays null until setCompatibleActs or addCompatibleAct runs, which is why
     * getActCompatibilities and inArray test for null.
     */
    private String[] compatibleActs;

    public ForestAct(String idAct, String description) {
        this.idAct = idAct;
        this.description = description;
        compatibleForestTypes = new String[0];
    }
    
    public String getActID(){
        return this.idAct;
    }

    public String getDescription(){
        return description;
    }
    
    /**
     * Joins the types with ", " between them, so {"A","B"} gives "A, B". An empty array yields
     * "TODAS" instead of an empty string.
     */
    public String getCompatibilities(){
    	String compatibilities = "";
    	if(compatibleForestTypes.length == 0){
    		return "TODAS";
    	}
        for (int i = 0; i < compatibleForestTypes.length; i++) {
        	if(i == 0){
        		compatibilities += compatibleForestTypes[i];
        	}
        	else{
        		compatibilities += ", "+compatibleForestTypes[i];
        	}
		}
        return compatibilities;
    }
    
    public String[] getCompatibleForestTypes(){
        return compatibleForestTypes;
    }
    
    public String[] getCompatibleActs(){
        return compatibleActs;
    }
    
    public String getActCompatibilities(){
    	String compatibilities = "";
    	if(compatibleActs == null || compatibleActs.length == 0){
    		return "TODAS";
    	}
        for (int i = 0; i < compatibleActs.length; i++) {
        	if(i == 0){
        		compatibilities += compatibleActs[i];
        	}
        	else{
        		compatibilities += ", "+compatibleActs[i];
        	}
		}
        return compatibilities;
    }    
    
    /**
     * Tests membership only, ignoring case: "pino" matches "PINO", and an empty or null list
     * returns false.
     */
    public boolean isCompatibleWith(String forestType){
        if(!inArray(compatibleForestTypes, forestType)){
            return false;
        }
        else{
            return true;
        }
    }
    
    public boolean isCompatibleWithAct(String actID){
        if(!inArray(compatibleActs, actID)){
            return false;
        }
        else{
            return true;
        }
    }    
    
    public void setCompatibleForestTypes(String[] forestTypes){
    	compatibleForestTypes = forestTypes;
    }

    
    public void addCompatibleForestType(String forestType){
    	if(!inArray(compatibleForestTypes, forestType)){
    		compatibleForestTypes = addToStringArray(compatibleForestTypes, forestType);
    	}
    }
    
    public void setCompatibleActs(String[] compatibleActs){
        this.compatibleActs = compatibleActs;
    }

    public void addCompatibleAct(String actID){
        if(!inArray(compatibleActs, actID)){
            compatibleActs = addToStringArray(compatibleActs, actID);
        }
    }
    
    public String toString(){
    	return idAct+" - "+description;
    }

    /**
     * Builds a new array one longer than original, copies each element across and puts newElem
     * last. A null original counts as empty.
     */
    private String[] addToStringArray(String[] original, String newElem){
        if(original == null){
            original = new String[0];
        }
        String[] result = new String[original.length+1];
        for (int i = 0; i < original.length; i++) {
            result[i] = original[i];
        }
        result[original.length] = newElem;
        return result;		
    }
    
    /**
     * Compares each element with equalsIgnoreCase and returns at the first match.
     */
    private boolean inArray(String[] array, String forestType){
    	if(array==null){
    		return false;
    	}
        for (int i = 0; i < array.length; i++) {
            if(array[i].equalsIgnoreCase(forestType)){
                return true;
            }			
        }
        return false;
    }
}
