/*
 * Describes a forest species by numeric ID, description, decree text and minimum density, with a
 * list of compatible forest-type codes that starts empty. An empty list accepts every type:
 * getCompatibilities shows "TODAS" and isCompatibleWith returns true. Types are added through a
 * case-insensitive duplicate check and an array copy, or replaced through the setter.
 */
package es.obnenia.framework.plugin.model;

public class ForestSpecies {
	private int idSpecies;
	private String description;
	private String decree;
	private int minDensity;	
	private String[] compatibleForestTypes;

	public ForestSpecies(int idSpecies, String description, String decree, int minDensity){
		this.idSpecies = idSpecies;
		this.description = description;
		this.decree = decree;
		this.minDensity = minDensity;
		compatibleForestTypes = new String[0];
	}
	
	public int getSpeciesID(){
		return idSpecies;
	}
	
	public String getDescription(){
		return description;
	}
	
	public String getDecree(){
		return decree;
	}
	
	public int getMinDensity(){
		return minDensity;
	}
	
	public String[] getCompatibleForestTypes(){
		return compatibleForestTypes;
	}
	
	public String getCompatibilities(){
		String compatibilities = "";
		if(compatibleForestTypes.length == 0){
			return "TODAS";
		}
		for(int i = 0 ; i < compatibleForestTypes.length ; i++){
			if(i == 0){
				compatibilities += compatibleForestTypes[i];
			}
			else{
				compatibilities += ", "+compatibleForestTypes[i];
			}
		}
		return compatibilities;
	}
	
	/**
	 * Returns false only when the list is non-empty and lacks the type, ignoring case. With {"A"},
	 * the type "a" is accepted and "B" is rejected.
	 */
	public boolean isCompatibleWith(String forestType){
		if((compatibleForestTypes.length > 0) && !inArray(compatibleForestTypes, forestType)){
			return false;
		}
		else{
			return true;
		}
	}
	
	/**
	 * getCompatibilities and isCompatibleWith read the array length directly, so a non-null array
	 * is expected here.
	 */
	public void setCompatibleForestTypes(String[] forestTypes){
		compatibleForestTypes = forestTypes;
	}
	
	public void addCompatibleForestType(String forestType){
		if(!inArray(compatibleForestTypes, forestType)){
			compatibleForestTypes = addToCompatibleForestTypes(compatibleForestTypes, forestType);
		}
	}
	
	public String toString(){
		return idSpecies+" - "+description;
	}
	
	/**
	 * A null original is treated as empty, so the result always holds at least the new type.
	 */
	private String[] addToCompatibleForestTypes(String[] original, String newForestType){
		if(original == null){
			original = new String[0];
		}
		String[] result = new String[original.length+1];
		for(int i = 0 ; i < original.length ; i++){
			result[i] = original[i];
		}
		result[original.length] = newForestType;
		return result;		
	}
	
	private boolean inArray(String[] array, String forestType){
		if(array==null){
			return false;
		}
		for(int i = 0 ; i < array.length ; i++){
			if(array[i].equalsIgnoreCase(forestType)){
				return true;
			}			
		}
		return false;
	}	
}
