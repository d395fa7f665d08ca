/*
 * Tests the map tooltip for the recinto under the mouse. move turns a model coordinate into a view
 * point through the panel's viewport and dispatches a mouse-moved event on the event thread. The
 * panel's tooltip text is then read right after each move.
 */
package es.obnenia.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;

import es.obnenia.framework.Gestures;
import es.obnenia.framework.Workbench;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The map's tooltip tells the recinto under the mouse. */
class ReferenceToolTipPlugInTest {

    private Workbench wb;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    private void move(LayerViewPanel panel, double x, double y) throws Exception {
        Point2D p = panel.getViewport().toViewPoint(new Coordinate(x, y));
        // dispatchEvent runs the panel's listeners synchronously inside invokeAndWait, so the
        // tooltip text is up to date when move returns; the view point is truncated to whole
        // pixels.
        SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_MOVED,
                System.currentTimeMillis(), 0, (int) p.getX(), (int) p.getY(), 0, false)));
    }

    @Test
    void theRecintoUnderTheMouseIsTold() throws Exception {
        wb = Gestures.startWithHolding("92200000A");
        LayerViewPanel panel = Gestures.panel(wb);

        // (150, 60) lies in the second recinto and (40, 60) in the first; each text is read before
        // the next move replaces it.
        move(panel, 150, 60);
        String second = panel.getToolTipText();
        move(panel, 40, 60);
        String first = panel.getToolTipText();

        assertTrue(second.startsWith("<html>Recinto: <b>14 / 1 / 1 / 1 / 2</b>"), second);
        assertTrue(first.startsWith("<html>Recinto: <b>14 / 1 / 1 / 1 / 1</b>"), first);
        // For recinto 1/1, the tooltip shows the declared use 101 | 100 written by the holding and
        // a real surface of 100 áreas.
        assertTrue(first.contains("Uso declarado: 101 | 100<br> -----------------------------------------------"
                + "<br> Sup. decl. anterior: 0 áreas<br> Sup. real: 100 áreas</html>"), first);
    }
}
