package j7;

import androidx.recyclerview.widget.RecyclerView;

import com.paginate.Paginate;
import com.paginate.recycler.RecyclerPaginate;

/** Adapter: RecyclerPaginate.Builder; c = setLoadingTriggerThreshold, d = build. */
public class a_2 extends RecyclerPaginate.Builder {
    public a_2(RecyclerView recyclerView, Paginate.Callbacks callbacks) {
        super(recyclerView, callbacks);
    }

    public a_2 c(int threshold) {
        setLoadingTriggerThreshold(threshold);
        return this;
    }

    public Paginate d() {
        return build();
    }
}
