package accessibilitydata

/**
 * Header and ressort list of the accessibility issue screen.
 */
data class AccessibilityIssueUiData(
    val issueName: String,
    val formattedPublishDate: String,
    val thumbnailUrl: String,
    val ressortList: List<RessortWrapper>
)
