// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui.cursortool.editing;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.LayerNamePanelProxy;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.cursortool.CursorTool;
import com.vividsolutions.jump.workbench.ui.cursortool.MultiClickTool;
import java.util.Collections;
import javax.swing.undo.AbstractUndoableEdit;

/** Puts what a drawing tool draws into the editable layer the layer list chooses, as a new feature. */
public class FeatureDrawingUtil {

    private final LayerNamePanelProxy layerNamePanelProxy;

    public FeatureDrawingUtil(LayerNamePanelProxy layerNamePanelProxy) {
        this.layerNamePanelProxy = layerNamePanelProxy;
    }

    /** Readies a drawing tool; drawClosed makes its rubber band go back to the first point. */
    public CursorTool prepare(MultiClickTool drawingTool, boolean drawClosed) {
        drawingTool.setClosed(drawClosed);
        return drawingTool;
    }

    /** Adds the polygon as a new feature of the editable layer. */
    public void drawRing(Polygon polygon, boolean rollingBackInvalidEdits, CursorTool tool, LayerViewPanel panel) {
        addFeature(polygon, rollingBackInvalidEdits, panel);
    }

    /**
     * Adds a feature with the geometry (its other attributes empty) to the editable layer, firing
     * the layer's ADDED event; null, with the user warned, when there is no editable layer or the
     * geometry is invalid and invalid edits are rolled back.
     */
    Feature addFeature(Geometry geometry, boolean rollingBackInvalidEdits, LayerViewPanel panel) {
        final Layer layer = layerNamePanelProxy.getLayerNamePanel() == null ? null
                : layerNamePanelProxy.getLayerNamePanel().chooseEditableLayer();
        if (layer == null) {
            panel.getContext().warnUser("No hay ninguna capa editable");
            return null;
        }
        if (rollingBackInvalidEdits && !geometry.isValid()) {
            panel.getContext().warnUser("La geometría dibujada no es válida");
            return null;
        }
        final Feature feature = new BasicFeature(layer.getFeatureCollectionWrapper().getFeatureSchema());
        feature.setGeometry(geometry);
        layer.getFeatureCollectionWrapper().add(feature);
        layer.getLayerManager().getUndoableEditReceiver().receive(new AbstractUndoableEdit() {
            public void undo() {
                super.undo();
                layer.getFeatureCollectionWrapper().removeAll(Collections.singletonList(feature));
            }

            public void redo() {
                super.redo();
                layer.getFeatureCollectionWrapper().add(feature);
            }
        });
        return feature;
    }
}
