/*
 * Declares the callbacks a search screen implements: starting a search, showing results and
 * archive criteria, setting the region filter and search type, marking an issue readable and
 * opening an issue for a chosen result. It extends MessageView, so implementers also supply that
 * interface's members.
 */
package app.search

import app.base.MessageView
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaResponse
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions

interface SearchView2 : MessageView {
    fun onResultsShown()
    fun openIssue(issue: IssueResponse, result: SearchResult)
    fun setCriteria(criteria: ArchiveCriteriaResponse)
    fun setSearchType(searchType: SearchType)
    fun showCriteria(criteria: ArchiveCriteriaResponse)
    fun setReadableIssue(issueId: String)
    fun onSearchStarted()
    fun setCriteriaRegions(regions: List<RegionGroupWithRegions>, filter: SearchFilter)
    fun showResults(results: MutableList<SearchResult>)
}
