/*
 * Binds an already created no-connection view tree with an icon, a header and a body text. There
 * is no inflate method, so the caller must inflate or locate the layout and pass its root to bind.
 * bind checks the three views by ID in order and reuses the cast root as both root and container.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

/**
 * View binding for a no-connection layout with icon, header and text.
 */
public final class NoConnectionBinding implements ViewBinding {
    
    @NonNull
    private final ConstraintLayout root;
    
    @NonNull
    public final ConstraintLayout container;
    
    @NonNull
    public final ImageView ivHeaderIcon;
    
    @NonNull
    public final TextView tvHeaderText;
    
    @NonNull
    public final TextView tvText;
    
    private NoConnectionBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout container, @NonNull ImageView ivHeaderIcon, @NonNull TextView tvHeaderText, @NonNull TextView tvText) {
        this.root = root;
        this.container = container;
        this.ivHeaderIcon = ivHeaderIcon;
        this.tvHeaderText = tvHeaderText;
        this.tvText = tvText;
    }
    
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
    
    @NonNull
    public static NoConnectionBinding bind(@NonNull View rootView) {
        // Check required views; a missing one leaves the block with its ID
        int id;
        missingId:
        {
            id = R.id.iv_noconnection_icon;
            ImageView ivHeaderIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivHeaderIcon == null) {
                break missingId;
            }
            // The cast comes after the icon lookup, so a missing icon is reported before the root
            // type is checked; once the icon is found, a root that is not a ConstraintLayout fails
            // here with ClassCastException.
            ConstraintLayout container = (ConstraintLayout) rootView;
            
            id = R.id.tv_noconnection_header;
            TextView tvHeaderText = ViewBindings.findChildViewById(rootView, id);
            if (tvHeaderText == null) {
                break missingId;
            }
            
            id = R.id.tv_noconnection_text;
            TextView tvText = ViewBindings.findChildViewById(rootView, id);
            if (tvText == null) {
                break missingId;
            }
            
            // container fills both root and container, so getRoot and the public field return the
            // same view.
            return new NoConnectionBinding(container, container, ivHeaderIcon, tvHeaderText, tvText);
        }
        // id names whichever of the three lookups broke out of the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
}
