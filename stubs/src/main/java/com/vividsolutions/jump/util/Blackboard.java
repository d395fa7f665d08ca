// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.util;

import java.util.HashMap;
import java.util.Map;

/** A place where parts of the workbench leave values for one another, by key. */
public class Blackboard {

    private final Map<String, Object> properties = new HashMap<String, Object>();

    public Object get(String key) {
        return properties.get(key);
    }

    public Blackboard put(String key, Object value) {
        properties.put(key, value);
        return this;
    }
}
