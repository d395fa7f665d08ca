/*
 * Holds five numbers and an 18-character code: "P" followed by zero-padded fields of 2, 3, 3, 5
 * and 4 digits. The string constructor slices the numbers out of the code, and the numeric
 * constructors pad the numbers into it.
 */
package es.obnenia.framework.plugin.model;

public class Reference {
    private String id_uc;
    private int prov;
    private int mun;
    private int pol;
    private int parc;
    private int rec;
    
    public Reference(String id_uc){
        this.id_uc = id_uc;
        int[] values = extract(id_uc);
        this.prov = values[0];
        this.mun = values[1];
        this.pol = values[2];
        this.parc = values[3];
        this.rec = values[4];
    }
    
    public Reference(int prov, int mun, int pol, int parc){
        this.prov = prov;
        this.mun = mun;
        this.pol = pol;
        // The last four digits become rec and the rest become parc, so 1230005 gives parc 123 and
        // rec 5. With prov 28, mun 79 and pol 12 the code is P28079012001230005.
        this.parc = parc / 10000;
        this.rec = parc % 10000;
        this.id_uc = "P"
                     + format(prov, 2)
                     + format(mun, 3)
                     + format(pol, 3)
                     + format(this.parc, 5)
                     + format(rec, 4);
    }
    
    public Reference(int prov, int mun, int pol, int parc, int rec){
        this.prov = prov;
        this.mun = mun;
        this.pol = pol;
        this.parc = parc;
        this.rec = rec;
        this.id_uc = "P"
                     + format(prov, 2)
                     + format(mun, 3)
                     + format(pol, 3)
                     + format(parc, 5)
                     + format(rec, 4);
    }

    public int getProv() {
        return prov;
    }

    public int getMun() {
        return mun;
    }

    public int getPol() {
        return pol;
    }

    public int getParc() {
        return parc;
    }

    public int getRec() {
        return rec;
    }

    public String getIDUC() {
        return id_uc;
    }
    
    /**
     * Takes a Reference, so it overloads rather than overrides Object.equals; it compares the five
     * numbers and ignores id_uc.
     */
    public boolean equals(Reference ref){
        if ( this.prov == ref.getProv() )
            if ( this.mun == ref.getMun() )
                if ( this.pol == ref.getPol() )
                    if ( this.parc == ref.getParc() )
                        if ( this.rec == ref.getRec() )
                            return true;
        return false;
    }

    public String toString(){
        return prov + " / " + mun + " / " + pol + " / " + parc + " / " + rec;
    }

    /**
     * Left-pads with zeros up to length; a value that is already as long or longer is returned
     * unchanged, without truncation.
     */
    private String format(int value, int length){
        String sValue = Integer.toString(value);
        int nZeros = length - sValue.length();
        String zeros = "";
        for ( int i = 0 ; i < nZeros ; i++ ){
            zeros = zeros + "0";
        }
        return zeros + sValue;
    }

    private int[] extract(String id_uc){
        int[] values = new int[5];
        
        // Reads fixed positions after the leading character: 1–2, 3–5, 6–8, 9–13, then the rest.
        // P28079012001230005 yields 28, 79, 12, 123 and 5; shorter text throws
        // StringIndexOutOfBoundsException.
        values[0] = Integer.parseInt(id_uc.substring(1, 3));
        values[1] = Integer.parseInt(id_uc.substring(3, 6));
        values[2] = Integer.parseInt(id_uc.substring(6, 9));
        values[3] = Integer.parseInt(id_uc.substring(9, 14));
        values[4] = Integer.parseInt(id_uc.substring(14));
        
        return values;
    }
}
