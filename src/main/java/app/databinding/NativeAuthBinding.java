/*
 * Binds the native authentication screen, a FrameLayout root holding a purchase section, a login
 * section and a dimmed progress overlay. inflate creates the fragment_nativeauth layout and hands
 * it to bind, which resolves twenty-two child views by id in a fixed order. bind either returns a
 * binding with every field set or throws naming the first missing id. The root is stored twice, as
 * rootView and as containerLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

/**
 * Every field is final and set once by the private constructor, so a binding always reflects the
 * view tree passed to bind. Binding a different tree needs a new instance.
 */
public final class NativeAuthBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View buyDivider;

  /**
   * Guidelines are views in the tree too, so they must be present like any other child or bind
   * fails.
   */
  @NonNull
  public final Guideline buyGuidelineLeft;

  @NonNull
  public final Guideline buyGuidelineRight;

  @NonNull
  public final TextView buyHeader;

  @NonNull
  public final TextView buyImprint;

  @NonNull
  public final TextView buyInfo;

  @NonNull
  public final ConstraintLayout buyLayout;

  @NonNull
  public final TextView buyManage;

  @NonNull
  public final TextView buyPrivacy;

  @NonNull
  public final RecyclerView buyRecyclerview;

  @NonNull
  public final TextView buyRestore;

  @NonNull
  public final TextView buyTerms;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final Guideline loginGuidelineLeft;

  @NonNull
  public final Guideline loginGuidelineRight;

  @NonNull
  public final TextView loginHeader;

  @NonNull
  public final ImageView loginIcon;

  @NonNull
  public final ConstraintLayout loginLayout;

  @NonNull
  public final TextView loginSubtitle;

  @NonNull
  public final TextView loginText;

  @NonNull
  public final FrameLayout progressDimmer;

  @NonNull
  public final TintedProgressBar progressLoading;

  /**
   * This is the same object as rootView; bind casts the root a second time instead of looking it
   * up.
   */
  @NonNull
  public final FrameLayout containerLayout;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private NativeAuthBinding(@NonNull FrameLayout rootView, @NonNull View buyDivider,
      @NonNull Guideline buyGuidelineLeft, @NonNull Guideline buyGuidelineRight,
      @NonNull TextView buyHeader, @NonNull TextView buyImprint, @NonNull TextView buyInfo,
      @NonNull ConstraintLayout buyLayout, @NonNull TextView buyManage,
      @NonNull TextView buyPrivacy, @NonNull RecyclerView buyRecyclerview,
      @NonNull TextView buyRestore, @NonNull TextView buyTerms, @NonNull Button loginButton,
      @NonNull Guideline loginGuidelineLeft, @NonNull Guideline loginGuidelineRight,
      @NonNull TextView loginHeader, @NonNull ImageView loginIcon,
      @NonNull ConstraintLayout loginLayout, @NonNull TextView loginSubtitle,
      @NonNull TextView loginText, @NonNull FrameLayout progressDimmer,
      @NonNull TintedProgressBar progressLoading, @NonNull FrameLayout containerLayout) {
    this.rootView = rootView;
    this.buyDivider = buyDivider;
    this.buyGuidelineLeft = buyGuidelineLeft;
    this.buyGuidelineRight = buyGuidelineRight;
    this.buyHeader = buyHeader;
    this.buyImprint = buyImprint;
    this.buyInfo = buyInfo;
    this.buyLayout = buyLayout;
    this.buyManage = buyManage;
    this.buyPrivacy = buyPrivacy;
    this.buyRecyclerview = buyRecyclerview;
    this.buyRestore = buyRestore;
    this.buyTerms = buyTerms;
    this.loginButton = loginButton;
    this.loginGuidelineLeft = loginGuidelineLeft;
    this.loginGuidelineRight = loginGuidelineRight;
    this.loginHeader = loginHeader;
    this.loginIcon = loginIcon;
    this.loginLayout = loginLayout;
    this.loginSubtitle = loginSubtitle;
    this.loginText = loginText;
    this.progressDimmer = progressDimmer;
    this.progressLoading = progressLoading;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachment forced to false so the parent still supplies layout parameters, then
   * adds the view by hand when asked. parent must be non-null whenever attachToParent is true, or
   * addView throws NullPointerException.
   */
  @NonNull
  public static NativeAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_nativeauth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing child surfaces as an exception only once the
    // root is already inside the parent.
    return bind(root);
  }

  /**
   * Requires a FrameLayout root. The casts at the end throw ClassCastException otherwise, even
   * when all children were found.
   */
  @NonNull
  public static NativeAuthBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // This is the first lookup. If the purchase divider is absent, nothing else is checked and
      // its id is the one reported.
      id = R.id.authview_buy_divider;
      View buyDivider = ViewBindings.findChildViewById(rootView, id);
      if (buyDivider == null) {
        break missingId;
      }

      id = R.id.authview_buy_guidelineLeft;
      Guideline buyGuidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (buyGuidelineLeft == null) {
        break missingId;
      }

      id = R.id.authview_buy_guidelineRight;
      Guideline buyGuidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (buyGuidelineRight == null) {
        break missingId;
      }

      id = R.id.authview_buy_header;
      TextView buyHeader = ViewBindings.findChildViewById(rootView, id);
      if (buyHeader == null) {
        break missingId;
      }

      id = R.id.authview_buy_imprint;
      TextView buyImprint = ViewBindings.findChildViewById(rootView, id);
      if (buyImprint == null) {
        break missingId;
      }

      id = R.id.authview_buy_info;
      TextView buyInfo = ViewBindings.findChildViewById(rootView, id);
      if (buyInfo == null) {
        break missingId;
      }

      id = R.id.authview_buy_layout;
      // Sub-layouts such as the purchase ConstraintLayout are fetched as views in their own right.
      // Their children are found by the same search from rootView, not from this container.
      ConstraintLayout buyLayout = ViewBindings.findChildViewById(rootView, id);
      if (buyLayout == null) {
        break missingId;
      }

      id = R.id.authview_buy_manage;
      TextView buyManage = ViewBindings.findChildViewById(rootView, id);
      if (buyManage == null) {
        break missingId;
      }

      id = R.id.authview_buy_privacy;
      TextView buyPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (buyPrivacy == null) {
        break missingId;
      }

      // The generic lookup casts on assignment. A view of a different class under this id
      // therefore throws ClassCastException instead of breaking out.
      id = R.id.authview_buy_recyclerview;
      RecyclerView buyRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (buyRecyclerview == null) {
        break missingId;
      }

      id = R.id.authview_buy_restore;
      TextView buyRestore = ViewBindings.findChildViewById(rootView, id);
      if (buyRestore == null) {
        break missingId;
      }

      id = R.id.authview_buy_terms;
      TextView buyTerms = ViewBindings.findChildViewById(rootView, id);
      if (buyTerms == null) {
        break missingId;
      }

      // The login-section lookups start here, after all twelve purchase-section views. A tree
      // lacking both sections reports authview_buy_divider, not a login id.
      id = R.id.authview_login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.authview_login_guidelineLeft;
      Guideline loginGuidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (loginGuidelineLeft == null) {
        break missingId;
      }

      id = R.id.authview_login_guidelineRight;
      Guideline loginGuidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (loginGuidelineRight == null) {
        break missingId;
      }

      id = R.id.authview_login_header;
      TextView loginHeader = ViewBindings.findChildViewById(rootView, id);
      if (loginHeader == null) {
        break missingId;
      }

      id = R.id.authview_login_icon;
      ImageView loginIcon = ViewBindings.findChildViewById(rootView, id);
      if (loginIcon == null) {
        break missingId;
      }

      id = R.id.authview_login_layout;
      ConstraintLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.authview_login_subtitle;
      TextView loginSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (loginSubtitle == null) {
        break missingId;
      }

      id = R.id.authview_login_text;
      TextView loginText = ViewBindings.findChildViewById(rootView, id);
      if (loginText == null) {
        break missingId;
      }

      // The overlay views are checked last. A layout missing only these passes all twenty login
      // and purchase lookups before it fails.
      id = R.id.progress_dimmer;
      FrameLayout progressDimmer = ViewBindings.findChildViewById(rootView, id);
      if (progressDimmer == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      TintedProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      // The root itself needs no null check. A root that is not a FrameLayout throws
      // ClassCastException here and never reaches the missingId path.
      FrameLayout containerLayout = (FrameLayout) rootView;

      return new NativeAuthBinding((FrameLayout) rootView, buyDivider, buyGuidelineLeft,
          buyGuidelineRight, buyHeader, buyImprint, buyInfo, buyLayout, buyManage, buyPrivacy,
          buyRecyclerview, buyRestore, buyTerms, loginButton, loginGuidelineLeft,
          loginGuidelineRight, loginHeader, loginIcon, loginLayout, loginSubtitle, loginText,
          progressDimmer, progressLoading, containerLayout);
    }
    // Example: if only progress_loading is missing, id was last set at that lookup. The message
    // then ends with that id's resource name, in the package:id/progress_loading form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
