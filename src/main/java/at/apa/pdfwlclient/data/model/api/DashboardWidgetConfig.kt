/*
 * Room entity holding one dashboard widget's settings, keyed by categoryId, with runtime-only
 * fields alongside that are never stored.
 */
package at.apa.pdfwlclient.data.model.api

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import r6.c_2

@Entity
data class DashboardWidgetConfig(

    @PrimaryKey
    @c_2("id")
    var categoryId: Int?,

    @c_2("key")
    var key: String?,

    @c_2("queryMode")
    var queryMode: String?,

    @c_2("pageSize")
    var pageSize: Int?,

    @c_2("title")
    var title: String?,

) {

    @Ignore
    var shelfIssuesResponse: ShelfIssuesResponse? = null

    @Ignore
    var snappedToPosition = 0

}
