@file:JvmName("ViewExtensionsKt")

package app.util

import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * Returns the view itself so calls can be chained.
 */
fun View.focusAccessibly() : View {
   performAccessibilityAction(
       AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS,
       null
   )
   sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED)

   return this
}

/**
 * Does nothing when layoutParams is not MarginLayoutParams. A null argument keeps that margin as
 * it is.
 * Asks for a layout, so that the parent places the view with the new margins.
 */
fun View.setMargins(
    left: Float? = null,
    top: Float? = null,
    right: Float? = null,
    bottom: Float? = null
) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        // Values are pixels and truncate toward zero, so 12.7f becomes 12.
        left?.let { leftMargin = it.toInt() }
        top?.let { topMargin = it.toInt() }
        right?.let { rightMargin = it.toInt() }
        bottom?.let { bottomMargin = it.toInt() }
    }
    requestLayout()
}

fun RecyclerView.addDivider(@DrawableRes drawableRes:Int) {
    // Dividers go between the rows of a vertical list.
    val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    val dividerDrawable = ContextCompat.getDrawable(context, drawableRes)
    // If the drawable can't be loaded, no divider is added at all.
    if (dividerDrawable != null) {
        dividerItemDecoration.setDrawable(dividerDrawable)
        addItemDecoration(dividerItemDecoration)
    }
}
