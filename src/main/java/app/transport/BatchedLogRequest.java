/*
 * Value wrapper around a non-null list of LogRequest, which the encoder exposes under the field
 * name logRequest.
 */
package app.transport;

import androidx.annotation.NonNull;

import com.google.firebase.encoders.annotations.Encodable;

import java.util.List;

final class BatchedLogRequest extends LogRequestBatch {

    private final List<LogRequest> logRequests;

    /**
     * Rejects null up front so equals and hashCode can use the list without checks; the list
     * reference is stored as given.
     */
    BatchedLogRequest(List<LogRequest> logRequests) {
        if (logRequests == null) {
            throw new NullPointerException("Null logRequests");
        }
        this.logRequests = logRequests;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LogRequestBatch) {
            LogRequestBatch that = (LogRequestBatch) o;
            return this.logRequests.equals(that.getLogRequests());
        }
        return false;
    }

    @NonNull
    @Encodable.Field(name = "logRequest")
    @Override
    public List<LogRequest> getLogRequests() {
        return logRequests;
    }

    /**
     * With a list hash of L the result is 1000003 ^ L, since 1 times 1000003 is 1000003.
     */
    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.logRequests.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "BatchedLogRequest{"
                + "logRequests=" + logRequests
                + "}";
    }

}
