// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/** The model of a task window: its name, which its window shows, and its layers. */
public class Task {

    private final PropertyChangeSupport nameListeners = new PropertyChangeSupport(this);
    private final LayerManager layerManager = new LayerManager();
    private String name = "";

    public LayerManager getLayerManager() {
        return layerManager;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        String old = this.name;
        this.name = name;
        nameListeners.firePropertyChange("name", old, name);
    }

    public void addNameListener(PropertyChangeListener listener) {
        nameListeners.addPropertyChangeListener(listener);
    }
}
