// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.io;

import com.vividsolutions.jump.feature.FeatureCollection;

/** Writes a feature collection where the driver properties say. */
public interface JUMPWriter {

    void write(FeatureCollection featureCollection, DriverProperties dp) throws Exception;
}
