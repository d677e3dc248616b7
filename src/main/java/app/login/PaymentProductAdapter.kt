/*
 * Binds a fixed list of payment products to rows in a list. Each row shows the product's name,
 * mutation, issue date, description, a cover image loaded with Glide, and a buy button labelled
 * with the price. The owner registers a single listener that receives the product whose buy button
 * was tapped.
 */
package app.login

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.vrm_zentralhessen.R
import com.bumptech.glide.Glide
import ui.payment.PaymentProduct

class PaymentProductAdapter(
    private val paymentProducts: List<PaymentProduct>
) : RecyclerView.Adapter<PaymentProductAdapter.PaymentProductViewHolder>() {

    /**
     * While this is null, buy taps do nothing. It is read at tap time, so a listener set after
     * rows are bound still takes effect.
     */
    private var onItemClickListener: ((PaymentProduct) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentProductViewHolder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.item_nativeauthview_issue, parent, false)
        return PaymentProductViewHolder(inflatedView)
    }

    override fun getItemCount(): Int {
        return paymentProducts.size
    }

    override fun onBindViewHolder(holder: PaymentProductViewHolder, position: Int) {
        val paymentProduct = paymentProducts[position]

        holder.paymentType.text = paymentProduct.name
        holder.title.text = paymentProduct.mutation
        holder.date.text = paymentProduct.issueDate
        holder.buyButton.text = paymentProduct.price
        holder.description.text = paymentProduct.description

        Glide.with(holder.cover.context)
            .load(paymentProduct.thumbnailUrl)
            .into(holder.cover)

        // Only the last row hides its divider. With three products, rows 0 and 1 show it and row 2
        // does not. INVISIBLE keeps the divider's space, so row heights stay equal.
        if (position == paymentProducts.size - 1) {
            holder.divider.visibility = View.INVISIBLE
        } else {
            holder.divider.visibility = View.VISIBLE
        }

        // The listener is set again on every bind, so a recycled holder always reports its current
        // product.
        holder.buyButton.setOnClickListener { onItemClickListener?.invoke(paymentProduct) }
    }

    fun setOnItemClickListener(listener: ((PaymentProduct) -> Unit)?) {
        onItemClickListener = listener
    }


    /**
     * Looks up each child view once when the holder is created, not on every bind.
     */
    class PaymentProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val paymentType: TextView = itemView.findViewById(R.id.authview_issue_paymenttype)
        val title: TextView = itemView.findViewById(R.id.authview_issue_title)
        val date: TextView = itemView.findViewById(R.id.authview_issue_date)
        val description: TextView = itemView.findViewById(R.id.authview_issue_description)
        val cover: ImageView = itemView.findViewById(R.id.authview_issue_cover)
        val buyButton: Button = itemView.findViewById(R.id.authview_issue_button)
        val divider: View = itemView.findViewById(R.id.authview_issue_divider)
    }
}
