/*
 * Debugging helpers for views. printViewHierarchy logs a view tree depth-first, each line indented
 * two spaces per nesting level under the "viewtree" tag, and findRootView climbs parents to the
 * topmost View.
 */
package com.bravolor.mainmodel.utilities;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewsTool {

    /**
     * A count of 3 yields six spaces; zero or a negative count yields an empty string.
     */
    public static String getSpaces(int count) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < count; i++) {
            b.append("  ");
        }
        return b.toString();
    }

    public static void printViewHierarchy(View view) {
        printViewHierarchy(view, 0);
    }

    public static void printViewHierarchy(View view, int level) {
        Log.v("viewtree", "viewtreeview: "+getSpaces(level) +view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                printViewHierarchy(child, level + 1);
            }
        }
    }
    /**
     * Recurses while the parent is a ViewGroup. It returns the first view whose parent is null or
     * a ViewParent that is not a ViewGroup.
     */
    public static View findRootView(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            return findRootView((View) parent);
        }
        return view;
    }
}
