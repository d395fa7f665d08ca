/*
 * Builds a feature's lookup key by joining the trimmed string forms of its named attributes in
 * list order. It then gives each distinct key in a collection its own BasicStyle with a random
 * fill colour, a blue line and line width 3.
 */
package es.obnenia.framework.plugin.model.style;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.workbench.ui.renderer.style.BasicStyle;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DefaultAttributeSqueezer implements AttributeSqueezer {


	public Object getSqueezedForm(Feature feature, List attributeNames) {
		String squeezedForm = new String("");
		Iterator i = attributeNames.iterator();
		while (i.hasNext()) {
			String nextAttribute = (String) i.next();
			if (feature.getAttribute(nextAttribute)!= null){
			// Null attributes add nothing, and values are joined with no separator, so values "1"
			// and "23" give the same key as "12" and "3": both are "123".
			squeezedForm += feature.getAttribute(nextAttribute).toString().trim();
			}
		}
		return squeezedForm;
	}

	public Map getSqueezedFormsToBasicStyleMap(FeatureCollection features, List attributeNames) {
		List differentForms = new ArrayList();
		Map formsToBasicStyleMap = new HashMap();
		Iterator i = features.iterator();
		while (i.hasNext()) {
			Feature feature = (Feature) i.next();
			Object squeezedForm = getSqueezedForm(feature, attributeNames);
			// List.contains compares by equals, so each key is kept once, in first-seen order.
			if (!differentForms.contains(squeezedForm)) {
				differentForms.add(squeezedForm);
			}
		}
		Iterator formIterator = differentForms.iterator();
		while (formIterator.hasNext()) {
			// The product rounds to a value from 0 to Integer.MAX_VALUE, and Color(int) reads only
			// its low 24 bits as RGB with full alpha, so fills differ from run to run and two keys
			// may get the same colour.
			int colorValue = (int) Math.round(Math.random() * Integer.MAX_VALUE);
			BasicStyle nextStyle = new BasicStyle();
			nextStyle.setFillColor(new Color(colorValue));
			nextStyle.setLineColor(Color.BLUE);
			nextStyle.setLineWidth(3);
			formsToBasicStyleMap.put(formIterator.next(), nextStyle);
		}
		return formsToBasicStyleMap;
	}

}
