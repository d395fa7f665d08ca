/*
 * search chooses "Buscar recinto" and types the reference parts into the editable fields of the
 * "Introduzca los datos" dialog in order, then accepts. One test expects the second feature of the
 * recintos layer to be the only selection and the view centred at x 150; the other expects a
 * "Recinto no encontrado" message and an empty selection.
 */
package es.obnenia.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vividsolutions.jump.workbench.ui.LayerViewPanel;

import es.obnenia.framework.Gestures;
import es.obnenia.framework.Workbench;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** "Buscar recinto": the recinto of the reference is selected and shown. */
class BuscarRecintoPlugInTest {

    private Workbench wb;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    private void search(String... reference) throws Exception {
        wb.menu("Recintos", "Buscar recinto");
        Workbench.answer("Introduzca los datos", "Aceptar", reference);
    }

    @Test
    void theRecintoIsSelectedAndZoomedTo() throws Exception {
        wb = Gestures.startWithHolding("84444444J");
        LayerViewPanel panel = Gestures.panel(wb);

        // The five parts follow the 14/1/1/parc/rec reference form.
        search("14", "1", "1", "1", "2");

        Workbench.await("the selection", () -> !panel.getSelectionManager().getFeaturesWithSelectedItems().isEmpty());
        // Copied into a List so equality checks the elements whatever collection the selection
        // manager returns.
        assertEquals(List.of(Gestures.features(wb).get(1)), List.copyOf(panel.getSelectionManager().getFeaturesWithSelectedItems()));
        // The zoom may finish after the selection, so the view centre's x is polled to within 1e-6
        // of 150.
        Workbench.await("the view on it", () -> Math.abs(panel.getViewport().getEnvelopeInModelCoordinates().centre().x - 150) < 1e-6);
    }

    @Test
    void aReferenceNotInTheHoldingIsReported() throws Exception {
        wb = Gestures.startWithHolding("88888888Y");

        search("14", "1", "1", "1", "3");

        // Workbench.message also closes the option pane, so the selection is checked once it has
        // gone.
        assertEquals("No se ha encontrado el recinto indicado", Workbench.message("Recinto no encontrado"));
        assertTrue(Gestures.panel(wb).getSelectionManager().getFeaturesWithSelectedItems().isEmpty());
    }
}
