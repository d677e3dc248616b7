/*
 * Abstract checked base that requires a message; only subclasses can be instantiated.
 */
package at.apa.pdfwlclient.exceptions;

public abstract class ServerException extends Exception {

    public ServerException(String message) {
        super(message);
    }
}
