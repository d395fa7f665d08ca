// Stand-in for the maker's Oracle Spatial wrapper, over an embedded H2 database.
package es.obnenia.db.wrapper;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKBReader;
import com.vividsolutions.jts.io.WKBWriter;
import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.feature.FeatureSchema;
import es.obnenia.db.exception.SpatialException;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import org.h2.tools.RunScript;

/**
 * A connection to the central spatial database. Here the database is H2 in Oracle mode at the JDBC
 * URL of the system property {@value #URL_PROPERTY}, by default the file database
 * {@code <application folder>/Datos/BD/central}; geometries are stored as well-known binary.
 */
public class OracleSpatial {

    /** System property holding the JDBC URL of the database. */
    public static final String URL_PROPERTY = "oracle.spatial.url";

    /** Classpath resource with the tables' schema, run on each connection. */
    private static final String SCHEMA = "/es/obnenia/framework/dao/schema.sql";

    private final Connection connection;

    /**
     * Connects with the given user and password. Server, port and database name address the
     * maker's Oracle server and are not used: the URL comes from {@value #URL_PROPERTY}.
     */
    public OracleSpatial(String server, String port, String database, String user, String password)
            throws SQLException {
        connection = DriverManager.getConnection(System.getProperty(URL_PROPERTY, defaultUrl()), user, password);
        InputStream in = OracleSpatial.class.getResourceAsStream(SCHEMA);
        if (in != null) {
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                RunScript.execute(connection, reader);
            } catch (java.io.IOException e) {
                throw new SQLException("No se ha podido leer " + SCHEMA, e);
            }
        }
    }

    /** The file database under the application folder (the parent of the working directory). */
    private static String defaultUrl() {
        File appDir = new File(System.getProperty("user.dir")).getAbsoluteFile().getParentFile();
        return "jdbc:h2:file:" + new File(appDir, "Datos/BD/central").getPath().replace('\\', '/') + ";MODE=Oracle";
    }

    public Connection getConnection() {
        return connection;
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        return connection.prepareStatement(sql);
    }

    public void setAutoCommit(boolean autoCommit) throws SQLException {
        connection.setAutoCommit(autoCommit);
    }

    public void commit() throws SQLException {
        connection.commit();
    }

    public void rollback() throws SQLException {
        connection.rollback();
    }

    public void close() throws SQLException {
        connection.close();
    }

    public void setInt(PreparedStatement stmt, int index, int value) throws SQLException {
        stmt.setInt(index, value);
    }

    public void setString(PreparedStatement stmt, int index, String value) throws SQLException {
        stmt.setString(index, value);
    }

    public void setDouble(PreparedStatement stmt, int index, double value) throws SQLException {
        stmt.setDouble(index, value);
    }

    /** Sets the geometry as well-known binary; null sets SQL NULL. */
    public void setGeometry(PreparedStatement stmt, int index, Geometry geometry) throws SQLException, SpatialException {
        if (geometry == null) {
            stmt.setNull(index, Types.BLOB);
            return;
        }
        byte[] wkb;
        try {
            wkb = new WKBWriter().write(geometry);
        } catch (RuntimeException e) {
            throw new SpatialException("Geometría no válida: " + e.getMessage(), e);
        }
        stmt.setBytes(index, wkb);
    }

    /**
     * Runs the query and returns its rows as features: the first binary column is read as the
     * GEOMETRY (well-known binary; empty when absent), the other columns become attributes named by
     * their labels (the first of equal labels wins).
     */
    public FeatureCollection queryFeatures(String sql) throws SQLException, SpatialException {
        try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery(sql)) {
            ResultSetMetaData md = rs.getMetaData();
            FeatureSchema schema = new FeatureSchema();
            int count = md.getColumnCount();
            AttributeType[] types = new AttributeType[count + 1];
            String[] names = new String[count + 1];
            int geometryColumn = -1;
            for (int c = 1; c <= count; c++) {
                AttributeType type = attributeType(md, c);
                if (type == AttributeType.GEOMETRY && geometryColumn < 0) {
                    geometryColumn = c;
                } else if (type != AttributeType.GEOMETRY && !md.getColumnLabel(c).equals("GEOMETRY")
                        && !schema.hasAttribute(md.getColumnLabel(c))) {
                    names[c] = md.getColumnLabel(c);
                    types[c] = type;
                    schema.addAttribute(names[c], type);
                }
            }
            schema.addAttribute("GEOMETRY", AttributeType.GEOMETRY);
            GeometryFactory factory = new GeometryFactory();
            List<Feature> features = new ArrayList<Feature>();
            while (rs.next()) {
                Feature feature = new BasicFeature(schema);
                feature.setGeometry(factory.createGeometryCollection(new Geometry[0]));
                if (geometryColumn > 0 && rs.getBytes(geometryColumn) != null) {
                    feature.setGeometry(readGeometry(rs.getBytes(geometryColumn), factory));
                }
                for (int c = 1; c <= count; c++) {
                    if (names[c] == null) {
                        continue;
                    }
                    if (types[c] == AttributeType.INTEGER) {
                        int value = rs.getInt(c);
                        feature.setAttribute(names[c], rs.wasNull() ? null : Integer.valueOf(value));
                    } else if (types[c] == AttributeType.DOUBLE) {
                        double value = rs.getDouble(c);
                        feature.setAttribute(names[c], rs.wasNull() ? null : Double.valueOf(value));
                    } else if (types[c] == AttributeType.DATE) {
                        feature.setAttribute(names[c], rs.getTimestamp(c));
                    } else {
                        feature.setAttribute(names[c], rs.getString(c));
                    }
                }
                features.add(feature);
            }
            return new FeatureDataset(features, schema);
        }
    }

    private static Geometry readGeometry(byte[] wkb, GeometryFactory factory) throws SpatialException {
        try {
            return new WKBReader(factory).read(wkb);
        } catch (ParseException e) {
            throw new SpatialException("Geometría ilegible: " + e.getMessage(), e);
        }
    }

    private static AttributeType attributeType(ResultSetMetaData md, int column) throws SQLException {
        switch (md.getColumnType(column)) {
            case Types.BLOB: case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY:
                return AttributeType.GEOMETRY;
            case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BOOLEAN:
                return AttributeType.INTEGER;
            case Types.NUMERIC: case Types.DECIMAL:
                return md.getScale(column) == 0 && md.getPrecision(column) <= 10 ? AttributeType.INTEGER : AttributeType.DOUBLE;
            case Types.BIGINT: case Types.REAL: case Types.FLOAT: case Types.DOUBLE:
                return AttributeType.DOUBLE;
            case Types.DATE: case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE:
                return AttributeType.DATE;
            default:
                return AttributeType.STRING;
        }
    }
}
