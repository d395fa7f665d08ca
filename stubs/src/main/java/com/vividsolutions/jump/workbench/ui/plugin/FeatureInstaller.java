// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui.plugin;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugIn;
import java.awt.Component;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;

/** Puts plug-ins in the workbench's main menu. */
public class FeatureInstaller {

    private final WorkbenchContext workbenchContext;

    public FeatureInstaller(WorkbenchContext workbenchContext) {
        this.workbenchContext = workbenchContext;
    }

    /** Adds a menu item under the menu path (menus made as needed) that runs the plug-in after its check. */
    public JMenuItem addMainMenuItem(PlugIn plugIn, String[] menuPath, String menuItemName, EnableCheck check) {
        JMenuBar menuBar = workbenchContext.getWorkbench().getFrame().getJMenuBar();
        JMenu menu = null;
        for (String name : menuPath) {
            JMenu child = null;
            MenuElement[] elements = menu == null ? menuBar.getSubElements() : menu.getPopupMenu().getSubElements();
            for (MenuElement element : elements) {
                Component c = element.getComponent();
                if (c instanceof JMenu && name.equals(((JMenu) c).getText())) {
                    child = (JMenu) c;
                }
            }
            if (child == null) {
                child = new JMenu(name);
                if (menu == null) {
                    menuBar.add(child);
                } else {
                    menu.add(child);
                }
            }
            menu = child;
        }
        JMenuItem item = new JMenuItem(menuItemName, plugIn.getIcon());
        item.addActionListener(AbstractPlugIn.toActionListener(plugIn, workbenchContext, check));
        menu.add(item);
        return item;
    }
}
