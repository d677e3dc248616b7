/*
 * Binds the activity_dev_animated_progress layout: two buttons, two CircularProgressBar views, two
 * text views and an included issue item. bind finds each child by ID in order. The included view
 * is passed to IssueItemBinding.bind, so callers reach its children through itemIssueInclude
 * rather than through plain views. A missing child stops the lookup and leads to a
 * NullPointerException naming its ID. The one-argument inflate builds the tree without a parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.CircularProgressBar;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class DevAnimatedProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btn;

  @NonNull
  public final Button btnAutomate;

  /**
   * A nested binding for the included layout, not a View. The included root is reached through
   * this binding rather than through a field of its own.
   */
  @NonNull
  public final IssueItemBinding itemIssueInclude;

  /**
   * The ID suffixes 1000 and 10000 are distinct resource IDs, and each is looked up separately.
   */
  @NonNull
  public final CircularProgressBar progressbar1000;

  @NonNull
  public final CircularProgressBar progressbar10000;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  /**
   * Only bind calls this, once every view and the nested binding exist.
   */
  private DevAnimatedProgressBinding(@NonNull ConstraintLayout rootView, @NonNull Button btn,
      @NonNull Button btnAutomate, @NonNull IssueItemBinding itemIssueInclude,
      @NonNull CircularProgressBar progressbar1000, @NonNull CircularProgressBar progressbar10000,
      @NonNull TextView textView, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.btn = btn;
    this.btnAutomate = btnAutomate;
    this.itemIssueInclude = itemIssueInclude;
    this.progressbar1000 = progressbar1000;
    this.progressbar10000 = progressbar10000;
    this.textView = textView;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no parent-derived layout params and is not
   * attached. This suits a layout used as a whole activity content view.
   */
  @NonNull
  public static DevAnimatedProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevAnimatedProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attaching happens on the next lines, and needs a non-null parent when
    // requested.
    View root = inflater.inflate(R.layout.activity_dev_animated_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevAnimatedProgressBinding bind(@NonNull View rootView) {
    // Outside the labelled block so the error path can name the failed ID.
    int id;
    missingId: {
      id = R.id.btn;
      Button btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.btn_automate;
      Button btnAutomate = ViewBindings.findChildViewById(rootView, id);
      if (btnAutomate == null) {
        break missingId;
      }

      id = R.id.item_issue_include;
      // Typed as View because only its presence is checked here; its own children are resolved in
      // the next step.
      View itemIssueInclude = ViewBindings.findChildViewById(rootView, id);
      if (itemIssueInclude == null) {
        break missingId;
      }
      // Binding the include runs right after the presence check. An exception thrown inside
      // IssueItemBinding.bind is not caught here, so it leaves this method without the
      // missing-view message below.
      IssueItemBinding binditemIssueInclude = IssueItemBinding.bind(itemIssueInclude);

      id = R.id.progressbar1000;
      CircularProgressBar progressbar1000 = ViewBindings.findChildViewById(rootView, id);
      if (progressbar1000 == null) {
        break missingId;
      }

      id = R.id.progressbar10000;
      CircularProgressBar progressbar10000 = ViewBindings.findChildViewById(rootView, id);
      if (progressbar10000 == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // Stores the nested binding, not the raw included view.
      return new DevAnimatedProgressBinding((ConstraintLayout) rootView, btn, btnAutomate,
          binditemIssueInclude, progressbar1000, progressbar10000, textView, textView2);
    }
    // id still names the lookup that broke out. For example, a missing textView2 after the six
    // earlier views were found is reported as the textView2 resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
