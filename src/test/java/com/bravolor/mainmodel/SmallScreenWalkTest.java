/*
 * Walks the main screen by dispatched touches on a small phone and records layout faults instead
 * of stopping at the first. tap aims at a view's middle, asserts that the window's touch path
 * reaches it, and sends down and up events to the root. check goes over every shown clickable view
 * on a screen. It adds a fault for any view that is 0 px, lies off the screen with no scrolling
 * ancestor, or is covered at its middle by another view. The faults list is asserted empty only at
 * the end, so one run reports all of them.
 */
package com.bravolor.mainmodel;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bravolor.model.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A phone of 360 by 740 dp: from the launcher, by touch, through the word of the day, every tab, the drawer, a word's
 * description and the organise-tabs dialog. Every control on those screens has a size, lies on the screen and gets
 * the touch aimed at it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class SmallScreenWalkTest {
    /**
     * One line per fault across all screens; check only adds to it, and the test asserts it empty
     * once, after the walk.
     */
    private final List<String> faults = new ArrayList<>();

    @Test
    public void everyScreenNearTheStartCanBeUsedByTouch() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        // The word-of-the-day window is found by its close button's id in whichever window root
        // holds it, not in the activity's own window.
        AppLauncher.idleUntil(() -> windowWith(R.id.close_btn) != null);
        check("word of the day", windowWith(R.id.close_btn));
        tap(windowWith(R.id.close_btn).findViewById(R.id.close_btn));
        // After the tap the close button's window is no longer attached, so windowWith finds none.
        assertNull(windowWith(R.id.close_btn));

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View tab = tabs.getTabAt(i).view;
            // The strip is scrolled so the tab sits near its middle: the tab's left edge minus
            // half the strip's width, never below 0. A tab at 500 px in a 360 px strip scrolls to
            // 320. Without this, tabs past the strip's width lie off the screen and tap's
            // assertion fails.
            tabs.scrollTo(Math.max(0, tab.getLeft() - tabs.getWidth() / 2), 0);
            UserSteps.idle();
            tap(tab);
            int index = i;
            AppLauncher.idleUntil(() -> tabs.getSelectedTabPosition() == index);
            assertEquals(i, tabs.getSelectedTabPosition());
            UserSteps.idle();
            // A first visit to a tab can open a dialog with an OK button; it is tapped so that the
            // check sees the page beneath.
            View ok = withButtonText(activity.getWindow().getDecorView(), "OK"); // Wordle's first-game rules
            if (ok != null) tap(ok);
            check("tab " + tabs.getTabAt(i).getText(), activity.getWindow().getDecorView());
        }

        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The drawer toggle is taken to be the first ImageButton child of the toolbar.
        tap(toolbar.getChildAt(indexOfNavigationButton(toolbar)));
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // settle runs the drawer's frames until it is fully open, so the nav view is checked in
        // place and not mid-slide.
        settle(drawer, true);
        check("drawer", activity.findViewById(R.id.nav_view));
        drawer.closeDrawers();
        settle(drawer, false);

        // The search gives back the results list, and its first row is tapped to open the
        // description.
        RecyclerView results = UserSteps.search(activity, "грипп", "грипп");
        tap(results.getChildAt(0));
        AppLauncher.idleUntil(() -> UserSteps.hasText(UserSteps.description(activity), "грипп"));
        check("description", activity.findViewById(R.id.app_bar));
        check("description", UserSteps.description(activity));
        tap(UserSteps.description(activity).findViewById(R.id.item_description_close));
        assertTrue(activity.isDescriptionViewHidden());

        // The organise-tabs item is found by its text in the popup window that the overflow button
        // opens.
        tap(overflowButton(toolbar));
        tap(withText(activity.getString(R.string.organize_tabs_title)));
        AppLauncher.idleUntil(() -> windowWith(R.id.drag_list_view) != null);
        check("organise tabs", windowWith(R.id.drag_list_view));

        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** Each shown control: not 0 px, on the screen, and the one a touch on its middle reaches. */
    private void check(String screen, View root) {
        // Only clickable views are judged. A view whose middle lies outside the window is skipped
        // when an ancestor scrolls. The size or bounds fault and the covered fault are checked
        // separately, so one view can add two faults.
        for (View view : shown(root, new ArrayList<>())) {
            if (!view.isClickable()) continue;
            int[] at = new int[2];
            view.getLocationInWindow(at);
            View top = root.getRootView();
            // The middle point is the one tap aims at; a 48 by 48 view at (10, 100) gives (34,
            // 124).
            int x = at[0] + view.getWidth() / 2, y = at[1] + view.getHeight() / 2;
            boolean inWindow = x >= 0 && y >= 0 && x < top.getWidth() && y < top.getHeight();
            if (!inWindow && scrolls(view)) continue; // scrolled away; a swipe brings it
            String name = screen + ": " + name(view);
            if (view.getWidth() == 0 || view.getHeight() == 0) faults.add(name + " is 0 px");
            else if (at[0] < 0 || at[1] < 0 || at[0] + view.getWidth() > top.getWidth() || at[1] + view.getHeight() > top.getHeight())
                if (!scrolls(view)) faults.add(name + " is off the screen");
            // A touch at the middle must land on the view or one of its descendants; otherwise the
            // view that takes it is named as covering it.
            if (view.getWidth() > 0 && view.getHeight() > 0 && inWindow && !within(touched(top, x, y), view))
                faults.add(name + " is covered by " + name(touched(top, x, y)));
        }
    }

    /**
     * Collects visible views depth first, each parent before its children. A view wholly left or
     * right of the window inside a ViewPager2 is a neighbouring page and is dropped with its
     * subtree. Off-screen views elsewhere are kept so that check can report them.
     */
    private static List<View> shown(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Only the horizontal axis is tested: the left edge at or past the window's right edge, or
        // the right edge at or before 0.
        if (at[0] >= view.getRootView().getWidth() || at[0] + view.getWidth() <= 0) {
            for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent())
                if (p instanceof ViewPager2) return out; // a page beside the shown one
        }
        out.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            shown(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    /**
     * Any ancestor that is a scroll view, list or RecyclerView counts, except a RecyclerView
     * directly inside ViewPager2, which is the pager's own page strip.
     */
    private static boolean scrolls(View view) {
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent())
            if (p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof NestedScrollView
                    || p instanceof AbsListView || p instanceof RecyclerView && !(((View) p).getParent() instanceof ViewPager2))
                return true;
        return false;
    }

    /** The view that takes a touch at this point of the window, as Android hands it down. */
    private static View touched(View view, int x, int y) {
        // Children are tried last to first, the last drawn being on top, and the deepest clickable
        // or long-clickable view holding the point wins. A view that is neither, with no such
        // child, returns null, and the search goes on with its parent's earlier children.
        if (view.getVisibility() != View.VISIBLE) return null;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Bounds are half open: a point on the right or bottom edge is outside.
        if (x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) return null;
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View child = touched(((ViewGroup) view).getChildAt(i), x, y);
            if (child != null) return child;
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    /**
     * Walks up the parents until the ancestor is met; a null view gives false, so a touch that
     * reaches nothing fails.
     */
    private static boolean within(View view, View ancestor) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
            if (v == ancestor) return true;
        return false;
    }

    /** A finger on the middle of the view: down and up through the window, as the screen sends them. */
    private void tap(View view) {
        // The tap fails as an assertion when the view has no size or its middle lies outside the
        // root, before any event is sent.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        assertTrue(name(view) + " is not on the screen", view.getWidth() > 0 && view.getHeight() > 0
                && x < root.getWidth() && y < root.getHeight() && x >= 0 && y >= 0);
        View touched = touched(root, (int) x, (int) y);
        // The assertion also passes when the touch lands on an AbsListView that holds the view.
        assertTrue(name(view) + " does not get the touch", within(touched, view) // a list takes the touch for its rows
                || touched instanceof AbsListView && within(view, touched));
        long now = android.os.SystemClock.uptimeMillis();
        // Both events share the down time as their start; the up is stamped 50 ms later at the
        // same point.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling lets click handlers and posted work run before the next step reads the screen.
        UserSteps.idle();
    }

    /**
     * Every window root is searched, since dialogs have windows of their own; detached roots are
     * skipped, so a closed dialog is not found.
     */
    private static View windowWith(int id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames())
            if (windows.getRootView(name).isAttachedToWindow() && windows.getRootView(name).findViewById(id) != null)
                return windows.getRootView(name);
        return null;
    }

    /** The shown text in the window opened last that has it (a popup menu over the activity). */
    private static View withText(String text) {
        // The last match is kept while the roots are gone through in their listed order, so a
        // popup opened after the activity wins; no match throws.
        View found = null;
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames())
            for (View view : shown(windows.getRootView(name), new ArrayList<>()))
                if (windows.getRootView(name).isAttachedToWindow() && view instanceof TextView
                        && text.contentEquals(((TextView) view).getText())) found = view;
        if (found == null) throw new AssertionError("no " + text + " on the screen");
        return found;
    }

    /**
     * Button text is matched ignoring case, so "OK" also finds a button showing "ok".
     */
    private static View withButtonText(View root, String text) {
        for (View view : shown(root, new ArrayList<>()))
            if (view instanceof Button && text.equalsIgnoreCase(((Button) view).getText().toString())) return view;
        return null;
    }

    /** The drawer slides and its shade fades frame by frame as it is drawn; nothing draws here, so the frames are run. */
    private static void settle(DrawerLayout drawer, boolean open) {
        // Both must match: isDrawerOpen turns true only when fully open, while isDrawerVisible
        // stays true as long as any part of the drawer shows.
        AppLauncher.idleUntil(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START) == open && drawer.isDrawerVisible(GravityCompat.START) == open;
        });
        drawer.computeScroll(); // the frame after the last step clears the shade, which takes touches while it shows
    }

    private static View overflowButton(androidx.appcompat.widget.Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof androidx.appcompat.widget.ActionMenuView) {
                ViewGroup menu = (ViewGroup) toolbar.getChildAt(i);
                // The overflow button is taken to be the last child of the toolbar's menu view.
                return menu.getChildAt(menu.getChildCount() - 1);
            }
        throw new AssertionError("no options button");
    }

    /**
     * Returns the first ImageButton child, the same one the walk taps to open the drawer; none
     * throws.
     */
    private static int indexOfNavigationButton(androidx.appcompat.widget.Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) return i;
        throw new AssertionError("no drawer button");
    }

    private static String name(View view) {
        if (view == null) return "nothing";
        // Ids above 0xffffff are taken as resource ids and printed by entry name; generated ids at
        // or below it print no id part.
        String id = view.getId() > 0xffffff ? "#" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "";
        return view.getClass().getSimpleName() + id + text;
    }
}
