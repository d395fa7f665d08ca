// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.model;

/** What happened to some features of a layer. */
public class FeatureEventType {

    public static final FeatureEventType ADDED = new FeatureEventType();
    public static final FeatureEventType DELETED = new FeatureEventType();
    public static final FeatureEventType GEOMETRY_MODIFIED = new FeatureEventType();
    public static final FeatureEventType ATTRIBUTES_MODIFIED = new FeatureEventType();
}
