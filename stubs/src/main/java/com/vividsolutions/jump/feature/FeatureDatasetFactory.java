// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.feature;

import com.vividsolutions.jts.geom.Geometry;
import java.util.Collection;
import java.util.Iterator;

/** Builds feature datasets from plain geometries. */
public class FeatureDatasetFactory {

    /** A dataset with one feature for each geometry, whose schema holds only the geometry. */
    public static FeatureDataset createFromGeometry(Collection geometries) {
        FeatureSchema schema = new FeatureSchema();
        schema.addAttribute("GEOMETRY", AttributeType.GEOMETRY);
        FeatureDataset dataset = new FeatureDataset(schema);
        for (Iterator i = geometries.iterator(); i.hasNext();) {
            Feature feature = new BasicFeature(schema);
            feature.setGeometry((Geometry) i.next());
            dataset.add(feature);
        }
        return dataset;
    }
}
