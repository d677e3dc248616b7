/*
 * Holds typed references to the views of the collapsed player overlay layout, whose root is a
 * FrameLayout. inflate builds the view tree from that layout and passes its root to bind. bind
 * looks up each required child by id in a fixed order, then either returns a binding holding all
 * of them or throws an exception naming the first id it could not find. The constructor is
 * private, so instances come only from these two static methods.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class CollapsedAudioPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView audioTitleText;

  @NonNull
  public final TextView audioSubTitleText;

  /**
   * Same object as rootView: bind casts the root itself into this field instead of looking up a
   * child, so container and getRoot() always refer to one view.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ConstraintLayout collapsedPlayerRoot;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ImageButton pauseButton;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final Barrier playPauseBarrier;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final AppCompatSeekBar ttsSeekBar;

  private CollapsedAudioPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull TextView audioTitleText, @NonNull TextView audioSubTitleText,
      @NonNull FrameLayout container, @NonNull ImageButton closeButton,
      @NonNull ConstraintLayout collapsedPlayerRoot, @NonNull FragmentContainerView fragmentContainer,
      @NonNull ImageButton pauseButton, @NonNull ImageButton playButton,
      @NonNull Barrier playPauseBarrier, @NonNull PlayerView playerView,
      @NonNull AppCompatSeekBar ttsSeekBar) {
    this.rootView = rootView;
    this.audioTitleText = audioTitleText;
    this.audioSubTitleText = audioSubTitleText;
    this.container = container;
    this.closeButton = closeButton;
    this.collapsedPlayerRoot = collapsedPlayerRoot;
    this.fragmentContainer = fragmentContainer;
    this.pauseButton = pauseButton;
    this.playButton = playButton;
    this.playPauseBarrier = playPauseBarrier;
    this.playerView = playerView;
    this.ttsSeekBar = ttsSeekBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The parent is passed to the inflater with attach set to false, so the root only gets layout
   * params generated from the parent; adding it is a separate step. When attachToParent is true,
   * parent must not be null, because addView is then called on it.
   */
  @NonNull
  public static CollapsedAudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_baseplayer_collapsed_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Wraps a view tree that is already inflated. rootView must be a FrameLayout, and a binding is
   * returned only when all ten id lookups find a view below it.
   */
  @NonNull
  public static CollapsedAudioPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is reassigned before each lookup, so the exception names whichever view failed first.
      // For example, if both pauseImageButton and playImageButton are absent, only
      // pauseImageButton is reported, because the break happens at the first null.
      id = R.id.audioCurrentTitleTextView;
      TextView audioTitleText = ViewBindings.findChildViewById(rootView, id);
      if (audioTitleText == null) {
        break missingId;
      }

      id = R.id.audioSubTitleTextView;
      TextView audioSubTitleText = ViewBindings.findChildViewById(rootView, id);
      if (audioSubTitleText == null) {
        break missingId;
      }

      // This is a cast of the root, not a lookup. A root of another type fails here with
      // ClassCastException, before closeButton and the ids after it are checked.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.collapsedAudioPlayerRoot;
      ConstraintLayout collapsedPlayerRoot = ViewBindings.findChildViewById(rootView, id);
      if (collapsedPlayerRoot == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.pauseImageButton;
      ImageButton pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.playImageButton;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playPauseBarrier;
      Barrier playPauseBarrier = ViewBindings.findChildViewById(rootView, id);
      if (playPauseBarrier == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.tts_seekbar;
      AppCompatSeekBar ttsSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (ttsSeekBar == null) {
        break missingId;
      }

      // The root is cast a second time for the private rootView field; by this point it is already
      // known to be a FrameLayout.
      return new CollapsedAudioPlayerBinding((FrameLayout) rootView, audioTitleText, audioSubTitleText,
          container, closeButton, collapsedPlayerRoot, fragmentContainer, pauseButton, playButton,
          playPauseBarrier, playerView, ttsSeekBar);
    }
    // Reached only through a break. getResourceName turns the numeric id left in id into its
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
