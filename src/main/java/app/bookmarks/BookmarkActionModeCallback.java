/*
 * Drives the contextual action bar of the bookmark edit mode. onCreateActionMode inflates and
 * tints the menu and keeps the mode and menu. The owning fragment must then hand itself over with
 * setFragment before any non-zero count reaches updateTitle, because that branch and every action
 * item reach back into it as a BookmarksFragment. Delete and select-all clicks, and the end of the
 * mode, are forwarded to that fragment.
 */
package app.bookmarks;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

import app.util.ViewHelper;

/** Callback to inflate the action bar menu of the bookmarks edit mode. */
public class BookmarkActionModeCallback implements ActionMode.Callback {

    /**
     * The fragment used for the string lookup and for forwarding actions; it is cast to
     * BookmarksFragment wherever it is called, and it is null until setFragment runs.
     */
    private Fragment fragment2;
    private ActionMode actionMode;
    /**
     * Only used as the Context for color lookups.
     */
    private Context fragment;
    private Menu actionMenu;
    ViewHelper iconTinter;

    public BookmarkActionModeCallback(Context fragment, ViewHelper iconTinter) {
        this.fragment = fragment;
        this.iconTinter = iconTinter;
    }

    /**
     * Needs actionMenu, which is set only in onCreateActionMode; the delete item is enabled or
     * disabled and its icon tinted with the matching color.
     */
    private void updateDeleteItem(boolean enable) {

        int color = enable ? ContextCompat.getColor(fragment, R.color.toolbar_action_icon_tint)
                : ContextCompat.getColor(fragment, R.color.toolbar_action_icon_tint_disabled);

        MenuItem menuItem = actionMenu.findItem(R.id.menu_edit_delete_bookmarks);
        menuItem.setEnabled(enable);
        iconTinter.tintDrawable(menuItem.getIcon(), color);
    }

    public void updateTitle(int selectedCount) {

        if (actionMode == null) {
            return;
        }

        // No selection gives a blank title and a disabled delete. A count of 3 gives the title "3
        // " followed by the zalnolor_selected string.
        if (selectedCount == 0) {
            actionMode.setTitle("");
            updateDeleteItem(false);
        } else {
            String title = selectedCount
                    + " "
                    + fragment2.getActivity().getResources().getString(R.string.zalnolor_selected);
            actionMode.setTitle(title);
            updateDeleteItem(true);
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        switch (item.getItemId()) {

            case R.id.menu_edit_delete_bookmarks:
                ((BookmarksFragment) fragment2).deleteSelectedBookmarks();
                return true;

            case R.id.menu_edit_selectall:
                ((BookmarksFragment) fragment2).toggleAllSelection();
                return true;

            default:
                break;
        }

        // Reached only for items not handled above, so the click is reported as not consumed.
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {

        // Kept so that updateTitle can change the title and the delete item after the mode is
        // created.
        actionMode = mode;
        actionMenu = menu;

        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_bookmarks_actionmode, menu);

        // Both icons start with the enabled tint; updateTitle later switches the delete icon to
        // the disabled tint when nothing is selected.
        int color = ContextCompat.getColor(fragment, R.color.toolbar_action_icon_tint);
        iconTinter.tintDrawable(menu.findItem(R.id.menu_edit_delete_bookmarks).getIcon(), color);
        iconTinter.tintDrawable(menu.findItem(R.id.menu_edit_selectall).getIcon(), color);

        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // clear adapter items selection
        ((BookmarksFragment) fragment2).clearActionMode(true);
    }

    public void setFragment(Fragment fragment2) {
        this.fragment2 = fragment2;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Nothing changes before display, so the menu stays as inflated.
        return true;
    }
}
