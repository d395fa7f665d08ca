package es.obnenia.framework.tools;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Herramienta de un click que elimina el vértice más próximo al click de los subrecintos
 * seleccionados. Comparte con NewVertexTool las comprobaciones y el recálculo de superficie y
 * perímetro; sólo cambia la edición de la geometría.
 */
public class RemoveVertexTool extends NewVertexTool {

	public RemoveVertexTool(EnableCheckFactory checkFactory) {
		super(checkFactory);
	}

	/**
	 * Quita del polígono el primer vértice que cae en el cuadrado de tolerancia del click.
	 * @return el nuevo polígono, el mismo si se rechaza la eliminación, o null si no hay vértice
	 */
	protected Geometry editaGeometria(Geometry geometria, Coordinate punto, double tolerancia) {
		Polygon poligono = (Polygon) geometria;
		GeometryFactory factory = poligono.getFactory();
		Envelope buffer = new Envelope(punto.x - tolerancia, punto.x + tolerancia,
				punto.y - tolerancia, punto.y + tolerancia);

		LinearRing[] anillos = new LinearRing[poligono.getNumInteriorRing() + 1];
		boolean eliminado = false;

		for (int i = 0; i < anillos.length; i++) {
			LineString anillo = (i == 0) ? poligono.getExteriorRing() : poligono.getInteriorRingN(i - 1);
			Coordinate[] coords = anillo.getCoordinates();
			List<Coordinate> nuevas = new ArrayList<Coordinate>();

			// El último punto repite el primero: se recorre sin él y se vuelve a cerrar el anillo
			for (int j = 0; j < coords.length - 1; j++) {
				if (!eliminado && buffer.contains(coords[j])) {
					eliminado = true;
					if (coords.length <= 4) {
						getPanel().getContext().warnUser(
								"No es posible eliminar el vértice: el polígono quedaría con menos de 4 puntos");
						return geometria;
					}
					continue;
				}
				nuevas.add(coords[j]);
			}
			nuevas.add(new Coordinate(nuevas.get(0)));
			anillos[i] = factory.createLinearRing(nuevas.toArray(new Coordinate[nuevas.size()]));
		}

		if (!eliminado) {
			return null;
		}

		Polygon nuevo = factory.createPolygon(anillos[0], Arrays.copyOfRange(anillos, 1, anillos.length));
		if (!nuevo.isValid()) {
			getPanel().getContext().warnUser("No es posible eliminar el vértice: la geometría resultante no es válida");
			return geometria;
		}
		return nuevo;
	}

	protected String getMensajeNoEncontrado() {
		return "No se ha encontrado ningún nodo en la zona seleccionada";
	}

	public Icon getIcon() {
		return new ImageIcon(getClass().getResource("/es/obnenia/framework/ico/EliminarVertice.png"));
	}

	public String getName() {
		return "Eliminar vértice";
	}
}
