package es.obnenia.framework.exception;

/**
 * Checked exception for an update that affected no rows. It also keeps the value that was to be
 * written.
 */
public class ZeroUpdatesException extends Exception {

    // atributos con mas informacion sobre la excepcion
    private String tableName;

    private String valueToUpdate;

    private String sql;

    // cuando se crea un objeto ZeroUpdatesException
    // con otra excepcion ZeroUpdatesException
    // esto hace que si excepcion es otra excepcion,
    // no se concatenen dos stacktrace y que solo
    // se coja el mensaje de fondo (en principio mas legible)
    // al creal la nuva excepcion
    public ZeroUpdatesException(String table, String valueToUpdate, String sql, String message) {

        super(message);

        tableName = table;
        this.valueToUpdate = valueToUpdate;
        this.sql = sql;

    }

    /**
     * Only the message is kept. The three fields are copied only from another
     * ZeroUpdatesException; otherwise they stay null.
     */
    public ZeroUpdatesException(Exception ex) {

        super(ex.getMessage());

        if (ex instanceof ZeroUpdatesException) {
            tableName = ((ZeroUpdatesException) ex).getTableName();
            valueToUpdate = ((ZeroUpdatesException) ex).getValueToUpdate();
            sql = ((ZeroUpdatesException) ex).getSql();
        }

    }

    public String getSql() {
        return sql;
    }

    public String getTableName() {
        return tableName;
    }

    public String getValueToUpdate() {
        return valueToUpdate;
    }

}
