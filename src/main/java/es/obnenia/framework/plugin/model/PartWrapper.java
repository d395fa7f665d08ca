/*
 * Wraps a JUMP Feature and reads and writes four of the named attributes as typed values. Each
 * public getter or setter passes an attribute name to a private helper. The helper asks the
 * feature's schema for that attribute's declared type and converts between the Java value and that
 * type, so text and numeric columns both work. Nothing is cached, and every call goes straight to
 * the wrapped feature.
 */
package es.obnenia.framework.plugin.model;

import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.Feature;

import es.obnenia.framework.util.MathUtil;

public class PartWrapper {
    /**
     * Attribute names exactly as they must appear in the feature's schema; getFieldType looks each
     * one up by this name.
     */
    public static final String ATRIB_GEOMETRY = "GEOMETRY";
    public static final String ATRIB_DNI = "NIF_CIF";
    public static final String ATRIB_AREA = "SUPERFICIE";
    public static final String ATRIB_PART = "PART_FOR";
    public static final String ATRIB_PENAL = "PENALIZA";
    
    /**
     * Set once by the constructor; every read and write goes directly to this feature.
     */
    private Feature feature;
    
    public PartWrapper(Feature feature){
        setFeature(feature);
    }
    
    public Feature getFeature() {
        return feature;
    }

    public String getDNI(){
        // A missing attribute comes back from getStringValue as an empty string, so the
        // upper-casing never sees null.
        return getStringValue(ATRIB_DNI).toUpperCase();
    }
    public double getArea(){
        return this.getDoubleValue(ATRIB_AREA);
    }
    
    public String getTipoPart(){
        return getStringValue(ATRIB_PART);
    }

    public Boolean getPenalizacion(){
        return getBooleanValue(ATRIB_PENAL);
    }

    public void setDNI(String dni){
        setStringValue(ATRIB_DNI, dni);
    }
    public void setArea(double area){
        // The stored value is area/100 passed to MathUtil.redondear with 1, so 12345 becomes
        // 123.45 before that call. getArea returns the stored value without reversing the
        // division.
        setDoubleValue(ATRIB_AREA, MathUtil.redondear(area/100, 1));
    }
    public void setTipoPart(String partID){
        setStringValue(ATRIB_PART, partID);
    }
    public void setPenalizacion(boolean flag){
        setBooleanValue(ATRIB_PENAL, flag);
    }

    private void setFeature(Feature feature) {
        this.feature = feature;
    }

    private int getIntValue(String fieldName){
        if ( getFeature().getAttribute(fieldName) == null )
            return 0;
        if ( getFieldType(fieldName) == AttributeType.STRING ){
            return Integer.parseInt ( (String)getFeature().getAttribute(fieldName) );
        }
        return ((Integer)getFeature().getAttribute(fieldName)).intValue();
    }
    /**
     * Returns 0 for a null attribute. Text columns are parsed, so non-numeric text throws
     * NumberFormatException; any other type is cast to Double.
     */
    private double getDoubleValue(String fieldName){
        if ( getFeature().getAttribute(fieldName) == null )
            return 0;
        
        if ( getFieldType(fieldName) == AttributeType.STRING ){
            return Double.parseDouble ( (String)getFeature().getAttribute(fieldName) );
        }
        return ((Double)getFeature().getAttribute(fieldName)).doubleValue();
    }
    /**
     * Null gives an empty string. INTEGER and DOUBLE columns are turned into text, so 2.0 becomes
     * "2.0", and text columns are trimmed.
     */
    private String getStringValue(String fieldName){
        if ( getFeature().getAttribute(fieldName) == null )
            return "";
        if (getFieldType(fieldName) == AttributeType.INTEGER){
            return Integer.toString( ((Integer)getFeature().getAttribute(fieldName)).intValue() );
        }
        if (getFieldType(fieldName) == AttributeType.DOUBLE){
            return Double.toString( ((Double)getFeature().getAttribute(fieldName)).doubleValue() );
        }
        return ((String)getFeature().getAttribute(fieldName)).trim();
    }
    /**
     * Null gives false. For text columns, empty text is false and anything else goes to
     * Boolean.parseBoolean, which is true only for "true" in any letter case, so "TRUE" written by
     * setBooleanValue reads back as true. For INTEGER columns any non-zero value is true, and any
     * other declared type gives false.
     */
    private boolean getBooleanValue(String fieldName){
        if ( getFeature().getAttribute(fieldName) == null )
            return false;

        if ( getFieldType(fieldName) == AttributeType.STRING ){
            String valueString = ((String)getFeature().getAttribute(fieldName));
            if ( valueString.length() < 1 )
                return false;
            else
                return Boolean.parseBoolean(valueString);
        }
        else if ( getFieldType(fieldName) == AttributeType.INTEGER ){
            if ( ((Integer)getFeature().getAttribute(fieldName)).intValue() == 0 ){
                return false;
            }
            else{
                return true;
            }
        }
        
        return false;
    }

    private void setIntValue(String fieldName, int value){
        if ( getFieldType(fieldName) == AttributeType.INTEGER ){
            getFeature().setAttribute(fieldName, new Integer(value));
        }
        else if ( getFieldType(fieldName) == AttributeType.DOUBLE ){
            getFeature().setAttribute(fieldName, new Double(value));
        }
        else if ( getFieldType(fieldName) == AttributeType.STRING ){
            getFeature().setAttribute(fieldName, Integer.toString(value));
        }
        else
            getFeature().setAttribute(fieldName, Integer.valueOf(value));
    }
    /**
     * DOUBLE columns get a Double and text columns get the Double.toString form. Every other type,
     * including INTEGER, still receives a Double object.
     */
    private void setDoubleValue(String fieldName, double value){
        if ( getFieldType(fieldName) == AttributeType.DOUBLE ){
            getFeature().setAttribute(fieldName, new Double(value));
        }
        else if ( getFieldType(fieldName) == AttributeType.STRING ){
            getFeature().setAttribute(fieldName, Double.toString(value));
        }
        else
            getFeature().setAttribute(fieldName, Double.valueOf(value));
    }
    /**
     * Numeric columns parse the trimmed text, so " 42 " stores 42 and non-numeric text throws
     * NumberFormatException; other columns store the trimmed text.
     */
    private void setStringValue(String fieldName, String value){
        if (getFieldType(fieldName) == AttributeType.INTEGER){
            getFeature().setAttribute(fieldName, Integer.valueOf(Integer.parseInt(value.trim())) );
        }
        else if (getFieldType(fieldName) == AttributeType.DOUBLE){
            getFeature().setAttribute(fieldName, Double.valueOf(Double.parseDouble(value.trim())) );
        }
        else{
            getFeature().setAttribute(fieldName, value.trim());
        }
    }

    /**
     * Text columns get "TRUE" or "FALSE" and INTEGER columns get 1 or 0, matching what
     * getBooleanValue reads back; other types receive a Boolean object.
     */
    private void setBooleanValue(String fieldName, boolean value){
        if ( getFieldType(fieldName) == AttributeType.STRING ){
            if ( value ){
                getFeature().setAttribute(fieldName, "TRUE");
            }
            else{
                getFeature().setAttribute(fieldName, "FALSE");
            }
        }
        else if ( getFieldType(fieldName) == AttributeType.INTEGER ){
            if ( value ){
                getFeature().setAttribute(fieldName, new Integer(1));
            }
            else{
                getFeature().setAttribute(fieldName, new Integer(0));
            }
        }
        else{
            getFeature().setAttribute(fieldName, Boolean.valueOf(value));
        }
    }

    /**
     * Every helper branches on this schema lookup before touching the value.
     */
    private AttributeType getFieldType(String fieldName){
        return getFeature().getSchema().getAttributeType(fieldName);
    }
}
