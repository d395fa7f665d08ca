/*
 * Tests the two recalculation items of the Recintos menu on a loaded holding: parcel numbering,
 * then area, perimeter and label point from each recinto's geometry. A last test checks that a
 * task window with no holding gets a warning instead. Each test sets wb, and close shuts it down
 * afterwards.
 */
package es.obnenia.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jump.feature.Feature;

import es.obnenia.framework.Gestures;
import es.obnenia.framework.Workbench;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** "Recalculo de parcelas agrícolas" and "Recálculo de áreas y perímetros" on the loaded holding. */
class RecalculosTest {

    private Workbench wb;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    @Test
    void theParcelsAreNumberedAnewAndCounted() throws Exception {
        wb = Gestures.startWithHolding("91900000A");
        List<Feature> recs = Gestures.features(wb);
        // Distinct parcel numbers are set first, so the assertion below shows the recalculation
        // overwrote them: both recintos end in parcel 1, and the message counts 1 parcel.
        recs.get(0).setAttribute("NUM_PARC_AG", 7);
        recs.get(1).setAttribute("NUM_PARC_AG", 8);

        wb.menu("Recintos", "Recalculo de parcelas agrícolas");

        assertEquals("Se han generado un total de 1 parcelas agrícolas", Workbench.message("Operación OK"));
        assertEquals(List.of(1, 1), List.of(recs.get(0).getAttribute("NUM_PARC_AG"), recs.get(1).getAttribute("NUM_PARC_AG")));
    }

    @Test
    void areaPerimeterAndLabelPointFollowTheGeometry() throws Exception {
        wb = Gestures.startWithHolding("92000000A");
        Feature rec = Gestures.features(wb).get(0);
        SwingUtilities.invokeAndWait(() -> {
            // The third coordinate is moved in place on the event thread; geometryChanged is
            // needed so that JTS drops the envelope it cached for the old shape.
            rec.getGeometry().getCoordinates()[2].setCoordinate(new Coordinate(100, 200));
            rec.getGeometry().geometryChanged();
        });

        wb.menu("Recintos", "Recálculo de áreas y perímetros");

        // The expected values fit a 100 by 100 square whose corner moves up to (100, 200): sides
        // of 100, 200 and 100 plus a diagonal of 100·√2 ≈ 141.42 give 541.42, and its 15000 m² are
        // recorded as 150 in SUPERFICIE.
        Workbench.await("the new area", () -> Integer.valueOf(150).equals(rec.getAttribute("SUPERFICIE")));
        assertEquals(400 + Math.sqrt(2) * 100, (Double) rec.getAttribute("PERIMETRO"), 0.01);
        // The label point XETQ/YETQ must fall inside the changed geometry.
        assertTrue(rec.getGeometry().contains(rec.getGeometry().getFactory().createPoint(
                new Coordinate((Double) rec.getAttribute("XETQ"), (Double) rec.getAttribute("YETQ")))));
    }

    @Test
    void aTaskWindowWithoutAHoldingIsRefused() throws Exception {
        wb = Workbench.start();
        // addTaskFrame opens a task window with nothing loaded, so the recalculation has no
        // holding to work on.
        SwingUtilities.invokeAndWait(() -> wb.frame().addTaskFrame());

        wb.menu("Recintos", "Recálculo de áreas y perímetros");

        Workbench.await("the warning", () -> wb.status().equals("Debe cargar primero una explotación"));
    }
}
