/*
 * Unchecked exception holding a message, a LoadableItem response and an int status code, both
 * returned as given. APAWlApp's undeliverable-error handler does not forward it to the uncaught
 * exception handler.
 */
package at.apa.pdfwlclient.apacontentloader.models;

import app.content.LoadableItem;

public class ResponseException extends RuntimeException {
    private LoadableItem response;
    private int statusCode;

    public ResponseException(String msg, LoadableItem response, int statusCode) {
        super(msg);
        this.response = response;
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public LoadableItem getResponse() {
        return response;
    }
}
