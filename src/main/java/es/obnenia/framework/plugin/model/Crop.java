/*
 * Holds a crop's ID, description, printed number and a growing array of Variety objects. Varieties
 * join through addVar, which skips any whose ID already matches one present (ignoring case) and
 * otherwise copies the array into one a slot longer.
 */
package es.obnenia.framework.plugin.model;

import es.obnenia.framework.util.MathUtil;

public class Crop {
	private String	idCrop;
	private String	description;
	private int	numImpreso;	
	private Variety[] vars;
	
	public Crop(String idCrop, String description, int numImpreso){
		this.idCrop = idCrop;
		this.description = description;
		this.numImpreso = numImpreso;
		vars = null;
	}
	
	/**
	 * The int ID becomes the stored String through MathUtil.fillZeros, called with a width
	 * argument of 3.
	 */
	public Crop(int idCrop, String description, int numImpreso){
		this.idCrop = MathUtil.fillZeros(idCrop, 3);
		this.description = description;
		this.numImpreso = numImpreso;
		vars = null;
	}
	
	public String getCropID(){
		return idCrop;
	}
	
	public String getDescription(){
		return description;
	}

	public Variety[] getVars(){
		return vars;
	}
	
	public int getNumImpreso(){
		return numImpreso;
	}	
	
	public void setVars(Variety [] vars){
		this.vars = vars;
	}
	
	/**
	 * vars starts null, so the first call builds a one-element array. Each addition replaces the
	 * array, so arrays returned earlier by getVars keep their old contents.
	 */
	public void addVar(Variety var){
		if(!inArray(vars, var)){
			vars = addToVars(vars, var);
		}
	}

	public String toString(){
		return idCrop+" - "+description;
	}	
	
	private Variety[] addToVars(Variety [] original, Variety newVar){
		if(original == null){
			original = new Variety[0];
		}
		Variety[] result = new Variety[original.length+1];
		for(int i = 0 ; i < original.length ; i++){
			result[i] = original[i];
		}
		result[original.length] = newVar;
		return result;		
	}
	
	private boolean inArray(Variety[] array, Variety var){
		if(array==null){
			return false;
		}
		for(int i = 0 ; i < array.length ; i++){
			String id = array[i].getVarID();
			if(var.getVarID().equalsIgnoreCase(id)){
				return true;
			}			
		}
		return false;
	}
}
