package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

public class RestorePaymentsResponse {
    @SerializedName("status") private String status;
    @SerializedName("statusMessage") private String statusMessage;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getStatusMessage() { return statusMessage; }
    public void setStatusMessage(String statusMessage) { this.statusMessage = statusMessage; }
}
