package es.obnenia.framework.io;

import com.vividsolutions.jts.geom.Envelope;

import java.awt.image.BufferedImage;

/**
 * Acceso a los datos de una imagen georreferenciada.
 */
public interface ImageDataAccessor {

	/**
	 * Metodo para obtener imagen a partir de un genvelope dado
	 * 
	 * @param envelope
	 * @param width
	 * @param height
	 * @return Puntero a BufferedImage
	 */
	BufferedImage getImagen(Envelope envelope, int width, int height);

	/**
	 * Permite obtener el {@link Envelope} de la imagen
	 * 
	 * @return envelope de la imagen
	 */
	Envelope getEnvelope();

}
