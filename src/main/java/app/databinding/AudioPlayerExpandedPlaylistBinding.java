/*
 * Binds the expanded playlist layout: a toolbar container, a back button, a title and a
 * RecyclerView. inflate inflates fragment_audioplayer_expanded_playlist and hands the root to
 * bind. bind looks up the four children in order and builds the binding only if all are present.
 * Otherwise it throws a NullPointerException that names the first missing ID.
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

public final class AudioPlayerExpandedPlaylistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root view itself, held again under this name; it is never looked up by ID.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RecyclerView playlistItemRecyclerview;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final LinearLayout toolbarContainer;

  /**
   * Both ConstraintLayout parameters receive the same root object from bind.
   */
  private AudioPlayerExpandedPlaylistBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageButton backButton,
      @NonNull RecyclerView playlistItemRecyclerview, @NonNull TextView titleTextView,
      @NonNull LinearLayout toolbarContainer) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.backButton = backButton;
    this.playlistItemRecyclerview = playlistItemRecyclerview;
    this.titleTextView = titleTextView;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioPlayerExpandedPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached below only when asked; attachToParent true with a null parent
    // throws.
    View root = inflater.inflate(R.layout.fragment_audioplayer_expanded_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioPlayerExpandedPlaylistBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup so the code after the block can report it.
    int id;
    missingId: {
      // A cast instead of a lookup, so it cannot trigger the missing-view path; a root of another
      // class throws ClassCastException here.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.playlistItemRecyclerview;
      RecyclerView playlistItemRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (playlistItemRecyclerview == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbarContainer;
      LinearLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      // Only reached after backButton, playlistItemRecyclerview, titleTextView and
      // toolbarContainer were all found.
      return new AudioPlayerExpandedPlaylistBinding((ConstraintLayout) rootView, contentLayout,
          backButton, playlistItemRecyclerview, titleTextView, toolbarContainer);
    }
    // For example, if toolbarContainer is absent, the three earlier lookups succeed, id ends as
    // R.id.toolbarContainer, and that resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
