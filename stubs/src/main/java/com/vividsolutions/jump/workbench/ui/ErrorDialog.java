// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui;

import java.awt.Component;
import javax.swing.JOptionPane;

/** Shows an error with its details. */
public class ErrorDialog {

    public static void show(Component parent, String title, String description, String details) {
        JOptionPane.showMessageDialog(parent, description + "\n\n" + details, title, JOptionPane.ERROR_MESSAGE);
    }
}
