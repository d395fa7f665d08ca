/*
 * Runs "Editar parcela agrícola". An edit made through one selected recinto is written to every
 * recinto of its parcel. The first test ticks "Cultivo bajo plástico" with EditRecPlugInTest.check
 * and waits for the other recinto to change. The second test writes a holding whose two recintos
 * have different crop and variety codes. It checks both refusals: a status warning when nothing is
 * selected, and a message when the selection is not one parcel.
 */
package es.obnenia.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureSchema;

import es.obnenia.framework.Gestures;
import es.obnenia.framework.Holdings;
import es.obnenia.framework.Recintos;
import es.obnenia.framework.Workbench;

import java.util.List;

import javax.swing.JDialog;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** "Editar parcela agrícola": the data given in EditParcDataDialog goes to every recinto of the parcel. */
class EditAgriculturalParcelPlugInTest {

    private Workbench wb;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    @Test
    void oneSelectedRecintoEditsItsWholeParcel() throws Exception {
        wb = Gestures.startWithHolding("91600000A");
        List<Feature> recs = Gestures.features(wb);
        Gestures.select(wb, recs.get(0));

        wb.menu("Recintos", "Editar parcela agrícola");
        JDialog dialog = Workbench.dialog("Edición de parcela agrícola");
        // Uses the shared helper, which clicks the box only if it is not already ticked.
        EditRecPlugInTest.check(dialog, "Cultivo bajo plástico");
        Workbench.press(dialog, "Aceptar");

        // The test polls on the recinto that was not selected, so the edit is proved to reach the
        // whole parcel.
        Workbench.await("the edit", () -> "TRUE".equals(recs.get(1).getAttribute("PLASTICO")));
        assertEquals("TRUE", recs.get(0).getAttribute("PLASTICO"));
    }

    @Test
    void noRecintoOrRecintosOfDifferentParcelsAreRefused() throws Exception {
        FeatureSchema schema = Recintos.schema();
        // The two recintos have different crop and variety codes, so selecting both does not form
        // one parcel for the plugin.
        Holdings.write("91600000B", Recintos.dataset(Recintos.rec(schema, Recintos.square(0, 0), 1, 1, "101", "100"),
                Recintos.rec(schema, Recintos.square(1, 0), 1, 2, "112", "000")),
                Holdings.olives("POINT(50 50)", "N"), Holdings.parts("POLYGON((10 10,10 30,30 30,30 10,10 10))"));
        wb = Workbench.start();
        wb.load("91600000B");
        List<Feature> recs = Gestures.features(wb);
        // Nothing is selected yet, so the first menu call gets the status-bar warning.
        wb.menu("Recintos", "Editar parcela agrícola");
        Workbench.await("the warning", () -> wb.status()
                .equals("Debe seleccionar al menos un recinto a editar"));
        Gestures.select(wb, recs.get(0), recs.get(1));

        wb.menu("Recintos", "Editar parcela agrícola");

        // Only the start of the message is checked.
        assertTrue(Workbench.message("Opción no permitida").startsWith("Los recintos seleccionados no conforman"));
        // PLASTICO is still empty, so the refusal wrote nothing.
        assertEquals("", recs.get(0).getAttribute("PLASTICO"));
    }
}
