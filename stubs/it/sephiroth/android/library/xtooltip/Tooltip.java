// Stand-in for xtooltip (it.sephiroth.android.library:xtooltip, not served here): a text bubble in a popup
// window next to its anchor view (above it for Gravity.TOP), with an optional dimmed overlay, closed as its
// ClosePolicy says.
package it.sephiroth.android.library.xtooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class Tooltip {

    /**
     * Only TOP is defined in this stub, while the library's enum also has LEFT, RIGHT, BOTTOM and
     * CENTER.
     */
    public enum Gravity {
        TOP
    }

    private final Context context;
    private final CharSequence text;
    private final int maxWidth;
    private final boolean overlay;
    private final int styleId;
    private final ClosePolicy closePolicy;
    private PopupWindow bubble;
    private PopupWindow dim;

    private Tooltip(Builder builder) {
        context = builder.context;
        text = builder.text;
        maxWidth = builder.maxWidth;
        overlay = builder.overlay;
        styleId = builder.styleId;
        closePolicy = builder.closePolicy;
    }

    /**
     * The gravity argument is never read here: the bubble always goes centred above parent, moved
     * to 0 where it would pass the window's left or top edge. The library places the bubble on the
     * side the gravity names.
     */
    public void show(View parent, Gravity gravity, boolean fitToScreen) {
        if (parent.getWindowToken() == null) {
            return;
        }
        TextView view = new TextView(context, null, 0, styleId);
        view.setText(text);
        if (maxWidth > 0) view.setMaxWidth(maxWidth);
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding * 2, padding, padding * 2, padding);
        if (view.getBackground() == null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.DKGRAY);
            background.setCornerRadius(padding);
            view.setBackground(background);
            view.setTextColor(Color.WHITE);
        }

        if (overlay) {
            dim = new PopupWindow(new View(context), parent.getRootView().getWidth(), parent.getRootView().getHeight());
            dim.setBackgroundDrawable(new ColorDrawable(0x66000000));
            dim.showAtLocation(parent, android.view.Gravity.NO_GRAVITY, 0, 0);
        }
        bubble = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bubble.setClippingEnabled(fitToScreen);
        bubble.setOutsideTouchable(closePolicy.getOutside());
        bubble.setTouchInterceptor((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                boolean inside = event.getX() >= 0 && event.getY() >= 0 && event.getX() < v.getWidth() && event.getY() < v.getHeight();
                if (inside ? closePolicy.getInside() : closePolicy.getOutside()) {
                    dismiss();
                    return closePolicy.getConsume();
                }
            }
            return false;
        });
        bubble.setOnDismissListener(this::dismiss);

        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        int x = location[0] + (parent.getWidth() - view.getMeasuredWidth()) / 2;
        int y = location[1] - view.getMeasuredHeight();
        bubble.showAtLocation(parent, android.view.Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }

    private void dismiss() {
        if (bubble != null && bubble.isShowing()) bubble.dismiss();
        if (dim != null && dim.isShowing()) dim.dismiss();
    }

    public static class Builder {
        private final Context context;
        private CharSequence text = "";
        private int maxWidth;
        private boolean overlay;
        private int styleId;
        private ClosePolicy closePolicy = ClosePolicy.Companion.getTOUCH_ANYWHERE_CONSUME();

        public Builder(Context context) {
            this.context = context;
        }

        /** The anchor is the view given to show(); offsets are 0 and the bubble follows it here. */
        public Builder anchor(View view, int xoff, int yoff, boolean follow) {
            return this;
        }

        public Builder closePolicy(ClosePolicy policy) {
            closePolicy = policy;
            return this;
        }

        public Builder text(int resId) {
            text = context.getText(resId);
            return this;
        }

        public Builder maxWidth(int width) {
            maxWidth = width;
            return this;
        }

        /** The bubble here has no arrow; its place above the anchor shows what it points at. */
        public Builder arrow(boolean show) {
            return this;
        }

        public Builder overlay(boolean show) {
            overlay = show;
            return this;
        }

        public Builder styleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Tooltip create() {
            return new Tooltip(this);
        }
    }
}
