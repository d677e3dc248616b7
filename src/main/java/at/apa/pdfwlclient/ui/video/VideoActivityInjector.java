/*
 * Static setters that write each dependency straight into VideoActivity's package-private fields,
 * which is why they sit in the same package. Each one is a single assignment with no null check,
 * and presenter must be set before onCreate reaches attachView.
 */
package at.apa.pdfwlclient.ui.video;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.util.ViewHelper;

import presenter.VideoPresenter;

public final class VideoActivityInjector {

    public static void injectRepository(final VideoActivity videoActivity, final AppConfig repository) {
        videoActivity.repository = repository;
    }

    public static void injectSettings(final VideoActivity videoActivity, final AppPreferences settings) {
        videoActivity.settings = settings;
    }

    public static void injectPresenter(final VideoActivity videoActivity, final VideoPresenter presenter) {
        videoActivity.presenter = presenter;
    }

    public static void injectPlayerStore(final VideoActivity videoActivity, final ViewHelper playerStore) {
        videoActivity.playerStore = playerStore;
    }
}
