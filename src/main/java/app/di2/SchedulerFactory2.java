/*
 * Supplies a PodcastAudioPlayer by resolving a context, a DataManager and a StatisticsTracker and
 * passing them to AppModule.provideSearchService. The result goes through b_2.c on every get().
 */
package app.di2;

import android.content.Context;

import app.data.DataManager;
import app.player.PodcastAudioPlayer;
import app.statistics.StatisticsTracker;
import m7.b_2;
import v9.a_2;

public final class SchedulerFactory2 implements a_2<PodcastAudioPlayer> {

   private final AppModule module;
   private final a_2<Context> contextProvider;
   private final a_2<DataManager> dataManagerProvider;
   private final a_2<StatisticsTracker> statisticsTrackerProvider;

   public SchedulerFactory2(AppModule module, a_2<Context> contextProvider,
       a_2<DataManager> dataManagerProvider,
       a_2<StatisticsTracker> statisticsTrackerProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
      this.dataManagerProvider = dataManagerProvider;
      this.statisticsTrackerProvider = statisticsTrackerProvider;
   }

   public static SchedulerFactory2 create(AppModule module, a_2<Context> contextProvider,
       a_2<DataManager> dataManagerProvider,
       a_2<StatisticsTracker> statisticsTrackerProvider) {
      return new SchedulerFactory2(module, contextProvider, dataManagerProvider, statisticsTrackerProvider);
   }

   /**
    * It is named for a search service but returns a PodcastAudioPlayer. It forwards its three
    * arguments in order and needs no factory instance.
    */
   public static PodcastAudioPlayer provideSearchService(AppModule module, Context context,
       DataManager dataManager, StatisticsTracker statisticsTracker) {
      return b_2.c(module.provideSearchService(context, dataManager, statisticsTracker));
   }

   @Override
   public PodcastAudioPlayer get() {
      // Each call resolves all three providers again, left to right, before the module sees them.
      // An exception from any provider propagates and the module is not called.
      return provideSearchService(module, contextProvider.get(), dataManagerProvider.get(), statisticsTrackerProvider.get());
   }
}
