/*
 * Tracks paging for the issue grid: the next page number, whether more pages were reported,
 * whether a request is running, and whether paging has ended. a() asks the listener for the
 * current page unless paging has ended, and completeLoad ends it when no next page was reported.
 * reset goes back to page 1, and nextPage advances after each added page.
 */
package fenlatro;

import i7.b_2;

public class PagingController implements b_2 {

    private PageListener listener;

    private int page;
    private boolean hasNext;
    private boolean loading;
    private boolean exhausted;

    public PagingController() {
        this.page = 1;
        this.hasNext = false;
        this.loading = false;
        this.exhausted = false;
    }

    @Override
    public void a() {
        // Does nothing without a listener, as between FenlaTroFragment's onDestroyView and its
        // next onViewCreated.
        if (listener != null && !exhausted) {
            loading = true;
            listener.loadPage(page);
        }
    }

    /**
     * Returns true only when it ended paging, so setHasNext must be called first.
     */
    public boolean completeLoad() {
        if (!hasNext) {
            markExhausted();
            setLoading(false);
            return true;
        }
        return false;
    }

    /**
     * Returns to the constructor's state, with page 1 as the first page to request by scrolling.
     */
    public void reset() {
        this.page = 1;
        this.hasNext = false;
        this.loading = false;
        this.exhausted = false;
    }

    @Override
    public boolean b() {
        return exhausted;
    }

    public void nextPage() {
        page = page + 1;
    }

    public void markExhausted() {
        this.exhausted = true;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    public interface PageListener {
        void loadPage(int page);
    }
}
