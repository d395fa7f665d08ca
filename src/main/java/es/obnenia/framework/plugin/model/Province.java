/*
 * Holds a numeric province ID together with its name; both are fixed by the constructor and only
 * read afterwards.
 */
package es.obnenia.framework.plugin.model;

public class Province {
    private int provinceID;
    private String name;

    public Province(int provinceID, String name){
        this.provinceID = provinceID;
        this.name = name;
    }

    public int getProvinceID() {
        return provinceID;
    }

    public String getName() {
        return name;
    }    
        
}
