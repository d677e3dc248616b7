package altetra;

import com.altetra.cxensesdk.model.Event;
import com.altetra.cxensesdk.model.EventStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the renamed Cxense SDK's event sender (analytics is not rebuilt): it keeps the
 * pushed events and reports each to the dispatch listener as not sent.
 */
public final class AltetraEventSender {
    private static final AltetraEventSender INSTANCE = new AltetraEventSender();

    private final Config config = new Config();
    private final List<Event> pendingEvents = new ArrayList<>();
    private final List<String> activeTimeEventIds = new ArrayList<>();
    private DispatchListener dispatchListener;

    public static AltetraEventSender getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public void setDispatchListener(DispatchListener dispatchListener) {
        this.dispatchListener = dispatchListener;
    }

    public synchronized void pushEvent(Event event) {
        pendingEvents.add(event);
        if (dispatchListener != null) {
            dispatchListener.onDispatch(Collections.singletonList(new EventStatus(event.a(), null, false)));
        }
    }

    public synchronized void trackActiveTime(String eventId) {
        activeTimeEventIds.add(eventId);
    }

    /** The sender's settings. */
    public static final class Config {
        private AltetraUserProvider userProvider;

        public void setUserProvider(AltetraUserProvider userProvider) {
            this.userProvider = userProvider;
        }
    }

    /** Receives the status of each dispatched event. */
    public interface DispatchListener {
        void onDispatch(List<EventStatus> statuses);
    }
}
