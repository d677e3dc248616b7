/*
 * Shows the changes of the newest version from a changelog as a list. onViewCreated attaches the
 * fragment to its presenter and starts the fetch. The presenter answers through
 * onChangelogFetched2 or onChangelogFetchingFailed2, and the success path reaches showChanges,
 * which configures the RecyclerView and installs a ChangeAdapter. presenter and imageLoader are
 * package-private so OnboardingVersionInjector can fill them during the inject call in onCreate.
 * binding exists only between onCreateView and onDestroyView, which is why the callbacks test it
 * for null.
 */
package onboarding;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.data.model.version.Change;
import at.apa.pdfwlclient.data.model.version.ChangeLog;
import at.apa.pdfwlclient.exceptions.ResourceNotFoundException;
import at.apa.pdfwlclient.ui.onboarding.OnboardingFragment;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import app.databinding.OnboardingVersionBinding;
import app.util.FileUtil;
import app.util.StringUtils;

import java.util.List;
import java.util.Locale;

/**
 * OnboardingVersionFragment is responsible for listing latest features introduced within the app.
 * <p>
 * The fragment reads out its data from a {@link ChangeLog} provided by the {@link OnboardingVersionPresenter},
 * and display it using recyclerview
 */
public class OnboardingVersionFragment extends OnboardingFragment implements ChangeLogView {

    /**
     * Set by the injector. It is attached in onViewCreated but detached only in onDestroy, so
     * results can arrive while no view binding exists.
     */
    OnboardingVersionPresenter presenter;
    /**
     * Non-null only from onCreateView until onDestroyView.
     */
    private OnboardingVersionBinding binding;
    /**
     * Used by ChangeAdapter to turn a Change's image value into a drawable.
     */
    FileUtil imageLoader;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_onboarding_version;
    }

    @Override
    protected void onPageHidden() {
        gc.a_2.d("Exit %s", "OnboardingVersionFragment");
    }

    /**
     * Inner (non-static) class so onBindViewHolder can reach the fragment's imageLoader. It stores
     * the given list reference as is.
     */
    public class ChangeAdapter extends  RecyclerView.Adapter<ChangeAdapter.ChangeViewHolder> {
        private List<Change> changes;

        public class ChangeViewHolder extends RecyclerView.ViewHolder {
            public TextView headerView, textView;
            public ImageView iconView;

            public ChangeViewHolder(View view) {
                super(view);
                headerView = view.findViewById(R.id.tv_onboardingversion_header);
                textView = view.findViewById(R.id.tv_onboardingversion_text);
                iconView = view.findViewById(R.id.iv_onboardingversion_icon);
            }
        }

        public ChangeAdapter(List<Change> changes) {
            this.changes = changes;
        }

        @Override
        public ChangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_onboarding_version, parent, false);

            return new ChangeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ChangeViewHolder holder, int viewType) {
            // The int argument serves as the index into changes.
            Change change=changes.get(viewType);
            String header = change.getHeader();
            String text = change.getText();
            // English values replace the defaults only when the default locale's language is "en",
            // and each field is replaced separately and only when its English value is non-empty.
            // With an English header but an empty English text, the English header shows beside
            // the default text.
            if (Locale.getDefault().getLanguage().equals("en")) {
                if (!StringUtils.isEmpty(change.getHeaderEnglish())) header = change.getHeaderEnglish();
                if (!StringUtils.isEmpty(change.getTextEnglish())) text = change.getTextEnglish();
            }
            holder.headerView.setText(header);
            holder.textView.setText(text);
            // When the image cannot be resolved the fallback icon is set, so a recycled holder
            // never keeps the previous row's picture.
            try {
                holder.iconView.setImageDrawable(imageLoader.loadDrawable(change.getImage()));
            } catch (ResourceNotFoundException e) {
                gc.a_2.m("ResourceNotFoundException: %s",e.getMessage());
                holder.iconView.setImageResource(R.drawable.ic_fiber_new_black_24dp);
            }
        }

        @Override
        public int getItemCount() {
            return changes.size();
        }
    }

    /**
     * Arguments are an empty Bundle because the fragment takes no parameters.
     */
    public static OnboardingVersionFragment newInstance() {
        OnboardingVersionFragment fragment = new OnboardingVersionFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must finish here, before onViewCreated uses presenter and the adapter uses
        // imageLoader.
        getFragmentComponent().inject(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = OnboardingVersionBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is attached before the fetch so the presenter has a target when the result is
        // delivered.
        presenter.attachView(this);
        presenter.fetchChangelog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    /**
     * Scrolling by +1 and then -1 leaves the net offset at zero. binding is read without a null
     * check, so this may only be called while the view exists.
     */
    public void refreshRecyclerView() {
        RecyclerView recyclerView = binding.onboardingVersionRecyclerView;
        if (recyclerView != null) {
            // scroll one pixel down and back up again
            recyclerView.scrollBy(0, 1);
            binding.onboardingVersionRecyclerView.scrollBy(0, -1);
        }
    }

    private void showChanges(List<Change> changes) {
        // A result delivered after onDestroyView is dropped here.
        if (binding == null) return;
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        binding.onboardingVersionRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        binding.onboardingVersionRecyclerView.setLayoutManager(layoutManager);

        //define item decorations
        RecyclerView.ItemDecoration decor = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The last item gets a 64 bottom offset and the first a 16 top offset. With a
                // single item, position 0 equals count-1, so the first branch wins and that item
                // gets only the 64 bottom offset.
                if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                    //last item
                    outRect.set(0, 0, 0, 64);
                } else if (parent.getChildAdapterPosition(view) == 0) {
                    //first item
                    outRect.set(0, 16, 0, 0);
                }
            }
        };
        binding.onboardingVersionRecyclerView.addItemDecoration(decor);

        ChangeAdapter changeAdapter = new ChangeAdapter(changes);
        binding.onboardingVersionRecyclerView.setAdapter(changeAdapter);
    }

    @Override
    public void onChangelogFetched2(ChangeLog changelog) {
        // get(0) is reached only after the presenter has checked that the version list and its
        // first change list are non-empty.
        gc.a_2.d("onChangelogFetched(changelog=%s)", changelog);
        //show changes of the most current version
        showChanges(changelog.getChangeLogVersionList().get(0).getChangeList());

    }

    @Override
    public void onChangelogFetchingFailed2() {
        gc.a_2.d("onChangelogFetchingFailed()");
        // On failure the list is hidden but keeps its space, because INVISIBLE does not remove it
        // from layout.
        if (binding == null) return;
        binding.onboardingVersionRecyclerView.setVisibility(View.INVISIBLE);
    }
}
