/*
 * Binds a list of AppUnit entries to RecyclerView rows and forwards taps on a row or its pin icon
 * to a Listener. Each bind loads the icon with Picasso and sets the featured, installed, store and
 * active markers, the localized title and description, language names with flags, and the pin
 * state. Text appearance, display locale and active unit are read from the context once in the
 * constructor and shared by every bind. update() re-reads the active unit and rebinds all rows,
 * while updateStyle() only changes the appearance used by later binds. setListener must be called
 * before any row is tapped, since the click handlers call the listener directly.
 */
package com.bravolor.mainmodel.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.helper.admanagment.AppLanguage;
import com.bravolor.mainmodel.helper.dictionarymanager.AppUnitUtils;
import com.bravolor.mainmodel.helper.dictionarymanager.DictionaryConfiguration;
import com.bravolor.mainmodel.helper.dictionarymanager.shareable.AppUnit;
import com.bravolor.mainmodel.helper.dictionarymanager.shareable.AppUnitType;
import com.bravolor.mainmodel.helper.dictionarymanager.shareable.DictionaryType;
import com.bravolor.mainmodel.thirdparty.FlagKit;
import com.bravolor.model.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class AppUnitsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Read directly by getItemCount and onBindViewHolder; after changing it, a caller has to
     * notify the adapter so the RecyclerView sees the new size.
     */
    public List<AppUnit> appUnits;
    private Listener listener;
    /**
     * Style resource id passed to each holder's updateTitleAppereance; it changes only through
     * updateStyle.
     */
    int textAppereance;
    /**
     * Its language code picks the localized icon, title and description text for every row.
     */
    private Locale defaultLocale;
    /**
     * The unit whose row shows the active indicator, matched by uid; null means no row shows it.
     */
    private AppUnit activeAppUnit;

    public AppUnitsAdapter(Context context, List<AppUnit> appUnits) {
        this.context = context;
        this.appUnits = appUnits;

        this.textAppereance = Configuration.getTextAppearance(context);
        this.defaultLocale = LanguageManager.getCurrentLocale(context);
        this.activeAppUnit = DictionaryConfiguration.getActiveAppUnit(context);
    }

    @Override
    public int getItemCount() {
        return appUnits.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder instances.
        ItemViewHolder castHolder = ((ItemViewHolder) holder);
        final AppUnit item = appUnits.get(position);

        String iconUrl = null;

        if (item.icon != null) {
            iconUrl = item.icon.getData(defaultLocale.getLanguage());
            // A value without an "http" prefix is treated as an icon name and expanded into a full
            // URL built from the package id and that name, giving "<packageId>_<name>.png" under
            // the fixed icon path.
            if (iconUrl != null && !iconUrl.startsWith("http")) {
                iconUrl = String.format("http://icons.example/apps/icons/%s_%s.png", item.getPackageId(), iconUrl);
            }

            // On a failed load Picasso shows the grey Android placeholder; both callbacks are
            // empty, so nothing else reacts to the result.
            Picasso.get().load(iconUrl).error(R.drawable.ic_android_grey600_36dp).into(castHolder.icon, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {

                }
            });
        } else {
            // Cancelling first keeps a load still pending for a recycled view's earlier item from
            // replacing the placeholder set just below.
            Picasso.get().cancelRequest(castHolder.icon);
            castHolder.icon.setImageResource(R.drawable.ic_android_grey600_36dp);
        }

        castHolder.featuredView.setVisibility(item.isFeatured() ? View.VISIBLE : View.GONE);
        // The tint colors are set on every bind, whether or not the badge is visible.
        castHolder.featuredIcon.setColorFilter(Color.parseColor("#F44336"));

        castHolder.installedIcon.setColorFilter(Color.parseColor("#009688"));

        boolean isInstalled = false;

        // Installation is checked only for units with no external URL, and only for dictionary
        // databases and Android apps; every other case leaves the badge hidden.
        if (item.external_url == null) {
            if (item.type == AppUnitType.DictionaryDatabase) {
                isInstalled = AppUnitUtils.isInstalledAndAvailable(item.uid, context);
            } else if (item.type == AppUnitType.AndroidApplication) {
                isInstalled = Helper.isPackageInstalled(item.package_id, context.getPackageManager());
            }
        }


        castHolder.installedView.setVisibility(isInstalled ? View.VISIBLE : View.GONE);

        // Applied before setting the text so the row's title uses the current appearance; the
        // holder skips the work when the appearance has not changed.
        castHolder.updateTitleAppereance(context, textAppereance);
        // The list is numbered from one, so position 0 with title "Atlas" shows "1. Atlas".
        castHolder.title.setText(String.format("%d", (position + 1)) + ". " + item.getTitle().getData(defaultLocale.getLanguage()));

        castHolder.googlePlayBadge.setVisibility(item.getType() == AppUnitType.AndroidApplication ? View.VISIBLE : View.GONE);
        castHolder.appStoreBadge.setVisibility(item.getType() == AppUnitType.IosApplication ? View.VISIBLE : View.GONE);

        castHolder.description.setText(item.getInformation() != null ? item.getInformation().getData(defaultLocale.getLanguage()) : "");
        // INVISIBLE rather than GONE keeps the description's space, so rows without one keep the
        // same layout height.
        castHolder.description.setVisibility(item.getInformation() != null ? View.VISIBLE : View.INVISIBLE);

        // A row is marked active only when its uid equals the active unit's uid.
        castHolder.activeIndicator.setVisibility(activeAppUnit != null && activeAppUnit.getUid().equals(item.getUid()) ? View.VISIBLE : View.GONE);

        StringBuilder currentIndexedLnguage = new StringBuilder();
        if (item.language != null) {

            // Languages are stored under the keys "1" and "2"; the first name always goes into the
            // text and a second is appended only in the multilingual branch below.
            String langCode_1 = item.language.getData("1");
            currentIndexedLnguage.append(new Locale(AppLanguage.getLanguageCode(langCode_1)).getDisplayLanguage());

            if (langCode_1 != null) {
                // Each flag view gets an explicit visibility in every branch because recycled rows
                // would otherwise keep the flag of the item they showed before.
                Drawable fg = FlagKit.drawableWithFlag(context, AppLanguage.getCountryCode(langCode_1).toLowerCase(Locale.ENGLISH));
                if (fg != null) {
                    castHolder.language1Flag.setVisibility(View.VISIBLE);
                    castHolder.language1Flag.setImageDrawable(fg);
                } else {
                    castHolder.language1Flag.setVisibility(View.GONE);
                }

                Drawable flag = FlagKit.drawableWithFlag(context, AppLanguage.getCountryCode(langCode_1).toLowerCase(Locale.ENGLISH));
                castHolder.language1Flag.setImageDrawable(flag);
            } else {
                castHolder.language1Flag.setVisibility(View.GONE);
            }


            int dictType = item.getDictionaryType();
            // Only multilingual dictionaries show a second language; for others the second flag is
            // hidden.
            if (dictType == DictionaryType.Multilingual) {

                String langCode_2 = item.language.getData("2");

                if (langCode_2 != null) {
                    // The second display name is joined to the first with ", ", so a two-language
                    // entry reads as two names separated by a comma.
                    currentIndexedLnguage.append(", " + new Locale(AppLanguage.getLanguageCode(langCode_2)).getDisplayLanguage());

                    Drawable fg = FlagKit.drawableWithFlag(context, AppLanguage.getCountryCode(langCode_2).toLowerCase(Locale.ENGLISH));
                    if (fg != null) {
                        castHolder.language2Flag.setVisibility(View.VISIBLE);
                        castHolder.language2Flag.setImageDrawable(fg);
                    } else {
                        castHolder.language2Flag.setVisibility(View.GONE);
                    }
                } else {
                    castHolder.language2Flag.setVisibility(View.GONE);
                }
            } else {
                castHolder.language2Flag.setVisibility(View.GONE);
            }

            castHolder.language.setVisibility(View.VISIBLE);
            castHolder.language.setText(currentIndexedLnguage.toString());

        } else {
            castHolder.language.setVisibility(View.GONE);
            castHolder.language1Flag.setVisibility(View.GONE);
            castHolder.language2Flag.setVisibility(View.GONE);
        }

        // A timestamp of 0 means the unit is not pinned: it gets the outline icon with no tint,
        // while any other value gets the filled icon tinted with the primary color.
        long pinnedTime = AppUnitUtils.getPinnedTimeStamp(item.getUid(), context);
        if (pinnedTime == 0) {
            castHolder.pin.setImageResource(R.drawable.ic_pin_outline_24dp);
            castHolder.pin.clearColorFilter();
        } else {
            castHolder.pin.setImageResource(R.drawable.ic_pin_24dp);
            castHolder.pin.setColorFilter(Configuration.getPrimaryColor(context));
        }

        // The item is captured per bind, so a tap reports the unit shown at the moment the row was
        // last bound.
        castHolder.pin.setOnClickListener(view -> listener.onPinClick(item));

        // set onclick
        castHolder.itemView.setClickable(true);
        castHolder.itemView.setOnClickListener(view -> listener.onAppItemClick(item));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View inflatedView = LayoutInflater.from(context).inflate(R.layout.list_app_item_v4, parent, false);
        return new ItemViewHolder(inflatedView);
    }


    /**
     * Holds the row's child views, looked up once at creation, and remembers the last title
     * appearance it applied.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView icon;
        public TextView description;
        public TextView language;
        public TextView number;
        public View installedView;
        public View featuredView;
        public ImageView featuredIcon;
        public ImageView installedIcon;
        public View googlePlayBadge;
        public View appStoreBadge;
        public View activeIndicator;
        public ImageView language1Flag;
        public ImageView language2Flag;
        public ImageView pin;

        /**
         * Last appearance resource applied to the title; -1 makes the first call always apply one.
         */
        int titleTextSize = -1;

        public ItemViewHolder(View inflatedView) {
            super(inflatedView);

            this.title = (TextView) inflatedView.findViewById(R.id.app_title);
            this.icon = (ImageView) inflatedView.findViewById(R.id.app_icon);
            this.description = (TextView) inflatedView.findViewById(R.id.app_description);
            this.language = (TextView) inflatedView.findViewById(R.id.app_language);
            this.featuredIcon = (ImageView) inflatedView.findViewById(R.id.featured_imageview);
            this.number = (TextView) inflatedView.findViewById(R.id.number);
            this.installedView = (View) inflatedView.findViewById(R.id.installed_view);
            this.featuredView = (View) inflatedView.findViewById(R.id.featured_view);
            this.installedIcon = (ImageView) inflatedView.findViewById(R.id.installed_imageview);
            this.googlePlayBadge = (View) inflatedView.findViewById(R.id.google_play_badge);
            this.appStoreBadge = (View) inflatedView.findViewById(R.id.app_store_badge);
            this.activeIndicator = (View) inflatedView.findViewById(R.id.active_indicator);
            this.language1Flag = (ImageView) inflatedView.findViewById(R.id.language_1_flag);
            this.language2Flag = (ImageView) inflatedView.findViewById(R.id.language_2_flag);
            this.pin = inflatedView.findViewById(R.id.pin);
        }

        /**
         * setTextAppearance would also replace the title's typeface and colors, so both are saved
         * first and restored afterwards; only the other attributes of the new appearance take
         * effect. A repeated call with the same id returns early.
         */
        public void updateTitleAppereance(Context context, int newTextAppereance) {
            if (titleTextSize == newTextAppereance) {
                return;
            }

            Typeface typeface = null;
            try {
                typeface = this.title.getTypeface();
            } catch (Exception e) {
                // If reading the typeface fails, the exception is reported to Crashlytics and the
                // appearance's own typeface is kept.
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
        void onAppItemClick(AppUnit item);

        void onPinClick(AppUnit appUnit);
    }

    /**
     * Re-reads the active unit from the configuration and rebinds every row so the active
     * indicator moves.
     */
    public void update() {
        activeAppUnit = DictionaryConfiguration.getActiveAppUnit(context);
        notifyDataSetChanged();
    }

    /**
     * Doesn't notify the adapter; rows pick up the new appearance the next time they are bound.
     */
    public void updateStyle() {
        this.textAppereance = Configuration.getTextAppearance(context);
    }
}
