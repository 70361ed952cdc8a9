// Stand-in for the host's DBException: the checked error of database operations.
package org.jkiss.dbeaver;

public class DBException extends Exception {

    public DBException(String message) {
        super(message);
    }

    public DBException(String message, Throwable cause) {
        super(message, cause);
    }
}
