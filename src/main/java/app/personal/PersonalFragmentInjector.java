/*
 * Static setters that place each dependency into a package-private field of PersonalFragment. The
 * field names need not match the parameter names: injectPresenter, for example, writes presenter5.
 */
package app.personal;

import app.config.AppPreferences;
import app.statistics.StatisticsTracker;
import app.util.ViewHelper;

public final class PersonalFragmentInjector {
    public static void injectPresenter(PersonalFragment instance, PersonalPresenter presenter){
        instance.presenter5 =presenter;
    }

    public static void injectRouter(PersonalFragment instance, AppPreferences router){
        instance.router=router;
    }

    public static void injectPreferences(PersonalFragment instance, StatisticsTracker preferences){
        instance.preferences=preferences;
    }

    public static void injectSession(PersonalFragment instance, ViewHelper session){
        instance.session=session;
    }
}
