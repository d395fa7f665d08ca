// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.util;

/** Helpers over classes. */
public class LangUtil {

    /** A new instance made by the class's no-argument constructor. */
    public static Object newInstance(Class c) {
        try {
            return c.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
