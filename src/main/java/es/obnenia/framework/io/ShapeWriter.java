/*
 * Writes a feature collection to a shapefile through the JUMP ShapefileWriter, passing the target
 * path as the DefaultValue driver property and "xy" as the shape type.
 */
package es.obnenia.framework.io;

import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.io.DriverProperties;
import com.vividsolutions.jump.io.JUMPWriter;
import com.vividsolutions.jump.io.ShapefileWriter;

public class ShapeWriter {

	JUMPWriter writer=null;
	
	public ShapeWriter(){
		writer = new ShapefileWriter();
	}
	
	public void writeShapeFile(FeatureCollection fc, String filename) throws Exception{
		DriverProperties dp = new DriverProperties();
		dp.set("DefaultValue", filename);
		dp.set("ShapeType", "xy");
		writer.write(fc, dp);
	}
}
