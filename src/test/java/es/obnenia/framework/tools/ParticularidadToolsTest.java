/*
 * Exercises the particularidad tools on the particularidades layer. An existing particularidad has
 * a vertex dragged with MoveVertexPartTool, and its SUPERFICIE must follow the new area. A
 * rectangle drawn over two recintos with DrawPolygonPartTool must become one particularidad
 * clipped to each recinto; one of them then gets a vertex from NewVertexPartTool that
 * MoveVertexPartTool moves. Finally, with one pixel per unit, a square drawn against the shared
 * edge must stay inside its own recinto with no error dialog. SUPERFICIE is checked against the
 * geometry area divided by 100.
 */
package es.obnenia.framework.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import es.obnenia.framework.Gestures;
import es.obnenia.framework.Holdings;
import es.obnenia.framework.Mouse;
import es.obnenia.framework.Recintos;
import es.obnenia.framework.Workbench;
import es.obnenia.framework.config.Config;

import java.awt.Window;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** A particularidad drawn over two recintos, then given a vertex that is moved; one drawn against the neighbour's edge. */
class ParticularidadToolsTest {

    private Workbench wb;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    private static double superficie(Feature f) {
        return ((Number) f.getAttribute("SUPERFICIE")).doubleValue();
    }

    @Test
    void aMovedVertexKeepsTheParticularidadsSurfaceToOneDecimal() throws Exception {
        wb = Gestures.startWithHolding("70606060F");
        Layer parts = wb.taskFrame().getLayerManager().getLayer(Config.partLayerName);
        Feature part = (Feature) parts.getFeatureCollectionWrapper().getFeatures().get(0);
        // Move-vertex tool acts on the selected particularidad, so it is selected first on the
        // event thread.
        SwingUtilities.invokeAndWait(() -> Gestures.panel(wb).getSelectionManager().getFeatureSelection()
                .selectItems(parts, part));
        Mouse mouse = new Mouse(wb);

        mouse.choose(MoveVertexPartTool.class);
        mouse.drag(140, 40, 140, 50);

        // The await waits for the geometry to grow past 1000, then SUPERFICIE must read 10.5
        // within 0.001.
        Workbench.await("the move", () -> part.getGeometry().getArea() > 1000);
        assertEquals(10.5, superficie(part), 0.001);
    }

    @Test
    void aDrawnParticularidadIsClippedToEachRecintoAndItsVerticesKeepItsArea() throws Exception {
        FeatureSchema schema = Recintos.schema();
        Holdings.write("33333333D", Recintos.dataset(Recintos.rec(schema, Recintos.square(0, 0), 1, 1, "101", "100"),
                Recintos.rec(schema, Recintos.square(1, 0), 1, 2, "101", "100")),
                Holdings.olives("POINT(50 50)", "N"), Holdings.parts("POLYGON((10 10,10 30,30 30,30 10,10 10))"));
        wb = Workbench.start();
        wb.load("33333333D");
        TaskFrame task = wb.taskFrame();
        Layer parts = task.getLayerManager().getLayer(Config.partLayerName);
        Gestures.selectLayer(wb, parts);
        Mouse mouse = new Mouse(wb);

        mouse.choose(DrawPolygonPartTool.class);
        // Corners 60,20 to 140,60 make an 80 by 40 rectangle of area 3200 that crosses x 100;
        // repeating the last corner with a double click ends the polygon.
        mouse.click(60, 20);
        mouse.click(60, 60);
        mouse.click(140, 60);
        mouse.click(140, 20);
        mouse.click(140, 20, 2);

        // The holding's own particularidad stays at index 0, so the two drawn pieces are at 1 and
        // 2.
        List<Feature> drawn = List.copyOf(parts.getFeatureCollectionWrapper().getFeatures()).subList(1, 3);
        assertEquals(3200, drawn.get(0).getGeometry().getArea() + drawn.get(1).getGeometry().getArea(), 100);
        for (Feature part : drawn) {
            // Each recinto receives a 40 by 40 piece of area 1600; the tolerances allow for clicks
            // landing a pixel off.
            assertEquals(1600, part.getGeometry().getArea(), 60);
            // The 0.051 tolerance allows SUPERFICIE to be the area over 100 rounded to one
            // decimal.
            assertEquals(part.getGeometry().getArea() / 100, superficie(part), 0.051);
            assertEquals("33333333D", part.getAttribute("NIF_CIF"));
        }

        // Left piece is chosen by its centroid, so the order of the two pieces is not assumed.
        Feature left = drawn.get(0).getGeometry().getCentroid().getX() < 100 ? drawn.get(0) : drawn.get(1);
        SwingUtilities.invokeAndWait(() -> task.getLayerViewPanel().getSelectionManager().getFeatureSelection()
                .selectItems(parts, left));
        mouse.choose(NewVertexPartTool.class);
        mouse.click(80, 60);
        // A click on the top edge at 80,60 adds one point to the closed five-point ring, giving
        // six.
        assertEquals(6, left.getGeometry().getNumPoints());

        mouse.choose(MoveVertexPartTool.class);
        // The new vertex is found by x near 80, with 2 units of slack for pixel snapping.
        Coordinate added = List.of(left.getGeometry().getCoordinates()).stream()
                .filter(c -> Math.abs(c.x - 80) < 2).findFirst().get();
        mouse.drag(added.x, added.y, 80, 80);
        // Raising the vertex to 80,80 adds a triangle of 40 × 20 / 2 = 400, so the area grows from
        // 1600 to about 2000.
        Workbench.await("the move", () -> left.getGeometry().getArea() > 1700);
        assertEquals(left.getGeometry().getArea() / 100, superficie(left), 1);
    }

    @Test
    void aParticularidadDrawnAgainstTheNeighboursEdgeIsDrawnInItsOwnRecintoAlone() throws Exception {
        wb = Gestures.startWithHolding("33333333E");
        Layer parts = wb.taskFrame().getLayerManager().getLayer(Config.partLayerName);
        Gestures.selectLayer(wb, parts);
        Mouse mouse = new Mouse(wb);
        // one pixel a metre from the origin, so the clicks at x 100 fall on the shared edge itself
        LayerViewPanel panel = Gestures.panel(wb);
        SwingUtilities.invokeAndWait(() -> panel.getViewport().zoom(new Envelope(0, panel.getWidth(), 0, panel.getHeight())));

        mouse.choose(DrawPolygonPartTool.class);
        // The square 80,60 to 100,80 has area 400 and its right side lies on the edge at x 100
        // that the recintos share.
        mouse.line(80, 60, 80, 80, 100, 80, 100, 60);

        // Any showing dialog titled "Error" would mean the drawing against the edge failed.
        assertEquals(List.of(), Stream.of(Window.getWindows())
                .filter(w -> w.isShowing() && w instanceof JDialog && "Error".equals(((JDialog) w).getTitle())).toList());
        List<Feature> all = parts.getFeatureCollectionWrapper().getFeatures();
        assertEquals(2, all.size());
        Geometry drawn = all.get(1).getGeometry();
        // The whole drawn piece must lie in the first recinto, and nothing goes to the neighbour.
        assertTrue(Recintos.geometry(Recintos.square(0, 0)).covers(drawn));
        assertEquals(400, drawn.getArea(), 20);
        assertEquals(drawn.getArea() / 100, superficie(all.get(1)), 0.051);
    }
}
