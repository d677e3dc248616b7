package navigation

/**
 * One page thumbnail of the PDF reader's page navigation.
 *
 * @param pagePosition the flat position of the page across all sub-issues
 * @param showDivider true for the last page of a sub-issue
 * @param heightRatio the thumbnail's width divided by its height
 */
class PageItem(
    private val number: String,
    private val imageUrl: String,
    private val showDivider: Boolean,
    val pagePosition: Int,
    val pageInSubIssue: Int,
    val ressortIndex: Int,
    private val heightRatio: Double
) {
    fun number(): String = number

    fun imageUrl(): String = imageUrl

    fun showDivider(): Boolean = showDivider

    fun heightRatio(): Double = heightRatio

    override fun toString(): String = "PageItem(number=$number, pagePosition=$pagePosition, ressortIndex=$ressortIndex)"
}
