/*
 * Binds an activity layout whose LinearLayout root holds seven buttons, each found by its own ID.
 * The one-argument inflate serves callers with no parent by passing null and false to the
 * three-argument form, which inflates, optionally attaches and then calls bind. bind checks the
 * seven buttons in a fixed order and throws for the first one that is absent, so a returned
 * binding always has every field set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

/**
 * View binding for layout activity_dev_test_restapi.
 */
public final class DevTestRestapiBinding implements ViewBinding {
    
    @NonNull
    private final LinearLayout root;
    
    /**
     * Each of the seven Button fields is public and final, set once by the private constructor and
     * never reassigned.
     */
    @NonNull
    public final Button btnGetMultishelfIssues;
    
    @NonNull
    public final Button btnGetMultishelfRowConfig;
    
    @NonNull
    public final Button btnGetRegions;
    
    @NonNull
    public final Button btnGetSettings;
    
    @NonNull
    public final Button btnGetSettingsBadtoken;
    
    @NonNull
    public final Button btnRegisterdevice;
    
    @NonNull
    public final Button btnRegisterdeviceError;
    
    private DevTestRestapiBinding(@NonNull LinearLayout root, @NonNull Button btnGetMultishelfIssues, @NonNull Button btnGetMultishelfRowConfig, @NonNull Button btnGetRegions, @NonNull Button btnGetSettings, @NonNull Button btnGetSettingsBadtoken, @NonNull Button btnRegisterdevice, @NonNull Button btnRegisterdeviceError) {
        this.root = root;
        this.btnGetMultishelfIssues = btnGetMultishelfIssues;
        this.btnGetMultishelfRowConfig = btnGetMultishelfRowConfig;
        this.btnGetRegions = btnGetRegions;
        this.btnGetSettings = btnGetSettings;
        this.btnGetSettingsBadtoken = btnGetSettingsBadtoken;
        this.btnRegisterdevice = btnRegisterdevice;
        this.btnRegisterdeviceError = btnRegisterdeviceError;
    }
    
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
    
    @NonNull
    public static DevTestRestapiBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and false, the three-argument form never reaches parent.addView and
        // the root is left for the caller to place, for example through getRoot.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static DevTestRestapiBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_dev_test_restapi, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true; inflation itself always passes false so the
            // add happens here, once.
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static DevTestRestapiBinding bind(@NonNull View rootView) {
        // Check required views; a missing one leaves the block with its ID
        int id;
        // Lookups run in declaration order, so if btn_getSettings and btn_registerdevice were both
        // absent, the break happens at btn_getSettings and the error names that one, never the
        // later ID.
        missingId:
        {
            id = R.id.btn_getMultishelfIssues;
            Button btnGetMultishelfIssues = ViewBindings.findChildViewById(rootView, id);
            if (btnGetMultishelfIssues == null) {
                break missingId;
            }
            
            id = R.id.btn_getMultishelfRowConfig;
            Button btnGetMultishelfRowConfig = ViewBindings.findChildViewById(rootView, id);
            if (btnGetMultishelfRowConfig == null) {
                break missingId;
            }
            
            id = R.id.btn_getRegions;
            Button btnGetRegions = ViewBindings.findChildViewById(rootView, id);
            if (btnGetRegions == null) {
                break missingId;
            }
            
            id = R.id.btn_getSettings;
            Button btnGetSettings = ViewBindings.findChildViewById(rootView, id);
            if (btnGetSettings == null) {
                break missingId;
            }
            
            id = R.id.btn_getSettings_badtoken;
            Button btnGetSettingsBadtoken = ViewBindings.findChildViewById(rootView, id);
            if (btnGetSettingsBadtoken == null) {
                break missingId;
            }
            
            id = R.id.btn_registerdevice;
            Button btnRegisterdevice = ViewBindings.findChildViewById(rootView, id);
            if (btnRegisterdevice == null) {
                break missingId;
            }
            
            id = R.id.btn_registerdevice_error;
            Button btnRegisterdeviceError = ViewBindings.findChildViewById(rootView, id);
            if (btnRegisterdeviceError == null) {
                break missingId;
            }
            
            // The LinearLayout cast is applied only after every button has been found.
            return new DevTestRestapiBinding((LinearLayout) rootView, btnGetMultishelfIssues, btnGetMultishelfRowConfig, btnGetRegions, btnGetSettings, btnGetSettingsBadtoken, btnRegisterdevice, btnRegisterdeviceError);
        }
        // Converts the numeric ID left by the break into its resource name so the exception
        // identifies the missing button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
}
