/*
 * Concrete ServerException subtype, so callers catching ServerException also receive it.
 */
package at.apa.pdfwlclient.exceptions;

public class ResourceNotFoundException extends ServerException {

    public ResourceNotFoundException(String message) {
        super(message);
    }
}
