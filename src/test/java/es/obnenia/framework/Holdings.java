/*
 * Builds olive and particularidades datasets from WKT text and writes them, together with a
 * recintos dataset, as three shapefiles named after the NIF in the application's Originales
 * folder. The olives and parts builders fill fixed schemas and derive some values from each
 * geometry, so write expects datasets that were built beforehand.
 */
package es.obnenia.framework;

import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.feature.FeatureSchema;

import es.obnenia.framework.io.ShapeWriter;
import es.obnenia.framework.util.FileUtil;

/** Writes a holding's shapefiles where the application looks for them. */
public class Holdings {

    /**
     * Both paths are fixed once, when the class loads, from FileUtil.getApplicationPath(), and
     * they end in a slash so a file name can be appended directly.
     */
    public static final String ORIGINALES = FileUtil.getApplicationPath() + "/Datos/Declarantes/Originales/";
    public static final String MODIFICADOS = FileUtil.getApplicationPath() + "/Datos/Declarantes/Modificados/";

    /** Recintos, olives (CAT_OLI_INI) and particularidades (SUPERFICIE) of the NIF. */
    public static void write(String nif, FeatureDataset recintos, FeatureDataset olives, FeatureDataset parts)
            throws Exception {
        // The three files share the NIF as base name, and the _OL and _PA suffixes keep them
        // apart: NIF X gives X.shp, X_OL.shp and X_PA.shp.
        new ShapeWriter().writeShapeFile(recintos, ORIGINALES + nif + ".shp");
        new ShapeWriter().writeShapeFile(olives, ORIGINALES + nif + "_OL.shp");
        new ShapeWriter().writeShapeFile(parts, ORIGINALES + nif + "_PA.shp");
    }

    /**
     * Arguments come in pairs, a WKT point and then its category, which fills both CAT_OLI_INI and
     * CAT_OLI_FIN; with an odd count the last read of index i + 1 falls outside the array.
     */
    public static FeatureDataset olives(String... wktAndCategory) {
        FeatureSchema schema = new FeatureSchema();
        schema.addAttribute("GEOMETRY", AttributeType.GEOMETRY);
        schema.addAttribute("NIF_CIF", AttributeType.STRING);
        schema.addAttribute("X", AttributeType.DOUBLE);
        schema.addAttribute("Y", AttributeType.DOUBLE);
        schema.addAttribute("CAT_OLI_INI", AttributeType.STRING);
        schema.addAttribute("CAT_OLI_FIN", AttributeType.STRING);
        FeatureDataset olives = new FeatureDataset(schema);
        for (int i = 0; i < wktAndCategory.length; i += 2) {
            Feature olive = new BasicFeature(schema);
            olive.setGeometry(Recintos.geometry(wktAndCategory[i]));
            olive.setAttribute("NIF_CIF", "");
            // X and Y copy the geometry's first coordinate, which for a point is the point itself:
            // POINT(150 50) gives X 150 and Y 50.
            olive.setAttribute("X", olive.getGeometry().getCoordinate().x);
            olive.setAttribute("Y", olive.getGeometry().getCoordinate().y);
            olive.setAttribute("CAT_OLI_INI", wktAndCategory[i + 1]);
            olive.setAttribute("CAT_OLI_FIN", wktAndCategory[i + 1]);
            olives.add(olive);
        }
        return olives;
    }

    /** Particularidades with the attributes of AddPartLayerPlugIn's layer. */
    public static FeatureDataset parts(String... wkts) {
        FeatureSchema schema = new FeatureSchema();
        schema.addAttribute("GEOMETRY", AttributeType.GEOMETRY);
        schema.addAttribute("NIF_CIF", AttributeType.STRING);
        schema.addAttribute("SUPERFICIE", AttributeType.DOUBLE);
        schema.addAttribute("PART_FOR", AttributeType.STRING);
        schema.addAttribute("PENALIZA", AttributeType.INTEGER);
        FeatureDataset parts = new FeatureDataset(schema);
        for (String wkt : wkts) {
            Feature part = new BasicFeature(schema);
            part.setGeometry(Recintos.geometry(wkt));
            part.setAttribute("NIF_CIF", "");
            // SUPERFICIE is the planar JTS area of the polygon, so the 30 by 30 square from 110,10
            // to 140,40 gives 900.
            part.setAttribute("SUPERFICIE", part.getGeometry().getArea());
            part.setAttribute("PART_FOR", "01");
            // Every part gets the same PART_FOR and PENALIZA values, so only its geometry and area
            // differ.
            part.setAttribute("PENALIZA", 0);
            parts.add(part);
        }
        return parts;
    }
}
