/*
 * Callers fill this bean through its setters, and Gson writes it as the body of a verification
 * request. It holds the issue id, the payment provider and the payment id, all strings that stay
 * null until set. Gson by default omits null fields, so an unset issueId does not appear in the
 * JSON.
 */
package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

/**
 * A store purchase for the backend to verify, for one issue or a subscription.
 */
public class VerifyPaymentRequest {
    @SerializedName("issueId") private String issueId;
    @SerializedName("paymentProvider") private String paymentProvider;
    @SerializedName("paymentId") private String paymentId;

    public String getIssueId() { return issueId; }
    public void setIssueId(String issueId) { this.issueId = issueId; }
    public String getPaymentProvider() { return paymentProvider; }
    public void setPaymentProvider(String paymentProvider) { this.paymentProvider = paymentProvider; }
    public String getPaymentId() { return paymentId; }
    public void setPaymentId(String paymentId) { this.paymentId = paymentId; }
}
