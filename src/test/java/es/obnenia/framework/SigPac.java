/*
 * Writes shapefiles under the application's Datos folder: a municipality polygon and, on a
 * separate schema, three SigPac recintos laid as 100-unit squares along the x axis. writeRecintos
 * builds both datasets with Recintos' WKT helpers and ShapeWriter. olivesFile builds the path of a
 * per-polygon olive file, and write makes the parent folders before writing any dataset.
 */
package es.obnenia.framework;

import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.feature.FeatureSchema;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.io.ShapeWriter;
import es.obnenia.framework.util.FileUtil;

import java.io.File;

/** Writes the municipality and SigPac shapefiles of municipality 14/001 where the application looks for them. */
public class SigPac {

    /**
     * Ends in a slash so folder names are appended directly.
     */
    public static final String DATOS = FileUtil.getApplicationPath() + "/Datos/";

    /** Municipality 14/001 around the recintos; SigPac recintos 14/1/1/1/1..3, squares in a row from the origin. */
    public static void writeRecintos() throws Exception {
        FeatureSchema mun = new FeatureSchema();
        mun.addAttribute("GEOMETRY", AttributeType.GEOMETRY);
        mun.addAttribute("PROV", AttributeType.INTEGER);
        mun.addAttribute("C_CAT", AttributeType.INTEGER);
        mun.addAttribute("MUNICIPIO", AttributeType.STRING);
        Feature municipio = new BasicFeature(mun);
        // Spans x -100..400 and y -100..200, enclosing the three squares (x 0..300, y 0..100) with
        // a margin of at least 100 on every side.
        municipio.setGeometry(Recintos.geometry("POLYGON((-100 -100,-100 200,400 200,400 -100,-100 -100))"));
        municipio.setAttribute("PROV", 14);
        municipio.setAttribute("C_CAT", 14001);
        municipio.setAttribute("MUNICIPIO", "ADAMUZ");
        // The folder is made before writing; mkdirs just returns false when it already exists.
        new File(DATOS + "Municipios").mkdirs();
        new ShapeWriter().writeShapeFile(Recintos.dataset(municipio), DATOS + "Municipios/" + Config.municipioShapeFile);

        FeatureSchema sp = new FeatureSchema();
        sp.addAttribute("GEOMETRY", AttributeType.GEOMETRY);
        for (String name : new String[] {"PROV", "MUN", "POL", "PARC", "RECINTO"}) {
            sp.addAttribute(name, AttributeType.INTEGER);
        }
        sp.addAttribute("USO", AttributeType.STRING);
        FeatureDataset sigpac = new FeatureDataset(sp);
        // r runs 1..3, and square(r - 1, 0) puts recinto 1 at x 0..100, 2 at 100..200 and 3 at
        // 200..300.
        for (int r = 1; r <= 3; r++) {
            Feature rec = new BasicFeature(sp);
            rec.setGeometry(Recintos.geometry(Recintos.square(r - 1, 0)));
            rec.setAttribute("PROV", 14);
            rec.setAttribute("MUN", 1);
            rec.setAttribute("POL", 1);
            rec.setAttribute("PARC", 1);
            rec.setAttribute("RECINTO", r);
            rec.setAttribute("USO", "OV");
            sigpac.add(rec);
        }
        // The target path comes from FileUtil.getShapeFile for province 14, municipality 1 under
        // SigPac/; write creates its folders.
        write(sigpac, FileUtil.getShapeFile(14, 1, DATOS + "SigPac/"));
    }

    /** The SigPac olive file of municipality 14/001, polygon 0 for the whole municipality. */
    public static File olivesFile(int pol) {
        // %03d zero-pads the polygon: pol 5 gives 14_001_005.shp, pol 0 gives 14_001_000.shp.
        return new File(DATOS + "SigPac/14/14_001/14_001_" + String.format("%03d", pol) + ".shp");
    }

    public static void write(FeatureDataset dataset, File shp) throws Exception {
        // A bare file name has no parent, and getParentFile then returns null, failing here.
        shp.getParentFile().mkdirs();
        new ShapeWriter().writeShapeFile(dataset, shp.getPath());
    }
}
