/*
 * Accepts file names that start with the prefix, ignoring case, except those ending in ZIP;
 * "parcelas.shp" with prefix "PARC" passes.
 */
package es.obnenia.framework.util;

import java.io.File;
import java.io.FilenameFilter;

public class ShapeFilter implements FilenameFilter {
  
  private String prefix = null;
  
  public ShapeFilter(String prefix) {
    this.prefix = prefix;
  }
  
  public boolean accept(File dir, String name) {
    String nameAux = name.toUpperCase();
    String prefixAux = prefix.toUpperCase();
    if (nameAux.startsWith(prefixAux) && !nameAux.endsWith("ZIP")) {
      return true;
    } else return false;
    
  }
  
}
