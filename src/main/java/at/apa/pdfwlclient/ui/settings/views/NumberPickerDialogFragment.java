/*
 * Dialog content for NumberPickerDialogPreference. When bound, it copies the preference's min, max
 * and current value into the NumberPicker from the dialog layout and tints its divider. When
 * closed with the positive button, it offers the picked value to the change listener and, if the
 * listener accepts, stores it through the preference. Create it with newInstance so the preference
 * key is in the arguments that getPreference resolves.
 */
package at.apa.pdfwlclient.ui.settings.views;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.core.content.ContextCompat;
import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

public class NumberPickerDialogFragment extends PreferenceDialogFragmentCompat {

    private NumberPicker picker;

    public static NumberPickerDialogFragment newInstance(String key) {
        final NumberPickerDialogFragment
                fragment = new NumberPickerDialogFragment();
        // Capacity of one because only the preference key is stored.
        final Bundle b = new Bundle(1);
        b.putString(ARG_KEY, key);
        fragment.setArguments(b);

        return fragment;
    }

    /**
     * Sets the private divider field by reflection. If no field of that name exists, nothing
     * changes; failures are printed and ignored.
     */
    private void setDividerColor(NumberPicker picker, int color) {

        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        picker = (NumberPicker) view.findViewById(R.id.number_picker);
        // Precondition: the dialog layout must contain a NumberPicker with this id.
        if (picker == null) {
            throw new IllegalStateException("Dialog view must contain a NumberPicker with id 'number_picker'");

        }

        // Initialize state
        final DialogPreference preference = getPreference();
        // For any other preference type the picker keeps its own defaults.
        if (preference instanceof NumberPickerDialogPreference) {
            final NumberPickerDialogPreference text = (NumberPickerDialogPreference) preference;
            picker.setMinValue(text.getMinValue());
            picker.setMaxValue(text.getMaxValue());
            // The value is set after the bounds because NumberPicker clamps it to the current
            // range.
            picker.setValue(text.getValue());
        }

        int color = ContextCompat.getColor(view.getContext(), R.color.dialog_accent);
        setDividerColor(picker, color);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // When the user selects "OK", persist the new value
        if (positiveResult) {
            int numValue = picker.getValue();
            final Preference p = getPreference();
            if (p instanceof NumberPickerDialogPreference) {
                // If the listener rejects the value, the stored value stays unchanged.
                if (!p.callChangeListener(numValue)) {
                    return;
                }
                final NumberPickerDialogPreference text = (NumberPickerDialogPreference) p;
                // setValue clamps again and persists only if the value actually changed.
                text.setValue(numValue);
            }
        }
    }

}
