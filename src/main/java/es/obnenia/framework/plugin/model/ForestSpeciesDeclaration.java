/*
 * Links a ForestSpecies to a participation value and a density, all three changeable through
 * setters. The species table model shows participation divided by 100 and matches declarations by
 * the species' numeric ID.
 */
package es.obnenia.framework.plugin.model;

public class ForestSpeciesDeclaration {
	private ForestSpecies species;
	private int participation;
	private int density;
	
	public ForestSpeciesDeclaration(ForestSpecies species, int part, int density){
		this.species = species;
		this.participation = part;
		this.density = density;
	}
	
	public int getDensity() {
		return density;
	}
	public int getParticipation() {
		return participation;
	}
	public ForestSpecies getSpecies() {
		return species;
	}
	public void setDensity(int density) {
		this.density = density;
	}
	public void setParticipation(int participation) {
		this.participation = participation;
	}
	public void setSpecies(ForestSpecies species) {
		this.species = species;
	}	
}
