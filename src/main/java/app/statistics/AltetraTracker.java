/*
 * Turns the app's statistic callbacks into page-view and performance events and pushes them
 * through the shared AltetraEventSender. The screen and issue-open handlers build page views. The
 * download-end, login, logout and push-click handlers build performance events, which must
 * reference the value remembered from the most recent page view. Every event passes through
 * sendEvent, which records that page-view state and asks the sender to track active time for the
 * previous page view. Configuration strings come from resources, switching to the *_TEST set when
 * the package name ends in "_test". The abo number is attached only when a flag resource allows
 * it, and then only after it passes through Sha256Hasher.
 */
package app.statistics;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

import altetra.AltetraEventSender;
import altetra.AltetraUserProvider;

import com.altetra.cxensesdk.model.CustomParameter;
import com.altetra.cxensesdk.model.Event;
import com.altetra.cxensesdk.model.EventStatus;
import com.altetra.cxensesdk.model.ExternalUserId;
import com.altetra.cxensesdk.model.PageViewEvent;
import com.altetra.cxensesdk.model.PerformanceEvent;

import app.util.LogKt;
import app.util.Sha256Hasher;

import logging.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config.AppPreferences;

public class AltetraTracker extends EventDispatcher {

    /**
     * Source of the abo number. An empty abo number means no external user id is attached to page
     * views.
     */
    private final AppPreferences userSession;
    /**
     * Used as the external user id type, as the first part of siteId and inside the article page
     * URL.
     */
    private final String customerPrefix;
    private final Context context;
    private final String publication;
    /**
     * Built once as customerPrefix + "-" + origin, so prefix "abc" and origin "xyz" give
     * "abc-xyz". Only performance events use it.
     */
    private final String siteId;
    /**
     * ID of the most recently sent page view, null until the first one. When the next page view is
     * sent, active time is tracked for this ID before it is replaced.
     */
    private String lastPageViewId = null;
    /**
     * The l() value of the last sent page view. Performance events are built against it, so they
     * are dropped while it is still null.
     */
    private String lastPageViewRnd = null;
    /**
     * Resource value used only as the first host part of article page URLs.
     */
    private final String appShortcut;

    /**
     * Reads all configuration from resources up front, except the API key and user name, which the
     * provider below reads on each call.
     */
    AltetraTracker(final Context context, final String publication, final AppPreferences userSession) {
        super(publication);
        this.context = context;
        this.appShortcut = context.getResources().getString(R.string.APPLICATION_SHORTCUT);
        this.publication = publication;
        // filter is inherited from EventDispatcher, and this tracker sets it to
        // TrackerType.XCENSE.
        this.filter = TrackerType.XCENSE;
        this.userSession = userSession;
        // Both resources are resolved through getConfigString, so a "_test" package gets the test
        // prefix and the test origin.
        this.customerPrefix = getConfigString(context, R.string.ALTETRA_CUSTOMER_PREFIX, R.string.ALTETRA_CUSTOMER_PREFIX_TEST);
        this.siteId = customerPrefix + "-" + getConfigString(context, R.string.ALTETRA_ORIGIN, R.string.ALTETRA_ORIGIN_TEST);

        // The provider and dispatch listener are set on the shared AltetraEventSender instance, not
        // per tracker.
        AltetraEventSender.getInstance().getConfig().setUserProvider(new AltetraUserProvider() {

            // The API key and user name are resolved on every call, using the same test/default
            // switch as the constructor.
            @NonNull
            @Override
            public String getApiKey() {
                return getConfigString(context, R.string.ALTETRA_API_KEY, R.string.ALTETRA_API_KEY_TEST);
            }

            @Override
            public String getPersistentId() {
                return "";
            }

            @NonNull
            @Override
            public String getUserName() {
                return getConfigString(context, R.string.ALTETRA_USER_NAME, R.string.ALTETRA_USER_NAME_TEST);
            }
        });

        // Statuses the sender reports after dispatch are only logged. Nothing is retried here.
        AltetraEventSender.getInstance().setDispatchListener(statuses -> {
            logEventStatuses(statuses);
        });

        // The flag is read here only for logging. Each event build reads it again before deciding
        // whether to attach the user id.
        if(context.getResources().getBoolean(R.bool.ALTETRA_SEND_ABO_NUMBER)) {
            Logger2.tag(LogKt.callerTag()).debug("Altetra includes the abo number in page view / performance events if the user is logged in (can be changed in the altetra_analytics.xml)");
        } else {
            Logger2.tag(LogKt.callerTag()).debug("Altetra does not include the abo number in page view / performance events (can be changed in the altetra_analytics.xml)");
        }
    }

    /**
     * The abo number passes through Sha256Hasher before it is put into the id, so the raw number
     * is never placed in it. Callers check beforehand that the number is non-empty.
     */
    private ExternalUserId buildExternalUserId() {
        final String userId = Sha256Hasher.INSTANCE.sha256Hex(userSession.getAboNumber());
        final String type = customerPrefix;
        Logger2.tag(LogKt.callerTag()).debug("Using type \"%s\" with user id \"%s\"", type, userId);

        return new ExternalUserId(type, userId);
    }

    /**
     * Used by the issue-open handler and all screen handlers. eventId is the event type's string,
     * and the same id also appears in a page URL built from publication and eventId.
     */
    private PageViewEvent buildPageViewEvent(final String eventId, final List<CustomParameter> customParameters) {
        Logger2.tag(LogKt.callerTag()).debug("STATISTIC -> Altetra event id -> %s, params=%s", eventId, paramsToString(customParameters));
        // The timestamp is the current time in milliseconds, written as a decimal string.
        final PageViewEvent.Builder sb = (
                new PageViewEvent.Builder(publication))
                .d(eventId)
                .e(String.valueOf(System.currentTimeMillis()))
                .a(customParameters)
                .g(String.format("http://%s.content.id/%s", publication, eventId));
        // The user id is attached only if an abo number is set (non-empty) and
        // ALTETRA_SEND_ABO_NUMBER is true. Otherwise the event is sent without it.
        if(!userSession.getAboNumber().equals("") && context.getResources().getBoolean(R.bool.ALTETRA_SEND_ABO_NUMBER)) {
            sb.b(buildExternalUserId());
        }
        return sb.c();
    }

    /**
     * Returns null when no page view has been sent yet. sendEvent then only logs a warning, so
     * such performance events are lost rather than queued.
     */
    @Nullable
    private PerformanceEvent buildPerformanceEvent(@Size(min = 1, max = 30) final String eventId, final List<CustomParameter> customParameters, final String pageViewId) {
        Logger2.tag(LogKt.callerTag()).debug("STATISTIC -> Altetra event -> %s, pageViewRnd: %s, params=%s", eventId, pageViewId, paramsToString(customParameters));

        if(pageViewId == null) {
            return null;
        } else {
            return (
                    new PerformanceEvent.Builder(publication, siteId, eventId))
                        .a(customParameters)
                        .c(pageViewId)
                        .b();
        }
    }

    /**
     * Renders the parameters for debug logs only. Each pair ends with ", ", so an empty list gives
     * an empty string and a non-empty one keeps a trailing separator.
     */
    private String paramsToString(List<CustomParameter> params) {
        StringBuilder b = new StringBuilder();
        for(CustomParameter param : params) {
            b.append(param.a());
            b.append(": ");
            b.append(param.b());
            b.append(", ");
        }
        return b.toString();
    }

    // Test builds (package name ending in "_test") use the *_TEST resources
    private String getConfigString(final Context c, final int idDefault, final int idDebug) {
        // A package name ending in "_test" resolves, for example, ALTETRA_ORIGIN_TEST, while any
        // other package resolves ALTETRA_ORIGIN.
        if(c.getPackageName().endsWith("_test")) {
            return c.getResources().getString(idDebug);
        } else {
            return c.getResources().getString(idDefault);
        }
    }

    /**
     * Static so the dispatch listener can call it. Each status is logged at debug level, and any
     * status with a non-null b() is logged again at error level together with its a() value.
     */
    private static void logEventStatuses(final List<EventStatus> statuses) {
        for (final EventStatus eventStatus : statuses) {
            Logger2.tag(LogKt.callerTag()).debug("STATISTIC -> Altetra eventStatus.isSent %s", eventStatus.c());

            if (eventStatus.b() != null) {
                Logger2.tag(LogKt.callerTag()).error(eventStatus.b(), "STATISTIC -> altetra Error at sending event with id '%s'", eventStatus.a());
            }

        }
    }

    /**
     * Single exit point for every event. A null event, which buildPerformanceEvent returns when no
     * page view exists, is logged and dropped.
     */
    private void sendEvent(final Event event) {
        if(event == null){
            Logger2.tag(LogKt.callerTag()).warn("Passed Event is null");
        } else {
            if(event instanceof PageViewEvent) {
                // The rnd is updated before the push, so performance events built after this call
                // already refer to this page view.
                lastPageViewRnd = ((PageViewEvent)event).l();
                if(lastPageViewId != null) {
                    Logger2.tag(LogKt.callerTag()).debug("Track active time for last sent page view event with ID: %s", lastPageViewId);
                    // Active time for the previous page view is tracked before lastPageViewId is
                    // overwritten. Reversing the order would track the new page view instead.
                    AltetraEventSender.getInstance().trackActiveTime(lastPageViewId);
                }
                lastPageViewId = event.a();
            }

            Logger2.tag(LogKt.callerTag()).debug("Sending event to Altetra: %s", event.toString());
            AltetraEventSender.getInstance().pushEvent(event);
        }
    }

    /**
     * Sent as a performance event with the seven issue parameters and tied to the last page view.
     */
    @Override
    public void handleIssueDownloadEnds(final StatisticLogEvent l) {
        Logger2.tag(LogKt.callerTag()).debug("logIssueDownloadEnds");
        sendEvent(buildPerformanceEvent(l.getEventType().toString(), buildIssueParams(l), lastPageViewRnd));
    }

    @Override
    public void handleIssueOpen(final StatisticLogEvent l) {
        Logger2.tag(LogKt.callerTag()).debug("logIssueOpen");
        // Issue opens are page views that carry the issue parameters, so they also update
        // lastPageViewRnd for later download-end events.
        sendEvent(buildPageViewEvent(l.getEventType().toString(), buildIssueParams(l)));
    }

    @Override
    public void handleUserLogin(final StatisticLogEvent l) {
        Logger2.tag(LogKt.callerTag()).debug("logLoginUser");
        // Login and logout send no parameters, and they are dropped if no page view has been sent
        // before them.
        sendEvent(buildPerformanceEvent(l.getEventType().toString(),
                Collections.emptyList(),
                lastPageViewRnd
        ));
    }

    @Override
    public void handleUserLogout(final StatisticLogEvent l) {
        Logger2.tag(LogKt.callerTag()).debug("logLogoutUser");
        sendEvent(buildPerformanceEvent(l.getEventType().toString(),
                Collections.emptyList(),
                lastPageViewRnd
        ));
    }

    @Override
    public void handleOpenAuthenticationView(final StatisticLogEvent l) {
        Logger2.tag(LogKt.callerTag()).debug("logOpenAuthenticationView");
        // The screen handlers from here on differ only in their log tag. Each sends a
        // parameterless page view, which also triggers active-time tracking for the previous page
        // view.
        sendEvent(buildPageViewEvent(l.getEventType().toString(),
                Collections.emptyList()));
    }

    @Override
    public void handleOpenBookmarks(final StatisticLogEvent l) {
        Logger2.tag(LogKt.callerTag()).debug("logOpenBookmarks");
        sendEvent(buildPageViewEvent(l.getEventType().toString(),
                Collections.emptyList()));
    }

    @Override
    public void handleOpenDashBoard(final StatisticLogEvent l) {
        Logger2.tag(LogKt.callerTag()).debug("logOpenDashboard");
        sendEvent(buildPageViewEvent(l.getEventType().toString(),
                Collections.emptyList()));
    }

    @Override
    public void handleOpenFenlatro(final StatisticLogEvent l) {
        Logger2.tag(LogKt.callerTag()).debug("logOpenFenlatro");
        sendEvent(buildPageViewEvent(l.getEventType().toString(),
                Collections.emptyList()));
    }

    @Override
    public void handleOpenMultishelf(final StatisticLogEvent l) {
        Logger2.tag(LogKt.callerTag()).debug("logOpenMultishelf");
        sendEvent(buildPageViewEvent(l.getEventType().toString(),
                Collections.emptyList()));
    }

    @Override
    public void handleOpenZalnoLor(final StatisticLogEvent l) {
        Logger2.tag(LogKt.callerTag()).debug("logOpenZalnoLor");
        sendEvent(buildPageViewEvent(l.getEventType().toString(),
                Collections.emptyList()));
    }

    @Override
    public void handleOpenOnboardingLoginScreen(final StatisticLogEvent l) {
        Logger2.tag(LogKt.callerTag()).debug("logOpenOnboardingLoginScreen");
        sendEvent(buildPageViewEvent(l.getEventType().toString(),
                Collections.emptyList()));
    }

    @Override
    public void handleOpenOnboardingPrivacyScreen(final StatisticLogEvent l) {
        Logger2.tag(LogKt.callerTag()).debug("logOpenOnboardingPrivacyScreen");
        sendEvent(buildPageViewEvent(l.getEventType().toString(),
                Collections.emptyList()));
    }

    @Override
    public void handleOpenOnboardingRegionSelect(final StatisticLogEvent l) {
        Logger2.tag(LogKt.callerTag()).debug("logOpenOnboardingRegionSelect");
        sendEvent(buildPageViewEvent(l.getEventType().toString(),
                Collections.emptyList()));
    }

    @Override
    public void handleOpenOnboardingWelcome(final StatisticLogEvent l) {
        Logger2.tag(LogKt.callerTag()).debug("logOpenOnboardingWelcome");
        sendEvent(buildPageViewEvent(l.getEventType().toString(),
                Collections.emptyList()));
    }

    @Override
    public void handleOpenPreferences(final StatisticLogEvent l) {
        Logger2.tag(LogKt.callerTag()).debug("logOpenPreferences");
        sendEvent(buildPageViewEvent(l.getEventType().toString(),
                Collections.emptyList()));
    }

    @Override
    public void handleOpenRegionSelect(final StatisticLogEvent l) {
        Logger2.tag(LogKt.callerTag()).debug("logOpenRegionSelect");
        sendEvent(buildPageViewEvent(l.getEventType().toString(),
                Collections.emptyList()));
    }

    @Override
    public void handleOpenSearch(final StatisticLogEvent l) {
        Logger2.tag(LogKt.callerTag()).debug("logOpenSearch");
        sendEvent(buildPageViewEvent(l.getEventType().toString(),
                Collections.emptyList()));
    }

    @Override
    public void handleOpenSearchInIssue(final StatisticLogEvent l) {
        Logger2.tag(LogKt.callerTag()).debug("logOpenSearchInIssue");
        sendEvent(buildPageViewEvent(l.getEventType().toString(),
                Collections.emptyList()));
    }

    @Override
    public void handleOpenStartScreen(final StatisticLogEvent l) {
        Logger2.tag(LogKt.callerTag()).debug("logOpenStartScreen");
        sendEvent(buildPageViewEvent(l.getEventType().toString(),
                Collections.emptyList()));
    }

    /**
     * Builds its own page view instead of calling buildPageViewEvent, because the URL is made from
     * the issue and news item ids, is passed to both f() and g(), and no custom parameters are
     * sent.
     */
    @Override
    public void handlePresentArticle(final StatisticLogEvent l) {
        Logger2.tag(LogKt.callerTag()).debug("logPresentArticle");

        final String pageEvent = String.format("http://%s.%s.news.example/%s/article/%s",appShortcut, customerPrefix, l.getIssueId(), l.getNewsItemId());

        final PageViewEvent.Builder sb = (
                new PageViewEvent.Builder(publication))
                .f(pageEvent)
                .e(String.valueOf(System.currentTimeMillis()))
                .g(pageEvent);
        // Same rule as in buildPageViewEvent: the external user id is added only when the abo
        // number is non-empty and ALTETRA_SEND_ABO_NUMBER is true.
        if(!userSession.getAboNumber().equals("") && context.getResources().getBoolean(R.bool.ALTETRA_SEND_ABO_NUMBER)) {
            sb.b(buildExternalUserId());
        }


            sendEvent(sb.c());
    }

    /**
     * When no page view has been sent yet, this handler first sends a dummy page view, so that
     * sendEvent sets lastPageViewRnd before the performance event is built.
     */
    @Override
    public void handlePushUserClickedFGDownload(final StatisticLogEvent l) {
        Logger2.tag(LogKt.callerTag()).debug("logPushUserClickedOnForegroundDownloadNotification");

        // A performance event needs the rnd of a previously sent page view
        if(lastPageViewRnd == null) {
            // Must come before the performance event below, because its last argument is read only
            // after this call has updated lastPageViewRnd.
            sendEvent(buildPageViewEvent("AltetraDummyPageEvent", Collections.emptyList()));
        }

        // Carries only the issue id parameter, whose value passes through valueOrPlaceholder like
        // the issue parameters do.
        sendEvent(buildPerformanceEvent(l.getEventType().toString(),
                Collections.singletonList(
                        new CustomParameter("issueId", valueOrPlaceholder(l.getIssueId()))
                ),
                lastPageViewRnd
        ));
    }

    /**
     * Builds the seven issue parameters in a fixed order, and every value passes through
     * valueOrPlaceholder. The list is a fresh anonymous ArrayList subclass that an instance
     * initializer fills.
     */
    private List<CustomParameter> buildIssueParams(final StatisticLogEvent l) {
        return new ArrayList<CustomParameter>() {
            {
                add(new CustomParameter("issueId", valueOrPlaceholder(l.getIssueId())));
                add(new CustomParameter("issueDateStr", valueOrPlaceholder(l.getIssueDate())));
                add(new CustomParameter("issueBezugsart", valueOrPlaceholder(l.getIssueIdentifier())));
                add(new CustomParameter("issueContentType", valueOrPlaceholder(l.getContentType())));
                add(new CustomParameter("issueMutation", valueOrPlaceholder(l.getMutationShortcut())));
                add(new CustomParameter("issueMutationName", valueOrPlaceholder(l.getIssueName())));
                add(new CustomParameter("statsId", valueOrPlaceholder(l.getIssueLabel())));
            }
        };
    }
}
