// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.imagery.ecw;

import com.ermapper.ecw.JNCSFile;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.imagery.ReferencedImage;
import com.vividsolutions.jump.workbench.imagery.ReferencedImageFactory;
import com.vividsolutions.jump.workbench.ui.Viewport;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/** Opens ECW images through the ECW SDK (JNCSFile). */
public class ECWImageFactory implements ReferencedImageFactory {

    public String getTypeName() {
        return "ECW";
    }

    public String[] getExtensions() {
        return new String[] {"ecw"};
    }

    public ReferencedImage createImage(String location) throws Exception {
        return new ECWImage(new JNCSFile(location, false));
    }

    /**
     * Always true in this stub, whether or not the ECW SDK can load; the JUMP factory reports
     * availability by whether the ECW classes can be loaded.
     */
    public boolean isAvailable() {
        return true;
    }

    public String toString() {
        return getTypeName();
    }

    /** An ECW image: each paint reads the visible part at screen resolution. */
    private static class ECWImage implements ReferencedImage {

        private final JNCSFile file;
        private final Envelope envelope;

        ECWImage(JNCSFile file) {
            this.file = file;
            envelope = new Envelope(file.originX, file.originX + file.cellIncrementX * file.width,
                    file.originY, file.originY + file.cellIncrementY * file.height);
        }

        public Envelope getEnvelope() {
            return new Envelope(envelope);
        }

        public void paint(Feature f, Graphics2D g, Viewport viewport) throws Exception {
            Envelope part = envelope.intersection(viewport.getEnvelopeInModelCoordinates());
            if (part.isNull() || part.getWidth() <= 0 || part.getHeight() <= 0) {
                return;
            }
            Point2D upperLeft = viewport.toViewPoint(new Coordinate(part.getMinX(), part.getMaxY()));
            Point2D lowerRight = viewport.toViewPoint(new Coordinate(part.getMaxX(), part.getMinY()));
            int x = (int) Math.floor(upperLeft.getX());
            int y = (int) Math.floor(upperLeft.getY());
            int w = (int) Math.ceil(lowerRight.getX()) - x;
            int h = (int) Math.ceil(lowerRight.getY()) - y;
            if (w <= 0 || h <= 0) {
                return;
            }
            // the model rectangle of those whole view pixels
            Coordinate a = viewport.toModelCoordinate(new Point2D.Double(x, y));
            Coordinate b = viewport.toModelCoordinate(new Point2D.Double(x + w, y + h));
            BufferedImage picture = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            int[] line = new int[w];
            synchronized (file) {
                int[] bands = new int[file.numBands];
                for (int i = 0; i < bands.length; i++) {
                    bands[i] = i;
                }
                file.setView(file.numBands, bands, a.x, a.y, b.x, b.y, w, h);
                for (int row = 0; row < h; row++) {
                    file.readLineRGBA(line);
                    picture.setRGB(0, row, w, 1, line, 0, w);
                }
            }
            Shape clip = g.getClip();
            g.clip(new Rectangle2D.Double(upperLeft.getX(), upperLeft.getY(),
                    lowerRight.getX() - upperLeft.getX(), lowerRight.getY() - upperLeft.getY()));
            g.drawImage(picture, x, y, null);
            g.setClip(clip);
        }
    }
}
