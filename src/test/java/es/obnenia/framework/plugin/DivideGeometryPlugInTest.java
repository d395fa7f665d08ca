/*
 * Runs the toolbox's "División de geometrías" on lines drawn across a recinto. The helper selects
 * the Recintos layer, draws vertical lines with the line-string tool, then switches to the
 * selection tool and clicks the recinto. The tool replaces the selected recinto with its pieces
 * and leaves the pieces selected. A separate test shows that two selected recintos are refused
 * from the menu.
 */
package es.obnenia.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.ui.cursortool.editing.DrawLineStringTool;

import es.obnenia.framework.Gestures;
import es.obnenia.framework.Mouse;
import es.obnenia.framework.Workbench;
import es.obnenia.framework.operation.SelectionTool;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** "División de geometrías", from the toolbox, on the line drawn over a recinto. */
class DivideGeometryPlugInTest {

    private Workbench wb;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    /** Draws on Recintos a line across the recinto at each x, then selects the recinto at (selectX, 50). */
    private void drawLinesAndSelectTheRecintoAt(double selectX, double... xs) throws Exception {
        // The line tool draws into the selected layer, so Recintos is selected first.
        Gestures.selectLayer(wb, Gestures.recintos(wb));
        Gestures.pressAndWait(Gestures.toolboxButton(wb, DrawLineStringTool.class));
        for (double x : xs) {
            // Each line runs from y = -20 to 120, past both edges of the 0 to 100 square, so it
            // cuts the recinto fully.
            new Mouse(wb).line(x, -20, x, 120);
        }
        Gestures.pressAndWait(Gestures.toolboxButton(wb, SelectionTool.class));
        // Every selectX the tests pass lies off the drawn x values, so the click lands inside the
        // recinto.
        new Mouse(wb).click(selectX, 50);
    }

    @Test
    void theSelectedRecintoIsReplacedByItsPieces() throws Exception {
        wb = Gestures.startWithHolding("44444444A");
        drawLinesAndSelectTheRecintoAt(60, 30);
        Feature recinto = Gestures.features(wb).get(0);

        Gestures.pressAndWait(Gestures.toolboxButton(wb, "División de geometrías"));

        // Three features means the other recinto plus two pieces, and the two pieces are both
        // selected.
        Workbench.await("the pieces, selected", () -> Gestures.features(wb).size() == 3
                && Gestures.panel(wb).getSelectionManager().getFeaturesWithSelectedItems().size() == 2);
        List<Feature> recs = Gestures.features(wb);
        assertFalse(recs.contains(recinto));
        List<Feature> pieces = recs.subList(1, 3);
        double total = 0;
        for (Feature piece : pieces) {
            assertEquals(List.of(1, 1, "101", "100", "44444444A"),
                    List.of(piece.getAttribute("PARC"), piece.getAttribute("RECINTO"), piece.getAttribute("CULTIVO"),
                            piece.getAttribute("VAR"), piece.getAttribute("CIF_NIF")));
            double area = piece.getGeometry().getArea();
            // SUPERFICIE is the area divided by 100 and truncated, for example 7000 becomes 70.
            assertEquals((int) (area / 100), ((Number) piece.getAttribute("SUPERFICIE")).intValue());
            // PERIMETRO matches the geometry's length to within 0.01.
            assertEquals(piece.getGeometry().getLength(), ((Number) piece.getAttribute("PERIMETRO")).doubleValue(), 0.01);
            total += area;
        }
        // The pieces together cover the whole 10000-unit square, so the cut lost no area.
        assertEquals(10000, total, 0.01);
        // The first piece is the one right of x = 30, about 70 × 100 / 100 = 70.
        assertEquals(70, pieces.get(0).getGeometry().getArea() / 100, 1);
        // The selection holds exactly the pieces, in the same order as in the layer.
        assertEquals(pieces, List.copyOf(Gestures.panel(wb).getSelectionManager().getFeaturesWithSelectedItems()));
    }

    @Test
    void twoDrawnLinesBothCutTheRecinto() throws Exception {
        wb = Gestures.startWithHolding("44444444B");
        // Cuts at x = 20 and x = 40 with a click at 70 give pieces 100 − 40 = 60, 40 − 20 = 20 and
        // 20 − 0 = 20 áreas.
        drawLinesAndSelectTheRecintoAt(70, 20, 40);

        Gestures.pressAndWait(Gestures.toolboxButton(wb, "División de geometrías"));

        Workbench.await("the three pieces", () -> Gestures.panel(wb).getSelectionManager()
                .getFeaturesWithSelectedItems().size() == 3);
        // Math.rint rounds each area to the nearest whole number, so floating-point noise from the
        // cut does not affect the comparison.
        assertEquals(List.of(60.0, 20.0, 20.0), Gestures.features(wb).subList(1, 4).stream()
                .map(f -> Math.rint(f.getGeometry().getArea() / 100)).toList());
    }

    @Test
    void twoSelectedRecintosAreRefused() throws Exception {
        wb = Gestures.startWithHolding("44444444A");
        Gestures.pressAndWait(Gestures.toolboxButton(wb, SelectionTool.class));
        // The plain click selects the first recinto, and the shift-click adds the second, at (150,
        // 80), to the selection.
        new Mouse(wb).click(50, 50);
        new Mouse(wb).shiftClick(150, 80);

        wb.menu("Recintos", "División de geometrías");

        assertEquals("Debe seleccionar un unico recinto a subrecintar.",
                Workbench.message("Selección incorrecta de recinto"));
        // Both recintos are still there after the refusal.
        assertEquals(2, Gestures.features(wb).size());
    }
}
