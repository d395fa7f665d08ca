package es.obnenia.framework.plugin.model;

import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.Feature;

/**
 * Wrapper de Municipio.
 */
public class MunWrapper {
    // variables
    public final static String ATRIB_GEOMETRY = "GEOMETRY";
    /**
     * These names must match the feature schema's attribute names exactly.
     */
    public final static String ATRIB_PROV     = "PROV";
    public final static String ATRIB_C_CAT    = "C_CAT";
    public final static String ATRIB_MUNICIPIO= "MUNICIPIO";
    
    private Feature feature;

    /**
     * Constructor de MunWrapper.
     */    
    public MunWrapper(Feature feature) {
        super();
        this.feature = feature;
    }
    
	/**
	 * Getter de la feature.
	 * 
	 * @return feature
	 */
	public Feature getFeature() {
	    return feature;
	}
	
	/**
	 * Getter de la provincia
	 * 
	 * @return provincia
	 */
	public int getProvincia() {
	    return getIntValue(ATRIB_PROV);
	}
	
	/**
	 * Getter del nombre del municipio
	 * 
	 * @return municipio
	 */
	public String getMunicipio() {
	    return getStringValue(ATRIB_MUNICIPIO);
	}

	/**
	 * getter del provmun
	 * 
	 * @return provmun
	 */
	public int getProvMun() {
	    return getIntValue(ATRIB_C_CAT);
	}
	
	/**
	 * Getter del municipio.
	 * 
	 * @return municipio
	 */
	public int getMun(){
	    // C_CAT holds the province code followed by the municipality code. As many leading
	    // characters are dropped as PROV has digits. For example, PROV "4" with C_CAT "4123" gives
	    // 123, and PROV "41" with "41123" gives 123.
	    String municipio = getStringValue(ATRIB_C_CAT);
	    String prov = getStringValue(ATRIB_PROV);
	    
	    if(prov.length() == 1) return Integer.parseInt(municipio.substring(1));
	    return Integer.parseInt(municipio.substring(2));
	}
	
    /**
     * Setter de la provincia.
     * 
     * @param provincia
     */
    public void setProvincia(int provincia) {
        setIntValue(ATRIB_PROV, provincia);
    }
    
	/**
	 * Setter del nombre del municipio
	 * 
	 *@param municipio
	 */
	public void setMunicipio(String municipio) {
	    setStringValue(ATRIB_MUNICIPIO, municipio);
	}
    
    /**
     * Setter del provmun
     *
     *@param provMun
     */
    public void setProvMun(String provMun) {
        setStringValue(ATRIB_C_CAT, provMun);
    }    

	/** Setter de la feature. */
	private void setFeature(Feature feature) {
	    this.feature = feature;
	}

	/**
	 * Mëtodo auxiliar para la lectura de campos numéricos.
	 * 
	 * @param fieldName
	 * @return int
	 */
	private int getIntValue(String fieldName){
	    
	    // A null attribute reads as 0. A STRING field is parsed and throws NumberFormatException
	    // on non-digits. Any other type must hold a Number, such as an Integer or a Double.
	    if(getFeature().getAttribute(fieldName) == null) return 0;
	    
	    if(getFieldType(fieldName) == AttributeType.STRING)
	        return Integer.parseInt((String) getFeature().getAttribute(fieldName));
	    
	    return ((Number) getFeature().getAttribute(fieldName)).intValue();
	}
	
	/** 
	 * Método auxiliar para la lectura de campos de tipo caracter
	 * 
	 * @param fieldName
	 * @return String
	 */
	private String getStringValue(String fieldName){
	    // A null attribute reads as "". INTEGER and DOUBLE values are formatted, so 5 gives "5"
	    // and 5.0 gives "5.0". Strings are trimmed.
	    if(getFeature().getAttribute(fieldName) == null) return "";
	    
	    if(getFieldType(fieldName) == AttributeType.INTEGER)
	        return Integer.toString(((Integer)getFeature().getAttribute(fieldName)).intValue());
	    
	    if(getFieldType(fieldName) == AttributeType.DOUBLE)
	        return Double.toString(((Double)getFeature().getAttribute(fieldName)).doubleValue());
	    
	    return ((String) getFeature().getAttribute(fieldName)).trim();
	}
	
	/** Getter el tipo de un campo. */
	private AttributeType getFieldType(String fieldName){
	    return getFeature().getSchema().getAttributeType(fieldName);
	}

	/** 
	 * Mëtodo auxiliar de escritura de campos int
	 * 
	 * @param fieldName
	 * @param value
	 */ 
	private void setIntValue(String fieldName, int value){
	    // The value is stored in the schema's own type. A DOUBLE field gets 41.0 for 41, and a
	    // STRING field gets "41".
	    if(getFieldType(fieldName) == AttributeType.INTEGER) 
	        getFeature().setAttribute(fieldName, new Integer(value));
	    else if(getFieldType(fieldName) == AttributeType.DOUBLE)
	        getFeature().setAttribute(fieldName, new Double(value));
	    else if(getFieldType(fieldName) == AttributeType.STRING)
	        getFeature().setAttribute(fieldName, Integer.toString(value));
	    else
	        getFeature().setAttribute(fieldName, Integer.valueOf(value));
	}
	
	/**
	 * Método auxiliar de escritura de campos String.
	 * 
	 * @param fieldName
	 * @param value
	 */
	private void setStringValue(String fieldName, String value){
	    // The value is trimmed first, so a null value throws NullPointerException. Numeric fields
	    // parse it and throw on non-numeric text.
	    if(getFieldType(fieldName) == AttributeType.INTEGER)
	        getFeature().setAttribute(
	                fieldName, 
	                Integer.valueOf(Integer.parseInt(value.trim())));
	    else if(getFieldType(fieldName) == AttributeType.DOUBLE)
	        getFeature().setAttribute(
	                fieldName, 
	                Double.valueOf(Double.parseDouble(value.trim())));
	    else getFeature().setAttribute(fieldName, value.trim());
	}
}
