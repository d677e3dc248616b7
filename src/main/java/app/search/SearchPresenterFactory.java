/*
 * Builds a SearchPresenter from seven dependencies. The factory keeps one a_2 per dependency. On
 * each get() it calls every one of them and passes the results to newInstance, so each call yields
 * a new presenter. newInstance can also be called directly with ready objects, and create is a
 * static shortcut for the constructor.
 */
package app.search;

import app.bus.IssueReadableBus;
import app.data.DataManager;
import app.data.dao.SectionDao;
import app.data.dao.SubIssueDao;
import app.statistics.StatisticsTracker;
import app.util.DateFormatter;
import app.util.FileUtil;

import v9.a_2;

public final class SearchPresenterFactory implements a_2 {
    private final a_2<DataManager> dataManagerProvider;

    private final a_2<DateFormatter> dateFormatterProvider;

    private final a_2<FileUtil> fileUtilProvider;

    private final a_2<SectionDao> sectionDaoProvider;

    private final a_2<SubIssueDao> subissueDaoProvider;

    private final a_2<StatisticsTracker> statisticsTrackerProvider;

    private final a_2<IssueReadableBus> issueReadableBusProvider;

    /**
     * Stores the seven a_2 values in parameter order without calling them, so nothing is resolved
     * until get(). The argument order must match the field order; for example, the fifth argument
     * supplies the SubIssueDao.
     */
    public SearchPresenterFactory(a_2<DataManager> provider, a_2<DateFormatter> provider2, a_2<FileUtil> provider3, a_2<SectionDao> provider4, a_2<SubIssueDao> provider5, a_2<StatisticsTracker> provider6, a_2<IssueReadableBus> provider7) {
        this.dataManagerProvider = provider;
        this.dateFormatterProvider = provider2;
        this.fileUtilProvider = provider3;
        this.sectionDaoProvider = provider4;
        this.subissueDaoProvider = provider5;
        this.statisticsTrackerProvider = provider6;
        this.issueReadableBusProvider = provider7;
    }

    public static SearchPresenterFactory create(a_2<DataManager> provider, a_2<DateFormatter> provider2, a_2<FileUtil> provider3, a_2<SectionDao> provider4, a_2<SubIssueDao> provider5, a_2<StatisticsTracker> provider6, a_2<IssueReadableBus> provider7) {
        return new SearchPresenterFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }

    /**
     * Passes the arguments to the SearchPresenter constructor in the same order.
     */
    public static SearchPresenter newInstance(DataManager dataManager, DateFormatter dateFormatter, FileUtil fileUtil, SectionDao sectionDao, SubIssueDao subIssueDao, StatisticsTracker statisticsTracker, IssueReadableBus issueReadableBus) {
        return new SearchPresenter(dataManager, dateFormatter, fileUtil, sectionDao, subIssueDao, statisticsTracker, issueReadableBus);
    }

    @Override
    public SearchPresenter get() {
        // Calls the a_2 values in field order, from DataManager to IssueReadableBus. Whether each
        // call returns a new or a shared object depends on that a_2.
        return newInstance(this.dataManagerProvider.get(), this.dateFormatterProvider.get(), this.fileUtilProvider.get(), this.sectionDaoProvider.get(), this.subissueDaoProvider.get(), this.statisticsTrackerProvider.get(), this.issueReadableBusProvider.get());
    }
}
