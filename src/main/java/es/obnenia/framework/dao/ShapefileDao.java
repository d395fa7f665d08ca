/*
 * Stores shapefile feature collections in Oracle spatial tables and writes collections back out as
 * shapefiles. The generic path creates a table shaped after a collection's schema and inserts each
 * feature with its geometry. The holding path turns each recinto record into up to four kinds of
 * rows: one holding row, one agricultural parcel row per new (impreso, parcel) key with its aid,
 * species and action rows, and the recinto row itself. Multi-row saves turn auto-commit off on the
 * connection held by the OracleSpatial wrapper, commit at the end, and roll back through
 * discardChanges on any failure before rethrowing. The holding path keeps the last parcel key in
 * instance fields, so one instance should not run two saves at the same time.
 */
package es.obnenia.framework.dao;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.io.DriverProperties;
import com.vividsolutions.jump.io.JUMPWriter;
import com.vividsolutions.jump.io.ShapefileWriter;

import es.obnenia.db.exception.SpatialException;
import es.obnenia.db.wrapper.OracleSpatial;
import es.obnenia.framework.exception.DataBaseException;
import es.obnenia.framework.exception.ZeroInsertsException;
import es.obnenia.framework.plugin.model.OliveWrapper;
import es.obnenia.framework.plugin.model.RecWrapper;
import es.obnenia.framework.util.FeatureUtil;
import es.obnenia.framework.util.ForestUtil;
import es.obnenia.framework.util.MathUtil;
import es.obnenia.framework.util.ParcelCalculator;
import es.obnenia.framework.util.ShapeUtil;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;


public class ShapefileDao {
	/**
	 * Table names are concatenated into the SQL text on every call, so assigning a new value to
	 * one of these statics sends every later statement, from any instance, to that table.
	 */
	public static String explotationsTable = "DELID_EXPLOTACIONES";
	public static String olivesTable = "DELID_OLIVOS";
	public static String parcsTable = "DELID_PARCELAS_AGR";
	public static String recsTable = "DELID_RECINTOS";
	public static String speciesTable = "DELIR_ESPECIES_PARCS";
	public static String actsTable = "DELIR_ACTUAC_PARCS";
	public static String agroHelpsTable = "DELIR_AYUDAS_PARCS";
	
	/**
	 * Shared connection wrapper; every statement, commit and rollback in this class goes through
	 * it, so all inserts of one save belong to one transaction.
	 */
	private OracleSpatial dbAccess;
	  /**
	   * Created by both constructors and reused by every writeShapeFile call on this instance.
	   */
	  JUMPWriter writer;
	private String deliSchema;
	/**
	 * Fallback capture-point parts; saveExplotationTable uses them only when a record's
	 * capture-point string is shorter than five characters and entityID is not null.
	 */
	int entityType;
	int provID;
	String entityID;
	int pointID;
	
	/**
	 * Key of the last agricultural parcel seen by nextParcAgr; saveExplotation resets both to 0
	 * before its loop.
	 */
	int currentImpr;
	int currentParc;
	
	/**
	 * Leaves entityID null, so with this constructor a record with a short capture-point string
	 * makes saveExplotationTable throw instead of falling back.
	 */
	public ShapefileDao(OracleSpatial os, String schema){
		dbAccess = os;
		deliSchema = schema;
		entityType = 0;
		provID = 0;
		entityID = null;
		pointID = 0;
		
		writer = new ShapefileWriter();
	}
	
	/**
	 * Supplies the capture-point parts that saveExplotationTable uses when a record's own
	 * capture-point string is too short to split.
	 */
	public ShapefileDao(OracleSpatial os, String schema, int entityType, int prov, String entityID, int pointID){
		dbAccess = os;
		deliSchema = schema;
		this.entityType = entityType;
		this.provID = prov;
		this.entityID = entityID;
		this.pointID = pointID;
		
		writer = new ShapefileWriter();
	}

	  /**
	   * The driver properties give the output path under "DefaultValue" and ask for "xy" shapes,
	   * then the shared ShapefileWriter writes the whole collection.
	   */
	  public void writeShapeFile(FeatureCollection fc, String filename) throws Exception {
	    DriverProperties dp = new DriverProperties();
	    dp.set("DefaultValue", filename);
	    dp.set("ShapeType","xy");
	    writer.write(fc, dp);
	  }
	
	/**
	 * Does nothing when tableExists reports the table present, so calling it again for an existing
	 * table is harmless. On failure it rolls back and rethrows, with SQL errors wrapped as
	 * DataBaseException and anything else as a plain Exception carrying the message.
	 */
	public void createTableFromShapefile(FeatureCollection fc, String tableName)
		throws DataBaseException, Exception{	
		String sql = null;
		Statement stmt = null;
		
		try{
			// tableExists returns true on any failure other than a "does not exist" error, so in
			// that case no CREATE is tried.
			if(!tableExists(tableName)){
				sql = ShapeUtil.getCreateTableStatement(fc, tableName);
				
				stmt = dbAccess.getConnection().createStatement();
				
				stmt.executeUpdate(sql);
			}
		}catch(SQLException ex){
			discardChanges();
			throw new DataBaseException(tableName, ex);
		}catch(Exception ex){
			discardChanges();
			throw new Exception("Error inesperado al crear tabla: " + ex.getMessage());
		}finally{
			closeStatement(stmt);
		}
	}
	
	/**
	 * Inserts every feature of the collection into tableName inside one transaction and returns
	 * the sum of the update counts. For 3 features that each insert one row, it returns 3. If any
	 * insert fails, the rollback discards every row of the batch.
	 */
	public int saveToDatabase(FeatureCollection fc, String tableName)
		throws DataBaseException, Exception{	
		String sql = null;
		PreparedStatement stmt = null;
		Iterator i;
		Feature f;
		int inserted = 0;
		
		try{
			// Auto-commit is turned off before the table check and the inserts so that all inserts
			// are committed or rolled back together.
			dbAccess.setAutoCommit(false);
			
			// The table is created from the collection's schema when it is missing, so the INSERT
			// text built below must match that schema.
			createTableFromShapefile(fc, tableName);
			
			i = fc.iterator();
			while(i.hasNext()){
				f = (Feature)i.next();
				// The INSERT text depends on each feature's attributes, so a new statement is
				// prepared for every feature instead of reusing one.
				sql = ShapeUtil.getInsertStatement(f, tableName);
				stmt = dbAccess.getConnection().prepareStatement(sql);
				// The geometry always goes in as parameter 1; every other value is already in the
				// SQL text from ShapeUtil.
				dbAccess.setGeometry(stmt, 1, f.getGeometry());
				
				inserted += stmt.executeUpdate();
				stmt.close();
			}			
			
			// Commit comes before auto-commit is turned back on; if the commit throws, the catch
			// rolls back instead.
			dbAccess.commit();
			
			dbAccess.setAutoCommit(true);
		}catch(SQLException ex){
			discardChanges();
			throw new DataBaseException(tableName, ex);
		}catch(Exception ex){
			discardChanges();
			throw new Exception("Error inesperado al guardar shapefile: " + ex.getMessage());
		}finally{
			closeStatement(stmt);
		}
		
		return inserted;
	}
	
	/**
	 * Single-feature insert that turns auto-commit off and never commits, so the row becomes
	 * permanent only after a later doCommit or another commit on the same connection. Returns the
	 * update count, normally 1.
	 */
	public int saveToDatabase(Feature f, String tableName)
	throws DataBaseException, Exception{	
	String sql = null;
	PreparedStatement stmt = null;
	int inserted = 0;
	
	try{
		// Auto-commit stays off when this returns, which lets a caller insert several features and
		// call doCommit once.
		dbAccess.setAutoCommit(false);

		sql = ShapeUtil.getInsertStatement(f, tableName);
		stmt = dbAccess.getConnection().prepareStatement(sql);
		dbAccess.setGeometry(stmt, 1, f.getGeometry());
		
		inserted += stmt.executeUpdate();
		stmt.close();
	}catch(SQLException ex){
		discardChanges();
		throw new DataBaseException(tableName, ex);
	}catch(Exception ex){
		discardChanges();
		throw new Exception("Error inesperado al guardar shapefile: " + ex.getMessage());
	}finally{
		closeStatement(stmt);
	}
	
	return inserted;
}
	
	/**
	 * Commits whatever is pending on the shared connection, which is how inserts made by
	 * saveToDatabase(Feature, String) become permanent. On failure it rolls back and rethrows.
	 */
	public void doCommit() throws DataBaseException, Exception{
		try {
			dbAccess.commit();
		}catch(SQLException ex){
			discardChanges();
			throw new DataBaseException(null, ex);
		}catch(Exception ex){
			discardChanges();
			throw new Exception("Error inesperado al hacer commit: " + ex.getMessage());
		}
		
	}
	
	/**
	 * Saves one holding from its recinto features and returns how many recintos were inserted. The
	 * schema is brought up to date, agricultural parcels are computed, and the records are
	 * ordered. Then, in one transaction, the first record writes the holding row, optionally
	 * deleting the old one first, and each new parcel key writes its parcel, aid, species and
	 * action rows before the recinto row. Any failure rolls back the whole holding.
	 */
	public int saveExplotation(FeatureCollection recs, boolean overwrite)
	throws DataBaseException, Exception{
		int savedRecs = 0;
		Iterator<Feature> i;
		RecWrapper next;
		
		// Adds any missing newer attributes (ANCHURA, EXP_FOR and so on) so that the RecWrapper
		// getters used below find every column they read.
		recs = updateSchemaToLatestVersion(recs);
		
		// Runs on the updated collection before ordering; the ordered copy and the perimeter
		// lookup both read its results.
		ParcelCalculator calculator = new ParcelCalculator();
		calculator.calculateAgriculturalParcels(recs);
		
		// nextParcAgr only compares a record with the one before it, so all recintos of one parcel
		// must come one after another in this ordering, or a parcel row would be inserted twice.
		FeatureCollection orderedRecs = FeatureUtil.ordenarFeatures(recs);
		
		savedRecs = 0;
		// Resets the parcel-change state left over from any earlier call on this instance.
		currentImpr = 0;
		currentParc = 0;
		
		try{
			dbAccess.setAutoCommit(false);

			i = orderedRecs.iterator();
			while(i.hasNext()){
				next = new RecWrapper(i.next());
				
				// Only the first record writes the holding row, so the holding data (NIF, capture
				// point, version) is taken from that record alone.
				if(savedRecs == 0){
					if(overwrite)
						deleteExplotationTable(next);
					
					saveExplotationTable(next);
				}
				
				// True when this record's (impreso, parcel) pair differs from the previous one.
				// For impresos and parcels (1,1),(1,1),(1,2) the parcel rows are written for the
				// first and third records only.
				if(nextParcAgr(next.getNumImpreso(), next.getIdParcAgr())){
					// The perimeter is computed from the unordered collection recs, which holds
					// every recinto, so the parcel geometry covers all recintos with this key.
					saveParcAgrTable(next, getParcelPerimeter(recs, next.getNumImpreso(), next.getIdParcAgr()));
					
					// The aid table gets rows only when at least one of the four aid codes is
					// non-empty; saveAgroambTable then inserts one row per non-empty code.
					if(next.getAgroamb1().length()>0 || next.getAgroamb2().length()>0 
						|| next.getAgroamb3().length()>0 || next.getAyudaBasica2078().length()>0)
						saveAgroambTable(next);
					
					// Species and action rows are per parcel, so they come from the first recinto
					// of each parcel.
					if(next.getEspecieForestacion().length>0)
						saveSpeciesTable(next);
					
					if(next.getActuaciones().length>0)
						saveActsTable(next);
				}
				
				saveRecTable(next);
				
				savedRecs++;
			}
			
			// Commit comes only after every record has been saved; the catches below roll back the
			// whole holding on any failure.
			dbAccess.commit();
			
			dbAccess.setAutoCommit(true);
			
		}catch(SQLException ex){
			discardChanges();
			throw new DataBaseException(null, ex);
		}catch(ZeroInsertsException ex){
			discardChanges();
			throw new DataBaseException(ex);
		}catch(DataBaseException ex){
			discardChanges();
			throw new DataBaseException(ex);
		}catch(Exception ex){
			discardChanges();
			throw new Exception("Error inesperado al guardar shape de recintos: " + ex.getMessage());
		}
		
		return savedRecs;
	}
	
	/**
	 * Inserts one row per olive feature in a single transaction and returns the count. Any
	 * failure, including an insert that affects no rows, rolls back all olives of the call.
	 */
	public int saveOlives(FeatureCollection olives)
	throws DataBaseException, Exception{
		Iterator<Feature> i;
		OliveWrapper next;
		int saved = 0;
		
		try{
			// Auto-commit is off so that the commit below covers all olives as one unit.
			dbAccess.setAutoCommit(false);

			i = olives.iterator();
			while(i.hasNext()){
				next = new OliveWrapper(i.next());
				
				saveOlivesTable(next);
				
				saved++;
			}
			
			dbAccess.commit();
			
			dbAccess.setAutoCommit(true);
			
		}catch(SQLException ex){
			discardChanges();
			throw new DataBaseException(null, ex);
		}catch(ZeroInsertsException ex){
			discardChanges();
			throw new DataBaseException(ex);
		}catch(DataBaseException ex){
			discardChanges();
			throw new DataBaseException(ex);
		}catch(Exception ex){
			discardChanges();
			throw new Exception("Error inesperado al guardar shape de olivos: " + ex.getMessage());
		}
		
		return saved;
	}
	
	/**
	 * Builds a feature collection for one NIF by joining the holding, parcel and recinto tables.
	 * The column aliases come from RecWrapper's attribute map, and NULL casts fill shapefile
	 * columns that have no stored value.
	 */
	private FeatureCollection generateBaseShape(String nif, String fullPath)
	throws DataBaseException{
		Map atrMap = RecWrapper.getDbAttributeMap();
		
		FeatureCollection result = null;
		
		// P_CAPTURA_A is rebuilt as entity type + province padded to 2 digits + entity id + point
		// padded to 4 digits. For example, type 1, province 8, entity "01" and point 3 give
		// "1080010003", the layout saveExplotationTable splits apart. The NIF is placed in the
		// WHERE text as a quoted literal.
		String sql = 
			"SELECT e.TX_CIF_NIF, " +
					"CONCAT(CONCAT(CONCAT(e.ID_TIPO_ENTIDAD, LPAD(TO_CHAR(e.CD_PROV),2,0)), e.ID_ENTIDAD),              " +
			             "LPAD(TO_CHAR(e.CD_PUESTO_CAPT),4,0)) AS P_CAPTURA_A, " +
		           "e.TX_VERSION_APLIC AS " + atrMap.get("TX_VERSION_APLIC") + ", " +
		    
		       "p.CD_NUM_IMPRESO AS " + atrMap.get("CD_NUM_IMPRESO") +", " +
		       "p.CD_NUM_PARC_AGR AS " + atrMap.get("CD_NUM_PARC_AGR") +", " +
		       "p.ID_SOLICITUD AS " + atrMap.get("ID_SOLICITUD") +", " +
		       "p.ID_CULTIVO AS " + atrMap.get("ID_CULTIVO") +", " +
		       "p.ID_VARIEDAD AS " + atrMap.get("ID_VARIEDAD") +", " +
		       "p.TX_DERECHO AS " + atrMap.get("TX_DERECHO") +", " +
		       "p.TX_REGADIO AS " + atrMap.get("TX_REGADIO") +", " +
		       "p.TX_SIST_RIEGO AS " + atrMap.get("TTX_SIST_RIEGO") +", " +
		       "p.NU_RDTO AS " + atrMap.get("NU_RDTO") +", " +
		       "p.NU_APROV AS " + atrMap.get("NU_APROV") +", " +
		       "p.LG_PLASTICO AS " + atrMap.get("LG_PLASTICO") +", " +
		       "p.LG_EMP_PASTOS AS " + atrMap.get("LG_EMP_PASTOS") +", " +
		       "p.LG_NON_FOOD AS " + atrMap.get("LG_NON_FOOD") +", " +
		       "p.NU_SUP_AG_SUB AS " + atrMap.get("NU_SUP_AG_SUB") +", " +
		       "p.NU_SUP_OL_SUB AS " + atrMap.get("NU_SUP_OL_SUB") +", " +
		       "p.NU_SUP_ADM_SUB AS " + atrMap.get("NU_SUP_ADM_SUB") +", " +
		       "p.IM_IMPORTE_C1 AS " + atrMap.get("IM_IMPORTE_C1") +", " +
		       "p.IM_IMPORTE_C2 AS " + atrMap.get("IM_IMPORTE_C2") +", " +
		       "p.IM_IMPORTE_C3 AS " + atrMap.get("IM_IMPORTE_C3") +", " +
		       "p.IM_IMPORTE_C4 AS " + atrMap.get("IM_IMPORTE_C4") +", " +
		       "p.IM_IMPORTE_C5 AS " + atrMap.get("IM_IMPORTE_C5") +", " +
		       "p.IM_IMPORTE_C6 AS " + atrMap.get("IM_IMPORTE_C6") +", " +
		       "p.CD_EXPTE_FOR AS " + atrMap.get("CD_EXPTE_FOR") +", " +
		       "p.ID_TIPO_FOR_P AS " + atrMap.get("ID_TIPO_FOR_P") +", " +
		       "p.TX_SIEMBRA_FOR AS " + atrMap.get("TX_SIEMBRA_FOR") +", " +
		       "p.TX_TITULARIDAD AS " + atrMap.get("TX_TITULARIDAD") +", " +
		       "CAST(NULL AS CHAR) AS " + "DR1" + ", " +
		       "CAST(NULL AS CHAR) AS " + "DR2" + ", " +
		       "CAST(NULL AS CHAR) AS " + "DR3" + ", " +
		       "CAST(NULL AS INT) AS " + "A_DR1" + ", " +
		       "CAST(NULL AS INT) AS " + "A_DR2" + ", " +
		       "CAST(NULL AS INT) AS " + "A_DR3" + ", " +
		       "CAST(NULL AS CHAR) AS " + "CIF_NIF_ORI" + ", " +
		       "CAST(NULL AS CHAR) AS " + "SIEMBRA" + ", " +
		       "CAST(NULL AS CHAR) AS " + "COD_CULT_M" + ", " +
		       "CAST(NULL AS NUMBER) AS " + "ANCHURA" + ", " +
		       	         
		       
		       "r.CD_PROV AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.CD_MUN AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.CD_POL AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.CD_PARC AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.CD_RECINTO AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.ID_PARTICULARIDAD AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.TX_USO AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.NU_SUP_DEC AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.NU_SUPERFICIE AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.NU_PERIMETRO AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.NU_OAD_DEC_ANT AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.NU_OAD_DEC_POS AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.NU_ONAD_DEC AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.NU_OL_AD_ARR AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.NU_OL_AD_REEM AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.NU_OL_AD_ARR_N AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.NU_OL_ADIC_ARR AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.NU_OL_ADIC_PLA AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.NU_APARCERIA AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.LG_ALEGACION AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.LG_INCIDENCIAS AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.CD_ESTADO AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.NU_SUP_OL AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.NU_SUP_ADM AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.NU_ALMENDROS AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.NU_PISTACHOS AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.NU_ALGARROBOS AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.NU_AVELLANOS AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.NU_NOGALES AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.NU_PRIOR_FOR AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.NU_XETQ AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.NU_YETQ AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.LG_FINALIZADO AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "r.GEOM AS " + atrMap.get("TX_VERSION_APLIC") +", " +
		       "CAST(NULL AS CHAR) AS " + "ESP_FOR" + ", " +
		       "CAST(NULL AS NUMBER) AS " + "PARTI" + ", " +
		       "CAST(NULL AS INT) AS " + "DENS" + ", " +
		       "CAST(NULL AS CHAR) AS " + "ACT" + "\n " +
		"FROM " + explotationsTable + " e " +
		"INNER JOIN " + parcsTable + " p " +
		 "ON e.TX_CIF_NIF = p.TX_CIF_NIF " +
		"INNER JOIN " + recsTable + " r " +
		"ON e.TX_CIF_NIF = r.TX_CIF_NIF AND p.CD_NUM_IMPRESO = r.CD_NUM_IMPRESO " +
		"AND p.CD_NUM_PARC_AGR = r.CD_NUM_PARC_AGR " +
		"WHERE " + "CIF_NIF" + " = '" + nif + "'";

		// Any failure is swallowed and the (possibly null) result returned
		try{
			result = dbAccess.queryFeatures(sql);
		}catch (SQLException e) {
			throw new DataBaseException(explotationsTable, sql, e.getErrorCode(), "No se ha podido generar el shape base para el NIF " + nif + "(" + e.getMessage() + ")");
		} catch (SpatialException e) {
			throw new DataBaseException(explotationsTable, sql, -1, "Error geométrico al generar shape base para el NIF " + nif + "(" + e.getMessage() + ")");
		}finally{
			// Because the return is in finally, the DataBaseException thrown by either catch never
			// reaches the caller.
			return result;
		}
	}
	
	private FeatureCollection loadAgroHelps(FeatureCollection baseShape){
		
		
		return baseShape;
	}
	
	/**
	 * Inserts one olive row. X and Y go into the SQL text, while the NIF, initial and final
	 * category go in as strings, followed by a point geometry built from the same X and Y. A
	 * result of zero inserted rows raises ZeroInsertsException, which saveOlives turns into a
	 * rollback.
	 */
	private void saveOlivesTable(OliveWrapper olive) throws DataBaseException, ZeroInsertsException{

		int inserted = 0;
		PreparedStatement stmt = null;
		
		String sql = "INSERT INTO " + olivesTable + 
		    "(TX_CIF_NIF, NU_X, NU_Y, TX_CAT_OLI_INI, TX_CAT_OLI_FIN, GEOM) " + 
		    "VALUES(?, " + 
					olive.getX() + ", " + olive.getY() + ", " + 
		    		"?, ?, " +
		    		"?)";
		
		try{
			stmt = dbAccess.getConnection().prepareStatement(sql);
			stmt.setString(1, String.valueOf(olive.getDNI()));
			stmt.setString(2, String.valueOf(olive.getCatInicial()));
			stmt.setString(3, String.valueOf(olive.getCatFinal()));
			// A fresh GeometryFactory builds the point at (X, Y) from the same values written to
			// NU_X and NU_Y, so the geometry and the numeric columns always agree.
			dbAccess.setGeometry(stmt, 4, (new GeometryFactory()).createPoint(new Coordinate(olive.getX(), olive.getY())));
			inserted = stmt.executeUpdate();
		}catch (SQLException e) {
			throw new DataBaseException(olivesTable, sql, e.getErrorCode(),"No se ha podido guardar un olivo de la explotación " + olive.getDNI() + "(" + e.getMessage() + ")");
		} catch (SpatialException e) {
			throw new DataBaseException(olivesTable, sql, -1, "Error geométrico al guardar un olivo de la explotación " + olive.getDNI() + "(" + e.getMessage() + ")");
		}finally{
			closeStatement(stmt);
		}
		
		// Checked after the finally has closed the statement; a statement that runs without error
		// but inserts nothing still fails the save.
		if(inserted==0)
			throw new ZeroInsertsException(olivesTable, sql, "Olivo: (" + olive.getX() + "," + olive.getY() + ")");
	}
	/**
	 * Inserts the holding row. The entity type, province, entity id and point id come from
	 * splitting the record's capture-point string, or from the constructor values when that string
	 * is too short. Without either source it throws a plain Exception, which saveExplotation turns
	 * into a rollback.
	 */
	private void saveExplotationTable(RecWrapper rec) throws DataBaseException, ZeroInsertsException, Exception{
		int expEntityType;
		int expProvID;
		String expEntityID;
		int expPointID;
		// Layout: index 0 is the entity type, 1–2 the province, 3–4 the entity id, and 5 onward
		// the point id. For "1080010003" the pieces are "1", "08", "01" and "0003". With exactly
		// five characters, substring(5) is the empty string.
		if(rec.getPuestoCaptura().length() >= 5){
			expEntityType = MathUtil.parseIntZeroIfEmpty(rec.getPuestoCaptura().substring(0, 1));
			expProvID = MathUtil.parseIntZeroIfEmpty(rec.getPuestoCaptura().substring(1, 3));
			expEntityID = rec.getPuestoCaptura().substring(3, 5);
			expPointID = MathUtil.parseIntZeroIfEmpty(rec.getPuestoCaptura().substring(5));
		}
		else if(entityID != null){
			expEntityType = entityType;
			expProvID = provID;
			expEntityID = entityID;
			expPointID = pointID;
		}
		else{
			throw new Exception("El formato del puesto de captura no es válido y no\n" +
			"se ha especificado una definición alternativa.");
		}			
		
		int inserted = 0;
		PreparedStatement stmt = null;
		
		// The numeric parts go straight into the SQL text, while the NIF, entity id and
		// application version are bound parameters; SYSDATE stamps the creation date on the
		// database side.
		String sql = "INSERT INTO " + explotationsTable + 
		    "(TX_CIF_NIF, ID_TIPO_ENTIDAD, ID_ENTIDAD, CD_PROV, CD_PUESTO_CAPT," + 
		    " TX_VERSION_APLIC, FH_FECHA_ALTA) " + 
		    "VALUES(?, " + 
					expEntityType + ", ?, " + 
					expProvID + ", " + expPointID + ", " +
		    		"?, SYSDATE)";
		
		try{
			stmt = dbAccess.getConnection().prepareStatement(sql);
			stmt.setString(1, rec.getDNI());
			stmt.setString(2, expEntityID);
			stmt.setString(3, rec.getVersionUtilizada());
			inserted = stmt.executeUpdate();
		}catch (SQLException e) {
			throw new DataBaseException(explotationsTable, sql, e.getErrorCode(),"No se ha podido guardar la explotación: " + rec.getDNI() + "(" + e.getMessage() + ")");
		}finally{
			closeStatement(stmt);
		}
		
		if(inserted==0)
			throw new ZeroInsertsException(explotationsTable, sql, "Explotación: " + rec.getDNI());
	}
	
	/**
	 * Deletes any existing holding row with this record's NIF. Only that table is touched here;
	 * parcel and recinto rows keyed by the same NIF are not deleted by this method. Deleting
	 * nothing is not an error.
	 */
	private void deleteExplotationTable(RecWrapper rec) throws DataBaseException{
		PreparedStatement stmt = null;
		
		String sql = "DELETE FROM " + explotationsTable + " WHERE TX_CIF_NIF=?";
		try{
			stmt = dbAccess.getConnection().prepareStatement(sql);
			stmt.setString(1, rec.getDNI());
			stmt.executeUpdate();
		}catch (SQLException e) {
			throw new DataBaseException(explotationsTable, sql, e.getErrorCode(),"Error al eliminar la explotación existente: " + rec.getDNI() + "(" + e.getMessage() + ")");
		}finally{
			closeStatement(stmt);
		}
	}
	
	/**
	 * Inserts one agricultural parcel row with the given perimeter as its geometry. Numeric and
	 * boolean fields go into the SQL text, and 11 string fields plus the geometry are bound as
	 * parameters 1–12. Zero inserted rows raises ZeroInsertsException.
	 */
	private void saveParcAgrTable(RecWrapper rec, Geometry parcPerimeter) throws DataBaseException, ZeroInsertsException{
		// The three booleans are stored as 1 or 0 flags in the LG_ columns.
		int underPlastic = rec.getSiembraBajoPlastico()?1:0;
		int pastureUse = rec.getEmpleoPastos()?1:0;
		int nonFood = rec.getNonFood()?1:0;
		
		int inserted = 0;
		PreparedStatement stmt = null;
		
		// The order of the "?" markers must stay in step with the setString indexes below: 1 NIF,
		// 2–7 request to irrigation system, 8–11 forestation to ownership, 12 geometry.
		String sql = "INSERT INTO " + parcsTable + 
		    "(TX_CIF_NIF, CD_NUM_IMPRESO, CD_NUM_PARC_AGR, ID_SOLICITUD, ID_CULTIVO," + 
		    " ID_VARIEDAD, TX_DERECHO, TX_REGADIO, TX_SIST_RIEGO, NU_RDTO, NU_APROV," + 
		    " LG_PLASTICO, LG_EMP_PASTOS, LG_NON_FOOD, NU_SUP_AG_SUB, NU_SUP_OL_SUB," + 
		    " NU_SUP_ADM_SUB, IM_IMPORTE_C1, IM_IMPORTE_C2, IM_IMPORTE_C3, IM_IMPORTE_C4," +
		    " IM_IMPORTE_C5, IM_IMPORTE_C6, CD_EXPTE_FOR, ID_TIPO_FOR_P, TX_SIEMBRA_FOR, " + 
		    " TX_TITULARIDAD, GEOM) " +
		    "VALUES(?, " + 
						rec.getNumImpreso() + ", " + rec.getIdParcAgr() + ", " + 
			    		"?, ?, " + 
			    		"?, " + 
		    		"?, ?, " +
		    		"?, " + 
		    		rec.getRendimiento() + ", " + rec.getPeriodoAprovechamiento() + ", " + 
		    		underPlastic + ", " + pastureUse + ", " + 
		    		nonFood + ", " + rec.getSupAgriSubrogada() + ", " + 
		    		rec.getSupOleiSubrogada() + ", " + rec.getSupAdmiSubrogada() + ", " + 
		    		rec.getImporteRenovadoC1() + ", " + rec.getImporteRenovadoC2() + ", " + 
		    		rec.getImporteRenovadoC3() + ", " + rec.getImporteRenovadoC4() + ", " + 
		    		rec.getImporteRenovadoC5() + ", " + rec.getImporteRenovadoC6() + ", " + 
		    		"?, ?, " +
		    		"?, " + 
		    		"?, ?)";
		
		try{
			stmt = dbAccess.getConnection().prepareStatement(sql);
			stmt.setString(1, rec.getDNI());
			stmt.setString(2, String.valueOf(rec.getSolAyuda()));
			stmt.setString(3, String.valueOf(rec.getUsoDecl()));
			stmt.setString(4, String.valueOf(rec.getVarDecl()));
			stmt.setString(5, String.valueOf(rec.getDerecho()));
			stmt.setString(6, String.valueOf(rec.getRegadio()));
			stmt.setString(7, String.valueOf(rec.getSistemaRiego()));
			stmt.setString(8, String.valueOf(rec.getExpForestacion()));
			stmt.setString(9, String.valueOf(rec.getTipoForAyudaP()));
			stmt.setString(10, String.valueOf(rec.getSiembraPlantacion()));
			stmt.setString(11, String.valueOf(rec.getTitularidadExplotacion()));
			// The geometry is the union perimeter passed in by the caller, not the geometry of
			// this record's own feature.
			dbAccess.setGeometry(stmt, 12, parcPerimeter);
			inserted = stmt.executeUpdate();
		}catch (SQLException e) {
			throw new DataBaseException(parcsTable, sql, e.getErrorCode(),"No se ha podido guardar la parcela agricola con N.Impreso: " + rec.getNumImpreso() + " y N.Parc.Agr: " + rec.getIdParcAgr() + "(" + e.getMessage() + ")");
		} catch (SpatialException e) {
			throw new DataBaseException(explotationsTable, sql, -1, "Error geométrico al guardar la parcela agricola con N.Impreso: " + rec.getNumImpreso() + " y N.Parc.Agr: " + rec.getIdParcAgr() + "(" + e.getMessage() + ")");
		}finally{
			closeStatement(stmt);
		}
		
		// Checked only after the statement is closed in finally, as in the other insert helpers.
		if(inserted==0)
			throw new ZeroInsertsException(parcsTable, sql, "Parcela agricola (" + rec.getNumImpreso() + ", " + rec.getIdParcAgr() + ")");
	}
	
	/**
	 * Inserts up to four aid rows with the same nine-parameter statement, one for each non-empty
	 * slot: aid 1, 2, 3 and the 2078 basic aid. Each slot prepares, executes and closes its own
	 * statement, and a slot that inserts nothing stops the method with ZeroInsertsException.
	 */
	private void saveAgroambTable(RecWrapper rec) throws DataBaseException, ZeroInsertsException{
		int inserted = 0;
		PreparedStatement stmt = null;
		
		String sql = "INSERT INTO " + agroHelpsTable + 
		    "(TX_CIF_NIF, CD_NUM_IMPRESO, CD_NUM_PARC_AGR, TX_CIF_NIF_ORIG," + 
		    " ID_AYUDA, NU_ANO_INICIO, TX_SIEMBRA, TX_COD_CULT_MED, NU_ANCHURA)" +
		    "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)";

		// Slots are independent; an empty aid 1 does not stop aid 2 or 3 from being saved.
		if(rec.getAgroamb1().length() > 0){
			try{
				stmt = dbAccess.prepareStatement(sql);
				prepareAgroamb(stmt, rec, 1);
				inserted = stmt.executeUpdate();
			}catch (SQLException e) {
				throw new DataBaseException(agroHelpsTable, sql, e.getErrorCode(),"No se ha podido guardar la ayuda agroambiental 1 de la parcela \n" +
					"agricola con N.Impreso: " + rec.getNumImpreso() + " y N.Parc.Agr: " + rec.getIdParcAgr() + "(" + e.getMessage() + ")");
			}finally{
				closeStatement(stmt);
			}
			
			if(inserted==0)
				throw new ZeroInsertsException(agroHelpsTable, sql, "Ayuda agroambiental 1");
		}
		if(rec.getAgroamb2().length() > 0){
			try{
				stmt = dbAccess.prepareStatement(sql);
				prepareAgroamb(stmt, rec, 2);
				inserted = stmt.executeUpdate();
			}catch (SQLException e) {
				throw new DataBaseException(agroHelpsTable, sql, e.getErrorCode(),"No se ha podido guardar la ayuda agroambiental 2 de la parcela \n" +
					"agricola con N.Impreso: " + rec.getNumImpreso() + " y N.Parc.Agr: " + rec.getIdParcAgr() + "(" + e.getMessage() + ")");
			}finally{
				closeStatement(stmt);
			}
			
			if(inserted==0)
				throw new ZeroInsertsException(agroHelpsTable, sql, "Ayuda agroambiental 2");
		}
		if(rec.getAgroamb3().length() > 0){
			try{
				stmt = dbAccess.prepareStatement(sql);
				prepareAgroamb(stmt, rec, 3);
				inserted = stmt.executeUpdate();
			}catch (SQLException e) {
				throw new DataBaseException(agroHelpsTable, sql, e.getErrorCode(),"No se ha podido guardar la ayuda agroambiental 3 de la parcela \n" +
					"agricola con N.Impreso: " + rec.getNumImpreso() + " y N.Parc.Agr: " + rec.getIdParcAgr() + "(" + e.getMessage() + ")");
			}finally{
				closeStatement(stmt);
			}
			
			if(inserted==0)
				throw new ZeroInsertsException(agroHelpsTable, sql, "Ayuda agroambiental 3");
		}
		// The 2078 slot passes 4, the branch of prepareAgroamb that fills the last three columns
		// with NULL.
		if(rec.getAyudaBasica2078().length() > 0){
			try{
				stmt = dbAccess.prepareStatement(sql);
				prepareAgroamb(stmt, rec, 4);
				inserted = stmt.executeUpdate();
			}catch (SQLException e) {
				throw new DataBaseException(agroHelpsTable, sql, e.getErrorCode(),"No se ha podido guardar la ayuda básica 2078 de la parcela \n" +
					"agricola con N.Impreso: " + rec.getNumImpreso() + " y N.Parc.Agr: " + rec.getIdParcAgr() + "(" + e.getMessage() + ")");
			}finally{
				closeStatement(stmt);
			}
			
			if(inserted==0)
				throw new ZeroInsertsException(agroHelpsTable, sql, "Ayuda RD 2078");
		}
	}
	
	/**
	 * Binds the nine parameters of the aid INSERT in order: NIF, impreso, parcel, original
	 * commitment NIF, then for slot nAgro the aid code and start year, sowing, crop code and
	 * width. A value of nAgro outside 1–4 binds only the first four parameters.
	 */
	private void prepareAgroamb(PreparedStatement stmt, RecWrapper rec, int nAgro) throws SQLException{
		int index = 1;
		
		// index is increased after each bind, so the order of these calls fixes the parameter
		// positions; adding or removing a bind shifts every later one.
		dbAccess.setString(stmt, index++, rec.getDNI());
		dbAccess.setInt(stmt, index++, rec.getNumImpreso());
		dbAccess.setInt(stmt, index++, rec.getIdParcAgr());
		dbAccess.setString(stmt, index++, rec.getDNIOrigCompromiso());
				
		// Codes are compared case-insensitively. "03" or "04" bind sowing and crop code, and "S7"
		// binds the width in metres; any other code gets NULL in those columns. For aid "S7",
		// sowing and crop are NULL and the width is filled.
		if(nAgro==1){
			dbAccess.setString(stmt, index++, rec.getAgroamb1());
			dbAccess.setInt(stmt, index++, rec.getIniAgroamb1());
			
			if(rec.getAgroamb1().equalsIgnoreCase("03") || rec.getAgroamb1().equalsIgnoreCase("04")){
				dbAccess.setString(stmt, index++, rec.getSiembra());
				dbAccess.setString(stmt, index++, rec.getCodCultMedida());
			}else{
				stmt.setNull(index++, Types.VARCHAR);
				stmt.setNull(index++, Types.VARCHAR);
			}
			
			// Runs after the sowing and crop branch, so whichever branch ran there, the width is
			// parameter 9.
			if(rec.getAgroamb1().equalsIgnoreCase("S7"))
				dbAccess.setDouble(stmt, index++, rec.getAnchuraMetros());
			else
				stmt.setNull(index++, Types.NUMERIC);
		}else if(nAgro==2){
			dbAccess.setString(stmt, index++, rec.getAgroamb2());
			dbAccess.setInt(stmt, index++, rec.getIniAgroamb2());
			
			if(rec.getAgroamb2().equalsIgnoreCase("03") || rec.getAgroamb2().equalsIgnoreCase("04")){
				dbAccess.setString(stmt, index++, rec.getSiembra());
				dbAccess.setString(stmt, index++, rec.getCodCultMedida());
			}else{
				stmt.setNull(index++, Types.VARCHAR);
				stmt.setNull(index++, Types.VARCHAR);
			}
			
			if(rec.getAgroamb2().equalsIgnoreCase("S7"))
				dbAccess.setDouble(stmt, index++, rec.getAnchuraMetros());
			else
				stmt.setNull(index++, Types.NUMERIC);
		}else if(nAgro==3){
			dbAccess.setString(stmt, index++, rec.getAgroamb3());
			dbAccess.setInt(stmt, index++, rec.getIniAgroamb3());
			
			if(rec.getAgroamb3().equalsIgnoreCase("03") || rec.getAgroamb3().equalsIgnoreCase("04")){
				dbAccess.setString(stmt, index++, rec.getSiembra());
				dbAccess.setString(stmt, index++, rec.getCodCultMedida());
			}else{
				stmt.setNull(index++, Types.VARCHAR);
				stmt.setNull(index++, Types.VARCHAR);
			}
			
			if(rec.getAgroamb3().equalsIgnoreCase("S7"))
				dbAccess.setDouble(stmt, index++, rec.getAnchuraMetros());
			else
				stmt.setNull(index++, Types.NUMERIC);
		}else if(nAgro==4){
			// The 2078 aid has no sowing, crop code or width, so all three are bound as NULL with
			// their SQL types.
			dbAccess.setString(stmt, index++, rec.getAyudaBasica2078());
			dbAccess.setInt(stmt, index++, rec.getAnoAyudaBasica2078());
			stmt.setNull(index++, Types.VARCHAR);
			stmt.setNull(index++, Types.VARCHAR);
			stmt.setNull(index++, Types.NUMERIC);
		}
	}
	
	/**
	 * Inserts one row per species. The species code, participation and density are taken from
	 * three parallel arrays at the same index, so the participation and density arrays must be at
	 * least as long as the species array.
	 */
	private void saveSpeciesTable(RecWrapper rec) throws DataBaseException, ZeroInsertsException{
		// The decree is derived from the forestation file code and then mapped by translateDecree
		// for every species row.
		String decree = ForestUtil.getDecree(rec.getExpForestacion());
		int[] species = rec.getEspecieForestacion();
		int[] partic = rec.getParticipacion();
		int[] density = rec.getDensidad();
		int index;
		
		int inserted = 0;
		PreparedStatement stmt = null;
		
		String sql = "INSERT INTO " + speciesTable + 
		    "(TX_CIF_NIF, CD_NUM_IMPRESO, CD_NUM_PARC_AGR, ID_ESPECIE, TX_REGLAMENTO," + 
		    " PC_PARTICIPACION, NU_DENSIDAD)" +
		    "VALUES(?, ?, ?, ?, ?, ?, ?)";

		// Each species gets its own prepared statement, closed in finally before the zero-insert
		// check.
		for(int i=0; i<species.length; i++){
			try{
				stmt = dbAccess.prepareStatement(sql);
				
				index = 1;
				dbAccess.setString(stmt, index++, rec.getDNI());
				dbAccess.setInt(stmt, index++, rec.getNumImpreso());
				dbAccess.setInt(stmt, index++, rec.getIdParcAgr());
				dbAccess.setInt(stmt, index++, species[i]);
				dbAccess.setString(stmt, index++, translateDecree(decree));
				// Participation is stored as a fraction: a value of 40 becomes 0.4f.
				stmt.setFloat(index++, partic[i]/100f);
				dbAccess.setInt(stmt, index++, density[i]);
				
				inserted = stmt.executeUpdate();
			}catch (SQLException e) {
				throw new DataBaseException(speciesTable, sql, e.getErrorCode(),"No se ha podido guardar la especie " + species[i] + " de la parcela \n" +
					"agricola con N.Impreso: " + rec.getNumImpreso() + " y N.Parc.Agr: " + rec.getIdParcAgr() + "(" + e.getMessage() + ")");
			}finally{
				closeStatement(stmt);
			}
			
			if(inserted==0)
				throw new ZeroInsertsException(speciesTable, sql, "Especie " + species[i]);
		}
	}
	
	/**
	 * Inserts one action row per entry of the record's action array, keyed by NIF, impreso and
	 * parcel; the first failed or empty insert stops the loop.
	 */
	private void saveActsTable(RecWrapper rec) throws DataBaseException, ZeroInsertsException{
		String[] acts = rec.getActuaciones();
		int index;
		
		int inserted = 0;
		PreparedStatement stmt = null;
		
		String sql = "INSERT INTO " + actsTable + 
		    "(TX_CIF_NIF, CD_NUM_IMPRESO, CD_NUM_PARC_AGR, ID_ACTUACION)" +
		    "VALUES(?, ?, ?, ?)";

		for(int i=0; i<acts.length; i++){
			try{
				stmt = dbAccess.prepareStatement(sql);
				
				index = 1;
				dbAccess.setString(stmt, index++, rec.getDNI());
				dbAccess.setInt(stmt, index++, rec.getNumImpreso());
				dbAccess.setInt(stmt, index++, rec.getIdParcAgr());
				dbAccess.setString(stmt, index++, acts[i]);
				
				inserted = stmt.executeUpdate();
			}catch (SQLException e) {
				throw new DataBaseException(actsTable, sql, e.getErrorCode(),"No se ha podido guardar la actuacion " + acts[i] + " de la parcela \n" +
					"agricola con N.Impreso: " + rec.getNumImpreso() + " y N.Parc.Agr: " + rec.getIdParcAgr() + "(" + e.getMessage() + ")");
			}finally{
				closeStatement(stmt);
			}
			
			if(inserted==0)
				throw new ZeroInsertsException(actsTable, sql, "Actuación " + acts[i]);
		}
	}
	
	/**
	 * Inserts the recinto row. Every numeric and flag field goes into the SQL text in column
	 * order, and only the NIF, the use code and the feature's own geometry are bound as parameters
	 * 1–3.
	 */
	private void saveRecTable(RecWrapper rec) throws DataBaseException, ZeroInsertsException{
		int alegacSP = rec.getAlegaciones()?1:0;
		int finalized = rec.getFinalizado()?1:0;
		
		int inserted = 0;
		PreparedStatement stmt = null;
		
		// The value list follows the column list one to one; a column added in one list must be
		// added at the same position in the other.
		String sql = "INSERT INTO " + recsTable + 
		    "(CD_PROV, CD_MUN, CD_POL, CD_PARC, CD_RECINTO, TX_CIF_NIF, CD_NUM_IMPRESO," +
		    " CD_NUM_PARC_AGR, ID_PARTICULARIDAD, TX_USO, NU_SUP_DEC, NU_SUPERFICIE," + 
		    " NU_PERIMETRO, NU_OAD_DEC_ANT, NU_OAD_DEC_POS, NU_ONAD_DEC, NU_OL_AD_ARR," +
		    " NU_OL_AD_REEM, NU_OL_AD_ARR_N, NU_OL_ADIC_ARR, NU_OL_ADIC_PLA, NU_APARCERIA," + 
		    " LG_ALEGACION, LG_INCIDENCIAS, CD_ESTADO, NU_SUP_OL, NU_SUP_ADM, NU_ALMENDROS," +
		    " NU_PISTACHOS, NU_ALGARROBOS, NU_AVELLANOS, NU_NOGALES, NU_PRIOR_FOR, " +
		    " NU_XETQ, NU_YETQ, LG_FINALIZADO, GEOM) " + 
		    "VALUES(" + rec.getProv() + ", " + rec.getMun() + ", " + rec.getPol() + ", " +
		    		rec.getParc() + ", " + rec.getRec() + ", " +
		    		"?, " + rec.getNumImpreso() + ", " + rec.getIdParcAgr() + ", " +
		    		rec.getParticularidadesInternas() + ", " + "?, " + 
		    		rec.getSupDecl() + ", " + rec.getArea() + ", " + 
		    		rec.getPerimetro() + ", " + rec.getOlivosN() + ", " + 
		    		rec.getOlivosS() + ", " + rec.getOlivosA() + ", " + 
		    		rec.getOlivosNSArrancados() + ", " + rec.getOlivosNSReemplazados() + ", " + 
		    		rec.getOlivosNSArrancadosNoReemplazados() + ", " + rec.getOlivosAdicArrancados() + ", " + 
		    		rec.getOlivosAdicPlantados() + ", " + rec.getAparceria() + ", " + 
		    		alegacSP + ", " + rec.getIncidenciasPago() + ", " + rec.getEstado() + ", " + 
		    		rec.getSupOleicola() + ", " + rec.getSupAdmisible() + ", " + rec.getAlmendros() + ", " + 
		    		rec.getPistachos() + ", " + rec.getAlgarrobos() + ", " + rec.getAvellanos() + ", " + 
		    		rec.getNogales() + ", " + rec.getPriorizacion() + ", " +  
		    		rec.getXEtq() + ", " + rec.getYEtq() + ", " + finalized + ", ?)";
		
		try{
			stmt = dbAccess.getConnection().prepareStatement(sql);
			stmt.setString(1, rec.getDNI());
			stmt.setString(2, String.valueOf(rec.getUsoSP()));
			// Unlike the parcel row, the recinto keeps its own feature geometry, not a computed
			// perimeter.
			dbAccess.setGeometry(stmt, 3, rec.getFeature().getGeometry());
			inserted = stmt.executeUpdate();
		}catch (SQLException e) {
			throw new DataBaseException(recsTable, sql, e.getErrorCode(),"No se ha podido guardar el recinto " + rec.toString() + "(" + e.getMessage() + ")");
		} catch (SpatialException e) {
			throw new DataBaseException(explotationsTable, sql, -1, "Error geométrico al guardar el recinto " + rec.toString() + "(" + e.getMessage() + ")");
		}finally{
			closeStatement(stmt);
		}
		
		if(inserted==0)
			throw new ZeroInsertsException(recsTable, sql, "Recinto: " + rec.toString());
	}
	
	// The table is taken as missing only when the error mentions "exist"; any other failure leaves it as existing
	private boolean tableExists(String tableName) {
		String sql = null;
		Statement stmt = null;
		// Starts as true, so only the "exist" branch below can make the method report the table as
		// missing.
		boolean exists = true;
		
		try{
			// ROWNUM < 1 returns no rows, so the query only checks that the table can be read,
			// without fetching data.
			sql = "SELECT * FROM " + tableName + " WHERE ROWNUM < 1";
				
			stmt = dbAccess.getConnection().createStatement();
			stmt.executeQuery(sql);
		}catch(SQLException ex){
			// The match is case-sensitive on the whole exception text, so a message that spells it
			// "EXIST" would not count as missing.
			if(ex.toString().indexOf("exist") != -1)
				exists = false;
			else
			throw new DataBaseException(tableName, sql, ex.getErrorCode(), "No se ha podido comprobar la existencia de la tabla: " + ex.getMessage());
			
		}finally{
			closeStatement(stmt);
			return exists;
		}
	}
	
	/**
	 * Returns the same collection when every newer attribute is already present; otherwise it
	 * returns a new dataset whose features carry the extended schema. Only missing attributes are
	 * added, so calling it twice adds nothing the second time.
	 */
	private FeatureCollection updateSchemaToLatestVersion(FeatureCollection recs) throws FeatureUtil.ConversionException {
		FeatureSchema schema = recs.getFeatureSchema();
		// Work happens on a clone, so the original schema is left unchanged until updateSchema
		// copies the new one into each feature.
		FeatureSchema newSchema = (FeatureSchema) schema.clone();

		if(!schema.hasAttribute("ANCHURA"))
			newSchema.addAttribute("ANCHURA", AttributeType.DOUBLE);
		if(!schema.hasAttribute("EXP_FOR"))
			newSchema.addAttribute("EXP_FOR", AttributeType.STRING);
		if(!schema.hasAttribute("PRIOR_FOR"))
			newSchema.addAttribute("PRIOR_FOR", AttributeType.INTEGER);
		if(!schema.hasAttribute("ESP_FOR"))
			newSchema.addAttribute("ESP_FOR", AttributeType.STRING);
		if(!schema.hasAttribute("PARTI"))
			newSchema.addAttribute("PARTI", AttributeType.STRING);
		if(!schema.hasAttribute("SIEMPLA"))
			newSchema.addAttribute("SIEMPLA", AttributeType.STRING);
		if(!schema.hasAttribute("DENS"))
			newSchema.addAttribute("DENS", AttributeType.STRING);
		if(!schema.hasAttribute("ACT"))
			newSchema.addAttribute("ACT", AttributeType.STRING);
		if(!schema.hasAttribute("TIT_EXPL"))
			newSchema.addAttribute("TIT_EXPL", AttributeType.STRING);
		if(!schema.hasAttribute("TIPO_FOR_P"))
			newSchema.addAttribute("TIPO_FOR_P", AttributeType.STRING);

		// A larger count on the clone is the signal that at least one attribute was added.
		if(schema.getAttributeCount() < newSchema.getAttributeCount()){
			return updateSchema(recs, newSchema);
		}

		return recs;
	}

	/**
	 * Converts each feature to the new schema, then copies schema and attributes back into the
	 * original feature objects. The returned dataset therefore holds the same Feature instances
	 * the caller already had.
	 */
	private FeatureCollection updateSchema(FeatureCollection recs, FeatureSchema newSchema) throws FeatureUtil.ConversionException {
		List originalFeatures = recs.getFeatures();
		List tempFeatures = new ArrayList();
		Iterator i;

		i= recs.iterator();
		while(i.hasNext()){
			Feature feature = (Feature) i.next();
			// Conversions are collected first, so a ConversionException on any feature leaves
			// every original feature unchanged.
			tempFeatures.add(FeatureUtil.changeFeatureSchema(feature, newSchema));
		}

		// Pairs features by position, which relies on getFeatures and iterator returning them in
		// the same order.
		for (int j = 0; j < originalFeatures.size(); j++) {
			Feature originalFeature = (Feature) originalFeatures.get(j);
			Feature tempFeature = (Feature) tempFeatures.get(j);

			originalFeature.setSchema(tempFeature.getSchema());
			originalFeature.setAttributes(tempFeature.getAttributes());
		}

		// Wraps the original, now updated features in a new dataset declared with the new schema.
		return new FeatureDataset(originalFeatures, newSchema);
	}
	
	/**
	 * Scans the whole collection for recintos with the given impreso and parcel numbers and passes
	 * them to FeatureUtil.getPerimeter. Every call reads all records, so saving a holding does one
	 * full scan per parcel.
	 */
	private Geometry getParcelPerimeter(FeatureCollection exp, int numImpreso, int numParc){
		RecWrapper rec;
		List parcel = new ArrayList();
		Iterator i = exp.iterator();
		
		while(i.hasNext()){
			rec = new RecWrapper((Feature)i.next());
			
			if(rec.getNumImpreso() == numImpreso && rec.getIdParcAgr() == numParc)
				parcel.add(rec.getFeature());
		}
		
		return FeatureUtil.getPerimeter(parcel);
	}
	
	/**
	 * Ignores a null statement and any error on close, so a close in a finally block cannot
	 * replace the exception being thrown.
	 */
	private void closeStatement(Statement stmt){
		try{
			if(stmt!=null)
				stmt.close();
		}catch(Exception ex){}
	}
	
	/**
	 * Rollback errors are ignored so that the caller's original exception is the one rethrown.
	 */
	private void discardChanges(){
		try{
		dbAccess.rollback();
		}catch(Exception ex){}
	}
	
	/**
	 * Maps decree codes F01, F02 and F03, in any case, to their long names and returns any other
	 * code unchanged. A null decree throws NullPointerException at the first equalsIgnoreCase.
	 */
	private String translateDecree(String decree){
		if(decree.equalsIgnoreCase("F01")) return "AFA";
		else if(decree.equalsIgnoreCase("F02")) return "AFORA-2005";
		else if(decree.equalsIgnoreCase("F03")) return "AFORA-2009";
		else return decree;
	}
	
	// Returns true when the record belongs to a different agricultural parcel than the previous one
	private boolean nextParcAgr(int numImpr, int numParc){
		// On a change, the new key is stored, so a second call with the same pair returns false;
		// the check must run exactly once per record.
		if(currentImpr == numImpr && currentParc == numParc) return false;
		
		currentImpr=numImpr;
		currentParc=numParc;
		return true;
	}
}
