/*
 * Binds the accessibility audio player layout to typed references for its play/pause control, four
 * skip buttons, progress bar and title text. The layout's root is a ConstraintLayout. There is
 * only the three-argument inflate, which inflates the layout resource and passes the root to bind.
 * bind casts the root first, then resolves seven child ids in order, throwing a
 * NullPointerException that names the first id it cannot find. The root is exposed twice, through
 * getRoot and through the container field, and both refer to the same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class AudioplayerPlayerviewAccessibilityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView. bind passes the cast root for both constructor arguments.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ttsPlayPauseButton;

  @NonNull
  public final ImageButton fiftyCharsBackwardsButton;

  @NonNull
  public final ImageButton skipFiftyCharsButton;

  @NonNull
  public final ImageButton skipNextButton;

  @NonNull
  public final ImageButton skipPreviousButton;

  /**
   * Typed as ProgressBar, so only ProgressBar members are available on it without a further cast.
   */
  @NonNull
  public final ProgressBar seekBar;

  @NonNull
  public final TextView currentTitleText;

  private AudioplayerPlayerviewAccessibilityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView ttsPlayPauseButton,
      @NonNull ImageButton fiftyCharsBackwardsButton, @NonNull ImageButton skipFiftyCharsButton,
      @NonNull ImageButton skipNextButton, @NonNull ImageButton skipPreviousButton,
      @NonNull ProgressBar seekBar, @NonNull TextView currentTitleText) {
    this.rootView = rootView;
    this.container = container;
    this.ttsPlayPauseButton = ttsPlayPauseButton;
    this.fiftyCharsBackwardsButton = fiftyCharsBackwardsButton;
    this.skipFiftyCharsButton = skipFiftyCharsButton;
    this.skipNextButton = skipNextButton;
    this.skipPreviousButton = skipPreviousButton;
    this.seekBar = seekBar;
    this.currentTitleText = currentTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioplayerPlayerviewAccessibilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's root for bind. With
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.audioplayer_playerview_accessibility, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioplayerPlayerviewAccessibilityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes before any lookup. A root that is not a ConstraintLayout therefore throws
      // ClassCastException before any missing child is reported. The root needs no lookup, since
      // findChildViewById never matches the root itself.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The ids do not always match the field names; for example, ttsSeekbar is bound to seekBar.
      // Search the layout by id, not by field name.
      id = R.id.tts_btn_accessibility_play_pause;
      ImageView ttsPlayPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (ttsPlayPauseButton == null) {
        break missingId;
      }

      id = R.id.tts_btn_fifty_chars_backwards;
      ImageButton fiftyCharsBackwardsButton = ViewBindings.findChildViewById(rootView, id);
      if (fiftyCharsBackwardsButton == null) {
        break missingId;
      }

      id = R.id.tts_btn_skip_fifty_chars;
      ImageButton skipFiftyCharsButton = ViewBindings.findChildViewById(rootView, id);
      if (skipFiftyCharsButton == null) {
        break missingId;
      }

      id = R.id.tts_btn_skip_next;
      ImageButton skipNextButton = ViewBindings.findChildViewById(rootView, id);
      if (skipNextButton == null) {
        break missingId;
      }

      id = R.id.tts_btn_skip_previous;
      ImageButton skipPreviousButton = ViewBindings.findChildViewById(rootView, id);
      if (skipPreviousButton == null) {
        break missingId;
      }

      id = R.id.ttsSeekbar;
      ProgressBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tts_tv_current_title;
      TextView currentTitleText = ViewBindings.findChildViewById(rootView, id);
      if (currentTitleText == null) {
        break missingId;
      }

      // container is passed for both rootView and container.
      return new AudioplayerPlayerviewAccessibilityBinding(container, container,
          ttsPlayPauseButton, fiftyCharsBackwardsButton, skipFiftyCharsButton, skipNextButton,
          skipPreviousButton, seekBar, currentTitleText);
    }
    // Only the seven child lookups can break to here. For example, if tts_btn_skip_next is
    // missing, id holds R.id.tts_btn_skip_next and the message names it, even if later views are
    // missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
