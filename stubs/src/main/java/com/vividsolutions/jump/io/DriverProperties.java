// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.io;

import java.util.HashMap;
import java.util.Map;

/**
 * Named settings handed to a reader or writer: "File" (the .shp to read), "CompressedFile"
 * (the zip holding it), "DefaultValue" (the .shp to write), "ShapeType".
 */
public class DriverProperties {

    private final Map<String, String> values = new HashMap<String, String>();

    /** Sets a property. */
    public void set(String key, String value) {
        values.put(key, value);
    }

    /** The value of a property, or null when it is not set. */
    public String get(String key) {
        return values.get(key);
    }
}
