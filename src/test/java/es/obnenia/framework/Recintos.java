/*
 * Builds recinto test data: a feature schema of a geometry plus three fixed lists of string,
 * integer and double attributes, and features on that schema. rec gives every listed attribute a
 * typed default, then sets the reference, crop, variety and geometry, so the schema passed should
 * hold every listed name, as schema() does. square yields WKT for squares on a 100-unit grid,
 * geometry parses WKT, and dataset groups features under the first one's schema.
 */
package es.obnenia.framework;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.WKTReader;
import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.feature.FeatureSchema;

/** Builds recintos with the attributes the holding's shapefile carries, for the tests. */
public class Recintos {

    /**
     * String attributes; rec starts each as "" before setting CULTIVO and VAR.
     */
    private static final String[] STRINGS = {"CIF_NIF", "P_CAPTURA_A", "USO", "CULTIVO", "VAR", "SOL_AYUDAS",
        "REGADIO", "DERECHO", "DR1", "DR2", "DR3", "ALEGACION_S", "FINALIZADO", "NON_FOOD", "EMP_PASTOS",
        "SIST_RIEGO", "PLASTICO", "SIEMBRA", "COD_CULT_M", "R2078", "CIF_NIF_ORI", "EXP_FOR", "ESP_FOR", "PARTI",
        "DENS", "ACT", "DIG_CONTROL", "SIEMPLA", "TIPO_FOR_P", "SUBROG", "TIT_EXPL", "VERSION"};
    /**
     * Integer attributes; rec starts each at 0 and then overwrites PROV, MUN, POL, PARC and
     * RECINTO.
     */
    private static final String[] INTEGERS = {"NUM_IMPRESO", "NUM_PARC_AG", "PROV", "MUN", "POL", "PARC",
        "RECINTO", "SUPERFICIE", "SUP_DEC", "OAD_DEC_ANT", "OAD_DEC_POS", "ONAD_DEC", "OL_AD_ARR", "OL_AD_REEM", "OL_AD_ARR_N",
        "OL_ADIC_ARR", "OL_ADIC_PLA", "A_DR1", "A_DR2", "A_DR3", "APARCERIA", "INCIDENCIAS", "ESTADO", "PART_INT",
        "RDTO", "APROV", "A_2078", "SUP_AG_SUB", "SUP_OL_SUB", "SUP_ADM_SUB", "SUP_OL", "SUP_ADM", "ALMENDROS",
        "PISTACHOS", "ALGARROBOS", "AVELLANOS", "NOGALES", "PRIOR_FOR", "SUP_CERT_F", "SUP_SOL_F"};
    /**
     * Double attributes; rec starts each at 0.0.
     */
    private static final String[] DOUBLES = {"PERIMETRO", "XETQ", "YETQ", "IMP_C1", "IMP_C2",
        "IMP_C3", "IMP_C4", "IMP_C5", "IMP_C6", "ANCHURA"};

    public static FeatureSchema schema() {
        // GEOMETRY goes first, then the strings, integers and doubles in array order, which is the
        // schema's attribute order.
        FeatureSchema schema = new FeatureSchema();
        schema.addAttribute("GEOMETRY", AttributeType.GEOMETRY);
        for (String name : STRINGS) {
            schema.addAttribute(name, AttributeType.STRING);
        }
        for (String name : INTEGERS) {
            schema.addAttribute(name, AttributeType.INTEGER);
        }
        for (String name : DOUBLES) {
            schema.addAttribute(name, AttributeType.DOUBLE);
        }
        return schema;
    }

    /** A recinto of the reference 14/1/1/parc/rec with the crop and variety, all else empty or 0. */
    public static Feature rec(FeatureSchema schema, String wkt, int parc, int rec, String cultivo, String var) {
        // Each listed attribute gets a default first, so none is left null; the sets that follow
        // override only the reference, crop and variety.
        Feature f = new BasicFeature(schema);
        for (String name : STRINGS) {
            f.setAttribute(name, "");
        }
        for (String name : INTEGERS) {
            f.setAttribute(name, 0);
        }
        for (String name : DOUBLES) {
            f.setAttribute(name, 0.0);
        }
        // Only parcel and recinto vary: parc 7, rec 3 gives 14/1/1/7/3.
        f.setAttribute("PROV", 14);
        f.setAttribute("MUN", 1);
        f.setAttribute("POL", 1);
        f.setAttribute("PARC", parc);
        f.setAttribute("RECINTO", rec);
        f.setAttribute("CULTIVO", cultivo);
        f.setAttribute("VAR", var);
        // Malformed WKT raises IllegalArgumentException here, via geometry.
        f.setGeometry(geometry(wkt));
        return f;
    }

    /** A unit-sized square whose lower left corner is (x, y), scaled by 100. */
    public static String square(int x, int y) {
        // For square(1, 0): x0 = 100, y0 = 0, x1 = 200, y1 = 100, giving POLYGON((100 0,100
        // 100,200 100,200 0,100 0)), of area 10000.
        int x0 = x * 100, y0 = y * 100, x1 = x0 + 100, y1 = y0 + 100;
        // The ring runs lower left, upper left, upper right, lower right and repeats the first
        // point to close.
        return "POLYGON((" + x0 + " " + y0 + "," + x0 + " " + y1 + "," + x1 + " " + y1 + "," + x1 + " " + y0 + ","
                + x0 + " " + y0 + "))";
    }

    public static Geometry geometry(String wkt) {
        try {
            // WKTReader's checked parse failure is rethrown unchecked, so callers need no throws
            // clause.
            return new WKTReader().read(wkt);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static FeatureDataset dataset(Feature... features) {
        // The schema comes from the first feature; called with no features this throws
        // ArrayIndexOutOfBoundsException.
        FeatureDataset dataset = new FeatureDataset(features[0].getSchema());
        for (Feature f : features) {
            dataset.add(f);
        }
        return dataset;
    }
}
