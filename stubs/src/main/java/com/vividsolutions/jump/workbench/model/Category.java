// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.model;

import java.util.ArrayList;
import java.util.List;

/** A named group of layers in a task; the first layer is drawn on top. */
public class Category {

    private final String name;
    private final LayerManager layerManager;
    private final List<Layerable> layerables = new ArrayList<Layerable>();

    Category(String name, LayerManager layerManager) {
        this.name = name;
        this.layerManager = layerManager;
    }

    public String getName() {
        return name;
    }

    public LayerManager getLayerManager() {
        return layerManager;
    }

    public List<Layerable> getLayerables() {
        return layerables;
    }

    public void add(int index, Layerable layerable) {
        layerables.add(index, layerable);
        layerManager.fireLayerChanged(layerable, LayerEventType.VISIBILITY_CHANGED);
    }
}
