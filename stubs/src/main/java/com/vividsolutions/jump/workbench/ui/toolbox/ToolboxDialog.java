// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui.toolbox;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugIn;
import com.vividsolutions.jump.workbench.ui.WorkbenchToolBar;
import com.vividsolutions.jump.workbench.ui.cursortool.CursorTool;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.WindowConstants;

/**
 * A small window of tools beside the workbench frame: rows of tool bars, one under the other, in
 * the panel that is the center panel's first component. Its cursor-tool buttons share one group.
 */
public class ToolboxDialog extends JDialog {

    private final WorkbenchContext context;
    private final JPanel centerPanel = new JPanel(new BorderLayout());
    private final JPanel rowsPanel = new JPanel(new GridLayout(0, 1));
    private final ButtonGroup buttonGroup = new ButtonGroup();
    private WorkbenchToolBar toolBar;

    public ToolboxDialog(WorkbenchContext context) {
        super(context.getWorkbench().getFrame(), "Edición", false);
        this.context = context;
        centerPanel.add(rowsPanel, BorderLayout.CENTER);
        getContentPane().add(centerPanel, BorderLayout.CENTER);
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
    }

    public WorkbenchContext getContext() {
        return context;
    }

    public JPanel getCenterPanel() {
        return centerPanel;
    }

    /** The current row. */
    public WorkbenchToolBar getToolBar() {
        return toolBar;
    }

    /** Starts a new row under the others; tools are added to it from now on. */
    public void addToolBar() {
        toolBar = new WorkbenchToolBar(context);
        rowsPanel.add(toolBar);
    }

    /** Adds a button for the cursor tool to the current row. */
    public void add(CursorTool cursorTool) {
        JToggleButton button = toolBar.addCursorTool(cursorTool).getButton();
        toolBar.getButtonGroup().remove(button);
        buttonGroup.add(button);
    }

    /** Adds a button that runs the plug-in as a menu item does. */
    public void addPlugIn(PlugIn plugIn, EnableCheck enableCheck, Icon icon) {
        JButton button = icon == null ? new JButton(plugIn.getName()) : new JButton(icon);
        button.setToolTipText(plugIn.getName());
        button.addActionListener(AbstractPlugIn.toActionListener(plugIn, context, enableCheck));
        toolBar.add(button);
    }

    /** Fits the window to its rows. */
    public void finishAddingComponents() {
        pack();
    }
}
