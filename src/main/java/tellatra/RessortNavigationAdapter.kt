/*
 * Lists ressort titles and marks the selected one with a visible marker and a distinct title
 * color. Selection is kept twice, as the selectedRessort index and as each PdfNavigationRessort's
 * isSelected flag, and setSelectedRessort updates both. Selection changes carry
 * Constants.SELECTION_PAYLOAD, so the payload overload of onBindViewHolder refreshes only marker
 * and color instead of rebinding the whole item.
 */
package tellatra

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.vrm_zentralhessen.R
import common.Constants
import logging.Logger2
import navigation.PdfNavigationRessort

class RessortNavigationAdapter(
    context: Context,
    private val ressorts: List<PdfNavigationRessort>,
    private val clickListener: OnRessortClickListener
) : RecyclerView.Adapter<RessortNavigationAdapter.RessortViewHolder>() {

    /**
     * Index whose flag setSelectedRessort clears next; starts at 0 whatever the flags in the list
     * say.
     */
    private var selectedRessort = 0

    private val titleColor: Int
    private val selectedTitleColor: Int

    init {
        titleColor = ContextCompat.getColor(context, R.color.pdf_navigation_ressorttitle)
        selectedTitleColor = ContextCompat.getColor(context, R.color.pdf_navigation_ressorttitle_selected)
    }

    /**
     * An empty payload list means a full rebind, which super routes to the two-argument
     * onBindViewHolder. Payloads may be merged into one list; only SELECTION_PAYLOAD entries act,
     * others are ignored.
     */
    override fun onBindViewHolder(holder: RessortViewHolder, position: Int, payloads: MutableList<Any>) {
        Logger2.log.log("onBindViewHolder position=%s, holder=%s, payloads=%s", position, holder, payloads)
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            for (payload in payloads) {
                if (payload is Int && Constants.SELECTION_PAYLOAD == payload) {
                    holder.updateSelection(position)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RessortViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.ereader_navigation_item_ressort, parent, false)
        return RessortViewHolder(itemView)
    }

    /**
     * Clears the old item's flag before setting the new one, so passing the current position
     * leaves it selected. Both positions must be valid indexes into ressorts.
     */
    fun setSelectedRessort(position: Int) {
        // notify with a payload so only the selection state is re-bound
        ressorts[selectedRessort].isSelected = false
        notifyItemChanged(selectedRessort, Constants.SELECTION_PAYLOAD)
        ressorts[position].isSelected = true
        notifyItemChanged(position, Constants.SELECTION_PAYLOAD)
        selectedRessort = position
    }

    override fun onBindViewHolder(holder: RessortViewHolder, position: Int) {
        holder.bind(getRessort(position), position)
    }

    fun getRessort(position: Int): PdfNavigationRessort = ressorts[position]

    override fun getItemCount() = ressorts.size

    interface OnRessortClickListener {
        fun onRessortClick(ressort: PdfNavigationRessort)
    }

    /**
     * Declared inner so it can read the adapter's colors and call getRessort and
     * setSelectedRessort.
     */
    inner class RessortViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val rootLayout: ConstraintLayout
        private val titleView: TextView
        private val markerView: View

        init {
            rootLayout = v.findViewById(R.id.pdf_navigation_ressort_root)
            titleView = v.findViewById(R.id.pdf_navigation_ressorttitle)
            markerView = v.findViewById(R.id.pdf_navigation_ressortmarker)
        }

        /**
         * The click handler captures the position given to this bind and selects it before the
         * listener is called.
         */
        fun bind(ressort: PdfNavigationRessort, position: Int) {
            rootLayout.setOnClickListener { view: View? ->
                setSelectedRessort(position)
                clickListener.onRessortClick(ressort)
            }
            titleView.text = ressort.title()
            updateSelection(position)
        }

        /**
         * Reads the isSelected flag from the list, not selectedRessort; INVISIBLE rather than GONE
         * keeps the marker's space in the layout.
         */
        fun updateSelection(position: Int) {
            if (getRessort(position).isSelected) {
                markerView.visibility = View.VISIBLE
                titleView.setTextColor(selectedTitleColor)
            } else {
                markerView.visibility = View.INVISIBLE
                titleView.setTextColor(titleColor)
            }
        }
    }

}
