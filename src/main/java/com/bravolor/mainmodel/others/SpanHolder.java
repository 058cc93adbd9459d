package com.bravolor.mainmodel.others;

/**
 * A span of a Spanned text with the range and flags it was set with.
 */
public class SpanHolder {
    public int start;
    public int end;
    public int flags;
    public Object span;

    public SpanHolder(int start, int end, int flags, Object span) {
        this.start = start;
        this.end = end;
        this.flags = flags;
        this.span = span;
    }
}
