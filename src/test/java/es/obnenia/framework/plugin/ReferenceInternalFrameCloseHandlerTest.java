/*
 * Tests the question shown when a holding's task window is closed. editedHolding loads a holding
 * and adds a vertex with the selection and new-vertex tools, which marks it as edited. The close
 * action is queued with invokeLater because its modal dialog would otherwise block; the test
 * thread then answers that dialog. open tells whether the frame is still on the desktop. Cancelar
 * keeps the window, Cerrar closes it without writing, and Guardar saves before closing. A holding
 * that has only been loaded closes without any question.
 */
package es.obnenia.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import es.obnenia.framework.Gestures;
import es.obnenia.framework.Holdings;
import es.obnenia.framework.Mouse;
import es.obnenia.framework.Workbench;
import es.obnenia.framework.operation.SelectionTool;
import es.obnenia.framework.tools.NewVertexTool;

import java.io.File;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Closing the task window of a holding asks Guardar / Cerrar / Cancelar once it has been edited. */
class ReferenceInternalFrameCloseHandlerTest {

    private Workbench wb;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    /** Loads the holding and adds a vertex to recinto 1/1, as the user edits it. */
    private TaskFrame editedHolding(String nif) throws Exception {
        // Removes files saved by an earlier run, which would be loaded in place of the written
        // holding and would make the file checks below pass or fail for the wrong reason.
        SaveFilePlugInTest.forget(nif);
        wb = Gestures.startWithHolding(nif);
        Mouse mouse = new Mouse(wb);
        mouse.choose(SelectionTool.class);
        // Clicking at (50, 50) selects recinto 1/1, then the new-vertex tool adds a point at (0,
        // 50) on its edge. A closed four-corner ring has 5 coordinates, so one new vertex makes 6.
        mouse.click(50, 50);
        mouse.choose(NewVertexTool.class);
        mouse.click(0, 50);
        Workbench.await("the new vertex", () -> Gestures.features(wb).get(0).getGeometry().getNumPoints() == 6);
        return wb.taskFrame();
    }

    private boolean open(TaskFrame frame) {
        // True while the frame is still among the desktop's internal frames, that is, while it has
        // not been closed.
        return Arrays.asList(wb.frame().getInternalFrames()).contains(frame);
    }

    @Test
    void anEditedHoldingIsKeptOnCancelAndClosedUnsavedOnCerrar() throws Exception {
        TaskFrame frame = editedHolding("74444444D");

        // invokeLater keeps the test thread free while the modal "Cerrar ventana" dialog holds the
        // close action, so answer can press its button.
        SwingUtilities.invokeLater(frame::doDefaultCloseAction);
        Workbench.answer("Cerrar ventana", "Cancelar");
        // Lets the close action finish before the frame is checked, so a window closed by mistake
        // would already be gone.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(open(frame));

        SwingUtilities.invokeLater(frame::doDefaultCloseAction);
        Workbench.answer("Cerrar ventana", "Cerrar");
        Workbench.await("the window closed", () -> !open(frame));
        // Cerrar discards the edit: no file for this NIF is written to the Modificados folder.
        assertFalse(new File(Holdings.MODIFICADOS + "74444444D.SHP").exists());
    }

    @Test
    void anEditedHoldingIsSavedOnGuardarThenClosed() throws Exception {
        TaskFrame frame = editedHolding("75555555E");

        SwingUtilities.invokeLater(frame::doDefaultCloseAction);
        Workbench.answer("Cerrar ventana", "Guardar");
        // Guardar runs the same validation dialog as the save menu item; once it is saved and
        // "Guardado OK" is closed, the window closes.
        SaveFilePlugInTest.save(Workbench.dialog("Validación de la explotación"), "Guardar");
        Workbench.message("Guardado OK");

        Workbench.await("the window closed", () -> !open(frame));
        Feature saved = (Feature) SaveFilePlugInTest.read(Holdings.MODIFICADOS + "75555555E.SHP").getFeatures().get(0);
        // The saved recinto keeps the added vertex: 6 points.
        assertEquals(6, saved.getGeometry().getNumPoints());
    }

    @Test
    void aHoldingJustLoadedClosesWithoutAsking() throws Exception {
        wb = Gestures.startWithHolding("76666666F");
        TaskFrame frame = wb.taskFrame();

        SwingUtilities.invokeLater(frame::doDefaultCloseAction);

        Workbench.await("the window closed", () -> !open(frame));
    }
}
