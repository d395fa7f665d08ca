/*
 * Colours the features of a layer by the pair of attributes NUM_IMPRESO and NUM_PARC_AG, as the
 * concrete style step of AbstractStylePlugIn. A DefaultAttributeSqueezer builds a map from the
 * layer's features to basic styles, and a MultiAttributeColorStyle applies that map to the layer.
 */
package es.obnenia.framework.plugin;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.ui.renderer.style.BasicStyle;

import es.obnenia.framework.plugin.model.style.AttributeSqueezer;
import es.obnenia.framework.plugin.model.style.DefaultAttributeSqueezer;
import es.obnenia.framework.plugin.model.style.MultiAttributeColorStyle;

import java.util.Arrays;
import java.util.Map;

public class AgriculturalParcelStylePlugIn extends AbstractStylePlugIn {

    @Override
    public void marcaStyle(Layer selectLayer) {

        AttributeSqueezer squeezer = new DefaultAttributeSqueezer();
        Map formsToBasicStyleMap = squeezer.getSqueezedFormsToBasicStyleMap(selectLayer.getFeatureCollectionWrapper(),
            Arrays.asList(new String[] { "NUM_IMPRESO", "NUM_PARC_AG" }));
        // The theme is given the same two attribute names, in the same order, as the squeezer call
        // above, together with the map that call produced and a clone of the layer's basic style.
        MultiAttributeColorStyle colorAux = new MultiAttributeColorStyle(Arrays.asList(new String[] {
                        "NUM_IMPRESO", "NUM_PARC_AG"
                    }), formsToBasicStyleMap, (BasicStyle) selectLayer.getBasicStyle().clone());

        // The layer's plain basic style is disabled so that only the theme colours the features;
        // alpha 150 on the 0–255 scale leaves the theme fill partly transparent.
        selectLayer.getBasicStyle().setEnabled(false);
        colorAux.setAlpha(150);
        colorAux.setEnabled(true);
        selectLayer.addStyle(colorAux);
    }

    public static MultiEnableCheck createEnableCheck(
        WorkbenchContext workbenchContext) {

        EnableCheckFactory checkFactory = new EnableCheckFactory(workbenchContext);

        return new MultiEnableCheck().add(checkFactory.createTaskWindowMustBeActiveCheck());
    }

}
