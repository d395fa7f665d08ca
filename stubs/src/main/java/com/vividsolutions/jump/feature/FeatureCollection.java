// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.feature;

import com.vividsolutions.jts.geom.Envelope;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** A list of features sharing one schema. */
public interface FeatureCollection {

    FeatureSchema getFeatureSchema();

    Envelope getEnvelope();

    List getFeatures();

    int size();

    boolean isEmpty();

    Iterator iterator();

    List query(Envelope envelope);

    void add(Feature feature);

    void addAll(Collection features);

    void remove(Feature feature);

    void removeAll(Collection features);
}
