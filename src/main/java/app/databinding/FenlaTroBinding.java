/*
 * Binds an activity layout with a CoordinatorLayout root, a FrameLayout content container, a
 * FrameLayout found under the root ID, and an included toolbar exposed through
 * AppBarToolbarBinding. The one-argument inflate passes null and false to the full form, which
 * inflates, optionally attaches and calls bind. bind looks up the three children in order and
 * throws with the resource name of the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

/**
 * View binding for layout activity_fenlatro.
 */
public final class FenlaTroBinding implements ViewBinding {
    
    @NonNull
    private final CoordinatorLayout root;
    
    @NonNull
    public final FrameLayout contentContainer;
    
    /**
     * A child found under the root ID, distinct from the object getRoot returns, which is the
     * CoordinatorLayout passed in as rootView.
     */
    @NonNull
    public final FrameLayout rootLayout;
    
    @NonNull
    public final AppBarToolbarBinding toolbarInclude;
    
    private FenlaTroBinding(@NonNull CoordinatorLayout root, @NonNull FrameLayout contentContainer, @NonNull FrameLayout rootLayout, @NonNull AppBarToolbarBinding toolbarInclude) {
        this.root = root;
        this.contentContainer = contentContainer;
        this.rootLayout = rootLayout;
        this.toolbarInclude = toolbarInclude;
    }
    
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }
    
    @NonNull
    public static FenlaTroBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static FenlaTroBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_fenlatro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static FenlaTroBinding bind(@NonNull View rootView) {
        // Check required views; a missing one leaves the block with its ID
        int id;
        missingId:
        {
            id = R.id.contentContainer;
            FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }
            
            // findChildViewById searches below rootView, so this ID must belong to a descendant;
            // the outer CoordinatorLayout itself is not matched here.
            id = R.id.root;
            FrameLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
            if (rootLayout == null) {
                break missingId;
            }
            
            id = R.id.toolbar_include;
            View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
            if (toolbarInclude == null) {
                break missingId;
            }
            // Only the include's root View is located here; its children are reached through the
            // returned AppBarToolbarBinding.
            AppBarToolbarBinding toolbarIncludeBinding = AppBarToolbarBinding.bind(toolbarInclude);
            
            // The CoordinatorLayout cast runs last, after all three lookups have succeeded.
            return new FenlaTroBinding((CoordinatorLayout) rootView, contentContainer, rootLayout, toolbarIncludeBinding);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
}
