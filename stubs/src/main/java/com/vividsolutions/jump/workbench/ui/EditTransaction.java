// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.FeatureEventType;
import com.vividsolutions.jump.workbench.model.Layer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import javax.swing.undo.AbstractUndoableEdit;

/**
 * New geometries for some features of a layer, put in place together by commit: the features get
 * them, the layer fires GEOMETRY_MODIFIED and the change goes to the undo history. When rolling back
 * invalid edits, a transaction leaving an invalid geometry changes nothing and warns the user.
 */
public class EditTransaction {

    /** Edits a copy of a feature's geometry, whose selected items are the given parts of it. */
    public interface SelectionEditor {

        Geometry edit(Geometry geometryWithSelectedItems, Collection selectedItems);
    }

    private final List<Feature> features;
    private final List<Geometry> geometries = new ArrayList<Geometry>();
    private final String name;
    private final Layer layer;
    private final boolean rollingBackInvalidEdits;
    private final LayerViewPanelContext context;

    /**
     * A transaction on the features, each starting from a copy of its geometry. Features are never
     * added or removed here, whatever allowAddingAndRemovingFeatures says.
     */
    public EditTransaction(Collection features, String name, Layer layer, boolean rollingBackInvalidEdits,
            boolean allowAddingAndRemovingFeatures, LayerViewPanelContext context) {
        this.features = new ArrayList<Feature>(features);
        this.name = name;
        this.layer = layer;
        this.rollingBackInvalidEdits = rollingBackInvalidEdits;
        this.context = context;
        for (Feature feature : this.features) {
            geometries.add((Geometry) feature.getGeometry().clone());
        }
    }

    /** A transaction whose new geometries are the editor's edits of the layer's selected features. */
    public static EditTransaction createTransactionOnSelection(SelectionEditor editor, LayerViewPanel panel,
            LayerViewPanelContext context, String name, Layer layer, boolean rollingBackInvalidEdits,
            boolean allowAddingAndRemovingFeatures) {
        EditTransaction transaction = new EditTransaction(panel.getSelectionManager().getFeaturesWithSelectedItems(layer),
                name, layer, rollingBackInvalidEdits, allowAddingAndRemovingFeatures, context);
        for (int i = 0; i < transaction.geometries.size(); i++) {
            Geometry copy = transaction.geometries.get(i);
            transaction.geometries.set(i, editor.edit(copy, Collections.singletonList(copy)));
        }
        return transaction;
    }

    /** Whether every new geometry may go in. */
    private boolean check() {
        if (!rollingBackInvalidEdits) {
            return true;
        }
        for (Geometry geometry : geometries) {
            geometry.geometryChanged();
            if (!geometry.isValid()) {
                context.warnUser(name + ": la geometría resultante no es válida; se deshace la edición");
                return false;
            }
        }
        return true;
    }

    /** Puts the new geometries in place; false, with nothing changed, when an edit is refused. */
    public boolean commit() {
        return commit(Collections.singletonList(this));
    }

    /** Commits the transactions together: none is committed when one is refused. */
    public static boolean commit(Collection transactions) {
        for (Iterator i = transactions.iterator(); i.hasNext();) {
            if (!((EditTransaction) i.next()).check()) {
                return false;
            }
        }
        for (Iterator i = transactions.iterator(); i.hasNext();) {
            ((EditTransaction) i.next()).apply();
        }
        return true;
    }

    private void apply() {
        if (features.isEmpty()) {
            return;
        }
        final List<Geometry> oldGeometries = new ArrayList<Geometry>();
        for (Feature feature : features) {
            oldGeometries.add(feature.getGeometry());
        }
        set(geometries);
        layer.getLayerManager().getUndoableEditReceiver().receive(new AbstractUndoableEdit() {
            public void undo() {
                super.undo();
                set(oldGeometries);
            }

            public void redo() {
                super.redo();
                set(geometries);
            }

            public String getPresentationName() {
                return name;
            }
        });
    }

    private void set(List<Geometry> newGeometries) {
        for (int i = 0; i < features.size(); i++) {
            newGeometries.get(i).geometryChanged();
            features.get(i).setGeometry(newGeometries.get(i));
        }
        layer.getLayerManager().fireFeaturesChanged(new ArrayList<Feature>(features), FeatureEventType.GEOMETRY_MODIFIED, layer);
    }
}
