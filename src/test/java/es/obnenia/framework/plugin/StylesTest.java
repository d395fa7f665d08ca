/*
 * Loads a holding of two recintos that differ in parcel code, estado, alegaciones and finalizado.
 * The test picks each entry of the Estilos menu and samples the painted colour inside each
 * recinto. color paints the LayerViewPanel into an off-screen image on the event thread and reads
 * the pixel under a model point; left and right sample one point in each recinto. theming, and the
 * waits after the other menu choices, hold the sampling until the layer carries the expected
 * style. Equal colours before any style and after "Sin estilos" stand for the plain rendering.
 */
package es.obnenia.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.renderer.style.ColorThemingStyle;

import es.obnenia.framework.Gestures;
import es.obnenia.framework.Holdings;
import es.obnenia.framework.Recintos;
import es.obnenia.framework.Workbench;
import es.obnenia.framework.plugin.model.style.MultiAttributeColorStyle;
import es.obnenia.framework.util.FeatureUtil;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The recintos painted by parcel, estado, alegaciones and finalizado, then with no style. */
class StylesTest {

    private Workbench wb;
    private Layer recintos;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    /** The colour the map paints at that model point. */
    private Color color(double x, double y) throws Exception {
        LayerViewPanel panel = Gestures.panel(wb);
        BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
        // Painting on the event thread keeps the panel from being drawn while Swing changes it;
        // the image matches the panel's current size.
        SwingUtilities.invokeAndWait(() -> panel.paint(image.getGraphics()));
        // The viewport maps the model point to a pixel, and the int casts truncate toward the
        // pixel's corner.
        Point2D p = panel.getViewport().toViewPoint(new Coordinate(x, y));
        return new Color(image.getRGB((int) p.getX(), (int) p.getY()));
    }

    private Color left() throws Exception {
        return color(50, 80);
    }

    private Color right() throws Exception {
        return color(170, 80);
    }

    /** Chooses the style and waits for the layer's theming on that attribute. */
    private void theming(String item, String attribute) throws Exception {
        wb.menu("Estilos", item);
        Workbench.await(item, () -> {
            ColorThemingStyle style = (ColorThemingStyle) recintos.getStyle(ColorThemingStyle.class);
            return style != null && style.getAttributeName().equals(attribute);
        });
    }

    @Test
    void eachStylePaintsTheRecintosByItsAttribute() throws Exception {
        // ALEGACION_S and FINALIZADO are retyped to INTEGER so they hold the 0 and 1 set below.
        FeatureSchema schema = FeatureUtil.modifyFieldType(FeatureUtil.modifyFieldType(Recintos.schema(), "ALEGACION_S",
                AttributeType.INTEGER), "FINALIZADO", AttributeType.INTEGER);
        Feature a = Recintos.rec(schema, Recintos.square(0, 0), 1, 1, "101", "100");
        Feature b = Recintos.rec(schema, Recintos.square(1, 0), 1, 2, "112", "000");
        a.setAttribute("ESTADO", 1);
        a.setAttribute("ALEGACION_S", 1);
        a.setAttribute("FINALIZADO", 0);
        b.setAttribute("ESTADO", 5);
        b.setAttribute("ALEGACION_S", 0);
        b.setAttribute("FINALIZADO", 1);
        Holdings.write("92500000A", Recintos.dataset(a, b), Holdings.olives("POINT(150 50)", "N"),
                Holdings.parts("POLYGON((110 10,110 40,140 40,140 10,110 10))"));
        wb = Workbench.start();
        wb.load("92500000A");
        recintos = Gestures.recintos(wb);
        // With no style applied, both recintos paint the same colour.
        assertEquals(left(), right());

        wb.menu("Estilos", "Estilo de parcelas agrícolas");
        Workbench.await("the parcel style", () -> recintos.getStyle(MultiAttributeColorStyle.class) != null);
        // The parcel style tells the recintos apart by their different parcel codes, 101/100
        // against 112/000.
        assertNotEquals(left(), right());

        theming("Estilo de estado", "ESTADO");
        // Estado 1 on the left must paint greener than red, and estado 5 on the right redder than
        // green.
        assertTrue(left().getGreen() > left().getRed() && right().getRed() > right().getGreen(), left() + " " + right());

        theming("Estilo de alegaciones", "ALEGACION_S");
        // Alegaciones 1 on the left paints less green than 0 on the right, and as a grey with
        // equal red and blue.
        assertTrue(left().getGreen() < right().getGreen() && left().getRed() == left().getBlue(), left() + " " + right());

        theming("Estilo de finalizado", "FINALIZADO");
        // Finalizado 0 on the left paints green and 1 on the right paints red.
        assertTrue(left().getGreen() > left().getRed() && right().getRed() > right().getGreen(), left() + " " + right());

        wb.menu("Estilos", "Sin estilos");
        // Once the parcel style is gone, the theming style must be gone too, and the two recintos
        // paint alike again.
        Workbench.await("no style", () -> recintos.getStyle(MultiAttributeColorStyle.class) == null);
        assertNull(recintos.getStyle(ColorThemingStyle.class));
        assertEquals(left(), right());
    }
}
