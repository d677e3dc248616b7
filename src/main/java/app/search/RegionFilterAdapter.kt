/*
 * Shows region entries in a RecyclerView, drawing section entries as headers and the rest as rows
 * with a check mark. updateRegions swaps the list and redraws all of it. Tapping a row flips that
 * item's isSelected in place and redraws the row. If the row has a shortCut, the tap also passes
 * the shortCut and position to the listener set by setOnRegionClickListener.
 */
package app.search

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.vrm_zentralhessen.R

class RegionFilterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var regions: List<RegionItem> = emptyList()
    private var listener: ((String, Int) -> Unit)? = null

    @SuppressLint("NotifyDataSetChanged")
    fun updateRegions(list: List<RegionItem>) {
        regions = list
        this.notifyDataSetChanged()
    }

    /**
     * View type 0 is a section header and 1 is a region row; onCreateViewHolder and the casts in
     * onBindViewHolder depend on these same two values.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        val item: RegionItem = regions.get(position)
        return if ((item.isSection)) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: RegionItem = regions.get(position)
        if (item.isSection) {
            (holder as RegionHeaderViewHolder).header.setText(item.name)
        } else {
            val viewHolder = holder as RegionRowViewHolder
            viewHolder.name.setText(item.name)
            // Visibility is set in both branches because a recycled holder keeps the last row's
            // state.
            if (item.isSelected) {
                viewHolder.check.setVisibility(View.VISIBLE)
            } else {
                viewHolder.check.setVisibility(View.GONE)
            }
            // The handler captures this item and its bind-time position. The toggle changes the
            // RegionItem object held in the list given to updateRegions, so that list sees the new
            // selection.
            viewHolder.container.setOnClickListener {
                item.isSelected = !item.isSelected
                notifyItemChanged(position)
                // A row without a shortCut still toggles and redraws but calls no listener.
                if (item.shortCut != null) {
                    listener?.invoke(item.shortCut, position)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        val inflater = LayoutInflater.from(parent.getContext())
        if (viewType == 0) {
            val v: View = inflater.inflate(R.layout.item_search_filter_region_header, parent, false)
            viewHolder = RegionHeaderViewHolder(v)
        } else {
            val v: View = inflater.inflate(R.layout.item_search_filter_region_row, parent, false)
            viewHolder = RegionRowViewHolder(v)
        }
        return viewHolder
    }

    fun setOnRegionClickListener(listener: ((String, Int) -> Unit)?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return regions.size
    }

    /**
     * isSelected is a var so taps can flip it in place; toString labels the output UIModel.
     */
    data class RegionItem(
        val name: String,
        val shortCut: String? = null,
        val isSection: Boolean,
        var isSelected: Boolean
    ) {
        override fun toString(): String {
            return ("UIModel(name=" + this.name + ", shortCut=" + this.shortCut + ", isSection=" + this.isSection + ", isSelected=" + this.isSelected + ")")
        }
    }

    /**
     * Looks up the row's views once per holder, so binding needs no findViewById calls.
     */
    class RegionRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: ConstraintLayout
        val name: TextView
        val check: ImageView

        init {
            container = itemView.findViewById(R.id.search_filter_region_row)
            name = itemView.findViewById(R.id.search_filter_region_name)
            check = itemView.findViewById(R.id.search_filter_region_check)
        }
    }

    class RegionHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val header: TextView

        init {
            header = itemView.findViewById(R.id.search_filter_region_header)
        }
    }
}
