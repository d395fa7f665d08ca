package es.obnenia.framework.config;

/**
 * Clase de configuracion de la aplicacion ...
 */

public class Config {

	/**
	 * Every field here is public, static and not final, so any code can reassign it at runtime and
	 * the change is seen everywhere. The arrays are shared instances, so changing an element
	 * changes it for every reader. The aid codes are single letters, and the set has gaps (no F or
	 * Y). Crop, variety and use codes are kept as strings, some with leading zeros such as "020",
	 * so they must be compared as text; a numeric comparison would not match them. The same text
	 * can mean different things in different fields: "400" is both the forestation crop and an
	 * olive variety. The form numbers run from 1 to 5, one per form type.
	 */
	public static String version = "1.1c";
	
    /** Nombre de la tarea. */
    public static String taskName = "Edición de la explotación";

    /** Nombre de la categoria Edicion de la Explotacion. */
    public static String expCategoryName = "Explotación";

    /** Nombre de la capa Recintos. */
    public static String recLayerName = "Recintos";

    /** Nombre de la capa Olivos. */
    public static String olivesLayerName = "Olivos";

    /** Nombre de la capa Particulares. */
    public static String partLayerName = "Particularidades";

    /** Nombre de la capa Forestacion. */
    public static String forestLayerName = "Forestacion";

    /** Nombre del fichero Forestacion.shp. */
    public static String forestShapeFile = "Forestacion.shp";

    /** Nombre del fichero municipios.shp . */
    public static String municipioShapeFile = "Municipios.shp";

    /** Nombre de la categoría Orto. */
    public static String ortoCategoryName = "Ortofotos";

    /** DNI Actual. */
    public static String currentDNI = "DNI";

    /** Punto fisico de captura de cada actuacion del pla. */
    public static String captPoint = "Puesto captura";

    /** SOLICITA AYUDA CULTIVOS HERBACEOS. */
    public static String solicitaCultivosHerbaceos = "A";

    /** SOLICITA AYUDA SUPLEMENTO TRIGO DURO. */
    public static String solicitaSuplementoTrigoDuro = "B";

    /** SOLICITA AYUDA CALIDAD TRIGO DURO. */
    public static String SolicitaCalidadTrigoDuro = "C";

    /** SOLICITA AYUDA PRIMA PROTEAGINOSAS. */
    public static String solicitaPrimaProteaginosas = "D";

    /** SOLICITA AYUDA PAGO POR ARROZ. */
    public static String solicitaPagoArroz = "E";

    /** SOLICITA PRIMA CULTIVOS ENERGETICOS. */
    public static String solicitaPrimaCultivosEnergeticos = "G";

    /** SOLICITA AYUDA FRUTOS DE CASCARA. */
    public static String solicitaAyudaFrutosCascara = "H";

    /** SOLICITA AYUDA FECULA DE PATATA. */
    public static String solicitaAyudaFeculaPatata = "I";

    /** SOLICITA AYUDA SEMILLAS (HIBRIDOS. */
    public static String solicitaAyudaSemillas = "J";

    /** SOLICITA AYUDA DEL ALGODON. */
    public static String solicitaAlgodon = "K";

    /** SOLICITA CONSIDERACION FORRAJERA POR DESECACION. */
    public static String solicitaConsideracionForrajeraDesecacion = "L";

    /** SOLICITA AYUDA AL TABACO. */
    public static String solicitaAyudaAlTabaco = "M";

    /** SOLICITA AYUDA A CITRICOS PARA LA TRANSFORMACION. */
    public static String solicitaAyudaCitricosParaTransformacion = "N";

    /** SOLICITA AYUDA POR SUPERFICIE FORRAJERAS. */
    public static String solicitaSuperficieForrajeras = "O";

    /** SOLICITA AYUDA PRIMA FORESTAL. */
    public static String solicitaPrimeraForestacion = "P";

    /** SOLICITA AYUDA MANTENIMIENTO DE PLANTACIONES FORESTALES. */
    public static String solicitaCostesMantenimientoForestacion = "Q";

    /** SIN AYUDA. */
    public static String sinAyuda = "R";

    /** SOLICITA AYUDA AL OLIVAR. */
    public static String solicitaAyudaAlOlivar = "S";

    /** SOLICITA AYUDA A TOMATES PARA TRANSFORMACION. */
    public static String solicitaAyudaTomateParaTransformacion = "T";

    /** SOLICITA REGIMEN DE PAGO UNICO. */
    public static String solicitaRegimenPagoUnico = "U";

    /** SOLICITA AYUDA A PRODUCTORES DE REMOLACHA AZUCARERA. */
    public static String solicitaAyudaProductoresRemolachaAzucarera = "V";

    /** SOLICITA AYUDA A SUPRESION DE RESTRICCIONES EN REFINERIAS DE AZUCAR. */
    public static String solicitaAzucar = "W";

    /** SOLICITA AYUDA A RASTROJERAS PARA LA IC. */
    public static String solicitaRastrojerasParaIC = "X";

    /** SOLICITA AYUDA PRIMA COMPENSATORIA POR FORESTACION. */
    public static String solicitaPrimaCompensatoriaForestacion = "Z";

    /** Tipos de cultivo que son barbechos. */
    public static String[] cultivosBarbecho = { ("020"), // 20 - Terrenos en
                                                            // barbecho y no
                                                            // agricolas
                                                            // susceptibles de
                                                            // ser acogidos a
                                                            // los beneficios de
                                                            // los apartados 4
                                                            // y 5 del articulo
                                                            // 3 del R
            ("023"), // 23 - Leguminosas (consumo en fresco)
            ("024"), // 24 - Leguminosas (grano y forraje)
            ("028"), // 28 - Cultivos sin ayuda
            ("029") // 29 - Tierras de pasto fijo y no fijo
    };

    /** Tipo de cultivo que es retirada PU. */
    public static String cultivoRetiradaPU = ("025");

    /** Tipo de cultivo ARROZ. */
    public static String cultivoArroz = ("080");

    /** Tipo de cultivo olivar. */
    public static String cultivoOlivar = ("101");

    /** Tipo de cultivo forestacion. */
    public static String forestacion = ("400");

    /** Cultivos que no deben permiir responder plantaciones con particularidad. */
    public static String[] cultivosCascara = { ("104"), // OLIVAR ACEITUNA DE
                                                           // MESA
            ("135"), // NOGAL GLANDES
            ("125"), // NOGAL FRUTO VERDE
            ("134"), // AVELLANO
            ("112") // ALMENDRO
    };

    /** Variedades de Olivar. */
    public static String[] variedadOlivar = { ("100"), // OLIVAR VARIEDAD SIN
                                                          // ESPECIFICAR
            ("200"), // OLIVAR ACEITUNA DE MESA
            ("300"), // OLIVAR GRASOS NO AGR. PER.
            ("400"), // OLIVAR GRASOS MODERN EXT
            ("500") // OLIVAR GRASOS TRADIC. EXT
    };

    /** Variedad PS. */
    public static String[] variedadConPerAprov = { ("904"), ("905"), ("906"), ("907"), ("908"), ("909"), ("931") };

    /**
     * Usos de compatibilidad de confactores de 1 a 1 para plantaciones
     * forestales 6 segun perc+ene+1.25.
     */
    public static String[] usosCompConForestacion = { ("TA"), ("TH"), ("CF"), ("CI"), ("CS"), ("CV"), ("FL"),
            ("FS"), ("FV"), ("FY"), ("OC"), ("OF"), ("OV"), ("FF"), ("VF"), ("VI"), ("VO"), ("PS") };

    /** Numero de impreso PAC. */
    public static int numImpresoPAC = 1;

    /** Numero de impreso Olivos. */
    public static int numImpresoOLI = 2;

    /** Numero de impreso Cascara. */
    public static int numImpresoCAS = 3;

    /** Numero de impreso Forestacion. */
    public static int numImpresoFOR = 4;

    /** Numero de impreso 1698. */
    public static int numImpresoFOR1698 = 5;

	
}
