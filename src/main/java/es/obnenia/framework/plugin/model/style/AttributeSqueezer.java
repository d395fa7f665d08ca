/*
 * Declares how a feature's chosen attributes are reduced to one lookup key, and how a whole
 * collection is turned into a map from each distinct key to a style.
 */
package es.obnenia.framework.plugin.model.style;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;

import java.util.List;
import java.util.Map;

public interface AttributeSqueezer {
    	
    	public abstract Object getSqueezedForm(Feature feature, List attributeNames);
    	public abstract Map getSqueezedFormsToBasicStyleMap(FeatureCollection features, List attributeNames);
    	
}
