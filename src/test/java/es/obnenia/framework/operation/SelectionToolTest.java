/*
 * Starts the workbench with a holding from Gestures, finds the main tool bar button whose cursor
 * tool is a SelectionTool, presses it and waits, selects the recintos layer, clicks the map at
 * model point (150, 80) and checks the area text in the status line.
 */
package es.obnenia.framework.operation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vividsolutions.jump.workbench.ui.WorkbenchToolBar;

import es.obnenia.framework.Gestures;
import es.obnenia.framework.Mouse;
import es.obnenia.framework.Workbench;

import java.util.Collections;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** "Seleccionar Recinto/Subrecinto", the main tool bar's selection button. */
class SelectionToolTest {

    private Workbench wb;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    @Test
    void selectingOneRecintoShowsItsAreaInTheStatusLine() throws Exception {
        wb = Gestures.startWithHolding("22222222J");
        // The button is found by its CURSOR_TOOL client property, not its text; get() throws
        // NoSuchElementException if no SelectionTool button exists.
        AbstractButton selection = Collections.list(wb.frame().getToolBar().getButtonGroup().getElements()).stream()
                .filter(b -> b.getClientProperty(WorkbenchToolBar.CURSOR_TOOL) instanceof SelectionTool)
                .findFirst().get();

        Gestures.pressAndWait(selection);
        Gestures.selectLayer(wb, Gestures.recintos(wb));
        new Mouse(wb).click(150, 80);

        assertEquals("Superficie Real = 100", wb.status());
    }
}
