/*
 * Removes the first MultiAttributeColorStyle from the selected layer, if it has one, and turns the
 * layer's basic style back on. Any other style on the layer, such as a ColorThemingStyle, is left
 * in place.
 */
package es.obnenia.framework.plugin;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.ui.renderer.style.Style;

import es.obnenia.framework.plugin.model.style.MultiAttributeColorStyle;

import java.util.Iterator;
import java.util.List;

public class StyleSinEstilosPlugIn extends AbstractStylePlugIn {

	@Override
	public void marcaStyle(Layer selectLayer) {
		Style parcelStyle = getMultiAttributeColorStyle(selectLayer
				.getStyles());
		
		if (parcelStyle != null)
			selectLayer.removeStyle(parcelStyle);
		
		selectLayer.getBasicStyle().setEnabled(true);		
	}

	/**
	 * Scans the layer's style list in order and returns the first MultiAttributeColorStyle, or
	 * null when there is none, so each call removes at most one.
	 */
	private Style getMultiAttributeColorStyle(List styles) {
		for (Iterator i = styles.iterator(); i.hasNext();) {
			Style next = (Style) i.next();
			if (next instanceof MultiAttributeColorStyle) {
				return next;
			}
		}
		return null;
	}
	
	public static MultiEnableCheck createEnableCheck (WorkbenchContext workbenchContext){
		EnableCheckFactory checkFactory = new EnableCheckFactory(workbenchContext);
		return new MultiEnableCheck().add(checkFactory.createTaskWindowMustBeActiveCheck());
	}
}
