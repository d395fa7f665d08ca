/*
 * Holds a part ID and description fixed at construction. toString joins them with " - " between,
 * e.g. "P1 - Trunk".
 */
package es.obnenia.framework.plugin.model;

public class ForestPart {
	private String partID;
	private String description;
	
	public ForestPart(String partID, String description){
		this.partID = partID;
		this.description = description;
	}
	
	public String getDescription(){
		return description;
	}
	
	public String getPartID(){
		return partID;
	}
	
	public String toString(){
		return partID+" - "+description;
	}
}
