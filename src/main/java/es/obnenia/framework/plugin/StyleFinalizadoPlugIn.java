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
 * Esta clase se encarga de marcar visualmente los objetos que se encuentran en una parcela Finalizada.
 */
public class StyleFinalizadoPlugIn extends AbstractStylePlugIn {

	@Override
	public void marcaStyle(Layer selectLayer) {
		// Keys are FINALIZADO values: 0 (Finalizado-No) is green (0,180,0) and 1 (Finalizado-Si)
		// is red (180,0,0). Non-Integer or other values use the default style.
		Map<Integer, BasicStyle> mapa = new HashMap<Integer, BasicStyle>();
		
		//Parte del Mapa que presenta los recintos marcados como Finalizado-No .
		BasicStyle noEnabledStyle = new BasicStyle();
		noEnabledStyle.setFillColor(new Color(0, 180, 0));
		noEnabledStyle.setLineColor(Color.blue);
		noEnabledStyle.setLineWidth(3);
		mapa.put(new Integer(0), noEnabledStyle);
		mapa.put(new Integer(0), noEnabledStyle);
		
		// Estilo por defecto para los valores que no aparecen en el mapa.
		BasicStyle nullEnabledStyle = (BasicStyle)selectLayer.getBasicStyle().clone();
		
		// Parte del Mapa que presenta los recintos marcados como Finalizado-Si.
		BasicStyle siEnabledStyle = new BasicStyle();
		siEnabledStyle.setFillColor(new Color(180, 0, 0));
		siEnabledStyle.setLineColor(Color.blue);
		siEnabledStyle.setLineWidth(3);
		mapa.put(new Integer(1), siEnabledStyle);
		mapa.put(new Integer(1), siEnabledStyle);
		
		selectLayer.getBasicStyle().setEnabled(false);
		ColorThemingStyle colorAux = new ColorThemingStyle("FINALIZADO",mapa,nullEnabledStyle);
		// Alpha 150/255 gives about 59% opacity.
		colorAux.setAlpha(150);
		colorAux.setEnabled(true);
		
		// MultiAttributeColorStyle is disabled rather than removed, so only the FINALIZADO theming
		// remains active.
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
