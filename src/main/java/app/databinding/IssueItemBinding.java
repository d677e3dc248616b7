/*
 * Binds one issue item layout with a ConstraintLayout root, exposing its card, cover and status
 * images, progress indicators, text fields and selection overlay as final typed fields. Only bind
 * creates it, from a view already inflated elsewhere. bind looks each child up by id and throws a
 * NullPointerException naming the first one it cannot find. Besides the eighteen looked-up
 * children, the root itself is stored twice, as rootView and as container.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.CircularProgressBar;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class IssueItemBinding implements ViewBinding {
  /**
   * Same object as container; both come from casting the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  /**
   * Not a looked-up child: bind assigns the root itself here, so container and getRoot() are the
   * same view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout debugInfo;

  @NonNull
  public final FrameLayout downloadProgressIcons;

  @NonNull
  public final FrameLayout downloadProgressMain;

  /**
   * A Guideline only positions other constrained views and draws nothing, so this field is there
   * for moving that position from code.
   */
  @NonNull
  public final Guideline guidelineIcons;

  @NonNull
  public final ImageView imageActive;

  @NonNull
  public final ImageView imageBanderole;

  @NonNull
  public final ImageView imageBundle;

  @NonNull
  public final ImageView imageCover;

  @NonNull
  public final ImageView imagePlayPause;

  @NonNull
  public final ImageView imageStatus;

  @NonNull
  public final ImageView issueSelection;

  @NonNull
  public final FrameLayout issueSelectionOverlay;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView issueId;

  @NonNull
  public final TextView issueName;

  @NonNull
  public final ProgressBar progressCenter;

  @NonNull
  public final CircularProgressBar progressIssue;

  /**
   * Private; bind passes the same ConstraintLayout for both rootView and container.
   */
  private IssueItemBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull ConstraintLayout container, @NonNull LinearLayout debugInfo,
      @NonNull FrameLayout downloadProgressIcons, @NonNull FrameLayout downloadProgressMain,
      @NonNull Guideline guidelineIcons, @NonNull ImageView imageActive,
      @NonNull ImageView imageBanderole, @NonNull ImageView imageBundle,
      @NonNull ImageView imageCover, @NonNull ImageView imagePlayPause,
      @NonNull ImageView imageStatus, @NonNull ImageView issueSelection,
      @NonNull FrameLayout issueSelectionOverlay, @NonNull TextView dateText,
      @NonNull TextView issueId, @NonNull TextView issueName, @NonNull ProgressBar progressCenter,
      @NonNull CircularProgressBar progressIssue) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.container = container;
    this.debugInfo = debugInfo;
    this.downloadProgressIcons = downloadProgressIcons;
    this.downloadProgressMain = downloadProgressMain;
    this.guidelineIcons = guidelineIcons;
    this.imageActive = imageActive;
    this.imageBanderole = imageBanderole;
    this.imageBundle = imageBundle;
    this.imageCover = imageCover;
    this.imagePlayPause = imagePlayPause;
    this.imageStatus = imageStatus;
    this.issueSelection = issueSelection;
    this.issueSelectionOverlay = issueSelectionOverlay;
    this.dateText = dateText;
    this.issueId = issueId;
    this.issueName = issueName;
    this.progressCenter = progressCenter;
    this.progressIssue = progressIssue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IssueItemBinding bind(@NonNull View rootView) {
    // Each required view's id is recorded before its lookup so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.debug_info;
      LinearLayout debugInfo = ViewBindings.findChildViewById(rootView, id);
      if (debugInfo == null) {
        break missingId;
      }

      id = R.id.downloadprogress_iconlayout;
      FrameLayout downloadProgressIcons = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressIcons == null) {
        break missingId;
      }

      id = R.id.downloadprogress_mainlayout;
      FrameLayout downloadProgressMain = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressMain == null) {
        break missingId;
      }

      id = R.id.guideline_icons;
      Guideline guidelineIcons = ViewBindings.findChildViewById(rootView, id);
      if (guidelineIcons == null) {
        break missingId;
      }

      // Lookups follow the id names' sort order rather than field order. imageView_playpause sorts
      // ahead of imageview_active because an uppercase letter orders before a lowercase one, so
      // imagePlayPause is checked before the other images.
      id = R.id.imageView_playpause;
      ImageView imagePlayPause = ViewBindings.findChildViewById(rootView, id);
      if (imagePlayPause == null) {
        break missingId;
      }

      id = R.id.imageview_active;
      ImageView imageActive = ViewBindings.findChildViewById(rootView, id);
      if (imageActive == null) {
        break missingId;
      }

      id = R.id.imageview_banderole;
      ImageView imageBanderole = ViewBindings.findChildViewById(rootView, id);
      if (imageBanderole == null) {
        break missingId;
      }

      id = R.id.imageview_bundle;
      ImageView imageBundle = ViewBindings.findChildViewById(rootView, id);
      if (imageBundle == null) {
        break missingId;
      }

      id = R.id.imageview_cover;
      ImageView imageCover = ViewBindings.findChildViewById(rootView, id);
      if (imageCover == null) {
        break missingId;
      }

      id = R.id.imageview_status;
      ImageView imageStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageStatus == null) {
        break missingId;
      }

      id = R.id.issueId;
      TextView issueId = ViewBindings.findChildViewById(rootView, id);
      if (issueId == null) {
        break missingId;
      }

      // The root is cast here, in the middle of the lookups. A root that is not a ConstraintLayout
      // throws ClassCastException at this point, so for such a root iv_issue_selection and the
      // later ids are never looked up.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.iv_issue_selection;
      ImageView issueSelection = ViewBindings.findChildViewById(rootView, id);
      if (issueSelection == null) {
        break missingId;
      }

      id = R.id.iv_issue_selection_overlay;
      FrameLayout issueSelectionOverlay = ViewBindings.findChildViewById(rootView, id);
      if (issueSelectionOverlay == null) {
        break missingId;
      }

      id = R.id.progressbar_center;
      ProgressBar progressCenter = ViewBindings.findChildViewById(rootView, id);
      if (progressCenter == null) {
        break missingId;
      }

      id = R.id.progressbar_issue;
      CircularProgressBar progressIssue = ViewBindings.findChildViewById(rootView, id);
      if (progressIssue == null) {
        break missingId;
      }

      id = R.id.textview_date;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.textview_issuename;
      TextView issueName = ViewBindings.findChildViewById(rootView, id);
      if (issueName == null) {
        break missingId;
      }

      // rootView is cast a second time here, and the result is the same object already held in
      // container.
      return new IssueItemBinding((ConstraintLayout) rootView, cardView, container, debugInfo,
          downloadProgressIcons, downloadProgressMain, guidelineIcons, imageActive, imageBanderole,
          imageBundle, imageCover, imagePlayPause, imageStatus, issueSelection,
          issueSelectionOverlay, dateText, issueId, issueName, progressCenter, progressIssue);
    }
    // id is still the last id assigned before a break, because the container cast in between
    // assigns none.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
