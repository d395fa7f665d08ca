/*
 * Loads forestation reference data (species, actions, particularities and variety-to-type
 * mappings) from semicolon-separated text files under BASE_PATH, and maps a file number prefix to
 * a decree code. Each loader reads its file line by line with the platform default charset and
 * builds one model object per line. It closes the reader and stream in a finally block, then
 * copies the list into a typed array or returns the map. A blank line or one with too few fields
 * throws NoSuchElementException and aborts that load, while an empty file yields an empty result.
 */
package es.obnenia.framework.util;

import es.obnenia.framework.plugin.model.ForestAct;
import es.obnenia.framework.plugin.model.ForestPart;
import es.obnenia.framework.plugin.model.ForestSpecies;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class ForestUtil {

  /**
   * Non-final and evaluated once at class load, so reassigning it or the file names changes where
   * every later load reads.
   */
  public static String BASE_PATH = FileUtil.getApplicationPath()+"/Datos/Forestacion/";
  public static String ACT_FILE_NAME="actuaciones.txt";
  public static String SPECIES_FILE_NAME="especies.txt";
  public static String FTYPES_FILE_NAME="tipo_for.txt";
  public static String PARTS_FILE_NAME="particularidades.txt";
  
  public ForestUtil() {
  }

  public static ForestSpecies[] getForestSpecies() throws FileNotFoundException, IOException{
    ArrayList forestSpecies = new ArrayList();  
    File speciesFile = new File(BASE_PATH+SPECIES_FILE_NAME);
    FileInputStream stream = new FileInputStream(speciesFile);
    LineNumberReader reader = new LineNumberReader(new InputStreamReader(stream));
    try {

    String line = reader.readLine();
    while (line != null) {
      StringTokenizer tokenizer = new StringTokenizer(line,";");
      // Expected line layout is decree;id;description;density, plus an optional comma-separated
      // list of compatible forest types; StringTokenizer skips empty fields, so ";;" shifts the
      // later columns.
      String decree = tokenizer.nextToken();
      String speciesID = tokenizer.nextToken();
      String desc = tokenizer.nextToken();
      String density = tokenizer.nextToken();

      // parseInt throws NumberFormatException for a non-numeric id or density, which ends the
      // whole load.
      ForestSpecies species = new ForestSpecies(Integer.parseInt(speciesID),desc,decree,Integer.parseInt(density));
      
      if (tokenizer.hasMoreTokens()) {
        String compatibilities = tokenizer.nextToken(); 
        StringTokenizer typeTokenizer = new StringTokenizer(compatibilities,",");
        while (typeTokenizer.hasMoreTokens()) {
          species.addCompatibleForestType(typeTokenizer.nextToken()); 
        }
      }
      

      forestSpecies.add(species);
      line = reader.readLine();
    }
    } finally {
    reader.close();
    stream.close();    
    }
    
    // toArray fills the presized array and returns it, so the cast yields an array of the right
    // element type.
    ForestSpecies totalSpecies[]=new ForestSpecies[forestSpecies.size()];
    totalSpecies = (ForestSpecies[])forestSpecies.toArray(totalSpecies);    
    return totalSpecies;
  }
  
  public static ForestAct[] getForestActs() throws FileNotFoundException, IOException{
    ArrayList forestActs = new ArrayList();
    File actFile = new File(BASE_PATH+ACT_FILE_NAME);
    FileInputStream stream = new FileInputStream(actFile);
    LineNumberReader reader = new LineNumberReader(new InputStreamReader(stream));
    try {
 
    String line = reader.readLine();
    while (line != null) {
      StringTokenizer tokenizer = new StringTokenizer(line,";");
      // All four fields are required here: id;description;compatible types;compatible acts, the
      // last two comma-separated.
      String actID = tokenizer.nextToken();
      String desc = tokenizer.nextToken();
      String compatibilities = tokenizer.nextToken();
      String compatibleActs = tokenizer.nextToken();
      
      ForestAct act = new ForestAct(actID,desc);

      //Tipos de forestacion compatibles con la actuacion
      StringTokenizer typeTokenizer = new StringTokenizer(compatibilities,",");
      // Codes are added in file order, and empty codes between commas are skipped by the
      // tokenizer.
      while (typeTokenizer.hasMoreTokens()) {
        act.addCompatibleForestType(typeTokenizer.nextToken()); 
      }
      
      //Actuaciones compatibles con la actuacion
      StringTokenizer actsTokenizer = new StringTokenizer(compatibleActs,",");
      while (actsTokenizer.hasMoreTokens()) {
        act.addCompatibleAct(actsTokenizer.nextToken()); 
      }
      
      forestActs.add(act);
      line = reader.readLine();
    }
    } finally {
    reader.close();
    stream.close();    
    }
    
    ForestAct totalActs[] = new ForestAct[forestActs.size()];
    totalActs = (ForestAct[])forestActs.toArray(totalActs);
    return totalActs;
  }

  public static ForestPart[] getForestParts() throws FileNotFoundException, IOException{
    ArrayList forestParts = new ArrayList();
    File partFile = new File(BASE_PATH+PARTS_FILE_NAME);
    FileInputStream stream = new FileInputStream(partFile);
    LineNumberReader reader = new LineNumberReader(new InputStreamReader(stream));
    try {

    String line = reader.readLine();
    while (line != null) {
      StringTokenizer tokenizer = new StringTokenizer(line,";");
      // Only id and description are read, and any further fields on the line are ignored.
      String partID = tokenizer.nextToken();
      String desc = tokenizer.nextToken();

      ForestPart part = new ForestPart(partID,desc);
      
      forestParts.add(part);
      line = reader.readLine();
    }
    } finally {
    reader.close();
    stream.close();    
    }

    ForestPart totalParts[] = new ForestPart[forestParts.size()];
    totalParts = (ForestPart[])forestParts.toArray(totalParts);
    return totalParts;
  }

  //Se almacenara un par de valores <VARIEDAD,TIPO DE FORESTACION>
  public static Map getForestTypes() throws FileNotFoundException, IOException{
    Map forestTypes = new HashMap();
    File actFile = new File(BASE_PATH+FTYPES_FILE_NAME);
    FileInputStream stream = new FileInputStream(actFile);
    LineNumberReader reader = new LineNumberReader(new InputStreamReader(stream));
    try {
 
    String line = reader.readLine();
    while (line != null) {
      StringTokenizer tokenizer = new StringTokenizer(line,";");
      // Line layout is type;variety, stored as variety to type, so a variety repeated on a later
      // line overwrites the earlier type.
      String fType = tokenizer.nextToken();
      String varID = tokenizer.nextToken();
      
      forestTypes.put(varID,fType);
      line = reader.readLine();
    }
    } finally {
    reader.close();
    stream.close();    
    }
    
    return forestTypes;
  }
  
  //METODOS DE AYUDA
  public static String getDecree(String numExpte) {
    // Only an empty number maps to "F03"; a one-character number throws
    // StringIndexOutOfBoundsException at the substring, and null throws NullPointerException.
    if (numExpte.length()>0) {
      
      String init = numExpte.substring(0,2);
      // Example: "9512" has prefix "95" and gives "F01", "0533" gives "F02", and "0012" gives
      // null.
      if (init.equalsIgnoreCase("91")||init.equalsIgnoreCase("92")||init.equalsIgnoreCase("93")||
          init.equalsIgnoreCase("94")||init.equalsIgnoreCase("95")||init.equalsIgnoreCase("96")||
          init.equalsIgnoreCase("97")||init.equalsIgnoreCase("98"))
         return "F01";
      else if (init.equalsIgnoreCase("05")) return "F02";
      else return null;
      
    } else return "F03";    
  }
}
