/*
 * Shows categories as checkboxes with one selection at a time, held as the selected Item and
 * matched by id. setArrayList loads the items, setSelectedPosition and getSelectedItem write and
 * read the selection, and a row tap moves the check by refreshing the tapped row and the
 * previously checked one. Rows whose item has isAdded set also show an area with edit and remove
 * buttons.
 */
package com.bravolor.mainmodel.others;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.model.R;

import java.util.ArrayList;

public class CategorySelectorAdapter extends RecyclerView.Adapter<CategorySelectorAdapter.ViewHolder> {
    ArrayList<Item> arrayList = new ArrayList<>();
    /**
     * Null means nothing is selected; matching is by id, so an Item with an equal id from another
     * list still counts as selected.
     */
    private Item selectedItem = null;
    /**
     * Position of the last checked row, kept so a tap can refresh it and clear its checkbox;
     * starts at 0.
     */
    private int oldSelectedPosition = 0;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_selector_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only recycled back into the same
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Item item = arrayList.get(position);
        holder.operationLayout.setVisibility(item.isAdded ? View.VISIBLE : View.GONE);

        holder.checkBox.setText(arrayList.get(position).title);
        // The checked state comes only from selectedItem, so every rebind sets or clears it to
        // match.
        final boolean isSelected = selectedItem != null && arrayList.get(position).id == selectedItem.id;
        holder.checkBox.setChecked(isSelected);
        if (isSelected) {
            // Recording the position here keeps it right when the selection was set from outside
            // through setSelectedPosition.
            oldSelectedPosition = position;
        }

        holder.itemView.setOnClickListener(view -> {
            // The holder's position is read when clicked, because the position at bind time may
            // have shifted since.
            selectedItem = arrayList.get(holder.getBindingAdapterPosition());

            notifyItemChanged(holder.getBindingAdapterPosition());
            // Refreshing the old position unchecks the previous row; if the same row was tapped it
            // is simply rebound again.
            notifyItemChanged(oldSelectedPosition);
            oldSelectedPosition = holder.getBindingAdapterPosition();
        });

        holder.editButton.setOnClickListener(view -> {

        });

        holder.removeButton.setOnClickListener(view -> {

        });
    }

    public void setArrayList(ArrayList<CategorySelectorAdapter.Item> categoryList) {
        arrayList.clear();
        // Items are copied in, but no change is notified here.
        arrayList.addAll(categoryList);
    }

    public Item getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedPosition(CategorySelectorAdapter.Item item) {
        // Stores the item as the selection without notifying; rows show it when they are next
        // bound.
        selectedItem = item;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        View operationLayout;
        View editButton, removeButton;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            operationLayout = itemView.findViewById(R.id.operation_layout);
            editButton = itemView.findViewById(R.id.edit_button);
            removeButton = itemView.findViewById(R.id.remove_button);
        }
    }

    public static class Item {
        public int id;
        public String title;
        public boolean isNew;
        /**
         * Decides whether the row's edit and remove area is shown; the three-argument constructor
         * leaves it false.
         */
        public boolean isAdded;

        public Item(int id, String title, boolean isNew) {
            this.id = id;
            this.title = title;
            this.isNew = isNew;
            this.isAdded = false;
        }

        public Item(int id, String title, boolean isNew, boolean isAdded) {
            this(id, title, isNew);
            this.isAdded = isAdded;
        }

        @NonNull
        @Override
        public String toString() {
            return "Item{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", isNew=" + isNew +
                    '}';
        }
    }
}
