package es.obnenia.framework.tools;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.FeatureEventType;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.ui.GeometryEditor;
import com.vividsolutions.jump.workbench.ui.cursortool.NClickTool;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.plugin.model.RecWrapper;
import es.obnenia.framework.util.DivideUtil;
import es.obnenia.framework.util.FeatureUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Herramienta de un click que inserta un vértice en el lado más cercano de los subrecintos
 * seleccionados de la capa de recintos, y recalcula su superficie y perímetro.
 */
public class NewVertexTool extends NClickTool {

	/**
	 * Constructor por defecto
	 * @param checkFactory Parámetro que permite realizar distintas validaciones (no se usa)
	 */
	public NewVertexTool(EnableCheckFactory checkFactory) {
		super(1); // Exige un click
	}

	/**
	 * Edita la geometría de cada feature seleccionado que tenga un lado o vértice cerca del click
	 * (5 pixels), actualiza sus datos y avisa a la capa del cambio.
	 */
	protected void gestureFinished() throws Exception {
		Layer layer = getPanel().getLayerManager().getLayer(getLayerName());

		if (layer == null) {
			JOptionPane.showMessageDialog(getPanel(),
					"La capa " + getLayerName() + " tiene que estar habilitada.",
					"Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		Collection<Feature> seleccionados = compruebaSeleccion(layer);
		if (seleccionados == null) {
			return;
		}

		Coordinate punto = getModelSource();
		double tolerancia = 5 / getPanel().getViewport().getScale();
		boolean encontrado = false;
		List<Feature> modificados = new ArrayList<Feature>();

		Iterator<Feature> itFeature = seleccionados.iterator();
		while (itFeature.hasNext()) {
			Feature f = itFeature.next();
			Geometry nueva = editaGeometria(f.getGeometry(), punto, tolerancia);

			// null: nada cerca del click; la misma geometría: edición rechazada (ya avisado)
			if (nueva == null) {
				continue;
			}
			encontrado = true;
			if (nueva != f.getGeometry()) {
				f.setGeometry(nueva);
				actualizaDatos(f);
				modificados.add(f);
			}
		}

		if (!encontrado) {
			JOptionPane.showMessageDialog(getPanel(), getMensajeNoEncontrado(),
					"Error de selección de nodo", JOptionPane.ERROR_MESSAGE);
			return;
		}

		if (modificados.size() > 0) {
			layer.getLayerManager().fireFeaturesChanged(modificados, FeatureEventType.GEOMETRY_MODIFIED, layer);
		}
	}

	/**
	 * Comprueba la capa y la selección; devuelve los features a editar o null tras avisar.
	 */
	protected Collection<Feature> compruebaSeleccion(Layer layer) {
		if (!layer.isEditable()) {
			JOptionPane.showMessageDialog(getPanel(), "La capa debe ser editable.", "Error",
					JOptionPane.ERROR_MESSAGE);
			return null;
		}

		Collection<Feature> seleccionados = getPanel().getSelectionManager().getFeaturesWithSelectedItems(layer);
		if (seleccionados.size() == 0) {
			JOptionPane.showMessageDialog(getPanel(),
					"Debe seleccionar al menos un subrecinto de la capa " + Config.recLayerName, "Error",
					JOptionPane.ERROR_MESSAGE);
			return null;
		}
		return seleccionados;
	}

	/**
	 * Inserta el punto del lado más cercano al click, si éste queda dentro de la tolerancia.
	 * @return la nueva geometría, la misma si el punto ya es vértice, o null si no hay lado cerca
	 */
	protected Geometry editaGeometria(Geometry geometria, Coordinate punto, double tolerancia) {
		LineSegment segmento = DivideUtil.closestSegment(geometria, punto);
		if (segmento == null || segmento.distance(punto) > tolerancia) {
			return null;
		}

		// El punto se calcula sobre el segmento normalizado, para que dos subrecintos que
		// comparten el lado reciban exactamente el mismo vértice
		LineSegment normalizado = new LineSegment(segmento.p0, segmento.p1);
		normalizado.normalize();
		Coordinate vertice = normalizado.closestPoint(punto);

		if (vertice.equals2D(segmento.p0) || vertice.equals2D(segmento.p1)) {
			getPanel().getContext().warnUser("Ya existe un vértice en ese punto");
			return geometria;
		}
		return new GeometryEditor().insertVertex(geometria, segmento.p0, segmento.p1, vertice);
	}

	/**
	 * Superficie, perímetro y punto de etiqueta del recinto, a partir de su nueva geometría.
	 */
	protected void actualizaDatos(Feature f) {
		FeatureUtil.updateGeomData(new RecWrapper(f));
	}

	protected String getLayerName() {
		return Config.recLayerName;
	}

	protected String getMensajeNoEncontrado() {
		return "No se ha encontrado ningún lado en la zona seleccionada";
	}

	public Icon getIcon() {
		return new ImageIcon(getClass().getResource("/es/obnenia/framework/ico/NuevoVertice.png"));
	}

	public String getName() {
		return "Insertar vértice";
	}
}
