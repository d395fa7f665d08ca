package es.obnenia.framework.exception;

/**
 * Checked exception for an insert that affected no rows. It keeps the table and SQL so
 * DataBaseException can copy them.
 */
public class ZeroInsertsException extends Exception {

    // atributos con mas informacion sobre la excepcion
    private String tableName;

    private String sql;

    // cuando se crea un objeto ZeroInsertsException
    // con otra excepcion ZeroInsertsException
    // esto hace que si excepcion es otra excepcion,
    // no se concatenen dos stacktrace y que solo
    // se coja el mensaje de fondo (en principio mas legible)
    // al creal la nuva excepcion
    public ZeroInsertsException(String table, String sql, String message) {

        super(message);

        tableName = table;
        this.sql = sql;

    }

    /**
     * Only the message is kept. Table and SQL are copied only when the source is a
     * ZeroInsertsException; otherwise they stay null.
     */
    public ZeroInsertsException(Exception ex) {

        super(ex.getMessage());

        if (ex instanceof ZeroInsertsException) {
            tableName = ((ZeroInsertsException) ex).getTableName();
            sql = ((ZeroInsertsException) ex).getSql();
        }

    }

    public String getSql() {
        return sql;
    }

    public String getTableName() {
        return tableName;
    }

}
