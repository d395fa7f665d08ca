package es.obnenia.framework.operation;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateFilter;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.workbench.model.FeatureEventType;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerEventType;
import com.vividsolutions.jump.workbench.plugin.EnableCheck;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.ui.cursortool.editing.MoveVertexTool;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.plugin.model.RecWrapper;
import es.obnenia.framework.tools.MoveNodePlugIn;
import es.obnenia.framework.util.FeatureUtil;
import es.obnenia.framework.util.MathUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * Vertex move tool that rejects and reverts any move that changes the outer boundary of a recinto.
 * State is kept on moveNodePlugIn when one is given, otherwise on this tool.
 */
public class MoveVertexCapaElegibilidad extends MoveVertexTool {

	private EnableCheckFactory checkFactory;
	private MoveNodePlugIn moveNodePlugIn = null;
	private Layer layer;
	private List<Feature> featuresOriginales;
	private Geometry geometriaOriginal;
	private Geometry geometriaModificada;

	public MoveVertexCapaElegibilidad(EnableCheckFactory checkFactory, MoveNodePlugIn plugIn, Layer layer) {
		super(checkFactory);
		this.moveNodePlugIn = plugIn;
		this.checkFactory = checkFactory;
		this.setLayer(layer);
		this.setColor(new Color(194, 179, 205));
		this.setStrokeWidth(5);
		this.allowSnapping();
	}

	public MoveVertexCapaElegibilidad(EnableCheckFactory checkFactory) {
		super(checkFactory);

		this.checkFactory = checkFactory;

		this.setColor(new Color(194, 179, 205));
		this.setStrokeWidth(5);
		this.allowSnapping();
	}

	public Cursor getCursor() {
		return createCursor(IconLoader.icon("MoveVertexCursor3.gif").getImage());
	}

	public Icon getIcon() {
		return IconLoader.icon("MoveVertex.gif");
	}

	protected void gestureFinished() throws Exception {
		// se desplazan los vertices seleccionados
		moveVertices(getModelSource(), getModelDestination());

		List<Feature> listaFeaturesMod = new ArrayList<Feature>();
		Iterator<Feature> itFeature = getPanel().getSelectionManager().getFeaturesWithSelectedItems(getLayer())
				.iterator();

		while (itFeature.hasNext()) {
			RecWrapper f = new RecWrapper(itFeature.next());

			// calculamos de nuevo el area y el perimetro cuando se realiza un subrecintado
			Polygon geom = (Polygon) f.getFeature().getGeometry();
			// Perimeter and area are recomputed from the moved geometry and rounded to 2 decimals.
			f.setPerimetro(MathUtil.redondear(geom.getExteriorRing().getLength(), 2));
			f.setArea(MathUtil.redondear(geom.getArea(), 2));

			listaFeaturesMod.add(f.getFeature());
		}

		System.out.println("Numero de features modificados: " + listaFeaturesMod.size());

		// una vez se obtiene la lista con los features que se han movido añadimos las geometrias a una geometria unificada y
		// averiguamos si las geometrias originales son las mismas que las modificadas
		// si alguna varia es porque se ha movido un nodo del contorno del recinto
		Geometry geomModificada = null;
		Iterator<Feature> i = listaFeaturesMod.iterator();

		while (i.hasNext()) {
			if (geomModificada == null) {
				geomModificada = i.next().getGeometry();
			} else {
				geomModificada = geomModificada.union(i.next().getGeometry());
			}
		}

		Geometry geomOriginal = null;

		if (moveNodePlugIn != null) {
			moveNodePlugIn.setGeometriaModificada(geomModificada);
			// y la geometria total tras la union de todos los features (contorno del
			// recinto)
			geomOriginal = moveNodePlugIn.getGeometriaOriginal();
		} else {
			this.setGeometriaModificada(geomModificada);
			geomOriginal = this.getGeometriaOriginal();
		}

		if (geomModificada != null) {
			// Mutual covers means the union is topologically unchanged, so only inner vertices
			// moved. Any difference means the outer outline changed, and the originals are
			// restored.
			if (geomOriginal.covers(geomModificada) && geomModificada.covers(geomOriginal)) {
				System.out.println("No se ha movido un vertice del contorno");
			} else {
				System.out.println("Se ha movido un vertice del contorno");
				// se lanza un mensaje indicando que no es posible mover la geometria y se deja
				// como estaba
				JOptionPane.showMessageDialog(getPanel(), "No es posible desplazar un nodo del contorno del recinto",
						"Error al desplazar nodo", JOptionPane.ERROR_MESSAGE);

				// se cargan de nuevo los elementos originales
				Iterator<Feature> itFeat = getPanel().getSelectionManager().getFeaturesWithSelectedItems(getLayer())
						.iterator();
				while (itFeat.hasNext()) {
					System.out.println("Eliminamos los features modificados");
					Feature f = itFeat.next();

					// The moved features are removed from the underlying collection before the
					// clones saved in nearSelectionHandle are added back.
					getLayer().getFeatureCollectionWrapper().getUltimateWrappee().remove(f);
				}

				FeatureCollection featureCollection = getLayer().getFeatureCollectionWrapper();

				if (moveNodePlugIn != null) {
					// añadimos los features originales con la informacion de sus atributos
					featureCollection.addAll(moveNodePlugIn.getFeaturesOriginales());

					// se refresca el cambio en el formulario de la capa modificando el cambio de
					// posición del recinto
					getLayer().getLayerManager().fireLayerChanged(getLayer(), LayerEventType.VISIBILITY_CHANGED);

					// indicamos que los feature vuelven a estar modificados
					getLayer().getLayerManager().fireFeaturesChanged(moveNodePlugIn.getFeaturesOriginales(),
							FeatureEventType.ATTRIBUTES_MODIFIED, getLayer());

					// mostramos por pantalla los feature en sus posiciones originales y con los
					// atributos originales de nuevo
					this.getPanel().getSelectionManager().getFeatureSelection()
							.selectItems(getLayer(), moveNodePlugIn.getFeaturesOriginales());
				} else {
					// añadimos los features originales con la informacion de sus atributos
					featureCollection.addAll(getFeaturesOriginales());

					// se refresca el cambio en el formulario de la capa modificando el cambio de
					// posición del recinto
					getLayer().getLayerManager().fireLayerChanged(getLayer(), LayerEventType.VISIBILITY_CHANGED);

					// indicamos que los feature vuelven a estar modificados
					getLayer().getLayerManager().fireFeaturesChanged(getFeaturesOriginales(),
							FeatureEventType.ATTRIBUTES_MODIFIED, getLayer());

					// mostramos por pantalla los feature en sus posiciones originales y con los
					// atributos originales de nuevo
					this.getPanel().getSelectionManager().getFeatureSelection().selectItems(getLayer(),
							getFeaturesOriginales());
				}
			}
		}

		// obtenemos la capa con la informacion de catastro
		Layer expLayer = getPanel().getLayerManager().getLayer(Config.recLayerName);
		FeatureUtil.calculoAreaPerimetro(expLayer);  // recalculamos el area y el perimetro de la capa
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		try {

			// Without a plug-in the layer is looked up by Config.recLayerName on every press.
			if (moveNodePlugIn == null) {
				this.setLayer();
			}
			
			if (!getLayer().isEditable()) {
				JOptionPane.showMessageDialog(getPanel(), "La capa debe ser editable.", "Error",
							JOptionPane.ERROR_MESSAGE);
				return;
			}

			if (getPanel().getSelectionManager().getFeaturesWithSelectedItems(getLayer()).size() == 0) {

				JOptionPane.showMessageDialog(getPanel(),
						"Debe seleccionar al menos un subrecinto de la capa " + Config.recLayerName, "Error",
						JOptionPane.ERROR_MESSAGE);

				return;
			}

			if (!check(new EnableCheck() {
				public String check(JComponent component) {
					try {
						// Both branches return null, so the check fails only when an exception is
						// thrown, and its text is shown. When vertices are found, the original
						// geometry is rebuilt first.
						return nearSelectionHandle(e.getPoint()).size() == 0 ? null : completaGeometriaOriginal();

					} catch (Exception e1) {
						return e1.toString();
					}
				}
			})) {
				return;
			}

			super.mousePressed(e);
		} catch (Throwable t) {
			getPanel().getContext().handleThrowable(t);
		}
	}

	/**
	 * Método que compone la geometria original como union de los features originales
	 * 
	 * @return null, no se produce error
	 */
	private String completaGeometriaOriginal() {
		if (moveNodePlugIn != null) {
			moveNodePlugIn.setGeometriaOriginal(null);

			Iterator<Feature> i = moveNodePlugIn.getFeaturesOriginales().iterator();

			while (i.hasNext()) {
				Geometry g = i.next().getGeometry();
				moveNodePlugIn.addGeometry(g);
			}
		} else {
			this.setGeometriaOriginal(null);

			Iterator<Feature> i = getFeaturesOriginales().iterator();

			while (i.hasNext()) {
				Geometry g = i.next().getGeometry();
				this.addGeometry(g);
			}
		}

		return null;
	}

	private List<Feature> nearSelectionHandle(Point2D p) throws NoninvertibleTransformException {
		// Only features of this layer with a vertex inside the tolerance square are selected. The
		// previous selection is cleared first.
		final Envelope buffer = vertexBuffer(getPanel().getViewport().toModelCoordinate(p));
		final boolean[] result = { false };

		final List<Feature> listaFeatures = new ArrayList<Feature>();

		if (moveNodePlugIn != null) {
			// Originals are reset here to an empty snapshot, because setFeaturesOriginales copies
			// the list at call time. If the features belong to different recintos, that empty
			// snapshot is what remains.
			moveNodePlugIn.setFeaturesOriginales(listaFeatures);
		} else {
			this.setFeaturesOriginales(listaFeatures);
		}

		// deseleccionamos todos los features seleccionados en la capa catastro
		this.getPanel().getSelectionManager().getFeatureSelection().unselectItems();

		final MoveVertexCapaElegibilidad m = this;

		Iterator j = getLayer().getFeatureCollectionWrapper().iterator();
		while (j.hasNext()) {
			final RecWrapper feature = new RecWrapper((Feature) j.next());
			final Geometry item = feature.getFeature().getGeometry();
			item.apply(new CoordinateFilter() {
				public void filter(Coordinate coord) {
					if (buffer.contains(coord)) {
						System.out.println("Vertice encontrado");
						m.getPanel().getSelectionManager().getFeatureSelection().selectItems(getLayer(),
								feature.getFeature());

						if (!listaFeatures.contains(feature.getFeature())) {
							listaFeatures.add(feature.getFeature());
						}
					}
				}
			});
		}

		if (listaFeatures.size() < 1) {
			JOptionPane.showMessageDialog(getPanel(), "No se ha encontrado ningún nodo en la zona seleccionada",
					"Error de selección de nodo", JOptionPane.ERROR_MESSAGE);
			listaFeatures.clear();
			System.out.println("TAMAÑO DE LA LISTA: " + listaFeatures.size());
		} else {

			if (this.isAllSameRecinto(listaFeatures)) {

				System.out.println("Añadimos features a la lista de originales");
				if (moveNodePlugIn != null) {
					// Stored again after collection; the clones are taken now, before the move
					// alters the geometries.
					moveNodePlugIn.setFeaturesOriginales(listaFeatures);
				} else {
					this.setFeaturesOriginales(listaFeatures);
				}

			} else {
				JOptionPane.showMessageDialog(getPanel(),
						"No es posible desplazar un nodo perteneciente al contorno de un recinto",
						"Error de selección de nodo", JOptionPane.ERROR_MESSAGE);
				this.getPanel().getSelectionManager().getFeatureSelection().unselectItems();
			}
		}

		return listaFeatures;
	}

	/**
	 * Indica si los nodos seleccionados a mover pertenecen todos al mismo recinto
	 */
	private boolean isAllSameRecinto(List<Feature> subrecintos) {
		// Features match only if prov, mun, pol, parc and rec all agree. An empty list yields
		// false.
		if (subrecintos.size() != 0) {
			RecWrapper f = new RecWrapper(subrecintos.get(0));
			Iterator<Feature> i = subrecintos.iterator();

			while (i.hasNext()) {
				RecWrapper fComp = new RecWrapper(i.next());

				if (f.getProv() != fComp.getProv() || f.getMun() != fComp.getMun() || f.getPol() != fComp.getPol()
						|| f.getParc() != fComp.getParc() || f.getRec() != fComp.getRec()) {
					return false;
				}
			}

			return true;
		}

		return false;
	}

	private Envelope vertexBuffer(Coordinate c) throws NoninvertibleTransformException {
		// Converts 5 screen pixels to model units. At a scale of 2 pixels per unit the tolerance
		// is 2.5, giving a 5 by 5 square.
		double tolerance = 5 / getPanel().getViewport().getScale();
		return vertexBuffer(c, tolerance);
	}

	private Envelope vertexBuffer(Coordinate vertex, double tolerance) {
		return new Envelope(vertex.x - tolerance, vertex.x + tolerance, vertex.y - tolerance, vertex.y + tolerance);
	}

	public List<Feature> getFeaturesOriginales() {
		return featuresOriginales;
	}

	/**
	 * Clones each feature so that later edits to the live features do not change the saved
	 * originals.
	 */
	public void setFeaturesOriginales(List<Feature> featuresOriginales) {
		// creamos un array nuevo de features clonando su contenido para no sobrescribir
		this.featuresOriginales = new ArrayList<Feature>();

		Iterator<Feature> iter = featuresOriginales.iterator();
		while (iter.hasNext()) {
			Feature feat = (Feature) iter.next().clone();
			this.featuresOriginales.add(feat);
		}
	}

	public Geometry getGeometriaOriginal() {
		return geometriaOriginal;
	}

	public void setGeometriaOriginal(Geometry geometriaOriginal) {
		this.geometriaOriginal = geometriaOriginal;
	}

	public void addGeometry(Geometry geom) {
		// The first geometry is stored as is; each later one is merged by union.
		if (this.getGeometriaOriginal() == null) {
			this.setGeometriaOriginal(geom);
		} else {
			this.setGeometriaOriginal(this.getGeometriaOriginal().union(geom));
		}
	}

	public Geometry getGeometriaModificada() {
		return geometriaModificada;
	}

	public void setGeometriaModificada(Geometry geometriaModificada) {
		this.geometriaModificada = geometriaModificada;
	}

	public Layer getLayer() {
		return layer;
	}

	public void setLayer() {
		this.layer = this.getPanel().getLayerManager().getLayer(Config.recLayerName);
	}

	public void setLayer(Layer layer) {
		this.layer = layer;
	}

	public String getName() {
		return "Mover nodos";
	}
}
