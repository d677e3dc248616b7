/*
 * Binds one issue to a card in an issue list. It sizes the card from the thumbnail's aspect ratio
 * and a SizeMode, loads the cover and banderole images with Glide, and sets the date, name,
 * colors, selection, debug and download-state views. The adapter supplies the listener,
 * preferences, cache and formatter read on every bind, and it receives pause/resume clicks. bind
 * must run before the click handlers or bindActiveIcon use the stored issue. Afterwards
 * updateDownloadState and markAlreadyPurchased can refresh progress and the status icon without a
 * full rebind.
 */
package app.ui.multishelf;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.FixedHeightIssueAdapter;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.ViewPagerIssueAdapter;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssuesList;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssuesPager;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import app.databinding.IssueItemBinding;
import app.zenvano.ZenvaNoAdapter;
import app.mivovik.ShelfSubmutationsHost;
import app.listener.ViewClickListener;
import app.main.IssueAdapter;
import app.zalnolor.SelectionListener;
import app.util.LogKt;
import app.util.DeviceUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import timber.log.Timber;

/**
 * Holder of a element / item of the issue list
 */
public class IssueViewHolder extends RecyclerView.ViewHolder {

    /**
     * Built once per holder in the constructor and reused on every bind, so rebinding a recycled
     * holder creates no new drawables.
     */
    private Drawable visibleIcon, hiddenIcon, checkIcon, uncheckIcon, cloudDownloadIcon, doneIcon, fileDownloadIcon;
    /**
     * The two halves of the play/pause morph. animatePauseState picks one from the issue's paused
     * flag and records the choice in the view tag.
     */
    private AnimatedVectorDrawableCompat playToPauseAnim, pauseToPlayAnim;

    /**
     * Source of the listener, preferences, issue cache, date formatter and network client read
     * during bind. The holder never replaces it.
     */
    IssueAdapter adapter;
    IssueItemBinding binding;
    /**
     * Set by bind. The click handlers and bindActiveIcon read it, so they assume bind has already
     * run.
     */
    IssueResponse issue;
    /**
     * Chooses the sizing branch in bind. A change through setSizeMode affects the card only at the
     * next bind.
     */
    SizeMode sizeMode;
    /**
     * Base pixel dimensions from the adapter. bind derives the card size from them and never
     * writes them back.
     */
    float width;
    float height;
    /**
     * Read once from the debug-mode preference at construction, so toggling the preference affects
     * only holders created afterwards.
     */
    protected boolean activeIconEnabled;

    /**
     * The item view must contain R.id.issue_item, which the binding attaches to. Width and height
     * are kept as floats for the ratio arithmetic in bind.
     */
    public IssueViewHolder(View itemView, IssueAdapter adapter, SizeMode sizeMode, int width, int height) {
        super(itemView);
        binding = IssueItemBinding.bind(itemView.findViewById(R.id.issue_item));
        this.adapter = adapter;
        this.sizeMode = sizeMode;
        this.width = width;
        this.height = height;
        this.activeIconEnabled = adapter.getPreferences().isDebugModeEnabled();

        checkIcon = VectorDrawableCompat.create(itemView.getContext().getResources(), R.drawable.ic_check_circle_24dp, null);
        uncheckIcon = VectorDrawableCompat.create(itemView.getContext().getResources(), R.drawable.ic_radio_button_unchecked_24dp, null);
        playToPauseAnim = AnimatedVectorDrawableCompat.create(itemView.getContext(), R.drawable.play_to_pause_animation);
        pauseToPlayAnim = AnimatedVectorDrawableCompat.create(itemView.getContext(), R.drawable.pause_to_play_animation);
        cloudDownloadIcon = VectorDrawableCompat.create(itemView.getContext().getResources(), R.drawable.ic_cloud_download_24dp, null);
        doneIcon = VectorDrawableCompat.create(itemView.getContext().getResources(), R.drawable.ic_done_24dp, null);
        fileDownloadIcon = VectorDrawableCompat.create(itemView.getContext().getResources(), R.drawable.ic_file_download_black_24dp, null);
        visibleIcon = VectorDrawableCompat.create(itemView.getContext().getResources(), R.drawable.ic_visibility_black_24dp, null);
        hiddenIcon = VectorDrawableCompat.create(itemView.getContext().getResources(), R.drawable.ic_visibility_off_24dp, null);
    }

    /**
     * Animates the resume / pause button
     *
     * @param data IssueResponse
     */
    private void animatePauseState(IssueResponse data) {
        AnimatedVectorDrawableCompat newAnim;
        // A paused issue gets the pause-to-play morph and the tag "pause". A running one gets
        // play-to-pause and the tag "play". updateDownloadState compares this tag with the flag to
        // decide whether to re-animate.
        if (data.isDownloadPaused()) {
            newAnim = pauseToPlayAnim;
            binding.imagePlayPause.setTag("pause");
        } else {
            newAnim = playToPauseAnim;
            binding.imagePlayPause.setTag("play");
        }
        binding.imagePlayPause.setImageDrawable(newAnim);
        newAnim.start();
    }

    /**
     * Binds click listeners to the holder
     *
     * @param data     Issue shown in element
     * @param position Adapter position
     */
    private void bindClickListeners(IssueResponse data, int position) {
        // Listeners are replaced on every bind, so a recycled card acts on the data and position
        // from its latest bind rather than a previous issue's.
        binding.cardView.setOnClickListener(view -> onItemClick(position, view));
        binding.cardView.setOnLongClickListener(view -> onItemLongClick(position, view));
        binding.downloadProgressIcons.setOnClickListener(view -> toggleDownloadPaused(data, view));
    }

    /**
     * Handles short click on element
     *
     * @param position Adapter position
     * @param view     Recycled view
     */
    private void onItemClick(int position, View view) {
        // Only a SelectionListener in edit mode turns a tap into a selection toggle by position.
        // Every other case, including listeners of other types, opens the bound issue.
        if ((adapter.getListener() instanceof SelectionListener)
                && ((SelectionListener) adapter.getListener()).isInEditMode())
            ((SelectionListener) adapter.getListener()).onSelectClick(position);
        else adapter.getListener().onIssueClick(issue);
    }

    /**
     * Handles long click on element
     *
     * @param position Adapter position
     * @param view     Recycled view
     * @return Always true
     */
    private boolean onItemLongClick(int position, View view) {
        // There are three outcomes. In edit mode the long press toggles selection like a tap. A
        // SelectionListener outside edit mode gets onIssueLongClick. Any other listener treats it
        // as a plain issue click.
        if (adapter.getListener() instanceof SelectionListener) {
            if (((SelectionListener) adapter.getListener()).isInEditMode())
                ((SelectionListener) adapter.getListener()).onSelectClick(position);
            else ((SelectionListener) adapter.getListener()).onIssueLongClick(position);
        } else adapter.getListener().onIssueClick(issue);
        // Returning true consumes the long press, so the card's short-click handler does not also
        // fire for the same gesture.
        return true;
    }

    /**
     * The paused flag on the data object is flipped before animating and notifying, so both see
     * the new value. For example, a running download becomes paused, shows the pause-to-play morph
     * and reports true to the adapter.
     */
    private void toggleDownloadPaused(IssueResponse data, View view) {
        if (data.isDownloadPaused())
            data.setDownloadPaused(false);
        else
            data.setDownloadPaused(true);
        animatePauseState(data);
        adapter.onPauseResumeClick(data.getIssueId(), data.isDownloadPaused());
    }

    /**
     * Rebuilds the card for data at the given adapter position, resetting each view that a
     * previous issue may have changed.
     */
    public void bind(IssueResponse data, int position) {
        this.issue = data;
        bindClickListeners(data, position);

        float issueWidth = this.width;
        float issueHeight = this.height;
        // The ratio is width over height. It is replaced only when both thumbnail dimensions are
        // non-zero, which also prevents a division by zero. For example, a 600×800 thumbnail gives
        // 0.75.
        double ratio = 0.642; // Standard issue format
        if (issue.getThumbWidth() != 0 && issue.getThumbHeight() != 0)
            ratio = ((double) issue.getThumbWidth() / (double) issue.getThumbHeight());

        // Branch order matters. Both hero modes at position 0 are checked before FIXED_WIDTH_HERO
        // at later positions. FIXED_HEIGHT, and FIXED_HEIGHT_HERO after position 0, fall to the
        // final else, which keeps the base height and derives the width.
        if (sizeMode == SizeMode.FIXED_WIDTH) {
            // Issues have a fixed width, height depends on the ratio
            issueWidth = width;
            // For example, width 300 with ratio 0.75 gives height 400. With the default ratio the
            // height is about 467.3, which the int cast later truncates to 467.
            issueHeight = (float) ((double) issueWidth / ratio);
        } else if ((sizeMode == SizeMode.FIXED_HEIGHT_HERO || sizeMode == SizeMode.FIXED_WIDTH_HERO) && position == 0) {
            // The very first element in the list can be displayed a tiny bit bigger
            float factor = ResourcesCompat.getFloat(itemView.getContext().getResources(), R.dimen.multishelf_heroissue_issue_factor);
            // The hero card scales the base height by a resource factor and derives the width from
            // it. For example, a factor of 1.25 turns a 400 px height into 500, and at ratio 0.75
            // the width becomes 375.
            issueHeight = this.height * factor;
            issueWidth = (float) (issueHeight * ratio);
        } else if (sizeMode == SizeMode.FIXED_WIDTH_HERO && position > 0) {
            // Issues have a fixed width, height depends on the ratio
            issueWidth = width;
            // Same arithmetic as FIXED_WIDTH, applied to every card after the hero.
            issueHeight = (float) ((double) issueWidth / ratio);
        } else
            issueWidth = (float) (issueHeight * ratio);

        // The int casts drop fractions, so 467.3 becomes 467 px. The same truncated size is passed
        // to Glide, so the image is requested at the card's size.
        ViewGroup.LayoutParams params = binding.cardView.getLayoutParams();
        params.width = (int) issueWidth;
        params.height = (int) issueHeight;
        binding.cardView.setLayoutParams(params);
        // When offline, any previous cover request on this view is cleared, so a recycled card
        // does not keep another issue's cover.
        if (DeviceUtils.isNetworkAvailable(binding.imageCover.getContext()))
            Glide.with(binding.imageCover.getContext()).load(issue.getFirstPageThumbUrl())
                    .apply(new RequestOptions().override((int) issueWidth, (int) issueHeight).centerCrop())
                    .listener(new RequestListener<Drawable>() {
                        // Both callbacks return false, so Glide still does its default handling of
                        // placing the result or error into the view.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(binding.imageCover);
        else
            Glide.with(binding.imageCover.getContext()).clear(binding.imageCover);

        // An empty or null URL always hides the banderole. With a URL, it is hidden while offline,
        // otherwise its visibility is set only by the load callbacks below.
        if (TextUtils.isEmpty(issue.getBanderoleUrl()))
            binding.imageBanderole.setVisibility(View.GONE);
        else if (DeviceUtils.isNetworkAvailable(binding.imageBanderole.getContext())) {

            // String.replace removes every "deprecated/" segment from the URL before it is loaded.
            String banderoleUrl = issue.getBanderoleUrl().replace("deprecated/", "");
            Timber.tag(LogKt.callerTag()).d("IssueViewHolder banderoleUrl=%s", banderoleUrl);

            // Uses the same override size and centerCrop as the cover.
            Glide.with(binding.imageBanderole.getContext()).load(banderoleUrl)
                    .apply(new RequestOptions().override((int) issueWidth, (int) issueHeight).centerCrop())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            binding.imageBanderole.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            binding.imageBanderole.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .into(binding.imageBanderole);
        } else {
            // Clearing cancels a banderole load still running for a previous issue, whose ready
            // callback would otherwise make the view visible again.
            Glide.with(binding.imageBanderole.getContext()).clear(binding.imageBanderole);
            binding.imageBanderole.setVisibility(View.GONE);
        }

        // The submutations branch below can overwrite this text with the issue name.
        binding.dateText.setText(adapter.getDataStore().format(issue.getIssueDate()));

        // The network client's flag decides whether the name line is shown, but later branches can
        // still hide it.
        if (adapter.networkClient.isMultishelfFenlatroShowIssueName()) {
            binding.issueName.setText(issue.getIssueName());
            binding.issueName.setVisibility(View.VISIBLE);
        } else {
            binding.issueName.setVisibility(View.GONE);
        }

        // For dashboard widget adapters the name is always hidden, and the date and status-icon
        // colors start from the dashboard defaults.
        if (adapter != null && (adapter instanceof FixedHeightIssueAdapter || adapter instanceof ViewPagerIssueAdapter)) {
            int dateColor = ContextCompat.getColor(itemView.getContext(), R.color.issue_date_dashboard);
            int statusIconColor = ContextCompat.getColor(itemView.getContext(), R.color.issue_statusicon_dashboard);

            binding.issueName.setVisibility(View.GONE);
            // The listener is cast to the widget type matching the adapter. If the cast or widget
            // lookup throws, the error is logged and the finally block still applies whatever
            // colors were reached, the defaults at worst.
            try {
                if (adapter.getListener() != null) {

                    // Widget colors override the defaults unless they are 0
                    if (adapter instanceof FixedHeightIssueAdapter) {
                        int widgetDateColor = ((WidgetViewLatestIssuesList) adapter.getListener()).getWidget().getIssueDateColor();
                        // A widget color of 0 is treated as unset and keeps the default. For
                        // example, 0 for the date leaves R.color.issue_date_dashboard in place.
                        if (widgetDateColor != 0)
                            dateColor = widgetDateColor;

                        int widgetStatusIconColor = ((WidgetViewLatestIssuesList) adapter.getListener()).getWidget().getIssueStatusIconColor();
                        if (widgetStatusIconColor != 0)
                            statusIconColor = widgetStatusIconColor;
                    } else if (adapter instanceof ViewPagerIssueAdapter) {
                        int widgetDateColor = ((WidgetViewLatestIssuesPager) adapter.getListener()).getWidget().getIssueDateColor();
                        if (widgetDateColor != 0)
                            dateColor = widgetDateColor;

                        int widgetStatusIconColor = ((WidgetViewLatestIssuesPager) adapter.getListener()).getWidget().getIssueStatusIconColor();
                        if (widgetStatusIconColor != 0)
                            statusIconColor = widgetStatusIconColor;
                    }
                }
            } catch (Exception e) {
                Timber.e(e, "Exception while trying to set color to issuedate and statusicon");
            } finally {
                binding.dateText.setTextColor(dateColor);
                binding.imageStatus.setColorFilter(statusIconColor);
            }
        }

        // For multishelf rows, FIXED_HEIGHT_HERO cards get the highlighted palette for date, name
        // and status icon. Every other size mode gets the regular multishelf palette.
        if (adapter != null && adapter instanceof MultishelfIssueAdapter) {
            if (sizeMode == SizeMode.FIXED_HEIGHT_HERO) {

                binding.dateText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.issue_date_multishelf_highlighted));
                binding.issueName.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.issue_name_multishelf_highlighted));
                binding.imageStatus.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.issue_statusicon_multishelf_highlighted));
            } else {
                // Multishelf vertical iconview colors
                binding.dateText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.issue_date_multishelf));
                binding.issueName.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.issue_name_multishelf));
                binding.imageStatus.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.issue_statusicon_multishelf));

            }

        }

        // Runs after the adapter-based color blocks, so a ShelfSubmutationsHost listener overrides
        // their date and icon colors. The issue name moves into the date line, ellipsized at the
        // end, and the separate name view is hidden.
        if (adapter.getListener() != null && adapter.getListener() instanceof ShelfSubmutationsHost) {
            binding.dateText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.submutations_date));
            binding.imageStatus.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.submutations_statusicon));

            binding.issueName.setVisibility(View.GONE);
            binding.dateText.setText(issue.getIssueName());
            binding.dateText.setEllipsize(TextUtils.TruncateAt.END);
        }

        // Cards of a ZenvaNoAdapter never show the name line, whatever the earlier checks decided.
        if (adapter != null && adapter instanceof ZenvaNoAdapter) {
            binding.issueName.setVisibility(View.GONE);
        }

        // The selection UI is touched only for SelectionListener listeners. Outside edit mode the
        // icon is reset to unchecked, so a recycled card shows no stale selection.
        if (adapter.getListener() != null && adapter.getListener() instanceof SelectionListener) {
            if (((SelectionListener) adapter.getListener()).isInEditMode()) {
                binding.issueSelection.setVisibility(View.VISIBLE);
                binding.issueSelectionOverlay.setVisibility(View.VISIBLE);
                setCheckIcon(position, ((SelectionListener) adapter.getListener()).isSelected(position));
            } else {
                binding.issueSelection.setVisibility(View.GONE);
                binding.issueSelectionOverlay.setVisibility(View.GONE);
                setCheckIcon(position, false);
            }
        }

        // Debug details appear when developer mode or the debug preference is on. The bundle icon
        // marks issues with sub-issues, and the active icon follows its own gating in
        // bindActiveIcon.
        if ((APAWlApp.isMpsDevVersion() && adapter.getIssueCache().isDeveloperMode())
                || adapter.getPreferences().isDebugModeEnabled()
                || adapter.getIssueCache().isDeveloperMode()) {
            binding.debugInfo.setVisibility(View.VISIBLE);
            binding.issueId.setText("Id: " + issue.getIssueId());

            if (DeviceUtils.isNullOrEmpty(issue.getSubIssues()))
                binding.imageBundle.setVisibility(View.GONE);
            else
                binding.imageBundle.setVisibility(View.VISIBLE);

            bindActiveIcon(position, issue.isActive());
        } else {
            binding.debugInfo.setVisibility(View.GONE);
        }

        // Set on every bind regardless of visibility. Tapping the debug area passes this issue to
        // the listener's onIssueDownload.
        binding.debugInfo.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                adapter.getListener().onIssueDownload(data);
            }
        });

        // Hides the badge, draws the current progress without animation and starts the play/pause
        // icon for the current paused state.
        setBadgeVisible(position, false);
        updateDownloadState(issue, false);
        animatePauseState(issue);
        // The spoken description joins the issue name with the same formatted date as the date
        // line.
        binding.imageCover.setContentDescription(data.getIssueName() + " " + adapter.getDataStore().format(issue.getIssueDate()));
    }

    /**
     * Shows the visible/hidden eye icon and writes isActive back into the bound issue. This
     * happens only when the debug preference was on at construction and the listener is neither a
     * SelectionListener nor a ShelfSubmutationsHost; otherwise the icon is hidden.
     */
    public void bindActiveIcon(int position, boolean isActive) {
        if (activeIconEnabled && !(adapter.getListener() instanceof SelectionListener) && !(adapter.getListener() instanceof ShelfSubmutationsHost)) {
            Timber.d("bindActiveIconOnly position=%s, active=%s", position, isActive);
            issue.setActive(isActive);
            binding.imageActive.setVisibility(View.VISIBLE);
            if (isActive)
                binding.imageActive.setImageDrawable(visibleIcon);
            else
                binding.imageActive.setImageDrawable(hiddenIcon);
        } else
            binding.imageActive.setVisibility(View.GONE);
    }

    /**
     * Shows/Hides the badge showing an downloaded issue is available
     *
     * @param position Adapter position
     * @param visible  Show or hide the badge
     */
    public void setBadgeVisible(int position, boolean visible) {
        // Toggles progressCenter, which updateDownloadState also hides while a download is in
        // progress.
        if (visible)
            binding.progressCenter.setVisibility(View.VISIBLE);
        else binding.progressCenter.setVisibility(View.GONE);
    }

    /**
     * Updates the progressbar of the issue / animates the transition
     *
     * @param changedData     IssueResponse with updated download progress
     * @param animateProgress Is the progressbar animated
     */
    public void updateDownloadState(IssueResponse changedData, boolean animateProgress) {
        // 0 - 100 -> in progress
        // -99 -> download failed
        if (changedData.getDownloadProgress() >= 0 && changedData.getDownloadProgress() < 100) { // In progress
            binding.downloadProgressMain.setVisibility(View.VISIBLE);
            // Values 0 to 99 count as in progress, and a stored 0 becomes 0.5. Math.round then
            // multiplies by 100: 42 gives 4200, and 0.5 rounds to 1 and gives 100.
            float progress = changedData.getDownloadProgress() > 0 ? changedData.getDownloadProgress() : 0.5f;
            if (animateProgress)
                binding.progressIssue.setAnimatedProgress((Math.round(progress) * 100));
            else binding.progressIssue.setProgress((Math.round(progress) * 100));

            if (binding.progressCenter.getVisibility() == View.VISIBLE)
                binding.progressCenter.setVisibility(View.GONE);

            // Re-animates only when there is no tag yet or the tag disagrees with the flag
            // (running but tagged "pause", or paused but tagged "play"). This keeps repeated
            // progress updates from restarting the morph on every tick.
            if (binding.imagePlayPause.getTag() == null) {
                animatePauseState(changedData);
            } else if (!changedData.isDownloadPaused() && binding.imagePlayPause.getTag().equals("pause"))
                animatePauseState(changedData);
            else if (changedData.isDownloadPaused() && binding.imagePlayPause.getTag().equals("play"))
                animatePauseState(changedData);
        } else if (changedData.getDownloadProgress() == -99) { // Download failed
            // -99 is reset to -1 before the error is shown. A later call with the same object then
            // takes the not-downloading branch and does not show the message again.
            changedData.setDownloadProgress(-1);
            binding.progressIssue.setProgress(0);
            binding.downloadProgressMain.setVisibility(View.GONE);
            adapter.getListener().showMessageRes(R.string.error_issuenotavailable);
        } else { // Not downloading
            // Any other value, such as -1 or 100, resets and hides the progress bar.
            binding.progressIssue.setProgress(0);
            binding.downloadProgressMain.setVisibility(View.GONE);
        }

        // Status icon precedence: readable wins over already purchased, which wins over the plain
        // download icon.
        if (changedData.isReadable())
            binding.imageStatus.setImageDrawable(doneIcon);
        else if (changedData.isAlreadyPurchased())
            binding.imageStatus.setImageDrawable(cloudDownloadIcon);
        else
            binding.imageStatus.setImageDrawable(fileDownloadIcon);
    }

    /**
     * Marks the issue as already purchased and resets its download progress
     *
     * @param changedData Issue that was already purchased
     */
    public void markAlreadyPurchased(IssueResponse changedData) {
        // With these three values, a later updateDownloadState on this object takes the
        // not-downloading branch and picks the cloud icon, matching what is set here directly.
        changedData.setReadable(false);
        changedData.setAlreadyPurchased(true);
        changedData.setDownloadProgress(-1);
        binding.progressIssue.setProgress(0);
        binding.downloadProgressMain.setVisibility(View.GONE);
        binding.imageStatus.setImageDrawable(cloudDownloadIcon);
    }

    /**
     * Only swaps the checked and unchecked drawables. bind sets the visibility of the selection
     * views.
     */
    public void setCheckIcon(int position, boolean active) {
        if (active) {
            binding.issueSelection.setImageDrawable(checkIcon);
        } else {
            binding.issueSelection.setImageDrawable(uncheckIcon);
        }
    }

    /**
     * Takes effect at the next bind; the card's current layout size is left unchanged.
     */
    public void setSizeMode(SizeMode sizeMode) {
        this.sizeMode = sizeMode;
    }

    /**
     * FIXED_WIDTH keeps the width and derives the height, and FIXED_HEIGHT keeps the height and
     * derives the width. Both hero modes enlarge the first card by a resource factor;
     * FIXED_WIDTH_HERO then sizes later cards like FIXED_WIDTH, and FIXED_HEIGHT_HERO like
     * FIXED_HEIGHT.
     */
    public enum SizeMode {

        FIXED_WIDTH,
        FIXED_HEIGHT,
        FIXED_HEIGHT_HERO,
        FIXED_WIDTH_HERO;

    }

}
