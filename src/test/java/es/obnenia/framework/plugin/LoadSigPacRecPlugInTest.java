/*
 * Covers importing one SigPac recinto by its reference. importRec rewrites the SigPac recinto
 * files, opens the holding only on its first call in a test, runs the menu item and types the
 * reference into the dialog. The first test checks that recinto 3 is appended with its attributes
 * and the holding's NIF, and that the view is centred on it. The second test chains three refused
 * imports on one workbench: a recinto already in the holding, one absent from the file, and a
 * municipality file that does not exist. The holding must still have its two recintos afterwards.
 */
package es.obnenia.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vividsolutions.jump.feature.Feature;

import es.obnenia.framework.Gestures;
import es.obnenia.framework.SigPac;
import es.obnenia.framework.Workbench;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** "Importar recinto SigPac": one recinto of the municipality's SigPac file joins the holding. */
class LoadSigPacRecPlugInTest {

    private Workbench wb;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    /** The holding has SigPac recintos 1/1 and 1/2 of the three in 14/001. */
    private void importRec(String nif, String... reference) throws Exception {
        SigPac.writeRecintos();
        // Later calls reuse the open workbench, so their nif argument is ignored and may be null.
        if (wb == null) {
            wb = Gestures.startWithHolding(nif);
        }
        wb.menu("Importar", "Importar recinto SigPac");
        Workbench.answer("Introduzca los datos", "Aceptar", reference);
    }

    @Test
    void theRecintoOfTheReferenceIsAddedAndShown() throws Exception {
        importRec("81818181M", "14", "1", "1", "1", "3");

        // The new recinto is appended after the holding's two, at index 2.
        Workbench.await("the recinto", () -> Gestures.features(wb).size() == 3);
        Feature added = Gestures.features(wb).get(2);
        assertEquals(3, added.getAttribute("RECINTO"));
        assertEquals("OV", added.getAttribute("USO"));
        assertEquals("000", added.getAttribute("CULTIVO"));
        assertEquals("81818181M", added.getAttribute("CIF_NIF"));
        assertEquals(400.0, added.getAttribute("PERIMETRO"));
        assertEquals(250.0, added.getAttribute("XETQ"));
        // The view counts as centred on the recinto when the envelope's centre x is within 1e-6 of
        // 250, the same value as XETQ.
        Workbench.await("the view on it", () -> Math.abs(Gestures.panel(wb).getViewport()
                .getEnvelopeInModelCoordinates().centre().x - 250) < 1e-6);
    }

    @Test
    void aRecintoOfTheHoldingOrMissingFromTheFileIsNotImported() throws Exception {
        importRec("82222222M", "14", "1", "1", "1", "2");
        assertEquals("El recinto especificado ya se encuentra en la explotación",
                Workbench.message("No se puede realizar la importación"));

        importRec(null, "14", "1", "1", "1", "9");
        assertTrue(Workbench.message("No se puede encontrar el recinto").startsWith("No se encuentra el recinto"));

        // A second field of 2 makes the reader look for a municipality file whose path contains
        // 14/14_002/14_002.shp, which the message must name.
        importRec(null, "14", "2", "1", "1", "1");
        assertTrue(Workbench.message("No se puede encontrar el fichero").contains("14/14_002/14_002.shp"));
        assertEquals(2, Gestures.features(wb).size());
    }
}
