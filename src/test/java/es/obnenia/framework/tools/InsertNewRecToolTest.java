/*
 * Writes the SigPac recintos and a holding that has the first and third of them, chooses
 * InsertNewRecTool and clicks the map. A click inside the middle SigPac recinto adds it as a third
 * feature, with parcel, recinto, crop, use, holder, surface and perimeter filled in. A click on a
 * recinto the holding already has only sets a status message.
 */
package es.obnenia.framework.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.model.Layer;

import es.obnenia.framework.Holdings;
import es.obnenia.framework.Mouse;
import es.obnenia.framework.Recintos;
import es.obnenia.framework.SigPac;
import es.obnenia.framework.Workbench;
import es.obnenia.framework.config.Config;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** "Insertar nuevo recinto": the SigPac recinto under the click joins the holding. */
class InsertNewRecToolTest {

    private Workbench wb;
    private Layer recintos;
    private Mouse mouse;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    /**
     * Municipality 14/001 around three SigPac recintos 14/1/1/1/1..3 in a row; the holding has the
     * first and the third.
     */
    @BeforeEach
    void load() throws Exception {
        // The SigPac data must be in place before the workbench starts, so the tool can find the
        // recinto under the click.
        SigPac.writeRecintos();

        FeatureSchema schema = Recintos.schema();
        Holdings.write("32323232C", Recintos.dataset(Recintos.rec(schema, Recintos.square(0, 0), 1, 1, "101", "100"),
                Recintos.rec(schema, Recintos.square(2, 0), 1, 3, "101", "100")),
                Holdings.olives("POINT(50 50)", "N"), Holdings.parts("POLYGON((10 10,10 40,40 40,40 10,10 10))"));
        wb = Workbench.start();
        wb.load("32323232C");
        recintos = wb.taskFrame().getLayerManager().getLayer(Config.recLayerName);
        mouse = new Mouse(wb);
        // Each test starts with the insert tool already active.
        mouse.choose(InsertNewRecTool.class);
    }

    @Test
    void aClickInsideASigPacRecintoAddsIt() throws Exception {
        mouse.click(150, 50);

        // The new recinto is appended after the two loaded ones.
        assertEquals(3, recintos.getFeatureCollectionWrapper().size());
        Feature added = (Feature) recintos.getFeatureCollectionWrapper().getFeatures().get(2);
        assertEquals(2, added.getAttribute("RECINTO"));
        assertEquals(1, added.getAttribute("PARC"));
        assertEquals("000", added.getAttribute("CULTIVO"));
        assertEquals("OV", added.getAttribute("USO"));
        assertEquals("32323232C", added.getAttribute("CIF_NIF"));
        // A 100 by 100 recinto gives SUPERFICIE 10000 / 100 = 100 and PERIMETRO 4 × 100 = 400.
        assertEquals(100, ((Number) added.getAttribute("SUPERFICIE")).intValue());
        assertEquals(400.0, added.getAttribute("PERIMETRO"));
    }

    @Test
    void aClickOnARecintoOfTheHoldingAddsNothing() throws Exception {
        mouse.click(250, 50);

        // Clicking at x 250 falls on the holding's third recinto, so the layer keeps its two
        // features.
        assertEquals("El recinto ya pertenece a la explotación", wb.status());
        assertEquals(2, recintos.getFeatureCollectionWrapper().size());
    }
}
