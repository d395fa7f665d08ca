// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Makes edited copies of geometries. */
public class GeometryEditor {

    /**
     * A copy of the geometry with the vertex put between the two consecutive vertices given (in
     * either order), at their first occurrence; an unchanged copy when they are not consecutive.
     */
    public Geometry insertVertex(Geometry geometry, final Coordinate segmentStart, final Coordinate segmentEnd,
            final Coordinate newVertex) {
        final boolean[] inserted = {false};
        com.vividsolutions.jts.geom.util.GeometryEditor editor = new com.vividsolutions.jts.geom.util.GeometryEditor();
        return editor.edit((Geometry) geometry.clone(), new com.vividsolutions.jts.geom.util.GeometryEditor.CoordinateOperation() {
            public Coordinate[] edit(Coordinate[] coordinates, Geometry component) {
                if (inserted[0]) {
                    return coordinates;
                }
                for (int i = 0; i + 1 < coordinates.length; i++) {
                    if (coordinates[i].equals2D(segmentStart) && coordinates[i + 1].equals2D(segmentEnd)
                            || coordinates[i].equals2D(segmentEnd) && coordinates[i + 1].equals2D(segmentStart)) {
                        List<Coordinate> edited = new ArrayList<Coordinate>(Arrays.asList(coordinates));
                        edited.add(i + 1, new Coordinate(newVertex));
                        inserted[0] = true;
                        return edited.toArray(new Coordinate[0]);
                    }
                }
                return coordinates;
            }
        });
    }
}
