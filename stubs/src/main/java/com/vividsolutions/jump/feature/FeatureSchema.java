// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.feature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Names and types of the attributes of a feature; one of them is the geometry. */
public class FeatureSchema implements Cloneable {

    private final List<String> names = new ArrayList<String>();
    private final List<AttributeType> types = new ArrayList<AttributeType>();
    private final Map<String, Integer> indexes = new HashMap<String, Integer>();
    private int geometryIndex = -1;

    public void addAttribute(String name, AttributeType type) {
        // A second geometry attribute just moves the geometry index to itself in this stub,
        // whereas JUMP's schema fails an assertion when a geometry attribute is already set.
        if (type == AttributeType.GEOMETRY) {
            geometryIndex = names.size();
        }
        indexes.put(name, names.size());
        names.add(name);
        types.add(type);
    }

    public int getAttributeCount() {
        return names.size();
    }

    public String getAttributeName(int index) {
        return names.get(index);
    }

    public AttributeType getAttributeType(int index) {
        return types.get(index);
    }

    public AttributeType getAttributeType(String name) {
        return getAttributeType(getAttributeIndex(name));
    }

    public int getAttributeIndex(String name) {
        Integer index = indexes.get(name);
        if (index == null) {
            throw new IllegalArgumentException("Unrecognized attribute name: " + name);
        }
        return index;
    }

    public boolean hasAttribute(String name) {
        return indexes.containsKey(name);
    }

    public int getGeometryIndex() {
        return geometryIndex;
    }

    public Object clone() {
        FeatureSchema copy = new FeatureSchema();
        for (int i = 0; i < names.size(); i++) {
            copy.addAttribute(names.get(i), types.get(i));
        }
        return copy;
    }
}
