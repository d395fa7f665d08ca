// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui.zoom;

import javax.swing.JComponent;

/** The zoom slider some tool bars hold; a plain component here. */
public class ZoomBar extends JComponent {
}
