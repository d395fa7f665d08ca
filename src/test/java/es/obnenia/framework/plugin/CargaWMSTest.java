/*
 * loadWms chooses the menu item and waits until the active task has a category "ORTO SIGPAC 0405"
 * holding at least one layerable. With a holding loaded, that layerable must be a WMSLayer named
 * orto_sigpac_0405 and the task title must still carry the NIF; with no task, the task window that
 * appears must take the category name as its title.
 */
package es.obnenia.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.WMSLayer;

import es.obnenia.framework.Gestures;
import es.obnenia.framework.Workbench;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** "Cargar ortofoto SIGPAC (WMS)": the SIGPAC orthophoto WMS layer in a category of its own. */
class CargaWMSTest {

    private Workbench wb;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    private Category loadWms() throws Exception {
        wb.menu("Importar", "Cargar ortofoto SIGPAC (WMS)");
        // The taskFrame null check comes first, since with no task the window exists only once the
        // plug-in opens one; && stops before dereferencing null.
        Workbench.await("the WMS category", () -> wb.taskFrame() != null
                && wb.taskFrame().getLayerManager().getCategory("ORTO SIGPAC 0405") != null
                && !wb.taskFrame().getLayerManager().getCategory("ORTO SIGPAC 0405").getLayerables().isEmpty());
        return wb.taskFrame().getLayerManager().getCategory("ORTO SIGPAC 0405");
    }

    @Test
    void theWmsLayerJoinsTheHoldingsTask() throws Exception {
        wb = Gestures.startWithHolding("86868686D");

        Category category = loadWms();

        assertTrue(category.getLayerables().get(0) instanceof WMSLayer);
        assertEquals("orto_sigpac_0405", category.getLayerables().get(0).getName());
        // The NIF in the title shows the layer joined the holding's task instead of a new window.
        assertTrue(wb.taskFrame().getTitle().contains("86868686D"));
    }

    @Test
    void withNoTaskATaskWindowIsOpenedForIt() throws Exception {
        wb = Workbench.start();

        loadWms();

        assertEquals("ORTO SIGPAC 0405", wb.taskFrame().getTitle());
    }
}
