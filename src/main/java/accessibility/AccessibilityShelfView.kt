package accessibility

import app.main.MainView
import at.apa.pdfwlclient.data.model.AccessibilityIssue

/**
 * Screen contract for AccessibilityShelfPresenter: the issue rows and the region header.
 */
interface AccessibilityShelfView : MainView {
    /**
     * Show issues in view.
     * @param accessibilityIssues The accessibilityIssues from presenter.
     */
    fun showIssues(accessibilityIssues: List<AccessibilityIssue>)

    /**
     * Show region name in view.
     *
     * @param regionName The region name.
     */
    fun showRegionName(regionName: String)
}
