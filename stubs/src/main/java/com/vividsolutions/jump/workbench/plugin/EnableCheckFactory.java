// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.plugin;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import java.util.Iterator;

/** The common checks, over the workbench's active task. */
public class EnableCheckFactory {

    private final WorkbenchContext workbenchContext;

    public EnableCheckFactory(WorkbenchContext workbenchContext) {
        this.workbenchContext = workbenchContext;
    }

    public EnableCheck createTaskWindowMustBeActiveCheck() {
        // These checks return fixed Spanish messages, whereas the JUMP checks take their text from
        // its localized resources.
        return component -> workbenchContext.getLayerViewPanel() == null ? "Debe haber una ventana de tarea activa" : null;
    }

    public EnableCheck createAtLeastNItemsMustBeSelectedCheck(final int n) {
        return component -> workbenchContext.getLayerViewPanel() == null
                || workbenchContext.getLayerViewPanel().getSelectionManager().getSelectedItems().size() < n
                ? "Debe seleccionar al menos " + n + " elemento(s)" : null;
    }

    public EnableCheck createAtLeastNFeaturesMustHaveSelectedItemsCheck(final int n) {
        return component -> workbenchContext.getLayerViewPanel() == null
                || workbenchContext.getLayerViewPanel().getSelectionManager().getFeaturesWithSelectedItems().size() < n
                ? "Debe seleccionar al menos " + n + " elemento(s)" : null;
    }

    public EnableCheck createSelectedItemsLayersMustBeEditableCheck() {
        return component -> {
            if (workbenchContext.getLayerViewPanel() == null) {
                return "Debe haber una ventana de tarea activa";
            }
            for (Iterator i = workbenchContext.getLayerViewPanel().getSelectionManager().getLayersWithSelectedItems().iterator(); i.hasNext();) {
                Layer layer = (Layer) i.next();
                if (!layer.isEditable()) {
                    return "La capa " + layer.getName() + " no es editable";
                }
            }
            return null;
        };
    }
}
