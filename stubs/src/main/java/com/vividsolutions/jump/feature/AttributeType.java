// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.feature;

/** The type of a feature attribute. */
public class AttributeType {

    public static final AttributeType STRING = new AttributeType("STRING", String.class);
    public static final AttributeType GEOMETRY = new AttributeType("GEOMETRY", com.vividsolutions.jts.geom.Geometry.class);
    public static final AttributeType INTEGER = new AttributeType("INTEGER", Integer.class);
    public static final AttributeType DATE = new AttributeType("DATE", java.util.Date.class);
    public static final AttributeType DOUBLE = new AttributeType("DOUBLE", Double.class);
    public static final AttributeType OBJECT = new AttributeType("OBJECT", Object.class);

    private final String name;
    private final Class<?> javaClass;

    private AttributeType(String name, Class<?> javaClass) {
        this.name = name;
        this.javaClass = javaClass;
    }

    public Class<?> toJavaClass() {
        return javaClass;
    }

    public String toString() {
        return name;
    }
}
