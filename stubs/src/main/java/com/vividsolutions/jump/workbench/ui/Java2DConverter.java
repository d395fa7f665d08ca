// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/** Turns JTS geometries into Java2D shapes in view coordinates. */
public class Java2DConverter {

    private final Viewport viewport;

    public Java2DConverter(Viewport viewport) {
        this.viewport = viewport;
    }

    /**
     * No checked exception is declared here, unlike JUMP's toShape, which declares
     * NoninvertibleTransformException.
     */
    public Shape toShape(Geometry geometry) {
        GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
        append(path, geometry);
        return path;
    }

    private void append(GeneralPath path, Geometry geometry) {
        if (geometry instanceof Polygon) {
            Polygon polygon = (Polygon) geometry;
            append(path, polygon.getExteriorRing().getCoordinates(), true);
            for (int i = 0; i < polygon.getNumInteriorRing(); i++) {
                append(path, polygon.getInteriorRingN(i).getCoordinates(), true);
            }
        } else if (geometry instanceof LineString) {
            append(path, geometry.getCoordinates(), false);
        } else if (geometry instanceof Point) {
            if (!geometry.isEmpty()) {
                Point2D p = viewport.toViewPoint(geometry.getCoordinate());
                path.append(new Rectangle2D.Double(p.getX() - 2, p.getY() - 2, 4, 4), false);
            }
        } else {
            for (int i = 0; i < geometry.getNumGeometries(); i++) {
                append(path, geometry.getGeometryN(i));
            }
        }
    }

    private void append(GeneralPath path, Coordinate[] coordinates, boolean closed) {
        for (int i = 0; i < coordinates.length; i++) {
            Point2D p = viewport.toViewPoint(coordinates[i]);
            if (i == 0) {
                path.moveTo((float) p.getX(), (float) p.getY());
            } else {
                path.lineTo((float) p.getX(), (float) p.getY());
            }
        }
        if (closed && coordinates.length > 0) {
            path.closePath();
        }
    }
}
