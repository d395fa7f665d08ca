/*
 * Runs calculateAgriculturalParcels over five square recintos and checks the count it returns and
 * the NUM_IMPRESO and NUM_PARC_AG values it writes back into the features.
 */
package es.obnenia.framework.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureSchema;

import es.obnenia.framework.Recintos;

import org.junit.jupiter.api.Test;

class ParcelCalculatorTest {

    @Test
    void touchingRecintosOfOneCropFormOneParcelNumberedPerImpreso() {
        FeatureSchema schema = Recintos.schema();
        Feature a = Recintos.rec(schema, Recintos.square(0, 0), 1, 1, "101", "100");
        Feature b = Recintos.rec(schema, Recintos.square(1, 0), 1, 2, "101", "100");
        Feature otherVariety = Recintos.rec(schema, Recintos.square(2, 0), 1, 3, "101", "200");
        Feature apart = Recintos.rec(schema, Recintos.square(5, 5), 2, 1, "101", "100");
        Feature otherImpreso = Recintos.rec(schema, Recintos.square(0, 1), 3, 1, "020", "...");

        int parcels = new ParcelCalculator().calculateAgriculturalParcels(
                Recintos.dataset(a, b, otherVariety, apart, otherImpreso));

        // Four parcels result. a and b lie side by side with equal codes and form one;
        // otherVariety differs from b only in its last code, apart lies away from the rest, and
        // otherImpreso has crop 020.
        assertEquals(4, parcels);
        assertEquals(a.getAttribute("NUM_PARC_AG"), b.getAttribute("NUM_PARC_AG"));
        assertEquals(2, a.getAttribute("NUM_IMPRESO"));
        assertEquals(1, a.getAttribute("NUM_PARC_AG"));
        // Within impreso 2 the parcel numbers run 1, 2, 3 in dataset order, while impreso 1 starts
        // again at 1.
        assertEquals(2, otherVariety.getAttribute("NUM_PARC_AG"));
        assertEquals(3, apart.getAttribute("NUM_PARC_AG"));
        assertEquals(1, otherImpreso.getAttribute("NUM_IMPRESO"));
        assertEquals(1, otherImpreso.getAttribute("NUM_PARC_AG"));
    }
}
