/*
 * Drives the contextual action bar for selecting issues: it inflates the delete and select-all
 * items, tints their icons, shows the selection count as the title and sends item taps to the
 * ZalnoLorFragment given through setFragment. The ActionMode and Menu are kept from
 * onCreateActionMode, so updateSelectionTitle has no effect before that callback runs. Ending the
 * mode calls back into the fragment's clearActionMode(false).
 */
package app.zalnolor;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

import app.util.ViewHelper;

/**
 * Represents the callback methods for modifying the menu item states while the edit mode
 * is active
 * - Delete selected
 * - Select all
 */
public class ZalnoLorActionModeCallback implements ActionMode.Callback {

    ViewHelper iconTinter;
    
    private ActionMode actionMode;
    private Fragment fragment;
    private Menu menu;
    private Context context;
    
    public ZalnoLorActionModeCallback(Context context, ViewHelper iconTinter) {
        this.context = context;
        this.iconTinter = iconTinter;
    }
    
    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // Kept for updateSelectionTitle and updateIconTints; menu is only read once actionMode is
        // non-null, and both are set together here.
        this.actionMode = actionMode;
        this.menu = menu;

        MenuInflater menuInflater = actionMode.getMenuInflater();
        menuInflater.inflate(R.menu.menu_zalnolor_actionmode, menu);

        int iconTint = ContextCompat.getColor(context, R.color.toolbar_action_icon_tint);

        // Both icons start with the enabled tint; only the delete item is later switched between
        // enabled and disabled.
        iconTinter.tintDrawable(menu.findItem(R.id.menu_edit_delete_issues).getIcon(), iconTint);
        iconTinter.tintDrawable(menu.findItem(R.id.menu_edit_selectall).getIcon(), iconTint);
        
        return true;
    }

    /**
     * Enables or disables only the delete item and recolors its icon to match, so a disabled
     * delete cannot be chosen with nothing selected.
     */
    private void updateIconTints(boolean enabled) {
        int iconTint = enabled
                ? ContextCompat.getColor(context, R.color.toolbar_action_icon_tint)
                : ContextCompat.getColor(context, R.color.toolbar_action_icon_tint_disabled);

        final MenuItem menuItem = menu.findItem(R.id.menu_edit_delete_issues);
        menuItem.setEnabled(enabled);
        iconTinter.tintDrawable(menuItem.getIcon(), iconTint);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning true with no changes leaves the menu exactly as onCreateActionMode built it.
        return true;
    }

    /**
     * Zero clears the title and disables delete. For example, 3 gives "3 " followed by the
     * zalnolor_selected string. Any count above zero needs setFragment to have been given an
     * attached fragment.
     */
    public void updateSelectionTitle(int numberOfSelected) {
        ActionMode localActionMode = actionMode;
        if (localActionMode != null) {
            if (numberOfSelected == 0) {
                actionMode.setTitle("");
                updateIconTints(false);
            } else {
                actionMode.setTitle(numberOfSelected + " " + fragment.getActivity().getResources().getString(R.string.zalnolor_selected));
                updateIconTints(true);
            }
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Both branches cast fragment to ZalnoLorFragment, so setFragment must have been given
        // one; any other item returns false and is not consumed here.
        if (itemId == R.id.menu_edit_delete_issues) {
            ((ZalnoLorFragment) fragment).deleteSelectedIssues();
            return true;
        } else if (itemId == R.id.menu_edit_selectall) {
            ((ZalnoLorFragment) fragment).toggleAllSelection();
            return true;
        }
        return false;
    }

    public void setFragment(Fragment f) {
        this.fragment = f;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        ((ZalnoLorFragment) fragment).clearActionMode(false);        
    }
}
