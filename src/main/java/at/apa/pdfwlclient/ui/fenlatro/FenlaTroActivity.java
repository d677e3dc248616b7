/*
 * Opens a screen that hosts a FenlaTroFragment. Callers use one of the two static starters, which
 * put a row config id, a title and two flags into the intent. onCreate reads those four extras
 * back under the same keys and passes them to the fragment, which fills the content container.
 */
package at.apa.pdfwlclient.ui.fenlatro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.databinding.FenlaTroBinding;

import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import fenlatro.FenlaTroFragment;

public class FenlaTroActivity extends BaseActivity {

    private FenlaTroBinding binding;
    /**
     * These are copied from the intent in onCreate and then handed to the fragment.
     */
    private int rowConfigId;
    private boolean openedFromDashboard;
    private boolean openDatePicker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPersistentComponent().inject(this);
        binding = FenlaTroBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbarInclude.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String title = getIntent().getStringExtra("BUNDLE_FENLATRO_TITLE");
        // If no id was passed, the default is -1, and that value still reaches the fragment
        // unchanged.
        rowConfigId = getIntent().getIntExtra("BUNDLE_FENLATRO_ROWCONFIGID", -1);
        openedFromDashboard = getIntent().getBooleanExtra("BUNDLE_FENLATRO_ISOPENEDFROMDASHBOARD",false);
        openDatePicker = getIntent().getBooleanExtra("BUNDLE_FENLATRO_OPENDATEPICKER",false);
        // Only add the fragment on first creation; after a restore it is already there
        if (savedInstanceState == null) {
            // The fourth argument is always false here; only the other four values come from the
            // intent.
            FenlaTroFragment fragment = FenlaTroFragment.newInstance(rowConfigId, openedFromDashboard, title, false, openDatePicker);
            FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
            tr.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            tr.replace(R.id.contentContainer, fragment, "FenlaTroFragment");
            // This commit does not throw if the activity state has already been saved, but the
            // transaction can then be lost.
            tr.commitAllowingStateLoss();
        }
    }

    /**
     * The keys written here must match the ones onCreate reads; a key renamed on one side only
     * silently falls back to the defaults.
     */
    public static void startWithRowConfigId(Activity context, int rowConfigId, String title, boolean openedFromDashboard, boolean openDatePicker) {
        Intent i = new Intent(context, FenlaTroActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_FENLATRO_ROWCONFIGID", rowConfigId);
        bundle.putString("BUNDLE_FENLATRO_TITLE", title);
        bundle.putBoolean("BUNDLE_FENLATRO_ISOPENEDFROMDASHBOARD", openedFromDashboard);
        bundle.putBoolean("BUNDLE_FENLATRO_OPENDATEPICKER", openDatePicker);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    /** Start activity for given row config */
    static public void startWithRowConfig(Activity context, MultishelfRowConfig rowConfig, boolean openedFromDashboard, boolean openDatePicker) {
        Intent i = new Intent(context, FenlaTroActivity.class);

        Bundle bundle = new Bundle();
        // The row config's category id is what travels under the row-config-id key, so the
        // fragment receives a category id.
        bundle.putInt("BUNDLE_FENLATRO_ROWCONFIGID", rowConfig.getCategoryId());
        bundle.putString("BUNDLE_FENLATRO_TITLE", rowConfig.getTitle());
        bundle.putBoolean("BUNDLE_FENLATRO_ISOPENEDFROMDASHBOARD", openedFromDashboard);
        bundle.putBoolean("BUNDLE_FENLATRO_OPENDATEPICKER", openDatePicker);
        i.putExtras(bundle);
        context.startActivity(i);
    }


}
