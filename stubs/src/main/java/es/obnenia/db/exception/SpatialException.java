// Stand-in for the maker's Oracle Spatial wrapper (not served by any registry): written from the project's own calls.
package es.obnenia.db.exception;

/** A geometry could not be written to or read from the database. */
public class SpatialException extends Exception {

    public SpatialException(String message, Throwable cause) {
        super(message, cause);
    }
}
