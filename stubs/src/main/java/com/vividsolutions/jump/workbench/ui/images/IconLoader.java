// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui.images;

import java.awt.image.BufferedImage;
import java.net.URL;
import javax.swing.ImageIcon;

/** Loads the workbench's icons, which sit beside this class. */
public class IconLoader {

    /** The icon of that file name; a blank 16x16 icon when there is none. */
    public static ImageIcon icon(String filename) {
        URL url = IconLoader.class.getResource(filename);
        return url != null ? new ImageIcon(url) : new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }
}
