// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.feature;

import com.vividsolutions.jts.geom.Geometry;

/** A geometry with attributes, described by a FeatureSchema. */
public interface Feature extends Cloneable {

    Object getAttribute(int index);

    Object getAttribute(String name);

    void setAttribute(int index, Object value);

    void setAttribute(String name, Object value);

    Object[] getAttributes();

    void setAttributes(Object[] attributes);

    Geometry getGeometry();

    void setGeometry(Geometry geometry);

    FeatureSchema getSchema();

    void setSchema(FeatureSchema schema);

    int getID();

    Object clone();
}
