// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui.cursortool;

import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import javax.swing.Icon;

/** A tool that stands in for the tool it wraps, handing every call on to it. */
public class QuasimodeTool implements CursorTool {

    private final CursorTool defaultTool;

    public QuasimodeTool(CursorTool defaultTool) {
        this.defaultTool = defaultTool;
    }

    public void activate(LayerViewPanel layerViewPanel) {
        defaultTool.activate(layerViewPanel);
    }

    public void deactivate() {
        defaultTool.deactivate();
    }

    public Cursor getCursor() {
        return defaultTool.getCursor();
    }

    public Icon getIcon() {
        return defaultTool.getIcon();
    }

    public String getName() {
        return defaultTool.getName();
    }

    public String toString() {
        return getName();
    }

    public void mouseClicked(MouseEvent e) {
        defaultTool.mouseClicked(e);
    }

    public void mousePressed(MouseEvent e) {
        defaultTool.mousePressed(e);
    }

    public void mouseReleased(MouseEvent e) {
        defaultTool.mouseReleased(e);
    }

    public void mouseEntered(MouseEvent e) {
        defaultTool.mouseEntered(e);
    }

    public void mouseExited(MouseEvent e) {
        defaultTool.mouseExited(e);
    }

    public void mouseDragged(MouseEvent e) {
        defaultTool.mouseDragged(e);
    }

    public void mouseMoved(MouseEvent e) {
        defaultTool.mouseMoved(e);
    }
}
