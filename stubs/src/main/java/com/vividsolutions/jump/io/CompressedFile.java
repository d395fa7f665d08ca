// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.io;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Helpers for files kept inside a zip. */
public class CompressedFile {

    /** Name of the first entry of the zip whose name ends with ext (in any case), or null. */
    public static String getInternalZipFnameByExtension(String ext, String zipPath) throws IOException {
        String suffix = ext.toLowerCase(Locale.ROOT);
        try (ZipFile zip = new ZipFile(zipPath)) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                ZipEntry entry = e.nextElement();
                if (!entry.isDirectory() && entry.getName().toLowerCase(Locale.ROOT).endsWith(suffix)) {
                    return entry.getName();
                }
            }
        }
        return null;
    }
}
