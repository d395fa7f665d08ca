/*
 * Holds an entity ID string and its description, both fixed at construction and read back through
 * two getters.
 */
package es.obnenia.framework.plugin.model;

public class Entity {
	private String entityID;
	private String description;
	
	public Entity(String entityID, String desc){
		this.entityID = entityID;
		this.description = desc;
	}
	
	public String getEntityID(){
		return this.entityID;
	}
	
	public String getDescription(){
		return description;
	}
}
