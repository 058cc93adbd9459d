/*
 * Lists bookmarks in a RecyclerView with a check box, title, item count and color icon, and lets
 * each row be toggled. Selection lives in a SparseBooleanArray keyed by bookmark id that the owner
 * reads and edits directly. The bookmark list is the caller's own list, so rows the caller inserts
 * appear after a notify call. In adding mode each toggle moves the shown count up or down by one
 * and keeps that value per id, so a recycled row shows the same preview. The Listener is told
 * after every toggle.
 */
package com.bravolor.mainmodel.screen.bookmark;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.model.R;

import java.util.List;

public class BookmarkManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    Listener listener;
    List<Bookmark> bookmarks;
    /**
     * Keys are bookmark ids; a selected id maps to true and a deselected id is removed, so get
     * returns false for it.
     */
    private SparseBooleanArray mSelectedItemsIds;
    /** The count each row last showed, so a rebound row keeps its preview. */
    private final SparseIntArray shownCounts = new SparseIntArray();
    private boolean addingModeEnabled = false;

    public BookmarkManagerAdapter(Context context, Listener listener, List<Bookmark> bookmarks) {
        this.context = context;
        this.listener = listener;
        this.bookmarks = bookmarks;
        mSelectedItemsIds = new SparseBooleanArray();
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    public boolean isAddingModeEnabled() {
        return addingModeEnabled;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {

        final Bookmark bookmark = bookmarks.get(position);
        final ItemHolder itemHolder = (ItemHolder) holder1;

        itemHolder.title.setText(bookmark.title);
        // Falls back to the stored itemsCount until the row has been toggled.
        itemHolder.count.setText("" + shownCounts.get(bookmark.id, bookmark.itemsCount));

        // A color of -1 means no color, so the icon is hidden.
        if (bookmark.color == -1) {
            itemHolder.icon.setVisibility(View.GONE);
        } else {
            itemHolder.icon.setVisibility(View.VISIBLE);
            itemHolder.icon.setColorFilter(bookmark.color);
        }

        itemHolder.itemView.setClickable(true);
        // Tapping the whole row and tapping the check-box area run the same toggle.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mSelectedItemsIds.get(bookmark.id)) {
                    mSelectedItemsIds.delete(bookmark.id);
                    itemHolder.checkBox.setChecked(false);
                    if (isAddingModeEnabled()) {
                        try {
                            // Example: a row showing 4 shows 3 once deselected and 4 again once
                            // reselected. If the text cannot be parsed, the stored itemsCount is
                            // shown instead.
                            int count = Integer.parseInt(itemHolder.count.getText().toString()) - 1;
                            itemHolder.count.setText("" + count);
                        } catch (Exception e) {
                            itemHolder.count.setText("" + bookmark.itemsCount);
                        }
                    }

                } else {
                    mSelectedItemsIds.put(bookmark.id, true);
                    itemHolder.checkBox.setChecked(true);
                    if (isAddingModeEnabled()) {
                        try {
                            int count = Integer.parseInt(itemHolder.count.getText().toString()) + 1;
                            itemHolder.count.setText("" + count);
                        } catch (Exception e) {
                            itemHolder.count.setText("" + bookmark.itemsCount);
                        }
                    }
                }
                // Records the new preview so onBindViewHolder restores it when the row is rebound.
                shownCounts.put(bookmark.id, Integer.parseInt(itemHolder.count.getText().toString()));
                // getAdapterPosition gives the row's current position, which can differ from the
                // bound position after rows are inserted above it.
                listener.onBookmarkClicked(BookmarkManagerAdapter.this, holder1.getAdapterPosition());
            }
        });

        itemHolder.checkBoxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedItemsIds.get(bookmark.id)) {
                    mSelectedItemsIds.delete(bookmark.id);
                    itemHolder.checkBox.setChecked(false);
                    if (isAddingModeEnabled()) {
                        try {
                            int count = Integer.parseInt(itemHolder.count.getText().toString()) - 1;
                            itemHolder.count.setText("" + count);
                        } catch (Exception e) {
                            itemHolder.count.setText("" + bookmark.itemsCount);
                        }
                    }
                } else {
                    mSelectedItemsIds.put(bookmark.id, true);
                    itemHolder.checkBox.setChecked(true);
                    if (isAddingModeEnabled()) {
                        try {
                            int count = Integer.parseInt(itemHolder.count.getText().toString()) + 1;
                            itemHolder.count.setText("" + count);
                        } catch (Exception e) {
                            itemHolder.count.setText("" + bookmark.itemsCount);
                        }
                    }
                }
                shownCounts.put(bookmark.id, Integer.parseInt(itemHolder.count.getText().toString()));
                listener.onBookmarkClicked(BookmarkManagerAdapter.this, holder1.getAdapterPosition());
            }
        });

        // Set from the selection map on every bind because recycled views keep the previous row's
        // check state.
        itemHolder.checkBox.setChecked(mSelectedItemsIds.get(bookmark.id));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.list_bookmark_manager_item, parent, false);

        RecyclerView.ViewHolder itemHolder = new ItemHolder(v);
        return itemHolder;
    }

    public void setAddingModeEnabled(boolean addingModeEnabled) {
        this.addingModeEnabled = addingModeEnabled;
    }

    private class ItemHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView count;
        public View checkBoxLayout;
        public CheckBox checkBox;
        public ImageView icon;


        ItemHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.text);
            count = itemView.findViewById(R.id.count);
            checkBoxLayout = itemView.findViewById(R.id.checkbox_layout);
            checkBox = itemView.findViewById(R.id.checkbox);
            icon = itemView.findViewById(R.id.icon);
        }

    }

    public interface Listener {
        void onBookmarkClicked(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int position);
    }
}
