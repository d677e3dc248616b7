/*
 * Loads the multishelf screen in two stages and pushes the results to the attached MultishelfView.
 * loadMultishelfRows fetches the row configurations, gives each one an empty ShelfIssuesResponse
 * and hands the list to the view. loadRowIssues then starts one request per row, sets each issue's
 * readable flag from the issue database, writes the response into that row's config and reports it
 * with the row index. refreshIfStale asks the view to fetch again when forced or when the last
 * stored check is older than REFRESH_INTERVAL.
 */
package app.ui.multishelf;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequest;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequestCriteria;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse;
import at.apa.pdfwlclient.ui.BasePresenter;

import app.config.AppPreferences;
import app.data.DataManager;
import app.statistics.StatisticsTracker;
import app.util.Disposables;

import common.Constants;

import gc.a_2;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class MultishelfPresenter extends BasePresenter<MultishelfView> {

	private final DataManager repository;

	private AppPreferences preferences;

	private Disposable disposable;

	private StatisticsTracker localStore;

	public MultishelfPresenter(DataManager dataManager, AppPreferences preferencesHelper, StatisticsTracker localDataStore) {
		this.repository = dataManager;
		this.preferences = preferencesHelper;
		this.localStore = localDataStore;
	}

	public void loadMultishelfRows(boolean refresh) {
		a_2.h("###### getMultiShelfRowConfig");

		// Drops any config request still running, so a repeated call cannot deliver two results.
		Disposables.dispose(disposable);

		checkViewAttached();

		// With refresh set, the view's refreshing state is used instead, so loading is only shown
		// when refresh is false; both result handlers hide the matching indicator.
		if(!refresh) {
			getView().showLoading();
		}

		disposable = repository.getMultiShelfRowConfigs().subscribeOn(s9.a_2.b())
				.observeOn(v8.a_2.a())
				.unsubscribeOn(s9.a_2.b())
				.subscribe(multishelfRowConfig -> onConfigsLoaded(refresh, multishelfRowConfig), e -> onConfigsError(refresh, e));

		compositeSubscription.a(disposable);
	}


	/**
	 * On failure only the indicator is hidden; the view keeps whatever rows it already had.
	 */
	private void onConfigsError(boolean refresh, Throwable e) throws Exception {
		if(refresh) {
			getView().hideRefreshing();
		} else {
			getView().hideLoading();
		}
	}

	private void onConfigsLoaded(boolean refresh, List<MultishelfRowConfig> multishelfRowConfig) throws Exception {
		a_2.d("getMultiShelfRowConfig onNext: %s", multishelfRowConfig);

		// Every row gets an empty response up front, so code that reads getShelfIssuesResponse
		// before that row's issues arrive does not meet null.
		for(int i=0; i<multishelfRowConfig.size(); i++) {

			multishelfRowConfig.get(i).setShelfIssuesResponse(new ShelfIssuesResponse());

		}

		getView().showRowConfigs(multishelfRowConfig);

		if(refresh) {
			getView().hideRefreshing();
		} else {
			getView().hideLoading();
		}
	}

	public void loadRowIssues(List<MultishelfRowConfig> multishelfRowConfig) {
		a_2.d("getShelfRowIssues() with multishelf row configs: %s", multishelfRowConfig);
		for(int i=0; i<multishelfRowConfig.size(); i++) {
			// Copy of i that the lambdas below can capture, since a changing loop counter cannot
			// be.
			int pos = i;

			ShelfIssuesRequestCriteria criteria = new ShelfIssuesRequestCriteria();

			criteria.setMultishelfRowConfigId(multishelfRowConfig.get(i).getCategoryId());
			criteria.setIncludeSubIssues(true);

			ShelfIssuesRequest shelfIssuesRequest = new ShelfIssuesRequest();
			shelfIssuesRequest.setPage(0);
			shelfIssuesRequest.setSize(multishelfRowConfig.get(i).getPageSize());
			shelfIssuesRequest.setCriteria(criteria);

			// Page 0 with the row's own page size. Readability is set before map, so the row the
			// view receives already carries it.
			Disposable rowDisposable = repository.getShelfIssues(shelfIssuesRequest)
					.doOnSuccess(shelfIssuesResponse -> markReadableIssues(shelfIssuesResponse))
					.map(shelfIssuesResponse -> attachIssuesToRow(multishelfRowConfig, pos, shelfIssuesResponse))
					.subscribeOn(s9.a_2.b())
					.observeOn(v8.a_2.a())
					.unsubscribeOn(s9.a_2.b())
					.subscribe(shelfIssuesResponse -> onRowIssuesLoaded(pos, shelfIssuesResponse), e -> onRowIssuesError(pos, e));

			compositeSubscription.a(rowDisposable);
		}
	}

	private void markReadableIssues(ShelfIssuesResponse shelfIssuesResponse) throws Exception {
		for(IssueResponse issueResponse : shelfIssuesResponse.getIssueResponse()) {
			if (repository.getIssueDatabaseHelper().isReadable(issueResponse.getIssueId())) {
				issueResponse.setReadable(true);
			} else {
				issueResponse.setReadable(false);
			}
		}
	}

	/**
	 * Writes into the same list the caller passed, so that list ends up holding every loaded
	 * response, and returns the row for the subscriber.
	 */
	private static MultishelfRowConfig attachIssuesToRow(List<MultishelfRowConfig> multishelfRowConfig, int pos, ShelfIssuesResponse shelfIssuesResponse) throws Exception {
		multishelfRowConfig.get(pos).setShelfIssuesResponse(shelfIssuesResponse);

		return multishelfRowConfig.get(pos);
	}

	/**
	 * A failed row is only logged and keeps the empty response it got in onConfigsLoaded.
	 */
	private static void onRowIssuesError(int pos, Throwable e) throws Exception {
		a_2.g(e, "getIssuesForRowConfig Error (pos: %s): %s", pos, e.getMessage());
	}

	private void onRowIssuesLoaded(int pos, MultishelfRowConfig multishelfRowConfig) throws Exception {
		a_2.d("getIssuesForRowConfig onNext (pos: %s) : multishelfRowConfig=%s", pos, multishelfRowConfig.getShelfIssuesResponse());

		// Each row completes on its own and can arrive after the view has gone, hence the null
		// check.
		if(getView() != null) {
			getView().showShelfIssues(multishelfRowConfig.getShelfIssuesResponse(), pos);
		}
	}

	public void refreshIfStale(boolean refresh) {
		// A forced refresh always passes; otherwise the time since the stored timestamp must
		// exceed REFRESH_INTERVAL. The new time is saved first, so calls within the next interval
		// do nothing.
		if(refresh || System.currentTimeMillis() - preferences.getLastCheckRestMultiShelf() > Constants.REFRESH_INTERVAL) {
			preferences.setLastCheckRestMultiShelf(System.currentTimeMillis());
			a_2.d("Multishelf: 15 minutes passed, do call again");
			if(getView() != null) {
				getView().onFetchingDataNeeded2();
			}

		}


	}


}
