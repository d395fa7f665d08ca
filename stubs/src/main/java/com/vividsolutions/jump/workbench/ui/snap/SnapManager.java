// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui.snap;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Set;

/** Snaps a point to the nearest vertex, within a few pixels, of an unselected feature of a visible layer. */
public class SnapManager {

    private static final double TOLERANCE_PIXELS = 5;

    private boolean snapCoordinateFound = false;

    /** The nearest vertex within the tolerance, else the coordinate itself. */
    public Coordinate snap(LayerViewPanel panel, Coordinate coordinate) {
        snapCoordinateFound = false;
        double best = TOLERANCE_PIXELS / panel.getViewport().getScale();
        Envelope search = new Envelope(coordinate);
        search.expandBy(best);
        Set<Object> selected = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        selected.addAll(panel.getSelectionManager().getFeaturesWithSelectedItems());
        Coordinate snapped = coordinate;
        for (Iterator i = panel.getLayerManager().getLayers().iterator(); i.hasNext();) {
            Layer layer = (Layer) i.next();
            if (!layer.isVisible()) {
                continue;
            }
            for (Iterator j = layer.getFeatureCollectionWrapper().query(search).iterator(); j.hasNext();) {
                Feature feature = (Feature) j.next();
                if (selected.contains(feature)) {
                    continue;
                }
                for (Coordinate vertex : feature.getGeometry().getCoordinates()) {
                    double distance = vertex.distance(coordinate);
                    if (distance <= best) {
                        best = distance;
                        snapped = new Coordinate(vertex);
                        snapCoordinateFound = true;
                    }
                }
            }
        }
        return snapped;
    }

    /** Whether the last snap found a vertex. */
    public boolean wasSnapCoordinateFound() {
        return snapCoordinateFound;
    }
}
