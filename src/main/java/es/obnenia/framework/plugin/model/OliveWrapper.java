package es.obnenia.framework.plugin.model;

import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.Feature;

import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper de Olivo para acceso simple a atributos.
 */
public class OliveWrapper {

    /**
     * Feature attribute names. GEOMETRY is used here only as the target in the database map.
     */
    public final static String ATRIB_GEOMETRY = "GEOMETRY";
    public final static String ATRIB_DNI = "NIF_CIF";
    public final static String ATRIB_X = "X";
    public final static String ATRIB_Y = "Y";
    public final static String ATRIB_CAT_INI = "CAT_OLI_INI";
    public final static String ATRIB_CAT_FIN= "CAT_OLI_FIN";

    private Feature feature;

    /**
     * Contructor
     * 
     * @param feature
     */
    public OliveWrapper(Feature feature) {
        super();
        setFeature(feature);
    }

    /** Getter de la feature. */
    public Feature getFeature() {
        return feature;
    }

    /**
     * Getter del DNI
     * 
     * @return <code>String</code> DNI en mayúsculas
     */
    public String getDNI() {
        // Upper-cased for comparison. A null attribute gives "".
        return getStringValue(ATRIB_DNI).toUpperCase();
    }

    /**
     * Getter coordenada X
     * 
     * @return double
     */
    public double getX(){
        return getDoubleValue(ATRIB_X);
    }

    /**
     * Getter coordenada Y
     * 
     * @return double
     */
    public double getY(){
        return getDoubleValue(ATRIB_Y);
    }

    /**
     * Getter categoría inicial
     * 
     * @return String
     */
    public String getCatInicial(){
        return getStringValue(ATRIB_CAT_INI);
    }

    /**
     * Getter categoría final
     * 
     * @return String 
     */
    public String getCatFinal(){
        return getStringValue(ATRIB_CAT_FIN);
    }

    /**
     * Setter del DNI.
     * 
     * @param dni
     */
    public void setDNI(String dni) {
        setStringValue(ATRIB_DNI, dni);
    }

    /**
     * Setter coordenada X
     * 
     * @param coord
     */
    public void setX(double coord){
        setDoubleValue(ATRIB_X, coord);
    }

    /**
     * Setter coordenada Y
     * 
     * @param coord
     */
    public void setY(double coord){
        setDoubleValue(ATRIB_Y, coord);
    }

    /**
     * Setter categoría inicial
     * 
     * @param cat
     */
    public void setCatInicial(String cat){
        setStringValue(ATRIB_CAT_INI, cat);
    }

    /**
     * Setter categoría final
     * 
     * @param cat
     */
    public void setCatFinal(String cat){
        setStringValue(ATRIB_CAT_FIN, cat);
    }

    /**
     * Format is "[ini|fin]-(x, y)", for example "[A|B]-(1.5, 2.0)".
     */
    public String toString(){
        return "[" 
        + getCatInicial() 
        + "|" 
        + getCatFinal() 
        + "]-("
        + getX()
        + ", "
        + getY()
        + ")";
    }
    
    /** Map para la importación de attributos de BBDD. */
    public static Map getDbAttributeMap(){
        // Maps database column names to feature attribute names. A new map is built on each call,
        // so callers may modify it.
        Map dbAttribMap = new HashMap();
        dbAttribMap.put("TX_CIF_NIF", ATRIB_DNI);
        dbAttribMap.put("NU_X", ATRIB_X);
        dbAttribMap.put("NU_Y", ATRIB_Y);
        dbAttribMap.put("TX_CAT_OLI_INI", ATRIB_CAT_INI);
        dbAttribMap.put("TX_CAT_OLI_FIN", ATRIB_CAT_FIN);
        dbAttribMap.put("GEOM", ATRIB_GEOMETRY);
        return dbAttribMap;
    }
    
    /** Setter de la feature. */
    private void setFeature(Feature feature) {
        this.feature = feature;
    }

    /** Obtiene un campo double por su nombre. */
    private double getDoubleValue(String fieldName){
        // A null attribute reads as 0.0. A STRING field is parsed and throws NumberFormatException
        // on bad text. Any other type must hold a Double, or the cast fails.
        if(getFeature().getAttribute(fieldName) == null) return (double)0F;

        if(getFieldType(fieldName) == AttributeType.STRING)
            return Double.parseDouble((String)getFeature().getAttribute(fieldName));

        return ((Double)getFeature().getAttribute(fieldName)).doubleValue();
    }

    /** Obtiene un campo String por su nombre. */
    private String getStringValue(String fieldName){
        // A null attribute gives "". Numbers are formatted, so 3 gives "3" and 3.0 gives "3.0".
        // Strings are trimmed.
        if(getFeature().getAttribute(fieldName) == null) return "";

        if(getFieldType(fieldName) == AttributeType.INTEGER)
            return Integer.toString(((Integer)getFeature().getAttribute(fieldName)).intValue());
        
        if(getFieldType(fieldName) == AttributeType.DOUBLE)
            return Double.toString(((Double)getFeature().getAttribute(fieldName)).doubleValue());

        return ((String)getFeature().getAttribute(fieldName)).trim();
    }

    /** Setter de valores double. */
    private void setDoubleValue(String fieldName, double value){
        // DOUBLE and unknown types both store a Double. A STRING field gets text such as "12.5".
        if(getFieldType(fieldName) == AttributeType.DOUBLE)
            getFeature().setAttribute(fieldName, new Double(value));
        else if(getFieldType(fieldName) == AttributeType.STRING)
                getFeature().setAttribute(fieldName, Double.toString(value));
        else
            getFeature().setAttribute(fieldName, Double.valueOf(value));
    }

    /** Setter de valores String. */
    private void setStringValue(String fieldName, String value){
        // Trimmed before storing or parsing, so a null value throws. INTEGER and DOUBLE fields
        // throw NumberFormatException on non-numeric text.
        if(getFieldType(fieldName) == AttributeType.INTEGER)
            getFeature().setAttribute(fieldName, Integer.valueOf(Integer.parseInt(value.trim())));
        else if(getFieldType(fieldName) == AttributeType.DOUBLE)
            getFeature().setAttribute(fieldName, Double.valueOf(Double.parseDouble(value.trim())));
        else getFeature().setAttribute(fieldName, value.trim());
    }

    /** Getter el tipo de un campo. */
    private AttributeType getFieldType(String fieldName){
        // The type comes from the feature's schema and drives every read and write conversion
        // above.
        return getFeature().getSchema().getAttributeType(fieldName);
    }
}
