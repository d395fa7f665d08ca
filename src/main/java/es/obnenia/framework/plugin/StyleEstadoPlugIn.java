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
PlugIn que se encarga de marcar los diferentes estados de la Inspección.
 */
public class StyleEstadoPlugIn extends AbstractStylePlugIn {

	@Override
	public void marcaStyle(Layer selectLayer) {
				
		// Keys 0–5 are the ESTADO values, each with its own fill and the same blue 3-pixel
		// outline. Only Integer values 0 to 5 match. Anything else, including other numeric types,
		// negative or larger values, uses the default style.
		Map<Integer, BasicStyle> mapa = new HashMap<Integer, BasicStyle>();
		
		//Parte del Mapa que presenta el Estado 0 en blanco
		BasicStyle emptyStyle = new BasicStyle();
		emptyStyle.setFillColor(Color.WHITE);
		emptyStyle.setLineColor(Color.blue);
		emptyStyle.setLineWidth(3);
		mapa.put(new Integer(0), emptyStyle);
		
				
		//Parte del Mapa que presenta el Estado 1 en verde
		BasicStyle estado1Style = new BasicStyle();
		estado1Style.setFillColor(Color.GREEN);
		estado1Style.setLineColor(Color.blue);
		estado1Style.setLineWidth(3);
		mapa.put(new Integer(1), estado1Style);
		
		//Parte del Mapa que presenta el Estado 2 en gris claro
		BasicStyle estado2Style = new BasicStyle();
		estado2Style.setFillColor(Color.LIGHT_GRAY);
		estado2Style.setLineColor(Color.blue);
		estado2Style.setLineWidth(3);
		mapa.put(new Integer(2), estado2Style);
		
		//Parte del Mapa que presenta el Estado 3 en amarillo
		BasicStyle estado3Style = new BasicStyle();
		estado3Style.setFillColor(Color.YELLOW);
		estado3Style.setLineColor(Color.blue);
		estado3Style.setLineWidth(3);
		mapa.put(new Integer(3), estado3Style);
		
		BasicStyle estado4Style = new BasicStyle();
		estado4Style.setFillColor(Color.ORANGE);
		estado4Style.setLineColor(Color.blue);
		estado4Style.setLineWidth(3);
		mapa.put(new Integer(4), estado4Style);		

		BasicStyle estado5Style = new BasicStyle();
		estado5Style.setFillColor(Color.RED);
		estado5Style.setLineColor(Color.blue);
		estado5Style.setLineWidth(3);
		mapa.put(new Integer(5), estado5Style);
		
		
		// Estilo por defecto para los valores que no aparecen en el mapa.
		BasicStyle verdeStyle = (BasicStyle)selectLayer.getBasicStyle().clone();		
		
		ColorThemingStyle colorAux = new ColorThemingStyle("ESTADO",mapa,verdeStyle);
		// Alpha 150 out of 255 gives about 59% opacity, so the map below shows through the fills.
		colorAux.setAlpha(150);
		colorAux.setEnabled(true);
		
		// The multi-attribute theming is switched off but kept on the layer, so only the ESTADO
		// theming stays active.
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
