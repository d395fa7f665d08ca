// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.geom;

import com.vividsolutions.jts.geom.Coordinate;

/** Arithmetic on coordinates, x and y only. */
public class CoordUtil {

    /** The sum a + b. */
    public static Coordinate add(Coordinate a, Coordinate b) {
        return new Coordinate(a.x + b.x, a.y + b.y);
    }

    /** The difference a - b. */
    public static Coordinate subtract(Coordinate a, Coordinate b) {
        return new Coordinate(a.x - b.x, a.y - b.y);
    }
}
