/*
 * Extends the standard feature-selection cursor tool so that, after a click or drag selection
 * completes, a single selected feature has one attribute value shown as a status warning in the
 * workbench. The attribute is the one the feature's layer currently labels with, or SUPERFICIE
 * when that layer has no enabled label style. The name shown before the value is found by a
 * reverse lookup in the label map of RecWrapper. Selections of zero or of several features show
 * nothing.
 */
package es.obnenia.framework.operation;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.cursortool.SelectFeaturesTool;

import es.obnenia.framework.plugin.model.RecWrapper;

import java.awt.geom.NoninvertibleTransformException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class SelectionTool extends SelectFeaturesTool {

    /**
     * @see com.vividsolutions.jump.workbench.Tool#getName()
     */
    public String getName() {

        return "Seleccionar Recinto/Subrecinto";
    }

    /**
     * The superclass applies the selection first, so the selection manager queried below already
     * holds the new result; a failure while building the message is printed and does not propagate
     * from the gesture.
     */
    public void gestureFinished() throws NoninvertibleTransformException {

        super.gestureFinished();

        try {

            Collection lista = getPanel().getSelectionManager().getFeatureSelection().getFeaturesWithSelectedItems();

            // Only an exact single-feature selection is reported, so the loop below runs once.
            if( lista.size() == 1 ) {
                Iterator<Feature> itFeature = lista.iterator();

                while (itFeature.hasNext()) {
                    RecWrapper feature = new RecWrapper(itFeature.next());
                    // The label attribute is taken from the layer holding the selected feature;
                    // with exactly one feature selected, that is the only layer with selected items.
                    Layer[] selectedLayers = (Layer[]) getPanel().getSelectionManager().getFeatureSelection().getLayersWithSelectedItems().toArray(new Layer[0]);

                    if( selectedLayers.length > 0 ) {
                        Layer layer = selectedLayers[0];
                        if ((layer.getLabelStyle() != null) && layer.getLabelStyle().isEnabled()) {
                            String attrName = layer.getLabelStyle().getAttribute();
                            String label = getAttributeLabel(RecWrapper.getLabelMap(), attrName);

                            getPanel().getContext().warnUser(label + " = " + feature.getFeature().getAttribute(attrName));
                        } else {
                            // Without an enabled label style, SUPERFICIE is reported as the
                            // fallback attribute.
                            String attrName = "SUPERFICIE";
                            String label = getAttributeLabel(RecWrapper.getLabelMap(), attrName);

                            getPanel().getContext().warnUser(label + " = " + feature.getFeature().getAttribute(attrName));
                        }

                    }
                }
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * Reverse lookup: scans the map for an entry whose value equals the attribute name ignoring
     * case, and returns that entry's key as the text shown in the message. For example, a value of
     * "superficie" matches "SUPERFICIE". With several matches, the first reached in key-set order
     * wins, and null is returned when none match.
     */
    private String getAttributeLabel(Map attributeMap, String attributeName) {

        Iterator i = attributeMap.keySet().iterator();

        while (i.hasNext()) {
            String key = (String) i.next();
            String attribute = (String) attributeMap.get(key);

            if (attribute.equalsIgnoreCase(attributeName)) {
                return key;
            }
        }

        return null;
    }
}
