// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.model;

import com.vividsolutions.jump.feature.FeatureCollection;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The categories and layers of one task. Its listeners hear every layer and feature change while it fires events. */
public class LayerManager {

    /** Told of each change: the layerable, and the features changed (null for a layer change). */
    public interface Listener {
        void changed(Layerable layerable, Collection features, Object type);
    }

    private static final Color[] COLORS = {Color.blue, Color.red, Color.green.darker(), Color.magenta, Color.orange};

    private final List<Category> categories = new ArrayList<Category>();
    private final List<Listener> listeners = new ArrayList<Listener>();
    private final UndoableEditReceiver undoableEditReceiver = new UndoableEditReceiver();
    private boolean firingEvents = true;
    private int layerCount = 0;

    public UndoableEditReceiver getUndoableEditReceiver() {
        return undoableEditReceiver;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void addCategory(String name) {
        if (getCategory(name) == null) {
            categories.add(new Category(name, this));
        }
    }

    public Category getCategory(String name) {
        for (Category category : categories) {
            if (category.getName().equals(name)) {
                return category;
            }
        }
        return null;
    }

    public List<Category> getCategories() {
        return categories;
    }

    /** Adds a layer on top of the category, which is created when missing. */
    public Layer addLayer(String categoryName, String layerName, FeatureCollection featureCollection) {
        Layer layer = new Layer(layerName, COLORS[layerCount++ % COLORS.length], featureCollection, this);
        addLayer(categoryName, layer);
        return layer;
    }

    public void addLayer(String categoryName, Layerable layerable) {
        addCategory(categoryName);
        getCategory(categoryName).add(0, layerable);
    }

    /** The feature layers of every category, the top one first. */
    public List getLayers() {
        List layers = new ArrayList();
        for (Category category : categories) {
            for (Layerable layerable : category.getLayerables()) {
                if (layerable instanceof Layer) {
                    layers.add(layerable);
                }
            }
        }
        return layers;
    }

    public Layer getLayer(String name) {
        for (Object layer : getLayers()) {
            if (((Layer) layer).getName().equals(name)) {
                return (Layer) layer;
            }
        }
        return null;
    }

    public Collection getLayersWithModifiedFeatureCollections() {
        List modified = new ArrayList();
        for (Object layer : getLayers()) {
            if (((Layer) layer).isFeatureCollectionModified()) {
                modified.add(layer);
            }
        }
        return modified;
    }

    public boolean isFiringEvents() {
        return firingEvents;
    }

    public void setFiringEvents(boolean firingEvents) {
        this.firingEvents = firingEvents;
    }

    public void fireLayerChanged(Layerable layerable, LayerEventType type) {
        fire(layerable, null, type);
    }

    /** Marks the layer's features as modified and tells the listeners. */
    public void fireFeaturesChanged(Collection features, FeatureEventType type, Layer layer) {
        layer.setFeatureCollectionModified(true);
        fire(layer, features, type);
    }

    private void fire(Layerable layerable, Collection features, Object type) {
        if (!firingEvents) {
            return;
        }
        for (Listener listener : new ArrayList<Listener>(listeners)) {
            listener.changed(layerable, features, type);
        }
    }

    public void dispose() {
        listeners.clear();
        categories.clear();
    }
}
