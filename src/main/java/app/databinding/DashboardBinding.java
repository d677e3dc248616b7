/*
 * Gives typed access to the views of a dashboard layout whose root is a SmartNestedScrollView.
 * bind looks up each child by id and hands the results to the private constructor, which only
 * stores them. Four Guideline fields and two WidgetWrapperView fields may be null, while the other
 * six widget lookups are required. The first required widget that is missing stops bind with a
 * NullPointerException naming its id. There is no inflate method, so callers pass in a view tree
 * that is already inflated.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.ui.main.dashboard.SmartNestedScrollView;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetWrapperView;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class DashboardBinding implements ViewBinding {
  @NonNull
  private final SmartNestedScrollView rootView;

  /**
   * Callers must null-check this field and the next five before use, since bind stores whatever
   * findChildViewById returned for them, null included.
   */
  @Nullable
  public final Guideline guideline40v;

  @Nullable
  public final Guideline guideline45v;

  @Nullable
  public final Guideline guideline50v;

  @Nullable
  public final Guideline guideline60v;

  @Nullable
  public final WidgetWrapperView widgetLatestissues;

  @Nullable
  public final WidgetWrapperView widgetLatestissuesAds;

  /**
   * From here on every widget field is non-null, because bind throws instead of constructing when
   * any of them is absent.
   */
  @NonNull
  public final WidgetWrapperView widgetLatestissuesMagazine;

  @NonNull
  public final WidgetWrapperView widgetLatestissuesOneissue;

  @NonNull
  public final WidgetWrapperView widgetPodcast;

  @NonNull
  public final WidgetWrapperView widgetRaetsel;

  @NonNull
  public final WidgetWrapperView widgetRssfeed;

  @NonNull
  public final WidgetWrapperView widgetWebview1;

  private DashboardBinding(@NonNull SmartNestedScrollView rootView, @Nullable Guideline guideline40v,
      @Nullable Guideline guideline45v, @Nullable Guideline guideline50v,
      @Nullable Guideline guideline60v, @Nullable WidgetWrapperView widgetLatestissues,
      @Nullable WidgetWrapperView widgetLatestissuesAds,
      @NonNull WidgetWrapperView widgetLatestissuesMagazine,
      @NonNull WidgetWrapperView widgetLatestissuesOneissue, @NonNull WidgetWrapperView widgetPodcast,
      @NonNull WidgetWrapperView widgetRaetsel, @NonNull WidgetWrapperView widgetRssfeed,
      @NonNull WidgetWrapperView widgetWebview1) {
    this.rootView = rootView;
    this.guideline40v = guideline40v;
    this.guideline45v = guideline45v;
    this.guideline50v = guideline50v;
    this.guideline60v = guideline60v;
    this.widgetLatestissues = widgetLatestissues;
    this.widgetLatestissuesAds = widgetLatestissuesAds;
    this.widgetLatestissuesMagazine = widgetLatestissuesMagazine;
    this.widgetLatestissuesOneissue = widgetLatestissuesOneissue;
    this.widgetPodcast = widgetPodcast;
    this.widgetRaetsel = widgetRaetsel;
    this.widgetRssfeed = widgetRssfeed;
    this.widgetWebview1 = widgetWebview1;
  }

  /**
   * Returns the same view that was passed to bind, already narrowed to SmartNestedScrollView so
   * callers need no cast.
   */
  @Override
  @NonNull
  public SmartNestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardBinding bind(@NonNull View rootView) {
    // id holds the last required id tried. Java's definite-assignment rule demands that every
    // break come after id is set, so the optional lookups placed before the first assignment
    // cannot break.
    int id;
    // A break out of this labeled block skips the return and falls to the error path. Lookups run
    // top to bottom, so if both the magazine and podcast widgets are missing, the message names
    // widget_latestissues_magazine.
    missingId: {
      // These views exist only in some layout variants and may be absent.
      Guideline guideline40v = ViewBindings.findChildViewById(rootView, R.id.guideline40v);

      Guideline guideline45v = ViewBindings.findChildViewById(rootView, R.id.guideline45v);

      Guideline guideline50v = ViewBindings.findChildViewById(rootView, R.id.guideline50v);

      Guideline guideline60v = ViewBindings.findChildViewById(rootView, R.id.guideline60v);

      // Optional widgets use the same lookup but skip the null check, so a null result goes
      // straight into the constructor.
      WidgetWrapperView widgetLatestissues = ViewBindings.findChildViewById(rootView,
          R.id.widget_latestissues);

      WidgetWrapperView widgetLatestissuesAds = ViewBindings.findChildViewById(rootView,
          R.id.widget_latestissues_ads);

      id = R.id.widget_latestissues_magazine;
      WidgetWrapperView widgetLatestissuesMagazine = ViewBindings.findChildViewById(rootView, id);
      if (widgetLatestissuesMagazine == null) {
        break missingId;
      }

      id = R.id.widget_latestissues_oneissue;
      WidgetWrapperView widgetLatestissuesOneissue = ViewBindings.findChildViewById(rootView, id);
      if (widgetLatestissuesOneissue == null) {
        break missingId;
      }

      id = R.id.widget_podcast;
      WidgetWrapperView widgetPodcast = ViewBindings.findChildViewById(rootView, id);
      if (widgetPodcast == null) {
        break missingId;
      }

      id = R.id.widget_raetsel;
      WidgetWrapperView widgetRaetsel = ViewBindings.findChildViewById(rootView, id);
      if (widgetRaetsel == null) {
        break missingId;
      }

      id = R.id.widget_rssfeed;
      WidgetWrapperView widgetRssfeed = ViewBindings.findChildViewById(rootView, id);
      if (widgetRssfeed == null) {
        break missingId;
      }

      id = R.id.widget_webview_1;
      WidgetWrapperView widgetWebview1 = ViewBindings.findChildViewById(rootView, id);
      if (widgetWebview1 == null) {
        break missingId;
      }

      // The cast requires the root itself to be a SmartNestedScrollView; any other type fails with
      // ClassCastException, and only after all child lookups have passed.
      return new DashboardBinding((SmartNestedScrollView) rootView, guideline40v, guideline45v,
          guideline50v, guideline60v, widgetLatestissues, widgetLatestissuesAds,
          widgetLatestissuesMagazine, widgetLatestissuesOneissue, widgetPodcast, widgetRaetsel,
          widgetRssfeed, widgetWebview1);
    }
    // Reached only through a break; the numeric id is turned into its resource name so the
    // exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
