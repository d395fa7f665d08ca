// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.feature;

import com.vividsolutions.jts.geom.Envelope;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** A FeatureCollection that hands every call on to the collection it wraps. */
public class FeatureCollectionWrapper implements FeatureCollection {

    private FeatureCollection featureCollection;

    public FeatureCollectionWrapper(FeatureCollection featureCollection) {
        this.featureCollection = featureCollection;
    }

    public void setWrappee(FeatureCollection featureCollection) {
        this.featureCollection = featureCollection;
    }

    public FeatureCollection getWrappee() {
        return featureCollection;
    }

    /** The collection at the bottom of the chain of wrappers. */
    public FeatureCollection getUltimateWrappee() {
        FeatureCollection wrappee = featureCollection;
        while (wrappee instanceof FeatureCollectionWrapper) {
            wrappee = ((FeatureCollectionWrapper) wrappee).getWrappee();
        }
        return wrappee;
    }

    public FeatureSchema getFeatureSchema() {
        return featureCollection.getFeatureSchema();
    }

    public Envelope getEnvelope() {
        return featureCollection.getEnvelope();
    }

    public List getFeatures() {
        return featureCollection.getFeatures();
    }

    public int size() {
        return featureCollection.size();
    }

    public boolean isEmpty() {
        return featureCollection.isEmpty();
    }

    public Iterator iterator() {
        return featureCollection.iterator();
    }

    public List query(Envelope envelope) {
        return featureCollection.query(envelope);
    }

    public void add(Feature feature) {
        featureCollection.add(feature);
    }

    public void addAll(Collection features) {
        featureCollection.addAll(features);
    }

    public void remove(Feature feature) {
        featureCollection.remove(feature);
    }

    public void removeAll(Collection features) {
        featureCollection.removeAll(features);
    }
}
