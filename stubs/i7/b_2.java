package i7;

import com.paginate.Paginate;

/** Adapter: Paginate.Callbacks; a = onLoadMore, b = hasLoadedAllItems. */
public interface b_2 extends Paginate.Callbacks {
    void a();

    boolean b();

    @Override
    default void onLoadMore() {
        a();
    }

    @Override
    default boolean hasLoadedAllItems() {
        return b();
    }
}
