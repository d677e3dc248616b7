/*
 * Builds DashboardPresenter instances from two injected sources of constructor arguments. get()
 * asks each source for a value and passes both to newInstance, so every call yields a new
 * presenter; create is a static shorthand for the constructor.
 */
package app.dashboard;

import app.util.UrlHelper;

import app.bus2.AudioPlayerObjectBus;

public final class DashboardPresenterFactory implements v9.a_2 {

    private final v9.a_2<UrlHelper> dataManagerProvider;
    private final v9.a_2<AudioPlayerObjectBus> playerStateProvider;


    public DashboardPresenterFactory(v9.a_2<UrlHelper> dataManagerProvider,
                    v9.a_2<AudioPlayerObjectBus> playerStateProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.playerStateProvider = playerStateProvider;
    }

    @Override
    public DashboardPresenter get() {
        return newInstance(dataManagerProvider.get(),
                playerStateProvider.get());
    }

    public static DashboardPresenterFactory create(v9.a_2<UrlHelper> dataManagerProvider,
                           v9.a_2<AudioPlayerObjectBus> playerStateProvider) {
        return new DashboardPresenterFactory(dataManagerProvider, playerStateProvider);
    }

    /**
     * Used by get() and callable directly when both arguments are already at hand.
     */
    public static DashboardPresenter newInstance(UrlHelper dataManager, AudioPlayerObjectBus playerState) {
        return new DashboardPresenter(dataManager, playerState);
    }
}
