package app.zalnolor;

import app.main.IssueListener;

/**
 * Adds position-based selection callbacks to IssueListener. These are used while the action mode
 * is active.
 */
public interface SelectionListener extends IssueListener {

    /** @return true if the action mode is currently active */
    boolean isInEditMode();

    /**
     * @param position of the tapped item
     * @return true if the item is selected
     */
    boolean isSelected(int position);

    /**
     * @param position of the tapped item
     */
    void onSelectClick(int position);

    /**
     * @param position of the long-clicked item
     */
    void onIssueLongClick(int position);

}
