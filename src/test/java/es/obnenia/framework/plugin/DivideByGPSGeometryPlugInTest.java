/*
 * Divides a recinto through "División por coordenadas GPS", with two points typed into the
 * coordinate dialog. The recinto is selected with the selection tool and a click inside it. The
 * points (30,-20) and (30,120) make a vertical cut at x = 30 that crosses the 100 by 100 square
 * from edge to edge. The test waits until the original is replaced by two pieces, then checks each
 * piece's attributes, area and perimeter.
 */
package es.obnenia.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vividsolutions.jump.feature.Feature;

import es.obnenia.framework.Gestures;
import es.obnenia.framework.Mouse;
import es.obnenia.framework.Workbench;
import es.obnenia.framework.operation.SelectionTool;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** "GPS": Recintos > División por coordenadas GPS, with the coordinates typed into its dialog. */
class DivideByGPSGeometryPlugInTest {

    private Workbench wb;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    @Test
    void typedCoordinatesDivideTheSelectedRecinto() throws Exception {
        wb = Gestures.startWithHolding("55555555K");
        Gestures.pressAndWait(Gestures.toolboxButton(wb, SelectionTool.class));
        // (60, 50) lies inside the first recinto, the square from 0 to 100 on both axes.
        new Mouse(wb).click(60, 50);
        Feature recinto = Gestures.features(wb).get(0);

        wb.menu("Recintos", "División por coordenadas GPS");
        // Each call fills one easting/northing pair and presses Añadir, so the dialog holds two
        // points before Aceptar.
        Workbench.answer("Coordenada GPS", "Añadir", "30", "-20");
        Workbench.answer("Coordenada GPS", "Añadir", "30", "120");
        Workbench.press(Workbench.dialog("Coordenada GPS"), "Aceptar");

        // Three features means the untouched second recinto plus two pieces, and the original must
        // be gone.
        Workbench.await("the pieces", () -> Gestures.features(wb).size() == 3
                && !Gestures.features(wb).contains(recinto));
        List<Feature> recs = Gestures.features(wb);
        // The pieces come after the untouched recinto, at indices 1 and 2.
        for (int i = 1; i < 3; i++) {
            Feature piece = recs.get(i);
            // Each piece keeps the parcel, recinto number, crop and NIF of the recinto it came
            // from.
            assertEquals(List.of(1, 1, "101", "55555555K"), List.of(piece.getAttribute("PARC"),
                    piece.getAttribute("RECINTO"), piece.getAttribute("CULTIVO"), piece.getAttribute("CIF_NIF")));
        }
        // SUPERFICIE is area in units of 100: the piece right of x = 30 is 70 by 100, giving 7000
        // / 100 = 70, and the left piece gives 3000 / 100 = 30.
        assertEquals(List.of(70, 30), List.of(recs.get(1).getAttribute("SUPERFICIE"), recs.get(2).getAttribute("SUPERFICIE")));
        // Perimeters of the two rectangles: 2 × (70 + 100) = 340 and 2 × (30 + 100) = 260.
        assertEquals(List.of(340.0, 260.0), List.of(recs.get(1).getAttribute("PERIMETRO"), recs.get(2).getAttribute("PERIMETRO")));
    }
}
