/*
 * Shows a dialog with a daily word entry loaded from the database, with close, share, favorite,
 * bookmark and "don't show again" buttons. onCreate starts a background load of the entry for the
 * current daily id into dictItem, and when the load finishes loadItem fills the views that
 * onCreateDialog inflated and bound. The favorite, bookmark and share actions all read dictItem
 * and do nothing while it is still null. Pressing "don't show again" stores a flag under a key
 * built from the daily id, and shouldShow reads that flag so the dialog stays hidden for the rest
 * of that id.
 */
package com.bravolor.mainmodel.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bravolor.mainmodel.helper.Action;
import com.bravolor.mainmodel.helper.ComponentBox;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.DictItem;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.mainmodel.helper.LanguageManager;
import com.bravolor.mainmodel.helper.wordle.TimeManager;
import com.bravolor.mainmodel.others.GetItemsAsysn;
import com.bravolor.mainmodel.screen.bookmark.BookmarkManager;
import com.bravolor.model.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class WordOfTheDayDialog extends DialogFragment {

    TextView title;
    TextView description;
    TextView category;
    ImageView favoriteButton;

    DatabaseHelper db;
    ComponentBox componentBox;

    public static WordOfTheDayDialog newInstance() {
        WordOfTheDayDialog dict = new WordOfTheDayDialog();
        return dict;
    }

    /**
     * Stays null until the background load in onCreate completes, so every action checks it before
     * use.
     */
    DictItem dictItem = null;


    /**
     * The key changes with the daily id, so a dismissal counts only for the id it was stored
     * under; for example, id 5 reads the key "permanently_close_5", and a later id starts again as
     * not closed.
     */
    public static boolean shouldShow(Context context) {
        return !Configuration.getBoolean(context, "permanently_close_" + new TimeManager().getUniqueDailyId(), false);
    }

    private void permanentlyClose() {
        int uniqueDailyId = new TimeManager().getUniqueDailyId();
        Configuration.putBoolean(getContext(), "permanently_close_" + uniqueDailyId, true);
        closeDialog();
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        Timber.v("bug1 1");
        // The database handle is also checked by updateFavorite and addToBookmark before use.
        db = DatabaseHelper.newInstance(getActivity(), null);

        Timber.v("bug1 2");
        // The hosting activity must implement ComponentBox or this cast throws; updateFavorite
        // sends favorite changes to it.
        componentBox = ((ComponentBox) getActivity());

        // getWordOfDay runs in doInBackground, and loadItem is called from onPostExecute so the
        // views are filled only after the entry exists.
        new GetItemsAsysn() {
            @Override
            protected String doInBackground(String... params) {
                int uniqueDailyId = new TimeManager().getUniqueDailyId();
                dictItem = db.getWordOfDay(uniqueDailyId, getContext());
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                loadItem();
            }
        }.execute("");

        Timber.v("bug1 3");
        super.onCreate(savedInstanceState);
    }


    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState) {


        // The views and click listeners are wired here; loadItem later writes into the title,
        // description and category fields bound below.
        View dlgAlert = getActivity().getLayoutInflater()
                .inflate(R.layout.word_of_the_day_dialog, null);

        favoriteButton = (ImageView) dlgAlert.findViewById(R.id.favorite);
        title = (TextView) dlgAlert.findViewById(R.id.title);
        description = (TextView) dlgAlert.findViewById(R.id.description);
        category = (TextView) dlgAlert.findViewById(R.id.category);

        dlgAlert.findViewById(R.id.close_btn).setOnClickListener(v -> {
            closeDialog();
        });

        dlgAlert.findViewById(R.id.share).setOnClickListener(v -> {
            share();
        });


        favoriteButton.setOnClickListener(v -> {
            updateFavorite();
        });


        dlgAlert.findViewById(R.id.bookmark).setOnClickListener(v -> {
            addToBookmark();
        });

        dlgAlert.findViewById(R.id.dont_show_again).setOnClickListener(v -> {
            permanentlyClose();
        });
        //--------------------- define the date ---------------------------------------
        try {
            Locale locale = LanguageManager.getCurrentLocale(getContext());
            String pattern = "MMMM dd, yyyy";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, locale);
            String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            ((TextView) dlgAlert.findViewById(R.id.date)).setText(date);
        } catch (Exception e) {
        }

        // A plain Dialog with no title and a transparent window background, so only the inflated
        // layout is drawn; it spans the screen width, wraps its height and closes on an outside
        // touch.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dlgAlert);

        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;

    }

    private void addToBookmark() {
        if (dictItem == null || db == null) {
            return;
        }

        // Wraps the single entry id in an array and asks the bookmark manager to add it.
        BookmarkManager manager = BookmarkManager.newInstance(
                new int[]{dictItem.id},
                BookmarkManager.ACTION_TYPE.ADD_ITEM
        );

        // Showing a fragment while the activity is gone or finishing is skipped.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        try {
            manager.show(getChildFragmentManager(), "bookmark_manager");
        } catch (Exception e) {
            // Any failure to show the bookmark manager is reported to Crashlytics instead of
            // crashing the dialog.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void closeDialog() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    private void loadFavorite() {
        if (dictItem == null) {
            return;
        }

        // A favorite value of 1 gives a filled red heart; any other value gives an outline heart
        // tinted with the app's primary color.
        favoriteButton.setImageResource(dictItem.favorite == 1 ? R.drawable.heart : R.drawable.heart_outline);
        favoriteButton.setImageTintList(ColorStateList.valueOf(dictItem.favorite == 1 ? Color.RED : Configuration.getPrimaryColor(getContext())));
    }

    private void updateFavorite() {

        if (dictItem == null || db == null) {
            return;
        }

        // The database call's result decides the new state: FAV_UPDATE marks the entry as a
        // favorite, and any other result clears it.
        int fav = db.updateFavorite(dictItem.id, false);

        dictItem.favorite = fav == DatabaseHelper.FAV_UPDATE ? 1 : 0;

        if (fav == DatabaseHelper.FAV_UPDATE) {
            // The activity is told of the change so other screens can add or drop the entry, and
            // then the heart icon is redrawn.
            componentBox.sendProcess(new Action.AddFavorite(-1, dictItem));
        } else {
            componentBox.sendProcess(new Action.DeleteFavorite(-1, dictItem.id));
        }

        loadFavorite();
    }

    private void share() {
        if (dictItem == null || getContext() == null) {
            return;
        }

        // Builds plain text by stripping HTML from the body. For title "apple", category "Fruit"
        // and body "<b>a fruit</b>" with category mode on, the text is "apple\nFruit\n\na fruit";
        // without a category it is "apple\n\na fruit".
        String text = Configuration.isCategoryModeEnabled(getContext()) && dictItem.categoryItem != null
                ? dictItem.title + "\n" + dictItem.categoryItem.title + "\n\n" + Html.fromHtml(dictItem.getBody(getContext())).toString()
                : dictItem.title + "\n\n" + Html.fromHtml(dictItem.getBody(getContext())).toString();

        Helper.share(text, -1, -1, getActivity());

    }

    private void loadItem() {
        if (dictItem != null) {
            title.setText(Html.fromHtml(dictItem.title));
            description.setText(Html.fromHtml(dictItem.getBody(getContext())));

            // The category view is only ever made visible here, so when there is no category it
            // keeps the visibility set in its layout.
            if (Configuration.isCategoryModeEnabled(getContext()) && dictItem.categoryItem != null) {
                category.setText(dictItem.categoryItem.title);
                category.setVisibility(View.VISIBLE);
            }
        }

        loadFavorite();
    }

}
