/*
 * A LinearLayout that shifts itself vertically by a fraction of its own height through the
 * yFraction getter and setter. A call made before layout, while the height is still 0, stores the
 * fraction and applies it just before the first draw.
 */
package com.bravolor.mainmodel.others;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class DescriptionLayout extends LinearLayout {
    /**
     * Last requested fraction; 0.5 with a height of 400 gives a translation of 200.
     */
    private float yFraction = 0;
    /**
     * Non-null only while a deferred apply is pending, so repeated early calls register one
     * listener and the last fraction wins.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = null;

    public DescriptionLayout(Context context) {
        super(context);
    }

    public DescriptionLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DescriptionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DescriptionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public float getYFraction(){
        return this.yFraction;
    }

    public void setYFraction(float fraction){
        this.yFraction = fraction;
        if (getHeight() == 0) {
            // not laid out yet: apply the fraction right before the first draw
            if (preDrawListener == null) {
                preDrawListener = () -> {
                    // The listener removes itself and clears the field first, so the call below
                    // can register a new one if the height is still 0; returning true lets the
                    // draw go ahead.
                    getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                    preDrawListener = null;
                    setYFraction(yFraction);
                    return true;
                };
                getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
            return;
        }
        float translationY = getHeight() * fraction;
        setTranslationY(translationY);
    }
}
