/*
 * Binds a navigation view whose root is a PDFReaderNavigationView, exposing that root as
 * navigationView along with two child RecyclerViews. The lists have the ids
 * pdf_navigation_recyclerview_pages and pdf_navigation_recyclerview_ressorts. There is no inflate
 * method, so bind works on a root inflated elsewhere and throws a NullPointerException naming the
 * first missing list id.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.pdfreader.pdfreadernavigation.PDFReaderNavigationView;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class TellaTraBinding implements ViewBinding {
  @NonNull
  private final PDFReaderNavigationView rootView;

  @NonNull
  public final PDFReaderNavigationView navigationView;

  @NonNull
  public final RecyclerView pagesRecycler;

  @NonNull
  public final RecyclerView ressortsRecycler;

  private TellaTraBinding(@NonNull PDFReaderNavigationView rootView,
      @NonNull PDFReaderNavigationView navigationView, @NonNull RecyclerView pagesRecycler,
      @NonNull RecyclerView ressortsRecycler) {
    this.rootView = rootView;
    this.navigationView = navigationView;
    this.pagesRecycler = pagesRecycler;
    this.ressortsRecycler = ressortsRecycler;
  }

  @Override
  @NonNull
  public PDFReaderNavigationView getRoot() {
    return rootView;
  }

  @NonNull
  public static TellaTraBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with a
      // ClassCastException; id is read only after a break, and every break follows an assignment
      // to id.
      PDFReaderNavigationView navigationView = (PDFReaderNavigationView) rootView;

      id = R.id.pdf_navigation_recyclerview_pages;
      RecyclerView pagesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (pagesRecycler == null) {
        break missingId;
      }

      id = R.id.pdf_navigation_recyclerview_ressorts;
      RecyclerView ressortsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (ressortsRecycler == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as navigationView, so both fields refer to the
      // same view.
      return new TellaTraBinding((PDFReaderNavigationView) rootView, navigationView, pagesRecycler, ressortsRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
