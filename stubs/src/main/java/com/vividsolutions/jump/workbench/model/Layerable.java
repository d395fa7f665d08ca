// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.model;

/** Anything a category holds: a feature layer or an image layer. */
public abstract class Layerable {

    private String name;
    private final LayerManager layerManager;
    private boolean visible = true;

    protected Layerable(String name, LayerManager layerManager) {
        this.name = name;
        this.layerManager = layerManager;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }

    public LayerManager getLayerManager() {
        return layerManager;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        layerManager.fireLayerChanged(this, LayerEventType.VISIBILITY_CHANGED);
    }
}
