package es.obnenia.framework.plugin;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.ui.renderer.style.BasicStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.ColorThemingStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.Style;

import es.obnenia.framework.plugin.model.style.MultiAttributeColorStyle;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * Esta clase se encarga de marcar visualmente los objetos que tienen alegaciones.
 */
public class StyleAlegacionesPlugIn extends AbstractStylePlugIn {

	@Override
	public void marcaStyle(Layer selectLayer) {
		// Keys are the values of ALEGACION_S: 0 (no alegaciones) paints lighter green and 1 (has
		// alegaciones) paints darker green. Keys are Integer, so only Integer attribute values
		// match; a Long 0 or the String "0" falls to the default style.
		Map<Integer, BasicStyle> mapa = new HashMap<Integer, BasicStyle>();
		
		//Parte del Mapa que presenta los elementos que no tienen Alegaciones.
		BasicStyle noEnabledStyle = new BasicStyle();
		noEnabledStyle.setFillColor(new Color(0, 180, 0));
		noEnabledStyle.setLineColor(Color.blue);
		noEnabledStyle.setLineWidth(3);
		mapa.put(new Integer(0), noEnabledStyle);
		mapa.put(new Integer(0), noEnabledStyle);
		
		// Estilo por defecto para los valores que no aparecen en el mapa.
		BasicStyle nullEnabledStyle = (BasicStyle)selectLayer.getBasicStyle().clone();
		
		// Parte del Mapa que presenta los elementos que tienen Alegaciones.
		BasicStyle siEnabledStyle = new BasicStyle();
		siEnabledStyle.setFillColor(new Color(0, 75, 0));
		siEnabledStyle.setLineColor(Color.blue);
		siEnabledStyle.setLineWidth(3);
		mapa.put(new Integer(1), siEnabledStyle);
		mapa.put(new Integer(1), siEnabledStyle);
		
		selectLayer.getBasicStyle().setEnabled(false);
		ColorThemingStyle colorAux = new ColorThemingStyle("ALEGACION_S",mapa,nullEnabledStyle);
		// Alpha is on a 0–255 scale; 150 is about 59% opaque (150/255 ≈ 0.59).
		colorAux.setAlpha(150);
		colorAux.setEnabled(true);
		
		// An existing MultiAttributeColorStyle is only disabled, not removed, so it stays on the
		// layer. StyleSinEstilosPlugIn is what removes it.
		Style parcelStyle = selectLayer.getStyle(MultiAttributeColorStyle.class);
		if (parcelStyle != null) {
			parcelStyle.setEnabled(false);
		}
		
		selectLayer.addStyle(colorAux);
	}
	
	public static MultiEnableCheck createEnableCheck (WorkbenchContext workbenchContext){
		EnableCheckFactory checkFactory = new EnableCheckFactory(workbenchContext);
		return new MultiEnableCheck().add(checkFactory.createTaskWindowMustBeActiveCheck());
	}
}
