/*
 * Binds the item_toparticle layout: a ConstraintLayout root with three TextViews. inflate takes a
 * parent for layout params and attaches only on request, then bind finds the three views by ID.
 * Either all three fields are set, or a NullPointerException names the first missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class TopArticleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound to toparticle_issue_info; the other two fields map to toparticle_rank and
   * toparticle_title.
   */
  @NonNull
  public final TextView toparticleIssueInfo;

  @NonNull
  public final TextView toparticleRank;

  @NonNull
  public final TextView toparticleTitle;

  /**
   * All three TextView parameters share a type, so the order must match bind's call.
   */
  private TopArticleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView toparticleIssueInfo, @NonNull TextView toparticleRank,
      @NonNull TextView toparticleTitle) {
    this.rootView = rootView;
    this.toparticleIssueInfo = toparticleIssueInfo;
    this.toparticleRank = toparticleRank;
    this.toparticleTitle = toparticleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopArticleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root gets its layout params, but attaches only when asked; a null
    // parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.item_toparticle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopArticleItemBinding bind(@NonNull View rootView) {
    // Survives the labelled block so the error path can name the lookup that failed.
    int id;
    missingId: {
      id = R.id.toparticle_issue_info;
      TextView toparticleIssueInfo = ViewBindings.findChildViewById(rootView, id);
      if (toparticleIssueInfo == null) {
        break missingId;
      }

      id = R.id.toparticle_rank;
      TextView toparticleRank = ViewBindings.findChildViewById(rootView, id);
      if (toparticleRank == null) {
        break missingId;
      }

      id = R.id.toparticle_title;
      TextView toparticleTitle = ViewBindings.findChildViewById(rootView, id);
      if (toparticleTitle == null) {
        break missingId;
      }

      // Reached only when the three lookups succeeded.
      return new TopArticleItemBinding((ConstraintLayout) rootView, toparticleIssueInfo,
          toparticleRank, toparticleTitle);
    }
    // For example, if toparticle_rank is absent, id holds R.id.toparticle_rank and that resource
    // name is reported, and toparticle_title is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
