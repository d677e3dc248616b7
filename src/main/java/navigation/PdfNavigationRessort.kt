package navigation

/**
 * One ressort of the PDF reader's navigation: its title and the flat position of its first page.
 */
class PdfNavigationRessort(val index: Int, private val title: String) {

    var isSelected = false

    fun title(): String = title

    override fun toString(): String = "PdfNavigationRessort(index=$index, title=$title)"
}
