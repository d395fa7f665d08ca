// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.io;

import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.feature.FeatureSchema;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads a shapefile (.shp geometries, .shx index, .dbf attributes) into a FeatureDataset whose
 * first attribute is "GEOMETRY", followed by the dbf fields in order.
 */
public class ShapefileReader {

    private static final GeometryFactory FACTORY = new GeometryFactory();

    /** Reads the shapefile named by "File", taken from the zip "CompressedFile" when that is set. */
    public FeatureCollection read(DriverProperties dp) throws IOException {
        // Only "File" is looked up here, and a missing one throws IllegalArgumentException; the
        // JUMP reader falls back to "DefaultValue" when "File" is not set, and fails only when
        // both are missing.
        String path = dp.get("File");
        if (path == null) {
            throw new IllegalArgumentException("No \"File\" given to the shapefile reader");
        }
        if (dp.get("CompressedFile") != null) {
            path = extract(dp.get("CompressedFile"), path);
        }
        File shp = new File(path);
        if (!shp.isFile()) {
            throw new FileNotFoundException(path);
        }
        String base = stem(path);
        boolean upper = path.endsWith("SHP");
        List<Geometry> geometries = readShp(shp, companion(base, "shx", upper));

        FeatureSchema schema = new FeatureSchema();
        schema.addAttribute("GEOMETRY", AttributeType.GEOMETRY);
        File dbf = companion(base, "dbf", upper);
        List<Object[]> rows = dbf.isFile() ? readDbf(dbf, schema) : new ArrayList<Object[]>();

        FeatureDataset dataset = new FeatureDataset(schema);
        for (int i = 0; i < geometries.size(); i++) {
            BasicFeature feature = new BasicFeature(schema);
            Object[] row = i < rows.size() ? rows.get(i) : new Object[schema.getAttributeCount() - 1];
            for (int k = 0; k < row.length; k++) {
                feature.setAttribute(k + 1, row[k]);
            }
            feature.setGeometry(geometries.get(i));
            dataset.add(feature);
        }
        return dataset;
    }

    /** The path without its extension (when it has one). */
    private static String stem(String path) {
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf(File.separatorChar) && dot > path.lastIndexOf('/') ? path.substring(0, dot) : path;
    }

    /** The companion file with the extension in the case of the .shp; the other case if missing. */
    private static File companion(String base, String ext, boolean upper) {
        File file = new File(base + "." + (upper ? ext.toUpperCase() : ext));
        File other = new File(base + "." + (upper ? ext : ext.toUpperCase()));
        return file.isFile() || !other.isFile() ? file : other;
    }

    /** Extracts the .shp, .shx and .dbf of the entry to a temporary folder; returns the .shp path. */
    private static String extract(String zipPath, String entryName) throws IOException {
        String entryStem = stem(entryName);
        String name = entryStem.substring(entryStem.lastIndexOf('/') + 1);
        boolean upper = entryName.endsWith("SHP");
        File dir = Files.createTempDirectory("shp").toFile();
        dir.deleteOnExit();
        File shp = null;
        try (ZipFile zip = new ZipFile(zipPath)) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                ZipEntry entry = e.nextElement();
                for (String ext : new String[] {"shp", "shx", "dbf"}) {
                    if (entry.getName().equalsIgnoreCase(entryStem + "." + ext)) {
                        File target = new File(dir, name + "." + (upper ? ext.toUpperCase() : ext));
                        target.deleteOnExit();
                        try (InputStream in = zip.getInputStream(entry)) {
                            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        }
                        if (ext.equals("shp")) {
                            shp = target;
                        }
                    }
                }
            }
        }
        if (shp == null) {
            throw new FileNotFoundException(entryName + " in " + zipPath);
        }
        return shp.getPath();
    }

    /** The geometries of the .shp records, located through the .shx when there is one. */
    private static List<Geometry> readShp(File shp, File shx) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(shp.toPath()));
        List<Integer> offsets = new ArrayList<Integer>();
        if (shx.isFile()) {
            ByteBuffer x = ByteBuffer.wrap(Files.readAllBytes(shx.toPath()));
            for (int p = 100; p + 8 <= x.limit(); p += 8) {
                offsets.add(x.getInt(p) * 2 + 8);
            }
        } else {
            for (int p = 100; p + 8 <= b.limit(); p += 8 + b.getInt(p + 4) * 2) {
                offsets.add(p + 8);
            }
        }
        b.order(ByteOrder.LITTLE_ENDIAN);
        List<Geometry> geometries = new ArrayList<Geometry>();
        for (int offset : offsets) {
            geometries.add(readShape(b, offset));
        }
        return geometries;
    }

    /** One shape record's content (little-endian), starting at its shape type. */
    private static Geometry readShape(ByteBuffer b, int p) throws IOException {
        int type = b.getInt(p);
        if (type == 0) {
            return FACTORY.createGeometryCollection(new Geometry[0]);
        }
        int kind = type % 10;
        if (type > 28 || (kind != 1 && kind != 3 && kind != 5 && kind != 8)) {
            throw new IOException("Unsupported shape type " + type);
        }
        boolean hasZ = type > 10 && type < 20;
        if (kind == 1) {
            return FACTORY.createPoint(new Coordinate(b.getDouble(p + 4), b.getDouble(p + 12),
                    hasZ ? b.getDouble(p + 20) : Coordinate.NULL_ORDINATE));
        }
        int numParts = kind == 8 ? 1 : b.getInt(p + 36);
        int numPoints = b.getInt(p + (kind == 8 ? 36 : 40));
        int xy = p + (kind == 8 ? 40 : 44 + 4 * numParts);
        int z = xy + 16 * numPoints + 16;
        Coordinate[] all = new Coordinate[numPoints];
        for (int i = 0; i < numPoints; i++) {
            all[i] = new Coordinate(b.getDouble(xy + 16 * i), b.getDouble(xy + 16 * i + 8),
                    hasZ ? b.getDouble(z + 8 * i) : Coordinate.NULL_ORDINATE);
        }
        if (kind == 8) {
            return FACTORY.createMultiPoint(all);
        }
        List<Coordinate[]> parts = new ArrayList<Coordinate[]>();
        for (int i = 0; i < numParts; i++) {
            int from = b.getInt(p + 44 + 4 * i);
            int to = i + 1 < numParts ? b.getInt(p + 48 + 4 * i) : numPoints;
            Coordinate[] part = new Coordinate[Math.max(0, to - from)];
            System.arraycopy(all, from, part, 0, part.length);
            parts.add(part);
        }
        return kind == 3 ? lines(parts) : polygons(parts);
    }

    /** A LineString for one part, a MultiLineString for several. */
    private static Geometry lines(List<Coordinate[]> parts) {
        List<LineString> lines = new ArrayList<LineString>();
        for (Coordinate[] part : parts) {
            if (part.length == 1) {
                part = new Coordinate[] {part[0], new Coordinate(part[0])};
            }
            if (part.length > 0) {
                lines.add(FACTORY.createLineString(part));
            }
        }
        if (lines.size() == 1) {
            return lines.get(0);
        }
        return FACTORY.createMultiLineString(lines.toArray(new LineString[0]));
    }

    /** Clockwise rings are shells, counter-clockwise ones holes of the smallest shell around them. */
    private static Geometry polygons(List<Coordinate[]> parts) {
        List<LinearRing> shells = new ArrayList<LinearRing>();
        List<LinearRing> holes = new ArrayList<LinearRing>();
        for (Coordinate[] part : parts) {
            if (part.length > 0 && !part[0].equals2D(part[part.length - 1])) {
                Coordinate[] closed = new Coordinate[part.length + 1];
                System.arraycopy(part, 0, closed, 0, part.length);
                closed[part.length] = new Coordinate(part[0]);
                part = closed;
            }
            if (part.length >= 4) {
                (CGAlgorithms.isCCW(part) ? holes : shells).add(FACTORY.createLinearRing(part));
            }
        }
        if (shells.isEmpty()) {
            shells = holes;
            holes = new ArrayList<LinearRing>();
        }
        List<List<LinearRing>> holesOf = new ArrayList<List<LinearRing>>();
        for (int i = 0; i < shells.size(); i++) {
            holesOf.add(new ArrayList<LinearRing>());
        }
        for (LinearRing hole : holes) {
            int best = -1;
            Envelope env = hole.getEnvelopeInternal();
            for (int i = 0; i < shells.size(); i++) {
                Envelope shellEnv = shells.get(i).getEnvelopeInternal();
                if (shellEnv.contains(env)
                        && CGAlgorithms.isPointInRing(hole.getCoordinateN(0), shells.get(i).getCoordinates())
                        && (best < 0 || shellEnv.getArea() < shells.get(best).getEnvelopeInternal().getArea())) {
                    best = i;
                }
            }
            if (best >= 0) {
                holesOf.get(best).add(hole);
            } else {
                shells.add(hole);
                holesOf.add(new ArrayList<LinearRing>());
            }
        }
        Polygon[] polygons = new Polygon[shells.size()];
        for (int i = 0; i < polygons.length; i++) {
            polygons[i] = FACTORY.createPolygon(shells.get(i), holesOf.get(i).toArray(new LinearRing[0]));
        }
        if (polygons.length == 0) {
            return FACTORY.createGeometryCollection(new Geometry[0]);
        }
        return polygons.length == 1 ? polygons[0] : FACTORY.createMultiPolygon(polygons);
    }

    /** Adds the dbf fields to the schema and returns the records' values. */
    private static List<Object[]> readDbf(File dbf, FeatureSchema schema) throws IOException {
        byte[] data = Files.readAllBytes(dbf.toPath());
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int count = b.getInt(4);
        int headerLength = b.getShort(8) & 0xFFFF;
        int recordLength = b.getShort(10) & 0xFFFF;
        List<Character> types = new ArrayList<Character>();
        List<Integer> widths = new ArrayList<Integer>();
        for (int p = 32; p + 32 <= headerLength && data[p] != 0x0D; p += 32) {
            int len = 0;
            while (len < 11 && data[p + len] != 0) {
                len++;
            }
            char type = Character.toUpperCase((char) data[p + 11]);
            int decimals = data[p + 17] & 0xFF;
            types.add(type == 'N' && decimals > 0 ? 'F' : type);
            widths.add(data[p + 16] & 0xFF);
            schema.addAttribute(new String(data, p, len, StandardCharsets.ISO_8859_1).trim(),
                    type == 'N' && decimals == 0 ? AttributeType.INTEGER
                    : type == 'N' || type == 'F' ? AttributeType.DOUBLE
                    : type == 'D' ? AttributeType.DATE : AttributeType.STRING);
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        dateFormat.setLenient(false);
        List<Object[]> rows = new ArrayList<Object[]>();
        for (int r = 0; r < count && headerLength + (r + 1) * recordLength <= data.length; r++) {
            Object[] row = new Object[types.size()];
            int p = headerLength + r * recordLength + 1;
            for (int k = 0; k < row.length; p += widths.get(k), k++) {
                String text = new String(data, p, widths.get(k), StandardCharsets.ISO_8859_1).trim();
                row[k] = value(types.get(k), text, dateFormat);
            }
            rows.add(row);
        }
        return rows;
    }

    /** A dbf cell's value: String, Integer ('N' without decimals), Double ('F') or Date; null if blank. */
    private static Object value(char type, String text, SimpleDateFormat dateFormat) {
        if (type != 'N' && type != 'F' && type != 'D') {
            return text;
        }
        try {
            if (text.isEmpty()) {
                return null;
            } else if (type == 'N') {
                return new BigDecimal(text).intValue();
            } else if (type == 'F') {
                return Double.valueOf(text);
            }
            return dateFormat.parse(text);
        } catch (NumberFormatException | ParseException e) {
            return null;
        }
    }
}
