/*
 * Binds the expanded audio-settings layout to typed fields so callers reach its views without
 * repeated lookups. inflate builds the layout without attaching it, adds it to the parent only on
 * request, then passes it to bind. bind looks up seven required children by ID in a fixed order
 * and either builds the binding or throws for the first one that is absent. The root
 * ConstraintLayout is stored twice, as the private root returned by getRoot and as the public
 * container field, so both always refer to the same view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

import com.google.android.material.slider.Slider;

/**
 * View binding for layout fragment_audioplayer_expanded_settings.
 */
public final class AudioSettingsExpandedBinding implements ViewBinding {
    
    /**
     * Returned by getRoot; bind passes the same cast rootView here and to container.
     */
    @NonNull
    private final ConstraintLayout root;
    
    /**
     * Public alias of the root layout, set from the same object as root.
     */
    @NonNull
    public final ConstraintLayout container;
    
    @NonNull
    public final RecyclerView menuRecyclerView;
    
    @NonNull
    public final Slider speechRateSlider;
    
    @NonNull
    public final TextView speedText;
    
    @NonNull
    public final TextView voicesText;
    
    @NonNull
    public final ImageButton backButton;
    
    @NonNull
    public final TextView titleText;
    
    @NonNull
    public final LinearLayout toolbarContainer;
    
    /**
     * Private, so instances come only from bind, after every required view has been found
     * non-null.
     */
    private AudioSettingsExpandedBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout container, @NonNull RecyclerView menuRecyclerView, @NonNull Slider speechRateSlider, @NonNull TextView speedText, @NonNull TextView voicesText, @NonNull ImageButton backButton, @NonNull TextView titleText, @NonNull LinearLayout toolbarContainer) {
        this.root = root;
        this.container = container;
        this.menuRecyclerView = menuRecyclerView;
        this.speechRateSlider = speechRateSlider;
        this.speedText = speedText;
        this.voicesText = voicesText;
        this.backButton = backButton;
        this.titleText = titleText;
        this.toolbarContainer = toolbarContainer;
    }
    
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
    
    @NonNull
    public static AudioSettingsExpandedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the parent supply layout params for the
        // root without adding it; the add then happens below only when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_audioplayer_expanded_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static AudioSettingsExpandedBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException before any missing-view check.
        ConstraintLayout container = (ConstraintLayout) rootView;
        // Check required views; a missing one leaves the block with its ID
        int id;
        // Each lookup assigns id first, so a break leaves id naming the view that failed; for
        // example, if the slider is absent, id holds audio_settings_seekbar's ID and the message
        // below names that resource.
        missingId:
        {
            id = R.id.audio_settings_recyclerview;
            RecyclerView menuRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (menuRecyclerView == null) {
                break missingId;
            }
            
            id = R.id.audio_settings_seekbar;
            Slider speechRateSlider = ViewBindings.findChildViewById(rootView, id);
            if (speechRateSlider == null) {
                break missingId;
            }
            
            id = R.id.audio_settings_speechrate;
            TextView speedText = ViewBindings.findChildViewById(rootView, id);
            if (speedText == null) {
                break missingId;
            }
            
            id = R.id.audio_settings_voices;
            TextView voicesText = ViewBindings.findChildViewById(rootView, id);
            if (voicesText == null) {
                break missingId;
            }
            
            id = R.id.backButton;
            ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            
            id = R.id.titleTextView;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            
            id = R.id.toolbarContainer;
            LinearLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
            if (toolbarContainer == null) {
                break missingId;
            }
            
            // Reached only when all seven lookups succeed; container is passed twice, filling both
            // root and container.
            return new AudioSettingsExpandedBinding(container, container, menuRecyclerView, speechRateSlider, speedText, voicesText, backButton, titleText, toolbarContainer);
        }
        // getResourceName turns the numeric ID into its full package:type/name form for the
        // message, and throwing here means no binding with a null field is ever returned.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
}
