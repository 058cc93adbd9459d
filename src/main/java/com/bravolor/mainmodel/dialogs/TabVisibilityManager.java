/*
 * Lets the user show or hide app pages and drag them into a new order in a full-screen dialog.
 * onCreateDialog builds a TabMenu for each available page, with its lock and visibility flags from
 * Configuration, refreshes each tab's order, sorts by orderId and binds the list to a DragListView
 * through TabVisibilityRecyclerViewAdapter. The adapter's isChanged flag and the isOrderChanged
 * flag set when a drag ends decide what the save button writes. It writes visibility for changed,
 * unlocked tabs and a 1-based order for every tab, then marks the activity for recreation if
 * anything changed. The cancel button only dismisses.
 */
package com.bravolor.mainmodel.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bravolor.mainmodel.fb.AnalyticHelper;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.others.TabMenu;
import com.bravolor.mainmodel.others.TabVisibilityRecyclerViewAdapter;
import com.bravolor.model.R;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TabVisibilityManager extends DialogFragment {
    DragListView mDragListView;
    /**
     * Tabs in their sorted starting order, rebuilt on every onCreateDialog and handed to the
     * adapter.
     */
    List<TabMenu> mList;
    private Listener listener;
    public interface Listener
    {
        void onSave();
    }
    public void setListener(Listener l)
    {
        listener = l;
    }
    /**
     * Vertical list where rows move only up and down; TabMenuDragItem draws the dragged row from
     * the same row layout.
     */
    private void setupListRecyclerView() {
        mDragListView.setLayoutManager(new LinearLayoutManager(getContext()));

        TabVisibilityRecyclerViewAdapter listAdapter = new TabVisibilityRecyclerViewAdapter(mList, R.layout.list_search_filter, R.id.mainLayout, true, getContext());
        mDragListView.setAdapter(listAdapter, true);
        mDragListView.setCanDragHorizontally(false);
        mDragListView.setCustomDragItem(new TabMenu.TabMenuDragItem(getContext(), R.layout.list_search_filter));
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.tab_visibility_view, null);
        mList = new ArrayList<>();
        // The widget tab needs both app widget support and page availability; the other tabs need
        // only availability.
        if(Configuration.isAppWidgetSupport(getActivity()) && Configuration.getPageAvailability(getContext(), Configuration.APP_WIDGET_PAGE_ID))
        {
            mList.add(new TabMenu(15, getString(R.string.nav_widget_title), R.drawable.widgets,
                    Configuration.isPageLocked(getContext(), Configuration.APP_WIDGET_PAGE_ID), Configuration.getPageVisibility(getContext(), Configuration.APP_WIDGET_PAGE_ID)));
        }
        if(Configuration.getPageAvailability(getContext(), Configuration.ID_HOME_PAGE_ID))
            mList.add(new TabMenu(9, getString(R.string.nav_home_title), R.drawable.ic_home_24dp,
                    Configuration.isPageLocked(getContext(), Configuration.ID_HOME_PAGE_ID), Configuration.getPageVisibility(getContext(), Configuration.ID_HOME_PAGE_ID)));
        // Search is added without an availability check, so the list always has at least one tab.
        mList.add(new TabMenu(1, getString(R.string.nav_search_title), R.drawable.magnify,
                Configuration.isPageLocked(getContext(), Configuration.SEARCH_PAGE_ID), Configuration.getPageVisibility(getContext(), Configuration.SEARCH_PAGE_ID)));
        if(Configuration.getPageAvailability(getContext(), Configuration.FAVORITE_PAGE_ID))
            mList.add(new TabMenu(3, getString(R.string.nav_favorite_title), R.drawable.heart,
                    Configuration.isPageLocked(getContext(), Configuration.FAVORITE_PAGE_ID), Configuration.getPageVisibility(getContext(), Configuration.FAVORITE_PAGE_ID)));
        if(Configuration.getPageAvailability(getContext(), Configuration.BOOKMARK_PAGE_ID))
            mList.add(new TabMenu(5, getString(R.string.nav_bookmark_title), R.drawable.bookmark,
                    Configuration.isPageLocked(getContext(), Configuration.BOOKMARK_PAGE_ID), Configuration.getPageVisibility(getContext(), Configuration.BOOKMARK_PAGE_ID)));
        if(Configuration.getPageAvailability(getContext(), Configuration.NOTE_PAGE_ID))
            mList.add(new TabMenu(8, getString(R.string.nav_note_title), R.drawable.note,
                    Configuration.isPageLocked(getContext(), Configuration.NOTE_PAGE_ID), Configuration.getPageVisibility(getContext(), Configuration.NOTE_PAGE_ID)));
        if(Configuration.getPageAvailability(getContext(), Configuration.HISTORY_PAGE_ID))
            mList.add(new TabMenu(2, getString(R.string.nav_history_title), R.drawable.history,
                    Configuration.isPageLocked(getContext(), Configuration.HISTORY_PAGE_ID), Configuration.getPageVisibility(getContext(), Configuration.HISTORY_PAGE_ID)));
        if(Configuration.getPageAvailability(getContext(), Configuration.APPS_PAGE_ID))
            mList.add(new TabMenu(7, getString(R.string.nav_apps_title), R.drawable.lightbulb_on,
                    Configuration.isPageLocked(getContext(), Configuration.APPS_PAGE_ID), Configuration.getPageVisibility(getContext(), Configuration.APPS_PAGE_ID)));
        if(Configuration.getPageAvailability(getContext(), Configuration.TRAINING_HOME_PAGE_ID))
            mList.add(new TabMenu(16, getString(R.string.nav_training_title), R.drawable.account_school,
                    Configuration.isPageLocked(getContext(), Configuration.TRAINING_PAGE_ID), Configuration.getPageVisibility(getContext(), Configuration.TRAINING_HOME_PAGE_ID)));
        if(Configuration.getPageAvailability(getContext(), Configuration.REMINDER_PAGE_ID))
            mList.add(new TabMenu(11, getString(R.string.nav_reminder_title), R.drawable.bell_ring,
                    Configuration.isPageLocked(getContext(), Configuration.REMINDER_PAGE_ID), Configuration.getPageVisibility(getContext(), Configuration.REMINDER_PAGE_ID)));
        if(Configuration.getPageAvailability(getContext(), Configuration.WORDLE_PAGE_ID))
            mList.add(new TabMenu(14, getString(R.string.nav_wordle_title), R.drawable.ic_wordle_24dp,
                    Configuration.isPageLocked(getContext(), Configuration.WORDLE_PAGE_ID), Configuration.getPageVisibility(getContext(), Configuration.WORDLE_PAGE_ID)));

        // Each tab refreshes its order from the context before the sort, which reads orderId.
        for (TabMenu t:mList
             ) {
            t.updateOrderId(getContext());
        }
        // Sorts by orderId, lowest first.
        Collections.sort(mList, (first, second) ->
        {
            if(first.orderId > second.orderId)
                return  1;
            return -1;
        });

        mDragListView = (DragListView) view.findViewById(R.id.drag_list_view);
        mDragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        mDragListView.setClickable(true);
        setupListRecyclerView();
        mDragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                super.onItemDragEnded(fromPosition, toPosition);
                // If the adapter is not a TabVisibilityRecyclerViewAdapter, the cast throws, the
                // exception is swallowed and the flag stays unset.
                try {
                  ((TabVisibilityRecyclerViewAdapter) mDragListView.getAdapter()).isOrderChanged = true;
                }
                catch (Exception error)
                {
                    
                }
            }
        });
        // Save reads the adapter's current list, so it writes the order as it is on screen, not
        // mList's starting order.
        view.findViewById(R.id.button2).setOnClickListener(v ->{
            TabVisibilityRecyclerViewAdapter adapter = (TabVisibilityRecyclerViewAdapter) mDragListView.getAdapter();

            if(adapter.isChanged)
            {
                AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.TAB_VISIBILITY, AnalyticHelper.ACTION.CHANGED, getContext());

                List<TabMenu> mTabMenus = adapter.getItemList();
                for (TabMenu t:mTabMenus) {
                    // Locked tabs keep their stored visibility even if their row changed.
                    if(t.isLocked())
                        continue;
                    if(t.isChanged())
                    {
                        Configuration.setPageVisibility(getContext(), t.pageId, t.isActive());
                    }
                }
            }
            // Every tab, locked or not, gets its 1-based position: a list reading [Search, Home,
            // Notes] stores 1, 2 and 3.
            if(adapter.isOrderChanged)
            {
                List<TabMenu> mTabMenus = adapter.getItemList();
                int counter = 1;
                for (TabMenu t:mTabMenus) {
                   t.updateOrderId(getContext(), counter);
                   counter++;
                }
            }
            // Flags the activity for recreation only when something was written; then the listener
            // is told and the dialog closes.
            if(adapter.isChanged || adapter.isOrderChanged)
                Configuration.setActivityRecreate(getActivity(), true);
            if(listener != null)
                listener.onSave();
            dismiss();

        });
        // Cancel writes nothing; a touch outside the dialog, which is allowed below, has the same
        // effect.
        view.findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.TAB_VISIBILITY, AnalyticHelper.ACTION.OPENED, getContext());
        final Dialog dlg = new Dialog(getActivity());
        dlg.setContentView(view);
        dlg.setCanceledOnTouchOutside(true);
        dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dlg;
    }
}
