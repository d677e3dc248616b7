package app.sharing;

import app.statistics.StatisticsTracker;

/**
 * Maps the results of a share to statistics. The service module builds it with the tracker;
 * nothing maps through it yet.
 */
public class ResultMapper {

    private final StatisticsTracker statisticsTracker;

    public ResultMapper(StatisticsTracker statisticsTracker) {
        this.statisticsTracker = statisticsTracker;
    }
}
