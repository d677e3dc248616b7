/*
 * Shows debug details for one issue. onCreate reads the extras that start puts in the intent,
 * injects dependencies, attaches the presenter and asks it to load the issue. Results come back
 * through the DebugInfoScreenView callbacks. showIssue caches the issue, fills the bound views,
 * wires the buttons and builds one row per sub-issue. When the admin panel is shown, a click goes
 * to presenter.toggleIssueActive, and onIssueActiveChanged or onIssueActiveChangeFailed then
 * re-enables the button. The main content stays invisible until showIssue runs, and the presenter
 * is detached in onDestroy.
 */
package at.apa.pdfwlclient.ui.debuginfoscreen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.apa.pdfwlclient.data.model.issue.Block;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import c1.DebugInfoScreenPresenter;
import c1.DebugInfoScreenView;

import app.util.DateFormatter;
import app.util.DeviceHelper;
import app.util.DeviceUtils;
import app.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import app.databinding.DebugInfoBinding;

import app.config.AppConfig;
import app.config.AppPreferences;

/**
 * Class to show information about the issue that was opened
 */
public class DebugInfoScreenActivity extends BaseActivity implements DebugInfoScreenView {
    @Inject AppConfig navigator;
    @Inject DateFormatter dateFormatter;
    /**
     * Attached in onCreate and detached in onDestroy. It loads the issue and toggles its active
     * flag.
     */
    @Inject DebugInfoScreenPresenter presenter;
    /**
     * Builds issue directory paths, reads article text files and opens the issue XML.
     */
    @Inject FileUtil fileStorage;
    /**
     * Its isDebugModeEnabled result, together with showAdminButton, decides whether the admin
     * panel is shown.
     */
    @Inject DeviceHelper featureToggles;
    @Inject AppPreferences settings;

    /**
     * Inflated first in onCreate. Every view access goes through it, so no method that uses it may
     * run before onCreate.
     */
    private DebugInfoBinding binding;
    // cached issue
    private Issue issue;

    /**
     * Read from the BUNDLE_SHOWADMINBUTTON extra, and false when the extra is missing.
     */
    private boolean showAdminButton;


    /**
     * Adds up the lengths of the text files of every news item in every section of every
     * sub-issue. Each path is the item's owning-issue directory, then its directory, then its text
     * file name. For example, files of 120 and 80 characters plus one unreadable file give 200.
     */
    private int countCharacters2(Issue issue) {
        int result = 0;
        try {
            for (SubIssue subIssue :
                    issue.getSubIssueList()) {
                for (Section section : subIssue.getSectionList()) {
                    for (NewsItem newsItem : section.getNewsItemList()) {
                        // The directory comes from each news item's own owning issue id, not from
                        // the id of the issue passed in.
                        String fileName = fileStorage.getIssueDirectory(newsItem.getOwningIssueId()).toString() + File.separator +
                                newsItem.getDirectory() + File.separator +
                                newsItem.getText();

                        try {
                            String content = fileStorage.readFile(fileName);
                            result += content.length();
                        } catch (IOException e) {
                            String txt = "IO Exception reading File: %s";
                            Exception e1 = e;
                            // An IOException on one file only skips that file. The walk goes on
                            // with the next news item.
                            gc.a_2.g(e1, txt, fileName);
                        }
                    }
                }
            }

            // Any other exception during the walk, such as a null list, ends it early and returns
            // the partial sum.
            return result;
        } catch (Exception e) {
            // return what was counted so far
            return result;
        }
    }

    /**
     * fill the "Subissues" row, for each subissue in list one field is added
     */
    private void fillSubIssues2(List<SubIssue> subIssueList) {
        gc.a_2.d("test: fillSubIssues() row. Size %s", subIssueList.size());
        // Clears earlier rows so that calling this again does not stack duplicate rows.
        binding.subIssues.removeAllViews();

        int index = 0;
        for (SubIssue subIssue : subIssueList) {
            gc.a_2.d("test: fillSubIssues() issue with id %s", subIssue.getId());

            // A null page or section list becomes an empty list, so its count shows 0 instead of
            // throwing.
            List<Page> pageList = subIssue.getPageList() !=  null ? subIssue.getPageList() : new ArrayList<>();
            List<Section> sections = subIssue.getSectionList() != null ?  subIssue.getSectionList() : new ArrayList<>();

            LayoutInflater inflater = LayoutInflater.from(getContext2());
            LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.debuginfoscreen_subissue, null);
            TextView header = (TextView) ll.findViewById(R.id.subsissue_header);


            // The first sub-issue is labelled as the main issue. Later ones get their index, so
            // the second sub-issue is labelled 1.
            if (index == 0) {
                header.setText(getString(R.string.debug_screen_mainissuedetails));
            } else {
                header.setText(getString(R.string.debug_screen_subissuedetails, index));
            }


            ((TextView) ll.findViewById(R.id.subissue_issueId)).setText(subIssue.getId());
            ((TextView) ll.findViewById(R.id.subissue_issueName)).setText(subIssue.getIssueOrMutationName());
            ((TextView) ll.findViewById(R.id.subissue_mutationshortcut)).setText(subIssue.getMutationShortcut());
            ((TextView) ll.findViewById(R.id.subissue_issuedate)).setText(dateFormatter.formatDate(subIssue.getIssueDate()));
            ((TextView) ll.findViewById(R.id.subissue_pagecount)).setText(String.valueOf(pageList.size()));
            ((TextView) ll.findViewById(R.id.subissue_sectioncount)).setText(String.valueOf(sections.size()));

            int articles = 0;
            int blockcount = 0;
            int addons = 0;
            // Counts chapter changes between consecutive pages, not distinct chapters. Pages with
            // chapters A, A, B, A give 3, and pages with a null chapter are skipped without
            // resetting the last title.
            int sectionCount = 0;
            String lastSectionTitle = "";

            for (Page page : pageList) {
                articles += page.getNewsItemList().size();
                if (page.getChapter() != null) {
                    if (!lastSectionTitle.equals(page.getChapter())) {
                        sectionCount++;
                        lastSectionTitle = page.getChapter();
                    }
                }

                // Unlike the page and section lists, the block and news item lists of each page
                // are used as returned, with no null check.
                List<Block> pageBlockList = page.getBlockList();
                blockcount += pageBlockList.size();
                for (Block block : pageBlockList) {
                    // The add-on count covers both block add-ons and news item add-ons on the
                    // page.
                    addons += block.getAddOnList().size();
                }

                for (NewsItem newsItem : page.getNewsItemList()) {
                    addons += newsItem.getAddOnList().size();
                }
            }

            ((TextView)ll.findViewById(R.id.subissue_articlecount)).setText(String.valueOf(articles));
            ((TextView)ll.findViewById(R.id.subissue_ressortcount)).setText(String.valueOf(sectionCount));
            ((TextView)ll.findViewById(R.id.subissue_addonscount)).setText(String.valueOf(addons));
            ((TextView)ll.findViewById(R.id.subissue_blockcount)).setText(String.valueOf(blockcount));

            binding.subIssues.addView(ll);
            // Incremented after the row is added, so the header check above sees 0 only for the
            // first sub-issue.
            ++index;
        }
    }

    /**
     * Hides the parent rather than the view itself, so the label next to it disappears too. The
     * parent must be a View.
     */
    private void hideView(View view) {
        ((View)view.getParent()).setVisibility(View.GONE);
    }

    private void openThumbnailUrl(View view) {
        // Opens whatever URL text the field shows. This listener is only attached when the
        // sub-issue has a non-empty thumbnail URL.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(binding.thumbnailUrl.getText().toString()));
        startActivity(browserIntent);
    }

    private void openBanderoleUrl(View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(binding.banderoleUrl.getText().toString()));
        startActivity(browserIntent);
    }

    private void openIssueFile(String fileName, View view) {
        // The view argument is not used. It is there only so a lambda can pass this method as a
        // click listener.
        fileStorage.openFile(this, fileName, null, null);
    }

    private void updateActiveLabel(boolean active) {
        // The label names the action, not the state: an active issue shows the "set inactive"
        // text.
        if (active) {
            binding.issueAdminActive.setText(getString(R.string.debug_screen_label_setinactive));
        } else {
            binding.issueAdminActive.setText(getString(R.string.debug_screen_label_setactive));
        }
    }

    /**
     * These three extra keys must match the ones read in onCreate. There, a missing
     * open-from-database flag defaults to true and a missing admin flag defaults to false.
     */
    public static void start(Context packageContext, String issueId, boolean openFromDatabase, boolean showAdminButton) {
        Intent starter = new Intent(packageContext, DebugInfoScreenActivity.class);
        starter.putExtra("BUNDLE_ISSUE_ID", issueId);
        starter.putExtra("BUNDLE_OPENFROMDATABASE", openFromDatabase);
        starter.putExtra("BUNDLE_SHOWADMINBUTTON", showAdminButton);
        packageContext.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DebugInfoBinding.inflate(getLayoutInflater());
        // Injection runs before presenter.attachView and loadIssue, so every injected field is set
        // before any callback can reach showIssue.
        getPersistentComponent().inject(this);
        setContentView(binding.getRoot());
        presenter.attachView(this);

        // Stays invisible until showIssue makes it visible, so half-filled fields are never shown.
        binding.mainContent.setVisibility(View.INVISIBLE);

        setSupportActionBar(binding.toolbar.toolbar);
        // setSupportActionBar just above guarantees that getSupportActionBar returns the toolbar
        // here, not null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.debug_screen_title);

        showAdminButton = getIntent().getBooleanExtra("BUNDLE_SHOWADMINBUTTON", false);

        // Called last, after the view is attached and the admin flag is read.
        presenter.loadIssue(getIntent().getStringExtra("BUNDLE_ISSUE_ID"), getIntent().getBooleanExtra("BUNDLE_OPENFROMDATABASE", true));
    }

    @Override
    protected void onDestroy() {
        // Detached before the activity is torn down.
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * Fill UI elements with data from issue
     */
    @Override
    public void showIssue(Issue issue) {
        gc.a_2.d("showIssue(%s)", issue.getId());
        binding.mainContent.setVisibility(View.VISIBLE);

        this.issue = issue;

        // The first sub-issue is taken as the main one, so the list must not be empty.
        SubIssue subIssue = issue.getSubIssueList().get(0);
        String toolbarTitle = subIssue.getIssueOrMutationName();
        // Produces the mutation name, then " - ", then the formatted issue date.
        toolbarTitle += " - " + dateFormatter.formatDate(subIssue.getIssueDate());
        binding.issueHeader.setText(toolbarTitle);

        binding.issueId.setText(issue.getId());
        binding.mutation.setText(subIssue.getIssueOrMutationName());
        binding.mutationShortcut.setText(subIssue.getMutationShortcut());
        binding.issueDate.setText(dateFormatter.formatDate(subIssue.getIssueDate()));
        binding.issueSize.setText(DeviceUtils.formatBytes(issue.getBytesOfAllZips(), true));
        binding.contentType.setText(subIssue.getContentType());


        // With no thumbnail URL, the open button is made invisible and the URL text is left
        // unchanged. The banderole branch below sets "-" instead.
        if (!TextUtils.isEmpty(subIssue.getThumbnailUrl())) {
            binding.thumbnailUrl.setText(subIssue.getThumbnailUrl());
            binding.openthumbnailUrl.setOnClickListener(this::openThumbnailUrl);
        } else {
            binding.openthumbnailUrl.setVisibility(View.INVISIBLE);
        }


        if (!TextUtils.isEmpty(issue.getBanderoleUrl())) {
            binding.banderoleUrl.setText(issue.getBanderoleUrl());
            binding.openbanderoleUrl.setOnClickListener(this::openBanderoleUrl);
        } else {
            binding.openbanderoleUrl.setVisibility(View.INVISIBLE);
            binding.banderoleUrl.setText("-");
        }

        // Only readable issues get the XML path, the open-issue action and the sub-issue rows.
        if (issue.isReadable()) {
            // Set issue-xml location
            String xmlFile = fileStorage.getIssueDirectory(issue.getId()).getAbsolutePath() + File.separator + subIssue.getDirectory() + File.separator
                    + "issue_" + issue.getId() + "_AndroidNormal.xml";
            binding.issueXml.setText(xmlFile);
            binding.openIssueXml.setOnClickListener(view -> openIssueFile(xmlFile, view));

            // Open the issue in the PDF reader for PDF content, otherwise in the article reader
            binding.openIssue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The check is case-sensitive. Any content type containing "PDF" opens the PDF
                    // reader, and every other type opens the article reader.
                    if (subIssue.getContentType().contains("PDF")){
                        startActivity(
                                PDFReaderActivity.Companion.createIntent(DebugInfoScreenActivity.this,
                                        issue.getId(),
                                        null, -1, true));
                    }
                    else {
                        startActivity(
                                ArticleReaderActivity.Companion.createIntent(DebugInfoScreenActivity.this,
                                        null, null, true,
                                    true,
                                    false));
                    }
                }
            });

            // Sub-issue rows are only built for readable issues. An unreadable issue leaves the
            // container empty.
            fillSubIssues2(issue.getSubIssueList());
        } else {
            // For an unreadable issue, the XML row is hidden and the open button stays visible but
            // disabled and dimmed to 10% opacity.
            hideView(binding.issueXml);     // hides the whole row
            binding.openIssue.setEnabled(false);
            binding.openIssue.setAlpha(0.1f);
        }

        // Show admin-panel?
        if (featureToggles.isDebugModeEnabled() && showAdminButton) {
            // Set visibility date and active label
            binding.issueVisibilityDate.setText(dateFormatter.formatDate(issue.getVisibilityDate()));
            updateActiveLabel(issue.isActive());

            // Set onClickListener for "Set Active"
            binding.issueAdminActive.setOnClickListener(v -> {
                // Reads issue.isActive() on each click. onIssueActiveChanged updates the same
                // Issue object, so the next click sends the new state.
                presenter.toggleIssueActive(issue.getId(), issue.isActive(), binding.issueAdminActive);
            });
        } else {
            hideView(binding.issueVisibilityDate);
            binding.issueAdminActive.setVisibility(View.GONE);
        }

        // The count reads every article text file each time showIssue runs, and is used only as
        // the argument to gc.a_2.d.
        gc.a_2.d("countCharacters(issue)=%s", countCharacters2(issue));
    }

    @Override
    public void onIssueActiveChanged(boolean active) {
        // Needs showIssue to have cached the issue first. Updating it keeps the next toggle click
        // in step with the server result.
        issue.setActive(active);
        updateActiveLabel(active);
        binding.issueAdminActive.setAlpha(1.0f);
        binding.issueAdminActive.setEnabled(true);
    }

    @Override
    public void onIssueActiveChangeFailed() {
        // On failure the cached state and the label stay as they were. Only the button's full
        // opacity and enabled state are restored.
        binding.issueAdminActive.setAlpha(1.0f);
        binding.issueAdminActive.setEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            finish(); // close this activity
            return true;
        }

        // Other menu items are not consumed here and are left to the default handling.
        return false;
    }
}
