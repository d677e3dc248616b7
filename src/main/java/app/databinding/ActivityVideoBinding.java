/*
 * Ties the video screen's layout to typed references for its two progress bars, its close button
 * and its VideoView. inflate builds the tree from the layout resource and hands the root to bind.
 * bind resolves the four ids in a fixed order and throws on the first one it cannot find, so a
 * returned binding always has every field set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class ActivityVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar dialogProgress;

  @NonNull
  public final TintedProgressBar progressLoading;

  @NonNull
  public final ImageView videoBtnClose;

  @NonNull
  public final VideoView videoView;

  /**
   * Private, so instances come only from bind, after all four lookups have succeeded.
   */
  private ActivityVideoBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar dialogProgress,
      @NonNull TintedProgressBar progressLoading, @NonNull ImageView videoBtnClose,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.dialogProgress = dialogProgress;
    this.progressLoading = progressLoading;
    this.videoBtnClose = videoBtnClose;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root rather than the parent, because attachToRoot is false. addView
    // then attaches it, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups run in the order dialog_progress, progress_loading, video_btn_close,
    // video_videoview. When several views are absent, the exception names the earliest one in that
    // order.
    missingId: {
      id = R.id.dialog_progress;
      ProgressBar dialogProgress = ViewBindings.findChildViewById(rootView, id);
      if (dialogProgress == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      TintedProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.video_btn_close;
      ImageView videoBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (videoBtnClose == null) {
        break missingId;
      }

      id = R.id.video_videoview;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root is not looked up, only cast, so a layout whose root is not a FrameLayout fails
      // here with ClassCastException.
      return new ActivityVideoBinding((FrameLayout) rootView, dialogProgress, progressLoading,
          videoBtnClose, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
