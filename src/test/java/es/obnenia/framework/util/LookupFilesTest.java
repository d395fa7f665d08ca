/*
 * Loads the crop and forestation lookup data through CropUtil and ForestUtil and checks known
 * entries in it. These are crop 101 with its impreso and five varieties, the single variety of
 * crop 020, an unknown crop code, and the forestation species, acts, parts, types and a decree.
 */
package es.obnenia.framework.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.obnenia.framework.plugin.model.Crop;
import es.obnenia.framework.plugin.model.Variety;

import org.junit.jupiter.api.Test;

/** The shipped lookup files, as the application reads them. */
class LookupFilesTest {

    @Test
    void cropsCarryTheirImpresoAndVarieties() throws Exception {
        Crop[] crops = CropUtil.getCrops();
        // The variety lookups below run only after the crops from getCrops have been passed to
        // fillCropVars.
        CropUtil.fillCropVars(crops);
        Crop olivar = CropUtil.getCrop("101");
        assertEquals(2, olivar.getNumImpreso());
        assertEquals(5, CropUtil.getCropVars("101").length);
        // An unknown code gives null, not an exception.
        assertNull(CropUtil.getCrop("999"));

        Variety unica = CropUtil.getCropVars("020")[0];
        assertEquals("000", unica.getVarID());
        assertEquals("UNICA", unica.getDescription());
        assertTrue(CropUtil.getCropVars("101")[0].isCompatibleWithHelp("S"));
    }

    @Test
    void forestationFilesGiveSpeciesActsAndTypes() throws Exception {
        assertTrue(ForestUtil.getForestSpecies().length > 0);
        assertEquals("01", ForestUtil.getForestTypes().get("000"));
        assertTrue(ForestUtil.getForestActs().length > 0);
        assertTrue(ForestUtil.getForestParts().length > 0);
        assertEquals("F02", ForestUtil.getDecree("0512345"));
    }
}
