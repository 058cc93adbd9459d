package com.bravolor.mainmodel.thirdparty;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.Locale;

/**
 * Country flags, looked up by name: the flag of country code "ru" is the drawable flag_ru.
 */
public class FlagKit {

    /**
     * Returns null when there is no code or no flag drawable for it.
     */
    public static Drawable drawableWithFlag(Context context, String countryCode) {
        if (context == null || countryCode == null || countryCode.trim().isEmpty())
            return null;
        int resId = context.getResources().getIdentifier(
                "flag_" + countryCode.trim().toLowerCase(Locale.ENGLISH),
                "drawable",
                context.getPackageName());
        return resId == 0 ? null : ContextCompat.getDrawable(context, resId);
    }
}
