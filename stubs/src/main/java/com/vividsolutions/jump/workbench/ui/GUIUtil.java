// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui;

import java.awt.Component;
import java.awt.Point;
import java.io.File;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/** Small Swing and file helpers. */
public class GUIUtil {

    /** A place relative to a component's corners: x from the left or right, y from the top or bottom. */
    public static class Location {

        private final int x;
        private final boolean fromLeft;
        private final int y;
        private final boolean fromTop;

        public Location(int x, boolean fromLeft, int y, boolean fromTop) {
            this.x = x;
            this.fromLeft = fromLeft;
            this.y = y;
            this.fromTop = fromTop;
        }
    }

    public static String nameWithoutExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot == -1 ? name : name.substring(0, dot);
    }

    public static void dispose(JInternalFrame internalFrame, JDesktopPane desktopPane) {
        desktopPane.remove(internalFrame);
        internalFrame.dispose();
        desktopPane.repaint();
    }

    public static void setLocation(Component component, Location location, Component other) {
        Point p = other.getLocationOnScreen();
        int x = location.fromLeft ? p.x + location.x : p.x + other.getWidth() - component.getWidth() - location.x;
        int y = location.fromTop ? p.y + location.y : p.y + other.getHeight() - component.getHeight() - location.y;
        component.setLocation(x, y);
    }
}
