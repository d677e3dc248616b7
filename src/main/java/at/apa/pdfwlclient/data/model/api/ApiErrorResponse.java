/*
 * Gson fills this from the error body of a failed call. It holds an error, a message, and a list
 * of details that each pair a key with a message of their own. There are only getters, so the
 * object is not changed after parsing.
 */
package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Error body of a failed backend call.
 */
public class ApiErrorResponse {

    @SerializedName("error") private String error;
    @SerializedName("message") private String message;
    /**
     * This field has no initializer, so it is null when the body has no "details" key.
     */
    @SerializedName("details") private List<Detail> details;

    public String getError() { return error; }
    public String getMessage() { return message; }
    public List<Detail> getDetails() { return details; }

    public static class Detail {
        @SerializedName("key") private String key;
        @SerializedName("message") private String message;

        public String getKey() { return key; }
        public String getMessage() { return message; }
    }
}
