/*
 * Builds the bus, message, store and provider objects handed out by factories in this package,
 * each through a no-argument constructor. Every method constructs a fresh object on every call and
 * keeps no reference to it. Sharing one instance between consumers therefore has to be arranged by
 * whatever calls these methods. The methods are package-private, so only code in app.di2 can call
 * them. ClockSourceFactory, IssueBusFactory, IssueCenterSpinnerBusFactory and
 * IssueReadableBusFactory are examples of such callers.
 */
package app.di2;

import app.bus.ConfigProvider;
import app.bus.GroupProvider;
import app.bus.IssueCenterSpinnerBus;
import app.bus.IssueReadableBus;
import app.bus.PageReadyBus;
import app.bus.RxProgressBus;
import app.bus.SpinnerVisibilityBus;
import app.bus2.AudioPlayerObjectBus;
import app.bus2.CacheMessage;
import app.bus2.ClockSource;
import app.bus2.DashboardRefreshBus;
import app.bus2.IssueBus;
import app.bus2.JobMessage;
import app.bus2.ModelStore;
import app.bus2.RefreshTopArticleWidgetBus;
import app.bus2.RxIssueResponseBus;
import app.bus2.RxSetIssueActiveStatusBus;
import app.bus2.RxStringMessageBus;
import app.bus2.SessionMessage;
import app.bus2.SessionStore;
import app.bus2.StateMessage;

/**
 * The class holds no fields, so one ModuleFactories instance can back any number of factories
 * without them sharing state through it.
 */
public class ModuleFactories {
    ClockSource provideClockSource(){
        return new ClockSource();
    }

    IssueBus provideIssueBus(){
        return new IssueBus();
    }

    IssueCenterSpinnerBus provideIssueCenterSpinnerBus(){
        return new IssueCenterSpinnerBus();
    }

    /**
     * IssueReadableBus is imported from app.bus while the neighbouring IssueBus comes from
     * app.bus2. The imports decide which package each of these types is read from.
     */
    IssueReadableBus provideIssueReadableBus(){
        return new IssueReadableBus();
    }

    RxIssueResponseBus provideRxIssueResponseBus(){
        return new RxIssueResponseBus();
    }

    SessionStore provideSessionStore(){
        return new SessionStore();
    }

    SpinnerVisibilityBus provideSpinnerVisibilityBus(){
        return new SpinnerVisibilityBus();
    }

    PageReadyBus providePageReadyBus(){
        return new PageReadyBus();
    }

    RxProgressBus provideRxProgressBus(){
        return new RxProgressBus();
    }

    DashboardRefreshBus provideDashboardRefreshBus(){
        return new DashboardRefreshBus();
    }

    SessionMessage provideSessionMessage(){
        return new SessionMessage();
    }

    StateMessage provideStateMessage(){
        return new StateMessage();
    }

    CacheMessage provideCacheMessage(){
        return new CacheMessage();
    }

    JobMessage provideJobMessage(){
        return new JobMessage();
    }

    RefreshTopArticleWidgetBus provideRefreshTopArticleWidgetBus(){
        return new RefreshTopArticleWidgetBus();
    }

    ConfigProvider provideConfigProvider(){
        return new ConfigProvider();
    }

    /**
     * GroupProvider and ConfigProvider are built here with no arguments, like the buses. They are
     * the same types that ClientFactory and ApiServiceFactory3 receive through their sources.
     */
    GroupProvider provideGroupProvider(){
        return new GroupProvider();
    }

    ModelStore provideModelStore(){
        return new ModelStore();
    }

    RxSetIssueActiveStatusBus provideRxSetIssueActiveStatusBus(){
        return new RxSetIssueActiveStatusBus();
    }

    RxStringMessageBus provideRxStringMessageBus(){
        return new RxStringMessageBus();
    }

    AudioPlayerObjectBus provideAudioPlayerObjectBus(){
        return new AudioPlayerObjectBus();
    }

}
