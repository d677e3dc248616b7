// Adapter under an obfuscated name: hands on to RxJava 2's CompositeDisposable (a final class,
// so it is held, not extended). a = add; d = clear, since callers add to it again after d().
package w8;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class b_2 implements Disposable {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public boolean a(Disposable disposable) {
        return disposables.add(disposable);
    }

    public boolean add(Disposable disposable) {
        return disposables.add(disposable);
    }

    public void d() {
        disposables.clear();
    }

    @Override
    public void dispose() {
        disposables.dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposables.isDisposed();
    }
}
