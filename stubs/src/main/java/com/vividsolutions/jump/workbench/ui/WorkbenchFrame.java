// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Task;
import com.vividsolutions.jump.workbench.ui.cursortool.CursorTool;
import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Enumeration;
import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/** The workbench window: menu bar, tool bar, the desktop holding task windows, and a status line. */
public class WorkbenchFrame extends JFrame implements LayerViewPanelContext {

    private final WorkbenchContext workbenchContext;
    private final WorkbenchToolBar toolBar;
    private final JDesktopPane desktopPane = new JDesktopPane();
    private final JLabel statusLabel = new JLabel(" ");
    private InternalFrameCloseHandler internalFrameCloseHandler = internalFrame -> GUIUtil.dispose(internalFrame, desktopPane);
    private TaskFrame lastTaskFrame;

    public WorkbenchFrame(String title, WorkbenchContext workbenchContext) {
        super(title);
        this.workbenchContext = workbenchContext;
        toolBar = new WorkbenchToolBar(workbenchContext);
        setJMenuBar(new JMenuBar());
        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(desktopPane, BorderLayout.CENTER);
        getContentPane().add(statusLabel, BorderLayout.SOUTH);
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setSize(1024, 768);
    }

    public WorkbenchContext getContext() {
        return workbenchContext;
    }

    public WorkbenchToolBar getToolBar() {
        return toolBar;
    }

    public JDesktopPane getDesktopPane() {
        return desktopPane;
    }

    public JInternalFrame[] getInternalFrames() {
        return desktopPane.getAllFrames();
    }

    public void setInternalFrameCloseHandler(InternalFrameCloseHandler internalFrameCloseHandler) {
        this.internalFrameCloseHandler = internalFrameCloseHandler;
    }

    /** The task window of the active internal frame, else the last task window shown. */
    public TaskFrame getActiveTaskFrame() {
        JInternalFrame active = desktopPane.getSelectedFrame();
        if (active instanceof TaskFrameProxy) {
            return ((TaskFrameProxy) active).getTaskFrame();
        }
        return lastTaskFrame != null && lastTaskFrame.getParent() != null ? lastTaskFrame : null;
    }

    /** Opens a new task window, with the cursor tool whose button is selected. */
    public TaskFrame addTaskFrame() {
        TaskFrame taskFrame = new TaskFrame(new Task(), this);
        lastTaskFrame = taskFrame;
        addInternalFrame(taskFrame, false, true);
        for (Enumeration<AbstractButton> e = toolBar.getButtonGroup().getElements(); e.hasMoreElements();) {
            AbstractButton button = e.nextElement();
            if (button.isSelected() && button.getClientProperty(WorkbenchToolBar.CURSOR_TOOL) != null) {
                taskFrame.getLayerViewPanel().setCurrentCursorTool((CursorTool) button.getClientProperty(WorkbenchToolBar.CURSOR_TOOL));
            }
        }
        return taskFrame;
    }

    public void addInternalFrame(final JInternalFrame internalFrame, boolean alwaysOnTop, boolean autoUnselect) {
        internalFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        internalFrame.addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameClosing(InternalFrameEvent e) {
                internalFrameCloseHandler.close(internalFrame);
            }

            public void internalFrameActivated(InternalFrameEvent e) {
                if (internalFrame instanceof TaskFrame) {
                    lastTaskFrame = (TaskFrame) internalFrame;
                }
            }
        });
        if (internalFrame.getWidth() == 0) {
            internalFrame.pack();
        }
        desktopPane.add(internalFrame, alwaysOnTop ? JDesktopPane.PALETTE_LAYER : JDesktopPane.DEFAULT_LAYER);
        internalFrame.setVisible(true);
        try {
            internalFrame.setSelected(true);
        } catch (java.beans.PropertyVetoException e) {
            // the frame stays unselected
        }
    }

    public void warnUser(String warning) {
        statusLabel.setForeground(Color.red);
        statusLabel.setText(warning);
    }

    public void setStatusMessage(String message) {
        statusLabel.setForeground(Color.black);
        statusLabel.setText(message == null || message.isEmpty() ? " " : message);
    }

    public void handleThrowable(Throwable t) {
        t.printStackTrace();
        ErrorDialog.show(this, "Error", String.valueOf(t), t.getClass().getName());
    }
}
