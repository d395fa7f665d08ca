// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.feature;

import com.vividsolutions.jts.geom.Geometry;

/** A Feature that keeps its attributes in an array. */
public class BasicFeature implements Feature {

    private static int lastID = 0;

    private FeatureSchema schema;
    private Object[] attributes;
    private final int id;

    public BasicFeature(FeatureSchema schema) {
        this.schema = schema;
        this.attributes = new Object[schema.getAttributeCount()];
        synchronized (BasicFeature.class) {
            this.id = ++lastID;
        }
    }

    public Object getAttribute(int index) {
        return attributes[index];
    }

    public Object getAttribute(String name) {
        return attributes[schema.getAttributeIndex(name)];
    }

    public void setAttribute(int index, Object value) {
        attributes[index] = value;
    }

    public void setAttribute(String name, Object value) {
        attributes[schema.getAttributeIndex(name)] = value;
    }

    public Object[] getAttributes() {
        return attributes;
    }

    public void setAttributes(Object[] attributes) {
        this.attributes = attributes;
    }

    public Geometry getGeometry() {
        return (Geometry) attributes[schema.getGeometryIndex()];
    }

    public void setGeometry(Geometry geometry) {
        attributes[schema.getGeometryIndex()] = geometry;
    }

    public FeatureSchema getSchema() {
        return schema;
    }

    public void setSchema(FeatureSchema schema) {
        this.schema = schema;
    }

    public int getID() {
        return id;
    }

    /** A copy with a new ID; the geometry is copied, the other values are shared. */
    public Object clone() {
        BasicFeature copy = new BasicFeature(schema);
        for (int i = 0; i < attributes.length; i++) {
            Object value = attributes[i];
            copy.attributes[i] = value instanceof Geometry ? ((Geometry) value).clone() : value;
        }
        return copy;
    }
}
