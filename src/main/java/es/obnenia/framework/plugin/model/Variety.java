/*
 * Describes a variety by ID, description, parcel type and a list of compatible help codes, which
 * isCompatibleWithHelp checks against.
 */
package es.obnenia.framework.plugin.model;

public class Variety {
    private String idVar;
    private String description;
    private String[] compatibilities;
    private int parcType;    
    
    public Variety(String idVar, String description, String[] compat, int parcType){
        this.idVar = idVar;
        this.description = description;
        this.compatibilities = compat;
        this.parcType = parcType;
    }

    public String getVarID() {
        return idVar;
    }

    public String getDescription() {
        return description;
    }
    
    public String[] getHelpCompatibilities(){
        return compatibilities;
    }
    
    public int getParcType(){
        return parcType;
    }

    /**
     * Does a case-insensitive linear scan of the array passed to the constructor; an empty array
     * always gives false.
     */
    public boolean isCompatibleWithHelp(String help){
        for ( int i = 0 ; i < compatibilities.length ; i++ ){
            if ( help.equalsIgnoreCase( compatibilities[i] ) ){
                return true;
            }
        }
        return false;
    }
    
    public String toString(){
        return idVar+" - "+description;
    }    
}
