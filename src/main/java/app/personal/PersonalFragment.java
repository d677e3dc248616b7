/*
 * Shows two child pages, ZalnoLorFragment at index 0 and BookmarksFragment at index 1, in a
 * ViewPager whose tabs sit in a TabLayout owned by the host activity. A start-action-mode flag
 * travels from the newInstance arguments through startActionMode into the pager adapter and on to
 * the first page. The page instances live in pageFragments, which two places fill:
 * onAttachFragment records children the fragment manager attaches, and the adapter creates both
 * pages when the list is still empty. currentPage holds the selected page, so hideFragment and
 * showFragment can send onHidden and onShown to the right child.
 */
package app.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

import app.util.ViewHelper;

import logging.Logger2;

import app.main.MainBaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.databinding.FragmentPersonalBinding;

import app.config.AppPreferences;

import app.statistics.StatisticsTracker;

import app.bookmarks.BookmarksFragment;

import app.zalnolor.ZalnoLorFragment;

/**
 * Hosts the pages for {@link ZalnoLorFragment} and {@link BookmarksFragment}
 */
public class PersonalFragment extends MainBaseFragment {
    /**
     * Filled during the inject call in onCreate; attached to this view in onViewCreated and
     * detached in onDestroyView.
     */
    PersonalPresenter presenter5;

    AppPreferences router;

    StatisticsTracker preferences;

    ViewHelper session;

    /**
     * Non-null only from onCreateView until onDestroyView, so setPagingEnabled works only while
     * the view exists.
     */
    FragmentPersonalBinding binding;

    /**
     * Looked up in the activity rather than in this fragment's view; it is assigned in
     * onViewCreated and stays null until then.
     */
    private TabLayout tabLayout;
    private PersonalSectionsPagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Index of the last page reported by the page change listener; starts at 0 and is replayed by
     * showFragment.
     */
    private int currentPage = 0;
    private boolean startActionMode = false;

    // Weak references to the pages: index 0 my issues, index 1 bookmarks
    private List<WeakReference<Fragment>> pageFragments = new ArrayList<>();

    public PersonalFragment() {
    }

    /**
     * The flag goes into the arguments so the fragment manager keeps it when it re-creates the
     * fragment, and onViewReady reads it back.
     */
    public static PersonalFragment newInstance(boolean startActionMode) {
        PersonalFragment fragment = new PersonalFragment();
        Bundle bundle = new Bundle();

        bundle.putBoolean("BUNDLE_START_ACTIONMODE", startActionMode);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onViewReady() {
        // Needs the arguments bundle that newInstance sets; without it getArguments returns null.
        // The adapter copies this flag when onViewCreated builds it.
        startActionMode = getArguments().getBoolean("BUNDLE_START_ACTIONMODE", false);
    }

    @Override
    protected void hideFragment() {
        super.hideFragment();
        // Only the visible page is told it is hidden. The casts rely on index 0 being
        // ZalnoLorFragment and index 1 being BookmarksFragment.
        if (currentPage == 0) {
            ZalnoLorFragment zalnoLorFragment = (ZalnoLorFragment) pagerAdapter.getItem(currentPage);
            zalnoLorFragment.onHidden();
        } else if (currentPage == 1) {
            BookmarksFragment bookmarksFragment = (BookmarksFragment) pagerAdapter.getItem(currentPage);
            bookmarksFragment.onHidden();
        }
        tabLayout.setVisibility(View.GONE);
    }

    @Override
    protected void showFragment() {
        super.showFragment();

        tabLayout.setVisibility(View.VISIBLE);

        final PersonalFragment personalFragment = this;

        // Deferred with post, so the selection is replayed on a later pass of the pager's message
        // queue rather than inside this call.
        binding.viewPager.post(() -> personalFragment.selectCurrentPage());
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        // The list is padded to both slots first, then the entry for this page is replaced.
        while (pageFragments.size() < 2) {
            pageFragments.add(new WeakReference<>(null));
        }
        // Once padded, the list is never empty, so the adapter's initFragments no longer runs and
        // getItem hands out the instances recorded here.
        if (childFragment instanceof ZalnoLorFragment) {
            pageFragments.set(0, new WeakReference<>(childFragment));
        } else if (childFragment instanceof BookmarksFragment) {
            pageFragments.set(1, new WeakReference<>(childFragment));
        }
        super.onAttachFragment(childFragment);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields such as presenter5 must be filled here, before onViewCreated attaches the
        // presenter.
        getComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container.
        binding = FragmentPersonalBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tab layout outlives this view because it lives in the activity. It is unbound from
        // the pager and the binding is cleared so no view references are kept.
        tabLayout.setVisibility(View.GONE);
        tabLayout.setupWithViewPager(null);
        // Pairs with attachView in onViewCreated.
        presenter5.detachView();
        binding = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter5.attachView(this);

        // The child fragment manager makes the pages children of this fragment, and that is what
        // routes their attachment through onAttachFragment. this.new is needed because the adapter
        // is an inner class that reads pageFragments.
        pagerAdapter = this.new PersonalSectionsPagerAdapter(getChildFragmentManager(), getActivity(), startActionMode);
        binding.viewPager.setAdapter(pagerAdapter);

        // Only onPageSelected does work: it stores the position and calls onShown on the page at
        // that index. It reaches the page through getItem, which returns the stored instance
        // rather than building a new one.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Logger2.d("### onPageSelected pos=%s", position);
                currentPage = position;

                if (currentPage == 0) {
                    ZalnoLorFragment zalnoLorFragment = (ZalnoLorFragment) pagerAdapter.getItem(currentPage);
                    zalnoLorFragment.onShown();
                } else if (currentPage == 1) {
                    BookmarksFragment bookmarksFragment = (BookmarksFragment) pagerAdapter.getItem(currentPage);
                    bookmarksFragment.onShown();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        binding.viewPager.addOnPageChangeListener(pageChangeListener);

        tabLayout = getActivity().findViewById(R.id.tabLayout_personal);
        // The tabs are built from the adapter's count and getPageTitle.
        tabLayout.setupWithViewPager(binding.viewPager);
    }

    /**
     * Re-sends the stored page to the listener so that page gets onShown again; it does not change
     * the pager's position.
     */
    private void selectCurrentPage() {
        pageChangeListener.onPageSelected(currentPage);
    }

    /**
     * Always targets index 1, whichever page is visible, and needs the pagerAdapter that
     * onViewCreated builds.
     */
    public void refreshBookmarks() {
        BookmarksFragment bookmarksFragment = (BookmarksFragment) pagerAdapter.getItem(1);
        bookmarksFragment.startSync(false);
    }

    public void setPagingEnabled(boolean enabled) {
        binding.viewPager.setPagingEnabled(enabled);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_personal;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    protected String getSourceScreen() {
        return "MAIN_PERSONAL";
    }

    /**
     * Inner rather than static, so it can fill and read the outer fragment's pageFragments list.
     */
    public class PersonalSectionsPagerAdapter extends FragmentStatePagerAdapter {
        private boolean startActionMode = false;

        private WeakReference<Context> contextRef;

        public PersonalSectionsPagerAdapter(FragmentManager fm, Context context, boolean startActionMode) {
            super(fm);

            contextRef = new WeakReference<>(context);

            this.startActionMode = startActionMode;
        }

        /**
         * Creates both pages at once; only the first page receives the action mode flag.
         */
        private void initFragments() {
            Logger2.d("### PersonalSectionsPagerAdapter initFragments");

            pageFragments.add(0, new WeakReference<>(ZalnoLorFragment.newInstance(startActionMode)));
            pageFragments.add(1, new WeakReference<>(BookmarksFragment.newInstance()));
        }

        /**
         * Positions other than 0 and 1 give null; getCount limits the pager to those two.
         */
        @Override
        public Fragment getItem(int position) {
            Logger2.d("### PersonalSectionsPagerAdapter - getItem position=%s", position);
            Fragment fragment;

            if (pageFragments.isEmpty())
                initFragments();

            switch (position) {
                case 0:
                    fragment = pageFragments.get(0).get();
                    break;

                case 1:
                    fragment = pageFragments.get(1).get();
                    break;

                default:
                    fragment = null;
            }

            return fragment;
        }

        /**
         * Titles come from string resources through the stored context; any other position gives
         * null.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return contextRef.get().getString(R.string.zalnolor_tabpager_title);

                case 1:
                    return contextRef.get().getString(R.string.bookmarks_tabpager_title);
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
