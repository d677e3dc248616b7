/*
 * get() resolves the StatisticsTracker and passes it to ServiceModule.createResultMapper, which
 * constructs a new ResultMapper around it.
 */
package app.di2;

import app.sharing.ResultMapper;
import app.statistics.StatisticsTracker;
import m7.b_2;
import v9.a_2;

public final class ResultMapperFactory implements a_2<ResultMapper> {

   private final ServiceModule module;
   private final a_2<StatisticsTracker> statisticsTrackerProvider;

   public ResultMapperFactory(ServiceModule module,
       a_2<StatisticsTracker> statisticsTrackerProvider) {
      this.module = module;
      this.statisticsTrackerProvider = statisticsTrackerProvider;
   }

   public static ResultMapperFactory create(ServiceModule module,
       a_2<StatisticsTracker> statisticsTrackerProvider) {
      return new ResultMapperFactory(module, statisticsTrackerProvider);
   }

   public static ResultMapper createResultMapper(ServiceModule module,
       StatisticsTracker statisticsTracker) {
      // b_2.c receives that new instance. Callers that already hold a tracker may use this static
      // method directly.
      return b_2.c(module.createResultMapper(statisticsTracker));
   }

   @Override
   public ResultMapper get() {
      return createResultMapper(module, statisticsTrackerProvider.get());
   }
}
