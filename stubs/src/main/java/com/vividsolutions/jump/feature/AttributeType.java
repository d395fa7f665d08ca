// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.feature;

/** The type of a feature attribute. */
public class AttributeType {

    public static final AttributeType STRING = new AttributeType("STRING");
    public static final AttributeType GEOMETRY = new AttributeType("GEOMETRY");
    public static final AttributeType INTEGER = new AttributeType("INTEGER");
    public static final AttributeType DATE = new AttributeType("DATE");
    public static final AttributeType DOUBLE = new AttributeType("DOUBLE");
    public static final AttributeType OBJECT = new AttributeType("OBJECT");

    private final String name;

    private AttributeType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
