// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui.cursortool.editing;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.WorkbenchFrame;
import com.vividsolutions.jump.workbench.ui.cursortool.SelectFeaturesTool;
import com.vividsolutions.jump.workbench.ui.toolbox.ToolboxDialog;
import java.util.Map;
import java.util.WeakHashMap;

/** The editing toolbox: one per workbench, made on first use with a default row of tools; execute shows or hides it. */
public class EditingPlugIn extends AbstractPlugIn {

    /** The workbench blackboard key of the workbench's EditingPlugIn. */
    public static final String KEY = EditingPlugIn.class.getName() + " - INSTANCE";

    private final Map<WorkbenchContext, ToolboxDialog> toolboxes = new WeakHashMap<WorkbenchContext, ToolboxDialog>();

    public String getName() {
        return "Herramientas de edición";
    }

    public boolean execute(PlugInContext context) throws Exception {
        ToolboxDialog toolbox = getToolbox(context.getWorkbenchContext());
        toolbox.setVisible(!toolbox.isVisible());
        return true;
    }

    public ToolboxDialog getToolbox(WorkbenchContext context) {
        ToolboxDialog toolbox = toolboxes.get(context);
        if (toolbox == null) {
            toolbox = new ToolboxDialog(context);
            toolbox.addToolBar();
            toolbox.add(new SelectFeaturesTool());
            toolbox.add(DrawLineStringTool.create(context));
            toolbox.finishAddingComponents();
            WorkbenchFrame frame = context.getWorkbench().getFrame();
            toolbox.setLocation(frame.getX() + 10, frame.getY() + 120);
            toolboxes.put(context, toolbox);
        }
        return toolbox;
    }
}
