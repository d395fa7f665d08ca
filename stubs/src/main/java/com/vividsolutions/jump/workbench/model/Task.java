// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.model;

/** The model of a task window: its name and its layers. */
public class Task {

    private final LayerManager layerManager = new LayerManager();
    private String name = "";

    public LayerManager getLayerManager() {
        return layerManager;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
