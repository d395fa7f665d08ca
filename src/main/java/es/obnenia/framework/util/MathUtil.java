package es.obnenia.framework.util;

/**
 * M&eacute;todos de utilidad para el tratamiento de valores num&eacute;ricos.
 */
public class MathUtil {

    /**
     * Rellena con ceros a la izquierda el valor hasta la longitud indicada
     * (5 con longitud 3 da "005")
     * @param value Valor a rellenar
     * @param length Longitud final de la cadena
     * @return Cadena con el valor rellenado con ceros
     */
    public static String fillZeros(int value, int length) {
        String result = Integer.toString(value);
        while (result.length() < length) {
            result = "0" + result;
        }
        return result;
    }

    /**
     * Redondea un valor al n&uacute;mero de decimales indicado
     * @param value Valor a redondear
     * @param decimals N&uacute;mero de decimales
     * @return Valor redondeado
     */
    public static double redondear(double value, int decimals) {
        double factor = Math.pow(10, decimals);
        return Math.round(value * factor) / factor;
    }

    /**
     * Convierte una cadena en entero; la cadena vac&iacute;a vale 0
     * @param value Cadena a convertir
     * @return Valor entero de la cadena
     */
    public static int parseIntZeroIfEmpty(String value) {
        if (value.equals("")) {
            return 0;
        }
        return Integer.parseInt(value);
    }

}
