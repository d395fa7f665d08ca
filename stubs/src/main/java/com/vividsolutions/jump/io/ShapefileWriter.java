// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.io;

import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureSchema;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Writes a feature collection as a shapefile: .shp, .shx and .dbf beside the path "DefaultValue",
 * with the extensions in the case of that path's extension. Geometries are written in 2D.
 */
public class ShapefileWriter implements JUMPWriter {

    /** Writes the collection to the shapefile named by "DefaultValue". */
    public void write(FeatureCollection featureCollection, DriverProperties dp) throws IOException {
        // Only "DefaultValue" is read in this stub, while JUMP's writer reads "File" first and
        // uses "DefaultValue" only when "File" is absent.
        String path = dp.get("DefaultValue");
        if (path == null) {
            throw new IllegalArgumentException("No \"DefaultValue\" given to the shapefile writer");
        }
        boolean upper = path.endsWith(".SHP");
        String base = path.toLowerCase().endsWith(".shp") ? path.substring(0, path.length() - 4) : path;
        List<Geometry> geometries = new ArrayList<Geometry>();
        for (Iterator i = featureCollection.iterator(); i.hasNext();) {
            geometries.add(((Feature) i.next()).getGeometry());
        }
        writeShp(base, upper, geometries);
        writeDbf(base + (upper ? ".DBF" : ".dbf"), featureCollection);
    }

    /** Writes the .shp and its .shx index. */
    private static void writeShp(String base, boolean upper, List<Geometry> geometries) throws IOException {
        int type = shapeType(geometries);
        int dim = type == 5 ? 2 : type == 3 ? 1 : 0;
        List<byte[]> records = new ArrayList<byte[]>();
        Envelope bounds = new Envelope();
        int shpLength = 100;
        for (Geometry g : geometries) {
            List<Geometry> parts = new ArrayList<Geometry>();
            if (g != null) {
                collect(g, dim, parts);
            }
            byte[] record = parts.isEmpty() ? new byte[4] : record(type, parts);
            for (Geometry part : parts) {
                bounds.expandToInclude(part.getEnvelopeInternal());
            }
            records.add(record);
            shpLength += 8 + record.length;
        }
        try (OutputStream shp = new BufferedOutputStream(new FileOutputStream(base + (upper ? ".SHP" : ".shp")));
             OutputStream shx = new BufferedOutputStream(new FileOutputStream(base + (upper ? ".SHX" : ".shx")))) {
            shp.write(header(shpLength, type, bounds));
            shx.write(header(100 + 8 * records.size(), type, bounds));
            int offset = 100;
            for (int i = 0; i < records.size(); i++) {
                byte[] record = records.get(i);
                ByteBuffer head = ByteBuffer.allocate(8).putInt(offset / 2).putInt(record.length / 2);
                shx.write(head.array());
                shp.write(head.putInt(0, i + 1).array());
                shp.write(record);
                offset += 8 + record.length;
            }
        }
    }

    /** Point (1), multipoint (8), polyline (3) or polygon (5), from the non-empty geometries. */
    private static int shapeType(List<Geometry> geometries) throws IOException {
        int dim = -1;
        boolean multi = false;
        for (Geometry g : geometries) {
            if (g == null || g.isEmpty()) {
                continue;
            }
            if (dim >= 0 && dim != g.getDimension()) {
                throw new IOException("A shapefile cannot mix geometries of dimension " + dim + " and " + g.getDimension());
            }
            dim = g.getDimension();
            multi |= !(g instanceof Point);
        }
        return dim == 0 ? (multi ? 8 : 1) : dim == 1 ? 3 : 5;
    }

    /** Adds the non-empty simple parts of g of the given dimension. */
    private static void collect(Geometry g, int dim, List<Geometry> parts) {
        if (g instanceof GeometryCollection) {
            for (int i = 0; i < g.getNumGeometries(); i++) {
                collect(g.getGeometryN(i), dim, parts);
            }
        } else if (!g.isEmpty() && g.getDimension() == dim) {
            parts.add(g);
        }
    }

    /** The 100-byte header shared by the .shp and the .shx. */
    private static byte[] header(int fileLength, int type, Envelope bounds) {
        ByteBuffer b = ByteBuffer.allocate(100);
        b.putInt(0, 9994).putInt(24, fileLength / 2);
        b.order(ByteOrder.LITTLE_ENDIAN).putInt(28, 1000).putInt(32, type);
        if (!bounds.isNull()) {
            b.putDouble(36, bounds.getMinX()).putDouble(44, bounds.getMinY())
                    .putDouble(52, bounds.getMaxX()).putDouble(60, bounds.getMaxY());
        }
        return b.array();
    }

    /** A record's content: shells clockwise, holes counter-clockwise. */
    private static byte[] record(int type, List<Geometry> parts) {
        List<Coordinate[]> rings = new ArrayList<Coordinate[]>();
        Envelope box = new Envelope();
        for (Geometry part : parts) {
            box.expandToInclude(part.getEnvelopeInternal());
            if (part instanceof Polygon) {
                Polygon polygon = (Polygon) part;
                rings.add(oriented(polygon.getExteriorRing().getCoordinates(), false));
                for (int i = 0; i < polygon.getNumInteriorRing(); i++) {
                    rings.add(oriented(polygon.getInteriorRingN(i).getCoordinates(), true));
                }
            } else {
                rings.add(part.getCoordinates());
            }
        }
        int numPoints = 0;
        for (Coordinate[] ring : rings) {
            numPoints += ring.length;
        }
        if (type == 1) {
            Coordinate c = rings.get(0)[0];
            return ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).putInt(1).putDouble(c.x).putDouble(c.y).array();
        }
        int numParts = type == 8 ? 0 : rings.size();
        ByteBuffer b = ByteBuffer.allocate(40 + (type == 8 ? 0 : 4 + 4 * numParts) + 16 * numPoints)
                .order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(type).putDouble(box.getMinX()).putDouble(box.getMinY()).putDouble(box.getMaxX()).putDouble(box.getMaxY());
        if (type != 8) {
            b.putInt(numParts);
        }
        b.putInt(numPoints);
        for (int i = 0, start = 0; i < numParts; start += rings.get(i).length, i++) {
            b.putInt(start);
        }
        for (Coordinate[] ring : rings) {
            for (Coordinate c : ring) {
                // Only x and y are written, so z values are dropped in this stub, whereas JUMP's
                // writer writes the Z shape types when the coordinates carry z.
                b.putDouble(c.x).putDouble(c.y);
            }
        }
        return b.array();
    }

    /** The ring turned counter-clockwise when ccw, clockwise otherwise. */
    private static Coordinate[] oriented(Coordinate[] ring, boolean ccw) {
        if (ring.length >= 4 && CGAlgorithms.isCCW(ring) != ccw) {
            ring = ring.clone();
            for (int i = 0, j = ring.length - 1; i < j; i++, j--) {
                Coordinate c = ring[i];
                ring[i] = ring[j];
                ring[j] = c;
            }
        }
        return ring;
    }

    /** Writes the attributes other than the geometry: C, N or D fields. */
    private static void writeDbf(String path, FeatureCollection fc) throws IOException {
        FeatureSchema schema = fc.getFeatureSchema();
        List<Integer> fields = new ArrayList<Integer>();
        for (int i = 0; i < schema.getAttributeCount(); i++) {
            if (schema.getAttributeType(i) != AttributeType.GEOMETRY) {
                fields.add(i);
            }
        }
        int n = fields.size();
        char[] types = new char[n];
        int[] widths = new int[n];
        int[] decimals = new int[n];
        int recordLength = 1;
        for (int k = 0; k < n; k++) {
            AttributeType type = schema.getAttributeType(fields.get(k));
            types[k] = type == AttributeType.INTEGER || type == AttributeType.DOUBLE ? 'N' : type == AttributeType.DATE ? 'D' : 'C';
            widths[k] = type == AttributeType.INTEGER ? 12 : type == AttributeType.DOUBLE ? 14 : type == AttributeType.DATE ? 8 : 1;
            decimals[k] = type == AttributeType.DOUBLE ? 5 : 0;
            if (types[k] == 'C') {
                for (Iterator i = fc.iterator(); i.hasNext();) {
                    Object value = ((Feature) i.next()).getAttribute(fields.get(k));
                    int length = value == null ? 0 : value.toString().getBytes(StandardCharsets.ISO_8859_1).length;
                    widths[k] = Math.min(254, Math.max(widths[k], length));
                }
            }
            recordLength += widths[k];
        }
        ByteBuffer h = ByteBuffer.allocate(33 + 32 * n).order(ByteOrder.LITTLE_ENDIAN);
        Calendar today = Calendar.getInstance();
        h.put((byte) 3).put((byte) (today.get(Calendar.YEAR) - 1900)).put((byte) (today.get(Calendar.MONTH) + 1))
                .put((byte) today.get(Calendar.DAY_OF_MONTH));
        h.putInt(fc.size()).putShort((short) (33 + 32 * n)).putShort((short) recordLength);
        for (int k = 0; k < n; k++) {
            byte[] name = schema.getAttributeName(fields.get(k)).getBytes(StandardCharsets.ISO_8859_1);
            h.position(32 + 32 * k);
            h.put(name, 0, Math.min(11, name.length));
            h.put(32 + 32 * k + 11, (byte) types[k]).put(32 + 32 * k + 16, (byte) widths[k]).put(32 + 32 * k + 17, (byte) decimals[k]);
        }
        h.put(32 + 32 * n, (byte) 0x0D);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(path))) {
            out.write(h.array());
            for (Iterator i = fc.iterator(); i.hasNext();) {
                Feature feature = (Feature) i.next();
                out.write(' ');
                for (int k = 0; k < n; k++) {
                    Object value = feature.getAttribute(fields.get(k));
                    String text = value == null ? ""
                            : types[k] == 'N' ? number(value, widths[k], decimals[k], schema.getAttributeName(fields.get(k)))
                            : value instanceof Date ? dateFormat.format((Date) value) : value.toString();
                    out.write(cell(text, widths[k], types[k] == 'N'));
                }
            }
            out.write(0x1A);
        }
    }

    /** The text in ISO-8859-1, cut or padded with blanks to the width (numbers to the right). */
    private static byte[] cell(String text, int width, boolean right) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        byte[] cell = new byte[width];
        Arrays.fill(cell, (byte) ' ');
        int length = Math.min(width, bytes.length);
        System.arraycopy(bytes, 0, cell, right ? width - length : 0, length);
        return cell;
    }

    /** A number with the given decimals, fewer if it does not fit the width otherwise. */
    private static String number(Object value, int width, int decimals, String field) throws IOException {
        BigDecimal number;
        try {
            if (value instanceof Double || value instanceof Float) {
                double d = ((Number) value).doubleValue();
                if (Double.isNaN(d) || Double.isInfinite(d)) {
                    return "";
                }
                number = BigDecimal.valueOf(d);
            } else {
                String text = value.toString().trim().replace(',', '.');
                if (text.isEmpty()) {
                    return "";
                }
                number = new BigDecimal(text);
            }
        } catch (NumberFormatException e) {
            throw new IOException("Field " + field + ": \"" + value + "\" is not a number");
        }
        for (int d = decimals; d >= 0; d--) {
            String text = number.setScale(d, RoundingMode.HALF_UP).toPlainString();
            if (text.length() <= width) {
                return text;
            }
        }
        throw new IOException("Field " + field + ": " + value + " does not fit in " + width + " characters");
    }
}
