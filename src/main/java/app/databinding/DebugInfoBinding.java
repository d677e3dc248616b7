/*
 * Binds the activity_debuginfoscreen layout, turning twenty-two child views and an included
 * toolbar into final typed fields, with the root kept as a FrameLayout. Either inflate overload
 * builds the layout and passes its root to bind. bind looks up every child by id in a fixed order
 * and stops at the first one missing, throwing a NullPointerException that names it. The toolbar
 * is the only child not stored directly: its root view is found like the others and then wrapped
 * by AppBarToolbarBinding.bind. Only bind calls the private constructor, so a returned instance
 * has every looked-up view present.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class DebugInfoBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to FrameLayout; getRoot returns this same object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView banderoleLabel;

  @NonNull
  public final TextView banderoleUrl;

  @NonNull
  public final TextView contentType;

  @NonNull
  public final Button issueAdminActive;

  @NonNull
  public final TextView issueDate;

  @NonNull
  public final TextView issueHeader;

  @NonNull
  public final TextView issueId;

  @NonNull
  public final TextView issueSize;

  @NonNull
  public final TextView issueVisibilityDate;

  @NonNull
  public final TextView issueXml;

  @NonNull
  public final TextView issueXmlLabel;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final TextView mutation;

  @NonNull
  public final TextView mutationShortcut;

  @NonNull
  public final Button openIssue;

  @NonNull
  public final Button openIssueXml;

  @NonNull
  public final Button openbanderoleUrl;

  @NonNull
  public final Button openthumbnailUrl;

  @NonNull
  public final TintedProgressBar progressLoading;

  @NonNull
  public final LinearLayout subIssues;

  @NonNull
  public final TextView thumbnailLabel;

  @NonNull
  public final TextView thumbnailUrl;

  /**
   * Holds a nested binding rather than a view, so the toolbar's own children are reached through
   * it.
   */
  @NonNull
  public final AppBarToolbarBinding toolbar;

  /**
   * Private: bind is the single caller, and it passes the views in field order only after all of
   * them have been found.
   */
  private DebugInfoBinding(@NonNull FrameLayout rootView, @NonNull TextView banderoleLabel,
      @NonNull TextView banderoleUrl, @NonNull TextView contentType,
      @NonNull Button issueAdminActive, @NonNull TextView issueDate, @NonNull TextView issueHeader,
      @NonNull TextView issueId, @NonNull TextView issueSize,
      @NonNull TextView issueVisibilityDate, @NonNull TextView issueXml,
      @NonNull TextView issueXmlLabel, @NonNull LinearLayout mainContent,
      @NonNull TextView mutation, @NonNull TextView mutationShortcut, @NonNull Button openIssue,
      @NonNull Button openIssueXml, @NonNull Button openbanderoleUrl,
      @NonNull Button openthumbnailUrl, @NonNull TintedProgressBar progressLoading,
      @NonNull LinearLayout subIssues, @NonNull TextView thumbnailLabel,
      @NonNull TextView thumbnailUrl, @NonNull AppBarToolbarBinding toolbar) {
    this.rootView = rootView;
    this.banderoleLabel = banderoleLabel;
    this.banderoleUrl = banderoleUrl;
    this.contentType = contentType;
    this.issueAdminActive = issueAdminActive;
    this.issueDate = issueDate;
    this.issueHeader = issueHeader;
    this.issueId = issueId;
    this.issueSize = issueSize;
    this.issueVisibilityDate = issueVisibilityDate;
    this.issueXml = issueXml;
    this.issueXmlLabel = issueXmlLabel;
    this.mainContent = mainContent;
    this.mutation = mutation;
    this.mutationShortcut = mutationShortcut;
    this.openIssue = openIssue;
    this.openIssueXml = openIssueXml;
    this.openbanderoleUrl = openbanderoleUrl;
    this.openthumbnailUrl = openthumbnailUrl;
    this.progressLoading = progressLoading;
    this.subIssues = subIssues;
    this.thumbnailLabel = thumbnailLabel;
    this.thumbnailUrl = thumbnailUrl;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have nothing to build layout parameters against
    // and nothing is attached. The caller must place getRoot() into a hierarchy itself, for
    // example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to build matching layout parameters. Attaching is left to the explicit
    // addView below, so inflate returns the layout's root rather than parent.
    View root = inflater.inflate(R.layout.activity_debuginfoscreen, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugInfoBinding bind(@NonNull View rootView) {
    // Each required view's id is recorded before its lookup so a missing one can be reported.
    int id;
    // Any break skips the return and falls through to the error lines after this block, with id
    // left at the failed lookup. For example, if issueDate and thumbnailUrl are both absent, the
    // search stops at issueDate and only that name is reported.
    missingId: {
      id = R.id.banderoleLabel;
      TextView banderoleLabel = ViewBindings.findChildViewById(rootView, id);
      if (banderoleLabel == null) {
        break missingId;
      }

      id = R.id.banderoleUrl;
      TextView banderoleUrl = ViewBindings.findChildViewById(rootView, id);
      if (banderoleUrl == null) {
        break missingId;
      }

      id = R.id.contentType;
      TextView contentType = ViewBindings.findChildViewById(rootView, id);
      if (contentType == null) {
        break missingId;
      }

      id = R.id.issueAdminActive;
      Button issueAdminActive = ViewBindings.findChildViewById(rootView, id);
      if (issueAdminActive == null) {
        break missingId;
      }

      id = R.id.issueDate;
      TextView issueDate = ViewBindings.findChildViewById(rootView, id);
      if (issueDate == null) {
        break missingId;
      }

      id = R.id.issue_header;
      TextView issueHeader = ViewBindings.findChildViewById(rootView, id);
      if (issueHeader == null) {
        break missingId;
      }

      id = R.id.issueId;
      TextView issueId = ViewBindings.findChildViewById(rootView, id);
      if (issueId == null) {
        break missingId;
      }

      id = R.id.issueSize;
      TextView issueSize = ViewBindings.findChildViewById(rootView, id);
      if (issueSize == null) {
        break missingId;
      }

      id = R.id.issueVisibilityDate;
      TextView issueVisibilityDate = ViewBindings.findChildViewById(rootView, id);
      if (issueVisibilityDate == null) {
        break missingId;
      }

      id = R.id.issueXml;
      TextView issueXml = ViewBindings.findChildViewById(rootView, id);
      if (issueXml == null) {
        break missingId;
      }

      id = R.id.issueXmlLabel;
      TextView issueXmlLabel = ViewBindings.findChildViewById(rootView, id);
      if (issueXmlLabel == null) {
        break missingId;
      }

      id = R.id.main_content;
      LinearLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.mutation;
      TextView mutation = ViewBindings.findChildViewById(rootView, id);
      if (mutation == null) {
        break missingId;
      }

      id = R.id.mutationShortcut;
      TextView mutationShortcut = ViewBindings.findChildViewById(rootView, id);
      if (mutationShortcut == null) {
        break missingId;
      }

      id = R.id.openIssue;
      Button openIssue = ViewBindings.findChildViewById(rootView, id);
      if (openIssue == null) {
        break missingId;
      }

      id = R.id.openIssueXml;
      Button openIssueXml = ViewBindings.findChildViewById(rootView, id);
      if (openIssueXml == null) {
        break missingId;
      }

      id = R.id.openbanderoleUrl;
      Button openbanderoleUrl = ViewBindings.findChildViewById(rootView, id);
      if (openbanderoleUrl == null) {
        break missingId;
      }

      id = R.id.openthumbnailUrl;
      Button openthumbnailUrl = ViewBindings.findChildViewById(rootView, id);
      if (openthumbnailUrl == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      TintedProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.subIssues;
      LinearLayout subIssues = ViewBindings.findChildViewById(rootView, id);
      if (subIssues == null) {
        break missingId;
      }

      id = R.id.thumbnailLabel;
      TextView thumbnailLabel = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailLabel == null) {
        break missingId;
      }

      id = R.id.thumbnailUrl;
      TextView thumbnailUrl = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailUrl == null) {
        break missingId;
      }

      // The include is looked up as a plain View because only its root matters here. Its inner
      // views are resolved by AppBarToolbarBinding.bind, which runs only after this presence
      // check.
      id = R.id.toolbar_include;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      AppBarToolbarBinding binding_toolbar = AppBarToolbarBinding.bind(toolbar);

      // The cast to FrameLayout happens only after all lookups succeed, so a root of another type
      // throws ClassCastException instead of the missing-view error.
      return new DebugInfoBinding((FrameLayout) rootView, banderoleLabel, banderoleUrl, contentType,
          issueAdminActive, issueDate, issueHeader, issueId, issueSize, issueVisibilityDate,
          issueXml, issueXmlLabel, mainContent, mutation, mutationShortcut, openIssue, openIssueXml,
          openbanderoleUrl, openthumbnailUrl, progressLoading, subIssues, thumbnailLabel,
          thumbnailUrl, binding_toolbar);
    }
    // getResourceName maps the numeric id to its resource name for the message; it throws
    // Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
