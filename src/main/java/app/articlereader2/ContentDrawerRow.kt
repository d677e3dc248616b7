/*
 * One content drawer entry, pointing at a news item by its id.
 */
package app.articlereader2

class ContentDrawerRow(
        val rowTitle: String,
        val lead: String,
        val newsItemId: String
) : ContentDrawerItem()
