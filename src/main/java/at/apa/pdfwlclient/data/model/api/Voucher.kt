package at.apa.pdfwlclient.data.model.api

import android.content.Context
import app.util.DateFormatter
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * A voucher of the device: its name and code, and the issue dates it unlocks.
 */
class Voucher(
    @SerializedName("name") var name: String? = null,
    @SerializedName("code") var code: String? = null,
    @SerializedName("issuesFrom") var issuesFrom: Date? = null,
    @SerializedName("issuesUntil") var issuesUntil: Date? = null
) {
    // The text shown after redeeming: the name and, when both are known, the date range
    fun getVoucherSucessMessage(context: Context?, dateUtil: DateFormatter): String =
        if (issuesFrom != null && issuesUntil != null)
            "${name ?: code ?: ""}: ${dateUtil.format(issuesFrom)} - ${dateUtil.format(issuesUntil)}"
        else name ?: code ?: ""
}
