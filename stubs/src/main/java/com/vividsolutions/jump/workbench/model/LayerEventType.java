// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.model;

/** What changed in a layer. */
public class LayerEventType {

    public static final LayerEventType METADATA_CHANGED = new LayerEventType();
    public static final LayerEventType VISIBILITY_CHANGED = new LayerEventType();
    public static final LayerEventType APPEARANCE_CHANGED = new LayerEventType();
}
