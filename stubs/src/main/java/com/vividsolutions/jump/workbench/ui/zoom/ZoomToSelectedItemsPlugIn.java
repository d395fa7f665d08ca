// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui.zoom;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import java.util.Iterator;

/** Zooms the map to the selected features, with a small margin. */
public class ZoomToSelectedItemsPlugIn extends AbstractPlugIn {

    public String getName() {
        return "Zoom a la selección";
    }

    /** False, with the view unchanged, when nothing is selected. */
    public boolean execute(PlugInContext context) throws Exception {
        LayerViewPanel panel = context.getLayerViewPanel();
        if (panel == null) {
            return false;
        }
        Envelope envelope = new Envelope();
        for (Iterator i = panel.getSelectionManager().getSelectedItems().iterator(); i.hasNext();) {
            envelope.expandToInclude(((Geometry) i.next()).getEnvelopeInternal());
        }
        if (envelope.isNull()) {
            return false;
        }
        envelope.expandBy(Math.max(Math.max(envelope.getWidth(), envelope.getHeight()) * 0.05, 1));
        panel.getViewport().zoom(envelope);
        return true;
    }
}
