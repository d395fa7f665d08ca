package es.obnenia.framework.operation;

import com.vividsolutions.jts.geom.Geometry;

import java.util.Iterator;
import java.util.List;

public class UnionOperation extends OperationAbstract {

    public UnionOperation() {
        super();
    }

    /**
     * Merges every geometry in the list into one, growing the union one adjacent piece at a time.
     * The list is consumed. An empty list throws, and null means some remaining piece never
     * touches the union built so far.
     */
    public Geometry procesa(List<Geometry> listGeom) {

        Geometry geomFinal = null;
        Geometry geomAux = listGeom.get(0);
        // The seed is taken out so it is not joined with itself.
        listGeom.remove(geomAux);
        if (listGeom.isEmpty()) {
            return geomAux;
        }

        geomFinal = unirGeom(listGeom, geomAux);
        if (geomFinal == null) {
            return null;
        }

        // Each pass rescans the whole remaining list, so input order changes only which neighbour
        // is joined first, not whether all are reached.
        while (listGeom.size() > 0) {
            geomFinal = this.unirGeom(listGeom, geomFinal);
            if (geomFinal == null) {
                return null;
            }
        }

        return geomFinal;
    }

    /**
     * Joins geomIn with the first geometry of the list that intersects or
     * touches it, removing that geometry from the list.
     *
     * @return the union, or null if no geometry of the list is adjacent
     */
    public Geometry unirGeom(List<Geometry> listGeom, Geometry geomIn) {

        Geometry geomUnion = null;

        Iterator<Geometry> iter = listGeom.iterator();
        while (iter.hasNext()) {

            Geometry geomAux = iter.next();

            if (geomIn.intersects(geomAux) || geomIn.touches(geomAux)) {

                geomUnion = geomIn.union(geomAux);
                // Removing through the list is allowed here only because the iterator is never
                // used again after this.
                listGeom.remove(geomAux);
                return geomUnion;
            }

        }
        return null;
    }
}
