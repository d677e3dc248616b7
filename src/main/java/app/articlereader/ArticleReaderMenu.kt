/*
 * Builds and shows the article reader's drop-down popup menu. A string-array resource sets which
 * entries appear and in what order, and a dark-mode flag picks their colors. showMenu stores the
 * listener, inflates a card container, fills it through addMenuItems and anchors the popup below a
 * view. Taps on entries and on the font-size buttons are forwarded to the listener. Entry taps
 * also schedule a delayed dismissal, which clears the popup reference that isMenuShowing reads.
 * The font-size label view is kept so setFontSizeLabel can change it while the menu is open.
 */
package app.articlereader

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.vrm_zentralhessen.R
import app.config.AppConfig
import app.util.ViewHelper as ViewUtil

/**
 * viewUtil converts the popup's vertical offset from dp to pixels. The AppConfig flags decide
 * whether the TTS, share, print and search entries appear.
 */
class ArticleReaderMenu (private val context: Context, private val viewUtil: ViewUtil, private val assetsHelper: AppConfig) {
    /**
     * Set by showMenu and set to null by dismissPopup. Null means no menu has been shown or the
     * last one was dismissed.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Overwritten on every showMenu call. Every click handler checks it for null before
     * forwarding.
     */
    private var listener: MenuListener? = null
    /**
     * Points at the label in the most recently built font-size row. It stays null if the menu
     * order has no FONTSIZE entry, and then setFontSizeLabel does nothing.
     */
    private var fontSizeTextView: TextView? = null
    /**
     * Milliseconds between an entry tap and the popup's dismissal.
     */
    private val delayMillis:Long = 200
    /**
     * Implemented by the caller of showMenu to react to entry taps and to the font-size minus and
     * plus buttons.
     */
    interface MenuListener {
        fun onMenuItemSelected(menuItem: ReaderMenuItem)

        /**
         * increase is true for the plus button and false for minus. These taps do not dismiss the
         * menu.
         */
        fun onFontSizeChanged(increase: Boolean)
    }

    /**
     * Inflates one entry row and sets its title, icon and dark-mode colors. The whole row is wired
     * to onMenuItemClick with this entry's enum value.
     */
    private fun addMenuItem(inflater: LayoutInflater, root: LinearLayout, titleRes: Int, iconRes: Int, menuItem: ReaderMenuItem, darkmode: Boolean) {
        val view: View = inflater.inflate(R.layout.articlereader_menu_item_single, null)
        view.findViewById<TextView>(R.id.articlereader_menu_title)
            .text = context.getString(titleRes)
        view.findViewById<ImageView>(R.id.articlereader_menu_icon)
            .setImageResource(iconRes)
        view.findViewById<LinearLayout>(R.id.articlereader_menu_root)
            .setOnClickListener { v: View -> onMenuItemClick(menuItem, v) }
        // Fetches the same title and icon views set above, this time to color them.
        val title =  view.findViewById<TextView>(R.id.articlereader_menu_title)
        applyTextColor(title, darkmode)
        val icon = view.findViewById<ImageView>(R.id.articlereader_menu_icon)
        applyIconTint(icon, darkmode)
        root.addView(view)
    }

    /**
     * Notifies the listener first and only then schedules dismissal after delayMillis, so the
     * listener runs while the popup is still showing.
     */
    private fun onMenuItemClick (menuItem: ReaderMenuItem, v: View) {
        if (listener != null) {
            listener!!.onMenuItemSelected(menuItem)
        }
        dismissPopupDelayed(delayMillis)
    }

    /**
     * Adds a separator line whose color follows dark mode.
     */
    private fun addDivider(inflater: LayoutInflater, root: LinearLayout, darkmode: Boolean) {
        val view: View = inflater.inflate(R.layout.articlereader_menu_item_divider, null)
        val dividerView = view.findViewById<View>(R.id.articlereader_menu_divider)
        applyDividerColor(dividerView, darkmode)
        root.addView(view)
    }

    /**
     * Builds the font-size row: a label plus minus and plus buttons, each with its own divider.
     * The label is stored in fontSizeTextView so later setFontSizeLabel calls can change it
     * without rebuilding the menu.
     */
    private fun addFontSizeItem(inflater: LayoutInflater, root: LinearLayout, itemText: String, iconDecreaseId: Int, iconIncreaseId: Int, darkmode: Boolean) {
        val view: View = inflater.inflate(R.layout.articlereader_menu_item_fontsize, null)
        val textView = view.findViewById<TextView>(R.id.articlereader_menu_fontsize)
        textView.text = itemText
        fontSizeTextView = textView
        val decreaseImageView : ImageButton = view.findViewById(R.id.articlereader_menu_decreasesize)
        decreaseImageView.setImageResource(iconDecreaseId)
        decreaseImageView.setOnClickListener{v:View -> onFontSizeDecreaseClick(v)}
        val increaseImageView : ImageButton = view.findViewById(R.id.articlereader_menu_increasesize)
        increaseImageView.setImageResource(iconIncreaseId)
        increaseImageView.setOnClickListener{v:View -> onFontSizeIncreaseClick(v)}
        applyTextColor(textView, darkmode)
        // The buttons are ImageButtons, so looking them up again as ImageView returns the same
        // views for tinting.
        val increaseIcon = view.findViewById<ImageView>(R.id.articlereader_menu_increasesize)
        applyIconTint(increaseIcon, darkmode)
        val decreaseIcon = view.findViewById<ImageView>(R.id.articlereader_menu_decreasesize)
        applyIconTint(decreaseIcon, darkmode)
        val increaseDV = view.findViewById<View>(R.id.articlereader_menu_divider_increasesize)
        applyDividerColor(increaseDV, darkmode)
        val decreaseDV = view.findViewById<View>(R.id.articlereader_menu_divider_decreasesize)
        applyDividerColor(decreaseDV, darkmode)
        root.addView(view)
    }

    /**
     * Same pattern as the other apply helpers below: darkmode picks the _darkmode color resource,
     * otherwise the normal one.
     */
    private fun applyCardBackground (cardView: CardView, darkmode: Boolean) {
        if(darkmode){
            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.articlereader_popupmenu_background_darkmode))
        } else{
            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.articlereader_popupmenu_background))
        }
    }

    private fun applyDividerColor(divider: View, darkmode: Boolean) {
        if(darkmode){
            divider.setBackgroundColor(ContextCompat.getColor(context, R.color.articlereader_popupmenu_divider_darkmode))
        } else{
            divider.setBackgroundColor(ContextCompat.getColor(context, R.color.articlereader_popupmenu_divider))
        }
    }

    private fun applyIconTint(icon: ImageView, darkmode: Boolean) {
        if(darkmode){
            icon.setColorFilter(ContextCompat.getColor(context, R.color.articlereader_popupmenu_icon_darkmode))
        } else{
            icon.setColorFilter(ContextCompat.getColor(context, R.color.articlereader_popupmenu_icon))
        }
    }

    private fun applyTextColor(title: TextView, darkmode: Boolean) {
        if(darkmode){
            title.setTextColor(ContextCompat.getColor(context, R.color.articlereader_popupmenu_text_darkmode))
        } else{
            title.setTextColor(ContextCompat.getColor(context, R.color.articlereader_popupmenu_text))
        }
    }

    /**
     * Dismisses only when a window exists and is showing. The reference is cleared in every case,
     * so isMenuShowing turns false and a second call has nothing left to dismiss.
     */
    private fun dismissPopup(){
        if(popupWindow != null) {
            if (popupWindow!!.isShowing) {
                popupWindow!!.dismiss()
            }
        }
        popupWindow = null
    }

    /**
     * Walks the ArticleReaderMenuOrder array and adds one view per entry, in array order. Each
     * string is compared with a ReaderMenuItem constant name, and strings that match none are
     * skipped. DIVIDER, FONTSIZE, BOOKMARK and DARKMODE are always added. TTS, SHARE, PRINT and
     * SEARCH depend on AppConfig flags, and PDFREADER on the two reader flags. Example: the order
     * DARKMODE, DIVIDER, SHARE with sharing turned off gives the dark-mode row followed by a
     * divider.
     */
    private fun addMenuItems(inflater: LayoutInflater, root: LinearLayout, newsItem: NewsItem, ttsRunning: Boolean, hasPdfReader: Boolean, articleReaderIsPdfReader: Boolean, fontSize: String, darkmode: Boolean) {
        val menuConfig : Array<String> = context.resources.getStringArray(R.array.ArticleReaderMenuOrder)
        for (menuItemString in menuConfig){
            if (menuItemString == ReaderMenuItem.DIVIDER.name){
                addDivider(inflater, root, darkmode)
            } else if (menuItemString == ReaderMenuItem.FONTSIZE.name) {
                addFontSizeItem(inflater, root, fontSize, R.drawable.ic_articlereader_menu_decreasesize, R.drawable.ic_articlereader_menu_increasesize, darkmode)
            } else if (menuItemString == ReaderMenuItem.TTS.name) {
                if (assetsHelper.isReaderShowAudioButton) {
                    // Below API 26 (Android 8.0) the label switches between its on and off text by
                    // ttsRunning. From API 26 on it is always the audio-reader label.
                    addMenuItem(inflater,root,
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) { if (ttsRunning) {R.string.articlereader_menu_tts_off} else {R.string.articlereader_menu_tts} } else {R.string.articlereader_menu_audioreader},
                        R.drawable.ic_articlereader_menu_tts, ReaderMenuItem.TTS, darkmode)
                }
            } else if (menuItemString == ReaderMenuItem.SHARE.name) {
                if (assetsHelper.isArticleReaderShowShareButton) {
                    addMenuItem(inflater, root, R.string.articlereader_menu_share, R.drawable.ic_articlereader_menu_share, ReaderMenuItem.SHARE, darkmode )
                }
            } else if (menuItemString == ReaderMenuItem.PRINT.name) {
                if (assetsHelper.isArticleReaderShowPrintButton) {
                    addMenuItem(inflater, root, R.string.articlereader_menu_print, R.drawable.ic_articlereader_menu_print, ReaderMenuItem.PRINT, darkmode )
                }
            } else if (menuItemString == ReaderMenuItem.BOOKMARK.name) {
                // A bookmarked item shows the _off label and the filled icon; an unbookmarked one
                // shows the plain label and outline icon.
                addMenuItem(inflater, root, if (newsItem.isBookmarked) {R.string.articlereader_menu_bookmark_off} else {R.string.articlereader_menu_bookmark}, if (newsItem.isBookmarked) {R.drawable.ic_articlereader_menu_bookmark_filled} else {R.drawable.ic_articlereader_menu_bookmark}, ReaderMenuItem.BOOKMARK, darkmode )
            } else if (menuItemString == ReaderMenuItem.SEARCH.name) {
                if (assetsHelper.isArticleReaderShowSearchButton) {
                    addMenuItem(inflater, root, R.string.articlereader_menu_search, R.drawable.ic_articlereader_menu_search, ReaderMenuItem.SEARCH, darkmode )
                }
            } else if (menuItemString == ReaderMenuItem.PDFREADER.name) {
                // Shown only when a PDF reader exists and this article reader is not itself the
                // PDF reader.
                if (hasPdfReader && !articleReaderIsPdfReader) {
                    addMenuItem(inflater, root, R.string.articlereader_menu_pdfreader, R.drawable.ic_articlereader_menu_pdfreader, ReaderMenuItem.PDFREADER, darkmode )
                }
            } else if (menuItemString == ReaderMenuItem.DARKMODE.name) {
                // In dark mode the entry shows the _off label and icon.
                addMenuItem(inflater, root, if (darkmode) {R.string.articlereader_menu_darkmode_off} else {R.string.articlereader_menu_darkmode}, if (darkmode) {R.drawable.ic_articlereader_menu_darkmode_off} else {R.drawable.ic_articlereader_menu_darkmode}, ReaderMenuItem.DARKMODE, darkmode )
            }
        }
    }

    /**
     * Builds a fresh popup on each call, overwriting the listener and popupWindow fields. It must
     * run before setFontSizeLabel has any effect. fontSize is shown as the label text exactly as
     * given.
     */
    fun showMenu(listener: MenuListener, anchor: View, currentNewsItemObject: NewsItem, ttsRunning: Boolean, hasPdfReader: Boolean, articleReaderIsPdfReader: Boolean, fontSize: String, darkmode: Boolean) {
        this.listener = listener
        val inflater : LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view : View = inflater.inflate(R.layout.articlereader_menu_popupwindow, null)
        val popupCardView : CardView = view.findViewById(R.id.popupwindow)
        val menuContainer : LinearLayout = view.findViewById(R.id.popupwindow_container)
        applyCardBackground(popupCardView, darkmode)
        // WRAP_CONTENT lets the popup size itself to the card once the entries are added on the
        // next line.
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addMenuItems(inflater, menuContainer, currentNewsItemObject, ttsRunning, hasPdfReader, articleReaderIsPdfReader, fontSize, darkmode)
        // Outside touch and focus let a tap outside the popup or the back key close it. The
        // transparent ColorDrawable(0) leaves only the card visible.
        popupWindow?.isOutsideTouchable = true
        popupWindow?.isFocusable = true
        popupWindow?.setBackgroundDrawable(ColorDrawable(0))
        // The -16 dp offset is converted to pixels, shifting the popup up from the anchor's bottom
        // edge.
        popupWindow?.showAsDropDown(anchor, 0, viewUtil.dpToPx(-16f))
    }

    /**
     * Unlike onMenuItemClick, this does not dismiss, so the menu stays open while the size is
     * adjusted.
     */
    private fun onFontSizeDecreaseClick (v: View) {
        if (listener != null) {
            listener!!.onFontSizeChanged(false)
        }
    }

    private fun onFontSizeIncreaseClick (v: View) {
        if (listener != null) {
            listener!!.onFontSizeChanged(true)
        }
    }

    /**
     * Posts dismissPopup to the main looper after delayMillis; the default of 0 runs it on the
     * next loop pass. It can be called from any thread. Each call creates a new Handler, so
     * earlier posts are not cancelled.
     */
    fun dismissPopupDelayed(delayMillis:Long = 0) {
        Handler(Looper.getMainLooper()).postDelayed(
            { dismissPopup() },
            delayMillis
        )
    }

    /**
     * True only while a popup exists and is showing. During the delay after an entry tap it still
     * reads true.
     */
    val isMenuShowing: Boolean
        get() = popupWindow != null && popupWindow!!.isShowing

    /**
     * Formats fontSize into the placeholder string resource. Does nothing if no font-size row has
     * been built.
     */
    fun setFontSizeLabel(fontSize:Int) {
        fontSizeTextView?.text = context.getString(R.string.articlereader_menu_fontsize_placeholder, fontSize)
    }
}
