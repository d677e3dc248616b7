/*
 * Shows a news ticker channel as a RecyclerView list in which ad entries are inserted among the
 * article entries. setData builds the mixed list with buildItems, records which list positions
 * hold articles and rebinds everything; getItemViewType then picks hero, second or third layouts
 * for articles (third only on tablets) and an ad layout for ads. Ad holders load each ad's URL in
 * a WebView and collapse to zero height when their WebView client reports the ad should be hidden;
 * those positions stay collapsed until the next setData. The connection flags and image load
 * callbacks change how later binds render their rows.
 */
package app.newsticker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import at.apa.pdfwlclient.vrm_zentralhessen.R
import logging.Logger2 as Logger
import app.newsticker2.NewsTickerAd
import app.newsticker2.NewsTickerChannel
import app.newsticker2.NewsTickerItem
import app.statistics.StatisticsTracker
import app.util.DateFormatter
import app.util.DeviceUtils
import app.util.ImageUtil
import app.util.StringUtils
import app.util.UrlActionHandler
import app.util.ViewHelper

class NewsTickerAdapter(
    private val context: Context,
    private val imageUtil: ImageUtil,
    private val dateUtil: DateFormatter,
    private val viewUtil: ViewHelper,
    private val urlHelper: UrlActionHandler,
    private val statisticManager: StatisticsTracker,
    private val channelTitle: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ImageUtil.ImageLoadListener {

    /**
     * Read once at construction; it selects the ad placement formula, the view types and the
     * layouts.
     */
    private var isTablet: Boolean = context.resources.getBoolean(R.bool.isTablet)
    private var isSevenInchTablet: Boolean = context.resources.getBoolean(R.bool.isSevenInchTablet)
    /**
     * Both icons are built once and shared by every content holder.
     */
    private val paidIcon: VectorDrawableCompat? = VectorDrawableCompat.create(context.resources, R.drawable.ic_newsticker_paidcontent, null)
    private val freeIcon: VectorDrawableCompat? = VectorDrawableCompat.create(context.resources, R.drawable.ic_newsticker_freecontent, null)

    private var channel: NewsTickerChannel? = null
    /**
     * Holds ContentListItem and AdListItem entries in display order; every position-based method
     * indexes into it.
     */
    private var items: List<NonInstantiableBase> = mutableListOf()
    private var premiumContentTypes: Set<String> = emptySet()
    /**
     * List positions whose ad WebView asked to be hidden; bind reads it so a rebound ad at such a
     * position stays at height 0. A position can be added more than once, which contains still
     * handles.
     */
    private var hiddenAdPositions: MutableList<Int> = mutableListOf()
    /**
     * Maps a list position to that article's index among articles only; ad positions have no key.
     */
    private var positionMap: Map<Int, Int> = emptyMap()
    /**
     * Read only when an ad is bound, so changing it has no effect on ads until they are rebound.
     */
    private var internetConnected = true

    private var itemClickListener: ((NewsTickerItem) -> Unit)? = null

    companion object {
        const val VIEW_TYPE_HERO_ITEM = 0
        const val VIEW_TYPE_ITEM = 1
        const val VIEW_TYPE_ITEM_THIRD = 2
        const val VIEW_TYPE_AD = 3
    }

    /**
     * getOrNull makes out-of-range positions return false instead of throwing.
     */
    fun isAdAt(position: Int): Boolean = items.getOrNull(position) is AdListItem

    /**
     * Helper to build correct used place for ads.
     */
    private fun buildItems(newsTickerItemList: List<NewsTickerItem>, ads: List<NewsTickerAd>): List<NonInstantiableBase>
    {
        // Counts ads inserted so far, because each rowPosition is measured in the list without
        // earlier ads, so the real index is rowPosition plus offset. Ads must be inserted in
        // ascending rowPosition for this to hold. Phone example: articles A B C D, ads at 1 and 2
        // give A ad1 B C D, then index 2+1=3 gives A ad1 B ad2 C D.
        var offset = 0
        val sortedAds = ads.sortedWith(PositionComparator())

        // Starts with one ContentListItem per article in the given order; ads are then inserted
        // into this list.
        val itemCount: MutableList<NonInstantiableBase> = newsTickerItemList.map{ ContentListItem(it) }.toMutableList<NonInstantiableBase>()

        // On tablets rowPosition 0 and 1 are used as is and any other value r becomes 3r-3, so 2
        // becomes 3, 3 becomes 6 and 4 becomes 9; the mapping keeps the sorted order.
        if (isTablet) {
            sortedAds
                .map { ad -> (if (ad.rowPosition == 0 || ad.rowPosition == 1) ad.rowPosition else ad.rowPosition*2 + (ad.rowPosition - 3)) to ad }
                .forEach { (rowPosition, ad) ->
                    if ((rowPosition + offset) >= itemCount.size) {
                        // A target at or past the end appends, so ads beyond the articles follow
                        // them in rowPosition order.
                        itemCount.add(AdListItem(ad))
                    }
                    else {
                        itemCount.add(rowPosition + offset, AdListItem(ad))
                    }
                    offset++
                }
        }
        else {
            sortedAds.forEach { ad ->
                if ((ad.rowPosition + offset) >= itemCount.size) {
                    itemCount.add(AdListItem(ad))
                }
                else {
                    itemCount.add(ad.rowPosition + offset, AdListItem(ad))
                }
                offset++
            }
        }
        return itemCount
    }

    /**
     * Show fallback background (tablet) or hide the image (phone) if load of original image fails
     */
    override fun onImageLoadFailed(imageView: ImageView?) {
        Logger.log.warning("onImageLoadFailed imageView: $imageView")
        // On tablets the image keeps its space and only gets a fallback color behind it.
        if (isTablet) {
            imageView?.setBackgroundColor(ContextCompat.getColor(context, R.color.newsticker_list_image_view_fallback_color))
        } else {
            // On phones the image is hidden and the sibling date view gets 12dp bottom padding;
            // this assumes the image's parent is the ConstraintLayout holding the date view.
            // onBindViewHolder undoes both changes for the next item.
            imageView?.visibility = View.GONE
            val date: TextView? = (imageView?.parent as ConstraintLayout).findViewById(R.id.newsticker_item_date)
            date?.setPadding(0, 0, 0, viewUtil.dpToPx(12f))
        }
    }

    /**
     * Ascending by rowPosition, which buildItems needs; sortedWith is stable, so two ads with the
     * same rowPosition stay in input order and end up adjacent.
     */
    class PositionComparator : Comparator<NewsTickerAd> {
        override fun compare(lhs: NewsTickerAd, rhs: NewsTickerAd): Int {
            return compareValues(lhs.rowPosition, rhs.rowPosition)
        }
    }

    /**
     * Return for each type of view (item, ad) different ViewType constant
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)

        // Tablets map layoutType 1 to hero, 2 to second and anything else to third; phones map 1
        // to hero and everything else to second, so phones never produce VIEW_TYPE_ITEM_THIRD,
        // which their onCreateViewHolder branch would reject.
        return when (items[position]) {
            is ContentListItem -> {
                if (isTablet) {
                    when ((items[position] as ContentListItem).item.layoutType) {
                        1 -> VIEW_TYPE_HERO_ITEM
                        2 -> VIEW_TYPE_ITEM
                        else -> VIEW_TYPE_ITEM_THIRD
                    }
                } else {
                    when ((items[position] as ContentListItem).item.layoutType) {
                        1 -> VIEW_TYPE_HERO_ITEM
                        else -> VIEW_TYPE_ITEM
                    }
                }
            }
            is AdListItem -> VIEW_TYPE_AD
        }
    }

    /**
     * Created only on tablets; the phone hero layout uses a plain ItemViewHolder, so lead text
     * appears only on tablets.
     */
    private class HeroViewHolder(itemView: View) : ItemViewHolder(itemView) {
        val leadView: TextView = itemView.findViewById(R.id.newsticker_item_lead)
    }

    /**
     * Views are looked up once per holder, so every content layout must contain each of these ids.
     */
    private open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root: ConstraintLayout = itemView.findViewById(R.id.newsticker_item_root)
        val title: TextView = itemView.findViewById(R.id.newsticker_item_title)
        val category: TextView = itemView.findViewById(R.id.newsticker_item_category)
        val date: TextView = itemView.findViewById(R.id.newsticker_item_date)
        val paidIcon: ImageView = itemView.findViewById(R.id.newsticker_item_paidcontent_icon)
        val image: ImageView = itemView.findViewById(R.id.newsticker_item_image)
        val space: Space = itemView.findViewById(R.id.newsticker_space)
    }

    /**
     * Inner so that binding can read and update the adapter's hiddenAdPositions, internetConnected
     * and viewUtil.
     */
    inner class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adFrame: FrameLayout = itemView.findViewById(R.id.newsticker_item_ad_root)
        private val webView: WebView = itemView.findViewById(R.id.newsticker_item_ad_web_view)
        private val webViewClient: NewsTickerWebViewClient
        private val noConnectionView: ConstraintLayout = itemView.findViewById(R.id.noconnection)

        init {
            // Each holder owns its own client, built from the adapter's context, URL handler,
            // statistics tracker and channel title.
            webViewClient = NewsTickerWebViewClient(context, urlHelper, statisticManager, channelTitle)
            DeviceUtils.applyWebSettings(webView.settings)

            webView.webViewClient = webViewClient
        }

        fun bind(newsTickerAd: NewsTickerAd, position: Int) {
            // Registered again on every bind so the callback records the position this holder
            // currently shows.
            webViewClient.setHideWebViewCallback {
                Logger.log.debug("NewsTicker -> onHideWebView for position $position")
                hiddenAdPositions.add(position)

                // Reassigning layoutParams, rather than only changing the height field as bind
                // does, requests a new layout, so the frame shrinks even when the callback runs
                // outside a layout pass.
                val adjustedAdHeight = 0
                val params = adFrame.layoutParams
                params.height = adjustedAdHeight
                adFrame.layoutParams = params
            }

            // Positions recorded by the hide callback stay at 0; otherwise the ad's heightPx value
            // goes through viewUtil.dpToPx to set the frame height.
            val adjustedAdHeight: Int = if (hiddenAdPositions.contains(position)) 0 else viewUtil.dpToPx(newsTickerAd.heightPx.toFloat())

            Logger.log.debug("NewsTicker -> bind AdViewHolder height $adjustedAdHeight at position $position")
            adFrame.layoutParams.height = adjustedAdHeight

            // When offline the frame still gets its height but shows the no-connection view in
            // place of the WebView, and nothing is loaded.
            if (internetConnected) {
                webView.tag = "ad_position_$position"
                webView.loadUrl(newsTickerAd.url)
                webView.visibility = View.VISIBLE
                noConnectionView.visibility = View.GONE
            } else {
                webView.visibility = View.GONE
                noConnectionView.visibility = View.VISIBLE
            }
        }

        fun recycle() {
            webView.clearView()
            // Dropping the callback stops a late hide report from a holder sitting in the pool
            // from adding its old position to hiddenAdPositions.
            webViewClient.setHideWebViewCallback(null)
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Only ad holders keep a WebView and a callback that need clearing.
        if (holder is AdViewHolder) {
            holder.recycle()
        }
    }

    /**
     * Any view type not handled by the current device branch throws through error().
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (isTablet) {
            when (viewType) {
                VIEW_TYPE_HERO_ITEM -> HeroViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_newsticker_hero_tablet, parent, false))
                VIEW_TYPE_ITEM -> ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_newsticker_second_tablet, parent, false))
                VIEW_TYPE_ITEM_THIRD -> ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_newsticker_third_tablet, parent, false))
                VIEW_TYPE_AD -> AdViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_newsticker_ad, parent, false))
                else -> error("Unsupported view type")
            }
        } else {
            when (viewType) {
                VIEW_TYPE_HERO_ITEM -> ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_newsticker_hero_phone, parent, false))
                VIEW_TYPE_ITEM -> ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_newsticker_second_phone, parent, false))
                VIEW_TYPE_AD -> AdViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_newsticker_ad, parent, false))
                else -> error("Unsupported view type")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every view's visibility is set on each branch because holders are reused for other
        // items.
        when (val listItem = items[position]) {
            is ContentListItem -> {
                with(holder as ItemViewHolder) {
                    title.text = listItem.item.title

                    if (holder is HeroViewHolder) {
                        // The lead is hidden on seven-inch tablets and when the description is
                        // empty.
                        if (StringUtils.isNullOrEmpty(listItem.item.description) || isSevenInchTablet) {
                            holder.leadView.visibility = View.GONE
                        } else {
                            holder.leadView.text = listItem.item.description
                            holder.leadView.visibility = View.VISIBLE
                        }
                    }

                    // A non-empty type found in premiumContentTypes shows the free icon if
                    // showFreeIcon is true; a non-empty type not in the set shows the paid icon if
                    // showPremiumIcon is true; an empty type shows the free icon if showFreeIcon
                    // is true. With no channel every check is false and the icon is hidden.
                    val paidType = listItem.item.paidContentType
                    if(paidType.isNotEmpty()) {
                        if (premiumContentTypes.contains(paidType)) {
                            if(channel?.showFreeIcon == true) {
                                holder.paidIcon.setImageDrawable(freeIcon)
                                holder.paidIcon.visibility = View.VISIBLE
                            } else {
                                holder.paidIcon.visibility = View.GONE
                            }
                        } else {
                            if(channel?.showPremiumIcon == true) {
                                // The qualified name is needed because inside with(holder) the
                                // plain name resolves to the holder's ImageView.
                                holder.paidIcon.setImageDrawable(this@NewsTickerAdapter.paidIcon)
                                holder.paidIcon.visibility = View.VISIBLE
                            } else {
                                holder.paidIcon.visibility = View.GONE
                            }
                        }
                    } else {
                        if(channel?.showFreeIcon == true) {
                            holder.paidIcon.setImageDrawable(freeIcon)
                            holder.paidIcon.visibility = View.VISIBLE
                        } else {
                            holder.paidIcon.visibility = View.GONE
                        }
                    }

                    if (!StringUtils.isNullOrEmpty(listItem.item.category)) {
                        holder.category.text = listItem.item.category
                        holder.category.visibility = View.VISIBLE
                    } else {
                        holder.category.visibility = View.GONE
                    }

                    // The spacer is hidden only when both the paid content type and the category
                    // are empty.
                    if (listItem.item.paidContentType.isEmpty() && StringUtils.isNullOrEmpty(listItem.item.category)) {
                        holder.space.visibility = View.GONE
                    } else {
                        holder.space.visibility = View.VISIBLE
                    }

                    if (!StringUtils.isNullOrEmpty(listItem.item.pubDate)) {
                        holder.date.text = dateUtil.format(listItem.item.pubDate)
                        holder.date.visibility = View.VISIBLE
                    } else {
                        holder.date.visibility = View.GONE
                    }

                    if (!isTablet) {
                        // Undoes what onImageLoadFailed did to this holder for an earlier item.
                        holder.image.visibility = View.VISIBLE
                        holder.date.setPadding(0, 0, 0, 0)
                    }
                    // Passing this adapter as the listener routes a failed load of this holder's
                    // image to onImageLoadFailed.
                    imageUtil.loadImage(holder.image, listItem.item.imageUrl, roundCorners = false, imageLoadListener = this@NewsTickerAdapter)

                    // The listener is read when the click happens, so one set after binding still
                    // takes effect; with none set, a click does nothing.
                    root.setOnClickListener { itemClickListener?.invoke(listItem.item) }
                }
            }
            is AdListItem -> {
                val adHolder = holder as AdViewHolder
                adHolder.bind(listItem.ad, position)
            }
        }
    }

    override fun onImageLoaded(imageView: ImageView?) {
        Logger.log.debug("onImageLoaded imageView: $imageView")
    }

    /**
     * Notifies every ad in the inclusive range plus an ad just before and just after it, which
     * rebinds and reloads them. Example: 3 and 6 check positions 3 to 6, then 2 and 7. subList
     * needs 0 ≤ first ≤ last+1 ≤ item count, or it throws.
     */
    fun refreshVisibleAds(firstVisibleItemPos: Int, lastVisibleItemPos: Int) {
        Logger.log.debug("NewsTicker -> refreshVisibleAds(firstVisibleItemPos: $firstVisibleItemPos, lastVisibleItemPos: $lastVisibleItemPos)")
        items.withIndex().toList().subList(firstVisibleItemPos, lastVisibleItemPos + 1)
            .filter { it.value is AdListItem }
            .forEach {
                Logger.log.debug("NewsTicker -> Refreshing ad on position ${it.index}")
                notifyItemChanged(it.index)
            }

        items.getOrNull(firstVisibleItemPos - 1)?.let { item ->
            if (item is AdListItem) {
                Logger.log.debug("NewsTicker -> Refreshing ad on position ${firstVisibleItemPos - 1}")
                notifyItemChanged(firstVisibleItemPos - 1)
            }
        }
        items.getOrNull(lastVisibleItemPos + 1)?.let { item ->
            if (item is AdListItem) {
                Logger.log.debug("NewsTicker -> Refreshing ad on position ${lastVisibleItemPos + 1}")
                notifyItemChanged(lastVisibleItemPos + 1)
            }
        }
    }

    fun setData(channel: NewsTickerChannel, premiumContentTypes: Set<String>) {
        // Cleared first because the old positions do not match the rebuilt list.
        hiddenAdPositions.clear()
        Logger.log.info("NewsTicker -> setData for ${channel.title}")

        this.premiumContentTypes = premiumContentTypes
        this.channel = channel
        this.items = buildItems(channel.newsTickerItemList, channel.ads)

                /**
                 * Init content positions map
                 */
        positionMap = items.mapIndexedNotNull { index, listItem ->
            if (listItem is ContentListItem) {
                // With items A, ad, B this yields A's position 0 mapped to 0 and B's position 2
                // mapped to 1.
                index to listItem
            } else null
        }.mapIndexed { index, it ->
            it.first to index
        }.toMap()

        // A full refresh rebinds every row, so ads reload and the icon rules use the new channel.
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemSelectedListener: ((NewsTickerItem) -> Unit)?) {
        itemClickListener = onItemSelectedListener
    }

    /**
     * Translate position of ticker item from UI to position of NewsTickerItem inside ArrayList with articles only (without ads).
     *
     * @param position current position on screen (on articles with ads)
     */
    fun getMappedPosition(position: Int): Int {
        // Ad positions and positions outside the list return -1.
        return positionMap[position] ?: -1
    }

    /**
     * Neither flag rebinds anything; ads already on screen change only when rebound, for example
     * through refreshVisibleAds.
     */
    fun setInternetConnected() {
        Logger.log.debug("NewsTicker -> setInternetConnected()")
        internetConnected = true
    }

    fun setInternetDisconnected() {
        Logger.log.debug("NewsTicker -> setInternetDisconnected()")
        internetConnected = false
    }
}
