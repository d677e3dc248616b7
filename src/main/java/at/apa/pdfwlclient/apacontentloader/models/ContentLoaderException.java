/*
 * Unchecked exception holding a message, a cause and a LoadableItem with error details, which
 * getErrorDetails returns as given.
 */
package at.apa.pdfwlclient.apacontentloader.models;

import app.content.LoadableItem;

public class ContentLoaderException extends RuntimeException {
    private LoadableItem errorDetails;

    public ContentLoaderException(String message, Exception cause, LoadableItem errorDetails) {
        super(message, cause);
        this.errorDetails = errorDetails;
    }

    public LoadableItem getErrorDetails() {
        return errorDetails;
    }
}
