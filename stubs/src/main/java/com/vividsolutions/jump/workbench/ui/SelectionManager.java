// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** The selection of a LayerViewPanel: whole features, whose geometries are the selected items. */
public class SelectionManager {

    private final LayerViewPanel panel;
    private final FeatureSelection featureSelection = new FeatureSelection(this);

    public SelectionManager(LayerViewPanel panel) {
        this.panel = panel;
    }

    public FeatureSelection getFeatureSelection() {
        return featureSelection;
    }

    public Collection getFeaturesWithSelectedItems(Layer layer) {
        return featureSelection.getFeaturesWithSelectedItems(layer);
    }

    public Collection getFeaturesWithSelectedItems() {
        return featureSelection.getFeaturesWithSelectedItems();
    }

    public Collection getLayersWithSelectedItems() {
        return featureSelection.getLayersWithSelectedItems();
    }

    /** The selected geometries of the layer. */
    public Collection getSelectedItems(Layer layer) {
        return geometries(getFeaturesWithSelectedItems(layer));
    }

    /** The selected geometries of every layer. */
    public Collection getSelectedItems() {
        return geometries(getFeaturesWithSelectedItems());
    }

    public void unselectItems(Layer layer) {
        featureSelection.unselectItems(layer);
    }

    public void unselectItems(Layer layer, Collection features) {
        featureSelection.unselectItems(layer, features);
    }

    public void updatePanel() {
        panel.repaint();
    }

    void selectionChanged() {
        panel.fireSelectionChanged();
        panel.repaint();
    }

    private static List geometries(Collection features) {
        List geometries = new ArrayList();
        for (Iterator i = features.iterator(); i.hasNext();) {
            geometries.add(((Feature) i.next()).getGeometry());
        }
        return geometries;
    }
}
