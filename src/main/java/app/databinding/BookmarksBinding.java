/*
 * Gives typed access to the bookmarks screen: a swipe-to-refresh view, a RecyclerView, a loading
 * progress bar and an included no-content layout. inflate creates the layout unattached, adds it
 * on request, then calls bind. bind finds each child by ID and, for the included layout, hands its
 * root to NoContentLayoutBinding.bind, so callers reach the nested views through a binding rather
 * than a plain View. The first missing view stops binding with a NullPointerException naming its
 * resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.ApaSwipeToRefresh;
import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

/**
 * View binding for layout fragment_bookmarks.
 */
public final class BookmarksBinding implements ViewBinding {
    
    @NonNull
    private final FrameLayout root;
    
    /**
     * A nested binding built from the include root found under no_content_layout, not the root
     * View itself.
     */
    @NonNull
    public final NoContentLayoutBinding noContentLayout;
    
    @NonNull
    public final TintedProgressBar progressLoading;
    
    @NonNull
    public final RecyclerView recyclerView;
    
    @NonNull
    public final ApaSwipeToRefresh swipetorefresh;
    
    private BookmarksBinding(@NonNull FrameLayout root, @NonNull NoContentLayoutBinding noContentLayout, @NonNull TintedProgressBar progressLoading, @NonNull RecyclerView recyclerView, @NonNull ApaSwipeToRefresh swipetorefresh) {
        this.root = root;
        this.noContentLayout = noContentLayout;
        this.progressLoading = progressLoading;
        this.recyclerView = recyclerView;
        this.swipetorefresh = swipetorefresh;
    }
    
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }
    
    @NonNull
    public static BookmarksBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_bookmarks, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static BookmarksBinding bind(@NonNull View rootView) {
        // Check required views; a missing one leaves the block with its ID
        int id;
        missingId:
        {
            id = R.id.no_content_layout;
            View noContentLayout = ViewBindings.findChildViewById(rootView, id);
            if (noContentLayout == null) {
                break missingId;
            }
            // Runs before the remaining lookups here, so anything NoContentLayoutBinding.bind
            // raises surfaces before progress_loading, recyclerview or swipetorefresh are checked.
            NoContentLayoutBinding noContentLayoutBinding = NoContentLayoutBinding.bind(noContentLayout);
            
            id = R.id.progress_loading;
            TintedProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
            if (progressLoading == null) {
                break missingId;
            }
            
            id = R.id.recyclerview;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            
            id = R.id.swipetorefresh;
            ApaSwipeToRefresh swipetorefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipetorefresh == null) {
                break missingId;
            }
            
            // rootView is cast to FrameLayout only here, after all four lookups have succeeded.
            return new BookmarksBinding((FrameLayout) rootView, noContentLayoutBinding, progressLoading, recyclerView, swipetorefresh);
        }
        // id still holds the ID of the lookup that broke out of the block, so the message names
        // exactly that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
}
