/*
 * Shows the multishelf screen as a vertical list of rows, each a titled horizontal carousel of
 * issues with a see-all link. Every row view holder owns its own MultishelfIssueAdapter, built
 * once from eleven of this adapter's dependencies; binding a row passes that row's issues and
 * index to it, restores the last snapped carousel position and sizes the carousel. Row data lives
 * in rowConfigs, which setRowConfigs replaces and updateRowIssues fills in row by row. With the
 * first-row highlight flag on, row 0 gets taller hero issues, highlighted colours and extra top
 * spacing.
 */
package app.ui.multishelf;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import app.bus.IssueCenterSpinnerBus;
import app.bus.IssueReadableBus;
import app.bus.RxProgressBus;

import app.bus2.ModelStore;
import app.bus2.RxSetIssueActiveStatusBus;
import app.bus2.RxStringMessageBus;

import app.config.AppConfig;
import app.config.AppPreferences;

import app.databinding.CarouselBinding;

import app.util.DateFormatter;
import app.util.DeviceHelper;
import app.util.DeviceUtils;
import app.util.ViewHelper;

import download.DownloadJob;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultishelfRowAdapter extends RecyclerView.Adapter<MultishelfRowAdapter.MultishelfRowViewHolder> {

    private RxSetIssueActiveStatusBus appConfig;

    private RxProgressBus navigator;

    private RxStringMessageBus userPrefs;

    private DateFormatter imageLoader;

    private List<MultishelfRowConfig> rowConfigs;

    private DownloadJob downloadManager;

    private DeviceHelper layoutHelper;

    private AppPreferences resourceProvider;

    private MultishelfRowListener listener;

    private ModelStore clock;

    private IssueReadableBus analytics;
    private AppConfig featureFlags;
    private ViewHelper textSizer;

    /**
     * Issue adapter of each bound row, indexed by row position; slots for rows not yet bound hold
     * null.
     */
    private List<MultishelfIssueAdapter> rowAdapters;
    private IssueCenterSpinnerBus tracker;

    public MultishelfRowAdapter(RxProgressBus pdfManager, RxStringMessageBus preferences, RxSetIssueActiveStatusBus tracker, ModelStore imageLoader, IssueReadableBus downloadManager, IssueCenterSpinnerBus dataStore, DownloadJob preferencesStore, DateFormatter textSizer, DeviceHelper issueCache, AppPreferences layoutHelper, AppConfig appConfig, ViewHelper deletedBus) {
        this.rowConfigs = new ArrayList<>();
        this.rowAdapters = new ArrayList<>();
        this.appConfig = tracker;
        this.navigator = pdfManager;
        this.userPrefs = preferences;
        this.imageLoader = textSizer;
        this.downloadManager = preferencesStore;
        this.layoutHelper = issueCache;
        this.resourceProvider = layoutHelper;
        this.clock = imageLoader;
        this.analytics = downloadManager;
        this.featureFlags = appConfig;
        this.textSizer = deletedBus;
        this.tracker = dataStore;
    }

    /**
     * pos is the row index in rowConfigs; notifyItemChanged makes RecyclerView rebind that row so
     * its carousel shows the new issues. An index outside the list throws.
     */
    public void updateRowIssues(ShelfIssuesResponse shelfIssuesResponse, int pos) {
        rowConfigs.get(pos).setShelfIssuesResponse(shelfIssuesResponse);
        notifyItemChanged(pos);
    }

    /**
     * Only the first row is checked: the screen counts as empty when there are no rows or row 0
     * has no issues. Row 0's response is read without a null check, so it must already hold one,
     * such as the empty response onConfigsLoaded sets.
     */
    public boolean isEmpty() {
        if(DeviceUtils.isEmpty(rowConfigs)) {
            return true;
        } else {
            if(DeviceUtils.isEmpty(rowConfigs.get(0).getShelfIssuesResponse().getIssueResponse())) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public MultishelfRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multishelf_row, parent, false);
        MultishelfRowViewHolder viewHolder = new MultishelfRowViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MultishelfRowViewHolder viewHolder, final int position) {

        viewHolder.bind(rowConfigs.get(position), position);

        gc.a_2.d("MultishelfRowAdapter onBindViewHolder pos=%s title=%s", position, rowConfigs.get(position).getTitle());

        // Pads with nulls so set() cannot go out of range; binding row 3 into a list of size 1
        // adds three nulls, giving size 4.
        while (rowAdapters.size() <= position) {
            rowAdapters.add(null);
        }
        rowAdapters.set(position, viewHolder.getIssueAdapter());
    }

    @Override
    public void onViewRecycled(@NonNull MultishelfRowViewHolder holder) {
        super.onViewRecycled(holder);

        // Balances the register() call made when this holder was created.
        holder.getIssueAdapter().unregister();
    }

    @Override
    public int getItemCount() {
        return rowConfigs.size();
    }

    public void setCallback(MultishelfRowListener multishelfRowListener) {
        this.listener = multishelfRowListener;
    }

    /**
     * Keeps the given list itself and does not notify, so the caller has to trigger the redraw.
     */
    public void setRowConfigs(List<MultishelfRowConfig> multishelfRowConfig) {
        this.rowConfigs = multishelfRowConfig;
    }

    /**
     * Holder for one row; its issue adapter, layout manager, decoration and snap helper are set up
     * once here and reused for every row it is later bound to.
     */
    public class MultishelfRowViewHolder extends RecyclerView.ViewHolder {

        CarouselBinding binding;
        MultishelfRowConfig rowConfig;
        MultishelfIssueAdapter issueAdapter;

        LinearLayoutManager layoutManager;

        public MultishelfRowViewHolder(View itemView) {
            super(itemView);

            binding = CarouselBinding.bind(itemView);

            // rowConfig is read at click time, so the link opens whichever row was bound last;
            // clicks do nothing while no listener is set.
            binding.seeAll.setOnClickListener(view -> {
                if (listener != null) {
                    listener.openShelf(rowConfig);
                }
            });

            issueAdapter = new MultishelfIssueAdapter(navigator, userPrefs, appConfig, clock, analytics, tracker, downloadManager, imageLoader, layoutHelper, resourceProvider, featureFlags);
            issueAdapter.register();

            layoutManager = new LinearLayoutManager(binding.carouselRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            binding.carouselRecyclerView.setLayoutManager(layoutManager);
            binding.carouselRecyclerView.setHasFixedSize(true);
            binding.carouselRecyclerView.setAdapter(issueAdapter);

            final int spaceStartMargin = (int) itemView.getResources().getDimension(R.dimen.issues_multishelf_carousel_start_margin);
            final int spaceEndMargin = (int) itemView.getResources().getDimension(R.dimen.issues_multishelf_carousel_end_margin);
            final int spaceIssues = (int) itemView.getResources().getDimension(R.dimen.issues_multishelf_item_separator_space);

            // Spacing per issue: the first gets the start margin, the last the end margin, all
            // others the separator on both sides. In the hero row every issue but the first is
            // also pushed down by the extra height of a hero item.
            RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    final int itemCount = state.getItemCount();
                    final int itemPosition = parent.getChildAdapterPosition(view);
                    int marginTop = 0;

                    if(featureFlags.isMultishelfHighlightFirstRow()) {
                        // getAdapterPosition() here belongs to the enclosing row holder, so this
                        // asks whether the carousel is row 0.
                        if(getAdapterPosition() == 0) {
                            float baseRecyclerHeight = view.getResources().getDimension(R.dimen.multishelf_recyclerview_fixed_height);
                            int issueHeight = (int) (baseRecyclerHeight / ResourcesCompat.getFloat(parent.getResources(), R.dimen.multishelf_fixedissueheight_divisor));

                            // Extra height of a hero item: with base 300px, divisor 1.5 and factor
                            // 1.2, issueHeight is 200 and marginTop is 240 - 200 = 40.
                            marginTop = (int)(issueHeight * (ResourcesCompat.getFloat(parent.getResources(), R.dimen.multishelf_heroissue_issue_factor))) - issueHeight;
                        }
                    }

                    if (itemPosition == 0){
                        outRect.set(spaceStartMargin, 0, spaceIssues, 0);

                    } else if (itemPosition == itemCount - 1) {
                        outRect.set(spaceIssues, marginTop, spaceEndMargin, 0);
                    } else {
                        outRect.set(spaceIssues, marginTop, spaceIssues, 0);
                    }
                }
            };

            binding.carouselRecyclerView.addItemDecoration(itemDecoration);

            // The callback stores each snapped position in the bound row config, so a later bind
            // can scroll back to it.
            n4.a_2 snapHelper = new n4.a_2(Gravity.START, false, new n4.a_2.b_2() {
                @Override
                public void a(int position) {
                    rowConfig.setSnappedToPosition(position);
                }
            });

            snapHelper.attachToRecyclerView(binding.carouselRecyclerView);
        }

        public void bind(MultishelfRowConfig rowConfig, int pos) {
            this.rowConfig = rowConfig;

            binding.categoryTitle.setText(rowConfig.getTitle());

            // Rows whose issues have not arrived get an empty list, so a reused holder does not
            // keep showing the previous row's issues.
            if(rowConfig.getShelfIssuesResponse() != null && !DeviceUtils.isEmpty(rowConfig.getShelfIssuesResponse().getIssueResponse())) {
                issueAdapter.setIssuesAt(listener, rowConfig.getShelfIssuesResponse().getIssueResponse(), pos);
            } else {
                // ok, re-init to empty list
                issueAdapter.setIssuesAt(listener, Collections.emptyList(), pos);
            }

            // setIssuesAt swaps the data; this redraws the carousel for it.
            issueAdapter.notifyDataSetChanged();

            // Puts the stored snapped issue at the start edge, in line with the START gravity of
            // the snap helper.
            layoutManager.scrollToPositionWithOffset(rowConfig.getSnappedToPosition(), 0);

            // App specific color adjustment

            binding.categoryTitle.setTextColor(ContextCompat.getColor(binding.categoryTitle.getContext(), R.color.issue_multishelf_category));
            // These default colours, like the title colour above, are set on every bind so a
            // holder reused from the highlighted row 0 drops its highlight.
            binding.seeAll.setTextColor(ContextCompat.getColor(binding.seeAll.getContext(), R.color.issue_multishelf_seeall));
            binding.divider.setBackgroundColor(ContextCompat.getColor(binding.divider.getContext(), R.color.multishelf_divider));

            // The carousel height is only overridden when one of these two flags is on; otherwise
            // the layout's own height stays.
            if(featureFlags.isMultishelfHighlightFirstRow() || featureFlags.isMultishelfFenlatroShowIssueName()) {
                float baseHeight = binding.carouselRecyclerView.getContext().getResources().getDimension(R.dimen.multishelf_recyclerview_fixed_height) ;

                if(featureFlags.isMultishelfFenlatroShowIssueName()) {
                    baseHeight = baseHeight + (int)(binding.carouselRecyclerView.getContext().getResources().getDimension(R.dimen.issue_name));
                }

                // Half the date text size is always added: 300px base, no issue name and 20px date
                // text give 310.
                baseHeight += (int)(binding.carouselRecyclerView.getContext().getResources().getDimension(R.dimen.issue_date_text) / 2);

                int height = (int) baseHeight;

                ViewGroup.LayoutParams params = binding.carouselRecyclerView.getLayoutParams();

                if(featureFlags.isMultishelfHighlightFirstRow()) {
                    ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) binding.divider.getLayoutParams();
                    // Hero row: the issue part of the height is scaled by the hero factor. With
                    // 310, divisor 1.5 and factor 1.2, issueHeight is about 206.7 and height = 310
                    // - 206.7 + 248, about 351. The divider inset is zeroed here and set to 16dp
                    // for other rows, so a reused holder never keeps the wrong inset.
                    if (pos == 0) {
                        float divisor = ResourcesCompat.getFloat(binding.carouselRecyclerView.getContext().getResources(), R.dimen.multishelf_fixedissueheight_divisor);
                        float issueHeight = baseHeight / divisor;
                        height = (int) (baseHeight - issueHeight + issueHeight * (ResourcesCompat.getFloat(binding.carouselRecyclerView.getContext().getResources(), R.dimen.multishelf_heroissue_issue_factor)));
                        //noinspection ConstantConditions
                        params2.setMarginStart(0);
                        
                        binding.categoryTitle.setTextColor(ContextCompat.getColor(binding.categoryTitle.getContext(), R.color.issue_multishelf_category_highlighted));
                        binding.seeAll.setTextColor(ContextCompat.getColor(binding.seeAll.getContext(), R.color.issue_multishelf_seeall_highlighted));
                        binding.divider.setBackgroundColor(ContextCompat.getColor(binding.divider.getContext(), R.color.multishelf_divider_highlighted));
                    } else {
                        //noinspection ConstantConditions
                        params2.setMarginStart(textSizer.dpToPx(16));
                    }
                }

                params.height = height;
            }
        }

        public MultishelfIssueAdapter getIssueAdapter() {
            return this.issueAdapter;
        }
    }
}
