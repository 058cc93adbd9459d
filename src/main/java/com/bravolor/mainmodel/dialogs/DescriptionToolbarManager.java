/*
 * Shows a full-screen dialog where the user can reorder and switch on or off the items of the
 * description toolbar. onCreate creates the empty toolbarItems list, and onCreateDialog fills it
 * from DescriptionToolbarHelper, sorted and filtered by a local and a remote-config switch, then
 * binds it to a vertical DragListView through ItemAdapter. button2 saves each row's active flag
 * and its position as order id, button3 asks for confirmation and restores stored defaults, and
 * button1 closes without writing. After a save or a restore, DescriptionToolbarHelper.update runs,
 * the listener is told, and the dialog is dismissed.
 */
package com.bravolor.mainmodel.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bravolor.mainmodel.dialogs.toolbar.ItemAdapter;
import com.bravolor.mainmodel.fb.AnalyticHelper;
import com.bravolor.mainmodel.helper.ComponentBox;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DescriptionToolbarHelper;
import com.bravolor.mainmodel.helper.DescriptionToolbarItem;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.model.R;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragListView;
import com.woxthebox.draglistview.swipe.ListSwipeHelper;

import java.util.ArrayList;
import java.util.List;

public class DescriptionToolbarManager extends DialogFragment implements View.OnClickListener {
    private DragListView mDragListView;
    private ListSwipeHelper mSwipeHelper;
    /**
     * Rows in display order: the same list is given to ItemAdapter and later read by save and
     * reset, so save writes whatever order and flags the list holds when the button is pressed.
     */
    List<ToolbarItem> toolbarItems;
    public static DescriptionToolbarManager newInstance() {
        return new DescriptionToolbarManager();
    }
    ComponentBox componentBox;
    /**
     * One row of the manager, copied from a DescriptionToolbarItem; id is the key used for every
     * Configuration read and write, and isActive is the value save stores as the item's state.
     */
    public class ToolbarItem
    {
        public boolean isActive;
        public int iconResId;
        public int titleResId;
        public int id;
        public ToolbarItem(int ID, int icon, int title, boolean active)
        {
            this.iconResId =icon;
            titleResId = title;
            isActive = active;
            id = ID;
        }
    }
    private Listener listener;
    /**
     * onSaved fires after save has written and refreshed, onRestored after a confirmed reset; both
     * run before dismiss.
     */
    public interface Listener
    {
        void onSaved();
        void onRestored();
        void onCanceled();
    }
    public void setListener(Listener l)
    {
        listener = l;
    }
    private void reset()
    {
        // The reset happens only if the user confirms; closing the prompt any other way leaves the
        // settings and the dialog untouched.
        Helper.promptConfirmationDialog(R.string.are_you_sure, 0, getContext(), true, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_DESCRIPTION, AnalyticHelper.ACTION.RESET, getContext());
                // Only the rows shown here are restored, so items removed by the filter in
                // onCreateDialog keep their stored state and order.
                for (int  i =0;i<toolbarItems.size();i++)
                {
                    ToolbarItem item = toolbarItems.get(i);

                    Configuration.restoreToolbarItemState(getActivity(), item.id);
                    Configuration.restoreOrderId(getActivity(), item.id);
                }
                // Runs after every item has been written, so the helper reloads the new values in
                // one pass.
                DescriptionToolbarHelper.update(getActivity());
                if(listener != null)
                    listener.onRestored();
                dismiss();
            }
        });
    }
    private void save()
    {
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.TOOLBAR_MANAGER, AnalyticHelper.ACTION.SAVE, getContext());
        for (int  i =0;i<toolbarItems.size();i++)
        {
            ToolbarItem item = toolbarItems.get(i);

            Configuration.setToolbarItemState(getActivity(), item.id,item.isActive);
            // Order ids are 1-based positions in the current list: rows [X, Y, Z] are stored as
            // X=1, Y=2, Z=3.
            Configuration.setOrderId(getActivity(), item.id, (i+1));
        }
        DescriptionToolbarHelper.update(getActivity());
        if(listener != null)
            listener.onSaved();
        dismiss();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        // button1 cancels, button2 saves and button3 resets; any other view id is ignored.
        if(view.getId() == R.id.button1)
        {
            dismiss();
        }
        else
        if(view.getId() == R.id.button2)
        {
            save();
        }
        else
        if(view.getId() == R.id.button3)
        {
            reset();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before onCreateDialog, which only appends to it.
        toolbarItems = new ArrayList<>();
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.TOOLBAR_MANAGER, AnalyticHelper.ACTION.LAUNCH, getContext());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.footer_toolbar_manager, null);
        // The host activity must implement ComponentBox, or this cast throws ClassCastException;
        // it supplies the remote config used below.
        componentBox = (ComponentBox) getActivity();
        mDragListView = (DragListView) view.findViewById(R.id.drag_list_view);
        mDragListView.getRecyclerView().setVerticalScrollBarEnabled(true);

        // keep only items that are enabled locally and by remote config
        List<DescriptionToolbarItem> items  = DescriptionToolbarHelper.getAll(getActivity());
        DescriptionToolbarHelper.sort(items);
        // Removing at i shifts the next item into slot i, so i is stepped back to check it: with
        // [A, B, C] and B disabled, B is removed at i=1, i becomes 0, and the next pass checks C
        // at index 1.
        for (int i=0;i<items.size();i++)
        {
            DescriptionToolbarItem item = items.get(i);
            // The remote flag key is the toolbar_item string formatted with the item id; an item
            // stays only when this flag and its own isEnabled are both true.
            boolean isEnabled = componentBox.remoteConfigHelper().getBoolean(getString(R.string.toolbar_item, item.id));
            if(item.isEnabled() && isEnabled)
            {
                continue;
            }
            items.remove(i);
            i--;
        }
        for (int i=0;i<items.size();i++) {
            final DescriptionToolbarItem item = items.get(i);
            toolbarItems.add(new ToolbarItem(item.id, item.imageResourceId, item.titleResourceId, item.isActive()));
        }
        // Called after toolbarItems is filled, so the adapter starts with the complete list.
        setupListRecyclerView();
        view.findViewById(R.id.button1).setOnClickListener(this);
        view.findViewById(R.id.button3).setOnClickListener(this);
        view.findViewById(R.id.button2).setOnClickListener(this);
        // Untitled dialog that fills the screen and closes on a touch outside, which is the same
        // as cancel and writes nothing.
        final Dialog dlg = new Dialog(getActivity());
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(view);
        dlg.setCanceledOnTouchOutside(true);
        dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dlg;
    }
    private void setupGridVerticalRecyclerView() {
        mDragListView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        ItemAdapter listAdapter = new ItemAdapter(toolbarItems, R.layout.grid_item, R.id.item_layout, true);
        mDragListView.setAdapter(listAdapter, true);
        mDragListView.setCanDragHorizontally(true);
        mDragListView.setCustomDragItem(null);
    }

    /**
     * Vertical list: horizontal dragging is off, and a MyDragItem draws the floating copy of the
     * row being dragged.
     */
    private void setupListRecyclerView() {
        mDragListView.setLayoutManager(new LinearLayoutManager(getContext()));
        ItemAdapter listAdapter = new ItemAdapter(toolbarItems, R.layout.grid_item, R.id.item_layout, true);
        mDragListView.setAdapter(listAdapter, true);
        mDragListView.setCanDragHorizontally(false);
        mDragListView.setCustomDragItem(new MyDragItem(getContext(), R.layout.grid_item));
    }
    /**
     * Builds the floating view shown during a drag from the row that was pressed, copying its
     * title, icon and checkbox state.
     */
    private static class MyDragItem extends DragItem {

        MyDragItem(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onBindDragView(View clickedView, View dragView) {
            // Expects the pressed row's tag to hold its ToolbarItem; any other tag makes this cast
            // throw.
            ToolbarItem item = (ToolbarItem) clickedView.getTag();
            boolean isChecked= ((CheckBox)clickedView.findViewById(R.id.checkbox)).isChecked();
            ((TextView) dragView.findViewById(R.id.text)).setText(item.titleResId);
            ((ImageView) dragView.findViewById(R.id.icon)).setImageResource(item.iconResId);
            ((CheckBox) dragView.findViewById(R.id.checkbox)).setChecked(isChecked);
            // Skips the checkbox animation so the copy shows its final checked state at once; the
            // gray background sets it apart from the list rows.
            dragView.findViewById(R.id.checkbox).jumpDrawablesToCurrentState();
            dragView.findViewById(R.id.item_layout).setBackgroundColor(dragView.getResources().getColor(R.color.gray_600));
        }
    }
}
