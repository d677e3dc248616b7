/*
 * Tracks paging for a result list: the current page number and flags for end reached, loading and
 * pending. a() asks the registered listener for the current page and sets loading.
 * tryLoadNextPage() refuses once setEndReached(true) was called, and otherwise sets the pending
 * flag that b() reports. The page advances only through nextPage(), and reset() restores the page
 * and every flag.
 */
package app.search

import i7.b_2

class PagingState : b_2 {
    private var endReached = false
    private var loading = false
    private var pending = false
    private var listener: PageListener? = null
    private var page = 1

    /**
     * With no listener nothing happens and loading stays as it was; the page sent is the current
     * one, so nextPage() must run first to request a new one.
     */
    public override fun a() {
        val l = this.listener
        if (l != null) {
            this.loading = true
            l.onPageRequested(this.page)
        }
    }

    /**
     * Clears loading and sets pending; only reset() clears pending again.
     */
    fun tryLoadNextPage(): Boolean {
        if (this.endReached) {
            return false
        }
        markPending()
        setLoading(false)
        return true
    }

    fun reset() {
        this.page = 1
        this.endReached = false
        this.loading = false
        this.pending = false
    }

    private fun markPending() {
        this.pending = true
    }

    public override fun b(): Boolean {
        return this.pending
    }

    fun nextPage() {
        this.page++
    }

    fun setEndReached(endReached: Boolean) {
        this.endReached = endReached
    }

    fun setListener(pageListener: PageListener?) {
        this.listener = pageListener
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    public override fun isLoading(): Boolean {
        return this.loading
    }

    interface PageListener {
        fun onPageRequested(page: Int)
    }
}
