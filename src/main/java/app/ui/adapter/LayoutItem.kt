/*
 * List item that is also its own view-holder factory: onCreateViewHolder inflates layoutRes
 * against the parent and hands the view to the subclass's createViewHolder.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import items.ItemFactory

@Suppress("RedundantNullableReturnType")
abstract class LayoutItem<VH : RecyclerView.ViewHolder> : AbstractItem<VH>(), ItemFactory<VH> {

    @get:LayoutRes
    abstract val layoutRes: Int

    open fun inflateView(ctx: Context, parent: ViewGroup): View {
        // attachToRoot is false, so the parent only supplies layout params and RecyclerView
        // attaches the view later.
        val view = LayoutInflater.from(ctx).inflate(layoutRes, parent, false)
        return view
    }

    override fun onCreateViewHolder(parent: ViewGroup): VH {
        @Suppress("UnnecessaryVariable")
        val ctx = parent.context
        val viewHolder = createViewHolder(inflateView(ctx, parent))
        return viewHolder
    }

    /**
     * Receives the freshly inflated view, not yet attached to the parent.
     */
    abstract fun createViewHolder(v: View): VH
}
