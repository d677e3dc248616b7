/*
 * Contract through which the presenter pushes sub-issue lists to the dialog.
 */
package app.mivovik

import app.base.MessageView
import at.apa.pdfwlclient.data.model.api.IssueResponse

interface ShelfSubmutationsView : MessageView {
	fun showSubMutations(subMutations: List<out IssueResponse>)
}
