// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.util;

/** A piece of code applied to each element of a collection. */
public abstract class Block {

    public abstract Object yield(Object element);
}
