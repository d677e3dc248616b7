/*
 * Bottom sheet whose texts are set in code once the dialog view exists. The go-to-issues button
 * opens the personal tab of the hosting MainActivity and then dismisses the sheet; the OK button
 * only dismisses. showBottomSheet uses one fixed tag to find a sheet already added to the given
 * FragmentManager.
 */
package ui.offlineinfo;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.base.BaseBottomSheetFragment;
import app.databinding.OfflineInfoBinding;

import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import timber.log.Timber;

/**
 * Bottom sheet shown when the app goes offline: downloaded issues can still be read, and a button
 * leads to them (the personal tab).
 */
public class OfflineInfoBottomSheetFragment extends BaseBottomSheetFragment {

    /**
     * The same tag is used to show the sheet and to look it up, which keeps a second copy from
     * being added.
     */
    private static final String SHEET_TAG = "OfflineInfoBottomSheetFragment";

    public static OfflineInfoBottomSheetFragment newInstance() {
        return new OfflineInfoBottomSheetFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.offline_info;
    }

    @Override
    protected void onDialogViewCreated(Dialog dialog, View view) {
        OfflineInfoBinding binding = OfflineInfoBinding.bind(view);
        binding.offlineInfoHeader.setText(R.string.offlineinfo_header);
        binding.offlineInfoSubheader.setText(R.string.offlineinfo_subheader);
        binding.offlineInfoText.setText(R.string.offlineinfo_text);
        binding.goToIssuesButton.setText(R.string.offlineinfo_goto_issues);
        binding.positiveButton.setText(R.string.ok);
        binding.goToIssuesButton.setOnClickListener(v -> {
            // With any other host activity, the button only dismisses the sheet.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).openTab(MainActivity.MAIN_PERSONAL);
            }
            dismiss();
        });
        binding.positiveButton.setOnClickListener(v -> dismiss());
    }

    /**
     * Shows the sheet unless one is already showing; the caller's tag is only logged.
     */
    public void showBottomSheet(FragmentManager fragmentManager, String callerTag) {
        Timber.d("OfflineInfo -> showBottomSheet from %s", callerTag);
        // Only a sheet added under this tag counts as already showing.
        if (fragmentManager.findFragmentByTag(SHEET_TAG) == null) {
            show(fragmentManager, SHEET_TAG);
        }
    }
}
