// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui.cursortool;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.operation.valid.IsValidOp;
import java.util.ArrayList;
import java.util.List;

/** Draws a polygon: a click for each vertex, a double click to finish. */
public abstract class PolygonTool extends MultiClickTool {

    private final GeometryFactory geometryFactory = new GeometryFactory();

    protected PolygonTool() {
        setClosed(true);
    }

    /** The polygon through the clicked points, closed. */
    protected Polygon getPolygon() {
        List<Coordinate> ring = new ArrayList<Coordinate>(getCoordinates());
        if (!ring.isEmpty() && !ring.get(0).equals2D(ring.get(ring.size() - 1))) {
            ring.add(new Coordinate(ring.get(0)));
        }
        return geometryFactory.createPolygon(geometryFactory.createLinearRing(ring.toArray(new Coordinate[0])), null);
    }

    /** Whether the points make a valid polygon; if not, the user is told why. */
    protected boolean checkPolygon() {
        List<Coordinate> distinct = new ArrayList<Coordinate>();
        for (Object c : getCoordinates()) {
            if (!distinct.contains(c)) {
                distinct.add((Coordinate) c);
            }
        }
        if (distinct.size() < 3) {
            getPanel().getContext().warnUser("El polígono debe tener al menos 3 vértices distintos");
            return false;
        }
        IsValidOp validOp = new IsValidOp(getPolygon());
        if (!validOp.isValid()) {
            getPanel().getContext().warnUser("El polígono no es válido: " + validOp.getValidationError().getMessage());
            return false;
        }
        return true;
    }
}
