/*
 * Callbacks the multishelf presenter makes on its view: deliver row configs, deliver one row's
 * issues by index, stop refreshing, and request a fetch.
 */
package app.ui.multishelf;

import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse;

import app.main.MainView;

import java.util.List;

public interface MultishelfView extends MainView {

	void showRowConfigs(List<MultishelfRowConfig> rowConfigs);

	void showShelfIssues(ShelfIssuesResponse shelfIssues, int row);

	void hideRefreshing();

	void onFetchingDataNeeded2();
}
