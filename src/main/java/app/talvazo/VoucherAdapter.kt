/*
 * Binds a list of vouchers to RecyclerView rows that show the name, the code and a validity line
 * built from the voucher's issue dates. The list and row layout are plain setters with no change
 * notification, so both must be set before the adapter is attached. The constructor context
 * supplies the format strings.
 */
package app.talvazo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.DateFormatter
import app.util.StringUtils
import at.apa.pdfwlclient.data.model.api.Voucher
import at.apa.pdfwlclient.vrm_zentralhessen.R

class VoucherAdapter(private val context: Context, private val dateUtil: DateFormatter) :
        RecyclerView.Adapter<VoucherAdapter.VoucherViewHolder>() {

    private var vouchers: List<Voucher> = emptyList()
    /**
     * Stays -1 until setItemLayoutRes is called; onCreateViewHolder inflates whatever id is
     * stored.
     */
    private var layoutResId: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoucherViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        return VoucherViewHolder(v)
    }

    override fun onBindViewHolder(holder: VoucherViewHolder, position: Int) {
        val voucher = vouchers[position]
        holder.nameView.text = voucher.name
        holder.codeView.text = voucher.code
        // The format string depends on which dates exist. Both dates use validthrough_all with
        // from then until, only issuesFrom uses _from, and only issuesUntil uses _till. With
        // neither date, valid stays empty.
        var valid = ""
        if (voucher.issuesFrom != null && voucher.issuesUntil != null) {
            valid = String.format(context.getString(R.string.onboarding_talvazo_validthrough_all),
                    dateUtil.format(voucher.issuesFrom),
                    dateUtil.format(voucher.issuesUntil))
        } else if (voucher.issuesFrom != null) {
            valid = String.format(context.getString(R.string.onboarding_talvazo_validthrough_from),
                    dateUtil.format(voucher.issuesFrom))
        } else if (voucher.issuesUntil != null) {
            valid = String.format(context.getString(R.string.onboarding_talvazo_validthrough_till),
                    dateUtil.format(voucher.issuesUntil))
        }
        // An empty validity line hides the date view instead of leaving blank space.
        if (StringUtils.isEmpty(valid)) {
            holder.validView.visibility = View.GONE
        } else {
            // recycled holders may have been hidden for a voucher without dates
            holder.validView.visibility = View.VISIBLE
            holder.validView.text = valid
        }
    }

    override fun getItemCount(): Int {
        return vouchers.size
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so it affects only bindings
     * made afterwards.
     */
    fun setVouchers(talvaZoList: List<Voucher>) {
        this.vouchers = talvaZoList
    }

    fun setItemLayoutRes(layoutResId: Int) {
        this.layoutResId = layoutResId
    }

    /**
     * Looks up the three text views once per inflated row, so binding does not search the view
     * tree again; the private setters leave init as the only place that assigns them.
     */
    class VoucherViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var nameView: TextView
            private set
        var codeView: TextView
            private set
        var validView: TextView
            private set

        init {
            nameView = v.findViewById(R.id.tv_talvazo_name)
            codeView = v.findViewById(R.id.tv_talvazo_code)
            validView = v.findViewById(R.id.tv_talvazo_valid)
        }
    }
}
