/*
 * An integer preference bounded by a min and a max and edited through NumberPickerDialogFragment.
 * The bounds come from unnamespaced "min" and "max" XML attributes, defaulting to 0. Every change
 * passes through setValue, which clamps to the range and writes and notifies only on a real
 * change. The setters for min and max re-clamp the current value. Instance state carries min, max
 * and value and restores them in that order.
 */
package at.apa.pdfwlclient.ui.settings.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

public class NumberPickerDialogPreference extends DialogPreference {

    private int minValue;
    private int maxValue;
    private int value;
    private Context context;

    public NumberPickerDialogPreference(Context context) {
        // Each shorter constructor delegates down to the four-argument one; the repeated context
        // assignment sets the same value again.
        this(context, null);
        this.context = context;
    }

    public NumberPickerDialogPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.preferenceStyle);
        this.context = context;
    }

    public NumberPickerDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        // The style attribute is also passed as the default style resource.
        this(context, attrs, defStyleAttr, defStyleAttr);
        this.context = context;
    }

    public NumberPickerDialogPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;

        // Min is set before max. With min 1 and max 10, setMinValue clamps against max 0 first,
        // min(1,0)=0 then max(0,1)=1, and setMaxValue(10) leaves 1.
        setMinValue(attrs != null ? attrs.getAttributeIntValue(null, "min", 0) : 0);
        setMaxValue(attrs != null ? attrs.getAttributeIntValue(null, "max", 0) : 0);

        setDialogLayoutResource(R.layout.dialog_numberpicker);
        setPositiveButtonText(R.string.ok);
        setNegativeButtonText(R.string.cancel);
        setDialogIcon(null);
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int newMaxValue) {
        this.maxValue = newMaxValue;
        // Pulls the current value down if it now exceeds the new maximum.
        setValue(Math.min(value, newMaxValue));
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int newMinValue) {
        this.minValue = newMinValue;
        // Pushes the current value up if it is now below the new minimum.
        setValue(Math.max(value, newMinValue));
    }

    public int getValue() {
        return value;
    }

    public void setValue(int newValue) {
        // Min is applied last, so it wins if min > max: with min 5, max 3 and input 4, min(4,3)=3,
        // then max(3,5)=5.
        newValue = Math.max(Math.min(newValue, maxValue), minValue);
        // An unchanged value is neither persisted nor notified; setting 0 on a fresh instance
        // writes nothing.
        if (newValue != value) {
            value = newValue;
            persistInt(newValue);
            notifyChanged();
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Reads the XML default as an int, 0 if absent.
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // The persisted value falls back to 0. When not restoring, defaultValue must be non-null
        // because the cast result is unboxed.
        setValue(restorePersistedValue ? getPersistedInt(0) : (Integer) defaultValue);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState myState = new SavedState(superState);
        myState.savedMinValue = getMinValue();
        myState.savedMaxValue = getMaxValue();
        myState.savedValue = getValue();
        return myState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // An exact class match is required; subclasses or foreign states go to the superclass
        // unchanged.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        // Bounds are restored before the value so the final clamp uses the restored range.
        setMinValue(myState.savedMinValue);
        setMaxValue(myState.savedMaxValue);
        setValue(myState.savedValue);
        super.onRestoreInstanceState(myState.getSuperState());
    }

    private static class SavedState extends BaseSavedState {
        int savedMinValue;
        int savedMaxValue;
        int savedValue;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Write order must match the read order in the Parcel constructor below.
            dest.writeInt(savedMinValue);
            dest.writeInt(savedMaxValue);
            dest.writeInt(savedValue);
        }

        public SavedState(Parcel source) {
            super(source);
            savedMinValue = source.readInt();
            savedMaxValue = source.readInt();
            savedValue = source.readInt();
        }

        /**
         * Required by Parcelable to rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}
