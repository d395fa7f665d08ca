// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui.cursortool.editing;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jump.workbench.ui.LayerNamePanelProxy;
import com.vividsolutions.jump.workbench.ui.cursortool.CursorTool;
import com.vividsolutions.jump.workbench.ui.cursortool.MultiClickTool;

/** Draws a line, a click for each vertex and a double click to finish, into the editable layer. */
public class DrawLineStringTool extends MultiClickTool {

    private final FeatureDrawingUtil featureDrawingUtil;

    private DrawLineStringTool(FeatureDrawingUtil featureDrawingUtil) {
        this.featureDrawingUtil = featureDrawingUtil;
    }

    public static CursorTool create(LayerNamePanelProxy layerNamePanelProxy) {
        FeatureDrawingUtil featureDrawingUtil = new FeatureDrawingUtil(layerNamePanelProxy);
        return featureDrawingUtil.prepare(new DrawLineStringTool(featureDrawingUtil), false);
    }

    public String getName() {
        return "Dibujar línea";
    }

    protected void gestureFinished() throws Exception {
        reportNothingToUndoYet();
        Coordinate[] points = (Coordinate[]) getCoordinates().toArray(new Coordinate[0]);
        boolean twoDistinct = false;
        for (Coordinate point : points) {
            twoDistinct |= !point.equals2D(points[0]);
        }
        if (!twoDistinct) {
            getPanel().getContext().warnUser("La línea debe tener al menos 2 vértices distintos");
            return;
        }
        featureDrawingUtil.addFeature(new GeometryFactory().createLineString(points), isRollingBackInvalidEdits(), getPanel());
    }
}
