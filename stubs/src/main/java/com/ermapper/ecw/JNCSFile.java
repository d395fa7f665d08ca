// Stand-in for the ECW image SDK (not served by any registry): written from the project's own calls.
package com.ermapper.ecw;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * An open georeferenced image. The picture is anything javax.imageio decodes; its georeference is
 * the world file beside it with the extension {@code .eww} (pixel size x, rotation, rotation, pixel
 * size y (negative), x and y of the centre of the upper left pixel; rotations are ignored).
 * A view (a world rectangle sampled to a number of pixels) is set, then read line by line.
 */
public class JNCSFile {

    /** Size in pixels and number of bands of the image. */
    public int width;
    public int height;
    public int numBands;

    /** World coordinates of the upper left corner of the image. */
    public double originX;
    public double originY;

    /** World size of a pixel; Y is negative (rows go down). */
    public double cellIncrementX;
    public double cellIncrementY;

    private BufferedImage image;
    private BufferedImage view;
    private int nextLine;

    /** Opens the image and its world file. */
    public JNCSFile(String path, boolean progressive) throws Exception {
        File file = new File(path);
        image = ImageIO.read(file);
        if (image == null) {
            throw new Exception("Imagen no reconocida: " + path);
        }
        double[] world = readWorldFile(file);
        width = image.getWidth();
        height = image.getHeight();
        numBands = image.getRaster().getNumBands();
        cellIncrementX = world[0];
        cellIncrementY = world[3];
        originX = world[4] - world[0] / 2;
        originY = world[5] - world[3] / 2;
    }

    private static double[] readWorldFile(File file) throws Exception {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot < 0 ? name : name.substring(0, dot);
        File world = new File(file.getParentFile(), base + ".eww");
        if (!world.exists()) {
            world = new File(file.getParentFile(), base + ".EWW");
        }
        if (!world.exists()) {
            throw new Exception("No se encuentra el fichero de georreferencia " + world);
        }
        List<Double> values = new ArrayList<Double>();
        for (String line : Files.readAllLines(world.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().length() > 0) {
                values.add(Double.valueOf(line.trim()));
            }
        }
        if (values.size() < 6) {
            throw new Exception("Fichero de georreferencia incompleto: " + world);
        }
        double[] result = new double[6];
        for (int i = 0; i < 6; i++) {
            result[i] = values.get(i);
        }
        return result;
    }

    /**
     * Sets the world rectangle to read, sampled to the given pixel size; the parts outside the
     * image are white. The bands are always read as RGB.
     */
    public void setView(int nBands, int[] bandList, double left, double top, double right, double bottom,
            int viewWidth, int viewHeight) throws Exception {
        if (image == null) {
            throw new Exception("Fichero cerrado");
        }
        if (viewWidth <= 0 || viewHeight <= 0 || right <= left || top <= bottom) {
            throw new Exception("Vista no válida");
        }
        view = new BufferedImage(viewWidth, viewHeight, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = view.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, viewWidth, viewHeight);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        // pixel -> world -> view
        AffineTransform transform = new AffineTransform();
        transform.scale(viewWidth / (right - left), viewHeight / (top - bottom));
        transform.translate(originX - left, top - originY);
        transform.scale(cellIncrementX, -cellIncrementY);
        g.drawImage(image, transform, null);
        g.dispose();
        nextLine = 0;
    }

    /** Reads the next line of the view as ARGB pixels. */
    public void readLineRGBA(int[] line) throws Exception {
        if (view == null || nextLine >= view.getHeight()) {
            throw new Exception("No quedan lineas en la vista");
        }
        view.getRGB(0, nextLine++, view.getWidth(), 1, line, 0, view.getWidth());
    }

    /** Releases the image. */
    public void close(boolean freeCache) {
        image = null;
        view = null;
    }
}
