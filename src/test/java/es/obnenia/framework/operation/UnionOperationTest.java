package es.obnenia.framework.operation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.vividsolutions.jts.geom.Geometry;

import es.obnenia.framework.Recintos;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The union UnionGeometryPlugIn makes of the selected pieces. */
class UnionOperationTest {

    private static List<Geometry> squares(int... xs) {
        List<Geometry> pieces = new ArrayList<Geometry>();
        for (int x : xs) {
            pieces.add(Recintos.geometry(Recintos.square(x, 0)));
        }
        return pieces;
    }

    @Test
    void piecesJoinWhateverTheirOrderButNotAcrossAGap() {
        // the third square touches the first only through the second, which comes last
        assertEquals(30000, new UnionOperation().procesa(squares(0, 2, 1)).getArea(), 1e-9);
        assertNull(new UnionOperation().procesa(squares(0, 1, 3)));
    }
}
