/*
 * Checks capture-point codes against reference lists kept as semicolon-separated text files under
 * BASE_PATH, and builds a title from the configured capture point. Each list (provinces, entities,
 * entity types) is read again from its file on every call. Lines of the form "id;description" are
 * parsed into model objects, so checking one code reads three files. validateCapturePoint splits a
 * 9-character code into type, province and entity, and checks each against its list.
 * generateTitleEntity takes the capture point from the configuration map, cuts the entity and post
 * from fixed positions, and looks up the entity description.
 */
package es.obnenia.framework.util;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.plugin.model.Entity;
import es.obnenia.framework.plugin.model.EntityType;
import es.obnenia.framework.plugin.model.Province;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Clase donde se agrupan todos los métodos relacionados con 
 * información sobre puntos de captura y accesos en general 
 * al sistema.
 */


public class AccessUtil {
	/** Path base para las variables que se leen y graban en ficheros */
	public static String BASE_PATH = FileUtil.getApplicationPath() + "/Datos/Acceso/";
	public static String PROVINCES_FILE_NAME = "provincias.txt";
	public static String ENTITIES_FILE_NAME = "entidades.txt";
	public static String ENTTYPES_FILE_NAME = "tipos.txt";


	
	/** Verifica un código del punto de captura
	 *  Entradas:
	 * -> String: Código en el formato: [1|2 código de provincia código de entidad puesto]
	 */
	public static boolean validateCapturePoint(String captPoint) throws Exception {
		int entityType = 0;
		int province = 0;
		String entityID = "";
		
		// The length check comes before the substrings so that indices up to 5 exist. A null code
		// throws NullPointerException here.
		if (captPoint.length() != 9) throw new Exception("Se espera un valor numérico de 9 cifras");
		
		try {
			// Example: for "112030045" the type is 1, the province is 12 and the entity is "03".
			// Only the type and the province are parsed as numbers. The entity is compared as
			// text, and characters 5 to 8 are not examined by this method.
			entityType = Integer.parseInt(captPoint.substring(0,1));
			province = Integer.parseInt(captPoint.substring(1,3));
			entityID = captPoint.substring(3,5);		
		} catch (NumberFormatException ex) {
			throw new Exception ("Solamente se aceptan valores numéricos");
		}

		// The checks run in this order and stop at the first failure. An IOException from a
		// missing or unreadable list file propagates unchanged, instead of one of these messages.
		if (!validEntityType(entityType)) throw new Exception ("El tipo de entidad no es válido. Valores aceptados: 1 ó 2");
		if (!validProvince(province)) throw new Exception ("El código de provincia no es válido");
		if (!validEntity(entityID)) throw new Exception ("El código de entidad colaboradora no es válido");
		
		return true;
	}
	
	/** Verifica la validez de un código de provincia */
	public static boolean validProvince(int provID) throws FileNotFoundException, IOException {
		// The province file is parsed in full on each call. The first province whose numeric ID
		// matches returns true.
		Province[] allProvs = getProvinces();
		
		for (int i = 0; i < allProvs.length; i++) {
			if (allProvs[i].getProvinceID() == provID) return true;
		}
		return false;
	}
	
	/** Verifica la validez de un código de entidad */
	public static boolean validEntity(String entityID) throws FileNotFoundException, IOException {
		Entity[] entities = getEntities();
		
		for (int i = 0; i < entities.length; i++) {
			// Entity IDs are strings, so the match ignores case: "0a" matches "0A".
			if (entities[i].getEntityID().equalsIgnoreCase(entityID)) return true;
		}
		return false;
	}
	
	/** Verifica la validez de un tipo de entidad */
	public static boolean validEntityType(int typeID) throws FileNotFoundException, IOException {
		EntityType[] types = getEntityTypes();
		
		for (int i = 0; i < types.length; i++) {
			if (types[i].getTypeID() == typeID) return true;
		}
		return false;
	}	
	
	/** Devuelve la lista de provincias. Sale el nombre junto con el ID de cada una */
	public static Province[] getProvinces() throws FileNotFoundException, IOException {
		String line = null;
		String provID, provName;
		
		ArrayList provinces = new ArrayList();
		File provFile = new File(BASE_PATH + PROVINCES_FILE_NAME);
		// A missing file raises FileNotFoundException before the try block, so nothing is left
		// open in that case.
		FileInputStream stream = new FileInputStream (provFile);
		LineNumberReader reader = new LineNumberReader(new InputStreamReader(stream)); 			
		try {
				
		line = reader.readLine();
		while (line != null) {
			// Each line needs at least two tokens, and any further tokens are ignored. An empty or
			// one-token line throws NoSuchElementException. A non-numeric ID throws
			// NumberFormatException, which aborts the whole read.
			StringTokenizer tokenizer = new StringTokenizer(line, ";");
			provID = tokenizer.nextToken();
			provName = tokenizer.nextToken();
			
			provinces.add(new Province(Integer.parseInt(provID), provName));
			line = reader.readLine();
		}
		} finally {
			// Closing the reader also closes the stream it wraps, so the following close has
			// nothing left to do.
			reader.close();
			stream.close();
		}
		
		Province[] allProvinces = new Province[provinces.size()];
		// The array passed in is exactly the list's size, so toArray fills and returns it, keeping
		// the entries in file order.
		allProvinces = (Province[])provinces.toArray(allProvinces);
		return allProvinces;
		
	}
	
	/** Devuelve la lista de entidades */
	public static Entity[] getEntities() throws FileNotFoundException, IOException {
		String line = null;
		String entityID, desc;
		
		ArrayList entities = new ArrayList();
		File entityFile = new File(BASE_PATH + ENTITIES_FILE_NAME);
		FileInputStream stream = new FileInputStream (entityFile);
		LineNumberReader reader = new LineNumberReader(new InputStreamReader(stream)); 			
		try {
				
		line = reader.readLine();
		while (line != null) {
			StringTokenizer tokenizer = new StringTokenizer(line, ";");
			entityID = tokenizer.nextToken();
			desc = tokenizer.nextToken();
			
			entities.add(new Entity(entityID, desc));
			line = reader.readLine();
		}
		} finally {
			reader.close();
			stream.close();
		}
		
		Entity[] allEntities = new Entity[entities.size()];
		allEntities = (Entity[])entities.toArray(allEntities);
		return allEntities;
		
	}
	
	/** Devuelve la lista de tipos de entidad. Sale el nombre junto con el ID de cada uno */
	public static EntityType[] getEntityTypes() throws FileNotFoundException, IOException {
		String line = null;
		String typeID, desc;
		
		ArrayList types = new ArrayList();
		File typesFile = new File(BASE_PATH + ENTTYPES_FILE_NAME);
		FileInputStream stream = new FileInputStream (typesFile);
		LineNumberReader reader = new LineNumberReader(new InputStreamReader(stream)); 			
		try {
				
		line = reader.readLine();
		while (line != null) {
			StringTokenizer tokenizer = new StringTokenizer(line, ";");
			typeID = tokenizer.nextToken();
			desc = tokenizer.nextToken();
			
			// Type IDs are parsed as integers, like province IDs. Entity IDs, in contrast, stay
			// strings.
			types.add(new EntityType(Integer.parseInt(typeID), desc));
			line = reader.readLine();
		}
		} finally {
			reader.close();
			stream.close();
		}
		
		EntityType[] allTypes = new EntityType[types.size()];
		allTypes = (EntityType[])types.toArray(allTypes);
		return allTypes;
		
	}

	
	/**
	 * Returns the description of the first entity whose ID matches, ignoring case. The result is
	 * an empty string when nothing matches. It is also empty when the entity file cannot be read
	 * or parsed, since every Exception is swallowed.
	 */
	public static String findDescriptionEntity(String idEntidad) {
		String descripcion = "";
		
		try {
			Entity[] entidades = AccessUtil.getEntities();
			for (Entity entidad: entidades) {
				if (entidad.getEntityID().equalsIgnoreCase(idEntidad)) {
					descripcion = entidad.getDescription();
					break;
				}					
			}
		} catch (Exception ex) {
			// Si no se pueden leer las entidades se devuelve la descripción vacía
		}
	
		return descripcion;
	}

	
	public static String generateTitleEntity() throws Exception {
		Map configMap = null;
		String capturePoint = null;
		String title = "";
		String idEntidad = null;
		String puesto = null;
		String descEntidad = null;
		
		configMap = FileUtil.getConfigurationMap();
		
		// The stored value must be a String, or the cast throws ClassCastException.
		if (configMap.containsKey(Config.captPoint))
			capturePoint = (String)configMap.get(Config.captPoint);
		
		// An absent or empty capture point gives an empty title.
		if (capturePoint != null && ! capturePoint.equals("")) {
			// Example: "112030045" gives entity "03" and post "0045", and the title "    [E.C:
			// <description> - PUESTO: 0045]". The value is not validated here, so one shorter than
			// 9 characters throws StringIndexOutOfBoundsException.
			idEntidad = capturePoint.substring(3, 5);			
			puesto = capturePoint.substring(5, 9);			
			// An unknown entity yields an empty description, which leaves "E.C:  -" in the title
			// rather than failing.
			descEntidad = AccessUtil.findDescriptionEntity(idEntidad);
			title += "    [E.C: " + descEntidad + " - PUESTO: " + puesto + "]";
		}

		return title;
}

}
