/*
 * Shows one dictionary entry inside a host window: onCreate reads the item id, records history and
 * prepares speech, then onCreateView loads the entry and its note, renders the body off the main
 * thread into a link-aware text view and builds a configurable horizontal toolbar. Toolbar ids
 * dispatch to favorite, bookmark, note, share, navigation, font size, speech, edit, history, copy
 * and AI actions; changes are reported to `componentBox` as Action objects. The many `on...`
 * callbacks take changes made elsewhere and update the fields of `dictItem` and the toolbar item
 * states. A custom selection action mode offers add, share, smart search and speech on selected
 * text.
 */
package com.bravolor.mainmodel.pages;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.MainActivity;
import com.bravolor.mainmodel.appads.AppAdsLayout;
import com.bravolor.mainmodel.components.ModalBottomSheet;
import com.bravolor.mainmodel.custom.JellyBeanSpanFixTextView;
import com.bravolor.mainmodel.dialogs.AddDialogListener;
import com.bravolor.mainmodel.dialogs.DescriptionToolbarManager;
import com.bravolor.mainmodel.dialogs.EditDialogListener;
import com.bravolor.mainmodel.dialogs.EditManagerKt;
import com.bravolor.mainmodel.dialogs.HistoryManager;
import com.bravolor.mainmodel.dialogs.WordGeneratorManager;
import com.bravolor.mainmodel.fb.AnalyticHelper;
import com.bravolor.mainmodel.helper.Action;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.DescriptionToolbarAdapter;
import com.bravolor.mainmodel.helper.DescriptionToolbarBookmarkItem;
import com.bravolor.mainmodel.helper.DescriptionToolbarFavoriteItem;
import com.bravolor.mainmodel.helper.DescriptionToolbarHelper;
import com.bravolor.mainmodel.helper.DescriptionToolbarItem;
import com.bravolor.mainmodel.helper.DescriptionToolbarNoteItem;
import com.bravolor.mainmodel.helper.DescriptionToolbarTTSItem;
import com.bravolor.mainmodel.helper.DictItem;
import com.bravolor.mainmodel.helper.FragmentConnection;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.mainmodel.helper.HistoryItem;
import com.bravolor.mainmodel.helper.WordGenerator;
import com.bravolor.mainmodel.others.GetItemsAsysn;
import com.bravolor.mainmodel.others.MyTagHandler;
import com.bravolor.mainmodel.others.SpanHolder;
import com.bravolor.mainmodel.screen.ai.AIDialog;
import com.bravolor.mainmodel.screen.bookmark.Bookmark;
import com.bravolor.mainmodel.screen.bookmark.BookmarkItem;
import com.bravolor.mainmodel.screen.bookmark.BookmarkManager;
import com.bravolor.mainmodel.screen.note.NoteItem;
import com.bravolor.mainmodel.screen.note.NoteManager;
import com.bravolor.mainmodel.thirdparty.FlagKit;
import com.bravolor.mainmodel.tts.SpeechEngine;
import com.bravolor.mainmodel.tts.SpeechEngineModule;
import com.bravolor.mainmodel.tts.SpeechHelperButton;
import com.bravolor.mainmodel.tts.SpeechProcessListener;
import com.bravolor.mainmodel.utilities.AIManager;
import com.bravolor.mainmodel.utilities.ApiRateLimiter;
import com.bravolor.mainmodel.utilities.PromptItem;
import com.bravolor.model.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import it.sephiroth.android.library.xtooltip.ClosePolicy;
import it.sephiroth.android.library.xtooltip.Tooltip;

import ja.lingo.readers.dsl.DslConverter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * One instance serves as the listener for link spans, speech events, view clicks and long clicks,
 * the note and edit dialogs and the toolbar adapter, so every callback below works on the same
 * `dictItem`, toolbar list and views.
 */
public class PageDescription extends FragmentConnection implements
        Helper.ClickSpanListener, SpeechProcessListener,
        View.OnClickListener, NoteManager.Listener, View.OnLongClickListener,
        EditDialogListener, DescriptionToolbarAdapter.DescriptionToolbarAdapterListener {

    /**
     * Log tag string; no shown code reads it.
     */
    private static final String TAG = "pagedescription";
    /**
     * Bundle key for the animation-finished flag: onSaveInstanceState always writes true under it
     * and onCreate reads it back when a saved state exists.
     */
    private static final String KEY_ANIM_FINISHED = "key_anim_finished";
    /**
     * Argument key under which newInstance stores the entry id and onCreate reads it back into
     * `itemId`.
     */
    private static final String KEY_ID = "item_id";
    /**
     * Format pattern for the per-entry scroll key; `%s` takes the item id, so entry 42 is stored
     * under "item_42_scroll_view_y_value". It is written on each touch-up of the scroll view and
     * read after the description text is set.
     */
    private static final String KEY_SCROLL_Y_VALUE = "item_%s_scroll_view_y_value";

    /**
     * Entry being shown, loaded in onCreateView; when the lookup returns null most view wiring is
     * skipped and only the bare layout is returned.
     */
    DictItem dictItem;
    FirebaseCrashlytics Crashlytics;
    /**
     * Id from the arguments, used for the database lookups and to build the per-entry scroll key.
     */
    private int itemId;

    /**
     * Active toolbar items; the same list object is handed to the adapter, so rebuilds clear and
     * refill it in place rather than replacing it.
     */
    List<DescriptionToolbarItem> toolbarItems;
    DescriptionToolbarAdapter toolbarItemsAdapter;
    RecyclerView toolbarItemsRecyclerView;
    DatabaseHelper db;

    TextView itemTitle;
    TextView itemAdditionalTitle;
    ImageView windowClose;
    ImageView windowResize;
    ImageView windowOptions;
    /**
     * Options popup built on first use and then reused; toolbar customization sets it back to null
     * so the next open rebuilds it from the new configuration.
     */
    PopupMenu windowOptionsPopupMenu = null;
    ImageView windowLangIcon;
    ScrollView descriptionScrollView;
    NestedScrollView nestedScrollView;
    JellyBeanSpanFixTextView itemDescription;
    WebView itemDescriptionWebView;

    LinearLayout footerToolbar;
    LinearLayout footerLayout;
    /**
     * Fully rendered description with link spans. The background loader fills it; it is set back
     * to null just before this page navigates to another entry, and random, next and previous only
     * navigate while it is non-null.
     */
    SpannableString descriptionSpannableString;

    /**
     * Invisible anchor view that smartSearch moves to the last touch point so the result popup
     * opens where the user touched.
     */
    View hiddenView;
    SmartSearchListener smartSearchListener;
    /**
     * Movement method the text view had before LinkMovementMethod was installed; the selection
     * action mode puts it back while a selection is active.
     */
    MovementMethod defaultMovementMethod;
    StyleCallback selectionActionMode;
    /**
     * Last touch-up and touch-down positions in the description view's own coordinates, recorded
     * by its touch listener for the smart search anchor.
     */
    private Point lastUpTouchPoint;
    private Point lastDownTouchPoint;

    /**
     * Created only when TTS is supported, so every use must allow for null; configureFooterToolBar
     * replaces it with a fresh instance.
     */
    SpeechEngineModule speechEngine;
    /**
     * Clipboard listener created on the first copy and reused; it shows the copied toast once and
     * then unregisters itself.
     */
    ClipboardManager.OnPrimaryClipChangedListener clipChangedListener = null;


    /**
     * Typed references into `toolbarItems`, resolved by configureFooterToolBar; each stays null
     * when its id is not in the active list or the element has another class.
     */
    DescriptionToolbarFavoriteItem toolbarFavoriteItem;
    DescriptionToolbarBookmarkItem toolbarBookmarkItem;
    DescriptionToolbarNoteItem toolbarNoteItem;
    DescriptionToolbarTTSItem toolbarListenTitleItem;
    DescriptionToolbarTTSItem toolbarListenDescriptionItem;

    /**
     * History record created in onCreate when history is recorded for this open; onCreateView
     * fills it from the entry and sends it once.
     */
    HistoryItem historyItem;

    // CATEGORY
    View categoryLayout;
    TextView categoryTitle;

    // NOTE
    LinearLayout noteTopLayout;
    LinearLayout noteBottomLayout;
    TextView noteTopTextView, noteBottomTextView;
    NoteItem noteItem;

    AppAdsLayout appAdsLayout;
    ImageView appAdsIcon;
    TextView appAdsTitle;
    TextView appAdsDescription;
    ImageView appAdsInfo;

    /**
     * Set to false in onCreate and onCreateView; onMaximize and onMinimize use it to pick a zero
     * animation duration and the entrance slide checks it.
     */
    boolean fragmenRecreated;
    /**
     * True from onCreate until the end of the first onCreateView, so the footer slide and the
     * single history send happen only on that first view creation.
     */
    boolean fragmentCreated;
    /**
     * Set when the chunked appending starts and when state is saved; onCreate restores it from the
     * saved state.
     */
    boolean isDescriptionViewAnimationFinished;

    /**
     * Factory that stores the id in the arguments bundle, which the fragment framework keeps
     * across re-creation so onCreate can always read it back.
     */
    public static PageDescription newInstance(int itemId) {
        PageDescription pageDescription = new PageDescription();
        Bundle args = new Bundle();
        args.putInt(KEY_ID, itemId);
        pageDescription.setArguments(args);
        return pageDescription;
    }

    /**
     * Reports false when no speech engine exists, which happens when TTS is unsupported.
     */
    @Override
    public boolean checkTtsRunning() {
        if (speechEngine == null)
            return false;

        return speechEngine.isSpeaking();
    }

    // appends the description text in parts of 1000 characters, copying its spans
    @Override
    public void descriptionViewAnimationFinished() {

        // The background thread snapshots the spans once, then walks the length in 1000-character
        // windows and publishes (begin, end, partSize). For length 2350 it publishes (0,1000) and
        // (1000,2000), then the remainder (2000,2350). An empty description publishes nothing.
        isDescriptionViewAnimationFinished = true;
        AsyncTask<String, Integer, Void> task = new AsyncTask<String, Integer, Void>() {
            final List<SpanHolder> list = new ArrayList<>();

            @Override
            protected Void doInBackground(String... strings) {

                // Without a rendered description there is nothing to split, so the error is logged
                // and no chunk is appended.
                if (descriptionSpannableString == null) {
                    AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.ERROR, "spannable string is null", getContext());
                    return null;
                }

                // Spans are read once on the background thread so every chunk reuses the same
                // list; a start below zero is raised to zero and an end past the text length is
                // lowered to it.
                for (Object obj : descriptionSpannableString.getSpans(0, descriptionSpannableString.length(), Object.class)) {
                    int start = descriptionSpannableString.getSpanStart(obj);
                    int end = descriptionSpannableString.getSpanEnd(obj);
                    int flags = descriptionSpannableString.getSpanFlags(obj);
                    if (start < 0) {
                        start = 0;
                    }

                    if (end > descriptionSpannableString.length()) {
                        end = descriptionSpannableString.length();
                    }

                    list.add(new SpanHolder(start, end, flags, obj));
                }
                int partSize = 1000;
                int totalLength = descriptionSpannableString.length();
                int lastReg = 0;
                while (totalLength > 0) {
                    if (isCancelled())
                        return null;
                    // A full part remains while at least partSize characters are left; after each
                    // full part the counter advances and a 100 ms pause follows.
                    if (totalLength / partSize > 0) {
                        publishProgress(lastReg * partSize, (lastReg * partSize) + partSize, partSize);
                        lastReg += 1;
                        totalLength -= partSize;
                        try {
                            // The pause spaces out the progress updates so the main thread appends
                            // each chunk before the next one arrives.
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else if (totalLength % partSize > 0) {
                        // The remainder branch publishes the last short part; since fewer than
                        // partSize characters are left here, totalLength drops to zero and the
                        // loop ends.
                        publishProgress(lastReg * partSize, (lastReg * partSize) + (totalLength % partSize), partSize);
                        totalLength = totalLength - (totalLength % partSize);
                    }
                }

                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                int begin = values[0];
                int end = values[1];
                int partSize = values[2];

                // With no activity left the task cancels itself, so the next isCancelled check in
                // the background loop stops it.
                if (getActivity() == null) {
                    cancel(true);
                    return;
                }
                // If the rendered description is missing it waits 500 ms once, and if it is still
                // missing this chunk is dropped.
                if (descriptionSpannableString == null) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (descriptionSpannableString == null)
                    return;

                // The chunk text is copied as a plain string, so only the spans re-added below
                // appear in it.
                SpannableStringBuilder ssb = new SpannableStringBuilder(descriptionSpannableString.subSequence(begin, end).toString());

                for (SpanHolder spanHolder : list) {
                    // Each span is clipped to the window: a span at 950..1030 in window 1000..2000
                    // becomes 1000..1030 and is placed at 0..30 in the chunk; when e is not above
                    // s the span does not reach this window.
                    int s = Math.max(begin, spanHolder.start);
                    int e = Math.min(end, spanHolder.end);

                    if (e > s) {
                        // The class name is taken from toString by cutting the "@hash" suffix; the
                        // named cases re-create spans of that kind with exclusive-exclusive flags.
                        String spanName = spanHolder.span.toString();
                        if (spanName.contains("@"))
                            spanName = spanName.substring(0, spanName.indexOf("@"));

                        switch (spanName) {

                            // A new StyleSpan with the original style value is used, so each chunk
                            // gets its own span object.
                            case "android.text.style.StyleSpan":
                                try {
                                    ssb.setSpan(new StyleSpan(((StyleSpan) spanHolder.span).getStyle()), s - begin, e - begin, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } catch (Exception ignored) {
                                }
                                break;
                            case "android.text.style.UnderlineSpan":
                                try {
                                    ssb.setSpan(new UnderlineSpan(), s - begin, e - begin, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } catch (Exception ignored) {
                                }
                                break;
                            case "android.text.style.ClickableSpan":
                                ClickableSpan clickableSpan = (ClickableSpan) spanHolder.span;
                                // The wrapper forwards clicks to the original span, so the link
                                // target stays the same in every chunk.
                                ClickableSpan i = new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View widget) {
                                        clickableSpan.onClick(widget);
                                    }
                                };
                                try {
                                    ssb.setSpan(i, s - begin, e - begin, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } catch (Exception ignored) {
                                }
                                break;
                            case "android.text.style.StrikethroughSpan":
                                try {
                                    ssb.setSpan(new StrikethroughSpan(), s - begin, e - begin, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } catch (Exception ignored) {

                                }
                                break;

                            // Any other span type reuses the original span object itself, with
                            // flags 0.
                            default:
                                try {
                                    ssb.setSpan(spanHolder.span, s - begin, e - begin, 0);
                                } catch (Exception ignored) {
                                }
                        }
                    }
                }

                try {
                    // The chunk is appended after the text already shown; a failure is printed and
                    // logged as an analytics error and the remaining chunks still arrive.
                    itemDescription.append(ssb);
                } catch (Exception e) {
                    e.printStackTrace();
                    AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.ERROR, "spanned error", getContext());
                }

                // This holds only when the whole description is shorter than one part: 999
                // characters gives (0,999) and fades in, while 1000 gives (0,1000) and does not.
                if (begin == 0 && end < partSize) {
                    itemDescription.setAlpha(0f);

                    AnimatorSet pageOneAnimatorSet = new AnimatorSet();
                    ObjectAnimator transAlpha2 = ObjectAnimator.ofFloat(itemDescription, "translationY", 2f, 0f);
                    pageOneAnimatorSet.play(ObjectAnimator.ofFloat(itemDescription, "alpha", 0f, 1f)).with(transAlpha2);
                    pageOneAnimatorSet.setDuration(250);
                    pageOneAnimatorSet.start();
                }
            }
        };

        // Runs on the thread pool so it does not queue behind other AsyncTasks on the default
        // serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Identifier this page passes as the source of every Action it sends.
     */
    @Override
    public int getFragmentId() {
        return 4;
    }

    /**
     * `index` is how many characters to cut from the end of `text`, from 0 up to its length:
     * "running" with index 2 searches "runni". An exact title lookup is tried only when index is
     * 0; smart search runs only when no exact item was found.
     */
    public void getSmartSearch(final String text, final int index, final SmartSearchListener listener) {
        AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {

            List<DictItem> items;
            DictItem dictItem;
            String temptxt;

            @Override
            protected String doInBackground(String... params) {
                // The cut text is what the listener gets back, so the caller can compare its
                // length with the full word.
                temptxt = text.substring(0, (text.length() - index));

                if (isCancelled())
                    return null;

                // CHECK EQUELS
                if (index == 0) {
                    // Exact lookup on the uncut text; when it finds an entry, `items` stays null.
                    dictItem = db.getItem(text, false, false);
                }

                // SEARCH IN DATABASE FOR SMART SEARCH
                if (dictItem == null) {
                    // Smart search works on the cut text after Helper.clearSearchText cleans it.
                    items = db.getSmartSearchItems(Helper.clearSearchText(temptxt, getActivity()));
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                // A cancelled task never calls the listener.
                if (isCancelled())
                    return;

                listener.onResult(items, temptxt, dictItem);
            }
        };

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Asks the host to hide the description window; does nothing without a host.
     */
    private void closeWindow() {
        if (componentBox != null)
            componentBox.hideDescriptionView(null);
    }

    /**
     * Toggles the host window between maximized and minimized and turns the resize icon to match.
     */
    private void resizeWindow() {
        if (componentBox == null)
            return;

        if (componentBox.isDescriptionViewMaximized()) {
            componentBox.descriptionViewMinimize();
            onMinimize();
        } else {
            componentBox.descriptionViewMaximize();
            onMaximize();
        }
    }

    /**
     * The popup is built once and cached, then shown on every call.
     */
    private void showWindowOptions() {
        if (windowOptionsPopupMenu == null) {
            windowOptionsPopupMenu = new PopupMenu(getContext(), this.windowOptions, Gravity.CENTER);
            // The customize entry opens toolbar settings; every other entry becomes a
            // DescriptionToolbarItem with the menu id and goes through onToolbarItemClick with a
            // null view, so the first-click tooltip step is skipped.
            windowOptionsPopupMenu.setOnMenuItemClickListener(menuItem -> {
                if (menuItem.getItemId() == R.id.action_description_toolbar_customize)
                    toolbarSettings();
                else {
                    DescriptionToolbarItem item = new DescriptionToolbarItem(menuItem.getItemId());
                    onToolbarItemClick(item, null);
                }
                return false;
            });

            // Fixed entries come from the menu resource; toolbar items are added after them.
            windowOptionsPopupMenu.getMenuInflater().inflate(R.menu.description_options_popupmenu_v2, windowOptionsPopupMenu.getMenu());


            int start = 0;
            // Items are sorted, then filtered: an item stays only if remote config enables it,
            // isEnabled() is true, isActive() is false and its id is not 15.
            List<DescriptionToolbarItem> menuItems = DescriptionToolbarHelper.getAll(getActivity());

            DescriptionToolbarHelper.sort(menuItems);
            for (int i = 0; i < menuItems.size(); i++) {
                DescriptionToolbarItem item = menuItems.get(i);
                boolean isActive = componentBox.remoteConfigHelper().getBoolean(getString(R.string.toolbar_item, item.id));


                if (isActive && item.isEnabled() && !item.isActive() && item.id != 15) {
                    continue;
                } else {
                    // Removing shifts the next element into position i, so i is stepped back to
                    // examine it.
                    menuItems.remove(i);
                    i--;
                }
            }
            // Each kept item is added in group 1 with its list position as the order, so the menu
            // follows the sorted order.
            while (start < menuItems.size()) {
                windowOptionsPopupMenu.getMenu().add(1, menuItems.get(start).id, start, menuItems.get(start).titleResourceId).setIcon(menuItems.get(start).imageResourceId);
                start++;
            }
            Helper.setForceShowIcon(windowOptionsPopupMenu);
        }
        windowOptionsPopupMenu.show();
    }

    /**
     * Plays a recorded voice file bundled in the assets and named after the entry id, so entry 57
     * plays "voices/data_57.mp3".
     */
    @SuppressLint("Recycle")
    private void startCustomTTS() {

        int dictId = this.dictItem.id;
        try {
            AssetFileDescriptor afd;
            AssetManager assetManager = getActivity().getAssets();
            afd = assetManager.openFd("voices/data_" + dictId + ".mp3");
            MediaPlayer player = new MediaPlayer();
            // Asset files share the package file, so the start offset and length select this
            // asset's range inside it.
            long start = afd.getStartOffset();
            long end = afd.getLength();
            player.setDataSource(afd.getFileDescriptor(), start, end);
            afd.close();
            // prepare runs synchronously before start; the completion listener releases the player
            // once playback ends.
            player.prepare();
            player.setVolume(1f, 1f);
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        } catch (Exception e) {
            // Any failure, including a missing asset, is logged and nothing is played.
            e.printStackTrace();
        }
    }

    /**
     * The view parameter is not read. For the requested language it first checks configuration
     * support and locale availability; on failure it shows a snackbar naming that language and
     * resets both listen toolbar items.
     */
    private void startTts(View view, SpeechEngine.Lang lang, String text) {

        if (getActivity() == null || getActivity().getResources() == null) return;

        if (lang == SpeechEngine.Lang.FIRST_LANG && (!Configuration.isTtsSupportFirstLang(getActivity()) || !speechEngine.isLocaleAvailable(Configuration.getFirstLanguageLocale(getActivity())))) {

            String countryName = Configuration.getFirstLanguageTitle(getContext());
            String msg = getActivity().getResources().getString(R.string.activity_tts_not_supported_for_language, countryName);
            Helper.showSnackMessage(footerLayout, msg, null);
            stopTTSItems(3);
        } else if (lang == SpeechEngine.Lang.SECOND_LANG && (!Configuration.isTtsSupportSecondLang(getActivity()) || !speechEngine.isLocaleAvailable(Configuration.getSecondLanguageLocale(getActivity())))) {

            String countryName = Configuration.getSecondLanguageTitle(getContext());
            String msg = getActivity().getResources().getString(R.string.activity_tts_not_supported_for_language, countryName);
            Helper.showSnackMessage(footerLayout, msg, null);
            stopTTSItems(4);
        } else {
            // When idle it speaks non-blank text in the locale of the chosen language; when
            // already speaking the same call stops speech and resets the listen items, so it works
            // as a toggle.
            if (!speechEngine.isSpeaking()) {
                if (!text.trim().isEmpty()) {
                    Log.v("sam", "sam: speak: " + lang + " : " + text);
                    speechEngine.speak(getContext(), text, (lang == SpeechEngine.Lang.FIRST_LANG) ? Configuration.getFirstLanguageLocale(getActivity()) : Configuration.getSecondLanguageLocale(getActivity()));
                }
            } else {
                if (speechEngine != null)
                    speechEngine.stopService();
                stopTTSItems(5);
            }
        }
    }

    /**
     * A call while speaking only stops speech, so the second tap on a listen item ends playback.
     */
    private void listen(String text, SpeechEngine.Lang lang, View view) {

        if (speechEngine != null && speechEngine.isSpeaking()) {
            speechEngine.stopService();
            stopTTSItems(2);
            return;
        }
        // With no selection the given text is spoken in the given language.
        if (itemDescription.getSelectionStart() == itemDescription.getSelectionEnd()) {
            startTts(null, lang, text);
        } else if (Configuration.isMonolingual(getActivity())) {
            // Monolingual setups speak the selected substring in the first language without
            // asking.
            text = itemDescription.getText().toString().substring(itemDescription.getSelectionStart(), itemDescription.getSelectionEnd());
            startTts(null, SpeechEngine.Lang.FIRST_LANG, text);
        } else if (view == null) {

            // Without an anchor view there is nothing to attach a chooser to, so the passed text
            // is spoken in the first language.
            startTts(null, SpeechEngine.Lang.FIRST_LANG, text);
        } else {

            // With a selection in a two-language setup a popup lets the user choose the language;
            // both entries get the configured language titles and flag icons.
            PopupMenu popup = new PopupMenu(getActivity(), view);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.speech_recognize_menu, popup.getMenu());
            if (popup.getMenu().getItem(0) != null) {

                popup.getMenu().getItem(0).setTitle(Configuration.getFirstLanguageTitle(getContext()));
                popup.getMenu().getItem(0).setIcon(FlagKit.drawableWithFlag(getContext(), Configuration.getFirstLanguageCountryCode(getContext())));
            }
            if (popup.getMenu().getItem(1) != null) {
                popup.getMenu().getItem(1).setTitle(Configuration.getSecondLanguageTitle(getContext()));
                popup.getMenu().getItem(1).setIcon(FlagKit.drawableWithFlag(getContext(), Configuration.getSecondLanguageCountryCode(getContext())));
            }
            Helper.setForceShowIcon(popup);
            popup.setOnMenuItemClickListener(menuItem -> {

                // The selection is read again when an entry is clicked, so it reflects the
                // selection at that moment.
                String txt = itemDescription.getText().toString().substring(itemDescription.getSelectionStart(), itemDescription.getSelectionEnd());

                if (menuItem.getItemId() == R.id.sr_lang_1) {
                    startTts(null, SpeechEngine.Lang.FIRST_LANG, txt);
                    popup.dismiss();
                } else {
                    startTts(null, SpeechEngine.Lang.SECOND_LANG, txt);
                    popup.dismiss();
                }
                AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_DESCRIPTION, AnalyticHelper.ACTION.TTS, getContext());
                return false;
            });
            popup.show();

        }
    }

    /**
     * Marks the title item running and the description item idle, refreshes both rows and uses the
     * title item's row as the popup anchor.
     */
    private void listenTitle() {
        View view = null;
        if (toolbarItemsAdapter != null) {
            if (toolbarListenTitleItem != null) {
                toolbarListenTitleItem.setRunning(true);
                int index = toolbarItems.indexOf(toolbarListenTitleItem);
                if (index > -1) {
                    toolbarItemsAdapter.notifyItemChanged(index);
                    view = toolbarItemsRecyclerView.findViewHolderForAdapterPosition(index).itemView;
                }
            }
            if (toolbarListenDescriptionItem != null) {
                toolbarListenDescriptionItem.setRunning(false);
                int index = toolbarItems.indexOf(toolbarListenDescriptionItem);
                if (index > -1) {
                    toolbarItemsAdapter.notifyItemChanged(index);
                }
            }
        }

        // The title is spoken in the entry's own language: lang 0 maps to the first language,
        // anything else to the second.
        listen(dictItem.title, (dictItem.lang == 0 ? SpeechEngine.Lang.FIRST_LANG : SpeechEngine.Lang.SECOND_LANG), view);
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_DESCRIPTION, AnalyticHelper.ACTION.TTS, getContext());
    }

    /**
     * Mirror of listenTitle that marks the description item running and anchors on its row.
     */
    private void listenDescription() {
        View view = null;
        if (toolbarItemsAdapter != null) {
            if (toolbarListenTitleItem != null) {
                toolbarListenTitleItem.setRunning(false);
                int index = toolbarItems.indexOf(toolbarListenTitleItem);
                if (index > -1) {
                    toolbarItemsAdapter.notifyItemChanged(index);
                }
            }
            if (toolbarListenDescriptionItem != null) {
                toolbarListenDescriptionItem.setRunning(true);
                int index = toolbarItems.indexOf(toolbarListenDescriptionItem);
                if (index > -1) {
                    toolbarItemsAdapter.notifyItemChanged(index);
                    view = toolbarItemsRecyclerView.findViewHolderForAdapterPosition(index).itemView;
                }
            }
        }
        // The description text is spoken in the other language: lang 0 maps to the second
        // language, anything else to the first.
        listen(itemDescription.getText().toString(), (dictItem.lang == 0 ? SpeechEngine.Lang.SECOND_LANG : SpeechEngine.Lang.FIRST_LANG), view);
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_DESCRIPTION, AnalyticHelper.ACTION.TTS, getContext());
    }

    /**
     * getTextSize returns pixels, so setting the size in pixels shrinks it by exactly one pixel
     * (42 px becomes 41 px); the new size is stored for later pages.
     */
    private void decreaseFontSize() {
        itemDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemDescription.getTextSize() - 1);
        Configuration.updateDescriptionTextSize(getActivity(), itemDescription.getTextSize());
    }

    /**
     * Same as decreaseFontSize but adds one pixel before storing the size.
     */
    private void increaseFontSize() {
        itemDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemDescription.getTextSize() + 1);
        Configuration.updateDescriptionTextSize(getActivity(), itemDescription.getTextSize());
    }

    /**
     * Without a favorite toolbar item the flag is flipped locally and the matching Action is sent;
     * with the item present, updateState gets the current state and its listener callbacks set the
     * flag, refresh the toolbar and send the Action.
     */
    private void addFavorite() {

        if (toolbarFavoriteItem == null) {
            if (dictItem != null) {
                // Toggles between 0 and 1; any other stored value is treated as not favorite and
                // becomes 0.
                dictItem.favorite = (dictItem.favorite == 0) ? 1 : 0;
                if (dictItem.favorite == 1) {
                    if (componentBox != null)
                        componentBox.sendProcess(new Action.AddFavorite(getFragmentId(), dictItem));
                } else {
                    if (componentBox != null)
                        componentBox.sendProcess(new Action.DeleteFavorite(getFragmentId(), dictItem.id));
                }
            }

        } else {
            // The entry id and current state go to the toolbar item, which reports back through
            // onAdded or onRemoved.
            toolbarFavoriteItem.updateState(dictItem.favorite == 1, dictItem.id, getContext(), new DescriptionToolbarFavoriteItem.Listener() {
                @Override
                public void onAdded() {

                    if (dictItem != null)
                        dictItem.favorite = 1;

                    if (toolbarItemsAdapter != null)
                        toolbarItemsAdapter.notifyDataSetChanged();

                    if (componentBox != null)
                        componentBox.sendProcess(new Action.AddFavorite(getFragmentId(), dictItem));

                }

                @Override
                public void onRemoved() {

                    if (dictItem != null)
                        dictItem.favorite = 0;

                    if (toolbarItemsAdapter != null)
                        toolbarItemsAdapter.notifyDataSetChanged();

                    if (componentBox != null)
                        componentBox.sendProcess(new Action.DeleteFavorite(getFragmentId(), dictItem.id));
                }
            });
        }
    }

    /**
     * Opens the bookmark manager in add mode for this single entry, with the host observing its
     * lifecycle.
     */
    private void showBookmarkDialog() {
        BookmarkManager bookmarkManager = BookmarkManager.newInstance(new int[]{dictItem.id}, BookmarkManager.ACTION_TYPE.ADD_ITEM);
        bookmarkManager.getLifecycle().addObserver(componentBox);
        bookmarkManager.getLifecycle().addObserver(componentBox);
        // The dialog is shown only while the activity is alive, and show failures go to
        // Crashlytics; the analytics event is logged either way.
        if (getActivity() != null && !getActivity().isFinishing()) {
            try {
                bookmarkManager.show(getFragmentManager(), "bookmark_dialog");
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.recordException(e);
            }
        }
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_DESCRIPTION, AnalyticHelper.ACTION.BOOKMARK_MANAGER, getContext());
    }

    /**
     * This page is set as the note manager's listener, so results come back through noteAdded,
     * noteUpdated and noteRemoved.
     */
    private void showNoteDialog() {
        NoteManager noteManager = NoteManager.newInstance(dictItem.id);
        noteManager.getLifecycle().addObserver(componentBox);
        noteManager.setListener(this);

        if (getActivity() != null && !getActivity().isFinishing()) {
            try {
                noteManager.show(getFragmentManager(), "note_manager");
            } catch (Exception e) {
                Crashlytics.recordException(e);
            }
        }
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_DESCRIPTION, AnalyticHelper.ACTION.NOTE_MANAGER, getContext());
    }

    /**
     * Opens the word generator manager in previous mode for this entry; the dialog is created and
     * observed before the activity check, so it is dropped unshown if the activity is gone.
     */
    private void showPreviousWordGeneratorManager() {
        WordGeneratorManager wordGeneratorManager = WordGeneratorManager.newInstance(dictItem.id, WordGeneratorManager.ACTION_TYPE.TYPE_PREVIOUS);
        wordGeneratorManager.getLifecycle().addObserver(componentBox);

        if (getActivity() == null || getActivity().isFinishing())
            return;

        try {
            wordGeneratorManager.show(getFragmentManager(), "word_generator_manager");
        } catch (Exception e) {
            Crashlytics.recordException(e);
        }
    }

    /**
     * Same as the previous-mode manager but in next mode.
     */
    private void showNextWordGeneratorManager() {
        WordGeneratorManager wordGeneratorManager = WordGeneratorManager.newInstance(dictItem.id, WordGeneratorManager.ACTION_TYPE.TYPE_NEXT);
        wordGeneratorManager.getLifecycle().addObserver(componentBox);

        if (getActivity() == null || getActivity().isFinishing())
            return;

        try {
            wordGeneratorManager.show(getFragmentManager(), "word_generator_manager");
        } catch (Exception e) {
            Crashlytics.recordException(e);
        }
    }

    /**
     * Same as the previous-mode manager but in random mode.
     */
    private void showRandomWordGeneratorManager() {


        WordGeneratorManager wordGeneratorManager = WordGeneratorManager.newInstance(dictItem.id, WordGeneratorManager.ACTION_TYPE.TYPE_RANDOM);
        wordGeneratorManager.getLifecycle().addObserver(componentBox);

        if (getActivity() == null || getActivity().isFinishing())
            return;

        try {
            wordGeneratorManager.show(getFragmentManager(), "word_generator_manager");
        } catch (Exception e) {
            Crashlytics.recordException(e);
        }


    }

    /**
     * Opens the edit dialog in update mode for this entry with this page as listener, so results
     * arrive in itemEdited, itemUpdated, itemRestored or itemDeleted1.
     */
    private void edit() {
        EditManagerKt editManagerKt = EditManagerKt.Companion.newInstance(dictItem.id, null, -1, EditManagerKt.ACTION_TYPE.UPDATE);
        editManagerKt.getLifecycle().addObserver(componentBox);
        editManagerKt.setListener(this);

        if (getActivity() == null || getActivity().isFinishing())
            return;

        try {

            editManagerKt.show(getFragmentManager(), "show_edit_manager");
        } catch (Exception e) {
            Crashlytics.recordException(e);
        }
    }

    /**
     * The three request limits come from remote config as longs and are narrowed to int before
     * being shown and checked.
     */
    private void showAIDialog() {

        Locale locale = Locale.getDefault();

        int aiRateMinuteLimit = (int) componentBox.remoteConfigHelper().getLong("ai_rate_minute_limit");
        int aiRateHourLimit = (int) componentBox.remoteConfigHelper().getLong("ai_rate_hour_limit");
        int aiRateDailyLimit = (int) componentBox.remoteConfigHelper().getLong("ai_rate_day_limit");
        Timber.v("AI: showAIDialog");

        // Prompts are picked by the entry's language; with none available the sheet is not shown.
        List<PromptItem> prompts = this.componentBox.getAIManager().getPromptsByLang(dictItem.lang);
        if (prompts == null || prompts.isEmpty()) return;


        List<ModalBottomSheet.Item> items = new ArrayList<>();
        for (int i = 0; i < prompts.size(); i++) {
            PromptItem promptItem = prompts.get(i);
            ModalBottomSheet.Item item = new ModalBottomSheet.Item();

            // The device language and the interface language are both passed to PromptItem, which
            // picks the title text from them.
            String promptTitleLocale = locale.getLanguage();
            String promptTitleInterface = Configuration.getLocale(requireContext()).getLanguage();
            String promptTitle = promptItem.getTitle(promptTitleLocale, promptTitleInterface);
            // "%w%" is replaced by the entry title and "%c%" by the category title only when the
            // entry has a category; otherwise "%c%" stays in the text.
            promptTitle = promptTitle.replace("%w%", dictItem.title);
            if (dictItem.categoryItem != null) {
                promptTitle = promptTitle.replace("%c%", dictItem.categoryItem.title);
            }


            String promptDescriptionLocale = locale.getLanguage();
            String promptDescriptionInterface = Configuration.getLocale(requireContext()).getLanguage();
            String promptDescription = promptItem.getDescription(promptDescriptionLocale, promptDescriptionInterface);
            promptDescription = promptDescription.replace("%w%", dictItem.title);
            if (dictItem.categoryItem != null) {
                promptDescription = promptDescription.replace("%c%", dictItem.categoryItem.title);
            }

            item.setId(i);
            // Titles are numbered from 1, so the second prompt reads "2. <title>"; the item id is
            // the list position i, which is how the selection maps back to `prompts`.
            item.setTitle(String.format("%s. %s", (i + 1), promptTitle));
            item.setDescription(promptDescription);
            items.add(item);
        }

        // Remaining request counts are shown as a small HTML note with an info sign, or left out
        // when the status string is empty.
        String remainingLimits = ApiRateLimiter.INSTANCE.getLimitStatus(
                getContext(),
                aiRateMinuteLimit,
                aiRateHourLimit,
                aiRateDailyLimit
        );

        String notes = null;
        if (!remainingLimits.isEmpty())
            notes = "<small>\u2139\ufe0f " + remainingLimits + "</small>";

        ModalBottomSheet actionSheet = new ModalBottomSheet(getString(R.string.ai_assistant), notes, items);
        // The selected index is used directly against `prompts`, whose order matches the sheet
        // items.
        actionSheet.setListener(index -> {
            PromptItem selectedItem = prompts.get(index);
            showAIDialog(selectedItem);
        });
        actionSheet.show(getParentFragmentManager(), "ModalBottomSheet");
    }

    /**
     * Builds the final prompt and opens the AI dialog only if the availability check passes.
     */
    private void showAIDialog(PromptItem promptItem) {

        if (getContext() == null) return;

        int aiRateMinuteLimit = (int) componentBox.remoteConfigHelper().getLong("ai_rate_minute_limit");
        int aiRateHourLimit = (int) componentBox.remoteConfigHelper().getLong("ai_rate_hour_limit");
        int aiRateDailyLimit = (int) componentBox.remoteConfigHelper().getLong("ai_rate_day_limit");
        // Prompt text is taken in the entry's language and filled with the title and, when
        // present, the category title.
        String prompt = promptItem.getPromptDataByLang(dictItem.lang).getText();

        prompt = prompt.replace("%w%", dictItem.title);
        if (dictItem.categoryItem != null) {
            prompt = prompt.replace("%c%", dictItem.categoryItem.title);
        }
        // Language codes become English display names, e.g. "de" gives "German".
        String firstLangEnglish = new Locale(Configuration.getFirstLanguageCode(getContext())).getDisplayLanguage(Locale.ENGLISH);
        String secondLangEnglish = new Locale(Configuration.getSecondLanguageCode(getContext())).getDisplayLanguage(Locale.ENGLISH);

        // With two languages "%l1%" is the entry's language and "%l2%" the other: with first "de"
        // and second "fr", a lang 0 entry gives German then French and a lang 1 entry French then
        // German. Otherwise both placeholders get the first language name.
        if (Configuration.isTwoLanguageSupport(requireContext())) {
            String fromLang = dictItem.lang == 0 ? firstLangEnglish : secondLangEnglish;
            String toLang = dictItem.lang == 0 ? secondLangEnglish : firstLangEnglish;
            prompt = prompt.replaceAll("%l1%", fromLang);
            prompt = prompt.replaceAll("%l2%", toLang);

        } else {
            prompt = prompt.replaceAll("%l1%", firstLangEnglish);
            prompt = prompt.replaceAll("%l2%", firstLangEnglish);
        }
        Timber.v("aisam: " + prompt);


        // The check returns whether the request may go ahead; the callback shows a dialog for no
        // internet, for a reached limit with its message, or for missing sign-in with a button
        // that starts authentication.
        boolean availability = AIManager.Companion.checkAvailability(requireContext(), prompt, aiRateMinuteLimit, aiRateHourLimit, aiRateDailyLimit, new Function1<AIManager.Availability, Unit>() {
            @Override
            public Unit invoke(AIManager.Availability availability) {
                if (availability instanceof AIManager.Availability.NoInternet) {
                    Helper.showDialog(getActivity(), getString(R.string.no_internet_connection), getString(R.string.need_internet_connection_for_this_action), null);
                } else if (availability instanceof AIManager.Availability.RequestLimitReached) {
                    AIManager.Availability.RequestLimitReached requestLimitReached = (AIManager.Availability.RequestLimitReached) availability;
                    Helper.showDialog(getActivity(), getString(R.string.request_limit_reached), requestLimitReached.getLimitExceeded(), null);
                } else if (availability instanceof AIManager.Availability.NoAuthentication) {
                    Helper.showDialog(getActivity(), getString(R.string.sign_in_required_title), getString(R.string.sign_in_required_message), new Helper.Callback() {
                        @Override
                        public boolean isNegativeButtonAdded() {
                            return true;
                        }

                        @Override
                        public void onPositive() {
                            componentBox.startAuthentication();
                        }
                    });
                }
                return null;
            }
        });
        // On failure the callback has already told the user, so this only stops.
        if (!availability) return;


        // The AI dialog opens as an in-front frame with slide-up enter and slide-down exit
        // animations.
        AIDialog aiDialog = AIDialog.Companion.newInstance(prompt, promptItem, dictItem.id);
        componentBox.showFrameLayoutDialogInFront(aiDialog, R.anim.flashcard_fragment_enter_from_down, R.anim.flashcard_fragment_exit_to_down);

    }

    /**
     * Opens the history manager for this entry unless the activity is finishing; show failures are
     * recorded.
     */
    public void history() {
        HistoryManager historyManager = HistoryManager.newInstance(dictItem.id);
        historyManager.getLifecycle().addObserver(componentBox);

        if (getActivity() == null || getActivity().isFinishing())
            return;

        try {
            historyManager.show(getFragmentManager(), "history_manager");
        } catch (Exception e) {
            Crashlytics.recordException(e);
        }
    }

    /**
     * With a selection, the selection offsets are applied to `dictItem.description`, which the
     * loader sets to the rendered text, so the offsets line up with what is shown.
     */
    private void sharebutton() {
        if (itemDescription != null && itemDescription.getSelectionStart() != itemDescription.getSelectionEnd()) {
            String description = dictItem.description;
            Helper.share(description, itemDescription.getSelectionStart(), itemDescription.getSelectionEnd(), getActivity());
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_DESCRIPTION, AnalyticHelper.ACTION.SHARE_TEXT, getContext());
        } else {
            // Without a selection the whole description is shared, and the title is prefixed when
            // the setting asks: with category mode and a category it becomes "apple\nFruits\n\n"
            // plus the description, otherwise "apple\n\n" plus the description.
            String string = dictItem.description;

            // CHECK CATEGORY MODE STATUS IS ENABLED FROM SETTINGS
            if (Configuration.isCategoryModeEnabled(getActivity()) && dictItem.categoryItem != null) {

                if (Configuration.includeTitleOnShareData(getActivity()))
                    string = dictItem.title + "\n" + dictItem.categoryItem.title + "\n\n" + string;
                else
                    string = dictItem.description;
            } else {
                // CATEGORY MODE DISABLED
                if (Configuration.includeTitleOnShareData(getActivity()))
                    string = dictItem.title + "\n\n" + string;
                else
                    string = dictItem.description;
            }
            // -1 for both offsets means no range, so the whole string is shared.
            Helper.share(string, -1, -1, getActivity());
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_DESCRIPTION, AnalyticHelper.ACTION.SHARE_TEXT, getContext());
        }
    }

    /**
     * Opens the toolbar customization dialog; canceling changes nothing.
     */
    private void toolbarSettings() {
        DescriptionToolbarManager descriptionToolbarManager = DescriptionToolbarManager.newInstance();
        descriptionToolbarManager.getLifecycle().addObserver(componentBox);
        descriptionToolbarManager.setListener(new DescriptionToolbarManager.Listener() {

            @Override
            public void onCanceled() {
            }

            // Saving and restoring both refill the shared list in place, scroll back to the first
            // item and re-resolve the typed item references and their states.
            @Override
            public void onSaved() {
                List<DescriptionToolbarItem> items = getToolbarItems();
                if (items == null) return;
                toolbarItems.clear();
                toolbarItems.addAll(items);
                toolbarItemsAdapter.notifyDataSetChanged();
                toolbarItemsRecyclerView.scrollToPosition(0);
                configureFooterToolBar();

                // Drops the cached options popup so the next open reflects the new toolbar
                // configuration.
                windowOptionsPopupMenu = null;
            }

            @Override
            public void onRestored() {

                List<DescriptionToolbarItem> items = getToolbarItems();
                if (items == null) return;
                toolbarItems.clear();
                toolbarItems.addAll(items);
                toolbarItemsAdapter.notifyDataSetChanged();
                toolbarItemsRecyclerView.scrollToPosition(0);
                configureFooterToolBar();

                windowOptionsPopupMenu = null;

            }
        });


        if (getActivity() != null && !getActivity().isFinishing()) {
            try {
                descriptionToolbarManager.show(getFragmentManager(), "description_toolbar_manager");
            } catch (Exception e) {
                Crashlytics.recordException(e);
            }
        }

        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_DESCRIPTION, AnalyticHelper.ACTION.TOOLBAR_MANAGER, getContext());
    }

    /**
     * Single-choice dialog preselected with the current copy type; a choice is stored at once and
     * the dialog dismissed.
     */
    private void copyingManager() {
        // clipboard manager dialog
        if (getContext() == null)
            return;

        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(getContext());

        alertDialog.setTitle(R.string.toolbar_clipboard);
        alertDialog.setSingleChoiceItems(R.array.description_toolbar_clipboard_types, Configuration.getDescriptionToolbarCopyingType(getContext()), (dialogInterface, type) -> {
            Configuration.setDescriptionToolbarCopyingType(type, getActivity());
            try {
                dialogInterface.dismiss();
            } catch (Exception ignored) {
            }
        });
        AlertDialog dialog = alertDialog.create();
        dialog.show();

        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_DESCRIPTION, AnalyticHelper.ACTION.COPYING_MANAGER, getContext());
    }

    /**
     * Builds the clipboard text by copy type: title only; category title plus description; or, for
     * BOTH, the title line in front, e.g. "apple\nFruits\n\n<description>". The category part
     * appears only with category mode on and a category present.
     */
    private void copying() {
        if (getContext() == null || dictItem == null)
            return;

        // copying data must be containing data
        String copyingData;

        // get copying type from settings activity
        int copyingType = Configuration.getDescriptionToolbarCopyingType(getContext());

        if (copyingType == Configuration.DESCRIPTION_TOOLBAR_COPYING_TYPE_TITLE) {
            // only title copying
            copyingData = dictItem.title;
        } else {
            // CHECK CATEGORY NODE IS ENABLED FROM SETTINGS
            String category = "";
            if (Configuration.isCategoryModeEnabled(getActivity()).booleanValue() && dictItem.categoryItem != null) {
                category = dictItem.categoryItem.title + "\n\n";
            }

            // description
            copyingData = category + dictItem.description;

            if (copyingType == Configuration.DESCRIPTION_TOOLBAR_COPYING_TYPE_BOTH) {
                // with title
                copyingData = dictItem.title + "\n" + copyingData;
            }
        }

        try {

            // set text on clipboard
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null) return;

            // The listener is created once and kept in the field so it can unregister itself by
            // reference once the toast is shown.
            if (this.clipChangedListener == null)
                this.clipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                    @Override
                    public void onPrimaryClipChanged() {
                        if (getContext() == null) return;
                        Toast.makeText(getContext(), R.string.copying_message, Toast.LENGTH_SHORT).show();
                        clipboard.removePrimaryClipChangedListener(clipChangedListener);
                    }
                };

            // The listener is registered before the clip is set so it is there when the clip
            // changes; any exception is swallowed and the analytics event is logged regardless.
            ClipData clip = ClipData.newPlainText("text", copyingData);
            clipboard.addPrimaryClipChangedListener(this.clipChangedListener);
            clipboard.setPrimaryClip(clip);

        } catch (Exception ignored) {
        }

        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_DESCRIPTION, AnalyticHelper.ACTION.COPY, getContext());
    }

    /**
     * Asks WordGenerator for a random entry id on a background thread.
     */
    public void random() {
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_DESCRIPTION, AnalyticHelper.ACTION.RANDOM, getContext());

        GetItemsAsysn asysn = new GetItemsAsysn() {
            int id;

            @Override
            protected String doInBackground(String... params) {
                id = WordGenerator.get(getContext(), dictItem.id, WordGeneratorManager.ACTION_TYPE.TYPE_RANDOM);
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                // An id below 1 means no entry was found, so a toast is shown and nothing changes.
                if (id < 1) {
                    if (getContext() != null) {
                        Toast.makeText(getContext(), R.string.toolbar_random_not_result, Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                // Navigation happens only when the description has been rendered; the field is
                // cleared first so the next page starts without it.
                if (descriptionSpannableString != null) {
                    descriptionSpannableString = null;
                    if (componentBox != null)
                        componentBox.showDescriptionTransitionFragment(id);
                }
            }
        };

        asysn.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Same flow as random, asking WordGenerator for the next entry id.
     */
    private void next() {
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_DESCRIPTION, AnalyticHelper.ACTION.NEXT, getContext());

        GetItemsAsysn asysn = new GetItemsAsysn() {
            int id;

            @Override
            protected String doInBackground(String... params) {
                id = WordGenerator.get(getContext(), dictItem.id, WordGeneratorManager.ACTION_TYPE.TYPE_NEXT);

                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                if (id < 1) {
                    if (getContext() != null) {
                        Toast.makeText(getContext(), R.string.toolbar_next_not_result, Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                if (descriptionSpannableString != null) {
                    descriptionSpannableString = null;
                    if (componentBox != null)
                        componentBox.showDescriptionTransitionFragment(id);
                }
            }
        };

        asysn.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Same flow as random for the previous entry, but navigation slides in from the left.
     */
    private void previous() {
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_DESCRIPTION, AnalyticHelper.ACTION.PREVIOUS, getContext());

        GetItemsAsysn asysn = new GetItemsAsysn() {
            int id;

            @Override
            protected String doInBackground(String... params) {
                id = WordGenerator.get(getContext(), dictItem.id, WordGeneratorManager.ACTION_TYPE.TYPE_PREVIOUS);
                return null;
            }

            @Override
            protected void onPostExecute(String s) {

                if (id < 1) {
                    if (getContext() != null) {
                        Toast.makeText(getContext(), R.string.toolbar_previous_not_result, Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                if (descriptionSpannableString != null) {
                    descriptionSpannableString = null;
                    if (componentBox != null)
                        componentBox.showDescriptionTransitionFragment(id, MainActivity.ANIMATION_TYPE.ENTER_FROM_LEFT);
                }
            }
        };

        asysn.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Hides the window and, in the completion callback, asks the host to show the same entry id
     * again.
     */
    private void reload() {

        componentBox.hideDescriptionView(() -> {
            componentBox.showDescription(dictItem.id);
        }, false);
    }

    /**
     * Finds the element equal to a new DescriptionToolbarItem built from the id, then returns it
     * only if its runtime class matches the given name, so the callers' casts cannot fail. Returns
     * null when the list is missing, the id is absent or the class differs.
     */
    private DescriptionToolbarItem findToolbarItem(int id, String classFullName) {

        if (toolbarItems == null)
            return null;

        int index = toolbarItems.indexOf(new DescriptionToolbarItem(id));

        if (index < 0)
            return null;

        try {

            if (Class.forName(classFullName).isInstance(toolbarItems.get(index)))
                return toolbarItems.get(index);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }


        return null;
    }

    /**
     * Starts from DescriptionToolbarHelper.init and keeps only items whose remote config flag,
     * keyed by the item id through the toolbar_item string, is true.
     */
    private List<DescriptionToolbarItem> getToolbarItems() {
        List<DescriptionToolbarItem> items = DescriptionToolbarHelper.init(getActivity());
        for (int i = 0; i < items.size(); i++) {
            DescriptionToolbarItem item = items.get(i);
            String key = getString(R.string.toolbar_item, item.id);
            boolean isActive = componentBox.remoteConfigHelper().getBoolean(getString(R.string.toolbar_item, item.id));
            Timber.v("samai: key: %s isActive: %s", key, isActive);
            if (!isActive) {
                Timber.v("samai: key: %s isActive: %s is removed.....", key, isActive);
                // Stepping i back after removal re-examines the element that moved into this
                // position.
                items.remove(i);
                i--;
            }
        }

        return items;
    }

    /**
     * A fresh speech engine is created when TTS is supported and an entry is loaded, and the
     * shared helper button status is set to STOP.
     */
    private void configureFooterToolBar() {
        if (Configuration.isTtsSupport(getActivity()) && dictItem != null) {
            Configuration.getFirstLanguageLocale(getActivity());
            Configuration.getSecondLanguageLocale(getActivity());
            speechEngine = SpeechEngineModule.Companion.newInstance();
            SpeechHelperButton.status = SpeechHelperButton.STATUS.STOP;
        }
        // Typed references are resolved by fixed ids: 1 favorite, 2 bookmark, 3 note, 5 listen
        // title, 7 listen description.
        toolbarFavoriteItem = (DescriptionToolbarFavoriteItem) findToolbarItem(1
                , DescriptionToolbarFavoriteItem.class.getName());

        toolbarBookmarkItem = (DescriptionToolbarBookmarkItem) findToolbarItem(2,
                DescriptionToolbarBookmarkItem.class.getName());

        toolbarNoteItem = (DescriptionToolbarNoteItem) findToolbarItem(3,
                DescriptionToolbarNoteItem.class.getName());

        toolbarListenTitleItem = (DescriptionToolbarTTSItem) findToolbarItem(5,
                DescriptionToolbarTTSItem.class.getName());
        toolbarListenDescriptionItem = (DescriptionToolbarTTSItem) findToolbarItem(7,
                DescriptionToolbarTTSItem.class.getName());


        // Favorite state comes from `dictItem.favorite`; this needs `dictItem`, which holds for
        // both callers of this method.
        if (toolbarFavoriteItem != null) {
            toolbarFavoriteItem.setState(dictItem.favorite == 1);
            toolbarItemsAdapter.notifyDataSetChanged();
        }

        // Listen items are reset only while the engine is idle, so an ongoing playback keeps its
        // running state.
        if (speechEngine != null) {
            if (toolbarListenTitleItem != null && !speechEngine.isSpeaking())
                toolbarListenTitleItem.setRunning(false);
            if (toolbarListenDescriptionItem != null && !speechEngine.isSpeaking())
                toolbarListenDescriptionItem.setRunning(false);
        }

        updateNote();
        updateToolBarBookmark();

        // On the first view creation the footer slides up 200 px over 600 ms after a 100 ms delay
        // and becomes visible when the animation starts; later calls show it at once.
        if (fragmentCreated) {

            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(footerToolbar, "translationY", 200, 0);
            objectAnimator.setStartDelay(100);
            objectAnimator.setDuration(600);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    footerToolbar.setVisibility(View.VISIBLE);
                }
            });
            objectAnimator.start();
        } else {
            footerToolbar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Uses reflection to switch on icons in a PopupMenu: it looks for the declared field named
     * "mPopup", reads the helper object it holds and calls its setForceShowIcon(true).
     */
    private static void setForceShowIcon(PopupMenu popupMenu) {

        try {
            // Only fields declared on the runtime class of the popup menu are searched; no match
            // means no change.
            Field[] fields = popupMenu.getClass().getDeclaredFields();

            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);

                    // Any failure here, such as a missing field or method, is printed and the menu
                    // shows without icons.
                    Class<?> clazz = Class.forName(menuPopupHelper.getClass().getName());
                    Method method = clazz.getMethod("setForceShowIcon", boolean.class);

                    method.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // SHOW CATEGORY ITEMS WHEN CATEGORY LAYOUT ON DESCRIPTION IS CLICKED
    public void showCategoryItems() {

        // Does nothing without an entry, a category or a host; otherwise it opens the category
        // list and then closes this window.
        if (dictItem == null || dictItem.categoryItem == null || componentBox == null)
            return;

        componentBox.showCategoryItems(dictItem.categoryItem);
        closeWindow();


    }

    /**
     * The menu item parameter is not read. The anchor view is placed at the last touch point, then
     * the first word of the cleaned text is searched, cutting characters from its end until
     * something is found.
     */
    public void smartSearch(String text, MenuItem menuItem) {
        int[] viewLocation = new int[2];
        int[] descriptionLocation = new int[2];
        // Both locations are window coordinates, so their difference moves a point from the text
        // view's frame into the page root's frame.
        getView().getLocationInWindow(viewLocation);
        itemDescription.getLocationInWindow(descriptionLocation);

        // place the hidden anchor view at the last touch point
        Point point = new Point(0, 0);
        // The touch-up point is preferred, then the touch-down point, then (0,0).
        if (lastUpTouchPoint != null)
            point = lastUpTouchPoint;
        else if (lastDownTouchPoint != null)
            point = lastDownTouchPoint;
        // With the text view at (20,300), the root at (0,100) and a touch at (50,40), the anchor
        // moves to (70,240).
        hiddenView.setTranslationX(point.x + (descriptionLocation[0] - viewLocation[0]));
        hiddenView.setTranslationY(point.y + (descriptionLocation[1] - viewLocation[1]));

        // Hyphens become spaces before non-letters are stripped, so "well-known" searches "well";
        // text that cleans to empty searches nothing.
        String searchText = Helper.clearNonAlpa(text.trim().replace("-", " ").trim(), getActivity()).trim();
        if (searchText.isEmpty())
            return;

        // only the first word is searched
        int spaceIndex = searchText.indexOf(" ");
        if (spaceIndex > 0)
            searchText = searchText.substring(0, spaceIndex);

        final String fSearchText = searchText;
        // The listener is kept in a field so the retries below pass the same instance.
        getSmartSearch(searchText, 0, smartSearchListener = new SmartSearchListener() {
            @Override
            public void onResult(List<DictItem> items, String temptxt, DictItem foundItem) {
                // An exact title match opens that entry directly, before any popup.
                if (foundItem != null) {
                    if (componentBox != null) {
                        descriptionSpannableString = null;
                        componentBox.showDescriptionTransitionFragment(foundItem.id);
                    }
                    return;
                }

                // Results count only while the cut text stays longer than the minimum length, or
                // when nothing was cut yet.
                if (temptxt.length() > Configuration.SMART_SEARCH_MIN_SEARCH_WORD_LENGHT || temptxt.length() == fSearchText.length()) {
                    // Matches are listed in a popup at the anchor; each menu id is the entry id,
                    // so a click opens that entry.
                    if (items.size() > 0) {
                        PopupMenu popupMenu = new PopupMenu(getActivity(), hiddenView);
                        for (int i = 0; i < items.size(); i++) {
                            DictItem item = items.get(i);
                            popupMenu.getMenu().add(1, item.id, i, item.title);
                        }
                        popupMenu.setOnMenuItemClickListener(clickedItem -> {
                            if (componentBox != null) {
                                descriptionSpannableString = null;
                                componentBox.showDescriptionTransitionFragment(clickedItem.getItemId());
                            }
                            return true;
                        });
                        popupMenu.show();
                        return;
                    }

                    // no result, search again with one more character cut from the end
                    getSmartSearch(fSearchText, fSearchText.length() - temptxt.length() + 1, smartSearchListener);
                    return;
                }

                // Reached once the cut text is no longer than the minimum and shorter than the
                // full word, which ends the retries.
                if (getContext() != null)
                    Toast.makeText(getContext(), R.string.no_result_for_search, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * On touch-up while the selection mode is active, the host is asked to update the window size.
     */
    private void descriptionViewActionUpEvent() {
        if (componentBox != null && componentBox.isEnabledActionMode())
            componentBox.descriptionViewUpdateSize();
    }

    /**
     * Closes the window first, then reports the deletion with the given id.
     */
    @Override
    public void itemDeleted1(int id) {
        if (componentBox != null) {
            componentBox.hideDescriptionView(null);
            componentBox.sendProcess(new Action.DeleteItem(getFragmentId(), id));
        }
    }
    /**
     * Each edit-dialog result reloads this page and then reports the entry passed in by the
     * dialog.
     */
    @Override
    public void itemRestored(DictItem dictItem) {
        reload();
        if (componentBox != null)
            componentBox.sendProcess(new Action.RestoreItemDescription(getFragmentId(), dictItem));
    }

    @Override
    public void itemEdited(DictItem dictItem) {
        reload();
        if (componentBox != null)
            componentBox.sendProcess(new Action.EditItemDescription(getFragmentId(), dictItem));
    }

    @Override
    public void itemUpdated(DictItem dictItem) {
        reload();
        if (componentBox != null)
            componentBox.sendProcess(new Action.UpdateItemDescription(getFragmentId(), dictItem));
    }

    /**
     * Web links open externally; any other link text is used as an exact title lookup and opens
     * that entry if found, otherwise nothing happens.
     */
    @Override
    public void onClickUrlSpan(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Helper.openLink(getActivity(), url);
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_DESCRIPTION, AnalyticHelper.ACTION.OPEN_LINK, getContext());
        } else {

            // open description diaolog taransaction fragment
            DictItem dictItem = db.getItem(url, false, false);
            // The rendered text is cleared only when a target entry exists.
            if (dictItem != null) {
                descriptionSpannableString = null;
                if (componentBox != null)
                    componentBox.showDescriptionTransitionFragment(dictItem.id);
            }
        }
    }

    /**
     * The note gets this entry attached before the page refreshes and the host is told.
     */
    @Override
    public void noteAdded(NoteItem note) {
        noteItem = note;
        noteItem.dictItem = dictItem;
        updateNote();

        // send action to core
        if (componentBox != null)
            componentBox.sendProcess(new Action.AddNote(getFragmentId(), noteItem));
    }

    @Override
    public void noteUpdated(NoteItem note) {
        noteItem = note;
        noteItem.dictItem = dictItem;
        updateNote();
        if (componentBox != null)
            componentBox.sendProcess(new Action.UpdateNote(getFragmentId(), noteItem));
    }

    /**
     * The Action carries the stored note, not the parameter, so it is sent before the field is
     * cleared.
     */
    @Override
    public void noteRemoved(NoteItem currentNoteItem) {
        if (componentBox != null)
            componentBox.sendProcess(new Action.DeleteNote(getFragmentId(), noteItem));

        // Clearing the field hides both note areas through updateNote.
        noteItem = null;
        updateNote();
    }

    /**
     * A long press on either note area opens the note dialog; returning false leaves the event
     * unconsumed.
     */
    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == noteTopLayout.getId()) {
            showNoteDialog();
        } else if (view.getId() == noteBottomLayout.getId()) {
            showNoteDialog();
        }
        return false;
    }

    /**
     * The tooltip anchors above the view, closes on any touch and consumes it, dims the screen
     * with an overlay and is at most 500 px wide.
     */
    private void showTooltip(View view, int textResourceId) {
        if (getActivity() == null) return;

        ClosePolicy touch = ClosePolicy.Companion.getTOUCH_ANYWHERE_CONSUME();
        Tooltip tooltip = new Tooltip.Builder(getContext())
                .anchor(view, 0, 0, true)
                .closePolicy(ClosePolicy.Companion.getTOUCH_ANYWHERE_CONSUME())
                .text(textResourceId)
                .maxWidth(500)
                .arrow(true)
                .overlay(true)
                .styleId(R.style.ToolTipLayoutCustomStyle)
                .create();

        tooltip.show(view, Tooltip.Gravity.TOP, true);
    }


    /**
     * Fades the page out while sliding it 400 px right over 200 ms; the caller's listener gets the
     * end event.
     */
    public void removeFragmentWithAnimation(Animator.AnimatorListener listener) {

        AnimatorSet pageTwoAnimatorSet = new AnimatorSet();

        ObjectAnimator alpha = ObjectAnimator.ofFloat(getView(), "alpha", 1f, 0f);
        pageTwoAnimatorSet.setDuration(200);
        pageTwoAnimatorSet.addListener(listener);


        ObjectAnimator transalpha = ObjectAnimator.ofFloat(getView(), "translationX", 0f, 400f);

        pageTwoAnimatorSet.play(alpha).with(transalpha);
        pageTwoAnimatorSet.start();

    }

    @Override
    public void onAvailable(boolean available, String cause) {

    }


    /**
     * `items` is null when `item` is an exact match; `text` is the cut search text.
     */
    interface SmartSearchListener {
        void onResult(List<DictItem> items, String text, DictItem item);
    }

    /************ TTS SPEECH ENGINE LISTENER EVENTS **************/

    @Override
    public void onInit(int status, String desireLocale) {
        // Speech engine callbacks ignore events once the activity or its resources are gone.
        if (getActivity() == null || getActivity().getResources() == null)
            return;

        // Toolbar updates run through runOnUiThread so the adapter is only touched on the main
        // thread.
        if (status == TextToSpeech.LANG_NOT_SUPPORTED) {

            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopTTSItems(11);
                    }
                });
            }

            if (getActivity() == null || getActivity().getResources() == null)
                return;

            String locale;
            // The engine reports a language code, which is compared with the language part of the
            // second locale ("pt-BR" gives "pt"); a match names the second language in the
            // message, anything else the first.
            if (desireLocale.equals(Configuration.getSecondLanguageLocale(getActivity()).split("-")[0]))

                locale = Configuration.getSecondLanguageTitle(getContext());
            else
                locale = Configuration.getFirstLanguageTitle(getContext());
            String msg = getActivity().getResources().getString(R.string.activity_tts_not_supported_for_language, locale);
            Helper.showSnackMessage(footerLayout, msg, null);
        } else if (status == TextToSpeech.ERROR) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopTTSItems(12);
                    }
                });
            }
            // On an engine error the listen items are reset and the system screen for installing
            // TTS data is opened; a failure to launch it is ignored.
            try {
                Intent installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installIntent);
            } catch (Exception ignored) {
            }
        } else if (status == TextToSpeech.ERROR) {

            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopTTSItems(13);
                    }
                });
            }
        }
    }

    /**
     * Completion resets both listen items on the main thread.
     */
    @Override
    public void onCompleted(String utteranceId) {
        Log.v("samenginetts:", "samenginetts:onCompleted: paramString: description");
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> stopTTSItems(8));
        }
    }

    @Override
    public void onStart(String utteranceId) {

    }

    /**
     * The error without a code is handled like a completion.
     */
    @Override
    public void onError(String utteranceId) {
        onCompleted(utteranceId);
    }

    /**
     * An error with a code also resets the listen items on the main thread.
     */
    @Override
    public void onError(String utteranceId, int errorCode) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            stopTTSItems(7);
        });
    }

    @Override
    public void onSpeakingStart(String text) {

    }

    /**
     * Clears the running state of both listen items and refreshes their rows; before the adapter
     * exists it does nothing.
     */
    private void stopTTSItems(int i) {
        if (toolbarItemsAdapter == null)
            return;

        if (toolbarListenTitleItem != null) {
            toolbarListenTitleItem.setRunning(false);
            int index = toolbarItems.indexOf(toolbarListenTitleItem);
            if (index > -1) toolbarItemsAdapter.notifyItemChanged(index);
        }
        if (toolbarListenDescriptionItem != null) {
            toolbarListenDescriptionItem.setRunning(false);
            int index = toolbarItems.indexOf(toolbarListenDescriptionItem);
            if (index > -1) toolbarItemsAdapter.notifyItemChanged(index);
        }
    }


    /********* ACTIVITY LIFECYCLE FUNCTIONS  **********/

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Sets the creation flags, opens the database helper and reads the id; this must run
        // before onCreateView, which uses db, itemId and speechEngine.
        super.onCreate(savedInstanceState);
        Crashlytics = FirebaseCrashlytics.getInstance();
        fragmentCreated = true;
        fragmenRecreated = false;
        db = DatabaseHelper.newInstance(getActivity(), null);
        isDescriptionViewAnimationFinished = false;

        // The saved flag overrides the false default only when state is being restored.
        if (savedInstanceState != null) {
            isDescriptionViewAnimationFinished = savedInstanceState.getBoolean(KEY_ANIM_FINISHED);
        }

        if (getArguments() != null) {
            itemId = getArguments().getInt(KEY_ID);
            // History is recorded only when enabled and the last description source differs from
            // 2; the returned row id is narrowed to int.
            if ((Configuration.getHistoryStatus(getContext()) && Configuration.getLastDescriptionSource(getContext()) != 2)) {
                int hid = (int) db.updateHistory(itemId);
                historyItem = new HistoryItem();
                historyItem.historyId = hid;
                // Milliseconds divided by 1000 gives whole seconds.
                historyItem.createdDate = (int) (System.currentTimeMillis() / 1000);
            }
        }

        // Speech engine setup mirrors configureFooterToolBar, without the entry check.
        if (Configuration.isTtsSupport(getActivity())) {
            Configuration.getFirstLanguageLocale(getActivity());
            Configuration.getSecondLanguageLocale(getActivity());

            speechEngine = SpeechEngineModule.Companion.newInstance();
            SpeechHelperButton.status = SpeechHelperButton.STATUS.STOP;
        }

        // Stops any running speech; the toolbar reset returns early here because the adapter is
        // created later in onCreateView.
        if (speechEngine != null) {
            speechEngine.stopService();
            stopTTSItems(1);
        }
    }

    /**
     * The enter-from-right transition loads its own animation with an empty listener; every other
     * transition uses the default.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (nextAnim == R.anim.fragment_enter_from_right) {
            @SuppressLint("ResourceType")
            Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            return animation;
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only Error is caught here, so an Exception from the lookup still propagates; on an Error
        // `dictItem` stays null.
        try {
            dictItem = db.getItem(itemId, true, true);
        } catch (Error ignored) {

        }
        try {
            noteItem = db.getItemNote(itemId);
        } catch (Error ignored) {
        }

        // The layout depends on the application package: two specific packages get their own
        // layouts, and one of them adds a button that plays the bundled voice file.
        String appPackage = "com.example";
        if (getActivity() != null && getActivity().getApplicationContext() != null)
            appPackage = getActivity().getApplicationContext().getPackageName();
        View view;

        if (appPackage.equals("com.example.russiancities")) {
            view = inflater.inflate(R.layout.page_description_v2_russian_cities, container, false);
        } else if (appPackage.equals("info.example.azerbaijanienglishphrasebook")) {
            view = inflater.inflate(R.layout.page_description_azpharesebook, container, false);
            view.findViewById(R.id.custom_text_to_speech_button).setOnClickListener(view1 -> startCustomTTS());
        } else {
            view = inflater.inflate(R.layout.page_description_v2, container, false);
        }

        toolbarItemsRecyclerView = view.findViewById(R.id.toolbar_item_recycler_view);
        hiddenView = view.findViewById(R.id.hidden_button);
        windowClose = view.findViewById(R.id.item_description_close);
        windowResize = view.findViewById(R.id.item_description_resize);
        windowOptions = view.findViewById(R.id.item_description_options);
        windowLangIcon = view.findViewById(R.id.item_description_lang_icon);
        itemTitle = view.findViewById(R.id.item_title);
        itemDescription = view.findViewById(R.id.item_description);
        descriptionScrollView = view.findViewById(R.id.description_scroll_view);
        nestedScrollView = view.findViewById(R.id.nested_scroll_view);
        itemAdditionalTitle = view.findViewById(R.id.item_additional_title);

        // The scroll position is stored under the per-entry key on each touch-up; returning false
        // lets the scroll view still handle the touch.
        nestedScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && getContext() != null) {
                    Configuration.putInt(getContext(), String.format(KEY_SCROLL_Y_VALUE, itemId), nestedScrollView.getScrollY());
                }

                return false;
            }
        });

        itemDescriptionWebView = view.findViewById(R.id.item_description_web_view);
        if (itemDescriptionWebView != null) {
            // JavaScript is turned off for the web view variant, which shows HTML only.
            itemDescriptionWebView.getSettings().setJavaScriptEnabled(false);
        }
        footerToolbar = view.findViewById(R.id.footer_toolbar);
        footerLayout = view.findViewById(R.id.footer_layout);

        categoryLayout = view.findViewById(R.id.dict_item_category_layout);
        categoryTitle = view.findViewById(R.id.dict_item_category_title);

        noteTopLayout = view.findViewById(R.id.item_note_top_layout);
        noteBottomLayout = view.findViewById(R.id.item_note_bottom_layout);
        noteTopTextView = view.findViewById(R.id.item_note_top_text);
        noteBottomTextView = view.findViewById(R.id.item_note_bottom_text);

        appAdsLayout = view.findViewById(R.id.native_ad_layout);
        appAdsIcon = view.findViewById(R.id.desc_app_icon);
        appAdsTitle = view.findViewById(R.id.desc_app_title);
        appAdsDescription = view.findViewById(R.id.desc_app_description);
        appAdsInfo = view.findViewById(R.id.desc_app_ads_info);

        // Ad click listeners are set even when no entry was loaded.
        appAdsLayout.setOnClickListener(this);
        appAdsInfo.setOnClickListener(this);

        // Everything below needs the entry; without it the bare inflated layout is returned.
        if (dictItem != null) {

            // The history record is filled and sent only on the first view creation after
            // onCreate, with -1 as the source id.
            if (historyItem != null && fragmentCreated) {
                historyItem.copyFrom(dictItem);
                if (componentBox != null)
                    componentBox.sendProcess(new Action.AddHistoryItem(-1, historyItem));
            }

            noteTopLayout.setOnLongClickListener(this);
            noteBottomLayout.setOnLongClickListener(this);

            // The ad area is hidden whenever an entry is shown.
            appAdsLayout.setVisibility(View.GONE);

            updateNote();

            // The category row appears only in category mode with a category; tapping it lists
            // that category.
            if (Configuration.isCategoryModeEnabled(getActivity()) && dictItem != null && dictItem.categoryItem != null) {
                categoryLayout.setVisibility(View.VISIBLE);
                categoryLayout.setOnClickListener(this);
                categoryTitle.setText(dictItem.categoryItem.title);
            } else {
                categoryLayout.setVisibility(View.GONE);
            }
            if (itemDescription != null)
                itemDescription.setTextAppearance(Configuration.getTextAppearance(getActivity()));

            // A stored size overrides the text appearance only when positive.
            if (Configuration.getDescriptionTextSize(getActivity()) > 0) {
                if (itemDescription != null) {
                    itemDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, Configuration.getDescriptionTextSize(getActivity()));
                }
            }

            // With two languages the flag matches the entry's language: lang 0 first, lang 1
            // second; other values leave the icon unset.
            if (Configuration.isTwoLanguageSupport(getActivity())) {
                windowLangIcon.setVisibility(View.VISIBLE);
                if (dictItem != null) {
                    if (dictItem.lang == 0)
                        try {
                            windowLangIcon.setImageDrawable(FlagKit.drawableWithFlag(getContext(), Configuration.getFirstLanguageCountryCode(getContext())));
                        } catch (Exception ignored) {
                        }
                    else if (dictItem.lang == 1) {
                        try {
                            windowLangIcon.setImageDrawable(FlagKit.drawableWithFlag(getContext(), Configuration.getSecondLanguageCountryCode(getContext())));
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
            windowClose.setOnClickListener(this);
            windowResize.setOnClickListener(this);
            windowOptions.setOnClickListener(this);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            toolbarItemsRecyclerView.setLayoutManager(linearLayoutManager);
            // The adapter gets the same list object that toolbar rebuilds refill in place.
            toolbarItems = getToolbarItems();
            toolbarItemsAdapter = new DescriptionToolbarAdapter(getContext(), this, toolbarItems);
            toolbarItemsRecyclerView.setAdapter(toolbarItemsAdapter);

            // Static references used by the background converter and by the selection menu; they
            // always point at the most recent page.
            PageDescriptionHolder.activity = getActivity();
            PageDescriptionHolder.itemDescription = itemDescription;

            // Runs after the adapter exists, since it notifies it.
            configureFooterToolBar();


            // A window that is already maximized gets the resize icon turned to match.
            if (componentBox.isDescriptionViewMaximized()) {
                onMaximize();
            }



            /* default movement method is fixing by puting here when
             * onCreateActionMode save default movement method here
             */
            if (itemDescription != null)
                defaultMovementMethod = itemDescription.getMovementMethod();

            // Links in the description respond to taps only with LinkMovementMethod installed.
            if (itemDescription != null)
                itemDescription.setMovementMethod(LinkMovementMethod.getInstance());

            if (dictItem != null) {
                // The title stays invisible until layout has run, so getLineCount is valid inside
                // post; then it is capped at two lines and, with more than two lines and the
                // setting on, the full title is shown in the extra title view.
                itemTitle.setText(Html.fromHtml(dictItem.title, null, new MyTagHandler()));
                itemTitle.setVisibility(View.INVISIBLE);
                itemTitle.post(new Runnable() {
                    @Override
                    public void run() {
                        if (itemTitle != null && itemAdditionalTitle != null && getActivity() != null) {
                            int lines = itemTitle.getLineCount();

                            itemTitle.setVisibility(View.VISIBLE);
                            itemTitle.setMaxLines(2);
                            if (lines > 2 && Configuration.isShowAdditionalTitle(getContext())) {
                                itemAdditionalTitle.setVisibility(View.VISIBLE);
                                itemAdditionalTitle.setText(Html.fromHtml(dictItem.title, null, new MyTagHandler()));
                            }
                        }
                    }
                });
                // Builds the description body off the main thread.
                AsyncTask<String, Integer, Void> task = new AsyncTask<String, Integer, Void>() {
                    @Override
                    protected Void doInBackground(String... strings) {

                        if (getActivity() == null) {
                            cancel(true);
                            return null;
                        }

                        String body;
                        // Bodies are decompressed only when compression is on and the entry was
                        // neither edited nor added; a failure records the entry id and leaves the
                        // body empty.
                        if (Configuration.isUsingCompressing(getActivity()) && !dictItem.isEdited && !dictItem.isAdded) {
                            try {
                                body = Helper.decompress(dictItem.body);
                            } catch (Exception e) {
                                Crashlytics.recordException(new RuntimeException("itemid:" + dictItem.id + ". " + e.getMessage()));
                                body = "";
                            }
                        } else {
                            body = new String(dictItem.body);
                        }

                        // A non-blank body goes through DslConverter with the entry title; a
                        // failed conversion keeps the body as it was.
                        try {
                            DslConverter converter = new DslConverter(PageDescriptionHolder.activity);
                            if (!body.trim().isEmpty())
                                body = converter.convertBody(dictItem.title, body);
                        } catch (Exception ignored) {

                        }

                        // For one specific package the body is JSON: "description" is HTML loaded
                        // into the web view and "share_description" becomes the plain text used
                        // for sharing and copying.
                        if (getActivity() != null && getActivity().getApplicationContext() != null && getActivity().getApplicationContext().getPackageName().equals("com.example.russiancities")) {
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                String description = jsonObject.getString("description");
                                dictItem.description = jsonObject.getString("share_description");
                                descriptionSpannableString = new SpannableString(dictItem.description);

                                getActivity().runOnUiThread(() -> {
                                    try {
                                        if (itemDescriptionWebView != null)
                                            itemDescriptionWebView.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);

                                    } catch (Exception e) {
                                        Crashlytics.recordException(e);
                                        e.printStackTrace();
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            // The raw body is kept, then parsed as HTML with MyTagHandler.
                            dictItem.rawDescription = body;
                            if (getActivity() == null) return null;
                            Spanned spanned = Html.fromHtml(body, null, new MyTagHandler());
                            int color;
                            try {
                                // Links take the theme's link color, falling back to blue if the
                                // attribute cannot be read.
                                color = Helper.getColorFromAttr(getActivity(), R.attr.linkColor);
                            } catch (Exception ignored) {
                                color = Color.BLUE;
                            }
                            // clickify gets this page as listener, so link taps reach
                            // onClickUrlSpan; the plain text is stored as the description so share
                            // offsets match the visible text.
                            descriptionSpannableString = Helper.clickify(itemDescription, spanned, color, PageDescription.this);
                            dictItem.description = descriptionSpannableString.toString();

                            if (getActivity() == null) return null;

                            // load text data
                            try {
                                // Views are touched only on the main thread; a failure to set the
                                // text is recorded.
                                getActivity().runOnUiThread(() -> {

                                    try {
                                        itemDescription.setText(descriptionSpannableString);
                                    } catch (Exception e) {
                                        Crashlytics.recordException(e);
                                        e.printStackTrace();
                                    }
                                });
                            } catch (Exception ignored) {
                            }

                            // Scroll restoring is posted after the text is set so the content
                            // height is known; a stored value of 0 leaves the view at the top.
                            getActivity().runOnUiThread(() -> {
                                try {
                                    itemDescription.post(() -> {
                                        int scrollY = Configuration.getInt(getContext(), String.format(KEY_SCROLL_Y_VALUE, itemId), 0);
                                        if (scrollY > 0) {
                                            nestedScrollView.fullScroll(View.FOCUS_UP);
                                            nestedScrollView.scrollTo(0, scrollY);
                                        }
                                    });

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                        }


                        return null;
                    }
                };

                // The loader runs only when no rendered text exists yet; otherwise the description
                // string is filled from it if missing.
                if (descriptionSpannableString == null)
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else {
                    if (dictItem.description == null || dictItem.description.isEmpty()) {
                        dictItem.description = descriptionSpannableString.toString();
                    }
                }
            }

            // The slide-in from 400 px left with fade over 200 ms runs only when the view is
            // created again without a fresh onCreate.
            if (!fragmentCreated && !fragmenRecreated) {


                AnimatorSet pageOneAnimatorSet = new AnimatorSet();
                ObjectAnimator pageOneTransAPlha = ObjectAnimator.ofFloat(view, "translationX", -400f, 0f);
                ObjectAnimator pageOneAlpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
                pageOneAnimatorSet.play(pageOneTransAPlha).with(pageOneAlpha);
                pageOneAnimatorSet.setDuration(200);
                pageOneAnimatorSet.start();
            }

            fragmenRecreated = false;


            // From here on, later view creations are not treated as the first one.
            fragmentCreated = false;

            // Replaces the default text selection menu with StyleCallback.
            selectionActionMode = new StyleCallback();
            if (itemDescription != null)
                itemDescription.setCustomSelectionActionModeCallback(selectionActionMode);

            if (itemDescription != null)
                itemDescription.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Touch positions are recorded for the smart search anchor; returning
                        // false keeps selection and link taps working.
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            lastUpTouchPoint = new Point((int) motionEvent.getX(), (int) motionEvent.getY());
                            descriptionViewActionUpEvent();
                        } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            lastDownTouchPoint = new Point((int) motionEvent.getX(), (int) motionEvent.getY());
                        }
                        return false;
                    }
                });

            Log.v("samenginetts:", "samenginetts: onCreateView:" + (speechEngine == null));
            // Speech events come back to this page's listener methods from here on.
            if (speechEngine != null)
                speechEngine.setSpeechProcessListener(this);

        }
        return view;
    }

    /**
     * Turns the resize icon from 0 to 180 degrees; the duration is 0 when fragmenRecreated is set
     * so the change is instant.
     */
    public void onMaximize() {
        ObjectAnimator maxAnimator = ObjectAnimator.ofFloat(windowResize, "rotation", 0f, 180f);
        maxAnimator.setDuration(fragmenRecreated ? 0 : 500);
        maxAnimator.start();
    }

    /**
     * Turns the icon from 180 to 360 degrees, which looks like the starting position.
     */
    public void onMinimize() {
        ObjectAnimator minAnimator = ObjectAnimator.ofFloat(windowResize, "rotation", 180f, 0f + 360f);
        minAnimator.setDuration(fragmenRecreated ? 0 : 500);
        minAnimator.start();
    }

    /**
     * Dispatches clicks by view id among the window buttons, the ad views and the category row.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == windowOptions.getId()) {
            showWindowOptions();
        } else if (view.getId() == windowResize.getId()) {
            resizeWindow();
        } else if (view.getId() == windowClose.getId()) {
            closeWindow();
        } else if (view.getId() == appAdsLayout.getId()) {
            // Tapping the ad layout makes a request through it and then closes it.
            appAdsLayout.request();
            appAdsLayout.close();
        } else if (view.getId() == appAdsInfo.getId()) {
            showAppAdsInfo();
        } else if (view.getId() == categoryLayout.getId()) {
            showCategoryItems();
        }
    }

    /**
     * The ad info dialog closes the ad layout when confirmed.
     */
    private void showAppAdsInfo() {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(getContext());
        dialogBuilder.setMessage(R.string.app_ads_info_message);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (appAdsLayout != null)
                    appAdsLayout.close();
            }
        });
        dialogBuilder.show();
    }

    /**
     * Zero bookmarks turns the item off; otherwise it shows the count and the first bookmark's
     * color, which is the newest because additions go to the front. Nothing happens without the
     * list or the adapter.
     */
    public void updateToolBarBookmark() {
        if (toolbarBookmarkItem != null) {
            if (dictItem != null && dictItem.bookmarkList != null && toolbarItemsAdapter != null) {
                if (dictItem.bookmarkList.size() == 0)
                    toolbarBookmarkItem.setState(false);
                else
                    toolbarBookmarkItem.setState(dictItem.bookmarkList.size(), dictItem.bookmarkList.get(0).color);
                toolbarItemsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The flag is forced to true and saved, so a restored page starts with it set.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        isDescriptionViewAnimationFinished = true;
        outState.putBoolean(KEY_ANIM_FINISHED, true);
        super.onSaveInstanceState(outState);
    }

    /**
     * Ends any open selection mode and re-syncs the toolbar and note from the current entry.
     */
    @Override
    public void onUpdateViews() {
        if (selectionActionMode != null)
            selectionActionMode.finish();

        if (dictItem != null && toolbarFavoriteItem != null && toolbarItemsAdapter != null) {

            toolbarFavoriteItem.setState(dictItem.favorite == 1);
            toolbarItemsAdapter.notifyDataSetChanged();

            updateToolBarBookmark();
            updateNote();

            if (itemDescription != null) {
                // The text colors are saved and reapplied, since setTextAppearance would replace
                // them; the appearance is reapplied only when the stored size is negative.
                ColorStateList colorStateList = itemDescription.getTextColors();
                if (Configuration.getDescriptionTextSize(getActivity()) < 0)
                    itemDescription.setTextAppearance(Configuration.getTextAppearance(getActivity()));
                itemDescription.setTextColor(colorStateList);
            }
        }
    }

    /**
     * Stores the scroll position under one fixed key that does not include the item id.
     */
    @Override
    public void onCloseDescription() {
        if (getContext() != null && nestedScrollView != null) {
            Configuration.putInt(getContext(), "description_scroll_view_y_value", nestedScrollView.getScrollY());
        }
    }

    /**
     * Stops speech and resets the listen items before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (speechEngine != null) {
            speechEngine.stop();
            stopTTSItems(6);
        }
        super.onDestroy();
    }

    /**
     * On activity destruction the engine is also shut down, not just stopped.
     */
    @Override
    public void mainActivityDestroyed() {

        if (speechEngine != null) {
            speechEngine.stop();
            speechEngine.shutdown();
            stopTTSItems(10);
        }

        super.mainActivityDestroyed();
    }

    @Override
    public void onToolbarItemClick(DescriptionToolbarItem item, View view) {
        // the first click on an item with a tooltip only shows the tooltip
        if (item.showTooltip() && !item.isTooltipShowed(getActivity()) && view != null) {
            showTooltip(view, item.getTooltipTextId());
            item.setTooltipShowed(getActivity());
            return;
        }

        // Ids map to actions: 1 favorite, 2 bookmark, 3 note, 4 share, 5 listen title, 6 random, 7
        // listen description, 8 next, 9 previous, 10 edit, 12 and 13 font size up and down, 14
        // history, 15 toolbar settings, 16 copy, 17 AI; other ids do nothing.
        if (item.id == 1) {
            addFavorite();
        } else if (item.id == 2) {
            showBookmarkDialog();
        } else if (item.id == 4) {
            sharebutton();
        } else if (item.id == 3) {
            showNoteDialog();
        } else if (item.id == 6) {
            random();
        } else if (item.id == 8) {
            next();
        } else if (item.id == 9) {
            previous();
        } else if (item.id == 12) {
            increaseFontSize();
        } else if (item.id == 13) {
            decreaseFontSize();
        } else if (item.id == 5) {
            listenTitle();
        } else if (item.id == 7) {
            listenDescription();
        } else if (item.id == 10) {
            edit();
        } else if (item.id == 15) {
            toolbarSettings();
        } else if (item.id == 14) {
            history();
        } else if (item.id == 16) {
            copying();
        } else if (item.id == 17) {
            showAIDialog();
        }
    }

    /**
     * A long press on previous, next or random opens the matching generator manager, and on copy
     * opens the copy type chooser.
     */
    @Override
    public void onToolbarItemLongClick(DescriptionToolbarItem item) {
        if (getContext() == null)
            return;

        if (item.id == 9) {
            showPreviousWordGeneratorManager();
        } else if (item.id == 8) {
            showNextWordGeneratorManager();
        } else if (item.id == 6) {
            showRandomWordGeneratorManager();
        } else if (item.id == 16) {
            copyingManager();
        }
    }

    /**
     * Tapping a listen item's progress bar calls listen again, which stops the running speech.
     */
    @Override
    public void onToolbarItemProgressBarClick(DescriptionToolbarItem item) {
        if (item.id == 5) {
            listenTitle();
        } else if (item.id == 7) {
            listenDescription();
        }
    }

    /**
     * Only bookmarks for this entry count; the new one goes to the front so the toolbar shows its
     * color.
     */
    @Override
    public void onAddBookmarkItem(BookmarkItem bookmarkItem) {
        if (dictItem != null && bookmarkItem.item.id == dictItem.id) {
            if (dictItem.bookmarkList == null)
                dictItem.bookmarkList = new ArrayList<>();
            dictItem.bookmarkList.add(0, bookmarkItem.bookmark);
            updateToolBarBookmark();
        }
    }

    /**
     * Favorite changes from elsewhere apply only when they concern this entry.
     */
    @Override
    public void onAddFavorite(DictItem item) {
        if (dictItem != null && dictItem.id == item.id) {
            dictItem.favorite = 1;
            if (toolbarFavoriteItem != null)
                toolbarFavoriteItem.setState(true);
            if (toolbarItemsAdapter != null)
                toolbarItemsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Notes added elsewhere are attached to this entry and shown.
     */
    @Override
    public void onAddNote(NoteItem note) {
        noteItem = note;
        noteItem.dictItem = dictItem;
        updateNote();
    }

    /**
     * Empties and drops the bookmark list of this entry.
     */
    @Override
    public void onClearBookmarkItems() {
        if (dictItem == null)
            return;

        if (dictItem.bookmarkList != null) {
            dictItem.bookmarkList.clear();
            dictItem.bookmarkList = null;
        }
        updateToolBarBookmark();
    }

    /**
     * Bookmarks are matched by a Bookmark built from the id, through the list's equality lookup.
     */
    @Override
    public void onClearBookmarkItems(int bookmarkId) {
        if (dictItem != null && dictItem.bookmarkList != null
                && dictItem.bookmarkList.contains(new Bookmark(bookmarkId))) {
            dictItem.bookmarkList.remove(new Bookmark(bookmarkId));
            updateToolBarBookmark();
        }
    }

    /**
     * Variant without the entry check.
     */
    @Override
    public void onClearBookmarks() {
        if (dictItem.bookmarkList != null) {
            dictItem.bookmarkList.clear();
            dictItem.bookmarkList = null;
        }
        updateToolBarBookmark();
    }

    /**
     * Clears the favorite flag and the toolbar state regardless of entry.
     */
    @Override
    public void onClearFavorites() {
        if (dictItem != null)
            dictItem.favorite = 0;
        if (toolbarFavoriteItem != null)
            toolbarFavoriteItem.setState(false);
        if (toolbarItemsAdapter != null)
            toolbarItemsAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the current note and hides both note areas.
     */
    @Override
    public void onClearNotes() {
        if (noteItem != null)
            noteItem = null;
        updateNote();
    }

    /**
     * Removes the bookmark only when it belongs to this entry.
     */
    @Override
    public void onDeleteBookmarkItem(int bookmarkId, int dictItemId) {
        if (dictItem != null && dictItem.id == dictItemId && dictItem.bookmarkList != null
                && dictItem.bookmarkList.contains(new Bookmark(bookmarkId))) {
            dictItem.bookmarkList.remove(new Bookmark(bookmarkId));
            updateToolBarBookmark();
        }
    }

    /**
     * Clears the favorite only when the id is this entry's.
     */
    @Override
    public void onDeleteFavorite(int dictItemId) {
        if (dictItem != null && dictItem.id == dictItemId) {
            dictItem.favorite = 0;
            if (toolbarFavoriteItem != null)
                toolbarFavoriteItem.setState(false);
            if (toolbarItemsAdapter != null)
                toolbarItemsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null note is ignored; any other value clears the current note.
     */
    @Override
    public void onDeleteNote(NoteItem note) {
        if (note == null)
            return;
        noteItem = null;
        updateNote();
    }

    /**
     * Any non-null edited entry reloads the page.
     */
    @Override
    public void onEditItemDescription(DictItem item) {
        if (item == null)
            return;
        reload();
    }

    /**
     * Removes the first bookmark equal to one built from the id.
     */
    @Override
    public void onRemoveBookmark(int bookmarkId) {
        if (dictItem != null && dictItem.bookmarkList != null) {
            int index = dictItem.bookmarkList.indexOf(new Bookmark(bookmarkId));
            if (index > -1) {
                dictItem.bookmarkList.remove(index);
                updateToolBarBookmark();
            }
        }
    }

    /**
     * Any non-null restored entry reloads the page.
     */
    @Override
    public void onRestoreItemDescription(DictItem item) {
        if (item == null)
            return;
        reload();
    }

    /**
     * The matching element keeps its identity; only color, title and creation date are copied from
     * the incoming bookmark.
     */
    @Override
    public void onUpdateBookmark(Bookmark bookmark) {
        if (dictItem != null && dictItem.bookmarkList != null) {
            int index = dictItem.bookmarkList.indexOf(bookmark);
            if (index > -1) {
                dictItem.bookmarkList.get(index).color = bookmark.color;
                dictItem.bookmarkList.get(index).title = bookmark.title;
                dictItem.bookmarkList.get(index).createDate = bookmark.createDate;
                updateToolBarBookmark();
            }
        }
    }

    /**
     * Any non-null updated entry reloads the page.
     */
    @Override
    public void onUpdateItemDescription(DictItem item) {
        if (item == null)
            return;
        reload();
    }

    /**
     * Updated notes are attached to this entry and shown.
     */
    @Override
    public void onUpdateNote(NoteItem note) {
        noteItem = note;
        noteItem.dictItem = dictItem;
        updateNote();
    }

    /**
     * Syncs the note toolbar item and the note areas.
     */
    public void updateNote() {
        if (toolbarNoteItem != null) {
            toolbarNoteItem.setState(noteItem != null, getContext());
        }
        if (toolbarItemsAdapter != null)
            toolbarItemsAdapter.notifyDataSetChanged();

        // A note is shown only when the note page is visible and a note exists: position 0 uses
        // the top area, any other position the bottom one.
        if (Configuration.getPageVisibility(getContext(), Configuration.NOTE_PAGE_ID)) {
            if (noteItem != null) {
                if (noteItem.getPosition() == 0) {
                    noteTopLayout.setVisibility(View.VISIBLE);
                    noteBottomLayout.setVisibility(View.GONE);
                    noteTopTextView.setText(noteItem.getNote());
                } else {
                    noteTopLayout.setVisibility(View.GONE);
                    noteBottomLayout.setVisibility(View.VISIBLE);
                    noteBottomTextView.setText(noteItem.getNote());
                }
                return;
            }
        }
        // In every other case both areas are hidden and their texts cleared.
        noteTopLayout.setVisibility(View.GONE);
        noteBottomLayout.setVisibility(View.GONE);
        noteTopTextView.setText("");
        noteBottomTextView.setText("");


    }

    /**
     * Selection menu callback; it keeps the active mode so onUpdateViews can end it through
     * finish().
     */
    private class StyleCallback implements ActionMode.Callback {
        ActionMode mode;

        public void finish() {
            if (mode != null)
                mode.finish();
        }

        /**
         * Selection bounds are read at click time and used by every action below.
         */
        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {

            int min = itemDescription.getSelectionStart();
            int max = itemDescription.getSelectionEnd();

            int itemId = item.getItemId();
            if (itemId == R.id.textview_selection_add) {

                // check the item is not exists then add it
                if (PageDescriptionHolder.itemDescription != null && PageDescriptionHolder.itemDescription.getText().length() > 0 && max > min && PageDescriptionHolder.itemDescription.getText().length() >= max) {
                    // Only a range that is non-empty and within the text opens the add dialog with
                    // the selected text.
                    EditManagerKt editManagerKt = EditManagerKt.Companion.newInstance(-1, PageDescriptionHolder.itemDescription.getText().toString().substring(min, max), -1, EditManagerKt.ACTION_TYPE.ADD);
                    editManagerKt.getLifecycle().addObserver(componentBox);
                    editManagerKt.setListener(new AddDialogListener() {
                        @Override
                        public void itemRemoved() {
                        }

                        // A newly added entry is opened right away.
                        @Override
                        public void itemAdded(DictItem dictItem) {
                            if (componentBox != null)
                                componentBox.showDescription(dictItem.id, getFragmentId());
                        }

                        // Inside this callback `dictItem` is the existing entry passed in, which
                        // hides the field of the same name.
                        @Override
                        public void itemExists(DictItem dictItem, Function1<? super Boolean, Unit> onCompleted) {

                            MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(getActivity());

                            dialog.setMessage(R.string.edit_dialog_alert_dialog_word_exists_message);

                            // When editing is supported the user can confirm: completion is
                            // reported true, the add dialog found by its tag is dismissed and the
                            // edit dialog opens for the existing entry; otherwise only an OK
                            // button is offered.
                            if (Configuration.isSupportEditWord(getContext())) {
                                dialog.setPositiveButton(R.string.edit_dialog_alert_dialog_ok, (dialogInterface, i) -> {

                                    onCompleted.invoke(true);
                                    Fragment fragment = getFragmentManager().findFragmentByTag("show_add_manager");
                                    if (fragment != null) {
                                        ((DialogFragment) fragment).dismiss();
                                    }

                                    EditManagerKt editManagerKt1 = EditManagerKt.Companion.newInstance(dictItem.id, null, -1, EditManagerKt.ACTION_TYPE.UPDATE);
                                    editManagerKt1.getLifecycle().addObserver(componentBox);
                                    editManagerKt1.setListener(PageDescription.this);
                                    if (getActivity() == null || getActivity().isFinishing())
                                        return;

                                    try {
                                        editManagerKt1.show(getFragmentManager(), "edit_dialog");
                                    } catch (Exception e) {
                                        Crashlytics.recordException(e);
                                    }
                                });
                                dialog.setNegativeButton(android.R.string.no, null);
                            } else {
                                dialog.setPositiveButton(android.R.string.ok, null);
                            }
                            AlertDialog alertDialog = dialog.create();
                            alertDialog.show();


                        }
                    });

                    try {
                        editManagerKt.show(getFragmentManager(), "show_add_manager");
                    } catch (Exception ignored) {
                    }

                    AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_DESCRIPTION, AnalyticHelper.ACTION.ADD, getContext());
                }
                return true;
            } else if (itemId == R.id.textview_selection_share) {
                // Shares the selected range of the description and then ends the selection mode.
                Helper.share(dictItem.description, min, max, getActivity());
                AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_DESCRIPTION, AnalyticHelper.ACTION.SHARE_TEXT, getContext());
                mode.finish();
                return true;
            } else if (itemId == R.id.textview_selection_search) {
                // Smart search needs a live activity and a non-empty range within the text.
                if (PageDescriptionHolder.activity != null && PageDescriptionHolder.itemDescription != null && PageDescriptionHolder.itemDescription.getText().length() > 0 && max > min && PageDescriptionHolder.itemDescription.getText().length() >= max) {
                    smartSearch(PageDescriptionHolder.itemDescription.getText().toString().substring(min, max), item);
                    AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_DESCRIPTION, AnalyticHelper.ACTION.SEARCH, getContext());
                }
                return true;
            } else if (itemId == R.id.textview_selection_tts) {
                AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_DESCRIPTION, AnalyticHelper.ACTION.TTS_FROM_TLBR, getContext());
                // The single-language speech item always uses the first language; the two items
                // below choose it explicitly.
                String txt = itemDescription.getText().toString().substring(min, max);
                startTts(null, SpeechEngine.Lang.FIRST_LANG, txt);
                return true;
            } else if (itemId == R.id.textview_selection_tts_lang_1) {
                AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_DESCRIPTION, AnalyticHelper.ACTION.TTS_FROM_TLBR, getContext());
                String txt = itemDescription.getText().toString().substring(min, max);
                startTts(null, SpeechEngine.Lang.FIRST_LANG, txt);
                return true;
            } else if (itemId == R.id.textview_selection_tts_lang_2) {
                AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_DESCRIPTION, AnalyticHelper.ACTION.TTS_FROM_TLBR, getContext());
                String txt = itemDescription.getText().toString().substring(min, max);
                startTts(null, SpeechEngine.Lang.SECOND_LANG, txt);
                return true;
            }
            return false;
        }

        /**
         * Keeps only select-all and copy from the system menu, then adds this page's entries.
         */
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {

            this.mode = mode;
            if (componentBox != null)
                componentBox.setEnableActionMode(true);

            // items to keep
            List<Integer> ids = new ArrayList<>();
            // Ids are collected first and removed afterwards, since removing while walking the
            // menu would shift the positions.
            ids.add(android.R.id.selectAll);
            ids.add(android.R.id.copy);

            // get allready inflate items
            List<Integer> activeIds = new ArrayList<>();
            for (int i = 0; i < menu.size(); i++) {
                activeIds.add(menu.getItem(i).getItemId());
            }

            for (int i = 0; i < activeIds.size(); i++) {
                if (!ids.contains(activeIds.get(i))) {
                    menu.removeItem(activeIds.get(i));
                }
            }
            // The default movement method is restored so selection handles work while the mode is
            // open.
            if (itemDescription != null && defaultMovementMethod != null)
                itemDescription.setMovementMethod(defaultMovementMethod);

            MenuInflater inflater = mode.getMenuInflater();

            // Both language speech items get the configured language titles.
            inflater.inflate(R.menu.textview_selection_mode_two_language_v2, menu);
            menu.findItem(R.id.textview_selection_tts_lang_1).setTitle(Configuration.getFirstLanguageTitle(getContext()));
            menu.findItem(R.id.textview_selection_tts_lang_2).setTitle(Configuration.getSecondLanguageTitle(getContext()));

            // DISABLE TEXT TO SPEECH FOR SELECTED TEXT
            if (!Configuration.isTtsSupport(getActivity())) {
                // Without TTS both speech entries go; a monolingual setup drops the two-language
                // group, and any other setup drops the single item.
                menu.removeItem(R.id.textview_selection_tts);
                menu.removeItem(R.id.textview_selection_tts_two_language);
            } else if (Configuration.isMonolingual(getActivity())) {
                menu.removeItem(R.id.textview_selection_tts_two_language);
            } else {
                menu.removeItem(R.id.textview_selection_tts);
            }

            // The add entry is removed when adding words is not supported.
            if (!Configuration.isSupportAddWord(getContext())) {
                menu.removeItem(R.id.textview_selection_add);
            }
            return true;
        }

        /**
         * Puts link handling back and tells the host the mode ended so it can resize the window.
         */
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            itemDescription.setMovementMethod(LinkMovementMethod.getInstance());
            if (componentBox != null) {
                componentBox.setEnableActionMode(false);
                componentBox.descriptionViewUpdateSize();
            }
        }

        /**
         * Returning false tells the framework the menu needs no update.
         */
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }
    }

    /**
     * Static fields shared by every instance; each onCreateView overwrites them, so they point at
     * the most recently created page.
     */
    private static class PageDescriptionHolder {
        static TextView itemDescription;
        static Activity activity;
    }
}
