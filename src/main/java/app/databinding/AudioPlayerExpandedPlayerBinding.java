/*
 * Binds the expanded audio player layout. inflate inflates fragment_audioplayer_expanded_player
 * and passes the root to bind, which looks up each required child by resource ID in a fixed order
 * and keeps it in a final field. Lookup stops at the first view that is absent: the labelled block
 * is left with id still holding that view's ID, and the ID is turned into a resource name for the
 * NullPointerException message. Callers therefore get either a binding with every field set or an
 * exception, never a partial binding. The root view is returned by getRoot() and is also stored as
 * fragmentAudineroot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class AudioPlayerExpandedPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound to audio_btn_forward_10_seconds_or_50_chars; the field name does not follow the ID, so
   * search by the ID when editing the layout.
   */
  @NonNull
  public final ImageButton forwardButton;

  /**
   * Pause and play are typed as ImageView, not ImageButton, so the layout may use any ImageView
   * subclass for these two IDs.
   */
  @NonNull
  public final ImageView pauseButton;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ImageButton replayButton;

  @NonNull
  public final ImageButton audioBtnSkipNext;

  @NonNull
  public final ImageButton audioBtnSkipPrevious;

  @NonNull
  public final LinearLayout audioPlayerControlsContainer;

  @NonNull
  public final TextView audioPlayerCurrentTitle;

  @NonNull
  public final TextView audioPlayerSubTitle;

  @NonNull
  public final LinearLayout audioPlayerTitleContainer;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageButton collapseImageView;

  @NonNull
  public final ImageView coverImageView;

  /**
   * The same object as rootView; it is not looked up by ID, so it can never be the missing view
   * reported by bind.
   */
  @NonNull
  public final ConstraintLayout fragmentAudineroot;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ImageButton playlistButton;

  @NonNull
  public final ImageButton settingsButton;

  /**
   * Bound to the tts_seekbar ID.
   */
  @NonNull
  public final AppCompatSeekBar ttsSeekbar;

  /**
   * Called only from bind after every lookup has succeeded. The argument order must match the call
   * in bind because many parameters share a type, so a swap would still compile and wire the wrong
   * view to a field.
   */
  private AudioPlayerExpandedPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton forwardButton, @NonNull ImageView pauseButton,
      @NonNull ImageView playButton, @NonNull ImageButton replayButton,
      @NonNull ImageButton audioBtnSkipNext, @NonNull ImageButton audioBtnSkipPrevious,
      @NonNull LinearLayout audioPlayerControlsContainer,
      @NonNull TextView audioPlayerCurrentTitle, @NonNull TextView audioPlayerSubTitle,
      @NonNull LinearLayout audioPlayerTitleContainer, @NonNull ImageButton closeButton,
      @NonNull ImageButton collapseImageView,
      @NonNull ImageView coverImageView, @NonNull ConstraintLayout fragmentAudineroot,
      @NonNull PlayerView playerView, @NonNull ImageButton playlistButton,
      @NonNull ImageButton settingsButton, @NonNull AppCompatSeekBar ttsSeekbar) {
    this.rootView = rootView;
    this.forwardButton = forwardButton;
    this.pauseButton = pauseButton;
    this.playButton = playButton;
    this.replayButton = replayButton;
    this.audioBtnSkipNext = audioBtnSkipNext;
    this.audioBtnSkipPrevious = audioBtnSkipPrevious;
    this.audioPlayerControlsContainer = audioPlayerControlsContainer;
    this.audioPlayerCurrentTitle = audioPlayerCurrentTitle;
    this.audioPlayerSubTitle = audioPlayerSubTitle;
    this.audioPlayerTitleContainer = audioPlayerTitleContainer;
    this.closeButton = closeButton;
    this.collapseImageView = collapseImageView;
    this.coverImageView = coverImageView;
    this.fragmentAudineroot = fragmentAudineroot;
    this.playerView = playerView;
    this.playlistButton = playlistButton;
    this.settingsButton = settingsButton;
    this.ttsSeekbar = ttsSeekbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioPlayerExpandedPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is passed as false so that parent only supplies layout params; the view is
    // added below when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_audioplayer_expanded_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioPlayerExpandedPlayerBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so the code after it can read the ID of the lookup that
    // failed. Each step assigns id before it searches.
    int id;
    // Any break leaves this block and skips the constructor call, going straight to the error path
    // below.
    missingId: {
      id = R.id.audio_btn_forward_10_seconds_or_50_chars;
      // findChildViewById searches the descendants of rootView. The assignment depends on its
      // generic return type, so a view of another class with this ID fails with ClassCastException
      // rather than with the missing-view message.
      ImageButton forwardButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.audio_btn_pause;
      ImageView pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.audio_btn_play;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.audio_btn_replay_10_seconds_or_50_chars;
      ImageButton replayButton = ViewBindings.findChildViewById(rootView, id);
      if (replayButton == null) {
        break missingId;
      }

      id = R.id.audio_btn_skip_next;
      ImageButton audioBtnSkipNext = ViewBindings.findChildViewById(rootView, id);
      if (audioBtnSkipNext == null) {
        break missingId;
      }

      id = R.id.audio_btn_skip_previous;
      ImageButton audioBtnSkipPrevious = ViewBindings.findChildViewById(rootView, id);
      if (audioBtnSkipPrevious == null) {
        break missingId;
      }

      id = R.id.audioPlayerControlsContainer;
      LinearLayout audioPlayerControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerControlsContainer == null) {
        break missingId;
      }

      id = R.id.audioPlayerCurrentTitle;
      TextView audioPlayerCurrentTitle = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerCurrentTitle == null) {
        break missingId;
      }

      id = R.id.audioPlayerSubTitle;
      TextView audioPlayerSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerSubTitle == null) {
        break missingId;
      }

      id = R.id.audioPlayerTitleContainer;
      LinearLayout audioPlayerTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerTitleContainer == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.collapseImageView;
      ImageButton collapseImageView = ViewBindings.findChildViewById(rootView, id);
      if (collapseImageView == null) {
        break missingId;
      }

      id = R.id.coverImageView;
      ImageView coverImageView = ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      // No lookup is done here: the root itself serves as this field, and id is not updated. A
      // root that is not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout fragmentAudineroot = (ConstraintLayout) rootView;

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.playlistButton;
      ImageButton playlistButton = ViewBindings.findChildViewById(rootView, id);
      if (playlistButton == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      ImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.tts_seekbar;
      AppCompatSeekBar ttsSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (ttsSeekbar == null) {
        break missingId;
      }

      // Reached only when all the lookups in the block returned non-null views.
      return new AudioPlayerExpandedPlayerBinding((ConstraintLayout) rootView,
          forwardButton, pauseButton, playButton,
          replayButton, audioBtnSkipNext, audioBtnSkipPrevious,
          audioPlayerControlsContainer, audioPlayerCurrentTitle, audioPlayerSubTitle,
          audioPlayerTitleContainer, closeButton, collapseImageView, coverImageView,
          fragmentAudineroot, playerView, playlistButton, settingsButton, ttsSeekbar);
    }
    // Reached only through a break, with id holding the first ID not found. For example, if
    // audio_btn_pause is absent, the forward button is found, id is set to audio_btn_pause, the
    // lookup returns null, and the message ends with the full resource name of audio_btn_pause.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
