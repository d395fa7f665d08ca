package es.obnenia.framework.tools;

import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.plugin.model.RecWrapper;
import es.obnenia.framework.util.MathUtil;

import java.util.Collection;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Clase para insertar un vértice sólo en una particularidad, en base a la particularidad
 * seleccionada.
 */
public class NewVertexPartTool extends NewVertexTool {

	public NewVertexPartTool(EnableCheckFactory checkFactory) {
		super(checkFactory);
	}

	/**
	 * Exactamente un feature de la capa de particularidades debe estar seleccionado.
	 */
	protected Collection<Feature> compruebaSeleccion(Layer layerPart) {
		Collection<Feature> colFeatureRecinto = getPanel().getSelectionManager().
				getFeaturesWithSelectedItems(layerPart);

		if (colFeatureRecinto.size() != 1) {
			JOptionPane.showMessageDialog(getPanel(),
					"Debe seleccionar un subrecinto de la capa " + Config.partLayerName,
					"Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		return colFeatureRecinto;
	}

	/**
	 * Actualiza la superficie de la particularidad, como MoveVertexPartTool.
	 */
	protected void actualizaDatos(Feature f) {
		Polygon geom = (Polygon) f.getGeometry();
		new RecWrapper(f).setArea(MathUtil.redondear(geom.getArea(), 2));
	}

	protected String getLayerName() {
		return Config.partLayerName;
	}

	public Icon getIcon() {
		return new ImageIcon(getClass().getResource("/es/obnenia/framework/ico/NuevoVerticeParticularidad.png"));
	}

	public String getName() {
		return "Insertar vértice en una particularidad";
	}
}
