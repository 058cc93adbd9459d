/*
 * Binds the cp_calendar_color_picker_swatch layout, in which both the checkmark and the swatch
 * images are required. Inflation always adds the layout's views into a caller-supplied parent, and
 * that parent then serves as the binding's root. bind searches the given root for the two images
 * and throws with the resource name of the first one it cannot find.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;

public final class CpCalendarColorPickerSwatchBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView colorPickerCheckmark;

    @NonNull
    public final ImageView colorPickerSwatch;

    private CpCalendarColorPickerSwatchBinding(@NonNull View rootView,
            @NonNull ImageView colorPickerCheckmark, @NonNull ImageView colorPickerSwatch) {
        this.rootView = rootView;
        this.colorPickerCheckmark = colorPickerCheckmark;
        this.colorPickerSwatch = colorPickerSwatch;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CpCalendarColorPickerSwatchBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // An explicit check, because the annotation alone does not stop a null argument at run
        // time; the exception message names the parameter.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated views to parent and returns parent, so
        // bind is given parent and searches it for the two images. getRoot then returns the
        // parent, not a view created by the layout.
        inflater.inflate(R.layout.cp_calendar_color_picker_swatch, parent);
        return bind(parent);
    }

    @NonNull
    public static CpCalendarColorPickerSwatchBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.color_picker_checkmark;
            ImageView colorPickerCheckmark = ViewBindings.findChildViewById(rootView, id);
            if (colorPickerCheckmark == null) {
                break missingId;
            }

            id = R.id.color_picker_swatch;
            ImageView colorPickerSwatch = ViewBindings.findChildViewById(rootView, id);
            if (colorPickerSwatch == null) {
                break missingId;
            }

            // There is no cast here: the root stays a plain View, so any container type works as
            // the parent.
            return new CpCalendarColorPickerSwatchBinding(rootView, colorPickerCheckmark,
                    colorPickerSwatch);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
