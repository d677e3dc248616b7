/*
 * Holds process-wide mutable hooks for list items in a singleton object. They are a factory that
 * takes an a_2 entry and a ResourceFilter, plus optional text-view setup, click listener, view
 * decorator, bind listener, item animator and item callback. Every hook starts as null.
 */
package app.ui.item

import a7.a_2
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import d7.l_2

object ItemConfig {
    /**
     * Callers install these hooks by assigning them.
     */
    var factory: ((item: a_2, resources: ResourceFilter) -> l_2<*>)? = null
    var textViewInitializer: ((TextView) -> Unit)? = null
    var eventListener: ButtonEventListener? = null
    var viewDecorator: ViewDecorator? = null
    var viewHolderListener: ViewHolderListener? = null
    var itemAnimator: RecyclerView.ItemAnimator? = null
    var itemCallback: ItemCallback? = null

    interface ButtonEventListener {
        fun onSpecialButtonClick(v: View, specialButton: com.mikepenz.aboutlibraries.Libs.SpecialButton): Boolean
        fun onPrimaryClick(v: View, library: a_2): Boolean
        fun onSecondaryClick(v: View, library: a_2): Boolean
        fun onTertiaryClick(v: View, library: a_2): Boolean
        fun onQuaternaryClick(v: View, library: a_2): Boolean
        fun onExtraClick(v: View, library: a_2): Boolean
        fun onItemLongClick(v: View, library: a_2): Boolean
        fun onViewRecycled(view: View)
        fun onViewClick(v: View): Boolean
    }

    /**
     * Two separate decoration steps, each returning the view to use, which may be the one passed
     * in or a replacement.
     */
    interface ViewDecorator {
        fun decorateFirst(view: View): View
        fun decorateSecond(view: View): View
    }

    /**
     * onBind takes the aboutlibraries header ViewHolder specifically, while onUnbind accepts any
     * RecyclerView.ViewHolder.
     */
    interface ViewHolderListener {
        fun onBind(item: com.mikepenz.aboutlibraries.ui.item.HeaderItem.ViewHolder)
        fun onUnbind(holder: RecyclerView.ViewHolder)
    }
}
