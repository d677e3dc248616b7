/*
 * Item change and reset callback whose implementations are Java Serializable.
 */
package app.ui.item

import java.io.Serializable

interface ItemCallback : Serializable {
    fun onItemChanged(item: e7.a_2<*>)
    fun reset()
}
