package es.obnenia.framework.io;

import com.ermapper.ecw.JNCSFile;
import com.vividsolutions.jts.geom.Envelope;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.apache.log4j.Logger;

/**
 * Clase encargada del acceso a imagenes ECW mediante JNCSFile.
 */

public class ECWImageDataAccessor implements ImageDataAccessor {

	/** RGB. */
	public static final int RGB = 1;

	/** GS. */
	public static final int GS = 2;

	/** String con la ruta del fichero. */
	private String rutaImagen;

	/** Tipo de imagen. */
	private int tipoImagen;

	/** Size x de cada pixel. */
	private double sizePixelXworld;

	/** Size y de cada pixel. */
	private double sizePixelYworld;

	/** JNCSFile. */
	private JNCSFile ecwCodec = null;

	/** Origen x de la imagen. */
	private double originX;

	/** Origen y de la imagen. */
	private double originY;

	/** Incremento x de coordenadas de pixel a coordenadas de imagen. */
	private double cellIncrementX;

	/** Ancho en pixels de la imagen. */
	private double width;

	/** Incremento y de coordenadas de pixel a coordenadas de imagen. */
	private double cellIncrementY;

	/** Alto en pixels de la imagen. */
	private double height;

	/** Metodo log4j. */
	public static Logger LOGGER = Logger.getLogger("es.obnenia.sig.io.coverage.ECWImageDataAccesor");

	/**
	 * Constructor de la clase ECWImageDataAccessor. Abre la imagen referenciada
	 * por ruta.
	 * 
	 * @param rutaImagen
	 *            ruta del fichero a abrir. Ejemplo: D:/data/ortofoto.ecw
	 * @param sTipoImagen
	 *            formato del fichero. Ejemplo: RGB GS
	 */
	public ECWImageDataAccessor(String rutaImagen, String sTipoImagen) {
		// Asignamos la ruta pasada por parametro
		this.rutaImagen = rutaImagen;

		// El tipo de imagen debe ser 1 o 2
		if (sTipoImagen.equalsIgnoreCase("RGB")) {
			// sTipoImagen must not be null and is matched ignoring case. Any other value leaves
			// tipoImagen at 0; getImagen then finds no buffer, logs the error and returns null.
			tipoImagen = RGB;
		} else if (sTipoImagen.equalsIgnoreCase("GS")) {
			tipoImagen = GS;
		}

		// Abrimos el fichero; los errores solo se registran
		try {
			// A failed open is only logged. ecwCodec stays null, and getImagen tries to open the
			// file again on each call.
			abrirFicheroECW();
		} catch (Exception e) {
			LOGGER.error(e);
		}
	}

	/**
	 * Abre un fichero ecw instanciando un objeto de tipo JNCSFile.
	 * 
	 * @throws Exception
	 *             si no es posible acceso al fichero
	 */
	synchronized private void abrirFicheroECW() throws Exception {

		LOGGER.info("Opening image ..." + rutaImagen);

		// Instanciamos JNCSFile.
		ecwCodec = new JNCSFile(rutaImagen, false);

		// Pixel sizes are kept positive because the Y increment can be negative. The signed
		// increments are kept separately for getEnvelope.
		sizePixelXworld = Math.abs(ecwCodec.cellIncrementX);
		sizePixelYworld = Math.abs(ecwCodec.cellIncrementY);

		originX = ecwCodec.originX;
		originY = ecwCodec.originY;
		cellIncrementX = ecwCodec.cellIncrementX;
		width = ecwCodec.width;
		cellIncrementY = ecwCodec.cellIncrementY;
		height = ecwCodec.height;
	}

	/** Metodo para obtener una imagen.
	 *
	 * @param envelope
	 *            Envelope de la consulta
	 * @param width
	 *            Ancho imagen consulta
	 * @param height
	 *            Alto imagen consulta
	 * @return BufferedImage
	 */
	@Override
	synchronized public BufferedImage getImagen(Envelope envelope, int width, int height) {

		BufferedImage imagenFinal = null;
		BufferedImage ecwImage = null;
		Graphics2D graphics;

		// A width or height of 0 or less returns null without touching the file.
		if (width > 0 && height > 0) {
			LOGGER.info("Getting ECW image ...");

			try {

				// Si no ha abierto el fichero abre el fichero.
				if (ecwCodec == null) {
					abrirFicheroECW();
				}

				// 2.-Obtenemos la imagen en un Image. Petición de Imagen
				int[] pRGBArray = new int[width];

				// Instanciamos un buffer de imagen.
				if (tipoImagen == GS) {
					ecwImage = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
				} else if (tipoImagen == RGB) {
					ecwImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
				}

				// Instanciamos un contexto grafico para dibujar en el buffer.
				graphics = (Graphics2D) ecwImage.getGraphics();

				// Rellenamos toda la imagen de blanco
				graphics.setColor(Color.WHITE);
				graphics.fillRect(0, 0, width, height);

				// Requests every band, in file order.
				int[] bandlist = new int[ecwCodec.numBands];
				for (int i = 0; i < ecwCodec.numBands; i++) {
					bandlist[i] = i;
				}

				// Recorte del envelope para que la imagen no sufra
				// supersampling
				Envelope newEnvelope = avoidSubsampling(width, height, envelope);
				// The order matters: the view is first enlarged to at least one image pixel per
				// output pixel, then trimmed where it meets the image border.
				Envelope envelopeConRecortes = dameEnvelopeConRecortes(newEnvelope);
				newEnvelope = envelopeConRecortes;
				
				// Calculamos el bounding box
				double top = newEnvelope.getMaxY();
				double left = newEnvelope.getMinX();
				double bottom = newEnvelope.getMinY();
				double right = newEnvelope.getMaxX();

				// The view is set in output pixel size, so exactly height lines of width pixels
				// must be read after it.
				ecwCodec.setView(ecwCodec.numBands, bandlist, left, top, right, bottom, width, height);

				for (int line = 0; line < height; ++line) {
					ecwCodec.readLineRGBA(pRGBArray);
					ecwImage.setRGB(0, line, width, 1, pRGBArray, 0, width);
				}

				// Forzamos el volcado de imagen.
				ecwImage.flush();
				
				// The read covers newEnvelope. The result is redrawn so that it lines up with the
				// requested envelope.
				imagenFinal = extractImageOfInterest(ecwImage, newEnvelope, envelope);

			} catch (Exception e) {
				LOGGER.error(e);
			} finally {
				LOGGER.info("Flushing image ..." + rutaImagen);
				if (ecwImage != null) {
					ecwImage.flush();
				}
			}
		} else{
		    LOGGER.info("Width o hegiht menor de cero. A la escala de trabajo la imagen sale muy pequeña.");
            imagenFinal = null;
		  }
		return imagenFinal;
	}

	/**
	 * Scales the view about its centre by the larger of the two axis factors, keeping its aspect
	 * ratio. For example, with 0.5 m pixels and 800x600 output, the minimum is 400x300 m. A
	 * 200x200 m view gives fx=2 and fy=1.5, so f=2 and the view becomes 400x400 m.
	 */
	private Envelope avoidSubsampling(int pixelWidth, int pixelHeight, Envelope envelope) {
		Envelope envelopeWithoutSubsampling = null;
		
		// Calculamos los factores de subsampling en esa fila en x y en y
		double minimumWidthReal = sizePixelXworld * pixelWidth;
		double minimumHeightReal = sizePixelYworld * pixelHeight;

	    // CASO 0 : Vista mayor o ==que minimos necesarios
        if (envelope.getWidth() >= minimumWidthReal && envelope.getHeight() >= minimumHeightReal) {
            LOGGER.info("Avoiding supersampling ... no problem. -> Size: " + pixelWidth + " x "+ pixelHeight + " | Image: " + minimumWidthReal + " x " + minimumHeightReal + " < View: " + envelope.getWidth() + " x " + envelope.getHeight());
            envelopeWithoutSubsampling = envelope;
        }
		
		// CASO 1 : Vista menor que minimos necesarios
		else {
            LOGGER.info("Avoiding supersampling ... found -> Size: " + pixelWidth + " x "+ pixelHeight + " | Image: " + minimumWidthReal + " x " + minimumHeightReal + " > View: " + envelope.getWidth() + " x " + envelope.getHeight());
		    double f = 0.0;
            double fx = minimumWidthReal / envelope.getWidth(); // >1
            double fy = minimumHeightReal / envelope.getHeight(); // >1
            // cogemos el factor
            f = (fx > fy) ? fx : fy;
		    
            // centro de la vista
            double x = (envelope.getMinX() + envelope.getMaxX()) / 2;
            double y = (envelope.getMinY() + envelope.getMaxY()) / 2;
            
            // ancho y alto calculados
            double newWidth = f * envelope.getWidth();
            double newHeith = f * envelope.getHeight();
            
            // coordenadas de vista calculadas (algunas son falsas)
            double minx = x - newWidth / 2;
            double maxx = x + newWidth / 2;
            double miny = y - newHeith / 2;
            double maxy = y + newHeith / 2;
            
        	// The enlarged view may now extend past the image. checkBorders moves it back without
        	// resizing it.
        	envelopeWithoutSubsampling = new Envelope(minx,maxx,miny,maxy);
        	
        	// comprobamos que envenlopeNEW este dentro de la imagen
        	// en otro caso, se ajusta
        	envelopeWithoutSubsampling = checkBorders(envelopeWithoutSubsampling);
        	
            LOGGER.info("Avoiding supersampling ... fixing View " + envelope.getWidth() + " x " + envelope.getHeight() + " --f="+f+"--> " + envelopeWithoutSubsampling.getWidth() + " x " + envelopeWithoutSubsampling.getHeight());
		}
		return envelopeWithoutSubsampling;
	}

	/**
	 * Moves the view inside the image, one pixel in from any edge it touches, keeping its width
	 * and height. When both edges on an axis are touched, the max-edge check runs last and decides
	 * the result.
	 */
	private Envelope checkBorders(Envelope vista) {
	    LOGGER.info("Check borders View " + vista.getWidth() + " x " + vista.getHeight());
	    Envelope movedEnvelope = null;
	    Envelope imagen = getEnvelope();

	    // Si la vista toca algun borde de la imagen -> se desplaza hacia dentro un pixel
	    double xmin = vista.getMinX();
	    double ymin = vista.getMinY();
	    double xmax = vista.getMaxX();
	    double ymax = vista.getMaxY();

	    // si choca el borde Y
	    if (vista.getMinY() <= imagen.getMinY()) {
	        LOGGER.info("Moving ymin edges ...");
	        ymin = imagen.getMinY() + sizePixelYworld;
	        ymax = ymin + vista.getHeight();
	    }
	    if (vista.getMaxY() >= imagen.getMaxY()) {
	        LOGGER.info("Moving ymax edges ...");
	        ymax = imagen.getMaxY() - sizePixelYworld;
	        ymin = ymax - vista.getHeight();
	    }

	    // si choca el borde X
	    if (vista.getMinX() <= imagen.getMinX()) {
	        LOGGER.info("Moving xmin edges ...");
	        xmin = imagen.getMinX() + sizePixelXworld;
	        xmax = xmin + vista.getWidth();
	    }
	    if (vista.getMaxX() >= imagen.getMaxX()) {
	        LOGGER.info("Moving xmax edges ...");
	        xmax = imagen.getMaxX() - sizePixelXworld;
	        xmin = xmax - vista.getWidth();
	    }
 
	    movedEnvelope = new Envelope(xmin, xmax, ymin, ymax);
	    
	    LOGGER.info("Moved View " + movedEnvelope.getWidth() + " x " + movedEnvelope.getHeight());
	    return movedEnvelope;
    }

    /**
     * Unlike checkBorders, this shrinks the view: each side that touches the image border is
     * pulled in by one pixel. For example, a view equal to the whole image loses one pixel on all
     * four sides.
     */
    private Envelope dameEnvelopeConRecortes(Envelope vista) {
	    LOGGER.info("Original View " + vista.getWidth() + " x " + vista.getHeight());
		Envelope cuttedEnvelope = null;
		Envelope imagen = getEnvelope();
		
		// Repasamos los casos excepcionales
		// Si la imagen toca algun borde de la vista -> renunciamos al +- un pixel en ese borde
	    double xmin = vista.getMinX();
	    double ymin = vista.getMinY();
	    double xmax = vista.getMaxX();
	    double ymax = vista.getMaxY();
		
	    // Caso en el que la vista coincide con el tamaño de la imagen
	    if(xmin == imagen.getMinX() && xmax == imagen.getMaxX() &&
	            ymin == imagen.getMinY() && ymax == imagen.getMaxY()){
		    LOGGER.info("Cutting ALL edges ...");
	        xmin = xmin + sizePixelXworld;
	        xmax = xmax - sizePixelXworld;
	        ymin = ymin + sizePixelYworld;
	        ymax = ymax = ymax - sizePixelYworld;
	    }
 		
	    // Caso en que la vista toca los bordes de x (y) exteriores de la imagen
	    // Por corrimiento de pintado los bordes de Y (X) exteriores tambien los toca
	    else if(xmin == imagen.getMinX() && xmax == imagen.getMaxX()){
		    LOGGER.info("Cutting X edges ...");
	        // lega hasta los bordes 
	        // si choca el borde Y
	        // corre los pixeles lo justo
	        if (vista.getMinY() <= imagen.getMinY()) {
	            ymin = imagen.getMinY() + sizePixelYworld;
	            ymax = (ymax==vista.getMaxY()) ? ymax - sizePixelYworld : ymax; 
	        }
	        if (vista.getMaxY() >= imagen.getMaxY()) {
	            ymax = imagen.getMaxY() - sizePixelYworld;
	            ymin = (ymin==vista.getMinY()) ? ymin + sizePixelYworld : ymin; 
	        }
	        // recortamos el x
	        xmax = xmax - sizePixelXworld;
	        xmin = xmin + sizePixelXworld;
	    }
 		
        // Caso en que la vista toca los bordes de y (x) exteriores de la imagen
        // Por corrimiento de pintado los bordes de X (Y) exteriores tambien los toca
	    else if(ymin == imagen.getMinY() && ymax == imagen.getMaxY()){
		    LOGGER.info("Cutting Y edges ...");
	        ymax = ymax - sizePixelYworld;
	        ymin = ymin + sizePixelYworld;
            // si choca el borde X
            // corre los pixeles lo justo
            if (vista.getMinX() <= imagen.getMinX()) {
                xmin = imagen.getMinX() + sizePixelXworld;
                xmax = (xmax==vista.getMaxX()) ? xmax - sizePixelXworld : xmax; 
            }
            if (vista.getMaxX() >= imagen.getMaxX()) {
                xmax = imagen.getMaxX() - sizePixelXworld;
                xmin = (xmin==vista.getMinX()) ? xmin + sizePixelXworld : xmin; 
            }
	    }
			    
	    // Caso general
	    else{
		    // si choca el borde Y
		    if (vista.getMinY() <= imagen.getMinY()) {
			    LOGGER.info("Cutting ymin edges ...");
	            ymin = imagen.getMinY() + sizePixelYworld;
	            ymax = (ymax==vista.getMaxY()) ? ymax - sizePixelYworld : ymax; 
			}
		    if (vista.getMaxY() >= imagen.getMaxY()) {
               LOGGER.info("Cutting ymax edges ...");
	            ymax = imagen.getMaxY() - sizePixelYworld;
	            ymin = (ymin==vista.getMinY()) ? ymin + sizePixelYworld : ymin; 
		    }

		    // si choca el borde X
		    if (vista.getMinX() <= imagen.getMinX()) {
		        LOGGER.info("Cutting xmin edges ...");
		        xmin = imagen.getMinX() + sizePixelXworld;
	            xmax = (xmax==vista.getMaxX()) ? xmax - sizePixelXworld : xmax; 
		    }
		    if (vista.getMaxX() >= imagen.getMaxX()) {
		        LOGGER.info("Cutting xmax edges ...");
		        xmax = imagen.getMaxX() - sizePixelXworld;
                xmin = (xmin==vista.getMinX()) ? xmin + sizePixelXworld : xmin; 
		    }
 		}
		
        cuttedEnvelope = new Envelope(xmin, xmax, ymin, ymax);
	    
	    LOGGER.info("Cutted View " + cuttedEnvelope.getWidth() + " x " + cuttedEnvelope.getHeight());
	    return cuttedEnvelope;
	}
	
	/**
	 * The output has the same size and type as the read image. The read is scaled into the
	 * position that newEnvelope occupies inside the requested envelope. For example, with an 800
	 * px output over 200 m, factorX is 4 px/m. A read starting 100 m left of the request is drawn
	 * at x0=-400 with width 1600, and Java2D clips the part that falls outside.
	 */
	private BufferedImage extractImageOfInterest(BufferedImage ecwImage, Envelope newEnvelope, Envelope envelope) {
	    LOGGER.info("Extract image ...");
		BufferedImage solucion;
		Graphics2D graphics;
		double factorX;
		double factorY;
		double x0d;
		double y0d;
		double x1d;
		double y1d;
		double anchod;
		double altod;

		solucion = new BufferedImage(ecwImage.getWidth(), ecwImage.getHeight(), ecwImage.getType());
		graphics = (Graphics2D) solucion.getGraphics();
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, ecwImage.getWidth(), ecwImage.getHeight());
		
		// e=v*f -> f=v/e
		// f=imagenW/envelopeW
		factorX = solucion.getWidth() / envelope.getWidth();
		factorY = solucion.getHeight() / envelope.getHeight();
		
		// en resolucion de pantalla -> estos son los que se resta
		x0d = (newEnvelope.getMinX() - envelope.getMinX()) * factorX;
		// Y is measured down from the top of the request, because image rows grow downward while
		// world Y grows upward.
		y0d = (envelope.getMaxY() - newEnvelope.getMaxY()) * factorY;
		x1d = (newEnvelope.getMaxX() - envelope.getMinX()) * factorX;
		y1d = (envelope.getMaxY() - newEnvelope.getMinY()) * factorY;
		// ancho y alto
		anchod = x1d-x0d;
		altod = y1d-y0d;

		// pasamos a enteros
		int x0 = (int) Math.round(x0d);
		int y0 = (int) Math.round(y0d);
		// x1 and y1 are used only in the first log line; drawing uses the rounded values.
		int x1 = (int) x1d; // truncamos -> o el mayor o el igual
		int y1 = (int) y1d; // truncamos -> o el mayor o el igual
		int ancho = (int) Math.round(anchod); 
		int alto = (int) Math.round(altod);
		graphics.drawImage(ecwImage, x0, y0, ancho, alto, null);
		
		// INFO
        LOGGER.info("PETICION SIN MODIFICAR:" + 
                            ecwImage.getWidth() + "," + 
                            ecwImage.getHeight() + "," + 
                            x0 + "," + y0 + "," +
                            (x1-x0) + "," + (y1-y0));
        LOGGER.info("PETICION ORIGINAL:" + 
                ecwImage.getWidth() + "," + 
                ecwImage.getHeight() + "," + 
                + x0d + "," + y0d + "," +
                + anchod + "," + altod);
        LOGGER.info("PETICION FINAL:" + 
                ecwImage.getWidth() + "," + 
                ecwImage.getHeight() + "," + 
                + x0 + "," + y0 + "," +
                + ancho + "," + alto);
		
		return solucion;
	}
	
	/** Metodo que permite obtener el envelope de la imagen. */
	@Override
	public Envelope getEnvelope() {
		// minX : origin X
		// minY : origin Y - height x incrementY
		// maxX : origin : X + width x incrementX
		// maxY : origin Y
		double xmin = originX;
		double ymax = originY;
		// With a negative Y increment, ymin falls below originY. For example, originY 1000,
		// increment -0.5 and height 200 give ymin 900.
		double xmax = originX + cellIncrementX * width;
		double ymin = originY + cellIncrementY * height;
		
		return new Envelope(xmin, xmax, ymin, ymax);
	}

	/** Metodo que permite obtener el ancho de la imagen. */
	public double getWidth() {
		return width;
	}

	/** Metodo que permite cerrar la imagen. */
	synchronized private void close() {
		// ecwCodec is set to null even if closing fails, so the file is never closed twice.
		LOGGER.info("Closing image ..." + rutaImagen);
		if (ecwCodec != null) {
			try {
				ecwCodec.close(true);
				ecwCodec = null;
			} catch (Exception ops) {
				ecwCodec = null;
			}
		}
	}

	/** Metodo que permite finalizar el proceso. */
	@Override
	protected void finalize() throws Throwable {
		// Releases the native file when the object is collected. Since close is synchronized, it
		// cannot run during getImagen.
		close();
		super.finalize();
	}

}
