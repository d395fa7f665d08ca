// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The selected features of each layer; every change tells the panel. Features leaving their layer leave it. */
public class FeatureSelection {

    private final SelectionManager selectionManager;
    private final Map<Layer, Set<Feature>> layerToFeatures = new LinkedHashMap<Layer, Set<Feature>>();

    FeatureSelection(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    public void selectItems(Layer layer, Collection features) {
        Set<Feature> selected = layerToFeatures.get(layer);
        if (selected == null) {
            selected = new LinkedHashSet<Feature>();
            layerToFeatures.put(layer, selected);
        }
        selected.addAll(features);
        selectionManager.selectionChanged();
    }

    public void selectItems(Layer layer, Feature feature) {
        selectItems(layer, Collections.singleton(feature));
    }

    public void unselectItems(Layer layer) {
        layerToFeatures.remove(layer);
        selectionManager.selectionChanged();
    }

    public void unselectItems(Layer layer, Collection features) {
        Set<Feature> selected = layerToFeatures.get(layer);
        if (selected != null) {
            selected.removeAll(features);
        }
        selectionManager.selectionChanged();
    }

    /** Lets go of the layer's selected features that have left it, however they were taken out. */
    void unselectFeaturesNotIn(Layer layer) {
        Set<Feature> selected = layerToFeatures.get(layer);
        if (selected != null && !selected.isEmpty()
                && selected.retainAll(new HashSet<Feature>(layer.getFeatureCollectionWrapper().getFeatures()))) {
            selectionManager.selectionChanged();
        }
    }

    public void unselectItems() {
        layerToFeatures.clear();
        selectionManager.selectionChanged();
    }

    public Collection getFeaturesWithSelectedItems(Layer layer) {
        Set<Feature> selected = layerToFeatures.get(layer);
        return selected == null ? new ArrayList() : new ArrayList(selected);
    }

    public Collection getFeaturesWithSelectedItems() {
        List features = new ArrayList();
        for (Set<Feature> selected : layerToFeatures.values()) {
            features.addAll(selected);
        }
        return features;
    }

    public Collection getLayersWithSelectedItems() {
        List layers = new ArrayList();
        for (Map.Entry<Layer, Set<Feature>> entry : layerToFeatures.entrySet()) {
            if (!entry.getValue().isEmpty()) {
                layers.add(entry.getKey());
            }
        }
        return layers;
    }
}
