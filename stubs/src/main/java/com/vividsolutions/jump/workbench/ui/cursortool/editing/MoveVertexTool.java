// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui.cursortool.editing;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateFilter;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.util.CoordinateArrays;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.ui.EditTransaction;
import com.vividsolutions.jump.workbench.ui.cursortool.DragTool;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import javax.swing.Icon;

/**
 * Moves a vertex of the selected features of editable layers: press within a few pixels of it,
 * drag, release. Every selected vertex within that distance of the press moves to the release point.
 */
public class MoveVertexTool extends DragTool {

    private static final double TOLERANCE_PIXELS = 5;

    private final EnableCheckFactory checkFactory;
    private final List<Coordinate> neighbours = new ArrayList<Coordinate>();

    public MoveVertexTool(EnableCheckFactory checkFactory) {
        // This stub turns on no snapping, so the vertex goes exactly to the release point, whereas
        // JUMP's MoveVertexTool allows snapping in its constructor and can pull the destination
        // onto a nearby vertex.
        this.checkFactory = checkFactory;
    }

    public Icon getIcon() {
        return IconLoader.icon("MoveVertex.gif");
    }

    public String getName() {
        return "Mover vértice";
    }

    public void mousePressed(MouseEvent e) {
        try {
            if (!check(checkFactory.createAtLeastNItemsMustBeSelectedCheck(1))
                    || !check(checkFactory.createSelectedItemsLayersMustBeEditableCheck())) {
                return;
            }
            findNeighbours(handle(toModelCoordinate(e.getPoint())));
            if (!check(component -> neighbours.isEmpty() ? "No hay ningún vértice seleccionado en esa posición" : null)) {
                return;
            }
            super.mousePressed(e);
        } catch (Throwable t) {
            getPanel().getContext().handleThrowable(t);
        }
    }

    protected void gestureFinished() throws Exception {
        reportNothingToUndoYet();
        moveVertices(getModelSource(), getModelDestination());
    }

    /** Moves the selected vertices near the source to the destination, through one edit per layer. */
    protected void moveVertices(Coordinate source, final Coordinate destination) throws Exception {
        final Envelope handle = handle(source);
        List<EditTransaction> transactions = new ArrayList<EditTransaction>();
        for (Iterator i = getPanel().getSelectionManager().getLayersWithSelectedItems().iterator(); i.hasNext();) {
            Layer layer = (Layer) i.next();
            if (!layer.isEditable()) {
                continue;
            }
            transactions.add(EditTransaction.createTransactionOnSelection(new EditTransaction.SelectionEditor() {
                public Geometry edit(Geometry geometryWithSelectedItems, Collection selectedItems) {
                    geometryWithSelectedItems.apply(new CoordinateFilter() {
                        public void filter(Coordinate coordinate) {
                            if (handle.contains(coordinate)) {
                                coordinate.x = destination.x;
                                coordinate.y = destination.y;
                            }
                        }
                    });
                    geometryWithSelectedItems.geometryChanged();
                    return geometryWithSelectedItems;
                }
            }, getPanel(), getPanel().getContext(), getName(), layer, isRollingBackInvalidEdits(), false));
        }
        EditTransaction.commit(transactions);
    }

    /** The segments from the moving vertices' neighbours to the mouse. */
    protected Shape getShape() throws Exception {
        if (getViewDestination() == null) {
            return null;
        }
        GeneralPath path = new GeneralPath();
        for (Coordinate neighbour : neighbours) {
            Point2D p = getPanel().getViewport().toViewPoint(neighbour);
            path.moveTo(p.getX(), p.getY());
            path.lineTo(getViewDestination().getX(), getViewDestination().getY());
        }
        return path;
    }

    private Envelope handle(Coordinate c) {
        double tolerance = TOLERANCE_PIXELS / getPanel().getViewport().getScale();
        return new Envelope(c.x - tolerance, c.x + tolerance, c.y - tolerance, c.y + tolerance);
    }

    /** Gathers the vertices next to the selected vertices inside the handle. */
    private void findNeighbours(Envelope handle) {
        neighbours.clear();
        for (Iterator l = getPanel().getSelectionManager().getLayersWithSelectedItems().iterator(); l.hasNext();) {
            Layer layer = (Layer) l.next();
            for (Iterator g = getPanel().getSelectionManager().getSelectedItems(layer).iterator(); g.hasNext();) {
                for (Iterator a = CoordinateArrays.toCoordinateArrays((Geometry) g.next(), false).iterator(); a.hasNext();) {
                    Coordinate[] c = (Coordinate[]) a.next();
                    boolean closed = c.length > 3 && c[0].equals2D(c[c.length - 1]);
                    for (int i = 0; i < c.length; i++) {
                        if (!handle.contains(c[i]) || closed && i == c.length - 1) {
                            continue;
                        }
                        if (i > 0 || closed) {
                            neighbours.add(c[i > 0 ? i - 1 : c.length - 2]);
                        }
                        if (i < c.length - 1) {
                            neighbours.add(c[i + 1]);
                        }
                        if (c.length == 1) {
                            neighbours.add(c[0]);
                        }
                    }
                }
            }
        }
    }
}
