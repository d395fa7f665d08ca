/*
 * Gives typed read and write access to the attributes of one JUMP Feature, addressed by the
 * attribute-name constants declared below. Each public accessor delegates to a private reader or
 * writer. That helper looks up the attribute's declared AttributeType in the feature schema and
 * converts between int, double, boolean, String and the stored form. Several text attributes hold
 * comma-separated lists. The species, participation and density lists are parallel and change
 * together, by index. Static maps relate display labels and database column names to these
 * attribute names, and a few accessors return constants without touching the feature.
 */
package es.obnenia.framework.plugin.model;

import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.Feature;

import es.obnenia.framework.util.MathUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Recinto Wrapper.
 * 
 * Proporciona aceso a los atributos de recinto. Se pueden realizar tratamientos de atributso cuyo
 * formato es genérico, para manejar valores como::
 *  - listas de otros identificadores en coma (,)
 */
public class RecWrapper {    
    
    // Feature attribute names
    public static final String ATRIB_GEOMETRY = "GEOMETRY";
    /**
     * Each constant is the attribute name looked up in the feature schema, so it must match the
     * schema column name exactly. Changing one changes which column every matching getter, setter
     * and map entry reads or writes.
     */
    public static final String ATRIB_DNI = "CIF_NIF";
    public static final String ATRIB_PUESTO_CAP = "P_CAPTURA_A";
    public static final String ATRIB_NUM_PARC_AGR = "NUM_PARC_AG";
    public static final String ATRIB_PROV = "PROV";
    public static final String ATRIB_MUN = "MUN";
    public static final String ATRIB_POL = "POL";
    public static final String ATRIB_PARC = "PARC";
    public static final String ATRIB_REC = "RECINTO";
    public static final String ATRIB_USO_SP = "USO";
    public static final String ATRIB_SUP_DEC = "SUP_DEC";
    public static final String ATRIB_USO_DEC = "CULTIVO";
    public static final String ATRIB_VAR_DEC = "VAR";
    public static final String ATRIB_SOL_AYUDA = "SOL_AYUDAS";
    public static final String ATRIB_REGADIO = "REGADIO";
    public static final String ATRIB_DERECHO = "DERECHO";
    public static final String ATRIB_OLI_N = "OAD_DEC_ANT";
    public static final String ATRIB_OLI_S = "OAD_DEC_POS";
    public static final String ATRIB_OLI_A = "ONAD_DEC";
    public static final String ATRIB_OLI_NS_ARR = "OL_AD_ARR";
    public static final String ATRIB_OLI_NS_REEM = "OL_AD_REEM";
    public static final String ATRIB_OLI_NS_ANR = "OL_AD_ARR_N";
    public static final String ATRIB_OLI_A_ARR = "OL_ADIC_ARR";
    public static final String ATRIB_OLI_A_PLAN = "OL_ADIC_PLA";
    public static final String ATRIB_DR1 = "DR1";
    public static final String ATRIB_A_DR1 = "A_DR1";
    public static final String ATRIB_DR2 = "DR2";
    public static final String ATRIB_A_DR2 = "A_DR2";
    public static final String ATRIB_DR3 = "DR3";
    public static final String ATRIB_A_DR3 = "A_DR3";
    public static final String ATRIB_APARCERIA = "APARCERIA";
    public static final String ATRIB_ALEGACION = "ALEGACION_S";
    public static final String ATRIB_INCID = "INCIDENCIAS";
    public static final String ATRIB_ESTADO = "ESTADO";
    public static final String ATRIB_AREA = "SUPERFICIE";
    public static final String ATRIB_PERIM = "PERIMETRO";
    public static final String ATRIB_X = "XETQ";
    public static final String ATRIB_Y = "YETQ";
    public static final String ATRIB_ELEM_ESTR = "PART_INT";
    public static final String ATRIB_FINALIZADO = "FINALIZADO";
    public static final String ATRIB_NUM_IMPRESO = "NUM_IMPRESO";
    public static final String ATRIB_NON_FOOD = "NON_FOOD";
    public static final String ATRIB_RDTO = "RDTO";
    public static final String ATRIB_APROV = "APROV";
    public static final String ATRIB_EMP_PASTOS= "EMP_PASTOS";
    public static final String ATRIB_SIST_RIEGO= "SIST_RIEGO";
    public static final String ATRIB_PLASTICO = "PLASTICO";
    public static final String ATRIB_SIEMBRA = "SIEMBRA";
    public static final String ATRIB_COD_CULT_M = "COD_CULT_M";
    public static final String ATRIB_2078 = "R2078";
    public static final String ATRIB_A_2078 = "A_2078";
    public static final String ATRIB_IMP_C1 = "IMP_C1";
    public static final String ATRIB_IMP_C2 = "IMP_C2";
    public static final String ATRIB_IMP_C3 = "IMP_C3";
    public static final String ATRIB_IMP_C4 = "IMP_C4";
    public static final String ATRIB_IMP_C5 = "IMP_C5";
    public static final String ATRIB_IMP_C6 = "IMP_C6";
    public static final String ATRIB_SUP_AG_SUB = "SUP_AG_SUB";
    public static final String ATRIB_SUP_OL_SUB = "SUP_OL_SUB";
    public static final String ATRIB_SUP_ADM_SUB = "SUP_ADM_SUB";
    public static final String ATRIB_CIF_NIF_ORIG = "CIF_NIF_ORI";
    public static final String ATRIB_SUP_OL = "SUP_OL";
    public static final String ATRIB_SUP_ADM = "SUP_ADM";
    public static final String ATRIB_ANCHURA = "ANCHURA";
    public static final String ATRIB_ALMENDROS = "ALMENDROS";
    public static final String ATRIB_PISTACHOS = "PISTACHOS";
    public static final String ATRIB_ALGARROBOS = "ALGARROBOS";
    public static final String ATRIB_AVELLANOS = "AVELLANOS";
    public static final String ATRIB_NOGALES = "NOGALES";
    public static final String ATRIB_EXPEDIENTE_FOR = "EXP_FOR";
    public static final String ATRIB_PRIOR_FOR = "PRIOR_FOR";
    public static final String ATRIB_ESPECIE_FOR = "ESP_FOR";
    public static final String ATRIB_PARTICIPACION = "PARTI";
    public static final String ATRIB_SIEMBRA_PLANT = "SIEMPLA";
    public static final String ATRIB_DENSIDAD = "DENS";
    public static final String ATRIB_ACTUACIONES = "ACT";
    public static final String ATRIB_TITULARIDAD = "TIT_EXPL";
    public static final String ATRIB_TIPO_FOR_P = "TIPO_FOR_P";
    public static final String ATRIB_SUP_CERT_FOR = "SUP_CERT_F";
    public static final String ATRIB_SUP_SOL_FOR = "SUP_SOL_F";
    public static final String ATRIB_SUBROGACION = "SUBROG";
    public static final String ATRIB_DIG_CONTROL = "DIG_CONTROL";
    public static final String ATRIB_VERSION = "VERSION";
    
    public static final String ATRIB_ELEGIBLE = "Elegible";
    public static final String ATRIB_DESCUENTOS = "Descuentos";
    public static final String ATRIB_ARBOLES = "Arboles";
    
    /**
     * Separator for the list attributes. StringTokenizer treats every character of it as a
     * delimiter and drops empty tokens, so "3,,7" reads as two entries.
     */
    public static final String VALUE_SEPARATOR = ",";

    /**
     * The wrapper stores only this reference, so every setter changes that feature directly and
     * the changes are visible to any other holder of it.
     */
    private Feature feature;
    
    /**
     * A null feature is accepted here, but every accessor then throws NullPointerException when it
     * calls a method on getFeature().
     */
    public RecWrapper(Feature feature) {
        setFeature(feature);
    }
    
    /**
     * Debug listing to standard output, one line per schema attribute in index order, giving the
     * index, the name and the type's toString().
     */
    public void printAtributes() {
        for(int i = 0; i < getFeature().getSchema().getAttributeCount(); i++) {
            System.out.println(i + ": " +  getFeature().getSchema().getAttributeName(i) + 
                    " - " +  getFeature().getSchema().getAttributeType(i).toString());
        }
    }
    /**
     * A null attribute reads as "" through getStringValue, so the upper-casing never sees null.
     * Text from a STRING column is also already trimmed.
     */
    public String getDNI()                             { return getStringValue(ATRIB_DNI).toUpperCase(); }
    /**
     * Each getter below delegates to one typed reader, which returns 0, 0.0, "" or false for a
     * null attribute. A missing value therefore cannot be told apart from a stored zero, empty
     * text or false.
     */
    public String getPuestoCaptura()                   { return getStringValue(ATRIB_PUESTO_CAP); }
    public int getNumImpreso()                         { return getIntValue(ATRIB_NUM_IMPRESO); }
    public int getIdParcAgr()                          { return getIntValue(ATRIB_NUM_PARC_AGR); }	
    public int getProv()                               { return getIntValue(ATRIB_PROV); }
    public int getMun()                                { return getIntValue(ATRIB_MUN); }	
    public int getPol()                                { return getIntValue(ATRIB_POL); }	
    public int getParc()                               { return getIntValue(ATRIB_PARC);}
    public int getRec()                                { return getIntValue(ATRIB_REC);}
    public String getUsoSP()                           { return getStringValue(ATRIB_USO_SP); }
    public int getSupDecl()                            { return getIntValue(ATRIB_SUP_DEC); }
    public String getUsoDecl()                         { return getStringValue(ATRIB_USO_DEC); }
    public String getVarDecl()                         { return getStringValue(ATRIB_VAR_DEC); }
    public String getSolAyuda()                        { return getStringValue(ATRIB_SOL_AYUDA); }
    public String getRegadio()                         { return getStringValue(ATRIB_REGADIO); }
    public String getDerecho()                       { return getStringValue(ATRIB_DERECHO); }
    public int getOlivosN()                            { return getIntValue(ATRIB_OLI_N); }
    public int getOlivosS()                            { return getIntValue(ATRIB_OLI_S); }
    public int getOlivosA()                            { return getIntValue(ATRIB_OLI_A); }
    public int getOlivosNSArrancados()                 { return getIntValue(ATRIB_OLI_NS_ARR); }
    public int getOlivosNSReemplazados()               { return getIntValue(ATRIB_OLI_NS_REEM); }
    public int getOlivosNSArrancadosNoReemplazados()   { return getIntValue(ATRIB_OLI_NS_ANR); }
    public int getOlivosAdicArrancados()               { return getIntValue(ATRIB_OLI_A_ARR); }
    public int getOlivosAdicPlantados()                { return getIntValue(ATRIB_OLI_A_PLAN); }
    public String getAgroamb1()                        { return getStringValue(ATRIB_DR1); }
    public int getIniAgroamb1()                        { return getIntValue(ATRIB_A_DR1); }
    public String getAgroamb2()                        { return getStringValue(ATRIB_DR2); }
    public int getIniAgroamb2()                        { return getIntValue(ATRIB_A_DR2); }
    public String getAgroamb3()                        { return getStringValue(ATRIB_DR3); }
    public int getIniAgroamb3()                        { return getIntValue(ATRIB_A_DR3); }
    public int getAparceria()                          { return getIntValue(ATRIB_APARCERIA); }
    public boolean getAlegaciones()                    { return getBooleanValue(ATRIB_ALEGACION); }
    public int getIncidenciasPago()                    { return getIntValue(ATRIB_INCID); }
    public int getEstado()                             { return getIntValue(ATRIB_ESTADO); }
    /**
     * The stored value is an int. setArea fills it from a double divided by 100, so any fractional
     * part is lost.
     */
    public int getSuperficie()                         { return getIntValue(ATRIB_AREA); }
    public double getPerimetro()                       { return getDoubleValue(ATRIB_PERIM); }
    public double getXEtq()                            { return getDoubleValue(ATRIB_X); }
    public double getYEtq()                            { return getDoubleValue(ATRIB_Y); }
    /**
     * The Integer is autoboxed from getIntValue's int, so it is never null; a null attribute gives
     * 0.
     */
    public Integer getParticularidadesInternas()       { return getIntValue(ATRIB_ELEM_ESTR); }
    public boolean getFinalizado()                     { return getBooleanValue(ATRIB_FINALIZADO); }
    public boolean getNonFood()                        { return getBooleanValue(ATRIB_NON_FOOD); }
    public int getRendimiento()                        { return getIntValue(ATRIB_RDTO); }
    public int getPeriodoAprovechamiento()             { return getIntValue(ATRIB_APROV); }
    public boolean getEmpleoPastos()                   { return getBooleanValue(ATRIB_EMP_PASTOS); }
    public String getSistemaRiego()                    { return getStringValue(ATRIB_SIST_RIEGO); }
    public boolean getSiembraBajoPlastico()            { return getBooleanValue(ATRIB_PLASTICO); }
    public String getSiembra()                         { return getStringValue(ATRIB_SIEMBRA); }
    public String getCodCultMedida()                   { return getStringValue(ATRIB_COD_CULT_M); }
    public String getAyudaBasica2078()                 { return getStringValue(ATRIB_2078); }
    public int getAnoAyudaBasica2078()                 { return getIntValue(ATRIB_A_2078); }
    public double getImporteRenovadoC1()                   { return getDoubleValue(ATRIB_IMP_C1); }
    public double getImporteRenovadoC2()                   { return getDoubleValue(ATRIB_IMP_C2); }
    public double getImporteRenovadoC3()                   { return getDoubleValue(ATRIB_IMP_C3); }
    public double getImporteRenovadoC4()                   { return getDoubleValue(ATRIB_IMP_C4); }
    public double getImporteRenovadoC5()                   { return getDoubleValue(ATRIB_IMP_C5); }
    public double getImporteRenovadoC6()                   { return getDoubleValue(ATRIB_IMP_C6); }
    public int getSupAgriSubrogada()                   { return getIntValue(ATRIB_SUP_AG_SUB); }
    public int getSupOleiSubrogada()                   { return getIntValue(ATRIB_SUP_OL_SUB); }
    public int getSupAdmiSubrogada()                   { return getIntValue(ATRIB_SUP_ADM_SUB); }
    public String getDNIOrigCompromiso()         { return getStringValue(ATRIB_CIF_NIF_ORIG); }
    public int getSupOleicola()                  { return getIntValue(ATRIB_SUP_OL); }
    public int getSupAdmisible()                 { return getIntValue(ATRIB_SUP_ADM); }
    public double getAnchuraMetros()                   { return getDoubleValue(ATRIB_ANCHURA); }
    public int getAlmendros()                    { return getIntValue(ATRIB_ALMENDROS); }
    public int getPistachos()                    { return getIntValue(ATRIB_PISTACHOS); }
    public int getAlgarrobos()                   { return getIntValue(ATRIB_ALGARROBOS); }
    public int getAvellanos()                    { return getIntValue(ATRIB_AVELLANOS); }
    public int getNogales()                      { return getIntValue(ATRIB_NOGALES); }
    public String getExpForestacion()          { return getStringValue(ATRIB_EXPEDIENTE_FOR); }
    public int getPriorizacion()               { return getIntValue(ATRIB_PRIOR_FOR); }
    /**
     * Raw list text, trimmed, for example "12,45"; getEspecieForestacion returns the parsed form.
     */
    public String getEspecieForestacionString()    { 
        return getStringValue(ATRIB_ESPECIE_FOR); 
    }
    public String getParticipacionString()         { 
        return getStringValue(ATRIB_PARTICIPACION); 
    }
    public String getDensidadString()                  { 
        return getStringValue(ATRIB_DENSIDAD); 
    }    
    public String getActuacionesString()           { 
        return getStringValue(ATRIB_ACTUACIONES); 
    }
    /**
     * These parse the comma lists; see getIntArrayValue and getStringArrayValue for the format.
     */
    public int[] getEspecieForestacion()       { return getIntArrayValue(ATRIB_ESPECIE_FOR, VALUE_SEPARATOR); }
    /**
     * Entry i of participation and density belongs to species i, as long as the three lists were
     * built only through addEspecie and removeEspecie.
     */
    public int[] getParticipacion()            { return getIntArrayValue(ATRIB_PARTICIPACION, VALUE_SEPARATOR); }
    public int[] getDensidad()                 { return getIntArrayValue(ATRIB_DENSIDAD, VALUE_SEPARATOR); }     
    /**
     * Entries come back exactly as written, untrimmed, so "A, B" yields "A" and " B".
     */
    public String[] getActuaciones()           { return getStringArrayValue(ATRIB_ACTUACIONES, VALUE_SEPARATOR); }
    public String getDigitoControl()           { return getStringValue(ATRIB_DIG_CONTROL); }
    public String getSiembraPlantacion()       { return getStringValue(ATRIB_SIEMBRA_PLANT); }
    public String getTipoForAyudaP()           { return getStringValue(ATRIB_TIPO_FOR_P); }
    public int getSuperfCertificada()          { return getIntValue(ATRIB_SUP_CERT_FOR); } 
    public int getSuperfSolicitada()           { return getIntValue(ATRIB_SUP_SOL_FOR); }
    public boolean getSubrogacion()            { return getBooleanValue(ATRIB_SUBROGACION); }
    public String getTitularidadExplotacion()  { return getStringValue(ATRIB_TITULARIDAD); }
    public String getVersionUtilizada()        { return getStringValue(ATRIB_VERSION); }
    
    /**
     * Each setter below converts the value to the column's declared AttributeType before storing
     * it. For example, setProv(28) stores Integer 28 in an INTEGER column, 28.0 in a DOUBLE one
     * and "28" in a STRING one.
     */
    public void setDNI (String dni)                                         { setStringValue(ATRIB_DNI, dni); }
    public void setPuestoCaptura (String idPuesto)                          { setStringValue(ATRIB_PUESTO_CAP, idPuesto); }
    public void setNumImpreso (int numero)                                  { setIntValue(ATRIB_NUM_IMPRESO, numero); }
    public void setIdParcAgr (int idParc)                                   { setIntValue(ATRIB_NUM_PARC_AGR, idParc); }
    public void setProv (int prov)                                          { setIntValue(ATRIB_PROV, prov); }
    public void setMun (int mun)                                            { setIntValue(ATRIB_MUN, mun); }
    public void setPol (int pol)                                            { setIntValue(ATRIB_POL, pol); }
    public void setParc (int parc)                                          { setIntValue(ATRIB_PARC, parc); }
    public void setRec (int rec)                                            { setIntValue(ATRIB_REC, rec); }
    public void setUsoSP (String uso)                                       { setStringValue(ATRIB_USO_SP, uso); }
    public void setSupDecl (int superficie)                                 { setIntValue(ATRIB_SUP_DEC, superficie); }
    public void setUsoDecl (String uso)                                     { setStringValue(ATRIB_USO_DEC, uso); }
    public void setVarDecl (String var)                                     { setStringValue(ATRIB_VAR_DEC, var); }
    public void setSolAyuda (String solAyuda)                               { setStringValue(ATRIB_SOL_AYUDA, solAyuda); }
    public void setRegadio (String regadio)                                 { setStringValue(ATRIB_REGADIO, regadio); }
    public void setDerecho (String derecho)                               { setStringValue(ATRIB_DERECHO, derecho); }
    public void setOlivosN(int nOlivos)                                     { setIntValue(ATRIB_OLI_N, nOlivos); }
    public void setOlivosS(int nOlivos)				                    { setIntValue(ATRIB_OLI_S, nOlivos); }
    public void setOlivosA(int nOlivos)				                    { setIntValue(ATRIB_OLI_A, nOlivos); }
    public void setOlivosNSArrancados(int nOlivos)		       { setIntValue(ATRIB_OLI_NS_ARR, nOlivos); }
    public void setOlivosNSReemplazados(int nOlivos)	       { setIntValue(ATRIB_OLI_NS_REEM, nOlivos); }
    public void setOlivosNSArrancadosNoReemplazados(int nOlivos) { setIntValue(ATRIB_OLI_NS_ANR, nOlivos); }
    public void setOlivosAdicArrancados(int nOlivos)            { setIntValue(ATRIB_OLI_A_ARR, nOlivos); }
    public void setOlivosAdicPlantados(int nOlivos)             { setIntValue(ATRIB_OLI_A_PLAN, nOlivos); }
    public void setAgroamb1(String idMedida)                        { setStringValue(ATRIB_DR1, idMedida); }
    public void setIniAgroamb1(int year)                            { setIntValue(ATRIB_A_DR1, year); }
    public void setAgroamb2(String idMedida)                        { setStringValue(ATRIB_DR2, idMedida); }
    public void setIniAgroamb2(int year)                            { setIntValue(ATRIB_A_DR2, year); }
    public void setAgroamb3(String idMedida)                        { setStringValue(ATRIB_DR3, idMedida); }
    public void setIniAgroamb3(int year)                            { setIntValue(ATRIB_A_DR3, year); }
    public void setAparceria(int value)                             { setIntValue(ATRIB_APARCERIA, value); }
    /**
     * Boolean setters store "TRUE"/"FALSE" in STRING columns and 1/0 in INTEGER columns, and
     * getBooleanValue reads both back as the same flag.
     */
    public void setAlegaciones(boolean flag)                      { setBooleanValue(ATRIB_ALEGACION, flag); }
    public void setIncidenciasPago(int value)                       { setIntValue(ATRIB_INCID, value); }
    public void setEstado(int estado)                               { setIntValue(ATRIB_ESTADO, estado); }
    public void setSuperficie(int superficie)                       { setIntValue(ATRIB_AREA, superficie); }
    public void setPerimetro(double perimetro)                     { setDoubleValue(ATRIB_PERIM, perimetro); }
    public void setXEtq(double coord)                               { setDoubleValue(ATRIB_X, coord); }
    public void setYEtq(double coord)                               { setDoubleValue(ATRIB_Y, coord); }
    public void setParticularidadesInternas(int elementos)          { setIntValue(ATRIB_ELEM_ESTR, elementos); }
    public void setFinalizado(boolean flag)                       { setBooleanValue(ATRIB_FINALIZADO, flag); }
    public void setNonFood(boolean flag)                          { setBooleanValue(ATRIB_NON_FOOD, flag); }
    public void setRendimiento(int rendimiento)                     { setIntValue(ATRIB_RDTO, rendimiento); }
    public void setPeriodoAprovechamiento(int periodo)              { setIntValue(ATRIB_APROV, periodo); }
    public void setSistemaRiego(String sistemaRiego)                     { setStringValue(ATRIB_SIST_RIEGO, sistemaRiego); }
    public void setEmpleoPastos(boolean flag)                       { setBooleanValue(ATRIB_EMP_PASTOS, flag); }
    public void setSiembraBajoPlastico(boolean flag)                { setBooleanValue(ATRIB_PLASTICO, flag); }
    public void setSiembra(String siembra)                               { setStringValue(ATRIB_SIEMBRA, siembra); }
    public void setCodCultMedida(String codCultMedida)                       { setStringValue(ATRIB_COD_CULT_M, codCultMedida); }
    public void setAyudaBasica2078(String ayuda)                        { setStringValue(ATRIB_2078, ayuda); }
    public void setAnoAyudaBasica2078(int year)                            { setIntValue(ATRIB_A_2078, year); }
    public void setImporteRenovadoC1(double importeRenovado)                   { setDoubleValue(ATRIB_IMP_C1, importeRenovado); }
    public void setImporteRenovadoC2(double importeRenovado)                   { setDoubleValue(ATRIB_IMP_C2, importeRenovado); }
    public void setImporteRenovadoC3(double importeRenovado)                   { setDoubleValue(ATRIB_IMP_C3, importeRenovado); }
    public void setImporteRenovadoC4(double importeRenovado)                   { setDoubleValue(ATRIB_IMP_C4, importeRenovado); }
    public void setImporteRenovadoC5(double importeRenovado)                   { setDoubleValue(ATRIB_IMP_C5, importeRenovado); }
    public void setImporteRenovadoC6(double importeRenovado)                   { setDoubleValue(ATRIB_IMP_C6, importeRenovado); }
    public void setSupAgriSubrogada(int superficie)                   { setIntValue(ATRIB_SUP_AG_SUB, superficie); }
    public void setSupOleiSubrogada(int superficie)                   { setIntValue(ATRIB_SUP_OL_SUB, superficie); }
    public void setSupAdmiSubrogada(int superficie)                   { setIntValue(ATRIB_SUP_ADM_SUB, superficie); }
    public void setDNIOriCompromiso(String dni)    { setStringValue(ATRIB_CIF_NIF_ORIG, dni); }
    public void setSupOleicola(int superficie)       { setIntValue(ATRIB_SUP_OL, superficie); }
    public void setSupAdmisible(int superficie)      { setIntValue(ATRIB_SUP_ADM, superficie); }
    public void setAnchuraMetros(double ancho)                  { setDoubleValue(ATRIB_ANCHURA, ancho); }
    public void setAlmendros(int value)         { setIntValue(ATRIB_ALMENDROS, value); }
    public void setPistachos(int value)         { setIntValue(ATRIB_PISTACHOS, value); }
    public void setAlgarrobos(int value)        { setIntValue(ATRIB_ALGARROBOS, value); }
    public void setAvellanos(int value)         { setIntValue(ATRIB_AVELLANOS, value); }
    public void setNogales(int value)           { setIntValue(ATRIB_NOGALES, value); }
    public void setExpForestacion(String num_expte)            { setStringValue(ATRIB_EXPEDIENTE_FOR, num_expte); }
    public void setPrioridadForestacion(int prioridad)             { setIntValue(ATRIB_PRIOR_FOR, prioridad); }
    /**
     * These setters replace a whole list. Setting the species text alone, without matching
     * participation and density text, breaks the index pairing that addEspecie and removeEspecie
     * depend on.
     */
    public void setEspecieForestacionString(String especies) { setStringValue(ATRIB_ESPECIE_FOR, especies); }
    public void setParticipacionString(String partic)      { setStringValue(ATRIB_PARTICIPACION, partic); }
    public void setDensidadString(String densidades)            { setStringValue(ATRIB_DENSIDAD, densidades); }
    /**
     * Adds a species with its participation and density as the new last entry of each of the three
     * lists and returns 1. If the species number is already listed it returns 0 and changes
     * nothing, even when the participation or density differs.
     */
    public int addEspecie(int especie, int participacion, int densidad) {
	// First check if we have this specie
	if (getIntPosition(ATRIB_ESPECIE_FOR, especie, VALUE_SEPARATOR) == -1) {
	    // The three appends always run together, so the new entry lands at the same index in all
	    // three lists. For example, species "5,8" plus 9 gives "5,8,9", and participation and
	    // density each gain a third value.
	    appendIntValue(ATRIB_ESPECIE_FOR, especie, VALUE_SEPARATOR);
	    appendIntValue(ATRIB_PARTICIPACION, participacion, VALUE_SEPARATOR);
	    appendIntValue(ATRIB_DENSIDAD, densidad, VALUE_SEPARATOR);
	    return 1;
	}
	else {
	    return 0;
	}
    }
    /**
     * Removes the first species entry equal to the number, plus the participation and density
     * entries at the same index, and returns 1. Returns 0 if the species is not listed.
     */
    public int removeEspecie(int especie) {
        // First check if we have this specie
        int position = getIntPosition(ATRIB_ESPECIE_FOR, especie, VALUE_SEPARATOR);
        if (position > -1) {
            // The index comes from the species list only, and each removal rebuilds its own list.
            // For example, position 1 turns "5,8,9" into "5,9" and "40,30,30" into "40,30".
            removeIntAtPosition(ATRIB_ESPECIE_FOR, position, VALUE_SEPARATOR);
            removeIntAtPosition(ATRIB_PARTICIPACION, position, VALUE_SEPARATOR);
            removeIntAtPosition(ATRIB_DENSIDAD, position, VALUE_SEPARATOR);
            return 1;
        }
        else 
            return 0;
    }
    /**
     * Clears all three lists together so they stay aligned. The "" goes through setStringValue,
     * which throws NumberFormatException if any of these columns is typed INTEGER or DOUBLE.
     */
    public void removeAllEspecies() {
        setStringValue(ATRIB_ESPECIE_FOR, "");
        setStringValue(ATRIB_PARTICIPACION, "");
        setStringValue(ATRIB_DENSIDAD, "");
    }
    /**
     * Replaces the whole action list; setStringValue trims the text before storing it.
     */
    public void setActuacionString(String acts)     { setStringValue(ATRIB_ACTUACIONES, acts); }    
    /**
     * Appends the action and returns 1 unless it is already present. The duplicate check ignores
     * case, so adding "ab" when "AB" is listed returns 0. A value that contains a comma is read
     * back later as two entries.
     */
    public int addActuacion(String actuacion) {
        // First check if we have this actuacion
        if (getStringPosition(ATRIB_ACTUACIONES, actuacion, VALUE_SEPARATOR) == -1) {
            appendStringValue(ATRIB_ACTUACIONES, actuacion, VALUE_SEPARATOR);
            return 1;
        }
        else {
            return 0;
        }
    }
    /**
     * Removes only the first case-insensitive match and rewrites the list without it; returns 0
     * when nothing matches.
     */
    public int removeActuacion(String actuacion) {
        // First check if we have this actuacion
        int position = getStringPosition(ATRIB_ACTUACIONES, actuacion, VALUE_SEPARATOR);
        if (position > -1) {
            removeStringAtPosition(ATRIB_ACTUACIONES, position, VALUE_SEPARATOR);
            return 1;
        }
        else 
            return 0;
    }
    /**
     * Empties the action list; getActuaciones then returns an empty array because StringTokenizer
     * finds no tokens in "".
     */
    public void removeAllActuaciones() {
        setStringValue(ATRIB_ACTUACIONES, "");
    }
    public void setTitularidadExplotacion(String titularidad)          { setStringValue(ATRIB_TITULARIDAD, titularidad); }
    public void setSiembraPlantacion(String siempla)                   { setStringValue(ATRIB_SIEMBRA_PLANT, siempla); }
    public void setTipoForAyudaP(String tipoFor)                 { setStringValue(ATRIB_TIPO_FOR_P, tipoFor); }
    public void setSubrogacion(boolean flag)                       { setBooleanValue(ATRIB_SUBROGACION, flag); }
    public void setSuperfSolicitada(int superficie)                 { setIntValue(ATRIB_SUP_SOL_FOR, superficie); }
    public void setDigitoControl(String digitoControl)                  { setStringValue(ATRIB_DIG_CONTROL, digitoControl); }
    public void setVersionUtilizada(String version)                          { setStringValue(ATRIB_VERSION, version); }
    

    // Fixed-value accessors; the setters have no effect
    public void setSubRecinto(int subr) { }
    public int getSubRecinto() { return 0; }
    
    /**
     * Divides the argument by 100 and truncates toward zero through intValue. For example, 1234.9
     * gives 12.349 and stores 12, and -150.0 gives -1.5 and stores -1.
     */
    public void setArea(double m2) {
        Double area = m2 / 100;
        setSuperficie(area.intValue());        
    }
    /**
     * Returns the stored int unchanged, so after setArea(1234.9) this returns 12, not the original
     * argument.
     */
    public int getArea() { return getSuperficie(); }
    
    
    /**
     * Like the sub-plot pair above, these setters ignore their argument. The getters return true
     * for Elegible and false for Descuentos and Arboles without reading the feature.
     */
    public void setElegible(boolean elegible) { }
    public boolean getElegible() { return true; }
    
    public void setDescuentos(boolean descuentos) { }
    public boolean getDescuentos() { return false; }
    
    public void setArboles(boolean arboles) { }
    public boolean getArboles() { return false; }
    
    
    
    /**
     * Returns the same object the wrapper writes to, so changes made through either one affect
     * both.
     */
    public Feature getFeature() {
        return feature;
    }
    
    /**
     * Joins the PROV, MUN, POL, PARC and RECINTO values with " / ", for example "28 / 79 / 5 / 120
     * / 3"; null attributes print as 0.
     */
    @Override
    public String toString() {
        return getProv() + " / " + getMun() + " / "+ getPol() + " / " + getParc() + " / " + getRec() ;
    }
    
    /**
     * Turns a comma-separated list into slash-separated text. Type 1 copies the tokens as they
     * are. Type 2 parses each token as a number, divides it by 100 and passes it to
     * MathUtil.redondear with 2. Any other type returns "".
     */
    public String getFormatedReport(String value, int type) {
    	String result = "";
    	// Tokenizer solo procede con caracter sencillos
    	StringTokenizer tokenizer = new StringTokenizer(value, VALUE_SEPARATOR);
		// For example, "12,34,5" builds "12/34/5/", and the final slash is cut off below, giving
		// "12/34/5".
		if (type == 1) {
			while (tokenizer.hasMoreElements()) {
				result = result + tokenizer.nextToken() + "/";
	        }
		}
		else if (type == 2) {
			while (tokenizer.hasMoreElements()) {
				// Each token must parse as a double, otherwise NumberFormatException propagates
				// out of the method. For example, "1250" becomes 12.5 before MathUtil.redondear.
				Double doble = new Double((String)tokenizer.nextElement());
				doble = MathUtil.redondear(doble/100, 2);
				result = result + doble + "/";
			}			
		}
		// Only a non-empty result ends with a slash, so the last character is dropped only in that
		// case. An empty or separator-only input returns "".
		if (!result.equalsIgnoreCase("")) {
			return result.substring(0, result.length()-1);
		}
		else return result;
    }
    
    /**
     * Retorna una Map con los Labels: Valor del Atributo.
     * 
     * @return Map<String, String>
     */
    public static Map getLabelMap() {
        // Builds a new map on each call, keyed by the label with the schema attribute name as
        // value. HashMap iteration does not follow insertion order, so a caller that needs a fixed
        // label order must impose it.
        Map<String, String> attributeMap = new HashMap<String, String>();
        
        attributeMap.put("CIF/NIF",         ATRIB_DNI);
        attributeMap.put("Provincia",       ATRIB_PROV);
        attributeMap.put("Municipio",       ATRIB_MUN);
        attributeMap.put("Polígono",        ATRIB_POL);
        attributeMap.put("Parcela",         ATRIB_PARC);
        attributeMap.put("Recinto",         ATRIB_REC);
        attributeMap.put("Uso SIGPAC",      ATRIB_USO_SP);
        attributeMap.put("Uso Declarado",   ATRIB_USO_DEC);
        attributeMap.put("Var. Declarada",  ATRIB_VAR_DEC);
        attributeMap.put("Superf. Declarada", ATRIB_SUP_DEC);
        attributeMap.put("Solicitud Ayuda", ATRIB_SOL_AYUDA);
        attributeMap.put("Superficie Real", ATRIB_AREA);
        attributeMap.put("Perímetro",       ATRIB_PERIM);
        attributeMap.put("Part. Internas",  ATRIB_ELEM_ESTR);
        return attributeMap;
    }
    
    /**
     * Retorna una Map con los atributos de base de datos y su equivalente en el plugin.
     * 
     * @return Map<String, String>
     */
    public static Map getDbAttributeMap() {
      // Keys are database column names and values are feature attribute names, and a new map is
      // built on each call. Some attributes, such as DR1 and SUBROG, have no entry.
      HashMap<String, String> dbAttribMap = new HashMap<String, String>();
      
      dbAttribMap.put("TX_CIF_NIF", ATRIB_DNI);
      dbAttribMap.put("TX_VERSION_APLIC", ATRIB_VERSION);
      dbAttribMap.put("CD_NUM_IMPRESO", ATRIB_NUM_IMPRESO);
      dbAttribMap.put("CD_NUM_PARC_AGR", ATRIB_NUM_PARC_AGR);
      
      dbAttribMap.put("ID_SOLICITUD", ATRIB_SOL_AYUDA);      
      dbAttribMap.put("ID_CULTIVO", ATRIB_USO_DEC);
      dbAttribMap.put("ID_VARIEDAD", ATRIB_VAR_DEC);
      dbAttribMap.put("TX_DERECHO", ATRIB_DERECHO);
      dbAttribMap.put("TX_REGADIO", ATRIB_REGADIO);
      dbAttribMap.put("TX_SIST_RIEGO", ATRIB_SIST_RIEGO);
      dbAttribMap.put("NU_RDTO", ATRIB_RDTO);
      dbAttribMap.put("NU_APROV", ATRIB_APROV);
      dbAttribMap.put("LG_PLASTICO", ATRIB_PLASTICO);
      dbAttribMap.put("LG_EMP_PASTOS", ATRIB_EMP_PASTOS);
      dbAttribMap.put("LG_NON_FOOD", ATRIB_NON_FOOD);
      dbAttribMap.put("NU_SUP_AG_SUB", ATRIB_SUP_AG_SUB);
      dbAttribMap.put("NU_SUP_OL_SUB", ATRIB_SUP_OL_SUB);
      dbAttribMap.put("NU_SUP_ADM_SUB", ATRIB_SUP_ADM_SUB);
      dbAttribMap.put("IM_IMPORTE_C1", ATRIB_IMP_C1);
      dbAttribMap.put("IM_IMPORTE_C2", ATRIB_IMP_C2);
      dbAttribMap.put("IM_IMPORTE_C3", ATRIB_IMP_C3);
      dbAttribMap.put("IM_IMPORTE_C4", ATRIB_IMP_C4);
      dbAttribMap.put("IM_IMPORTE_C5", ATRIB_IMP_C5);
      dbAttribMap.put("IM_IMPORTE_C6", ATRIB_IMP_C6);
      dbAttribMap.put("ID_TIPO_FOR_P", ATRIB_TIPO_FOR_P);
      dbAttribMap.put("CD_EXPTE_FOR", ATRIB_EXPEDIENTE_FOR);
      dbAttribMap.put("TX_SIEMBRA_FOR", ATRIB_SIEMBRA_PLANT);
      dbAttribMap.put("TX_TITULARIDAD", ATRIB_TITULARIDAD);
      dbAttribMap.put("TX_SIEMBRA", ATRIB_SIEMBRA);
      dbAttribMap.put("TX_COD_CULT_MED", ATRIB_COD_CULT_M);
      dbAttribMap.put("NU_ANCHURA", ATRIB_ANCHURA);
      dbAttribMap.put("TX_CIF_NIF_ORIG", ATRIB_CIF_NIF_ORIG);
      
      
      dbAttribMap.put("ID_PARTICULARIDAD", ATRIB_ELEM_ESTR);
      
      dbAttribMap.put("CD_PROV", ATRIB_PROV);
      dbAttribMap.put("CD_MUN", ATRIB_MUN);
      dbAttribMap.put("CD_POL", ATRIB_POL);
      dbAttribMap.put("CD_PARC", ATRIB_PARC);
      dbAttribMap.put("CD_RECINTO", ATRIB_REC);
      dbAttribMap.put("TX_USO", ATRIB_USO_SP);
      dbAttribMap.put("NU_SUP_DEC", ATRIB_SUP_DEC);
      dbAttribMap.put("NU_SUPERFICIE", ATRIB_AREA);
      dbAttribMap.put("NU_PERIMETRO", ATRIB_PERIM);
      dbAttribMap.put("NU_OAD_DEC_ANT", ATRIB_OLI_N);
      dbAttribMap.put("NU_OAD_DEC_POS", ATRIB_OLI_S);
      dbAttribMap.put("NU_ONAD_DEC", ATRIB_OLI_A);
      dbAttribMap.put("NU_OL_AD_ARR", ATRIB_OLI_NS_ARR);
      dbAttribMap.put("NU_OL_AD_REEM", ATRIB_OLI_NS_REEM);
      dbAttribMap.put("NU_OL_AD_ARR_N", ATRIB_OLI_NS_ANR);
      dbAttribMap.put("NU_OL_ADIC_ARR", ATRIB_OLI_A_ARR);
      dbAttribMap.put("NU_OL_ADIC_PLA", ATRIB_OLI_A_PLAN);
      dbAttribMap.put("NU_APARCERIA", ATRIB_APARCERIA);
      dbAttribMap.put("LG_ALEGACION", ATRIB_ALEGACION);
      dbAttribMap.put("LG_INCIDENCIAS", ATRIB_INCID);
      dbAttribMap.put("CD_ESTADO", ATRIB_ESTADO);
      dbAttribMap.put("NU_SUP_OL", ATRIB_SUP_OL);
      dbAttribMap.put("NU_SUP_ADM", ATRIB_SUP_ADM);
      dbAttribMap.put("NU_ALMENDROS", ATRIB_ALMENDROS);
      dbAttribMap.put("NU_PISTACHOS", ATRIB_PISTACHOS);
      dbAttribMap.put("NU_ALGARROBOS", ATRIB_ALGARROBOS);
      dbAttribMap.put("NU_AVELLANOS", ATRIB_AVELLANOS);
      dbAttribMap.put("NU_NOGALES", ATRIB_NOGALES);
      dbAttribMap.put("NU_PRIOR_FOR", ATRIB_PRIOR_FOR);
      dbAttribMap.put("NU_XETQ", ATRIB_X);
      dbAttribMap.put("NU_YETQ", ATRIB_Y);
      dbAttribMap.put("LG_FINALIZADO", ATRIB_FINALIZADO);
      
      // No typed accessor in this class reads or writes the geometry attribute; it appears only in
      // this mapping.
      dbAttribMap.put("GEOM", ATRIB_GEOMETRY);
      
      
      // These four columns supply the comma-list attributes parsed by getActuaciones,
      // getEspecieForestacion, getParticipacion and getDensidad.
      dbAttribMap.put("ID_ACTUACION", ATRIB_ACTUACIONES);
      dbAttribMap.put("ID_ESPECIE", ATRIB_ESPECIE_FOR);
      dbAttribMap.put("PC_PARTICIPACION", ATRIB_PARTICIPACION);
      dbAttribMap.put("NU_DENSIDAD", ATRIB_DENSIDAD);
      return dbAttribMap;      
    }
    
    // Methods for access to attributes
    private void setFeature(Feature feature) { this.feature = feature; }
    /**
     * The type is looked up by name on every call, and every reader and writer below branches on
     * it, so the declared type decides how each value is stored.
     */
    private AttributeType getFieldType(String fieldName) {
        return getFeature().getSchema().getAttributeType(fieldName);
    }
    /**
     * Null reads as 0. A STRING column is parsed, so "" or "12a" throws NumberFormatException. Any
     * other type is cast to Integer, which throws ClassCastException if a Double is stored.
     */
    private int getIntValue(String fieldName) {
        if (getFeature().getAttribute(fieldName) == null) return 0;
        else {
            if (getFieldType(fieldName)==AttributeType.STRING) {                        
                return Integer.parseInt((String)getFeature().getAttribute(fieldName));
            }
            else {
                return (Integer)getFeature().getAttribute(fieldName);
            }
        }
    }
    
    /**
     * Null gives 0.0 and text is parsed with Double.parseDouble. Every non-STRING type is cast to
     * Double, so a stored Integer throws ClassCastException.
     */
    private double getDoubleValue(String fieldName) {
        if (getFeature().getAttribute(fieldName) == null) return 0.0;
        else {            
            if (getFieldType(fieldName)==AttributeType.STRING) {
                return Double.parseDouble((String)getFeature().getAttribute(fieldName));
            }
            else {
                return (Double)getFeature().getAttribute(fieldName);
            }
        }
    }
    
    /**
     * Null gives "". INTEGER and DOUBLE values are rendered with toString, so 12.0 becomes "12.0".
     * Any other type is cast to String and trimmed.
     */
    private String getStringValue(String fieldName) {
        if (getFeature().getAttribute(fieldName) == null) return "";
        else {            
            if (getFieldType(fieldName)==AttributeType.INTEGER) {
                return Integer.toString((Integer)getFeature().getAttribute(fieldName));
            }
            else if (getFieldType(fieldName)==AttributeType.DOUBLE) {                
                return Double.toString((Double)getFeature().getAttribute(fieldName));
            }
            else {
                return ((String)getFeature().getAttribute(fieldName)).trim();
            }
        }
    }
    
    /**
     * Null gives false. STRING is true only for "true" in any case, so "TRUE" from setBooleanValue
     * reads as true, while "1" or "S" read as false. INTEGER is true for any non-zero value, and
     * any other type gives false.
     */
    private boolean getBooleanValue(String fieldName) {    
        if (getFeature().getAttribute(fieldName) == null) return false;
        else {            
            if (getFieldType(fieldName)==AttributeType.STRING) {
                String valueString = ((String)getFeature().getAttribute(fieldName));
                if (valueString.length() < 1) {
                    return false;
                } else {
                    return Boolean.parseBoolean(valueString);
                }                
            }
            else if (getFieldType(fieldName)==AttributeType.INTEGER) {
                if (((Integer)getFeature().getAttribute(fieldName)) == 0) return false;
                else return true;                
            }
            else {
                return false;
            }
        }
    }
    
    /**
     * Null and non-STRING columns both yield an empty array. Text is trimmed and split on the
     * separator, so "3,7,9" gives {3, 7, 9}.
     */
    private int[] getIntArrayValue(String fieldName, String separator) {
        if (getFeature().getAttribute(fieldName) == null) return new int[0];
        else {            
            if (getFieldType(fieldName)==AttributeType.STRING) {
                // The buffer is sized to the number of tokens in the list. The copy at the end
                // trims the array to the count actually read.
                String stringValue = ((String)getFeature().getAttribute(fieldName)).trim();
                StringTokenizer tokenizer = new StringTokenizer(stringValue, separator);
                int[] values = new int[tokenizer.countTokens()];
                int index = 0;
                while (tokenizer.hasMoreTokens()) {
                    // Tokens are not trimmed, so "3, 7" throws NumberFormatException on " 7".
                    // Lists must be written without spaces, as appendIntValue writes them.
                    values[index] = Integer.parseInt(tokenizer.nextToken());
                    index++;
                }
                return Arrays.copyOf(values, index);
            }
            else {
                return new int[0];
            }
        }
    }
    
    /**
     * Text version of getIntArrayValue, with the same results for null, non-STRING and empty
     * values; spaces inside a token are kept.
     */
    private String[] getStringArrayValue(String fieldName, String separator) {
        if (getFeature().getAttribute(fieldName) == null) return new String[0];
        else {            
            if (getFieldType(fieldName)==AttributeType.STRING) {
                // Sized to the number of tokens, as in getIntArrayValue.
                String stringValue = ((String)getFeature().getAttribute(fieldName)).trim();
                StringTokenizer tokenizer = new StringTokenizer(stringValue, separator);
                String[] values = new String[tokenizer.countTokens()];
                int index = 0;
                while (tokenizer.hasMoreTokens()) {
                    values[index] = tokenizer.nextToken();
                    index++;
                }
                return Arrays.copyOf(values, index);
            }
            else {
                return new String[0];
            }
        }
    }
    
    /**
     * INTEGER stores an Integer, DOUBLE stores the widened value (5 becomes 5.0) and STRING stores
     * decimal text. Any other type falls back to an Integer object.
     */
    private void setIntValue(String fieldName, int value) {
        if (getFieldType(fieldName)==AttributeType.INTEGER) {
            getFeature().setAttribute(fieldName, new Integer(value));
        }
        else if (getFieldType(fieldName)==AttributeType.DOUBLE) {
            getFeature().setAttribute(fieldName, new Double(value));
        }
        else if (getFieldType(fieldName)==AttributeType.STRING) {
            getFeature().setAttribute(fieldName, Integer.toString(value));
        }
        else {
            getFeature().setAttribute(fieldName, Integer.valueOf(value));
        } 
    }
    
    /**
     * Only DOUBLE and STRING columns get a matching form. Every other type, INTEGER included,
     * receives a Double object.
     */
    private void setDoubleValue(String fieldName, double value) {
        if (getFieldType(fieldName)==AttributeType.DOUBLE) {
            getFeature().setAttribute(fieldName, new Double(value));
        }
        else if (getFieldType(fieldName)==AttributeType.STRING) {
            // Double.toString is used, so 12.5 stores "12.5" and 1e7 stores "1.0E7", both of which
            // Double.parseDouble in getDoubleValue reads back.
            getFeature().setAttribute(fieldName, Double.toString(value));
        }
        else {
            getFeature().setAttribute(fieldName, Double.valueOf(value));
        } 
    }
    
    /**
     * The value is trimmed before it is stored or parsed, so a null value throws
     * NullPointerException. INTEGER and DOUBLE columns parse it and throw NumberFormatException on
     * "" or other non-numeric text.
     */
    private void setStringValue(String fieldName, String value) {
        if (getFieldType(fieldName)==AttributeType.INTEGER) {
            getFeature().setAttribute(fieldName, Integer.valueOf(Integer.parseInt(value.trim())));
        }
        else if (getFieldType(fieldName)==AttributeType.DOUBLE) {
            getFeature().setAttribute(fieldName, Double.valueOf(Double.parseDouble(value.trim())));
        }
        else {
            // Every other type stores the trimmed text, so leading and trailing spaces never
            // survive a write.
            getFeature().setAttribute(fieldName, value.trim());
        }
    }
    
    /**
     * STRING columns get "TRUE"/"FALSE" and INTEGER columns get 1/0; any other type stores a
     * Boolean object.
     */
    private void setBooleanValue(String fieldName, boolean value) {
        if (getFieldType(fieldName)==AttributeType.STRING) {
            if (value) {
                getFeature().setAttribute(fieldName, "TRUE");
            } else {
                getFeature().setAttribute(fieldName, "FALSE");
            }
        } else if (getFieldType(fieldName)==AttributeType.INTEGER) {
            if (value) {
                getFeature().setAttribute(fieldName, new Integer(1));
            } else {
                getFeature().setAttribute(fieldName, new Integer(0));
            }
        } else {            
            getFeature().setAttribute(fieldName, Boolean.valueOf(value));
        } 
    }
    
    /**
     * Reads the current list as trimmed text and appends the separator and the number. For
     * example, "3,7" plus 9 gives "3,7,9", while an empty list gets just "9", so no leading comma
     * appears.
     */
    private void appendIntValue(String fieldName, int value, String separator) {
        String currentValue = getStringValue(fieldName);
        if (currentValue.length() > 0) {
            setStringValue(fieldName, currentValue + separator + value);
        } else {
            setStringValue(fieldName, Integer.toString(value));
        }
    }
    
    /**
     * Text version of appendIntValue. setStringValue trims only the ends of the joined string, so
     * spaces inside entries stay.
     */
    private void appendStringValue(String fieldName, String value, String separator) {
        String currentValue = getStringValue(fieldName);
        if (currentValue.length() > 0) {
            setStringValue(fieldName, currentValue + separator + value);
        } else {
            setStringValue(fieldName, value);
        }
    }
    
    /**
     * Rebuilds the list without the entry at position: it parses the list, writes "", then
     * re-appends the other values in order. For example, position 0 on "3,7,9" gives "7,9". An
     * out-of-range position keeps every value.
     */
    private void removeIntAtPosition(String fieldName, int position, String separator) {
        int[] values = getIntArrayValue(fieldName, separator);
        // The clear must come before the loop, because appendIntValue builds on whatever text is
        // already stored.
        setStringValue(fieldName, "");
        for (int i = 0; i < values.length; i++) {
            if (i != position) {
                appendIntValue(fieldName, values[i], separator);
            }
        }
    }
    
    /**
     * Text version of removeIntAtPosition, rebuilt the same way through appendStringValue.
     */
    private void removeStringAtPosition(String fieldName, int position, String separator) {
        String[] values = getStringArrayValue(fieldName, separator);
        setStringValue(fieldName, "");
        for (int i = 0; i < values.length; i++) {
            if (i != position) {
                appendStringValue(fieldName, values[i], separator);
            }
        }
    }
    
    /**
     * Returns the index of the first entry equal to value, or -1 when it is absent or the list is
     * empty. addEspecie and removeEspecie treat -1 as not found.
     */
    private int getIntPosition(String fieldName, int value, String separator) {
        int[] values = getIntArrayValue(fieldName, separator);
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {                
                return i;
            }
        }
        return -1;
    }
    
    
    /**
     * Same lookup for text entries, except that matching ignores case, so "ab" finds "AB".
     */
    private int getStringPosition(String fieldName, String value, String separator) {
        String[] values = getStringArrayValue(fieldName, separator);
        for (int i = 0; i < values.length; i++) {
            if (values[i].equalsIgnoreCase(value)) {
                return i;
            }
        }
        return -1;
    }
}
