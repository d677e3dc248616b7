/*
 * Builds per-fragment objects from one Fragment. The Activity and the Context both come from the
 * fragment's host activity, and the adapters and action-mode callbacks are constructed from that
 * Context and the helpers passed in.
 */
package app.di2;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.bus2.AudioPlayerObjectBus;
import audio.AudioPlayerHelper;
import app.issue.IssueLoader;
import app.issue.IssueOpener;
import app.util.DateFormatter;
import app.util.ViewHelper;

public class FragmentModule {

    private Fragment fragment;

    public FragmentModule(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Fragment.getActivity returns null while the fragment is not attached, so these methods must
     * run between attach and detach, or the objects built from them get a null Activity or
     * Context.
     */
    Activity provideActivity() {
        return fragment.getActivity();
    }

    Context provideContext() {
        return fragment.getActivity();
    }

    IssueOpener providePresenter(Activity activity, IssueLoader view, AudioPlayerHelper handler, AudioPlayerObjectBus analytics) {
        return new IssueOpener(activity, view, handler, analytics);
    }

    app.talvazo.VoucherAdapter providePresenterA(Context context, DateFormatter dateFormatter) {
        return new app.talvazo.VoucherAdapter(context, dateFormatter);
    }

    app.bookmarks.BookmarkAdapter provideSettingsB() {
        return new app.bookmarks.BookmarkAdapter();
    }

    public app.bookmarks.BookmarkActionModeCallback provideListAdapter(Context context, ViewHelper deviceHelper) {
        return new app.bookmarks.BookmarkActionModeCallback(context, deviceHelper);
    }

    public app.zalnolor.ZalnoLorActionModeCallback provideAdapter(Context context, ViewHelper deviceHelper) {
        return new app.zalnolor.ZalnoLorActionModeCallback(context, deviceHelper);
    }
}
