/*
 * Binds an existing no-connection view tree that has an icon and a header, using the same two IDs
 * as NoConnectionBinding but not the body-text ID. Only bind is offered, so the caller supplies an
 * inflated root; bind checks both views in order and reuses the cast root as root and container.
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
 * View binding for a no-connection layout with icon and header.
 */
public final class NoConnectionHeaderBinding implements ViewBinding {
    
    @NonNull
    private final ConstraintLayout root;
    
    @NonNull
    public final ConstraintLayout container;
    
    @NonNull
    public final ImageView ivHeaderIcon;
    
    @NonNull
    public final TextView tvHeaderText;
    
    private NoConnectionHeaderBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout container, @NonNull ImageView ivHeaderIcon, @NonNull TextView tvHeaderText) {
        this.root = root;
        this.container = container;
        this.ivHeaderIcon = ivHeaderIcon;
        this.tvHeaderText = tvHeaderText;
    }
    
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
    
    @NonNull
    public static NoConnectionHeaderBinding bind(@NonNull View rootView) {
        // Check required views; a missing one leaves the block with its ID
        int id;
        missingId:
        {
            id = R.id.iv_noconnection_icon;
            ImageView ivHeaderIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivHeaderIcon == null) {
                break missingId;
            }
            // Cast after the icon lookup, so a missing icon is reported before the root type is
            // checked.
            ConstraintLayout container = (ConstraintLayout) rootView;
            
            id = R.id.tv_noconnection_header;
            TextView tvHeaderText = ViewBindings.findChildViewById(rootView, id);
            if (tvHeaderText == null) {
                break missingId;
            }
            
            // Needs no tv_noconnection_text, so it also binds layouts that lack the body text,
            // which NoConnectionBinding would reject.
            return new NoConnectionHeaderBinding(container, container, ivHeaderIcon, tvHeaderText);
        }
        // If the header is missing, id still holds tv_noconnection_header's ID, and the message
        // names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
}
