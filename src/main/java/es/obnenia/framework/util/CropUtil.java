/*
 * Reads crop and variety reference data from two semicolon-separated text files under BASE_PATH.
 * Crop lines are "id;description;number". Variety lines are "cropId;varId;description", optionally
 * followed by a comma-separated help list and a parcel type. A variety ID of "..." is turned into
 * "000" with description "UNICA". getCropVars returns the varieties of one crop. fillCropVars
 * reads the variety file once and attaches each variety to its crop in an array the caller already
 * holds, so the crops must be loaded first, for example with getCrops. Every method reads its file
 * again on each call.
 */
package es.obnenia.framework.util;

import es.obnenia.framework.plugin.model.Crop;
import es.obnenia.framework.plugin.model.Variety;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class CropUtil {
	/** Path base para las variables que se leen y graban en ficheros */
	public static String BASE_PATH = FileUtil.getApplicationPath() + "/Datos/Cultivos/";
	public static String CROP_FILE_NAME = "cultivos.txt";
	public static String VAR_FILE_NAME = "vars.txt";
	
	/** Obtiene la lista completa de cultivos */
	public static Crop[] getCrops() throws FileNotFoundException, IOException {
		String line = null;		
		
		ArrayList crops = new ArrayList();
		File varFile = new File(BASE_PATH + CROP_FILE_NAME);
		FileInputStream stream = new FileInputStream (varFile);
		LineNumberReader reader = new LineNumberReader(new InputStreamReader(stream)); 			
		
		try {
		line = reader.readLine();
		while (line != null) {
			StringTokenizer tokenizer = new StringTokenizer(line, ";");
			String cropID = tokenizer.nextToken();
			String desc = tokenizer.nextToken();
			// Each crop line needs three tokens, or NoSuchElementException is thrown. The third
			// token must be an integer, or NumberFormatException is thrown.
			String numImpreso = tokenizer.nextToken();
			
			crops.add(new Crop(cropID, desc, Integer.parseInt(numImpreso)));
			line = reader.readLine();
		}
		} finally {
			reader.close();
			stream.close();
		}
		
		Crop[] totalCrops = new Crop[crops.size()];
		totalCrops = (Crop[])crops.toArray(totalCrops);
		return totalCrops;		
	}

	/**
	 * Loads every crop, then returns the first one whose ID matches ignoring case. It returns null
	 * when there is no match.
	 */
	public static Crop getCrop(String idCrop) throws FileNotFoundException, IOException {
		String line = null;		
		
		ArrayList crops = new ArrayList();
		File varFile = new File(BASE_PATH + CROP_FILE_NAME);
		FileInputStream stream = new FileInputStream (varFile);
		LineNumberReader reader = new LineNumberReader(new InputStreamReader(stream)); 			
		
		try {
		line = reader.readLine();
		while (line != null) {
			StringTokenizer tokenizer = new StringTokenizer(line, ";");
			String cropID = tokenizer.nextToken();
			String desc = tokenizer.nextToken();
			String numImpreso = tokenizer.nextToken();
			
			crops.add(new Crop(cropID, desc, Integer.parseInt(numImpreso)));
			line = reader.readLine();
		}
		} finally {
			reader.close();
			stream.close();
		}
		
		Crop[] totalCrops = new Crop[crops.size()];
		totalCrops = (Crop[])crops.toArray(totalCrops);
		for (int i = 0; i < totalCrops.length; i++){
			if (totalCrops[i].getCropID().equalsIgnoreCase(idCrop))
				return totalCrops[i];
		}
		return null;		
	}

	
	/** Obtiene las variedades asociadas al cultivo especificado por ID */
	public static Variety[] getCropVars(String cropID) throws FileNotFoundException, IOException {
		String line = null;		
		
		ArrayList vars = new ArrayList();
		File varFile = new File(BASE_PATH + VAR_FILE_NAME);
		FileInputStream stream = new FileInputStream (varFile);
		LineNumberReader reader = new LineNumberReader(new InputStreamReader(stream)); 			
	
		try {
		line = reader.readLine();
		while (line != null) {
			StringTokenizer tokenizer = new StringTokenizer(line, ";");
			String currentID = tokenizer.nextToken();
			
			// Lines for other crops are skipped after their first token, so the rest of such lines
			// is never parsed.
			if (currentID.equalsIgnoreCase(cropID)) {
				String varID = tokenizer.nextToken();
				String varDesc = tokenizer.nextToken();
				String[] helps = new String[0];
				int parcType = 0;
				
				// If a fourth token exists, a fifth must follow, or nextToken throws
				// NoSuchElementException. Example: "C;01;X;a,b;3" gives helps {"a","b"} and type
				// 3, while "C;01;X" gives no helps and type 0.
				if (tokenizer.hasMoreTokens()) {
				StringTokenizer helpTokenizer = new StringTokenizer(tokenizer.nextToken(), ",");
					// countTokens sizes the array exactly, so the loop below fills every slot.
					helps = new String[helpTokenizer.countTokens()];
					int i=0;
					
					while (helpTokenizer.hasMoreTokens()) {
						helps[i] = helpTokenizer.nextToken();
						i++;
					}
					
					parcType = Integer.parseInt(tokenizer.nextToken());
				}
				
				// The "..." ID is replaced before the Variety is built, so callers see
				// "000"/"UNICA" and never the placeholder.
				if (varID.equalsIgnoreCase("...")) {
					varID = "000";
					varDesc = "UNICA";
				}
				
				vars.add(new Variety(varID, varDesc, helps, parcType));
			}
			line = reader.readLine();
		}
		} finally {
			reader.close();
			stream.close();
		}
		
		Variety[] cropVars = new Variety[vars.size()];
		cropVars = (Variety[])vars.toArray(cropVars);
		return cropVars;
	}

	/** Obtiene las variedades asociadas a cada cultivo 
	 *  Utiliza la lista de cultivos como entrada, de esta manera se mantiene la 
	 * referencia en memoria */
	public static void fillCropVars(Crop[] crops) throws FileNotFoundException, IOException {
		String line = null;		
		
		File varFile = new File(BASE_PATH + VAR_FILE_NAME);
		FileInputStream stream = new FileInputStream (varFile);
		LineNumberReader reader = new LineNumberReader(new InputStreamReader(stream)); 			
	
		try {
		line = reader.readLine();
		Crop currentCrop = null;
		
		while (line != null) {
			StringTokenizer tokenizer = new StringTokenizer(line, ";");
			String currentID = tokenizer.nextToken();
			
			// The crop is looked up again only when the ID changes from the previous line. Lines
			// grouped by crop therefore reuse one lookup, and ungrouped lines still resolve
			// correctly.
			if ((currentCrop == null) || (!currentCrop.getCropID().equalsIgnoreCase(currentID))) {
				currentCrop = getFromArray(crops, currentID);
				// A crop ID that is missing from the array shows a modal error dialog, and the
				// line is skipped. currentCrop stays null, so each following line of that crop
				// shows the dialog again.
				if (currentCrop == null) {
					JOptionPane.showMessageDialog(null, "ATENCION: No se encuentra el cultivo: [" + currentID + "].\n" +
							"Discrepancia entre los ficheros de cultivos y variedades.",
							"Error de datos", JOptionPane.ERROR_MESSAGE);
					// The next line must be read before continue. Without it the loop would
					// process the same line forever.
					line = reader.readLine();
					continue;
				}
			}
			
			String varID = tokenizer.nextToken();
			String varDesc = tokenizer.nextToken();
			String[] helps = new String[0];
			int parcType = 0;
				
			if (tokenizer.hasMoreTokens()) {
				StringTokenizer helpTokenizer = new StringTokenizer(tokenizer.nextToken(), ",");
				helps = new String[helpTokenizer.countTokens()];
				int i=0;
					
				while (helpTokenizer.hasMoreTokens()) {
					helps[i] = helpTokenizer.nextToken();
					i++;
				}
					
				parcType = Integer.parseInt(tokenizer.nextToken());
			}
			
			if (varID.equalsIgnoreCase("...")) {
				varID = "000";
				varDesc = "UNICA";
			}
			
			// Varieties are added to the objects in the caller's array, so the caller sees the
			// result through its own references.
			currentCrop.addVar(new Variety(varID, varDesc, helps, parcType));
			line = reader.readLine();
		}
		} finally {
			reader.close();
			stream.close();
		}
		
	}
	
	/**
	 * Linear search that ignores case. It returns the first matching crop, or null.
	 */
	private static Crop getFromArray(Crop[] crops, String cropID) {
		for (int i = 0; i < crops.length; i++) {
			if (crops[i].getCropID().equalsIgnoreCase(cropID))
				return crops[i];
		}
		return null;
	}
}
