// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.feature;

import com.vividsolutions.jts.geom.Envelope;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** A FeatureCollection kept in memory. */
public class FeatureDataset implements FeatureCollection {

    private final FeatureSchema schema;
    private final List features = new ArrayList();

    public FeatureDataset(FeatureSchema schema) {
        this.schema = schema;
    }

    public FeatureDataset(Collection features, FeatureSchema schema) {
        this(schema);
        this.features.addAll(features);
    }

    public FeatureSchema getFeatureSchema() {
        return schema;
    }

    public Envelope getEnvelope() {
        Envelope envelope = new Envelope();
        for (Iterator i = features.iterator(); i.hasNext();) {
            envelope.expandToInclude(((Feature) i.next()).getGeometry().getEnvelopeInternal());
        }
        return envelope;
    }

    public List getFeatures() {
        return features;
    }

    public int size() {
        return features.size();
    }

    public boolean isEmpty() {
        return features.isEmpty();
    }

    public Iterator iterator() {
        return features.iterator();
    }

    public List query(Envelope envelope) {
        List result = new ArrayList();
        for (Iterator i = features.iterator(); i.hasNext();) {
            Feature feature = (Feature) i.next();
            if (envelope.intersects(feature.getGeometry().getEnvelopeInternal())) {
                result.add(feature);
            }
        }
        return result;
    }

    public void add(Feature feature) {
        features.add(feature);
    }

    public void addAll(Collection features) {
        this.features.addAll(features);
    }

    public void remove(Feature feature) {
        features.remove(feature);
    }

    public void removeAll(Collection features) {
        this.features.removeAll(features);
    }
}
