// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.util;

import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import java.util.ArrayList;
import java.util.List;

/** The coordinate arrays of a geometry's components. */
public class CoordinateArrays {

    /**
     * One Coordinate[] per point, line and ring of the geometry (the arrays are the geometry's own).
     * With orientPolygons, shells come clockwise and holes counter-clockwise (as copies when reversed).
     */
    public static List toCoordinateArrays(Geometry geometry, boolean orientPolygons) {
        List arrays = new ArrayList();
        add(geometry, orientPolygons, arrays);
        return arrays;
    }

    private static void add(Geometry geometry, boolean orient, List arrays) {
        if (geometry == null || geometry.isEmpty()) {
            return;
        }
        if (geometry instanceof Point || geometry instanceof LineString) {
            arrays.add(geometry.getCoordinates());
        } else if (geometry instanceof Polygon) {
            Polygon polygon = (Polygon) geometry;
            arrays.add(orient(polygon.getExteriorRing().getCoordinates(), orient, false));
            for (int i = 0; i < polygon.getNumInteriorRing(); i++) {
                arrays.add(orient(polygon.getInteriorRingN(i).getCoordinates(), orient, true));
            }
        } else if (geometry instanceof GeometryCollection) {
            for (int i = 0; i < geometry.getNumGeometries(); i++) {
                add(geometry.getGeometryN(i), orient, arrays);
            }
        }
    }

    private static Coordinate[] orient(Coordinate[] ring, boolean orient, boolean ccw) {
        if (!orient || ring.length < 4 || CGAlgorithms.isCCW(ring) == ccw) {
            return ring;
        }
        Coordinate[] reversed = new Coordinate[ring.length];
        for (int i = 0; i < ring.length; i++) {
            reversed[i] = ring[ring.length - 1 - i];
        }
        return reversed;
    }
}
