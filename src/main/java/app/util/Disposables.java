package app.util;

/**
 * Helper methods to work with Disposables
 */
public class Disposables {

    /**
     * Helper method to dispose a disposable in a null and is disposed safe way
     *
     * @param disposable disposable to dispose
     */
    public static void dispose(io.reactivex.disposables.Disposable disposable) {
        // Does nothing for null or already disposed values, so it may be called repeatedly.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
