package es.obnenia.framework.util;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.LayerViewPanelListener;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.plugin.view.OliveCountFrame;

import java.awt.Graphics;
import java.util.Collection;

/*
 * It gets notified when there is a selection in the map, showing the user the
 * number of olives contained in that feature
 */
public class DapSelectionListener implements LayerViewPanelListener {

    private LayerViewPanel panel;
    private OliveCountFrame frame;

    public DapSelectionListener(LayerViewPanel panel, OliveCountFrame frame) {
        this.panel = panel;
        this.frame = frame;
    }

    public void selectionChanged() {
        // Gets the Layer where selection is performed
        Layer parcLayer = panel.getLayerManager().getLayer(Config.recLayerName);
        if (parcLayer != null) {
            // Gets the selected features from that layer
            Collection selectedFeatures = panel.getSelectionManager().getFeaturesWithSelectedItems(parcLayer);
            if (selectedFeatures.size() > 0) {
                // Calculates the number of elements contained in that feature
                frame.calculateRecOlives((Feature) selectedFeatures.iterator().next(), panel.getLayerManager());
            } else {
                frame.noRecSelected();
            }
        }
    }

    public void cursorPositionChanged(String x, String y) {
    }

    public void painted(Graphics g) {
    }
}
