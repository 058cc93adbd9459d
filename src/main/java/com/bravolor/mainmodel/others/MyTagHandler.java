/*
 * Adds support to Html.fromHtml for the strike, s, ul, ol and li tags by appending text and spans
 * to the output as each tag opens and closes. Nested lists are tracked on two stacks: lists holds
 * the type of each open list and olNextIndex holds the next number of each open ordered list.
 * Struck text and ordered list items get a zero-width mark span when they open, which is replaced
 * by a real span over the enclosed text when they close.
 */
package com.bravolor.mainmodel.others;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import java.util.Stack;

import org.xml.sax.XMLReader;

public class MyTagHandler implements Html.TagHandler {

    private final static int indent = 10;
    /**
     * Margin in pixels used for nested ordered list items: 10 * 5 = 50.
     */
    private final static int listItemIndent = indent * 5;

    /**
     * Private marker type, so end can find the open item mark among the other spans.
     */
    private static class OrderedListMarker {
    }

    Stack<String> lists = new Stack<>();
    /**
     * One counter per open ordered list, pushed at 1 and popped with its list, so a nested list
     * counts from 1 without disturbing its parent.
     */
    Stack<Integer> olNextIndex  = new Stack<>();

    @Override
    public void handleTag(boolean isOpening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("strike") || tag.equals("s")) {
            processStrike(isOpening, output);
        }
        else if (tag.equalsIgnoreCase("ul")) {
            if (isOpening) {
                lists.push(tag);
            }
            else {
                lists.pop();
                output.append("\n");
            }
        }
        else if (tag.equalsIgnoreCase("ol")) {
            if (isOpening) {
                lists.push(tag);
                olNextIndex.push(1).toString();
            }
            else {
                lists.pop();
                olNextIndex.pop().toString();
                output.append("\n");
            }
        }
        else if (tag.equalsIgnoreCase("li")) {
            if (isOpening) {
                // A new item starts on its own line unless the output is empty or already ends
                // with a newline.
                if (output.length()>0 && output.charAt(output.length()-1)!='\n') {
                    output.append("\n");
                }
                // An li is expected inside ul or ol; with no open list, peek throws
                // EmptyStackException.
                String parentList = lists.peek();
                if (parentList.equalsIgnoreCase("ol")) {
                    start(output, new OrderedListMarker());
                    int len = output.length();
                    // Three tabs and the number, e.g. "1. ", are appended, then made bold from len
                    // to the new end.
                    output.append(("\t\t\t" + olNextIndex.peek().toString()+". "));
                    try {
                        output.setSpan(new StyleSpan(Typeface.BOLD), len, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {

                    }
                    // The top counter is replaced, so the next item in this list gets 2, then 3,
                    // and so on.
                    olNextIndex.push(olNextIndex.pop()+1);
                }
                else if (parentList.equalsIgnoreCase("ul")) {
                    output.append("\t\t\t" + " \u2022 ");
                }
            }
            else {
                if (lists.peek().equalsIgnoreCase("ul")) {
                    if (output.length()>0 && output.charAt(output.length()-1)!='\n') {
                        output.append("\n");
                    }
                }
                else if (lists.peek().equalsIgnoreCase("ol")) {
                    if (output.length()>0 && output.charAt(output.length()-1)!='\n') {
                        output.append("\n");
                    }
                    // The margin depends on nesting depth: depth 1 gives 0, depth 2 gives 50 and
                    // depth 3 gives 100 - 50 = 50, so every nested ordered item gets 50 and a
                    // top-level one none.
                    int len = (lists.size()-1) * listItemIndent;
                    int currentLen = len;

                    if(lists.size()>2)
                        currentLen -= (lists.size()-2)*listItemIndent;

                    end(output, OrderedListMarker.class, new LeadingMarginSpan.Standard(currentLen));
                }
            }
        }
    }

    private void processStrike(boolean opening, Editable output) {
        int len = output.length();
        if (opening) {
            try {
                // A zero-width SPAN_MARK_MARK span marks where the struck text begins.
                output.setSpan(new StrikethroughSpan(), len, len, Spannable.SPAN_MARK_MARK);
            } catch (Exception e) {

            }
        }
        else {
            // Only spans still flagged SPAN_MARK_MARK qualify, so strike spans already closed
            // earlier in the text are skipped.
            Object obj = getLastOpenSpan(output, StrikethroughSpan.class);
            int where = output.getSpanStart(obj);
            output.removeSpan(obj);
            // Empty struck text gets no span.
            if (where != len) {
                try {
                    output.setSpan(new StrikethroughSpan(), where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {

                }
            }
        }
    }

    private static Object getLast(Spanned text, Class kind) {
        /*
         * This knows that the last returned object from getSpans()
         * will be the most recently added.
         */
        Object[] objs = text.getSpans(0, text.length(), kind);
        if (objs.length == 0) {
            return null;
        } else {
            return objs[objs.length - 1];
        }
    }

    /**
     * Scans from the end for the most recent span of the kind whose flags are exactly
     * SPAN_MARK_MARK, returning null if there is none.
     */
    private static Object getLastOpenSpan(Editable text, Class kind) {
        /*
         * This knows that the last returned object from getSpans()
         * will be the most recently added.
         */
        Object[] objs = text.getSpans(0, text.length(), kind);
        if (objs.length == 0) {
            return null;
        } else {
            for (int i = objs.length; i > 0; i--) {
                if (text.getSpanFlags(objs[i - 1]) == Spannable.SPAN_MARK_MARK) {
                    return objs[i - 1];
                }
            }
            return null;
        }
    }

    private static void start(Editable text, Object mark) {
        int len = text.length();
        try {
            text.setSpan(mark, len, len, Spannable.SPAN_MARK_MARK);
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the latest span of the given kind with repl over the text written since that span
     * was placed; nothing is set when that text is empty.
     */
    private static void end(Editable text, Class kind, Object repl) {
        int len = text.length();
        Object obj = getLast(text, kind);
        int where = text.getSpanStart(obj);
        text.removeSpan(obj);
        if (where != len) {
            try {
                text.setSpan(repl, where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            catch (Exception e) {

            }
        }

    }
}
