/*
 * Gson writes this bean as a request body: one payment provider name and the list of payment ids
 * for it. Callers fill both through the setters. A field left unset stays null, and Gson by
 * default leaves null fields out of the JSON.
 */
package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The store purchases of this device, to be restored on the backend.
 */
public class RestorePaymentsRequest {
    @SerializedName("paymentProvider") private String paymentProvider;
    @SerializedName("paymentIds") private List<String> paymentIds;

    public String getPaymentProvider() { return paymentProvider; }
    public void setPaymentProvider(String paymentProvider) { this.paymentProvider = paymentProvider; }
    public List<String> getPaymentIds() { return paymentIds; }
    public void setPaymentIds(List<String> paymentIds) { this.paymentIds = paymentIds; }
}
