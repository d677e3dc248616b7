package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

/**
 * Result of a purchase verification: status "VALID" or another status with a message.
 */
public class VerifyPaymentResponse {
    @SerializedName("status") private String status;
    @SerializedName("statusMessage") private String statusMessage;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getStatusMessage() { return statusMessage; }
    public void setStatusMessage(String statusMessage) { this.statusMessage = statusMessage; }
}
