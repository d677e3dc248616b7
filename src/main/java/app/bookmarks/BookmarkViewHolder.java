/*
 * Binds one bookmark to a card view and routes its taps to a BookmarkSelectionListener, which
 * decides between opening the bookmark and edit-mode selection. On every bind it fills the text
 * fields and shows the status icon only for readable bookmarks. In edit mode it also reveals the
 * selection icon, slides the card sideways and shows checked or unchecked from the listener's
 * selection state.
 */
package app.bookmarks;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import app.databinding.BookmarkItemBinding;

public class BookmarkViewHolder extends RecyclerView.ViewHolder {
	BookmarkItemBinding binding;

	/**
	 * Both icons are inflated once per holder, and updateSelection swaps between them instead of
	 * creating new ones on each bind.
	 */
	private Drawable uncheckedIcon;
	private Drawable checkedIcon;

	BookmarkSelectionListener listener;

	public BookmarkViewHolder(View view, BookmarkSelectionListener bookmarkSelectionListener) {
		super(view);
		binding = BookmarkItemBinding.bind(view);
		listener = bookmarkSelectionListener;

		checkedIcon = VectorDrawableCompat.create(view.getContext().getResources(), R.drawable.ic_check_circle_24dp, null);
		uncheckedIcon = VectorDrawableCompat.create(view.getContext().getResources(), R.drawable.ic_radio_button_unchecked_24dp, null);
	}

	public void bind(Bookmark bookmark, int i) {
		binding.bookmarkMutationName.setText(bookmark.getIssueTitle());
		binding.bookmarkHeader.setText(bookmark.getNewsItemName());
		binding.bookmarkDate.setText(bookmark.getIssueDate());
		binding.bookmarkLead.setText(bookmark.getNewsItemLead());

		// Listeners are reset on every bind so a recycled holder reports its current position and
		// bookmark, not the ones it was first bound to.
		binding.bookmarkCard.setOnClickListener(view -> onItemClick(i, bookmark, view));
		binding.bookmarkCard.setOnLongClickListener(view -> onItemLongClick(i, view));

		binding.selectionIcon.setOnClickListener(view -> onCheckClick(i, view));
		binding.selectionIcon.setOnLongClickListener(view -> onCheckLongClick(i, view));

		if (bookmark.isReadable()) {
			binding.bookmarkStatusIcon.setVisibility(View.VISIBLE);
		} else {
			binding.bookmarkStatusIcon.setVisibility(View.INVISIBLE);
		}

		if (listener.isInEditMode()) {
			binding.selectionIcon.setVisibility(View.VISIBLE);
			animateCheckbox(true);
			updateSelection(i, listener.isItemSelected(i));
		} else {
			binding.selectionIcon.setVisibility(View.GONE);
			animateCheckbox(false);
			// Outside edit mode the hidden icon is reset to unchecked, whatever the listener's
			// selection state is.
			updateSelection(i, false);
		}
	}

	private void onItemClick(int i, Bookmark bookmark, View view) {
		if (listener.isInEditMode()) {
			listener.toggleItemSelection(i);
		} else {
			listener.onBookmarkClicked(bookmark);
		}
	}

	/**
	 * Returning true consumes the long press, so the card's click listener does not also fire.
	 * Outside edit mode the position goes to onItemSelected instead of being toggled.
	 */
	private boolean onItemLongClick(int i, View view) {
		if (listener.isInEditMode()) {
			listener.toggleItemSelection(i);
		} else {
			listener.onItemSelected(i);
		}
		return true;
	}

	/**
	 * Outside edit mode the icon is GONE and these handlers ignore taps.
	 */
	private void onCheckClick(int i, View view) {
		if (listener.isInEditMode()) listener.toggleItemSelection(i);
	}

	private boolean onCheckLongClick(int i, View view) {
		if (listener.isInEditMode()) listener.toggleItemSelection(i);
		return true;
	}

	// Shifts the card sideways in edit mode to make room for the selection icon
	private void animateCheckbox(boolean z) {
		if (z) {
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.setDuration(50L);
			// translationX is in pixels: entering edit mode moves the card 105 px right over 50
			// ms, and leaving it animates the card back to 0.
			animatorSet.playTogether(ObjectAnimator.ofFloat(binding.bookmarkCard, "translationX", 105.0f));
			animatorSet.start();
		} else {
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.setDuration(50L);
			animatorSet.playTogether(ObjectAnimator.ofFloat(binding.bookmarkCard, "translationX", 0.0f));
			animatorSet.start();
		}
	}

	/**
	 * Can be called to redraw only the icon without rebinding texts and listeners; z picks the
	 * checked icon.
	 */
	public void updateSelection(int i, boolean z) {
		gc.a_2.d("bindSelectionOnly position=%s, visible=%s", i, z);

		binding.selectionIcon.setImageDrawable(z ? checkedIcon : uncheckedIcon);
	}
}
