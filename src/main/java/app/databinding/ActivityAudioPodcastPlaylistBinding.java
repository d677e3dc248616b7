/*
 * Wraps the inflated audio podcast playlist layout, whose root is a FrameLayout, and gives callers
 * its required child views as final fields. Both inflate overloads inflate the layout and end in
 * bind, and bind can also be called on a root inflated elsewhere. bind checks each child id in a
 * fixed order, breaks out at the first absent one and throws a NullPointerException that names it.
 * Otherwise it constructs the binding, including a nested AppBarToolbarBinding for the included
 * toolbar. The root is exposed twice, through getRoot and as contentFrame.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class ActivityAudioPodcastPlaylistBinding implements ViewBinding {
  /**
   * Same object as contentFrame, since bind passes the cast root for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout audioAppbar;

  @NonNull
  public final CollapsingToolbarLayout audioCollapsing;

  @NonNull
  public final CoordinatorLayout audioCoordinatorlayout;

  @NonNull
  public final RecyclerView audioRecyclerview;

  /**
   * A descendant found by the id audio_root, not the layout root; the root is contentFrame.
   */
  @NonNull
  public final FrameLayout audioRoot;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final TextView audioTvListheaderSubtitle;

  @NonNull
  public final TextView audioTvListheaderTitle;

  @NonNull
  public final FrameLayout minifiedPlayerContainer;

  @NonNull
  public final TintedProgressBar progressLoading;

  /**
   * Nested binding for the view with id toolbarinclude, built by AppBarToolbarBinding.bind rather
   * than held as a raw view.
   */
  @NonNull
  public final AppBarToolbarBinding toolbarinclude;

  private ActivityAudioPodcastPlaylistBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout audioAppbar, @NonNull CollapsingToolbarLayout audioCollapsing,
      @NonNull CoordinatorLayout audioCoordinatorlayout, @NonNull RecyclerView audioRecyclerview,
      @NonNull FrameLayout audioRoot, @NonNull FrameLayout contentFrame,
      @NonNull TextView audioTvListheaderSubtitle, @NonNull TextView audioTvListheaderTitle,
      @NonNull FrameLayout minifiedPlayerContainer, @NonNull TintedProgressBar progressLoading,
      @NonNull AppBarToolbarBinding toolbarinclude) {
    this.rootView = rootView;
    this.audioAppbar = audioAppbar;
    this.audioCollapsing = audioCollapsing;
    this.audioCoordinatorlayout = audioCoordinatorlayout;
    this.audioRecyclerview = audioRecyclerview;
    this.audioRoot = audioRoot;
    this.contentFrame = contentFrame;
    this.audioTvListheaderSubtitle = audioTvListheaderSubtitle;
    this.audioTvListheaderTitle = audioTvListheaderTitle;
    this.minifiedPlayerContainer = minifiedPlayerContainer;
    this.progressLoading = progressLoading;
    this.toolbarinclude = toolbarinclude;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioPodcastPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root has no parent and no layout
    // params derived from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioPodcastPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards keeps layout params
    // computed from parent; parent must be non-null when attachToParent is true, because addView
    // is called on it.
    View root = inflater.inflate(R.layout.activity_audiopodcastplaylist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioPodcastPlaylistBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported.
    int id;
    missingId: {
      // The order of these checks decides which id the exception reports when more than one view
      // is missing: the earliest one checked here.
      id = R.id.audio_appbar;
      AppBarLayout audioAppbar = ViewBindings.findChildViewById(rootView, id);
      if (audioAppbar == null) {
        break missingId;
      }

      id = R.id.audio_collapsing;
      CollapsingToolbarLayout audioCollapsing = ViewBindings.findChildViewById(rootView, id);
      if (audioCollapsing == null) {
        break missingId;
      }

      id = R.id.audio_coordinatorlayout;
      CoordinatorLayout audioCoordinatorlayout = ViewBindings.findChildViewById(rootView, id);
      if (audioCoordinatorlayout == null) {
        break missingId;
      }

      id = R.id.audio_recyclerview;
      RecyclerView audioRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (audioRecyclerview == null) {
        break missingId;
      }

      id = R.id.audio_root;
      FrameLayout audioRoot = ViewBindings.findChildViewById(rootView, id);
      if (audioRoot == null) {
        break missingId;
      }

      // Not a lookup: the root itself becomes contentFrame, so a root of another type throws a
      // ClassCastException instead of the missing-view exception.
      FrameLayout contentFrame = (FrameLayout) rootView;

      id = R.id.audio_tv_listheader_subtitle;
      TextView audioTvListheaderSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (audioTvListheaderSubtitle == null) {
        break missingId;
      }

      id = R.id.audio_tv_listheader_title;
      TextView audioTvListheaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (audioTvListheaderTitle == null) {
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
      // The nested bind runs only after the include view has been found, so a failure at this step
      // comes from AppBarToolbarBinding and not from the lookups here.
      AppBarToolbarBinding binding_toolbarinclude = AppBarToolbarBinding.bind(toolbarinclude);

      return new ActivityAudioPodcastPlaylistBinding((FrameLayout) rootView, audioAppbar,
          audioCollapsing, audioCoordinatorlayout, audioRecyclerview, audioRoot, contentFrame,
          audioTvListheaderSubtitle, audioTvListheaderTitle, minifiedPlayerContainer,
          progressLoading, binding_toolbarinclude);
    }
    // Reached only through a break, so id still names the failed lookup; for example, if
    // audio_tv_listheader_title is absent, the message ends with that id's resource name in
    // package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
