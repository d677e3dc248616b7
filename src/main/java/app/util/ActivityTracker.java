/*
 * Follows activity lifecycle callbacks, keeps the last state of each activity class in static
 * maps, and derives whether the app is in the foreground or background. Every callback goes
 * through handleActivityState. It records the state, calls the listeners registered for that
 * class, then computes the app state and calls the AppStateListeners only when that state changed.
 * Once addAppStateListeners has been called, states are recorded for every activity class.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * All fields are static, so every ActivityTracker object reads and writes the same data.
 * activityStates keeps one entry per class, so two live activities of the same class overwrite
 * each other's state.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * The (watched) activities list
     */
    private static ArrayList<Class<? extends Activity>> trackedActivities = new ArrayList<>();

    /*
     * The Activities states listeners
     */
    private static Map<Class<? extends Activity>, HashSet<ActivityStateListener>> activityListeners = new HashMap<>();

    /**
     * Called in insertion order on each app-state change. addAppStateListeners appends without a
     * duplicate check, so a listener passed twice fires twice.
     */
    private static List<AppStateListener> appStateListeners = new ArrayList<>();

    /*
     * A map of the activities state
     * Key: the activity class
     * Value: the activity state
     */
    private static Map<Class<? extends Activity>, Enum<ActivityState>> activityStates = new HashMap<>();


    /**
     * The current app state
     */
    private static AppState currentAppState;

    /**
     * The single instance of ActivityTracker (Singleton)
     */
    private static ActivityTracker instance = new ActivityTracker();

    /**
     * Set to 1 once app state listeners are added; every activity's state is recorded from then on
     */
    private static int forceForeground = -1;


    /**
     * ActivityState enum
     */
    public enum ActivityState {
        CREATED,
        STARTED,
        RESUMED,
        PAUSED,
        STOPPED,
        DESTROYED
    }

    /**
     * AppState enum
     */
    public enum AppState {
        FOREGROUND,
        BACKGROUND
    }

    /*
     * The Activity states listener interface
     */
    public interface ActivityStateListener {
        void onActivityStateChanged(Enum<ActivityState> state, Activity activity);
    }

    /*
     * The Application states listener interface
     */
    public interface AppStateListener {
        void onAppStateChanged(AppState appState);
    }

    /*
     * Records the activity's state if it is tracked and notifies the listeners of that activity.
     * Finally, if the app state has changed, the AppStateListeners are called.
     */
    private void handleActivityState(Enum<ActivityState> activityState, Activity activity) {
        if (isTracked(activity)) {
            // Recording must come before computeAppState, which reads activityStates. In the other
            // order, the app state would follow the activity's previous state.
            recordActivityState(activityState, activity);
        }
        // Activity listeners are called whether or not the activity is tracked.
        notifyActivityListeners(activityState, activity);

        AppState newAppState = computeAppState(activity);
        // currentAppState starts null, so the first handled callback always counts as a change.
        if (currentAppState != newAppState) {
            notifyAppStateListeners(newAppState);
        }
        currentAppState = newAppState;
    }

    private void notifyActivityListeners(Enum<ActivityState> activityState, Activity activity) {
        for (Map.Entry<Class<? extends Activity>, HashSet<ActivityStateListener>> listenerSet : activityListeners.entrySet()) {
            Class<? extends Activity> activityClass = listenerSet.getKey();

            // Listeners fire only when the activity's runtime class equals the key; a subclass of
            // the key class does not match.
            if (activity.getClass().equals(activityClass)) {
                for (ActivityStateListener activityState_ : listenerSet.getValue()) {
                    activityState_.onActivityStateChanged(activityState, activity);
                }
            }
        }
    }

    private void notifyAppStateListeners(AppState appState) {
        for (AppStateListener listener : appStateListeners) {
            listener.onAppStateChanged(appState);
        }
    }

    private void recordActivityState(Enum<ActivityState> activityState, Activity activity) {
        // The contains check keeps each class once in trackedActivities, and nothing in this class
        // removes entries.
        if (!trackedActivities.contains(activity.getClass())) {
            trackedActivities.add(activity.getClass());
        }
        activityStates.put(activity.getClass(), activityState);
    }

    /*
     * Iterate on the activity list to see if there is any for which we will send FOREGROUND state
     */
    private AppState computeAppState(Activity activity) {
        // An activity with no recorded state, such as an untracked one, counts as FOREGROUND.
        if (!activityStates.containsKey(activity.getClass())) {
            return AppState.FOREGROUND;
        } else if (activityStates.get(activity.getClass()).equals(ActivityState.CREATED) ||
                activityStates.get(activity.getClass()).equals(ActivityState.STARTED) ||
                activityStates.get(activity.getClass()).equals(ActivityState.RESUMED)) {
            return AppState.FOREGROUND;
        } else if (activityStates.get(activity.getClass()).equals(ActivityState.DESTROYED) ||
                activityStates.get(activity.getClass()).equals(ActivityState.STOPPED)) {
            // Example: class A is RESUMED and class B just STOPPED, so the scan finds A and
            // returns FOREGROUND. If every recorded class is PAUSED, STOPPED or DESTROYED,
            // BACKGROUND follows.
            for (Map.Entry<Class<? extends Activity>, Enum<ActivityState>> entry : activityStates.entrySet()) {
                if (entry.getValue().equals(ActivityState.CREATED) || entry.getValue().equals(ActivityState.STARTED) || entry.getValue().equals(ActivityState.RESUMED)) {
                    return AppState.FOREGROUND;
                }
            }

            return AppState.BACKGROUND;
        }

        // Reached only for PAUSED, so a pause alone never switches the app to BACKGROUND.
        return AppState.FOREGROUND;
    }

    /**
     * instance is set when the class loads. Because all state is static, an object made in the
     * null branch would still share the same data.
     */
    public static ActivityTracker getInstance() {
        if (instance == null) {
            return new ActivityTracker();
        }
        return instance;
    }


    /**
     * Besides appending, this sets forceForeground to 1, after which isTracked accepts every
     * activity class.
     */
    public static void addAppStateListeners(AppStateListener... listeners) {
        Collections.addAll(appStateListeners, listeners);
        forceForeground = 1;
    }

    /**
     * Private constructor
     */
    private ActivityTracker() {
    }

    /**
     * Before addAppStateListeners runs, only classes already in trackedActivities count, and
     * recordActivityState is the only method here that adds to that list.
     */
    private boolean isTracked(Activity activity) {
        return forceForeground == 1 || trackedActivities.contains(activity.getClass());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        handleActivityState(ActivityState.CREATED, activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        handleActivityState(ActivityState.DESTROYED, activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        handleActivityState(ActivityState.PAUSED, activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        handleActivityState(ActivityState.RESUMED, activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {// Intentionally left empty
    }

    @Override
    public void onActivityStarted(Activity activity) {
        handleActivityState(ActivityState.STARTED, activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        handleActivityState(ActivityState.STOPPED, activity);
    }
}
