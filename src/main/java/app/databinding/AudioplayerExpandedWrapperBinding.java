/*
 * Binds the expanded audio-player wrapper layout, a FrameLayout root holding one
 * FragmentContainerView. inflate creates the layout unattached, adds it to the parent only when
 * asked, and calls bind, which returns the binding or throws if the container view is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

/**
 * View binding for layout fragment_audioplayer_expanded_wrapper.
 */
public final class AudioplayerExpandedWrapperBinding implements ViewBinding {
    
    @NonNull
    private final FrameLayout root;
    
    @NonNull
    public final FragmentContainerView fragmentContainer;
    
    private AudioplayerExpandedWrapperBinding(@NonNull FrameLayout root, @NonNull FragmentContainerView fragmentContainer) {
        this.root = root;
        this.fragmentContainer = fragmentContainer;
    }
    
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }
    
    @NonNull
    public static AudioplayerExpandedWrapperBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_audioplayer_expanded_wrapper, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static AudioplayerExpandedWrapperBinding bind(@NonNull View rootView) {
        // Check required views
        int id = R.id.fragmentContainer;
        FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
        if (fragmentContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        // Here the root is cast after the lookup, so a root of the wrong type surfaces as
        // ClassCastException only once the container has been found.
        return new AudioplayerExpandedWrapperBinding((FrameLayout) rootView, fragmentContainer);
    }
    
}
