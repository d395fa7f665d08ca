/*
 * Holds an integer type ID and a description, both fixed at construction and exposed through
 * getters.
 */
package es.obnenia.framework.plugin.model;

public class EntityType {
	private int typeID;
	private String description;
	
	public EntityType(int typeID, String desc){
		this.typeID = typeID;
		this.description = desc;
	}
	
	public int getTypeID(){
		return typeID;
	}
	
	public String getDescription(){
		return description;
	}
}
