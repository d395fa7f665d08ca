// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.ui.cursortool.CursorTool;
import com.vividsolutions.jump.workbench.ui.task.TaskMonitorManager;
import java.util.HashMap;
import java.util.Map;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/** A tool bar whose cursor-tool buttons share one button group; pressing one hands the active map to its tool. */
public class WorkbenchToolBar extends JToolBar {

    /** The cursor tool a button stands for. */
    public static final String CURSOR_TOOL = "CursorTool";

    /** A cursor tool's place on the tool bar. */
    public static class ToolConfig {

        private final JToggleButton button;

        ToolConfig(JToggleButton button) {
            this.button = button;
        }

        public JToggleButton getButton() {
            return button;
        }
    }

    private final WorkbenchContext workbenchContext;
    private final ButtonGroup buttonGroup = new ButtonGroup();
    private final Map<Class, AbstractButton> classToButton = new HashMap<Class, AbstractButton>();
    private TaskMonitorManager taskMonitorManager;

    public WorkbenchToolBar(WorkbenchContext workbenchContext) {
        this.workbenchContext = workbenchContext;
        setFloatable(false);
    }

    public ToolConfig addCursorTool(final CursorTool cursorTool) {
        JToggleButton button = new JToggleButton(cursorTool.getIcon());
        button.setToolTipText(cursorTool.getName());
        if (cursorTool.getIcon() == null) {
            button.setText(cursorTool.getName());
        }
        button.putClientProperty(CURSOR_TOOL, cursorTool);
        button.addActionListener(e -> {
            LayerViewPanel panel = workbenchContext.getLayerViewPanel();
            if (panel != null) {
                panel.setCurrentCursorTool(cursorTool);
            }
        });
        buttonGroup.add(button);
        classToButton.put(cursorTool.getClass(), button);
        add(button);
        return new ToolConfig(button);
    }

    public ButtonGroup getButtonGroup() {
        return buttonGroup;
    }

    public AbstractButton getButton(Class cursorToolClass) {
        return classToButton.get(cursorToolClass);
    }

    public void setTaskMonitorManager(TaskMonitorManager taskMonitorManager) {
        this.taskMonitorManager = taskMonitorManager;
    }
}
