package accessibilitydata

/**
 * Header and ressort list of the accessible issue view.
 */
data class AccessibilityIssueUiData(
    val issueName: String,
    val formattedPublishDate: String,
    val thumbnailUrl: String,
    val ressortList: List<RessortWrapper>
)
