/*
 * Shows a row of page thumbnails, each with its page number, a highlighted border and text color
 * for the selected position, and an optional divider. A tap moves the highlight through
 * setSelectedPage and then passes the PageItem to the OnPageClickListener. Item size comes from
 * pageHeight, which starts at 0, so setPageHeight needs to be called before items are bound.
 */
package tellatra

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.DeviceUtils
import at.apa.pdfwlclient.vrm_zentralhessen.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import navigation.PageItem

class PageNavigationAdapter(
    context: Context,
    private val pages: List<PageItem>,
    private val clickListener: OnPageClickListener
) : RecyclerView.Adapter<PageNavigationAdapter.PageViewHolder>() {

    /**
     * Index into pages of the highlighted item; starts at the first page and changes only through
     * setSelectedPage.
     */
    private var selectedPosition = 0

    private val normalTextColor: Int
    private val selectedTextColor: Int
    private val selectedBorder: Drawable?
    private val unselectedBorder: Drawable?

    private var pageHeight = 0

    init {
        normalTextColor = ContextCompat.getColor(context, R.color.pdf_navigation_issues_text)
        selectedTextColor = ContextCompat.getColor(context, R.color.pdf_navigation_issues_text_selected)
        selectedBorder = ContextCompat.getDrawable(context, R.color.pdf_navigation_issues_selected_border)
        unselectedBorder = ContextCompat.getDrawable(context, R.color.pdf_navigation_issues_unselected_border)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.ereader_navigation_item_page, parent, false)
        return PageViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {

        val pageItem = pages[position]

        // The lambda captures the position of this bind; the highlight is moved first, then the
        // listener receives the same PageItem.
        holder.rootLayout.setOnClickListener { view: View ->
            setSelectedPage(position)
            clickListener.onPageClick(pageItem)
        }

        holder.pageNumber.text = pageItem.number()

        if (position == selectedPosition) {
            holder.borderView.background = selectedBorder
            holder.pageNumber.setTextColor(selectedTextColor)
        } else {
            holder.borderView.background = unselectedBorder
            holder.pageNumber.setTextColor(normalTextColor)
        }

        // The last item never shows a divider even if its PageItem asks for one; with five pages,
        // position 4 always hides it.
        if (pageItem.showDivider() && position != pages.size - 1) {
            holder.dividerView.visibility = View.VISIBLE
        } else {
            holder.dividerView.visibility = View.GONE
        }

        // Height is pageHeight and width is pageHeight times heightRatio, truncated; pageHeight
        // 300 and ratio 0.7 give a 210 by 300 wrapper, and pageHeight 0 gives 0 by 0.
        val pageItemWidth = (pageHeight * pageItem.heightRatio()).toInt()
        val pageItemHeight = pageHeight
        val layoutParams = holder.imageWrapper.layoutParams
        layoutParams.width = pageItemWidth
        layoutParams.height = pageItemHeight
        holder.imageWrapper.layoutParams = layoutParams

        // Thumbnails load only on tablets; Glide scales the image to fit inside the wrapper's
        // width and height.
        if (DeviceUtils.isTablet(holder.pageImage.context)) {
            val options = RequestOptions()
                .override(pageItemWidth, pageItemHeight)
                .fitCenter()
            Glide.with(holder.pageImage.context)
                .load(pageItem.imageUrl())
                .apply(options)
                .into(holder.pageImage)
        }

    }

    /**
     * notifyItemChanged only schedules a rebind, so when both holders are rebound selectedPosition
     * already holds the new value: the old item draws unselected and the new one selected.
     */
    fun setSelectedPage(position: Int) {
        // force re-bind of viewholders (deselect old item, select new item)
        notifyItemChanged(selectedPosition)
        notifyItemChanged(position)
        selectedPosition = position
    }

    fun getPage(position: Int): PageItem = pages[position]

    /**
     * Does not notify the adapter, so only items bound after this call use the new size.
     */
    fun setPageHeight(pageHeight: Int) {
        this.pageHeight = pageHeight
    }

    override fun getItemCount() = pages.size

    interface OnPageClickListener {
        fun onPageClick(page: PageItem)
    }

    /**
     * Looks up its child views once when the item view is inflated, so binding does not repeat
     * findViewById.
     */
    class PageViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val rootLayout: ConstraintLayout
        val imageWrapper: ConstraintLayout
        val borderView: View
        val pageNumber: TextView
        val pageImage: ImageView
        val dividerView: View

        init {
            rootLayout = v.findViewById(R.id.pdf_navigation_page_root)
            imageWrapper = v.findViewById(R.id.pdf_navigation_imagewrapper)
            borderView = v.findViewById(R.id.pdf_navigation_border)
            pageNumber = v.findViewById(R.id.pdf_navigation_number)
            pageImage = v.findViewById(R.id.pdf_navigation_image)
            dividerView = v.findViewById(R.id.pdf_navigation_divider)
        }
    }

}
