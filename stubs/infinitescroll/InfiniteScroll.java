// Adapter under a renamed library name: hands on to Paginate's RecyclerView builder
// (com.github.markomilos:paginate); with = Paginate.with, setThreshold = setLoadingTriggerThreshold.
package infinitescroll;

import androidx.recyclerview.widget.RecyclerView;

import com.paginate.Paginate;
import com.paginate.recycler.RecyclerPaginate;

public class InfiniteScroll extends RecyclerPaginate.Builder {

    private InfiniteScroll(RecyclerView recyclerView, Paginate.Callbacks callbacks) {
        super(recyclerView, callbacks);
    }

    public static InfiniteScroll with(RecyclerView recyclerView, Paginate.Callbacks callbacks) {
        return new InfiniteScroll(recyclerView, callbacks);
    }

    public InfiniteScroll setThreshold(int threshold) {
        setLoadingTriggerThreshold(threshold);
        return this;
    }
}
