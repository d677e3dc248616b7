package app.search

import app.base.MessageView
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaResponse
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions

interface SearchView2 : MessageView {
    fun hideLoading()
    fun openIssue(issue: IssueResponse?, result: SearchResult?)
    fun setCriteria(criteria: ArchiveCriteriaResponse?)
    fun setSearchType(searchType: SearchType?)
    fun showCriteria(criteria: ArchiveCriteriaResponse)
    fun showError(message: String?)
    fun showLoading()
    /**
     * The list elements and the filter are nullable, so implementations must handle null for both.
     */
    fun showRegionSelection(regions: List<RegionGroupWithRegions?>, filter: SearchFilter?)
    /**
     * The result list may contain null elements.
     */
    fun showResults(results: List<SearchResult?>)
}
