/*
 * Shows the saved history entries of one item in a full-screen dialog, loading them from
 * DatabaseHelper on a background task. The item id comes from the fragment arguments. Loading
 * starts in onCreate and can finish before or after onCreateDialog has built the views. Because of
 * that, both paths attach the adapter and set the empty-state layout, sharing the historyItems,
 * adapter, list and resultLayout fields. Whichever runs second completes the screen. The
 * empty-state layout is hidden when there is at least one entry and shown when there are none.
 */
package com.bravolor.mainmodel.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.fb.AnalyticHelper;
import com.bravolor.mainmodel.helper.ComponentBox;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.HistoryItem;
import com.bravolor.mainmodel.others.GetItemsAsysn;
import com.bravolor.model.R;

import java.util.List;

public class HistoryManager extends DialogFragment implements View.OnClickListener
{
    /**
     * Argument key under which newInstance stores the item id that onCreate reads back.
     */
    public static String KEY_ID = "item_key_id";
    ComponentBox componentBox;
    RecyclerView list;
    HistoryManagerAdapter adapter;
    List<HistoryItem> historyItems;
    int itemId;
    View resultLayout;
    DatabaseHelper db;
    /**
     * Passes the id through the arguments Bundle, which the framework keeps when the fragment is
     * recreated.
     */
    public static HistoryManager newInstance(int item_id)
    {
        HistoryManager res =  new HistoryManager();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ID, item_id);
        res.setArguments(bundle);
        return res;
    }
    private Listener listener;
    public interface Listener
    {
        void onAcceptedEvent();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.button2)
        {
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        db = DatabaseHelper.newInstance(getActivity(), null);
        // Without arguments itemId keeps its default of 0, and that id is still queried.
        if(getArguments() != null)
            itemId = getArguments().getInt(KEY_ID);
        // Runs the query off the main thread; onPostExecute then builds the adapter on the main
        // thread.
        new GetItemsAsysn() {
            @Override
            protected String doInBackground(String... strings) {
                historyItems = db.getItemHistoryV2(itemId);
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Stops if the fragment is no longer attached or the query returned null; in that
                // case no adapter is ever set.
                if(getActivity() == null || historyItems == null)
                    return;
                adapter = new HistoryManagerAdapter(getContext(), historyItems);
                // The views may not exist yet; if so, onCreateDialog attaches this adapter later.
                if(list != null)
                    list.setAdapter(adapter);
                if(resultLayout != null)
                    resultLayout.setVisibility(historyItems.size() >0? View.GONE: View.VISIBLE);
            }
        }.execute("");
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.HISTORY_MANAGER, AnalyticHelper.ACTION.LAUNCH, getContext());
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.history_manager, null);
        componentBox = (ComponentBox) getActivity();
        list = view.findViewById(R.id.recycler_view);
        resultLayout = view.findViewById(R.id.result_layout);
        ((ImageView)view.findViewById(R.id.result_image_view)).setColorFilter(Configuration.getPrimaryColor(getActivity()));
        view.findViewById(R.id.button2).setOnClickListener(this);
        list.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layoutManager);
        // Covers the case where the load finished before the views were built; otherwise
        // onPostExecute attaches the adapter.
        if(adapter != null)
            list.setAdapter(adapter);
        if(historyItems != null)
            resultLayout.setVisibility(historyItems.size() >0? View.GONE: View.VISIBLE);
        final Dialog dlg = new Dialog(getActivity());
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(view);
        dlg.setCanceledOnTouchOutside(true);
        dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dlg;
    }
}
