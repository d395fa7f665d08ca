/*
 * Writes a holding where recinto 1/1 is two halves of varieties 100 and 200 and recinto 1/2 lies
 * beside it. loadAndSelect loads it and selects two features by their index in the layer. "Unión
 * de geometrías" is then run from the Recintos menu. Joining the two halves goes through the
 * "Selección de Atributos" dialog, whose chosen row supplies the merged feature's attributes.
 * Joining pieces of different recintos gives an error message and leaves the layer's three
 * features in place.
 */
package es.obnenia.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.model.Layer;

import es.obnenia.framework.Holdings;
import es.obnenia.framework.Recintos;
import es.obnenia.framework.Workbench;
import es.obnenia.framework.config.Config;

import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** "Unión de geometrías" from the Recintos menu, the data chosen in SelectAtributosDialog. */
class UnionGeometryPlugInTest {

    private Workbench wb;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    /** Loads recinto 1/1 in two pieces of varieties 100 and 200, and recinto 1/2 beside it; selects two of them. */
    private Layer loadAndSelect(int... selected) throws Exception {
        FeatureSchema schema = Recintos.schema();
        Holdings.write("30303030A", Recintos.dataset(
                Recintos.rec(schema, "POLYGON((0 0,0 100,50 100,50 0,0 0))", 1, 1, "101", "100"),
                Recintos.rec(schema, "POLYGON((50 0,50 100,100 100,100 0,50 0))", 1, 1, "101", "200"),
                Recintos.rec(schema, Recintos.square(1, 0), 1, 2, "101", "100")),
                Holdings.olives("POINT(150 50)", "N"), Holdings.parts("POLYGON((110 10,110 40,140 40,140 10,110 10))"));
        wb = Workbench.start();
        wb.load("30303030A");
        Layer recintos = wb.taskFrame().getLayerManager().getLayer(Config.recLayerName);
        List<Feature> recs = recintos.getFeatureCollectionWrapper().getFeatures();
        // Only the first two indexes are used and they index the layer's features in load order;
        // the selection is made on the event thread.
        SwingUtilities.invokeAndWait(() -> wb.taskFrame().getLayerViewPanel().getSelectionManager()
                .getFeatureSelection().selectItems(recintos, List.of(recs.get(selected[0]), recs.get(selected[1]))));
        return recintos;
    }

    @Test
    void twoPiecesOfARecintoBecomeOneWithTheChosenPiecesData() throws Exception {
        Layer recintos = loadAndSelect(0, 1);

        wb.menu("Recintos", "Unión de geometrías");
        JDialog dialog = Workbench.dialog("Selección de Atributos");
        JXTable table = Workbench.all(dialog, JXTable.class).get(0);
        // Row 1 is picked, and the assertions expect the variety 200 of the right half to carry
        // over.
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(1, 1));
        Workbench.press(dialog, "Aceptar");

        // Three features become two, and the merged one is expected last in the layer.
        Workbench.await("the union", () -> recintos.getFeatureCollectionWrapper().size() == 2);
        Feature union = (Feature) recintos.getFeatureCollectionWrapper().getFeatures().get(1);
        // Two 50 by 100 halves give an area of 10000, so SUPERFICIE is 10000 / 100 = 100 and the
        // 100 by 100 outline has perimeter 400.
        assertEquals(10000, union.getGeometry().getArea(), 1e-9);
        assertEquals("200", union.getAttribute("VAR"));
        assertEquals(100, ((Number) union.getAttribute("SUPERFICIE")).intValue());
        assertEquals(400, ((Number) union.getAttribute("PERIMETRO")).doubleValue(), 1e-9);
    }

    @Test
    void piecesOfDifferentRecintosAreNotJoined() throws Exception {
        Layer recintos = loadAndSelect(1, 2);

        wb.menu("Recintos", "Unión de geometrías");

        assertTrue(Workbench.message("Error en la operación").contains("no todos pertenecen al mismo recinto"));
        // Layer still holds three features, so a refused union removes nothing.
        assertEquals(3, recintos.getFeatureCollectionWrapper().size());
    }
}
