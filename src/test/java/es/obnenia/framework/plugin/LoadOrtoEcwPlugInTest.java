/*
 * Covers loading the ortophoto. Each test writes fake ECW photos as PNG images with world files,
 * loads a holding of two recintos and runs the menu item. The first test checks that only the
 * photo that covers the holding becomes an image layer in the orto category, with the expected
 * envelope, and that its colour is painted under a point of the holding. The second writes an
 * ORTODIR that is expected not to exist into the configuration file, then checks the warning
 * naming the default path and that no orto category appears. The configuration bytes are captured
 * in the constructor and written back after each test.
 */
package es.obnenia.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;

import es.obnenia.framework.Holdings;
import es.obnenia.framework.Recintos;
import es.obnenia.framework.Workbench;
import es.obnenia.framework.config.Config;
import es.obnenia.framework.util.FileUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** "Cargar ortofoto": the ECW photo of ORTODIR that covers the holding is shown as an image layer. */
class LoadOrtoEcwPlugInTest {

    /**
     * The workbench configuration file, which the second test overwrites and close restores.
     */
    private static final Path CONFIG = Paths.get(FileUtil.getConfigPath() + FileUtil.CONFIG_FILE);

    private final byte[] config;
    private Workbench wb;

    LoadOrtoEcwPlugInTest() throws Exception {
        // JUnit Jupiter creates a new instance for each test by default, so the file is read
        // before every test and holds its state from before that test.
        config = Files.readAllBytes(CONFIG);
    }

    @AfterEach
    void close() throws Exception {
        wb.close();
        // Writing the saved bytes back undoes the ORTODIR line written by
        // aWrongOrtoDirFallsBackToTheDefaultPath, so later tests see the original configuration.
        Files.write(CONFIG, config);
    }

    /** A 40 x 40 photo of one colour, 10 m pixels, its upper left corner at (x, y), with its world file. */
    private static void writePhoto(File dir, String name, int x, int y, int rgb) throws Exception {
        BufferedImage photo = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = photo.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 40, 40);
        // The PNG bytes are stored under the .ecw extension, with a .eww world file of the same
        // base name beside them.
        ImageIO.write(photo, "png", new File(dir, name + ".ecw"));
        // The world file lines are the pixel width 10, two rotation terms 0, the pixel height -10
        // (rows run south), then the centre of the upper left pixel, half a pixel in from the
        // corner. For example, a corner of (299900, 4200300) gives 299905 and 4200295, and 40
        // pixels of 10 m span 299900..300300 by 4199900..4200300.
        Files.writeString(new File(dir, name + ".eww").toPath(), "10\n0\n0\n-10\n" + (x + 5) + "\n" + (y - 5) + "\n");
    }

    /** Two recintos at (300000..300200, 4200000..4200100), their olive and part in the second. */
    private void load(String nif) throws Exception {
        FeatureSchema schema = Recintos.schema();
        Holdings.write(nif, Recintos.dataset(Recintos.rec(schema, Recintos.square(3000, 42000), 1, 1, "101", "100"),
                Recintos.rec(schema, Recintos.square(3001, 42000), 1, 2, "101", "100")),
                Holdings.olives("POINT(300150 4200050)", "N"),
                Holdings.parts("POLYGON((300110 4200010,300110 4200040,300140 4200040,300140 4200010,300110 4200010))"));
        wb = Workbench.start();
        wb.load(nif);
        wb.menu("Importar", "Cargar ortofoto");
    }

    @Test
    void thePhotoCoveringTheHoldingIsPaintedUnderIt() throws Exception {
        File ortos = new File(FileUtil.getOrtosPath());
        // The folder is emptied and recreated, so only the two photos written next can be found.
        FileUtil.deleteFolder(ortos.getPath());
        ortos.mkdirs();
        // This photo spans 0..400 by 0..400, far from the holding, so it must not become a layer.
        writePhoto(ortos, "lejos", 0, 400, 0xcc3333);
        // This photo spans 299900..300300 by 4199900..4200300, the envelope asserted below.
        writePhoto(ortos, "foto", 299900, 4200300, 0x3366cc);

        load("85858585E");

        // The wait checks both that the category exists and that it holds a layerable, so get(0)
        // below cannot fail on an empty list.
        Workbench.await("the image layer", () -> wb.taskFrame().getLayerManager().getCategory(Config.ortoCategoryName) != null
                && !wb.taskFrame().getLayerManager().getCategory(Config.ortoCategoryName).getLayerables().isEmpty());
        Category category = wb.taskFrame().getLayerManager().getCategory(Config.ortoCategoryName);
        Layer orto = (Layer) category.getLayerables().get(0);
        // The image feature is awaited separately from the layer.
        Workbench.await("its image", () -> orto.getFeatureCollectionWrapper().size() == 1);
        assertEquals("Orto foto", orto.getName());
        Feature image = (Feature) orto.getFeatureCollectionWrapper().getFeatures().get(0);
        assertEquals(new Envelope(299900, 300300, 4199900, 4200300), image.getGeometry().getEnvelopeInternal());
        LayerViewPanel panel = wb.taskFrame().getLayerViewPanel();
        BufferedImage map = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
        // The whole panel is painted into an off-screen image on the event thread, so the pixel
        // read next reflects the map as drawn.
        SwingUtilities.invokeAndWait(() -> panel.paint(map.getGraphics()));
        // (300020, 4200080) lies inside the blue photo. It is converted to view pixels, and the
        // alpha byte is masked off before the RGB value is compared.
        Point2D p = panel.getViewport().toViewPoint(new Coordinate(300020, 4200080));
        assertEquals(0x3366cc, map.getRGB((int) p.getX(), (int) p.getY()) & 0xffffff);
    }

    @Test
    void aWrongOrtoDirFallsBackToTheDefaultPath() throws Exception {
        // The whole configuration file is replaced by this single line, which is why close
        // restores the saved bytes.
        Files.writeString(CONFIG, "ORTODIR=../NoHayOrtos\n");

        load("86666666K");

        // The first warning is only dismissed; the second must name the default ortos path.
        Workbench.message("No se encuentra el directorio de ortos");
        assertTrue(Workbench.message("No se encuentra el directorio").contains("/SIGPAC_EECC_2008/ortos"));
        assertNull(wb.taskFrame().getLayerManager().getCategory(Config.ortoCategoryName));
    }
}
