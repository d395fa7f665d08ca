/*
 * Exercises NewVertexTool, the "Mover nodos" toggle and RemoveVertexTool on a recinto split into
 * two pieces at x 50, plus MoveVertexCapaElegibilidad on nodes it must refuse. loadAndSelect
 * writes and loads that holding and selects the first count pieces. An edit on the shared inner
 * edge must change both pieces and keep their SUPERFICIE and PERIMETRO attributes in step. A node
 * shared by two recintos, or a vertex on a recinto's outline, must not move, and an error message
 * is shown instead.
 */
package es.obnenia.framework.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;

import es.obnenia.framework.Gestures;
import es.obnenia.framework.Holdings;
import es.obnenia.framework.Mouse;
import es.obnenia.framework.Recintos;
import es.obnenia.framework.Workbench;
import es.obnenia.framework.config.Config;
import es.obnenia.framework.operation.MoveVertexCapaElegibilidad;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** New vertex, "Mover nodos" (menu toggle and toolbox tool) and remove vertex on the pieces of a recinto. */
class VertexToolsTest {

    private Workbench wb;
    private Layer recintos;
    private List<Feature> pieces;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    /** Loads recinto 1/1 in two pieces, left and right of x = 50, and selects them. */
    private Mouse loadAndSelect(int count) throws Exception {
        FeatureSchema schema = Recintos.schema();
        Holdings.write("31313131B", Recintos.dataset(
                Recintos.rec(schema, "POLYGON((0 0,0 100,50 100,50 0,0 0))", 1, 1, "101", "100"),
                Recintos.rec(schema, "POLYGON((50 0,50 100,100 100,100 0,50 0))", 1, 1, "101", "100")),
                Holdings.olives("POINT(20 50)", "N"), Holdings.parts("POLYGON((10 10,10 40,40 40,40 10,10 10))"));
        wb = Workbench.start();
        wb.load("31313131B");
        recintos = wb.taskFrame().getLayerManager().getLayer(Config.recLayerName);
        // Copied so the indexes stay fixed while the tools edit the layer.
        pieces = List.copyOf(recintos.getFeatureCollectionWrapper().getFeatures());
        LayerViewPanel panel = wb.taskFrame().getLayerViewPanel();
        SwingUtilities.invokeAndWait(() -> panel.getSelectionManager().getFeatureSelection()
                .selectItems(recintos, pieces.subList(0, count)));
        return new Mouse(wb);
    }

    private static double superficie(Feature f) {
        return ((Number) f.getAttribute("SUPERFICIE")).doubleValue();
    }

    @Test
    void aVertexAddedToTheInnerEdgeIsMovedAndRemovedWithTheAreasKeptUp() throws Exception {
        Mouse mouse = loadAndSelect(2);

        mouse.choose(NewVertexTool.class);
        // A click on the shared edge at 50,50 adds a point to both pieces, taking each closed ring
        // from five points to six.
        mouse.click(50, 50);
        Feature left = pieces.get(0), right = pieces.get(1);
        assertEquals(6, left.getGeometry().getNumPoints());
        assertEquals(6, right.getGeometry().getNumPoints());

        wb.menu("Recintos", "Mover nodos");
        LayerViewPanel panel = wb.taskFrame().getLayerViewPanel();
        Workbench.await("the toggle", () -> panel.getCurrentCursorTool() instanceof MoveVertexCapaElegibilidad);
        // The left ring 0 0, 0 100, 50 100, 50 0, 0 0 gets the new point 50,50 between 50 100 and
        // 50 0, so it sits at index 3.
        Coordinate added = left.getGeometry().getCoordinates()[3];
        mouse.drag(added.x, added.y, 70, 50);
        // Moving that point to 70,50 adds a triangle of 100 × 20 / 2 = 1000 to the left piece and
        // removes it from the right, giving 6000 and 4000, so SUPERFICIE 60 and 40.
        Workbench.await("the move", () -> left.getGeometry().getArea() > 5900);
        assertEquals(60, superficie(left), 1);
        assertEquals(40, superficie(right), 1);
        assertEquals(left.getGeometry().getLength(), (Double) left.getAttribute("PERIMETRO"), 0.01);

        mouse.choose(RemoveVertexTool.class);
        Coordinate moved = left.getGeometry().getCoordinates()[3];
        mouse.click(moved.x, moved.y);
        // Removing the moved point puts both pieces back to 50 by 100, so SUPERFICIE is 50 each
        // and the right perimeter is 2 × 50 + 2 × 100 = 300.
        assertEquals(5, left.getGeometry().getNumPoints());
        assertEquals(50, superficie(left), 0);
        assertEquals(50, superficie(right), 0);
        assertEquals(300, (Double) right.getAttribute("PERIMETRO"), 0);
    }

    @Test
    void aNodeSharedByTwoRecintosIsNotMoved() throws Exception {
        wb = Gestures.startWithHolding("70505050E");
        List<Feature> recs = Gestures.features(wb);
        // Geometries are cloned so the comparison sees the state before any change in place.
        List<Geometry> before = recs.stream().map(f -> (Geometry) f.getGeometry().clone()).toList();
        Gestures.select(wb, recs.get(0));
        Mouse mouse = new Mouse(wb);

        mouse.choose(MoveVertexCapaElegibilidad.class);
        // The events are sent one by one because the error dialog opens on the press, before any
        // drag.
        mouse.send(MouseEvent.MOUSE_PRESSED, 100, 100, 1, 0);
        assertEquals("No es posible desplazar un nodo perteneciente al contorno de un recinto",
                Workbench.message("Error de selección de nodo"));
        mouse.send(MouseEvent.MOUSE_DRAGGED, 120, 120, 0, 0);
        mouse.send(MouseEvent.MOUSE_RELEASED, 120, 120, 1, 0);

        // After the drag and release every recinto's geometry must equal its earlier clone.
        assertEquals(before, recs.stream().map(Feature::getGeometry).toList());
    }

    @Test
    void aVertexOfTheRecintosOutlineIsNotMoved() throws Exception {
        Mouse mouse = loadAndSelect(1);
        Geometry before = (Geometry) pieces.get(0).getGeometry().clone();

        mouse.choose(MoveVertexCapaElegibilidad.class);
        // Dragging the outline corner 0,0 outward must be refused.
        mouse.drag(0, 0, -20, -20);

        assertEquals("No es posible desplazar un nodo del contorno del recinto", Workbench.message("Error al desplazar nodo"));
        // The refused piece is expected back with exactly its earlier geometry, and the layer
        // still holds two pieces.
        Workbench.await("the piece put back", () -> recintos.getFeatureCollectionWrapper().getFeatures().stream()
                .anyMatch(f -> ((Feature) f).getGeometry().equalsExact(before)));
        assertEquals(2, recintos.getFeatureCollectionWrapper().size());
    }
}
