// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui;

import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.model.Layerable;
import java.awt.BorderLayout;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/** The list of a task's layers, the top one first; the user selects layers in it. */
public class LayerNamePanel extends JPanel {

    private final LayerManager layerManager;
    private final DefaultListModel<Layer> model = new DefaultListModel<Layer>();
    private final JList<Layer> list = new JList<Layer>(model);

    /**
     * Here LayerNamePanel is a concrete panel with a flat JList of layers, unlike JUMP, where
     * LayerNamePanel is an interface and the task window's implementation shows the layers under
     * their categories in a tree.
     */
    public LayerNamePanel(LayerManager layerManager) {
        super(new BorderLayout());
        this.layerManager = layerManager;
        add(new JScrollPane(list), BorderLayout.CENTER);
        layerManager.addListener(new LayerManager.Listener() {
            public void changed(Layerable layerable, Collection features, Object type) {
                if (features == null) {
                    SwingUtilities.invokeLater(LayerNamePanel.this::refresh);
                }
            }
        });
    }

    private void refresh() {
        List<Layer> selected = list.getSelectedValuesList();
        model.clear();
        for (Iterator i = layerManager.getLayers().iterator(); i.hasNext();) {
            model.addElement((Layer) i.next());
        }
        for (Layer layer : selected) {
            int index = model.indexOf(layer);
            if (index >= 0) {
                list.addSelectionInterval(index, index);
            }
        }
        list.repaint();
    }

    public Layer[] getSelectedLayers() {
        return list.getSelectedValuesList().toArray(new Layer[0]);
    }

    /** The selected layer when it is editable, else the first editable layer, else null. */
    public Layer chooseEditableLayer() {
        for (Layer layer : getSelectedLayers()) {
            if (layer.isEditable()) {
                return layer;
            }
        }
        for (Iterator i = layerManager.getLayers().iterator(); i.hasNext();) {
            Layer layer = (Layer) i.next();
            if (layer.isEditable()) {
                return layer;
            }
        }
        return null;
    }

    public void dispose() {
        model.clear();
    }
}
