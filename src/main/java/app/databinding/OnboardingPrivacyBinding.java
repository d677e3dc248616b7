/*
 * Gives typed access to the onboarding privacy fragment layout: a header, a scroll view, six
 * switches, six text views with matching id suffixes, and two labelled blocks. inflate builds the
 * tree from fragment_onboarding_privacy and passes its root to bind. bind looks up all eighteen
 * children by id in a fixed order and returns one immutable holder. The first id not found stops
 * the lookup and raises NullPointerException naming it, so a caller gets either every view or
 * none. The binding reads no switch state and only holds the references.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class OnboardingPrivacyBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, the same object bind received, reached through getRoot.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView onboardingHeader;

  /**
   * Scroll container found under onboarding_privacy_scrollview. The views below are found from
   * rootView, not through it.
   */
  @NonNull
  public final ScrollView privacyScrollView;

  /**
   * The six SwitchCompat fields are looked up by switch_privacy_ ids. This class neither reads nor
   * changes their checked state.
   */
  @NonNull
  public final SwitchCompat switchPrivacyCrashlytics;

  @NonNull
  public final SwitchCompat switchPrivacyAltetra;

  @NonNull
  public final SwitchCompat switchPrivacyFirebase;

  @NonNull
  public final SwitchCompat switchPrivacyMapp;

  @NonNull
  public final SwitchCompat switchPrivacyMpsAnalytics;

  @NonNull
  public final SwitchCompat switchPrivacyOewa;

  /**
   * Found under tv_onboarding_info but typed LinearLayout. The view with that id must be a
   * LinearLayout, or binding fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout onboardingInfo;

  @NonNull
  public final TextView onboardingInfoText;

  /**
   * Same rule as onboardingInfo: the view with id tv_onboarding_settings must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout onboardingSettings;

  @NonNull
  public final TextView onboardingSettingsText;

  /**
   * Text views under tv_privacy_ ids, whose suffixes match the switch ids above.
   */
  @NonNull
  public final TextView privacyCrashlytics;

  @NonNull
  public final TextView privacyAltetra;

  @NonNull
  public final TextView privacyFirebase;

  @NonNull
  public final TextView privacyMapp;

  @NonNull
  public final TextView privacyMpsAnalytics;

  @NonNull
  public final TextView privacyOewa;

  /**
   * Private. Only bind calls it, after checking that none of the eighteen arguments is null.
   */
  private OnboardingPrivacyBinding(@NonNull ConstraintLayout root,
      @NonNull TextView onboardingHeader, @NonNull ScrollView privacyScrollView,
      @NonNull SwitchCompat switchPrivacyCrashlytics, @NonNull SwitchCompat switchPrivacyAltetra,
      @NonNull SwitchCompat switchPrivacyFirebase, @NonNull SwitchCompat switchPrivacyMapp,
      @NonNull SwitchCompat switchPrivacyMpsAnalytics, @NonNull SwitchCompat switchPrivacyOewa,
      @NonNull LinearLayout onboardingInfo, @NonNull TextView onboardingInfoText,
      @NonNull LinearLayout onboardingSettings, @NonNull TextView onboardingSettingsText,
      @NonNull TextView privacyCrashlytics, @NonNull TextView privacyAltetra,
      @NonNull TextView privacyFirebase, @NonNull TextView privacyMapp,
      @NonNull TextView privacyMpsAnalytics, @NonNull TextView privacyOewa) {
    this.root = root;
    this.onboardingHeader = onboardingHeader;
    this.privacyScrollView = privacyScrollView;
    this.switchPrivacyCrashlytics = switchPrivacyCrashlytics;
    this.switchPrivacyAltetra = switchPrivacyAltetra;
    this.switchPrivacyFirebase = switchPrivacyFirebase;
    this.switchPrivacyMapp = switchPrivacyMapp;
    this.switchPrivacyMpsAnalytics = switchPrivacyMpsAnalytics;
    this.switchPrivacyOewa = switchPrivacyOewa;
    this.onboardingInfo = onboardingInfo;
    this.onboardingInfoText = onboardingInfoText;
    this.onboardingSettings = onboardingSettings;
    this.onboardingSettingsText = onboardingSettingsText;
    this.privacyCrashlytics = privacyCrashlytics;
    this.privacyAltetra = privacyAltetra;
    this.privacyFirebase = privacyFirebase;
    this.privacyMapp = privacyMapp;
    this.privacyMpsAnalytics = privacyMpsAnalytics;
    this.privacyOewa = privacyOewa;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static OnboardingPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root rather than parent, which bind
    // needs. Attaching is done by hand, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_onboarding_privacy, parent, false);
    if (attachToParent) {
      // Adds the root after inflation, carrying the layout params the inflater already derived
      // from parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingPrivacyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss. With both onboarding_header and
      // tv_privacy_oewa absent, only onboarding_header is reported.
      id = R.id.onboarding_header;
      TextView onboardingHeader = ViewBindings.findChildViewById(rootView, id);
      if (onboardingHeader == null) {
        break missingId;
      }

      id = R.id.onboarding_privacy_scrollview;
      ScrollView privacyScrollView = ViewBindings.findChildViewById(rootView, id);
      if (privacyScrollView == null) {
        break missingId;
      }

      id = R.id.switch_privacy_crashlytics;
      SwitchCompat switchPrivacyCrashlytics = ViewBindings.findChildViewById(rootView, id);
      if (switchPrivacyCrashlytics == null) {
        break missingId;
      }

      id = R.id.switch_privacy_altetra;
      SwitchCompat switchPrivacyAltetra = ViewBindings.findChildViewById(rootView, id);
      if (switchPrivacyAltetra == null) {
        break missingId;
      }

      id = R.id.switch_privacy_firebase;
      SwitchCompat switchPrivacyFirebase = ViewBindings.findChildViewById(rootView, id);
      if (switchPrivacyFirebase == null) {
        break missingId;
      }

      id = R.id.switch_privacy_mapp;
      SwitchCompat switchPrivacyMapp = ViewBindings.findChildViewById(rootView, id);
      if (switchPrivacyMapp == null) {
        break missingId;
      }

      id = R.id.switch_privacy_mps_analytics;
      SwitchCompat switchPrivacyMpsAnalytics = ViewBindings.findChildViewById(rootView, id);
      if (switchPrivacyMpsAnalytics == null) {
        break missingId;
      }

      id = R.id.switch_privacy_oewa;
      SwitchCompat switchPrivacyOewa = ViewBindings.findChildViewById(rootView, id);
      if (switchPrivacyOewa == null) {
        break missingId;
      }

      id = R.id.tv_onboarding_info;
      LinearLayout onboardingInfo = ViewBindings.findChildViewById(rootView, id);
      if (onboardingInfo == null) {
        break missingId;
      }

      id = R.id.tv_onboarding_info_text;
      TextView onboardingInfoText = ViewBindings.findChildViewById(rootView, id);
      if (onboardingInfoText == null) {
        break missingId;
      }

      id = R.id.tv_onboarding_settings;
      LinearLayout onboardingSettings = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSettings == null) {
        break missingId;
      }

      id = R.id.tv_onboarding_settings_text;
      TextView onboardingSettingsText = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSettingsText == null) {
        break missingId;
      }

      id = R.id.tv_privacy_crashlytics;
      TextView privacyCrashlytics = ViewBindings.findChildViewById(rootView, id);
      if (privacyCrashlytics == null) {
        break missingId;
      }

      id = R.id.tv_privacy_altetra;
      TextView privacyAltetra = ViewBindings.findChildViewById(rootView, id);
      if (privacyAltetra == null) {
        break missingId;
      }

      id = R.id.tv_privacy_firebase;
      TextView privacyFirebase = ViewBindings.findChildViewById(rootView, id);
      if (privacyFirebase == null) {
        break missingId;
      }

      id = R.id.tv_privacy_mapp;
      TextView privacyMapp = ViewBindings.findChildViewById(rootView, id);
      if (privacyMapp == null) {
        break missingId;
      }

      id = R.id.tv_privacy_mps_analytics;
      TextView privacyMpsAnalytics = ViewBindings.findChildViewById(rootView, id);
      if (privacyMpsAnalytics == null) {
        break missingId;
      }

      id = R.id.tv_privacy_oewa;
      TextView privacyOewa = ViewBindings.findChildViewById(rootView, id);
      if (privacyOewa == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeed. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new OnboardingPrivacyBinding((ConstraintLayout) rootView, onboardingHeader,
          privacyScrollView, switchPrivacyCrashlytics, switchPrivacyAltetra, switchPrivacyFirebase,
          switchPrivacyMapp, switchPrivacyMpsAnalytics, switchPrivacyOewa, onboardingInfo,
          onboardingInfoText, onboardingSettings, onboardingSettingsText, privacyCrashlytics,
          privacyAltetra, privacyFirebase, privacyMapp, privacyMpsAnalytics, privacyOewa);
    }
    // id holds the id of the lookup that failed. getResourceName gives its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with NullPointerException so that bind never hands back a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
