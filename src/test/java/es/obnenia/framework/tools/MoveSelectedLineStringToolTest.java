/*
 * Checks MoveSelectedLineStringTool against the "Cálculo de áreas" table. drawSelectAndMove starts
 * a holding, draws a vertical line at x across Recintos, then selects that line and one recinto
 * and takes the moving tool. With a line that cuts the recinto the dialog opens, and dragging the
 * line refreshes the two sub-areas. A line that misses the recinto, or is dragged off it, leaves a
 * status warning and the line and areas where they last cut.
 */
package es.obnenia.framework.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vividsolutions.jump.workbench.ui.cursortool.editing.DrawLineStringTool;

import es.obnenia.framework.Gestures;
import es.obnenia.framework.Mouse;
import es.obnenia.framework.Workbench;
import es.obnenia.framework.operation.SelectionTool;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** A dividing line drawn on Recintos and moved with "Desplazar polilínea..." while the sub-areas show. */
class MoveSelectedLineStringToolTest {

    private Workbench wb;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    /** Draws the line on Recintos, then selects it and the recinto 14/1/1/1/1 and takes the moving tool. */
    private void drawSelectAndMove(double x) throws Exception {
        wb = Gestures.startWithHolding("33333333P");
        Gestures.selectLayer(wb, Gestures.recintos(wb));
        Gestures.pressAndWait(Gestures.toolboxButton(wb, DrawLineStringTool.class));
        // The line runs from y -20 to 120, past both edges of a recinto spanning y 0 to 100 (50 by
        // 50 at x 50 means a height of 100).
        new Mouse(wb).line(x, -20, x, 120);
        Gestures.pressAndWait(Gestures.toolboxButton(wb, SelectionTool.class));
        // The click at y 110 is on the line but outside the recinto, so it picks only the line;
        // the shift-click then adds the recinto under 25,50.
        new Mouse(wb).click(x, 110);
        new Mouse(wb).shiftClick(25, 50);
        Gestures.pressAndWait(Gestures.toolboxButton(wb, MoveSelectedLineStringTool.class));
    }

    @Test
    void theSubAreasFollowTheLine() throws Exception {
        drawSelectAndMove(50);
        JTable areas = Workbench.all(Workbench.dialog("Cálculo de áreas"), JTable.class).get(0);
        assertAreas(50, 50, areas);

        // Moving the line from x 50 to 70 splits the 100-wide recinto into 70 and 30.
        new Mouse(wb).drag(50, 110, 70, 110);
        assertAreas(70, 30, areas);
        new Mouse(wb).drag(70, 110, 60, 110);
        assertAreas(60, 40, areas);
    }

    @Test
    void aLineThatDoesNotCutTheRecintoIsRefused() throws Exception {
        drawSelectAndMove(-50);
        assertEquals("La línea no divide al recinto seleccionado.", wb.status());
    }

    @Test
    void aLineDraggedOffTheRecintoStaysWhereItCut() throws Exception {
        drawSelectAndMove(50);
        JTable areas = Workbench.all(Workbench.dialog("Cálculo de áreas"), JTable.class).get(0);

        // Dragged to x -50 the line no longer cuts the recinto, so the move is refused.
        new Mouse(wb).drag(50, 110, -50, 110);

        Workbench.await("the warning", () -> wb.status().equals("La línea no divide al recinto seleccionado."));
        assertAreas(50, 50, areas);
        // The line, third of the features, still starts at x 50 within one unit.
        assertEquals(50, Gestures.features(wb).get(2).getGeometry().getCoordinate().x, 1);
    }

    /** The table shows the two areas, in hundreds of square units, within the pixel the mouse is off by. */
    private static void assertAreas(int larger, int smaller, JTable table) {
        List<Integer> areas = new ArrayList<Integer>();
        for (int row = 0; row < table.getRowCount(); row++) {
            // Column 1 holds the area as an Integer.
            areas.add((Integer) table.getValueAt(row, 1));
        }
        // Sorted largest first so the check does not depend on row order; a tolerance of 1 covers
        // the pixel the mouse may be off by.
        areas.sort((a, b) -> b - a);
        assertEquals(2, areas.size(), areas.toString());
        assertTrue(Math.abs(areas.get(0) - larger) <= 1 && Math.abs(areas.get(1) - smaller) <= 1, areas.toString());
    }
}
