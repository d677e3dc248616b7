/*
 * Wraps the LinearLayout root of item_top_article_page behind the ViewBinding interface. The
 * layout exposes no child views by ID, so bind only checks the root for null and casts it. inflate
 * builds the tree and attaches it to parent only on request.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class TopArticlePageItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TopArticlePageItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopArticlePageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, using parent only for layout params; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.item_top_article_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopArticlePageItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails here with ClassCastException.
    return new TopArticlePageItemBinding((LinearLayout) rootView);
  }
}
