/*
 * Builds small recinto sets with the Recintos helpers and checks what the ValidationUtil queries
 * return. The checks cover crop codes that clash with REGADIO, features not marked FINALIZADO,
 * parcels whose declared surface differs from the subrogated one, and CIF/NIF strings. Each result
 * is compared with the exact offending features, in input order.
 */
package es.obnenia.framework.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;

import es.obnenia.framework.Recintos;
import es.obnenia.framework.config.Config;

import org.junit.jupiter.api.Test;

/** The save-time checks SaveFilePlugIn lists. */
class ValidationUtilTest {

    /**
     * By default JUnit 5 creates a new instance for each test method, so every test builds its own
     * schema.
     */
    private final FeatureSchema schema = Recintos.schema();

    private Layer layer(Feature... recs) {
        return new LayerManager().addLayer(Config.expCategoryName, Config.recLayerName, Recintos.dataset(recs));
    }

    /**
     * Only the recinto number, the crop code and REGADIO vary between the features built here; the
     * other Recintos arguments stay fixed at 1 and "000".
     */
    private Feature rec(int rec, String cultivo, String regadio) {
        Feature f = Recintos.rec(schema, Recintos.square(rec, 0), 1, rec, cultivo, "000");
        f.setAttribute("REGADIO", regadio);
        return f;
    }

    @Test
    void fallowOnIrrigatedLandAndRiceOnDryLandAreErrors() {
        Feature fallowIrrigated = rec(1, "020", "R");
        Feature fallowDry = rec(2, "020", "S");
        Feature riceDry = rec(3, "080", "S");
        Feature riceIrrigated = rec(4, "080", "R");
        Layer recintos = layer(fallowIrrigated, fallowDry, riceDry, riceIrrigated);

        // Of the four crop and REGADIO pairs, barbechoQuery returns only 020 with R, and
        // arrozQuery returns only 080 with S.
        assertEquals(java.util.List.of(fallowIrrigated), ValidationUtil.barbechoQuery(recintos).getFeatures());
        assertEquals(java.util.List.of(riceDry), ValidationUtil.arrozQuery(recintos).getFeatures());
    }

    @Test
    void unfinalizedRecintosAreThoseNotMarkedTrue() {
        Feature finalized = rec(1, "101", "S");
        finalized.setAttribute("FINALIZADO", "TRUE");
        Feature open = rec(2, "101", "S");
        Feature openNull = rec(3, "101", "S");
        openNull.setAttribute("FINALIZADO", null);

        // Asking for false returns each feature not set to "TRUE": both the one left untouched
        // here and the one set to null.
        FeatureCollection unfinalized = ValidationUtil.booleanLayerQuery(layer(finalized, open, openNull), "FINALIZADO", false);

        assertEquals(java.util.List.of(open, openNull), unfinalized.getFeatures());
    }

    @Test
    void subrogatedSurfaceIsComparedWithTheWholeParcel() {
        Feature first = rec(1, "101", "S");
        Feature second = rec(2, "101", "S");
        Feature otherParcel = rec(3, "101", "S");
        for (Feature f : new Feature[] {first, second, otherParcel}) {
            f.setAttribute("NUM_IMPRESO", 2);
        }
        first.setAttribute("NUM_PARC_AG", 1);
        second.setAttribute("NUM_PARC_AG", 1);
        otherParcel.setAttribute("NUM_PARC_AG", 2);
        // Parcel 1 declares 10 + 5 = 15, which matches the 15 held on second alone, so it passes.
        // Parcel 2 declares 3 against 4 and is the only error.
        first.setAttribute("SUP_DEC", 10);
        second.setAttribute("SUP_DEC", 5);
        otherParcel.setAttribute("SUP_DEC", 3);
        second.setAttribute("SUP_AG_SUB", 15);
        otherParcel.setAttribute("SUP_AG_SUB", 4);

        FeatureCollection errors = ValidationUtil.SupVSSupSubrrogadaQuery(Recintos.dataset(first, second, otherParcel),
                "SUP_DEC", "SUP_AG_SUB");

        assertEquals(java.util.List.of(otherParcel), errors.getFeatures());
    }

    @Test
    void aParcelWhoseFirstSurfaceIsZeroIsNotSummedWithTheNextParcel() {
        Feature empty = rec(1, "101", "S");
        Feature next = rec(2, "101", "S");
        empty.setAttribute("NUM_PARC_AG", 1);
        next.setAttribute("NUM_PARC_AG", 2);
        empty.setAttribute("SUP_AG_SUB", 3);
        next.setAttribute("SUP_DEC", 5);

        // Parcel 1 has a subrogated 3 and no declared surface, while parcel 2 declares 5 and has
        // no subrogated value. Only parcel 1 is reported, so its 3 is not carried over and
        // compared with parcel 2's 5.
        FeatureCollection errors = ValidationUtil.SupVSSupSubrrogadaQuery(Recintos.dataset(empty, next),
                "SUP_DEC", "SUP_AG_SUB");

        assertEquals(java.util.List.of(empty), errors.getFeatures());
    }

    @Test
    void cifAndNifAreRecognisedByTheirControlCharacter() {
        // By the standard checks, 12345678 mod 23 is 14, which is the letter Z. For B1234567 the
        // doubled odd-position digits sum to 2+6+1+5=14 and the even ones to 12, giving 26 and a
        // control of 10-6=4. Changing the control character makes the string fail.
        assertTrue(ValidationUtil.esCifNif("12345678Z"));
        assertTrue(ValidationUtil.esCifNif("B12345674"));
        assertFalse(ValidationUtil.esCifNif("B12345675"));
        assertFalse(ValidationUtil.esCifNif("12345678A"));
        assertFalse(ValidationUtil.esCifNif("1234-5678"));
    }
}
