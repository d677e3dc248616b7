/*
 * Maps each dependency type to its TalvaZoFragment field. Method and parameter names do not match
 * the types, so the field written shows only in each body: injectHelper stores a VoucherAdapter in
 * talvaZoAdapter, injectPreferences stores the StatisticsTracker in statisticManager, and
 * injectSession stores the ViewHelper in viewUtil.
 */
package app.talvazo;

import app.bus2.RxStringMessageBus;
import app.statistics.StatisticsTracker;
import app.util.DateFormatter;
import app.util.ViewHelper;

/**
 * Static setters that write dependencies straight into TalvaZoFragment fields. Each call
 * overwrites any earlier value, and no null check is made.
 */
public final class PersonalMembersInjector {
    public static void injectHelper(TalvaZoFragment instance, VoucherAdapter helper){
        instance.talvaZoAdapter=helper;
    }

    public static void injectConfig(TalvaZoFragment instance, DateFormatter config){
        instance.dateFormatter=config;
    }

    public static void injectViewModel(TalvaZoFragment instance, TalvaZoPresenter viewModel){
        instance.mTalvaZoFragmentPresenter=viewModel;
    }

    public static void injectLocalDataSource(TalvaZoFragment instance, RxStringMessageBus localDataSource){
        instance.rxStringMessageBus=localDataSource;
    }

    public static void injectPreferences(TalvaZoFragment instance, StatisticsTracker preferences){
        instance.statisticManager=preferences;
    }

    public static void injectSession(TalvaZoFragment instance, ViewHelper session) {
        instance.viewUtil=session;
    }
}
