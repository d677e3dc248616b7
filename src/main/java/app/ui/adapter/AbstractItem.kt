/*
 * Base for RecyclerView list items: it supplies empty lifecycle hooks, marks the row's view
 * selected when bound, and treats two items as equal when they are of the same class and share an
 * identifier.
 */
package app.ui.adapter

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import items.Item
import items.ItemFactory

@SuppressWarnings("unused")
abstract class AbstractItem<VH : RecyclerView.ViewHolder> : Item<VH> {
    override val adapter: ItemFactory<VH>? = null
    open val isSelected = false
    /**
     * Stays -1 until set, so unset items of one class all compare equal.
     */
    override var identifier: Long = -1
    private var enabled = true
    private var selectable = true

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun onViewRecycled(holder: VH) {
    }

    override fun onFailedToRecycleView(holder: VH): Boolean {
        return false
    }

    override fun onViewAttachedToWindow(holder: VH) {
    }

    /**
     * Subclasses overriding this must call super so the view's selected flag keeps following
     * isSelected.
     */
    @CallSuper
    override fun bindView(holder: VH, payloads: List<Any>) {
        holder.itemView.isSelected = isSelected
    }

    override fun unbindView(holder: VH) {
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, so a subclass and its parent never compare equal even
        // with the same identifier.
        if (other == null || javaClass != other.javaClass) return false
        val otherItem: AbstractItem<*>? = other as? AbstractItem<*>
        return !(otherItem == null || identifier != otherItem.identifier)
    }

    /**
     * Hashes only identifier, in line with equals.
     */
    override fun hashCode(): Int {
        return identifier.hashCode()
    }
}
