/*
 * Room entity for one multishelf row, keyed by categoryId and carrying an order value, plus
 * unstored runtime state.
 */
package at.apa.pdfwlclient.data.model.api

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import r6.c_2

@Entity
data class MultishelfRowConfig(

    @c_2("id")
    @PrimaryKey
    var categoryId: Int?,

    @c_2("key")
    var key: String?,

    @c_2("order")
    var order: Int?,

    @c_2("pageSize")
    var pageSize: Int?,

    @c_2("title")
    var title: String?,

    ) {
    @Ignore
    var shelfIssuesResponse: ShelfIssuesResponse? =
        null

    @Ignore
    var snappedToPosition = 0


}
