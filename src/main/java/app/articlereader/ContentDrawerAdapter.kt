/*
 * Feeds a RecyclerView in the article reader's content drawer with a flat list of section headers
 * and article rows. setContentList replaces the list, resets the slide-in animation and selects
 * the current article. setCurrentNewsItemId then rebinds everything and scrolls to that row. Each
 * bind reads dark mode from AppPreferences and highlights the row whose newsItemId matches the
 * selection. Row taps update the selection and report the position and id to the listener.
 * initContentAdapter should run first, because the listener, RecyclerView and preferences it
 * stores are null until then.
 */
package app.articlereader

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.vrm_zentralhessen.R
import app.articlereader2.ContentDrawerItem
import app.articlereader2.ContentDrawerRow
import app.articlereader2.ContentDrawerSection
import app.config.AppPreferences
import logging.Logger2

class ContentDrawerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced as a whole by setContentList. Indexes in this list are the adapter positions.
     */
    private var items: List<ContentDrawerItem> = ArrayList<ContentDrawerItem>()
    private var listener: ContentItemClickListener? = null
    /**
     * Highest position that has played the slide-in animation; -1 means none has yet.
     */
    private var lastAnimatedPosition = -1
    /**
     * Starts false. setContentList turns it on, and setAnimationsEnabled can change it at any
     * time.
     */
    private var animationsEnabled = false
    /**
     * Used only for scrolling. While it is null, scrollToCurrentItem does nothing.
     */
    private var recyclerView : RecyclerView? = null
    /**
     * newsItemId of the highlighted row. Changed by setCurrentNewsItemId and by row taps.
     */
    private var currentNewsItemId: String = ""
    /**
     * Null before initContentAdapter; binds then fall back to the light colors.
     */
    private var preferences: AppPreferences? = null

    interface ContentItemClickListener {
        fun onItemClicked(position: Int, itemId:String)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Type 0 is for ContentDrawerSection and 1 for any other item. onCreateViewHolder and
     * onBindViewHolder rely on these same numbers.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position] is ContentDrawerSection) 0 else 1
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.articlereader_drawer_contentsection, parent, false)
            return ContentSectionViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.articlereader_drawer_contentrow, parent, false)
            return ContentRowViewHolder(view)
        }
    }

    /**
     * The holder type always matches the item because both come from getItemViewType, so the casts
     * hold. Colors are picked on every bind, so a dark-mode change shows after the next rebind,
     * such as notifyDataSetChanged.
     */
    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (item is ContentDrawerSection) {
            val sectionHolder = holder as ContentSectionViewHolder
            sectionHolder.titleTextView.text = (item as ContentDrawerSection).sectionTitle
            val darkmode = preferences?.isArticleReaderDarkMode ?: false
            if(darkmode) {
                sectionHolder.titleTextView.setTextColor(ContextCompat.getColor(sectionHolder.titleTextView.context, R.color.articlereader_drawer_content_section_text_darkmode))
            } else{
                sectionHolder.titleTextView.setTextColor(ContextCompat.getColor(sectionHolder.titleTextView.context, R.color.articlereader_drawer_content_section_text))
            }
        } else if (item is ContentDrawerRow) {
            val rowHolder: ContentRowViewHolder = holder as ContentRowViewHolder
            rowHolder.titleTextView.text = (item as ContentDrawerRow).rowTitle
            rowHolder.leadTextView.text = (item as ContentDrawerRow).lead
            // The click lambda captures this bind's item and position.
            rowHolder.container.setOnClickListener({ v ->
                onRowClick(item, position, v)
            })

            val darkmode = preferences?.isArticleReaderDarkMode?: false
            if(darkmode) {
                rowHolder.titleTextView.setTextColor(ContextCompat.getColor(rowHolder.titleTextView.context, R.color.articlereader_drawer_content_row_title_text_darkmode))
                rowHolder.leadTextView.setTextColor(ContextCompat.getColor(rowHolder.leadTextView.context, R.color.articlereader_drawer_content_row_lead_text_darkmode))
            } else {
                rowHolder.titleTextView.setTextColor(ContextCompat.getColor(rowHolder.titleTextView.context, R.color.articlereader_drawer_content_row_title_text))
                rowHolder.leadTextView.setTextColor(ContextCompat.getColor(rowHolder.leadTextView.context, R.color.articlereader_drawer_content_row_lead_text))
            }
            // Only the row matching currentNewsItemId gets the selection color. All other rows are
            // explicitly set transparent, because holders are recycled and may still carry an
            // earlier highlight.
            if (currentNewsItemId == (item as ContentDrawerRow).newsItemId) {
                rowHolder.selectionView.setBackgroundColor(ContextCompat.getColor(rowHolder.selectionView.context, R.color.articlereader_drawer_content_selection))
            } else {
                rowHolder.selectionView.setBackgroundColor(ContextCompat.getColor(rowHolder.selectionView.context, android.R.color.transparent))
            }
        }
        // Runs for both section headers and rows.
        animateItem(position, holder.itemView)
    }

    /**
     * Records the tapped row as current and reports it. There is no notify call here, so the
     * highlight moves only when rows are next bound.
     */
    private fun onRowClick(item: ContentDrawerItem, position: Int, v: View) {
        currentNewsItemId = (item as ContentDrawerRow).newsItemId
        listener?.onItemClicked(position,currentNewsItemId)
    }

    /**
     * Stores the click listener, the RecyclerView used for scrolling and the preferences read for
     * dark mode on each bind.
     */
    fun initContentAdapter(listener: ContentItemClickListener, recyclerView: RecyclerView?, preferences: AppPreferences) {
        Logger2.log.info("ArticleReader -> ContentDrawer -> initContentAdapter")
        this.listener = listener
        this.recyclerView = recyclerView
        this.preferences = preferences
    }

    /**
     * Example: after a reset, binding positions 0, 1 and 2 animates each one and leaves
     * lastAnimatedPosition at 2. Rebinding 1 after scrolling back does not animate, and the next
     * animation happens only for a position above 2.
     */
    fun animateItem(position: Int, viewToAnimate: View) {
        // Only animate items that are below the last animated position
        if (position > lastAnimatedPosition && animationsEnabled) {
            val animation = AnimationUtils.loadAnimation(viewToAnimate.context, R.anim.slide_in_right) // Slide-in effect
            viewToAnimate.startAnimation(animation)
            lastAnimatedPosition = position // Update the last animated position
        }
    }

    /**
     * lastAnimatedPosition is reset before setCurrentNewsItemId triggers the full rebind, so the
     * new list animates again from the top.
     */
    fun setContentList(contentDrawerList: List<ContentDrawerItem>, newsItemId: String) {
        Logger2.log.info("ArticleReader -> ContentDrawer -> setContentList and newsItemId=$newsItemId")
        items = contentDrawerList
        setAnimationsEnabled(true)
        lastAnimatedPosition = -1
        setCurrentNewsItemId(newsItemId)
    }

    fun setCurrentNewsItemId(newsItemId: String) {
        Logger2.log.info("ArticleReader -> ContentDrawer -> setCurrentNewsItemId: $newsItemId")
        currentNewsItemId = newsItemId
        // Rebinds all visible items so the highlight and colors refresh, then requests the scroll.
        notifyDataSetChanged()
        scrollToCurrentItem()
    }

    /**
     * Scans for the first row with the current id and scrolls it to 200 px below the top of the
     * list. If no row matches or there is no RecyclerView, the position stays as it is. The layout
     * manager must be a LinearLayoutManager, or the cast throws.
     */
    private fun scrollToCurrentItem() {
        recyclerView?.let { recyclerView ->
            for ((index, item) in items.withIndex()) {
                if (item is ContentDrawerRow && item.newsItemId == currentNewsItemId) {
                    Logger2.log.info("ArticleReader -> ContentDrawer -> scrollToCurrentNewsItem: $index/${getItemCount()}")
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    layoutManager.scrollToPositionWithOffset(index, 200)
                    break
                }
            }
        }
    }

    fun setAnimationsEnabled(enabled: Boolean) {
        animationsEnabled = enabled
    }

    /**
     * Holder for view type 0, a section header showing only its title.
     */
    class ContentSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView: TextView = itemView.findViewById(R.id.tv_articlereader_content_sectiontitle)
    }

    /**
     * Holder for view type 1. container takes the tap, and selectionView shows the highlight for
     * the current article.
     */
    class ContentRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: ConstraintLayout = itemView.findViewById(R.id.root_articlereader_content_row)
        val titleTextView: TextView = itemView.findViewById(R.id.tv_articlereader_content_rowtitle)
        val leadTextView: TextView = itemView.findViewById(R.id.tv_articlereader_content_rowtext)
        val selectionView: View = itemView.findViewById(R.id.v_articlereader_selection)
    }
}
