/*
 * Lets bookmark rows report taps and selection and ask for selection and edit state.
 */
package app.bookmarks;

import at.apa.pdfwlclient.data.model.Bookmark;

public interface BookmarkSelectionListener {

    void toggleItemSelection(int position);
    boolean isItemSelected(int position);
    void onBookmarkClicked(Bookmark bookmark);
    void onItemSelected(int position);
    boolean isInEditMode();
}
