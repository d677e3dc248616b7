/*
 * Groups content drawer rows under a section title as one drawer item.
 */
package app.articlereader2

class ContentDrawerSection(
        val sectionTitle: String,
        val rows: List<ContentDrawerRow>
) : ContentDrawerItem()
