/*
 * Adapter that binds a list of Bookmark objects to BookmarkViewHolder rows and passes the
 * selection listener to each holder when it is created. Partial binds carry SELECTED or UNSELECTED
 * payloads and only change a row's selection state, while full binds redraw the whole row.
 */
package app.bookmarks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import common.Constants;

import java.util.ArrayList;
import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkViewHolder> {

    /**
     * Replaced by reference in setBookmarks; callers notify the adapter themselves afterwards.
     */
    public List<Bookmark> bookmarks = new ArrayList<>();
    private BookmarkSelectionListener listener;

    @Override
    public void onBindViewHolder(@NonNull BookmarkViewHolder holder,
            int position,
            @NonNull List<Object> payloads) {
        gc.a_2.d("onBindViewHolder position=%s, holder=%s, payloads=%s", position, holder, payloads);

        // An empty payload list means a full rebind through the two-argument overload; payloads
        // other than the two Integer constants are ignored.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            for (Object obj : payloads) {
                if (obj instanceof Integer && Constants.SELECTED == (int) obj) {
                    holder.updateSelection(position, true);
                } else if (obj instanceof Integer && Constants.UNSELECTED == (int) obj) {
                    holder.updateSelection(position, false);
                }
            }
        }
    }

    @NonNull
    @Override
    public BookmarkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bookmark_new, parent, false);

        // The listener is captured when the holder is created, so setListener must run before the
        // RecyclerView creates rows.
        return new BookmarkViewHolder(view, listener);
    }

    public void removeBookmarks(List<String> newsItemIds) {
        // Walks from the end so that removing index i does not shift the indices still to be
        // visited. Kept rows are notified as well, so holders that bind their position get
        // redrawn.
        for (int i = bookmarks.size() - 1; i >= 0; i--) {
            if (newsItemIds.contains(bookmarks.get(i).getNewsItemId())) {
                bookmarks.remove(i);
                notifyItemRemoved(i);
            } else {
                notifyItemChanged(i);
            }
        }
    }

    public void markBookmarksReadable(String issueId) {
        for (int i = 0; i < bookmarks.size(); i++) {
            // Every bookmark of the issue is marked, not only the first match.
            if (bookmarks.get(i).getIssueId().equals(issueId)) {
                bookmarks.get(i).setReadable(true);
                notifyItemChanged(i);
            }
        }
    }

    public Bookmark getBookmark(int position) {
        return bookmarks.get(position);
    }

    public void setListener(BookmarkSelectionListener selectionListener) {
        this.listener = selectionListener;
    }

    @Override
    public void onBindViewHolder(@NonNull BookmarkViewHolder holder, int position) {

        holder.bind(bookmarks.get(position), position);
    }

    public void setBookmarks(List<Bookmark> bookmarks) {
        this.bookmarks = bookmarks;
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }
}
