// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui.cursortool;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.FeatureSelection;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Selects features of the visible layers: a click takes the topmost feature under the mouse, a box
 * the features it touches. Without shift the selection is replaced (a click on nothing clears it);
 * with shift the features are added.
 */
public class SelectFeaturesTool extends DragTool {

    private static final double CLICK_PIXELS = 3;

    private final GeometryFactory geometryFactory = new GeometryFactory();
    private boolean adding = false;

    public Cursor getCursor() {
        return Cursor.getDefaultCursor();
    }

    public String getName() {
        return "Seleccionar elementos";
    }

    public void mousePressed(MouseEvent e) {
        adding = e.isShiftDown();
        super.mousePressed(e);
    }

    boolean finishesOnClick() {
        return true;
    }

    protected void gestureFinished() throws NoninvertibleTransformException {
        FeatureSelection selection = getPanel().getSelectionManager().getFeatureSelection();
        double tolerance = CLICK_PIXELS / getPanel().getViewport().getScale();
        boolean click = getViewSource().distance(getViewDestination()) < CLICK_PIXELS;
        if (!adding) {
            selection.unselectItems();
        }
        for (Iterator i = getPanel().getLayerManager().getLayers().iterator(); i.hasNext();) {
            Layer layer = (Layer) i.next();
            if (!layer.isVisible()) {
                continue;
            }
            if (click) {
                Geometry point = geometryFactory.createPoint(getModelSource());
                List features = layer.getFeatureCollectionWrapper().getFeatures();
                for (int f = features.size() - 1; f >= 0; f--) {
                    Feature feature = (Feature) features.get(f);
                    Geometry geometry = feature.getGeometry();
                    if (geometry.getEnvelopeInternal().distance(point.getEnvelopeInternal()) <= tolerance
                            && geometry.distance(point) <= tolerance) {
                        selection.selectItems(layer, feature);
                        return;
                    }
                }
            } else {
                Envelope box = new Envelope(getModelSource(), getModelDestination());
                Geometry boxGeometry = geometryFactory.toGeometry(box);
                List hits = new ArrayList();
                for (Iterator f = layer.getFeatureCollectionWrapper().query(box).iterator(); f.hasNext();) {
                    Feature feature = (Feature) f.next();
                    if (feature.getGeometry().intersects(boxGeometry)) {
                        hits.add(feature);
                    }
                }
                if (!hits.isEmpty()) {
                    selection.selectItems(layer, hits);
                }
            }
        }
    }
}
