/*
 * Binds the activity_dev_test_imagecache layout, whose root is a LinearLayout, so getRoot returns
 * that type. inflate builds the tree, either without a parent or with an optional one, and passes
 * the root to bind. bind finds the three buttons and two image views by ID in a fixed order. It
 * either returns a binding with all five set or throws a NullPointerException naming the first ID
 * it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class DevImageCacheBinding implements ViewBinding {
  /**
   * Typed as LinearLayout to match the layout's root element; the cast in bind fails with
   * ClassCastException if the root changes type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCleardiskcache;

  @NonNull
  public final Button btnClearmemorycache;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  /**
   * The argument order must follow bind's call, because the three Buttons and the two ImageViews
   * share types and a swap would compile.
   */
  private DevImageCacheBinding(@NonNull LinearLayout rootView, @NonNull Button btnCleardiskcache,
      @NonNull Button btnClearmemorycache, @NonNull Button btnRefresh,
      @NonNull ImageView imageView1, @NonNull ImageView imageView2) {
    this.rootView = rootView;
    this.btnCleardiskcache = btnCleardiskcache;
    this.btnClearmemorycache = btnClearmemorycache;
    this.btnRefresh = btnRefresh;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevImageCacheBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevImageCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation; adding to parent below needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_dev_test_imagecache, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevImageCacheBinding bind(@NonNull View rootView) {
    // Keeps the current lookup ID alive after the labelled block for the error message.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing only the first,
      // btn_cleardiskcache, is reported.
      id = R.id.btn_cleardiskcache;
      Button btnCleardiskcache = ViewBindings.findChildViewById(rootView, id);
      if (btnCleardiskcache == null) {
        break missingId;
      }

      id = R.id.btn_clearmemorycache;
      Button btnClearmemorycache = ViewBindings.findChildViewById(rootView, id);
      if (btnClearmemorycache == null) {
        break missingId;
      }

      id = R.id.btn_refresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views.
      return new DevImageCacheBinding((LinearLayout) rootView, btnCleardiskcache,
          btnClearmemorycache, btnRefresh, imageView1, imageView2);
    }
    // For example, with imageView1 absent, the three buttons are found, id becomes
    // R.id.imageView1, and that name is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
