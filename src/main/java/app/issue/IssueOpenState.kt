/*
 * Loading, ready, or another state with an optional message.
 */
package app.issue

sealed class IssueOpenState {
    object Loading : IssueOpenState()
    object Ready : IssueOpenState()
    data class Other(val message: String?) : IssueOpenState()
}
