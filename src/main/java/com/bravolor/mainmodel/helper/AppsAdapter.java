/*
 * Binds AppItem entries to RecyclerView rows that show an icon, title, description, a button and a
 * star rating, and reports taps to a Listener. Tapping either the row or its button sends the same
 * onAppItemClick call. The title appearance comes from the configuration in the constructor and is
 * updated through updateStyle, which affects only later binds. The listener must be set before
 * rows are tapped, since both handlers call it directly.
 */
package com.bravolor.mainmodel.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.appads.AppItem;
import com.bravolor.model.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

public class AppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Read directly by getItemCount and onBindViewHolder; after changing it, a caller has to
     * notify the adapter so the RecyclerView sees the change.
     */
    public List<AppItem> appItems;
    private Listener listener;
    /**
     * Style resource id handed to each holder's updateTitleAppereance on every bind.
     */
    int textAppereance;

    public AppsAdapter(Context context, List<AppItem> appItems) {
        this.context = context;
        this.appItems = appItems;

        this.textAppereance = Configuration.getTextAppearance(context);
    }

    @Override
    public int getItemCount() {
        return appItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        ItemViewHolder castHolder = ((ItemViewHolder) holder);
        final AppItem item = appItems.get(position);

        // A failed icon load leaves the grey Android placeholder in the icon view.
        Picasso.get().load(item.icon).error(R.drawable.ic_android_grey600_36dp).into(castHolder.icon);
        castHolder.title.setText(item.title);
        castHolder.updateTitleAppereance(context, textAppereance);
        castHolder.description.setText(item.description);

        // The button and the whole row below report the same click, so both lead to one handler.
        castHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAppItemClick(item);
            }
        });


        // The rating comes from a fresh Random on every bind and falls in [4.4, 4.9); the same row
        // can show a different value each time it is rebound.
        float rating = new Random().nextFloat() * 0.5f + 4.4f;
        castHolder.ratingBar.setRating(rating);
        // The "#.#" pattern keeps at most one decimal, so a rating of 4.67 is shown as "4.7" and
        // 4.5 as "4.5".
        DecimalFormat twoDForm = new DecimalFormat("#.#");
        castHolder.ratingText.setText(twoDForm.format(rating) + "");

        // set onclick
        castHolder.itemView.setClickable(true);
        castHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAppItemClick(item);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(context).inflate(R.layout.list_app_item_v2, parent, false);
        return new ItemViewHolder(inflatedView);
    }


    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView icon;
        public TextView description;
        public Button button;
        public RatingBar ratingBar;
        public TextView ratingText;

        /**
         * Last appearance resource applied to the title; -1 forces the first call to apply one.
         */
        int titleTextSize = -1;

        public ItemViewHolder(View inflatedView) {
            super(inflatedView);

            this.title = (TextView) inflatedView.findViewById(R.id.app_title);
            this.icon = (ImageView) inflatedView.findViewById(R.id.app_icon);
            this.description = (TextView) inflatedView.findViewById(R.id.app_description);
            this.button = (Button) inflatedView.findViewById(R.id.app_button);
            this.ratingBar = (RatingBar) inflatedView.findViewById(R.id.app_rating);
            this.ratingText = (TextView) inflatedView.findViewById(R.id.app_rating_text);

        }

        /**
         * Restores the typeface and colors that setTextAppearance would replace, so only the
         * appearance's other attributes change; a repeat call with the same id returns early.
         */
        public void updateTitleAppereance(Context context, int newTextAppereance) {
            if (titleTextSize == newTextAppereance) {
                return;
            }

            Typeface typeface = null;
            try {
                typeface = this.title.getTypeface();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            ColorStateList textColors = this.title.getTextColors();
            this.title.setTextAppearance(newTextAppereance);
            this.title.setTextColor(textColors);

            if (typeface != null) {
                this.title.setTypeface(typeface);
            }

            titleTextSize = newTextAppereance;
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onAppItemClick(AppItem item);
    }

    /**
     * Rows pick up the new appearance only when they are next bound, since the adapter is not
     * notified here.
     */
    public void updateStyle() {
        this.textAppereance = Configuration.getTextAppearance(context);
    }
}
