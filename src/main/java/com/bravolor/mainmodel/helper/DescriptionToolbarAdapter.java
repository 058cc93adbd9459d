/*
 * Binds the toolbar item list to a RecyclerView, one inflated cell per item, and forwards taps to
 * a listener. The cell shows an icon and a label, or a progress bar while the item is running. The
 * icon tint is chosen from the item's colorFilter, which uses two sentinel values. The adapter
 * reads the list it was given on every bind and keeps no copy of it.
 */
package com.bravolor.mainmodel.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.model.R;

import java.util.List;

public class DescriptionToolbarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null. Each click lambda reads it at click time and does nothing if it is null.
     */
    DescriptionToolbarAdapterListener listener;
    private final Context context;
    private final List<DescriptionToolbarItem> items;

    public DescriptionToolbarAdapter(Context context, DescriptionToolbarAdapterListener listener, List<DescriptionToolbarItem> items) {
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DescriptionToolbarItem item = items.get(position);
        ItemHolder itemHolder = ((ItemHolder) holder);
        itemHolder.imageView.setImageResource(item.imageResourceId);
        itemHolder.imageView.setImageResource(item.imageResourceId);
        // A running item hides its icon and label and shows only the progress bar. A bind after
        // setRunning and a list refresh swaps them back.
        itemHolder.imageView.setVisibility(item.isRunning() ? View.GONE : View.VISIBLE);
        itemHolder.textView.setVisibility(item.isRunning() ? View.GONE : View.VISIBLE);

        itemHolder.progressBar.setVisibility(item.isRunning() ? View.VISIBLE : View.GONE);

        itemHolder.textView.setText(item.secondTitleResId);
        // COLOR_NONE (-2) clears the tint and COLOR_DEFAULT (-1) applies a fixed grey. Any other
        // value is used directly as an ARGB color int.
        if (item.colorFilter == DescriptionToolbarItem.COLOR_NONE) {
            itemHolder.imageView.clearColorFilter();
        } else if (item.colorFilter == DescriptionToolbarItem.COLOR_DEFAULT) {
            itemHolder.imageView.setColorFilter(Color.parseColor("#767676"));
        } else {
            itemHolder.imageView.setColorFilter(item.colorFilter);
        }
        // The cast requires the item's drawable to implement Animatable whenever animationEnabled
        // is true. Otherwise binding throws ClassCastException.
        if (item.animationEnabled)
            ((Animatable) itemHolder.imageView.getDrawable()).start();

        // The listener gets the whole cell view as well as the item, for example to anchor a
        // popup.
        itemHolder.imageView.setOnClickListener(v -> {
            if(listener != null)
                listener.onToolbarItemClick(item, itemHolder.itemView);
        });
        itemHolder.progressBar.setOnClickListener(v -> {
            if(listener != null)
                listener.onToolbarItemProgressBarClick(item);
        });

        itemHolder.imageView.setLongClickable(item.isLongPressEnabled);
        // Consuming the long press (returning true) keeps it from also firing as a click.
        if(item.isLongPressEnabled)
            itemHolder.imageView.setOnLongClickListener(v -> {
                if(listener != null)
                    listener.onToolbarItemLongClick(item);
                return true;
            });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself. Attaching here
        // would add it twice.
        View view = LayoutInflater.from(context).inflate(R.layout.description_toolbar_item, parent, false);
        return new ItemHolder(view);
    }

    public interface DescriptionToolbarAdapterListener {

        void onToolbarItemClick(DescriptionToolbarItem item, View view);

        void onToolbarItemLongClick(DescriptionToolbarItem item);

        void onToolbarItemProgressBarClick(DescriptionToolbarItem item);

    }

    /**
     * Looks up the cell's child views once per holder so that binding does not search the view
     * tree again.
     */
    private static class ItemHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ProgressBar progressBar;
        public View layout;
        public TextView textView;

        public ItemHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            progressBar = itemView.findViewById(R.id.progress_bar);
            layout = itemView.findViewById(R.id.layout);
            textView = itemView.findViewById(R.id.text_view);
        }

    }

}
