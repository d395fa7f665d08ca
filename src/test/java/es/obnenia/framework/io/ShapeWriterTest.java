/*
 * Writes one recinto with a hole through ShapeWriter to a temporary folder, reads it back through
 * FileUtil.readFile with a ShapefileReader, and checks the companion DBF, string, integer and
 * double attributes, a non-ASCII string and the geometry with its area.
 */
package es.obnenia.framework.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.io.ShapefileReader;

import es.obnenia.framework.Recintos;
import es.obnenia.framework.util.FileUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** A holding written as the save writes it and read back as the load reads it. */
class ShapeWriterTest {

    @Test
    void holdingSurvivesARoundTrip() throws Exception {
        FeatureSchema schema = Recintos.schema();
        // An outer 300 × 300 square with a 100 × 100 hole: 90000 − 10000 = 80000, the area checked
        // at the end.
        Feature rec = Recintos.rec(schema, "POLYGON((0 0,0 300,300 300,300 0,0 0),(100 100,200 100,200 200,100 200,100 100))",
                7, 3, "101", "200");
        rec.setAttribute("ALEGACION_S", "TRUE");
        rec.setAttribute("NUM_PARC_AG", 12);
        rec.setAttribute("PERIMETRO", 1600.25);
        // The leading Ñ checks that a non-ASCII character survives the DBF.
        rec.setAttribute("CIF_NIF", "Ñ12345678");
        File dir = Files.createTempDirectory("holding").toFile();
        // The upper-case .SHP name is matched by the upper-case .DBF the test expects beside it.
        String path = new File(dir, "12345678Z.SHP").getPath();

        new ShapeWriter().writeShapeFile(Recintos.dataset(rec), path);
        FeatureCollection read = FileUtil.readFile(new File(path), new ShapefileReader());

        assertTrue(new File(dir, "12345678Z.DBF").exists());
        assertEquals(1, read.size());
        Feature back = (Feature) read.getFeatures().get(0);
        assertEquals("TRUE", back.getAttribute("ALEGACION_S"));
        assertEquals(12, back.getAttribute("NUM_PARC_AG"));
        assertEquals(7, back.getAttribute("PARC"));
        assertEquals("101", back.getAttribute("CULTIVO"));
        assertEquals("Ñ12345678", back.getAttribute("CIF_NIF"));
        assertEquals(1600.25, (Double) back.getAttribute("PERIMETRO"), 1e-6);
        // Accepts the read geometry if it exactly matches the normalized original, since ring
        // start and orientation may change on writing, or else is topologically equal.
        assertTrue(back.getGeometry().equalsExact(rec.getGeometry().norm(), 1e-9)
                || back.getGeometry().equals(rec.getGeometry()));
        assertEquals(80000.0, back.getGeometry().getArea(), 1e-9);
    }
}
