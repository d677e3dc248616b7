package at.apa.pdfwlclient.data.model

import java.io.Serializable

/**
 * A parsed app link: action "openIssue" with the issue (or mutation and date) and an optional
 * page or article, or action "redeem" with a voucher token.
 */
class DeepLink(
    var action: String = "",
    var issueId: String? = null,
    var pageId: String? = null,
    var newsItemId: String? = null,
    var mutation: String? = null,
    var date: String? = null,
    var pagePosition: Int = 0,
    var voucherToken: String? = null
) : Serializable
