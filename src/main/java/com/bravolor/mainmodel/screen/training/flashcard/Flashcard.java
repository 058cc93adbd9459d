/*
 * Shows one dictionary entry as either the front (title) or the back (description) of a flashcard.
 * onCreate reads the item id and side from the arguments and loads the item through
 * DatabaseHelper. It then decompresses the body if needed and converts it with DslConverter.
 * onCreateView shows the chosen side, sets the listen button's visibility from text-to-speech
 * support, and may speak the title once. Card taps and speech requests go to the parent fragment,
 * cast to FlashcardPlayer, so a parent of any other type fails at the cast.
 */
package com.bravolor.mainmodel.screen.training.flashcard;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.DictItem;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.model.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ja.lingo.readers.dsl.DslConverter;

public class Flashcard extends Fragment implements View.OnClickListener {

    public static final String TAG = "flashcard_fragment";

    private DatabaseHelper db;
    private int itemId;
    private boolean showBack;
    /**
     * Stays true until the title has been spoken once; onSaveInstanceState keeps it, so a
     * recreated card does not speak the same title again.
     */
    private boolean listenTitle = true;
    private DictItem dictItem;
    TextView titleTextView;
    TextView descriptionTextView;
    View mainLayout;
    View scrollViewChildView;
    View listenButton;

    private void listen() {
        if (dictItem == null)
            return;

        // Speaks whichever side is visible.
        TextView tv = titleTextView.getVisibility() == View.VISIBLE ? titleTextView : descriptionTextView;
        String text = tv.getText().toString();
        // For the back the language is swapped: an item with lang 0 is spoken in 1, lang 1 in 0,
        // and any other value also gives 0.
        int lang = titleTextView.getVisibility() == View.VISIBLE ? dictItem.lang : dictItem.lang == 0 ? 1 : 0;

        if (getParentFragment() != null) {
            ((FlashcardPlayer)getParentFragment()).listen(text, lang);
        }
    }

    /**
     * Any speech in progress is always stopped first, even when nothing new is spoken.
     */
    private void listenTitle() {
        if (getParentFragment() != null)
            ((FlashcardPlayer)getParentFragment()).stopSpeakEngine();

        if (dictItem != null && listenTitle && titleTextView.getVisibility() == View.VISIBLE) {
            if (getParentFragment() != null) {
                ((FlashcardPlayer)getParentFragment()).listen(titleTextView.getText().toString(), dictItem.lang);
                // Cleared only after a parent actually received the request, so a card without a
                // parent can still speak later.
                listenTitle = false;
            }
        }
    }

    public static Flashcard newInstance(int id, boolean showBack) {
        Flashcard f = new Flashcard();

        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putBoolean("show_back", showBack);
        f.setArguments(args);

        return f;
    }

    /**
     * Same as the two-argument form, which leaves listen_title absent so onCreate falls back to
     * true.
     */
    public static Flashcard newInstance(int id, boolean showBack, boolean listenTitle) {
        Flashcard f = new Flashcard();

        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putBoolean("show_back", showBack);
        args.putBoolean("listen_title", listenTitle);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onClick(View view) {
        // Taps on the card background or the scrolled content let the parent handle the card tap;
        // the listen button speaks the visible side instead.
        if (view.getId() == mainLayout.getId() || view.getId() == scrollViewChildView.getId()) {
            if (getParentFragment() != null)
                ((FlashcardPlayer)getParentFragment()).onCardClicked();

        } else if (view.getId() == listenButton.getId()) {
            listen();

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            itemId = getArguments().getInt("id");
            showBack = getArguments().getBoolean("show_back");
            listenTitle = getArguments().getBoolean("listen_title", true);
        }
        if (savedInstanceState != null) {
            // Saved state overrides the argument, so a title already spoken before recreation
            // stays silent.
            listenTitle = savedInstanceState.getBoolean("listen_title", listenTitle);
        }

        db = DatabaseHelper.newInstance(getContext(), null);
        dictItem = db.getItem(itemId, false, false);
        if (dictItem != null) {
            String body;
            // Only items that are neither edited nor added hold compressed bytes; the others are
            // read as plain text.
            if (Configuration.isUsingCompressing(getActivity()) && !dictItem.isEdited && !dictItem.isAdded) {
                try {
                    body = Helper.decompress(dictItem.body);

                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                    body = "";
                }

            } else {
                body = new String(dictItem.body);
            }

            DslConverter dslConverter = new DslConverter(getActivity());
            if (!body.trim().isEmpty()) {
                body = dslConverter.convertBody(dictItem.title, body);
            }
            // Stored on the item so onCreateView can show it; it is left unset when the item is
            // not found.
            dictItem.description = body;
        }

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.flash_card, null);

        titleTextView = v.findViewById(R.id.title_text_view);
        descriptionTextView = v.findViewById(R.id.description_text_view);
        mainLayout = v.findViewById(R.id.main_layout);
        scrollViewChildView = v.findViewById(R.id.main_layout_1);
        listenButton = v.findViewById(R.id.listen_button);
        mainLayout.setOnClickListener(this);
        scrollViewChildView.setOnClickListener(this);
        listenButton.setOnClickListener(this);
        if (dictItem != null) {
            titleTextView.setVisibility(showBack ? View.GONE : View.VISIBLE);
            descriptionTextView.setVisibility(showBack ? View.VISIBLE : View.GONE);

            // The back shows the converted description, prefixed with the italic category title
            // when category mode is on and the item has a category.
            if (showBack) {
                String description = "";
                if (Configuration.isCategoryModeEnabled(getContext()) && dictItem.categoryItem != null) {
                    description = "<i>" + dictItem.categoryItem.title + "</i><br><br>";
                }
                description += dictItem.description;

                descriptionTextView.setText(Html.fromHtml(description));
                // The back's button follows support for the swapped language used by listen().
                listenButton.setVisibility((dictItem.lang == 0 ? Configuration.isTtsSupportSecondLang(getActivity()) : Configuration.isTtsSupportFirstLang(getActivity())) ? View.VISIBLE : View.GONE);

            } else {
                titleTextView.setText(Html.fromHtml(dictItem.title));
                // On the front with two languages the button follows the item's own language: lang
                // 0 checks the first, anything else the second.
                if (Configuration.isTwoLanguageSupport(getActivity())) {
                    if (dictItem.lang == 0) {
                        listenButton.setVisibility(Configuration.isTtsSupportFirstLang(getActivity()) ? View.VISIBLE : View.GONE);

                    } else {
                        listenButton.setVisibility(Configuration.isTtsSupportSecondLang(getActivity()) ? View.VISIBLE : View.GONE);
                    }

                } else {
                    listenButton.setVisibility(Configuration.isTtsSupportFirstLang(getActivity()) ? View.VISIBLE : View.GONE);
                }
            }

        } else {
            // A missing item shows a message on the front; the listen button keeps its visibility
            // from the layout, and listen() does nothing because dictItem is null.
            titleTextView.setVisibility(View.VISIBLE);
            descriptionTextView.setVisibility(View.GONE);
            titleTextView.setText("Item not found.");
        }

        // Runs on every view creation, so showing a card stops earlier speech even when its title
        // was already spoken.
        listenTitle();
        return v;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("listen_title", listenTitle);
    }
}
