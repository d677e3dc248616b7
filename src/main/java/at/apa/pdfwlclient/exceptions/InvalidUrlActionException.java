/*
 * Checked exception that carries an optional detail message and no other state.
 */
package at.apa.pdfwlclient.exceptions;

public class InvalidUrlActionException extends Exception {
    public InvalidUrlActionException() {
        super();
    }

    public InvalidUrlActionException(String message) {
        super(message);
    }
}
