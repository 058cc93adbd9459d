/*
 * A ReplacementSpan that measures and draws its own text. getSize reports the width of the plain
 * part plus the badge, and draw paints the plain part and then the badge in that reserved space.
 * Both methods clip the badge range to the span's end in the same way, so the measured and drawn
 * widths agree.
 */
package com.bravolor.mainmodel.thirdparty;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

/**
 * Draws the text it covers with the characters [badgeStart, badgeEnd) as a badge: half-size bold
 * white letters on a rounded rectangle of the given colour. The range is relative to the start
 * of the span.
 */
public class LBS extends ReplacementSpan {

    private final int badgeStart;
    private final int badgeEnd;
    private final int color;
    /**
     * Space around the badge, 4 dp. getSize reserves three paddings: one as a gap before the badge
     * and one on each side of its text.
     */
    private final float padding;
    private final float radius;

    public LBS(TextView textView, int badgeStart, int badgeEnd, int color) {
        this.badgeStart = badgeStart;
        this.badgeEnd = badgeEnd;
        this.color = color;
        float density = textView.getResources().getDisplayMetrics().density;
        this.padding = 4 * density;
        this.radius = 6 * density;
    }

    /**
     * Works on a copy, so halving the size, bolding and the later colour changes leave the paint
     * of the plain text untouched.
     */
    private Paint badgePaint(Paint paint) {
        Paint badge = new Paint(paint);
        badge.setTextSize(paint.getTextSize() * 0.5f);
        badge.setTypeface(Typeface.create(paint.getTypeface(), Typeface.BOLD));
        return badge;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            // Keeps the line metrics of the full-size font. The smaller badge is centred inside
            // that line height.
            paint.getFontMetricsInt(fm);
        }
        // The badge range is clipped to the span's end. With start 10, end 14 and a badge of [2,
        // 6), the badge covers [12, 14). Characters after badgeEnd are neither measured nor drawn.
        int bs = Math.min(end, start + badgeStart);
        int be = Math.min(end, start + badgeEnd);
        float width = paint.measureText(text, start, bs);
        if (be > bs) {
            width += badgePaint(paint).measureText(text, bs, be) + 3 * padding;
        }
        return Math.round(width);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int bs = Math.min(end, start + badgeStart);
        int be = Math.min(end, start + badgeEnd);
        canvas.drawText(text, start, bs, x, y, paint);
        // An empty or clipped-away badge leaves only the plain text.
        if (be <= bs)
            return;

        float left = x + paint.measureText(text, start, bs) + padding;
        Paint badge = badgePaint(paint);
        float badgeWidth = badge.measureText(text, bs, be) + 2 * padding;
        Paint.FontMetrics fm = badge.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        // Centres the rectangle on the line box, not on the baseline. It is as tall as the badge
        // text plus half a padding above and below.
        float centre = (top + bottom) / 2f;
        RectF rect = new RectF(left, centre - textHeight / 2f - padding / 2f, left + badgeWidth, centre + textHeight / 2f + padding / 2f);

        badge.setColor(color);
        badge.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rect, radius, radius, badge);

        badge.setColor(0xFFFFFFFF);
        // This baseline puts the midpoint of ascent and descent on the line's centre, so the
        // letters sit in the middle of the rectangle.
        canvas.drawText(text, bs, be, left + padding, centre - (fm.ascent + fm.descent) / 2f, badge);
    }
}
