package snap

import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps the item nearest to one edge of a horizontal list (Gravity.START or Gravity.END) onto that
 * edge, instead of to the centre.
 */
class EdgeSnapHelper(private val gravity: Int) : LinearSnapHelper() {

    private fun helper(layoutManager: RecyclerView.LayoutManager) = OrientationHelper.createHorizontalHelper(layoutManager)

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val helper = helper(layoutManager)
        val distance = if (gravity == Gravity.END) helper.getDecoratedEnd(targetView) - helper.endAfterPadding
                       else helper.getDecoratedStart(targetView) - helper.startAfterPadding
        return intArrayOf(distance, 0)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager !is LinearLayoutManager) return super.findSnapView(layoutManager)
        val helper = helper(layoutManager)
        // At the end of the list the last item stays where it is, so it can be reached.
        if (gravity == Gravity.START && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) return null
        if (gravity == Gravity.END && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) return null
        val edge = if (gravity == Gravity.END) helper.endAfterPadding else helper.startAfterPadding
        return (0 until layoutManager.childCount).mapNotNull { layoutManager.getChildAt(it) }.minByOrNull { child ->
            Math.abs((if (gravity == Gravity.END) helper.getDecoratedEnd(child) else helper.getDecoratedStart(child)) - edge)
        }
    }
}
