/*
 * Shows a list of AppObject entries as rows with an icon, a numbered title, a description,
 * language flags and featured, installed and store badges. Texts are picked by the language code
 * of the default locale captured when the adapter is built, and icons load asynchronously through
 * Picasso. The click handler calls the listener directly, so setListener has to be called before
 * rows can be clicked. The text appearance is cached per holder and changes only after updateStyle
 * and a rebind.
 */
package com.bravolor.mainmodel.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.helper.admanagment.AppLanguage;
import com.bravolor.mainmodel.helper.admanagment.AppObject;
import com.bravolor.model.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class AppObjectsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;

    /**
     * Public and held by reference; callers that change it must notify the adapter themselves.
     */
    public List<AppObject> appObjects;
    private Listener listener;
    int textAppereance;
    /**
     * Captured once, so a locale change made later does not reach this adapter's texts.
     */
    private Locale defaultLocale;

    public AppObjectsAdapter(Context context, List<AppObject> appObjects) {
        this.context = context;
        this.appObjects = appObjects;
        textAppereance = Configuration.getTextAppearance(context);
        defaultLocale = Locale.getDefault();
    }

    public interface Listener {
        void onAppItemClick(AppObject appObject);
    }

    @Override
    public int getItemCount() {
        return appObjects.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder appHolder = (ItemViewHolder) holder;
        AppObject app = appObjects.get(position);
        Log.v("robin", "robin: " + position + " 22: " + app.packageId);
        // imageUrl takes precedence over icon; with neither, any pending Picasso load into this
        // recycled ImageView is cancelled so it cannot replace the placeholder later.
        if (app.imageUrl == null) {
            if (app.icon == null) {
                Picasso.get().cancelRequest(appHolder.icon);
                appHolder.icon.setImageResource(R.drawable.ic_android_grey600_36dp);
            } else {
                // The icon path for the locale's language is a format string that receives the
                // package id.
                String url = String.format(app.icon.getPath(defaultLocale.getLanguage()), app.packageId);
                Log.v("robin", "robin: " + position + " 22: " + url);
                Picasso.get().load(url).error(R.drawable.ic_android_grey600_36dp).into(appHolder.icon);
            }
        } else {

            Picasso.get().load(app.imageUrl).error(R.drawable.ic_android_grey600_36dp).into(appHolder.icon);
        }
        Timber.v("app title: %s", app.title.getText(defaultLocale.getLanguage()));
        Timber.v("app title: %s", app.title.getText(defaultLocale.getLanguage()));

        // isFeatured is a Boolean, so null counts as not featured.
        appHolder.featuredView.setVisibility(app.isFeatured != null && app.isFeatured ? View.VISIBLE : View.GONE);
        appHolder.featuredIcon.setColorFilter(Color.parseColor("#F44336"));
        appHolder.installedIcon.setColorFilter(Color.parseColor("#009688"));

        // The installed marker and the store badge both depend on url being null; the installed
        // check asks the PackageManager on every bind.
        appHolder.installedView.setVisibility(app.url == null && Helper.isPackageInstalled(app.packageId, context.getPackageManager()) ? View.VISIBLE : View.GONE);

        appHolder.updateTitleAppereance(context, textAppereance);
        // Numbering is one-based: position 0 shows as "1. " followed by the localized title.
        appHolder.title.setText(String.format("%d", position + 1) + ". " + app.title.getText(defaultLocale.getLanguage()));
        appHolder.googlePlayBadge.setVisibility(app.url != null ? View.GONE : View.VISIBLE);

        appHolder.description.setText(app.description != null ? app.description.getText(defaultLocale.getLanguage()) : "");
        // INVISIBLE rather than GONE keeps the row height the same whether or not a description
        // exists.
        appHolder.description.setVisibility(app.description == null ? View.INVISIBLE : View.VISIBLE);

        StringBuilder languageTitle = new StringBuilder();
        StringBuilder languageFlag = new StringBuilder();

        // The flag comes from locale1's language and country codes, the name from its language
        // alone, shown in the default display locale; a type 2 app reads as two flags, two spaces,
        // then both names joined by a comma.
        if (app.language != null) {
            String locale1 = app.language.locale1;
            languageFlag.append(Helper.localeToEmoji(new Locale(AppLanguage.getLanguageCode(locale1), AppLanguage.getCountryCode(locale1))));
            languageTitle.append(new Locale(AppLanguage.getLanguageCode(locale1)).getDisplayLanguage());
            // type 2 apps cover a second language
            if (app.getType() == 2) {

                String locale2 = app.language.locale2;
                languageFlag.append(" " + Helper.localeToEmoji(new Locale(AppLanguage.getLanguageCode(locale2), AppLanguage.getCountryCode(locale2))));
                languageTitle.append(", " + new Locale(AppLanguage.getLanguageCode(locale2)).getDisplayLanguage());
            }

            appHolder.language.setText(languageFlag.toString() + "  " + languageTitle.toString());
            appHolder.language.setVisibility(View.VISIBLE);

        } else {
            appHolder.language.setVisibility(View.GONE);
        }

        holder.itemView.setClickable(true);
        // The lambda captures the bound AppObject, so a recycled row reports the app it shows now.
        holder.itemView.setOnClickListener(view -> {


            listener.onAppItemClick(app);


        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(
                R.layout.list_app_item_v3,
                parent, false
        );
        return new ItemViewHolder(view);


    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title, description, language;
        public ImageView icon, featuredIcon, installedIcon;
        public TextView number;
        public View googlePlayBadge;
        public View installedView;
        public View featuredView;

        /**
         * -1 never equals a style resource id, so the first bind always applies the appearance.
         */
        int titleTextSize = -1;

        public ItemViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.app_title);
            icon = view.findViewById(R.id.app_icon);
            description = view.findViewById(R.id.app_description);
            language = view.findViewById(R.id.app_language);
            featuredIcon = view.findViewById(R.id.featured_imageview);
            number = view.findViewById(R.id.number);
            installedView = view.findViewById(R.id.installed_view);
            featuredView = view.findViewById(R.id.featured_view);
            installedIcon = view.findViewById(R.id.installed_imageview);
            googlePlayBadge = view.findViewById(R.id.google_play_badge);
        }

        /**
         * setTextAppearance resets the color and typeface from the style, so both are saved and
         * put back; nothing is done when the holder already has this style.
         */
        public void updateTitleAppereance(Context context, int titleTextSize) {
            if (this.titleTextSize != titleTextSize) {
                Typeface tempTypeface = null;
                try {
                    tempTypeface = title.getTypeface();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                ColorStateList colors = title.getTextColors();
                title.setTextAppearance(titleTextSize);
                title.setTextColor(colors);
                if (tempTypeface != null) {
                    title.setTypeface(tempTypeface);

                }


                this.titleTextSize = titleTextSize;
            }
        }

    }

    /**
     * Only rereads the style; visible rows keep their look until they are bound again.
     */
    public void updateStyle() {

        textAppereance = Configuration.getTextAppearance(context);
    }
}
