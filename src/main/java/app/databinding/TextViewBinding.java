/*
 * Wraps a layout whose root is itself a single TextView, exposing that view as both the root and
 * the textView field.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

/**
 * View binding for a layout whose root view is a single TextView.
 */
public final class TextViewBinding implements ViewBinding {
    
    @NonNull
    private final TextView root;
    
    @NonNull
    public final TextView textView;
    
    private TextViewBinding(@NonNull TextView root, @NonNull TextView textView) {
        this.root = root;
        this.textView = textView;
    }
    
    @Override
    @NonNull
    public TextView getRoot() {
        return root;
    }
    
    @NonNull
    public static TextViewBinding bind(@NonNull View rootView) {
        // Rejects null with a NullPointerException whose message is rootView, before the cast is
        // attempted.
        Objects.requireNonNull(rootView, "rootView");
        // Both fields get the same object, as the root is the only view; a root that is not a
        // TextView throws ClassCastException here.
        TextView root = (TextView) rootView;
        TextView textView = (TextView) rootView;
        
        return new TextViewBinding(root, textView);
    }
    
}
