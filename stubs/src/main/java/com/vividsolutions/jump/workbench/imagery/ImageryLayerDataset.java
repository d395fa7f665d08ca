// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.imagery;

import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jts.geom.GeometryFactory;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The images of an image layer. Each feature names an image file (IMAGEFILE) and the class of the
 * factory that opens it (IMAGEFACT); its geometry is the rectangle the image covers.
 */
public class ImageryLayerDataset {

    private static FeatureSchema schema;

    private final Map<Feature, ReferencedImage> images =
            Collections.synchronizedMap(new WeakHashMap<Feature, ReferencedImage>());

    /** The schema of image features: GEOMETRY, IMAGEFILE, IMAGEFORMAT, IMAGEFACT. */
    public static synchronized FeatureSchema getSchema() {
        if (schema == null) {
            schema = new FeatureSchema();
            schema.addAttribute("GEOMETRY", AttributeType.GEOMETRY);
            schema.addAttribute("IMAGEFILE", AttributeType.STRING);
            schema.addAttribute("IMAGEFORMAT", AttributeType.STRING);
            schema.addAttribute("IMAGEFACT", AttributeType.STRING);
        }
        return schema;
    }

    /** Opens the feature's image and sets the feature's geometry to the rectangle it covers. */
    public void createImage(Feature feature) {
        feature.setGeometry(new GeometryFactory().toGeometry(referencedImage(feature).getEnvelope()));
    }

    /** The feature's image, opened on first use. */
    ReferencedImage referencedImage(Feature feature) {
        ReferencedImage image = images.get(feature);
        if (image == null) {
            String location = (String) feature.getAttribute("IMAGEFILE");
            try {
                ReferencedImageFactory factory = (ReferencedImageFactory) Class
                        .forName((String) feature.getAttribute("IMAGEFACT")).getDeclaredConstructor().newInstance();
                image = factory.createImage(location);
            } catch (Exception e) {
                throw new IllegalStateException("No se puede abrir la imagen " + location + ": " + e.getMessage(), e);
            }
            images.put(feature, image);
        }
        return image;
    }
}
