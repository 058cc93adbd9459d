/*
 * Shows one dictionary entry at a time as a flashcard fragment, stepping through random ids from
 * the database or through the user's favorites list. Button clicks go through onClick into next,
 * previous, like, share or the favorite-mode toggle. Each of these updates randomList or
 * favoriteIndex, then calls openCard, which reads getCurrentId to build the card. The heart card's
 * animation end comes back through onLikeAnimationEnd and advances the same way. Banner and
 * interstitial ads start only after the remote config fetch in initAds. Navigation state is
 * written to the saved-instance Bundle and read back in onCreate.
 */
package com.bravolor.mainmodel;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bravolor.mainmodel.ad.AdListener;
import com.bravolor.mainmodel.ad.AdProvider;
import com.bravolor.mainmodel.ad.AdProviderBuilder;
import com.bravolor.mainmodel.fb.AnalyticHelper;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.DictItem;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.mainmodel.helper.training.Card;
import com.bravolor.mainmodel.helper.training.ImageCard;
import com.bravolor.mainmodel.utilities.FirebaseRemoteConfigHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.kobakei.ratethisapp.RateThisApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import ja.lingo.readers.dsl.DslConverter;
import timber.log.Timber;

public class SinglePageActivity extends AppCompatActivity implements View.OnClickListener, ImageCard.Listener {

    /**
     * Opened in onCreate; every card lookup, favorite update and count below goes through it.
     */
    DatabaseHelper db;
    boolean favoriteModeEnabled = false;
    /**
     * Null until the first getItemsCount call, then cached for the life of the activity, so rows
     * added later are not drawn.
     */
    private Integer itemsCount = null;
    private LinearLayout adLayout, adLayoutTop;
    private ImageView favoriteCountImage, favoriteButton;
    private TextView favoriteCountText;
    /**
     * randomList is the history of shown random ids, with the current card last. favoriteList
     * holds the favorite ids while favorite mode is on.
     */
    private List<Integer> randomList, favoriteList;
    private FrameLayout frameLayout;
    /**
     * Null until getBannerPlace first reads remote config, so a "random" setting is resolved once
     * per activity instance.
     */
    private String bannerPlace = null;
    private boolean showDatabaseErrorMessage = false;
    /**
     * True between onResume and onStop; the banner retry in initAds checks it before scheduling a
     * reload.
     */
    private boolean isActivityLive;
    /**
     * Position of the current card in favoriteList. It is -1 right after enabling, so the first
     * next() moves it to 0.
     */
    private int favoriteIndex;
    private AdProvider adProvider;

    private enum ANIMATION_TYPE {
        FLIP_ANIMATION,
        SLIDE_ANIMATION_FROM_RIGHT_TO_LEFT,
        SLIDE_ANIMATION_FROM_LEFT_TO_RIGHT,
        SLIDE_ANIMATION_FROM_RIGHT_TO_UP,
        SLIDE_ANIMATION_FROM_RIGHT_TO_DOWN,
        NO_ANIMATION
    }

    /**
     * Tints the favorites counter in the accent colour while favorite mode is on and grey
     * otherwise. It does nothing if either view is missing.
     */
    private void checkMode() {

        if (favoriteCountText != null && favoriteCountImage != null) {
            if (isFavoriteModeEnabled()) {
                favoriteCountImage.setColorFilter(Color.parseColor("#ff592b"));
                favoriteCountText.setTextColor(Color.parseColor("#ff592b"));
            } else {

                favoriteCountImage.clearColorFilter();
                favoriteCountText.setTextColor(Color.parseColor("#767676"));
            }
        }
    }

    private void databaseErrorOccured() {
        showDatabaseErrorMessage = true;
    }

    /**
     * When the mode was on, it also drops the favorites list and opens a fresh random card. next()
     * sees the mode already off, so it draws a new random id.
     */
    private void disableFavoriteMode() {

        if (favoriteModeEnabled) {
            // the list is not kept across a restored instance state
            if (favoriteList != null) {
                favoriteList.clear();
            }
            favoriteIndex = 0;
            favoriteModeEnabled = false;
            checkMode();
            next(ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_LEFT);
        } else {
            favoriteModeEnabled = false;
            checkMode();
        }
    }

    /**
     * With no favorites the mode stays off and the current card is kept. Otherwise the ids are
     * loaded in reverse of the order getFavoriteItemsId returns them.
     */
    private void enableFavoriteMode() {

        if (db.getFavoritesCount() == 0) {
            favoriteModeEnabled = false;
            checkMode();
            return;
        }

        favoriteModeEnabled = true;
        checkMode();
        favoriteIndex = -1;

        favoriteList = db.getFavoriteItemsId(0, 0);
        Collections.reverse(favoriteList);

        next(ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_LEFT);
    }

    /**
     * Appends one id in 1..getItemsCount() that is not yet in the history. getItemsCount() must be
     * positive, because Random.nextInt rejects zero.
     */
    private void generateRandomId() {

        if (randomList == null) {
            randomList = new ArrayList<>();
        }

        // Starts a new round once every id has been shown or the history passes 500 entries.
        // Example: with 3 items and history [2,3,1], the list is cleared before drawing.
        if (randomList.size() == getItemsCount() || randomList.size() > 500) {
            randomList.clear();
        }

        int counter = 0;
        do {
            int itemsCount = getItemsCount();
            int idIndex = new Random().nextInt(itemsCount) + 1;
            counter += 1;

            // After 500 draws the history is emptied, so the next draw cannot collide and the loop
            // ends.
            if (counter == 500) {
                //okay, we cannot find more unique ids...
                randomList.clear();
            }

            if (!randomList.contains(idIndex)) {
                randomList.add(idIndex);
                break;
            }
        } while (true);
    }

    /**
     * Only an exact "top" chooses the upper container; any other configured value falls back to
     * the bottom one.
     */
    private LinearLayout getBannerLayout() {
        if (getBannerPlace().equals("top")) {
            return adLayoutTop;
        }

        return adLayout;
    }

    private String getBannerPlace() {

        if (bannerPlace == null) {
            String config = FirebaseRemoteConfigHelper.get(this).getString("banner_ad_place");

            if (config.equals("random")) {
                bannerPlace = (Math.random() < 0.5) ? "top" : "bottom";
            } else {
                bannerPlace = config;
            }
        }

        return bannerPlace;
    }

    private int getItemsCount() {

        if (itemsCount == null) {
            itemsCount = db.getItemsCount();
        }

        return itemsCount;
    }

    private void initWhatsNewDialog() {

        // RateThisApp.Config(1, 5) sets the criteria of one install day and five launches. The
        // dialog cannot be cancelled, so the user must pick one of the buttons logged below.
        RateThisApp.Config config = new RateThisApp.Config(1, 5);
        config.setCancelable(false);
        RateThisApp.init(config);

        RateThisApp.setCallback(new RateThisApp.Callback() {
            @Override
            public void onYesClicked() {
                AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.RATE_THIS_APP, AnalyticHelper.ACTION.YES, SinglePageActivity.this);
            }

            @Override
            public void onNoClicked() {
                AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.RATE_THIS_APP, AnalyticHelper.ACTION.NO, SinglePageActivity.this);
            }

            @Override
            public void onCancelClicked() {
                AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.RATE_THIS_APP, AnalyticHelper.ACTION.CANCEL, SinglePageActivity.this);
            }
        });

        // onCreate records this launch before showRateDialogIfNeeded checks the criteria. Any
        // failure while showing is logged and sent to Crashlytics instead of crashing the screen.
        RateThisApp.onCreate(this);
        try {
            RateThisApp.showRateDialogIfNeeded(this);
        } catch (Exception error) {
            error.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(error);
        }
    }

    private boolean isFavoriteModeEnabled() {
        return favoriteModeEnabled;
    }

    /**
     * Both icons are picked from the favorite flag read before updateFavorite runs. A favorite
     * gets the broken-heart card and the outline button, any other item the grey heart and the
     * filled button. The heart card replaces the flashcard, and its animation end comes back
     * through onLikeAnimationEnd.
     */
    private void like() {

        DictItem item = db.getRandomItem(getCurrentId());

        ImageCard card = ImageCard.newInstance(com.bravolor.model.R.drawable.ic_heart_grey_276);

        if (item != null) {

            if (item.favorite == 1) {
                card = ImageCard.newInstance(com.bravolor.model.R.drawable.ic_heart_broken_276);
                favoriteButton.setImageResource(com.bravolor.model.R.drawable.ic_heart_outline_24dp);
            } else {
                card = ImageCard.newInstance(com.bravolor.model.R.drawable.ic_heart_grey_276);
                favoriteButton.setImageResource(com.bravolor.model.R.drawable.ic_heart_24dp);
            }

            db.updateFavorite(item.id, false);
        }

        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(com.bravolor.model.R.animator.card_flip_right_in,
                    com.bravolor.model.R.animator.card_flip_right_out,
                    com.bravolor.model.R.animator.card_flip_left_in, com.bravolor.model.R.animator.card_flip_left_out);
            ft.replace(frameLayout.getId(), card, "flashcard_fragment").commit();
        } catch (Exception error) {
            error.printStackTrace();
        }

        updateFavoriteCount();
    }

    /**
     * Builds the card for getCurrentId(), so callers must update randomList or favoriteIndex
     * first. FLIP sets enter, exit and pop animators. The slide types set only enter and exit
     * animations. NO_ANIMATION sets none.
     */
    private void openCard(ANIMATION_TYPE animationType) {

        try {

            Card card = Card.newInstance(getCurrentId());

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            if (animationType == ANIMATION_TYPE.FLIP_ANIMATION) {
                ft.setCustomAnimations(com.bravolor.model.R.animator.card_flip_right_in,
                        com.bravolor.model.R.animator.card_flip_right_out,
                        com.bravolor.model.R.animator.card_flip_left_in, com.bravolor.model.R.animator.card_flip_left_out);
            } else if (animationType == ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_LEFT) {
                ft.setCustomAnimations(com.bravolor.model.R.anim.flashcard_fragment_enter_from_right,
                        com.bravolor.model.R.anim.flashcard_fragment_exit_to_left);
            } else if (animationType == ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_DOWN) {
                ft.setCustomAnimations(com.bravolor.model.R.anim.flashcard_fragment_enter_from_right,
                        com.bravolor.model.R.anim.flashcard_fragment_exit_to_down);
            } else if (animationType == ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_UP) {
                ft.setCustomAnimations(com.bravolor.model.R.anim.flashcard_fragment_enter_from_right,
                        com.bravolor.model.R.anim.flashcard_fragment_exit_to_up);
            } else if (animationType == ANIMATION_TYPE.SLIDE_ANIMATION_FROM_LEFT_TO_RIGHT) {
                ft.setCustomAnimations(com.bravolor.model.R.anim.flashcard_fragment_enter_from_left,
                        com.bravolor.model.R.anim.flashcard_fragment_exit_to_right);
            }

            // The fragment is always stored under the same tag, so each call replaces the one card
            // on screen. A failed commit, for example one made after state is saved, is only
            // printed.
            ft.replace(frameLayout.getId(), card, "flashcard_fragment").commit();
        } catch (Exception error) {
            error.printStackTrace();
        }

        updateFavoriteButtonState();
    }

    /**
     * In favorite mode, stepping before the first item resets the index to 0 and leaves the
     * current card open. Example: index 0 becomes -1 and is then reset to 0.
     */
    private void previous() {

        if (isFavoriteModeEnabled()) {

            favoriteIndex -= 1;

            if (favoriteList != null && favoriteList.size() > 0 &&
                    favoriteIndex > -1 && favoriteIndex < favoriteList.size()) {
                openCard(ANIMATION_TYPE.SLIDE_ANIMATION_FROM_LEFT_TO_RIGHT);
            } else {
                favoriteIndex = 0;
            }

            return;
        }

        // A single history entry has nothing before it. Dropping the last id makes the previous
        // one current again.
        if (randomList == null || randomList.size() < 2) {
            return;
        }

        randomList.remove(randomList.size() - 1);
        openCard(ANIMATION_TYPE.SLIDE_ANIMATION_FROM_LEFT_TO_RIGHT);
    }

    final void resetInterstitialAdCache() {
        Configuration.resetInterstitialRequestCount(this);
        Configuration.updateInterstitialRequestLastTime(this);
    }

    private void share() {

        // The body is stored compressed only when compression is on and the item was neither
        // edited nor added, so only that case is decompressed. A failed decompression leaves the
        // body empty.
        DictItem item = db.getItem(getCurrentId(), false, false);

        if (item != null) {

            String body = "";
            if (Configuration.isUsingCompressing(this) && !item.isEdited && !item.isAdded) {
                try {
                    body = Helper.decompress(item.body);
                } catch (Exception error) {
                    error.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(error);
                }
            } else {
                body = new String(item.body);
            }
            // The body is DSL, as in Card.
            if (!body.trim().isEmpty()) body = new DslConverter(this).convertBody(item.title, body);

            String text = item.title + "<br>";
            text += ((item.categoryItem != null) ? item.categoryItem.title + "<br>" : "") + "<br>";

            // Html.fromHtml turns the <br> separators and the converted markup into plain text.
            // The result is title, category title when present, a blank line, then the body.
            Helper.share(Html.fromHtml(text + body).toString(), this);
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.MAIN, AnalyticHelper.ACTION.OPEN_VK, this);
        }
    }

    private void showDatabaseErrorMessage() {

        if (showDatabaseErrorMessage) {

            try {
                new AlertDialog.Builder(this)
                        .setMessage(com.bravolor.model.R.string.database_file_not_found)
                        .setPositiveButton(android.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        showDatabaseErrorMessage = true;
                                        finish();
                                    }
                                })
                        .setCancelable(false).show();
            } catch (Exception exception) {
                return;
            }
        }
    }

    /**
     * Each card counts; the interstitial is shown once the count and the time since the last one
     * pass the remote-config intervals, as the main screen counts its own.
     */
    private void showInterstitialAd() {
        FirebaseRemoteConfig config = FirebaseRemoteConfigHelper.get(this);
        // The counter is raised before the comparison, so the card that reaches the count can show
        // the ad. Example: with a count interval of 3 and a time interval of 60000 ms, the third
        // card after the last reset shows it if a minute has passed.
        if (adProvider == null || !Configuration.isSupportInterstitialAds(this) || MyApplication.getAdRemoved()) return;
        Configuration.updateInterstitialRequestCount(this);
        if (Configuration.getInterstitialRequestCount(this) >= config.getLong(FirebaseRemoteConfigHelper.INTERSTITIAL_COUNT_INTERVAL)
                && System.currentTimeMillis() - Configuration.getInterstitialLastShowedTime(this) >= config.getLong(FirebaseRemoteConfigHelper.INTERSTITIAL_TIME_INTERVAL))
            adProvider.showInterstitialAd(new SinglePageInterstitialAdEvent(this));
    }

    /**
     * Sets the filled heart for a favorite and the outline otherwise. If the button or the item is
     * missing, the button is left unchanged.
     */
    private void updateFavoriteButtonState() {

        if (favoriteButton == null) {
            return;
        }

        DictItem item = db.getRandomItem(getCurrentId());
        if (item == null) {
            return;
        }

        favoriteButton.setImageResource((item.favorite == 1) ? com.bravolor.model.R.drawable.ic_heart_24dp : com.bravolor.model.R.drawable.ic_heart_outline_24dp);
    }

    private void updateFavoriteCount() {

        int count = db.getFavoritesCount();
        if (favoriteCountText != null) {
            favoriteCountText.setText(count + "");
        }
    }

    /**
     * Favorite mode wins only while favoriteIndex is inside favoriteList. Otherwise it uses the
     * last random id, drawing one if the history is empty; 1 is the fallback if none could be
     * added.
     */
    public int getCurrentId() {

        if (isFavoriteModeEnabled() && favoriteList != null && favoriteList.size() > 0 && favoriteIndex < favoriteList.size() && favoriteIndex > -1) {
            return favoriteList.get(favoriteIndex);
        }

        if (randomList == null || randomList.size() == 0) {
            generateRandomId();
        }

        if (randomList.size() == 0) {
            return 1;
        }

        return randomList.get(randomList.size() - 1);
    }

    /**
     * The remote config fetch is asynchronous, so adProvider stays null until its callback runs.
     * Code that uses the provider, such as onResume and showInterstitialAd, checks for null first.
     */
    public void initAds() {

        FirebaseRemoteConfigHelper.init(this);
        FirebaseRemoteConfigHelper.fetch(this, (task) -> {
            // The callback can arrive after the activity is gone. Building ads against a destroyed
            // activity is skipped.
            if (isDestroyed()) return;

            String providerCode = FirebaseRemoteConfigHelper.get(this).getString("app_ad_provider");

            AdProviderBuilder adProviderBuilder = new AdProviderBuilder(providerCode, this);
            adProvider = adProviderBuilder.build();
            adProvider.initialize();
            adProvider.initBannerAd();

            adProvider.setAdListener(new AdListener() {

                @Override
                public void onAdClicked() {

                    Timber.v("onAdClicked");
                }

                @Override
                public void onAdLoadFailed(int errorCode) {

                    // For error code 2, and only while the activity is visible, the banner is
                    // reloaded after 10 seconds unless it is already showing.
                    if (errorCode == 2) {
                        if (isActivityLive) {
                            new Handler().postDelayed(() -> {
                                if (adProvider != null && !adProvider.bannerAdIsShown()) {
                                    adProvider.loadBannerAd();
                                }
                            }, 10 * 1000);
                        }
                    }
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onDestroy() {
                    getBannerLayout().setVisibility(View.GONE);
                }
            });

            // The banner view is attached to the container chosen by getBannerPlace before the
            // first load, on the UI thread.
            this.runOnUiThread(() -> {
                if (adProvider != null) {
                    if (adProvider.getBannerAdView() != null) {
                        getBannerLayout().addView(adProvider.getBannerAdView());
                    }

                    adProvider.loadBannerAd();
                }
            });
        });
    }

    /**
     * In favorite mode the index is clamped to at least -1 and then advanced. Running past the end
     * leaves favorite mode, which opens a random card itself and returns. In random mode a new id
     * is appended. Every card opened here also counts toward the interstitial.
     */
    public void next(ANIMATION_TYPE animationType) {

        if (isFavoriteModeEnabled()) {

            favoriteIndex = Math.max(favoriteIndex, -1);

            favoriteIndex += 1;

            if (favoriteList == null || favoriteIndex >= favoriteList.size()) {
                disableFavoriteMode();
                return;
            }
        }
        if (!isFavoriteModeEnabled()) {
            generateRandomId();
        }

        openCard(animationType);
        showInterstitialAd();
    }

    /**
     * Views are told apart by id; each action runs before its analytics event is logged.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == com.bravolor.model.R.id.share) {

            share();

            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.HOME, AnalyticHelper.ACTION.SHARE, this);
        } else if (view.getId() == com.bravolor.model.R.id.next) {

            next(ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_LEFT);

            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.HOME, AnalyticHelper.ACTION.NEXT, this);
        } else if (view.getId() == com.bravolor.model.R.id.like) {

            like();

            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.HOME, AnalyticHelper.ACTION.LIKE, this);
        } else if (view.getId() == com.bravolor.model.R.id.previous) {

            previous();

            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.HOME, AnalyticHelper.ACTION.PREVIOUS, this);
        } else if (view.getId() == com.bravolor.model.R.id.favorites) {

            if (isFavoriteModeEnabled()) {
                disableFavoriteMode();
            } else {
                enableFavoriteMode();
            }

            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.HOME, AnalyticHelper.ACTION.FAVORITE, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate so that the inflated layout uses it.
        Configuration.setTheme(Configuration.isNightModeEnabled(getApplicationContext()), this);
        super.onCreate(savedInstanceState);
        Timber.v("salamlar");
        setContentView(com.bravolor.model.R.layout.single_activity_main);

        adLayout = findViewById(com.bravolor.model.R.id.ad_layout);
        adLayoutTop = findViewById(com.bravolor.model.R.id.ad_layout_top);
        frameLayout = findViewById(com.bravolor.model.R.id.frame_layout);
        favoriteCountText = findViewById(com.bravolor.model.R.id.favorite_count);
        favoriteCountImage = findViewById(com.bravolor.model.R.id.favorite_image);
        favoriteButton = findViewById(com.bravolor.model.R.id.like);

        findViewById(com.bravolor.model.R.id.share).setOnClickListener(this);
        findViewById(com.bravolor.model.R.id.next).setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        findViewById(com.bravolor.model.R.id.previous).setOnClickListener(this);
        findViewById(com.bravolor.model.R.id.favorites).setOnClickListener(this);

        db = DatabaseHelper.newInstance(this, null);
        db.databaseErrorListener = new MainActivity.DatabaseErrorListener() {
            @Override
            public void onErrorOccurred() {
                databaseErrorOccured();
            }

            @Override
            public void onShowErrorMessage() {
                showDatabaseErrorMessage();
            }
        };

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Configuration.getPrimaryColor(this));

        // A restored instance keeps its history, mode and index, and the fragment manager
        // re-creates the visible card, so next() is not called. A fresh start opens the first
        // random card without animation.
        if (savedInstanceState != null) {
            randomList = savedInstanceState.getIntegerArrayList("random_list");
            favoriteModeEnabled = savedInstanceState.getBoolean("favorite_mode_enabled");
            favoriteIndex = savedInstanceState.getInt("favorite_index");
        } else {
            randomList = new ArrayList<>();
            next(ANIMATION_TYPE.NO_ANIMATION);
        }

        updateFavoriteCount();
        checkMode();

        initWhatsNewDialog();
        initAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database through a helper obtained the same way as in onCreate.
        DatabaseHelper.newInstance(this, null).closeDatabase();
    }

    /**
     * In favorite mode an un-liked id is removed, and the index is stepped back so next() lands on
     * the right slot. Example: list [7,4,9] at index 1 with like false becomes [7,9] at index 0,
     * and next() opens 9. With like true the index goes 1 to 0 and back to 1, reopening 4.
     */
    @Override
    public void onLikeAnimationEnd(boolean like) {

        if (isFavoriteModeEnabled()) {
            if (!like && favoriteList != null) {
                int idx = favoriteList.indexOf(getCurrentId());
                if (idx > -1) {
                    favoriteList.remove(idx);
                }
            }

            if (favoriteIndex >= 0) {
                favoriteIndex -= 1;
            }

            next(
                    like ?
                            ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_UP :
                            ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_DOWN
            );

            return;
        }

        next(
                like ?
                        ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_UP :
                        ANIMATION_TYPE.SLIDE_ANIMATION_FROM_RIGHT_TO_DOWN
        );
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads a banner that is not showing after the activity comes back. Before initAds
        // completes, adProvider is null and this is skipped.
        if (adProvider != null && !adProvider.bannerAdIsShown()) {
            adProvider.loadBannerAd();
        }

        isActivityLive = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The cast holds because randomList is only ever assigned an ArrayList, either new or from
        // getIntegerArrayList.
        outState.putIntegerArrayList("random_list", (ArrayList<Integer>) randomList);
        outState.putBoolean("favorite_mode_enabled", favoriteModeEnabled);
        outState.putInt("favorite_index", favoriteIndex);
    }

    @Override
    protected void onStop() {
        super.onStop();

        isActivityLive = false;
    }
}
