/*
 * Gives typed access to the PDF reader activity layout: a PDF rendering view inside a
 * CoordinatorLayout, a progress bar and loading indicators, a darkening overlay, a container for a
 * minified player, and four included layouts exposed as their own binding classes. The
 * one-argument inflate passes null and false to the full form, which inflates, optionally attaches
 * and calls bind. bind performs eleven lookups in a fixed order, handing each include root to its
 * binding class's bind, and throws for the first view it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.AnimatedProgressBar;
import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import com.radaee.reader.PDFGLLayoutView;

/**
 * View binding for layout activity_ereader_pdf.
 */
public final class EreaderPdfBinding implements ViewBinding {
    
    @NonNull
    private final FrameLayout root;
    
    /**
     * Typed only as View, so callers get the View API for this overlay without a cast.
     */
    @NonNull
    public final View darkeningView;
    
    /**
     * This and the next two fields, plus toolbarinclude, are nested bindings; callers reach
     * included children through them rather than through a raw View.
     */
    @NonNull
    public final TellaTraBinding ereaderNavigationInclude;
    
    @NonNull
    public final LinearLayoutBinding ereaderPdfNextbuttonInclude;
    
    @NonNull
    public final LinearContainerBinding ereaderPdfPrevbuttonInclude;
    
    @NonNull
    public final AnimatedProgressBar ereaderPdfProgressBar;
    
    @NonNull
    public final View loadingView;
    
    @NonNull
    public final FrameLayout minifiedPlayerContainer;
    
    @NonNull
    public final CoordinatorLayout pdfCoordinatorlayout;
    
    @NonNull
    public final PDFGLLayoutView pdfView;
    
    /**
     * Uses the same progress_loading ID as BookmarksBinding; the lookup is scoped to rootView, so
     * each binding finds its own view.
     */
    @NonNull
    public final TintedProgressBar progressLoading;
    
    @NonNull
    public final AppBarToolbarBinding toolbarinclude;
    
    private EreaderPdfBinding(@NonNull FrameLayout root, @NonNull View darkeningView, @NonNull TellaTraBinding ereaderNavigationInclude, @NonNull LinearLayoutBinding ereaderPdfNextbuttonInclude, @NonNull LinearContainerBinding ereaderPdfPrevbuttonInclude, @NonNull AnimatedProgressBar ereaderPdfProgressBar, @NonNull View loadingView, @NonNull FrameLayout minifiedPlayerContainer, @NonNull CoordinatorLayout pdfCoordinatorlayout, @NonNull PDFGLLayoutView pdfView, @NonNull TintedProgressBar progressLoading, @NonNull AppBarToolbarBinding toolbarinclude) {
        this.root = root;
        this.darkeningView = darkeningView;
        this.ereaderNavigationInclude = ereaderNavigationInclude;
        this.ereaderPdfNextbuttonInclude = ereaderPdfNextbuttonInclude;
        this.ereaderPdfPrevbuttonInclude = ereaderPdfPrevbuttonInclude;
        this.ereaderPdfProgressBar = ereaderPdfProgressBar;
        this.loadingView = loadingView;
        this.minifiedPlayerContainer = minifiedPlayerContainer;
        this.pdfCoordinatorlayout = pdfCoordinatorlayout;
        this.pdfView = pdfView;
        this.progressLoading = progressLoading;
        this.toolbarinclude = toolbarinclude;
    }
    
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }
    
    @NonNull
    public static EreaderPdfBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and false mean no layout params come from a parent and nothing is attached
        // by the full form.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static EreaderPdfBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false always returns the layout root, which is what bind
        // expects as rootView.
        View root = inflater.inflate(R.layout.activity_ereader_pdf, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static EreaderPdfBinding bind(@NonNull View rootView) {
        // Check required views; a missing one leaves the block with its ID
        int id;
        // Order matters for the error: with several views missing, only the first one reached in
        // this sequence is named.
        missingId:
        {
            id = R.id.ereader_darkening_view;
            View darkeningView = ViewBindings.findChildViewById(rootView, id);
            if (darkeningView == null) {
                break missingId;
            }
            
            id = R.id.ereader_navigation_include;
            View ereaderNavigationInclude = ViewBindings.findChildViewById(rootView, id);
            if (ereaderNavigationInclude == null) {
                break missingId;
            }
            // Each include is found first as a plain View and bound afterwards, so a missing
            // include root is reported under the include's own ID, while anything raised inside
            // the nested bind comes from that call.
            TellaTraBinding ereaderNavigationIncludeBinding = TellaTraBinding.bind(ereaderNavigationInclude);
            
            id = R.id.ereader_pdf_nextbutton_include;
            View ereaderPdfNextbuttonInclude = ViewBindings.findChildViewById(rootView, id);
            if (ereaderPdfNextbuttonInclude == null) {
                break missingId;
            }
            // The next-button and prev-button includes are bound by two different binding classes,
            // so their fields are not interchangeable.
            LinearLayoutBinding ereaderPdfNextbuttonIncludeBinding = LinearLayoutBinding.bind(ereaderPdfNextbuttonInclude);
            
            id = R.id.ereader_pdf_prevbutton_include;
            View ereaderPdfPrevbuttonInclude = ViewBindings.findChildViewById(rootView, id);
            if (ereaderPdfPrevbuttonInclude == null) {
                break missingId;
            }
            LinearContainerBinding ereaderPdfPrevbuttonIncludeBinding = LinearContainerBinding.bind(ereaderPdfPrevbuttonInclude);
            
            id = R.id.ereader_pdf_progress_bar;
            AnimatedProgressBar ereaderPdfProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (ereaderPdfProgressBar == null) {
                break missingId;
            }
            
            id = R.id.loading_view;
            View loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }
            
            id = R.id.minifiedPlayerContainer;
            FrameLayout minifiedPlayerContainer = ViewBindings.findChildViewById(rootView, id);
            if (minifiedPlayerContainer == null) {
                break missingId;
            }
            
            id = R.id.pdf_coordinatorlayout;
            CoordinatorLayout pdfCoordinatorlayout = ViewBindings.findChildViewById(rootView, id);
            if (pdfCoordinatorlayout == null) {
                break missingId;
            }
            
            // The PDF view is required like the other children; if absent, construction stops here
            // and the message names pdf_view.
            id = R.id.pdf_view;
            PDFGLLayoutView pdfView = ViewBindings.findChildViewById(rootView, id);
            if (pdfView == null) {
                break missingId;
            }
            
            id = R.id.progress_loading;
            TintedProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
            if (progressLoading == null) {
                break missingId;
            }
            
            id = R.id.toolbarinclude;
            View toolbarinclude = ViewBindings.findChildViewById(rootView, id);
            if (toolbarinclude == null) {
                break missingId;
            }
            // The toolbar include is the last lookup, so it is only checked once all ten earlier
            // views have been found.
            AppBarToolbarBinding toolbarincludeBinding = AppBarToolbarBinding.bind(toolbarinclude);
            
            // Passes the four nested bindings, not the include root Views, and casts rootView to
            // FrameLayout only at this point.
            return new EreaderPdfBinding((FrameLayout) rootView, darkeningView, ereaderNavigationIncludeBinding, ereaderPdfNextbuttonIncludeBinding, ereaderPdfPrevbuttonIncludeBinding, ereaderPdfProgressBar, loadingView, minifiedPlayerContainer, pdfCoordinatorlayout, pdfView, progressLoading, toolbarincludeBinding);
        }
        // Turns the ID left by the break into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
}
