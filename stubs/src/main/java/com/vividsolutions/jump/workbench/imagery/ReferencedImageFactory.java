// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.imagery;

/** Opens the referenced images of one file format. */
public interface ReferencedImageFactory {

    String getTypeName();

    /** The file extensions handled, lower case. */
    String[] getExtensions();

    ReferencedImage createImage(String location) throws Exception;

    /** Whether the format's decoder is present. */
    boolean isAvailable();
}
