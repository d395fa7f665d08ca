/*
 * Wraps a database failure with the table name, SQL text and numeric error code, and builds a
 * Spanish message from them for display. The constructors either take these fields directly, copy
 * them from a wrapped DataBaseException or ZeroInsertsException, or take only the error code from
 * an SQLException. getFormattedMessage uses getStatementType to classify the SQL by its leading
 * keyword, then appends the table, the code and finally the exception's own message.
 */
package es.obnenia.framework.exception;

import java.sql.SQLException;

public class DataBaseException extends Exception {

    // cuando se crea un objeto DataBaseException
    // con otra excepcion DataBaseException
    // esto hace que si excepcion es otra excepcion,
    // no se concatenen dos stacktrace y que solo
    // se coja el mensaje de fondo (en principio mas legible)
    // al creal la nuva excepcion

    // tipos de sentencias SQL
    private static int OTHER_STATE = -1;

    private static int SELECT_STATE = 0;

    private static int INSERT_STATE = 1;

    private static int UPDATE_STATE = 2;

    private static int DELETE_STATE = 3;

    private static int CREATE_STATE = 5;

    // atributos con mas informacion sobre la excepcion
    private String tableName;

    private String sql;

    private int sqlCode;

    public DataBaseException(String table, String sql, int sqlCode, String message) {

        super(message);

        tableName = table;
        this.sqlCode = sqlCode;
        this.sql = sql;

    }

    /**
     * Wrapping another DataBaseException copies its table, SQL and code. A ZeroInsertsException
     * gives table and SQL, with the code forced to 0. An SQLException gives only its vendor error
     * code and leaves table and SQL null, so the formatted message reports a generic operation
     * with no table.
     */
    public DataBaseException(Exception ex) {
        super(ex.getMessage());
        if (ex instanceof DataBaseException) {
            tableName = ((DataBaseException) ex).getTableName();
            sqlCode = ((DataBaseException) ex).getSqlCode();
            sql = ((DataBaseException) ex).getSql();
        } else if (ex instanceof ZeroInsertsException) {
            tableName = ((ZeroInsertsException) ex).getTableName();
            sql = ((ZeroInsertsException) ex).getSql();
            sqlCode = 0;

        } else if (ex instanceof SQLException) {
            sqlCode = ((SQLException) ex).getErrorCode();
        }

    }

    public DataBaseException(String table, SQLException ex) {

        super(ex.getMessage());
        tableName = table;
        sqlCode = ex.getErrorCode();

    }

    public int getSqlCode() {
        return sqlCode;
    }

    public String getSql() {
        return sql;
    }

    public String getTableName() {
        return tableName;
    }

    public String getFormattedMessage() {
        String message = "Se ha producido un error al ";

        // The statement types are distinct values, so exactly one of these branches appends a verb
        // phrase.
        if (getStatementType(sql) == SELECT_STATE) {
            message += "realizar una consulta";
        }
        if (getStatementType(sql) == INSERT_STATE) {
            message += "insertar datos";
        }
        if (getStatementType(sql) == UPDATE_STATE) {
            message += "actualizar datos";
        }
        if (getStatementType(sql) == DELETE_STATE) {
            message += "eliminar datos";
        }
        if (getStatementType(sql) == CREATE_STATE) {
            message += "crear estructura";
        }
        if (getStatementType(sql) == OTHER_STATE) {
            message += "realizar operaci" + (char) 243 + "n de BD";
        }

        if (tableName != null) {
            message += " en la tabla " + tableName;
        }
        // Codes of zero or below, including the 0 set for a wrapped ZeroInsertsException, produce
        // the insert/update failure wording with the code in brackets; a positive code such as
        // 1400 is shown as a plain error code instead.
        if (sqlCode <= 0) {
            message += ".\nNo se ha podido realizar la inserci" + (char) 243 + "n/actualizaci" + (char) 243
                    + "n (error " + sqlCode + "): ";
        } else {
            message += ".\nC" + (char) 243 + "d. error: " + sqlCode + ". ";
        }

        message += getMessage();

        return message;

    }

    /**
     * The keyword must start the string in upper case: "SELECT * FROM t" is a query, while "select
     * ..." or " SELECT ..." with a leading space falls through to OTHER_STATE, as null does.
     */
    private int getStatementType(String sql) {

        // sin sentencia conocida se trata como operacion generica
        if (sql == null) {
            return OTHER_STATE;
        }
        if (sql.indexOf("SELECT") == 0) {
            return SELECT_STATE;
        }
        if (sql.indexOf("INSERT") == 0) {
            return INSERT_STATE;
        }
        if (sql.indexOf("UPDATE") == 0) {
            return UPDATE_STATE;
        }
        if (sql.indexOf("DELETE") == 0) {
            return DELETE_STATE;
        }
        if (sql.indexOf("CREATE") == 0) {
            return CREATE_STATE;
        }

        return OTHER_STATE;
    }

}
