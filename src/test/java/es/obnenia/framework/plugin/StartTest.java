/*
 * Starts the workbench with no holding and checks the main window. The menu bar must contain the
 * project's menus, and the first cursor tool in the toolbar's button group must be SelectionTool.
 * The editing toolbox, reached through the EditingPlugIn kept on the context's blackboard, must
 * hold SelectionTool first plus the project's vertex and part tools. The toolbox is shown on the
 * Swing event thread, and its buttons are read only after the project's last tool has appeared.
 */
package es.obnenia.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vividsolutions.jump.workbench.ui.WorkbenchToolBar;
import com.vividsolutions.jump.workbench.ui.cursortool.editing.EditingPlugIn;
import com.vividsolutions.jump.workbench.ui.toolbox.ToolboxDialog;

import es.obnenia.framework.Workbench;
import es.obnenia.framework.operation.MoveVertexCapaElegibilidad;
import es.obnenia.framework.operation.SelectionTool;
import es.obnenia.framework.tools.DrawPolygonPartTool;
import es.obnenia.framework.tools.MoveVertexPartTool;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The window the start opens. */
class StartTest {

    private Workbench wb;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    @Test
    void theWindowHoldsTheProjectsMenusSelectionToolAndToolbox() throws Exception {
        wb = Workbench.start();

        // Each sub-element of the menu bar is cast to JMenu, and containsAll lets other menus and
        // any order pass.
        List<String> menus = Collections.list(Collections.enumeration(
                java.util.Arrays.asList(wb.frame().getJMenuBar().getSubElements()))).stream()
                .map(m -> ((JMenu) m).getText()).collect(Collectors.toList());
        assertTrue(menus.containsAll(List.of("Explotación", "Personalizar", "Importar", "Recintos", "Olivos")));
        // Each toolbar button carries its cursor tool in the CURSOR_TOOL client property;
        // ButtonGroup returns its buttons in the order they were added, so index 0 is the first
        // tool.
        List<Object> tools = Collections.list(wb.frame().getToolBar().getButtonGroup().getElements()).stream()
                .map(b -> b.getClientProperty(WorkbenchToolBar.CURSOR_TOOL)).collect(Collectors.toList());
        assertTrue(tools.get(0) instanceof SelectionTool);

        ToolboxDialog toolbox = ((EditingPlugIn) wb.context().getBlackboard().get(EditingPlugIn.KEY))
                .getToolbox(wb.context());
        SwingUtilities.invokeAndWait(() -> toolbox.setVisible(true));
        // the last tool the project adds, so every row is there
        Workbench.await("the project's rows", () -> Workbench.all(toolbox.getCenterPanel(), AbstractButton.class)
                .stream().anyMatch(b -> b.getClientProperty(WorkbenchToolBar.CURSOR_TOOL) instanceof MoveVertexPartTool));
        // Buttons without a cursor tool are dropped before getClass is called, otherwise the map
        // would hit null.
        List<Class<?>> toolboxTools = Workbench.all(toolbox.getCenterPanel(), AbstractButton.class).stream()
                .filter(b -> b.getClientProperty(WorkbenchToolBar.CURSOR_TOOL) != null)
                .map(b -> b.getClientProperty(WorkbenchToolBar.CURSOR_TOOL).getClass()).collect(Collectors.toList());
        assertEquals(SelectionTool.class, toolboxTools.get(0));
        assertTrue(toolboxTools.containsAll(List.of(MoveVertexCapaElegibilidad.class, DrawPolygonPartTool.class)));
    }
}
