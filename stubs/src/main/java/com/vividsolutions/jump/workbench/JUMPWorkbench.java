// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench;

import com.vividsolutions.jump.util.Blackboard;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.Extension;
import com.vividsolutions.jump.workbench.ui.WorkbenchFrame;
import com.vividsolutions.jump.workbench.ui.cursortool.QuasimodeTool;
import com.vividsolutions.jump.workbench.ui.cursortool.SelectFeaturesTool;
import com.vividsolutions.jump.workbench.ui.cursortool.editing.EditingPlugIn;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * The host program: opens the workbench window, puts the editing toolbox on the blackboard, configures
 * each extension listed in the -properties file, then shows the window.
 */
public class JUMPWorkbench {

    private final Blackboard blackboard = new Blackboard();
    private final WorkbenchContext context = new WorkbenchContext(this);
    private final WorkbenchFrame frame;

    public JUMPWorkbench(String title) {
        frame = new WorkbenchFrame(title, context);
        frame.getToolBar().addCursorTool(new QuasimodeTool(new SelectFeaturesTool())).getButton().setSelected(true);
        EditingPlugIn editingPlugIn = new EditingPlugIn();
        blackboard.put(EditingPlugIn.KEY, editingPlugIn);
        JButton toolboxButton = new JButton(editingPlugIn.getName());
        toolboxButton.addActionListener(AbstractPlugIn.toActionListener(editingPlugIn, context, null));
        frame.getToolBar().add(toolboxButton);
    }

    public WorkbenchFrame getFrame() {
        return frame;
    }

    public WorkbenchContext getContext() {
        return context;
    }

    public Blackboard getBlackboard() {
        return blackboard;
    }

    /** Configures each extension class named in the properties file, in order. */
    public void configureExtensions(File properties) throws Exception {
        // Extension class names are found by a regular-expression scan of the file's text, with no
        // XML parsing and no plug-in directory searched; JUMP reads this file as XML and also
        // loads extensions from jars in its plug-in directory.
        String text = new String(java.nio.file.Files.readAllBytes(properties.toPath()), "UTF-8");
        Matcher m = Pattern.compile("<extension>\\s*([\\w.$]+)\\s*</extension>").matcher(text);
        while (m.find()) {
            Extension extension = (Extension) Class.forName(m.group(1)).getDeclaredConstructor().newInstance();
            extension.configure(context.createPlugInContext());
        }
    }

    public static void main(final String[] args) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                JUMPWorkbench workbench = new JUMPWorkbench("JUMP");
                for (int i = 0; i + 1 < args.length; i++) {
                    if (args[i].equals("-properties")) {
                        workbench.configureExtensions(new File(args[i + 1]));
                    }
                }
                workbench.getFrame().setVisible(true);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
