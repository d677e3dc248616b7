package at.apa.pdfwlclient.data.model.api;

/**
 * Answer to a restore of store purchases; success alone matters, so it carries no fields.
 */
public class RestorePaymentsResponse {
}
