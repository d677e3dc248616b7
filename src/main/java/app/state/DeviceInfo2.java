package app.state;

import android.content.Context;
import android.text.TextUtils;

import at.apa.pdfwlclient.data.model.api.ApiErrorResponse;
import at.apa.pdfwlclient.data.remote.RetrofitException;

/**
 * Turns a failed backend call into the text shown to the user: the message of the backend's error
 * body for an HTTP error, else the failure's own message. Never null.
 */
public class DeviceInfo2 {

    public DeviceInfo2(Context context) {
    }

    public String getErrorMessage(RetrofitException exception) {
        if (exception == null) {
            return "";
        }
        if (exception.getKind() == RetrofitException.ErrorKind.HTTP) {
            try {
                ApiErrorResponse body = exception.convertErrorBody(ApiErrorResponse.class);
                if (body != null && !TextUtils.isEmpty(body.getMessage())) {
                    return body.getMessage();
                }
                if (body != null && !TextUtils.isEmpty(body.getError())) {
                    return body.getError();
                }
            } catch (Exception unreadable) {
                // not the backend's error JSON: the status line below
            }
        }
        return exception.getMessage() == null ? "" : exception.getMessage();
    }
}
