package app.network4;

import android.content.Context;

import at.apa.pdfwlclient.data.remote.ApiService;

import retrofit2.mock.BehaviorDelegate;

/**
 * Holds the MockRetrofit delegate of ApiService that DataManager is given beside the real
 * service, for answering calls locally.
 */
public class MockApiDelegate {

    private final Context context;
    private final BehaviorDelegate<ApiService> delegate;

    public MockApiDelegate(Context context, BehaviorDelegate<ApiService> delegate) {
        this.context = context;
        this.delegate = delegate;
    }
}
