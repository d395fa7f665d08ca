// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** Helpers over collections. */
public class CollectionUtil {

    /** What the block yields for each element, in order. */
    public static List collect(Collection collection, Block block) {
        List result = new ArrayList();
        for (Iterator i = collection.iterator(); i.hasNext();) {
            result.add(block.yield(i.next()));
        }
        return result;
    }

    /** The elements of each collection in the given collection, one after another. */
    public static List concatenate(Collection collections) {
        List result = new ArrayList();
        for (Iterator i = collections.iterator(); i.hasNext();) {
            result.addAll((Collection) i.next());
        }
        return result;
    }
}
