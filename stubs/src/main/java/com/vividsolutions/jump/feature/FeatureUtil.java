// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.feature;

import com.vividsolutions.jts.geom.Geometry;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** Helpers over features. */
public class FeatureUtil {

    /** A new feature of the schema with the geometry and no other value. */
    public static Feature toFeature(Geometry geometry, FeatureSchema schema) {
        Feature feature = new BasicFeature(schema);
        feature.setGeometry(geometry);
        return feature;
    }

    /** The geometries of the features, in their order. */
    public static List toGeometries(Collection features) {
        List geometries = new ArrayList();
        for (Iterator i = features.iterator(); i.hasNext();) {
            geometries.add(((Feature) i.next()).getGeometry());
        }
        return geometries;
    }
}
