/*
 * Holds typed references to the views of the activity_audiottsplaylist layout, so callers avoid
 * repeated id lookups. inflate creates the layout and passes its root to bind. bind looks up each
 * required view by id in a fixed order and wraps the included toolbar in AppBarToolbarBinding. It
 * builds the binding only when every lookup succeeds; otherwise it throws a NullPointerException
 * naming the first id not found. All fields are final and set once in the private constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class AudioTtsPlaylistBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind fills it with the view passed in, cast to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout accessibilityPlayerContainer;

  @NonNull
  public final AppBarLayout audioAppBar;

  @NonNull
  public final CollapsingToolbarLayout audioCollapsingToolbar;

  @NonNull
  public final CoordinatorLayout audioCoordinatorLayout;

  @NonNull
  public final RecyclerView audioRecyclerView;

  @NonNull
  public final LinearLayout audioRoot;

  /**
   * Set in bind to the root view itself rather than found by id, so it is the same object as
   * getRoot().
   */
  @NonNull
  public final FrameLayout audioFrame;

  @NonNull
  public final TextView audioCurrentDate;

  @NonNull
  public final TextView audioCurrentMutation;

  @NonNull
  public final FrameLayout minifiedPlayerContainer;

  @NonNull
  public final TintedProgressBar progressLoading;

  /**
   * A nested binding, not a plain view: bind builds it from the view with id toolbarinclude.
   */
  @NonNull
  public final AppBarToolbarBinding toolbarInclude;

  /**
   * Private, so instances come only from bind, after each reference has been checked for null.
   */
  private AudioTtsPlaylistBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout accessibilityPlayerContainer, @NonNull AppBarLayout audioAppBar,
      @NonNull CollapsingToolbarLayout audioCollapsingToolbar,
      @NonNull CoordinatorLayout audioCoordinatorLayout, @NonNull RecyclerView audioRecyclerView,
      @NonNull LinearLayout audioRoot, @NonNull FrameLayout audioFrame,
      @NonNull TextView audioCurrentDate, @NonNull TextView audioCurrentMutation,
      @NonNull FrameLayout minifiedPlayerContainer, @NonNull TintedProgressBar progressLoading,
      @NonNull AppBarToolbarBinding toolbarInclude) {
    this.rootView = rootView;
    this.accessibilityPlayerContainer = accessibilityPlayerContainer;
    this.audioAppBar = audioAppBar;
    this.audioCollapsingToolbar = audioCollapsingToolbar;
    this.audioCoordinatorLayout = audioCoordinatorLayout;
    this.audioRecyclerView = audioRecyclerView;
    this.audioRoot = audioRoot;
    this.audioFrame = audioFrame;
    this.audioCurrentDate = audioCurrentDate;
    this.audioCurrentMutation = audioCurrentMutation;
    this.minifiedPlayerContainer = minifiedPlayerContainer;
    this.progressLoading = progressLoading;
    this.toolbarInclude = toolbarInclude;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching; the caller must add getRoot() to a hierarchy
   * itself.
   */
  @NonNull
  public static AudioTtsPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioTtsPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so the returned view is the layout root and not the
    // parent; a given parent still supplies its layout params. Attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_audiottsplaylist, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks the ids only now, so a layout missing one fails here even after the view was
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static AudioTtsPlaylistBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so when a lookup fails and control leaves the block, it still
    // names the view that was missing.
    int id;
    // Labeled block: each break missingId skips the rest and falls to the throw below; lookups run
    // in order, so only the first missing id is reported.
    missingId: {
      id = R.id.accessibilityPlayerContainer;
      FrameLayout accessibilityPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityPlayerContainer == null) {
        break missingId;
      }

      id = R.id.audio_appbar;
      AppBarLayout audioAppBar = ViewBindings.findChildViewById(rootView, id);
      if (audioAppBar == null) {
        break missingId;
      }

      id = R.id.audio_collapsing;
      CollapsingToolbarLayout audioCollapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (audioCollapsingToolbar == null) {
        break missingId;
      }

      id = R.id.audio_coordinatorlayout;
      CoordinatorLayout audioCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.audio_recyclerview;
      RecyclerView audioRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (audioRecyclerView == null) {
        break missingId;
      }

      id = R.id.audio_root;
      LinearLayout audioRoot = ViewBindings.findChildViewById(rootView, id);
      if (audioRoot == null) {
        break missingId;
      }

      FrameLayout audioFrame = (FrameLayout) rootView;

      id = R.id.audio_tv_current_date;
      TextView audioCurrentDate = ViewBindings.findChildViewById(rootView, id);
      if (audioCurrentDate == null) {
        break missingId;
      }

      id = R.id.audio_tv_current_mutation;
      TextView audioCurrentMutation = ViewBindings.findChildViewById(rootView, id);
      if (audioCurrentMutation == null) {
        break missingId;
      }

      id = R.id.minifiedPlayerContainer;
      FrameLayout minifiedPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (minifiedPlayerContainer == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      TintedProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.toolbarinclude;
      View toolbarinclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarinclude == null) {
        break missingId;
      }
      // Reached only when the include view exists; AppBarToolbarBinding.bind then binds the views
      // inside it.
      AppBarToolbarBinding toolbarInclude = AppBarToolbarBinding.bind(toolbarinclude);

      // Casting rootView to FrameLayout throws ClassCastException if the layout root is another
      // type; audioFrame is that same cast object.
      return new AudioTtsPlaylistBinding((FrameLayout) rootView, accessibilityPlayerContainer,
          audioAppBar, audioCollapsingToolbar, audioCoordinatorLayout, audioRecyclerView,
          audioRoot, audioFrame, audioCurrentDate, audioCurrentMutation, minifiedPlayerContainer,
          progressLoading, toolbarInclude);
    }
    // getResourceName turns the numeric id into its full resource name, in the form
    // package:id/audio_root when the audio_root lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix plus that name, for example Missing required view with ID:
    // package:id/audio_root.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
