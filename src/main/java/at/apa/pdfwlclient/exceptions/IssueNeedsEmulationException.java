package at.apa.pdfwlclient.exceptions;

/**
 * The issue is not fully downloaded and has no HTML article content of its own, so the article
 * reader cannot show it yet.
 */
public class IssueNeedsEmulationException extends Exception {
    public IssueNeedsEmulationException(String message) {
        super(message);
    }
}
