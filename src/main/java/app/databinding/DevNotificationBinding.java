/*
 * Binds the activity_dev_notification layout: a ConstraintLayout root holding nine Button views,
 * each exposed as a final field. inflate, with no parent or with an optional parent, builds the
 * tree and hands the root to bind. bind looks up the nine buttons in a fixed order, stopping at
 * the first absent one, so a layout missing several buttons reports only the earliest. On success
 * the constructor receives every button. On failure a NullPointerException carries the resource
 * name of the missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class DevNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each button field maps to the ID with underscores, for example btn_issuebgnotification;
   * suffixes 2 and 3 are separate IDs, each looked up on its own.
   */
  @NonNull
  public final Button btnIssuebgnotification;

  @NonNull
  public final Button btnIssuebgnotification2;

  @NonNull
  public final Button btnIssuebgnotification3;

  @NonNull
  public final Button btnIssuenotification;

  @NonNull
  public final Button btnIssuenotification2;

  @NonNull
  public final Button btnLivecontentnotification;

  @NonNull
  public final Button btnMedianotification;

  @NonNull
  public final Button btnTextnotification;

  @NonNull
  public final Button btnTextnotification2;

  /**
   * All nine parameters are Buttons, so their order must match the call in bind exactly. A swap
   * would still compile but attach each field to the wrong button.
   */
  private DevNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnIssuebgnotification, @NonNull Button btnIssuebgnotification2,
      @NonNull Button btnIssuebgnotification3, @NonNull Button btnIssuenotification,
      @NonNull Button btnIssuenotification2, @NonNull Button btnLivecontentnotification,
      @NonNull Button btnMedianotification, @NonNull Button btnTextnotification,
      @NonNull Button btnTextnotification2) {
    this.rootView = rootView;
    this.btnIssuebgnotification = btnIssuebgnotification;
    this.btnIssuebgnotification2 = btnIssuebgnotification2;
    this.btnIssuebgnotification3 = btnIssuebgnotification3;
    this.btnIssuenotification = btnIssuenotification;
    this.btnIssuenotification2 = btnIssuenotification2;
    this.btnLivecontentnotification = btnLivecontentnotification;
    this.btnMedianotification = btnMedianotification;
    this.btnTextnotification = btnTextnotification;
    this.btnTextnotification2 = btnTextnotification2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added below only on request; attachToParent true with a null parent
    // throws from addView.
    View root = inflater.inflate(R.layout.activity_dev_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevNotificationBinding bind(@NonNull View rootView) {
    // Declared before the labelled block so its last value survives a break and can name the
    // failed ID.
    int id;
    // The block either returns a binding or is left through a break; there is no other exit.
    missingId: {
      // First of nine lookups; each assigns id before searching, which is what lets the error path
      // report the right view.
      id = R.id.btn_issuebgnotification;
      Button btnIssuebgnotification = ViewBindings.findChildViewById(rootView, id);
      if (btnIssuebgnotification == null) {
        break missingId;
      }

      id = R.id.btn_issuebgnotification2;
      Button btnIssuebgnotification2 = ViewBindings.findChildViewById(rootView, id);
      if (btnIssuebgnotification2 == null) {
        break missingId;
      }

      id = R.id.btn_issuebgnotification3;
      Button btnIssuebgnotification3 = ViewBindings.findChildViewById(rootView, id);
      if (btnIssuebgnotification3 == null) {
        break missingId;
      }

      id = R.id.btn_issuenotification;
      Button btnIssuenotification = ViewBindings.findChildViewById(rootView, id);
      if (btnIssuenotification == null) {
        break missingId;
      }

      id = R.id.btn_issuenotification2;
      Button btnIssuenotification2 = ViewBindings.findChildViewById(rootView, id);
      if (btnIssuenotification2 == null) {
        break missingId;
      }

      id = R.id.btn_livecontentnotification;
      Button btnLivecontentnotification = ViewBindings.findChildViewById(rootView, id);
      if (btnLivecontentnotification == null) {
        break missingId;
      }

      id = R.id.btn_medianotification;
      Button btnMedianotification = ViewBindings.findChildViewById(rootView, id);
      if (btnMedianotification == null) {
        break missingId;
      }

      id = R.id.btn_textnotification;
      Button btnTextnotification = ViewBindings.findChildViewById(rootView, id);
      if (btnTextnotification == null) {
        break missingId;
      }

      id = R.id.btn_textnotification2;
      Button btnTextnotification2 = ViewBindings.findChildViewById(rootView, id);
      if (btnTextnotification2 == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null buttons.
      return new DevNotificationBinding((ConstraintLayout) rootView, btnIssuebgnotification,
          btnIssuebgnotification2, btnIssuebgnotification3, btnIssuenotification,
          btnIssuenotification2, btnLivecontentnotification, btnMedianotification,
          btnTextnotification, btnTextnotification2);
    }
    // For example, if btn_medianotification is absent, the six earlier buttons are found, id is
    // set to R.id.btn_medianotification, and the exception names that resource. The two
    // text-notification buttons after it are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
