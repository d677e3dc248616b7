package at.apa.pdfwlclient.ui;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import app.base.MessageView;

import w8.b_2;

/**
 * Holds the view weakly, so the presenter does not keep a destroyed view alive. getView() can
 * return null once the view is collected.
 */
public class BasePresenter<T extends MessageView> {

    protected b_2 subscriptions;
    // The same container under the other names that presenters use.
    protected b_2 compositeDisposable, compositeSubscription, disposables;
    private WeakReference<T> viewRef;

    public void attachView(T view) {
        viewRef = new WeakReference<>(view);
        // Each attach replaces the subscription container, and detachView disposes it.
        subscriptions = new b_2();
        compositeDisposable = compositeSubscription = disposables = subscriptions;
    }

    /**
     * Unsubscribes from all pending subscriptions.
     */
    protected void clearSubscriptions() {
        if(subscriptions != null) {
            subscriptions.d();
        }
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        clearSubscriptions();
    }

    /**
     * Will throw new exception if no view is attached
     */
    public void checkViewAttached() {
        if (!isViewAttached()) throw new MvpViewNotAttachedException();
    }

    /**
     * @return current bound view or null if view is not bound
     */
    public @Nullable T getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public @Nullable T getMvpView() {
        return getView();
    }

    /**
     * @return {@code True} if a view is currently bound to presenter,
     * {@code False} otherwise, which means actions only perform actions after
     * {@link #attachView(MessageView)}.
     */
    public boolean isViewAttached() {
        // Also false when the view has already been garbage-collected.
        return viewRef != null && viewRef.get() != null;
    }

    public static class MvpViewNotAttachedException extends RuntimeException {
        public MvpViewNotAttachedException() {
            super("Please call Presenter.attachView(MvpView) before" + " requesting data to the Presenter");
        }
    }

}
