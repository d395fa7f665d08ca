// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.plugin;

import com.vividsolutions.jump.task.DummyTaskMonitor;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.ui.WorkbenchFrame;
import java.awt.event.ActionListener;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/** A plug-in with nothing to initialize; also runs plug-ins for menu items and buttons. */
public abstract class AbstractPlugIn implements PlugIn {

    public void initialize(PlugInContext context) throws Exception {
    }

    public String getName() {
        String name = getClass().getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public String toString() {
        return getName();
    }

    /**
     * Runs the plug-in as a menu item does: the check (its message shown, and nothing run), execute
     * on the event thread, then, for a ThreadedPlugIn that said yes, run on a worker thread.
     */
    public static ActionListener toActionListener(final PlugIn plugIn, final WorkbenchContext workbenchContext,
            final EnableCheck check) {
        return e -> {
            final WorkbenchFrame frame = workbenchContext.getWorkbench().getFrame();
            String message = check == null ? null : check.check((JComponent) null);
            if (message != null) {
                frame.warnUser(message);
                return;
            }
            final PlugInContext context = workbenchContext.createPlugInContext();
            try {
                if (!plugIn.execute(context) || !(plugIn instanceof ThreadedPlugIn)) {
                    return;
                }
            } catch (Throwable t) {
                frame.handleThrowable(t);
                return;
            }
            Thread worker = new Thread(() -> {
                try {
                    ((ThreadedPlugIn) plugIn).run(new DummyTaskMonitor(), context);
                } catch (Throwable t) {
                    SwingUtilities.invokeLater(() -> frame.handleThrowable(t));
                }
            }, plugIn.getName());
            worker.start();
        };
    }
}
