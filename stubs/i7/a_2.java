package i7;

import androidx.recyclerview.widget.RecyclerView;

/** Adapter: Paginate (com.github.markomilos:paginate); a = with(RecyclerView, Callbacks). */
public final class a_2 {
    private a_2() {
    }

    public static j7.a_2 a(RecyclerView recyclerView, b_2 callbacks) {
        return new j7.a_2(recyclerView, callbacks);
    }
}
