/*
 * Shows one side of a flashcard for a dictionary item loaded by id. onCreate reads the item from
 * DatabaseHelper and turns its stored body into display text with DslConverter; onCreateView then
 * shows either the title (front) or that text (back). Speech requests and card taps go to the
 * parent fragment cast to Player, so those calls need a Player as parent. The listen_title flag
 * makes the front title speak automatically once, and it is kept in saved state so a recreated
 * card does not speak again.
 */
package com.bravolor.mainmodel.helper.training;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.DictItem;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.model.R;

import ja.lingo.readers.dsl.DslConverter;

public class Flashcard extends Fragment implements View.OnClickListener{
    public static final String TAG = "flashcard_fragment";

    TextView titleTextView, descriptionTextView;
    View mainLayout, mainLayout1, listenButton;

    private DatabaseHelper db;
    private DictItem dictItem;
    private int itemId;
    /**
     * True until listenTitle has spoken the title once; stays true when no argument sets it.
     */
    private boolean listenTitle = true;
    /**
     * Chooses the face: true shows the description (back), false shows the title (front).
     */
    private boolean showBack;

    /**
     * Builds a card without listen_title, so onCreate falls back to true and the front title is
     * spoken on first display.
     */
    public static Flashcard newInstance(int id, boolean showBack){
        Flashcard fragmentFirst = new Flashcard();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putBoolean("show_back", showBack);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    public static Flashcard newInstance(int id, boolean showBack, boolean listenTitle){
        Flashcard fragmentFirst = new Flashcard();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putBoolean("show_back", showBack);
        args.putBoolean("listen_title", listenTitle);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if(getArguments() != null){
            this.itemId = getArguments().getInt("id");
            this.showBack = getArguments().getBoolean("show_back");
            this.listenTitle = getArguments().getBoolean("listen_title", true);
            Log.v("flashcardtts", "getArguments: " + listenTitle);
        }
        // Saved state overrides the argument: once the title was spoken and false was saved,
        // recreation does not speak it again.
        if(bundle != null){
            listenTitle = bundle.getBoolean("listen_title", listenTitle);
            Log.v("flashcardtts", "getBoolean: " + listenTitle);
        }

        db = DatabaseHelper.newInstance(getContext(), null);
        // The item may be null; onCreateView then shows a not-found message.
        dictItem = db.getItem(itemId, false, false);

        if(dictItem != null){
            boolean compressorSupport = getActivity().getResources().getBoolean(R.bool.compressor_support);
            String dslBody = "";
            // Only unedited, non-added items are decompressed, and only when the
            // compressor_support resource is true; all others are read as plain text.
            if(compressorSupport && !dictItem.isEdited && !dictItem.isAdded){
                // If decompression fails, dslBody stays empty, conversion is skipped and the
                // description becomes an empty string.
                try {
                    dslBody =  Helper.decompress(dictItem.body);
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }else dslBody = new String(dictItem.body);

            DslConverter dslConverter = new DslConverter(getActivity());
            // Blank bodies skip conversion; converted text is later rendered through
            // Html.fromHtml.
            if(!dslBody.trim().isEmpty()){
                dslBody = dslConverter.convertBody(dictItem.title, dslBody);
            }
            dictItem.description = dslBody;
        }

        super.onCreate(bundle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the spoken-state flag that onCreate reads back.
        outState.putBoolean("listen_title", listenTitle);
        Log.v("flashcardtts", "onSaveInstanceState: " + listenTitle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the view is not attached here; the fragment system adds
        // the returned view.
        View v = inflater.inflate(R.layout.flash_card, null);

        titleTextView = (TextView) v.findViewById(R.id.title_text_view);
        descriptionTextView = (TextView) v.findViewById(R.id.description_text_view);
        mainLayout = v.findViewById(R.id.main_layout);
        mainLayout1 = v.findViewById(R.id.main_layout_1);
        listenButton = v.findViewById(R.id.listen_button);

        mainLayout.setOnClickListener(this);
        mainLayout1.setOnClickListener(this);
        listenButton.setOnClickListener(this);

        if(dictItem != null){
            // Exactly one of title and description is visible, and listen and listenTitle use that
            // visibility to tell which face is showing.
            titleTextView.setVisibility((showBack)? View.GONE : View.VISIBLE);
            descriptionTextView.setVisibility((showBack)? View.VISIBLE : View.GONE);
            if(showBack){
                /* Set category */
                String descr = (Configuration.isCategoryModeEnabled(getContext()) &&
                        dictItem.categoryItem != null) ?
                        "<i>" + dictItem.categoryItem.title + "</i><br><br>" : "";
                // With category mode on and a category set, the text starts with the category
                // title in italics and two line breaks.
                descr += dictItem.description;
                descriptionTextView.setText(Html.fromHtml(descr));
               // The back is spoken in the other language, so its button follows that language's
               // TTS setting.
               boolean backFirstLang = Configuration.isTwoLanguageSupport(getActivity()) && dictItem.lang != 0;
               listenButton.setVisibility((!(backFirstLang ?
                       Configuration.isTtsSupportFirstLang(getActivity()) :
                       Configuration.isTtsSupportSecondLang(getActivity())))?
                       View.GONE : View.VISIBLE);
            }else {
                titleTextView.setText(Html.fromHtml(dictItem.title));
                if(Configuration.isTwoLanguageSupport(getActivity())){
                    // Language 0 uses the first-language TTS setting and any other value the
                    // second; without two-language support the first-language setting always
                    // applies.
                    if(dictItem.lang == 0){
                        listenButton.setVisibility((!Configuration.isTtsSupportFirstLang(getActivity()))?
                                View.GONE : View.VISIBLE);
                    }else{
                        listenButton.setVisibility((!Configuration.isTtsSupportSecondLang(getActivity()))?
                                View.GONE : View.VISIBLE);
                    }
                }else{
                    listenButton.setVisibility((!Configuration.isTtsSupportFirstLang(getActivity()))?
                            View.GONE : View.VISIBLE);
                }
            }
        }else{
            // A missing item shows the front with a fixed message, so listen does nothing and
            // listenTitle stays silent.
            titleTextView.setVisibility(View.VISIBLE);
            descriptionTextView.setVisibility(View.GONE);
            titleTextView.setText("Item not found.");
        }

        // Runs on each view creation; it stops any speech from the parent first.
        listenTitle();

        return v;
    }

    @Override
    public void onClick(View view) {
        // Taps on either layout go to the parent's onCardClicked, and only when the fragment is
        // nested in a parent.
        if(view.getId() == mainLayout.getId() || view.getId() == mainLayout1.getId()){
            if(getParentFragment() != null) ((Player) getParentFragment()).onCardClicked();
        }else if(view.getId() == listenButton.getId()){
            listen();
        }
    }

    private void listen(){
        if(dictItem != null){
            String str = (titleTextView.getVisibility() == View.VISIBLE)?
                    titleTextView.getText().toString() :
                    descriptionTextView.getText().toString();
            // The front speaks in the item's language and the back in the other one: 0 maps to 1
            // and any non-zero value to 0.
            int lang = (titleTextView.getVisibility() == View.VISIBLE)?
                    dictItem.lang :
                    (dictItem.lang == 0)? 1 : 0;
            if(getParentFragment() != null) ((Player) getParentFragment()).listen(str, lang);
        }
    }

    private void listenTitle(){
        if(getParentFragment() != null){
            ((Player) getParentFragment()).stopSpeakEngine();
            if(dictItem != null && listenTitle && titleTextView.getVisibility() == View.VISIBLE){
                ((Player) getParentFragment()).listen(
                        titleTextView.getText().toString(),
                        dictItem.lang
                );
                // Cleared after one utterance, so later view recreations, including after state
                // restore, stay silent.
                listenTitle = false;
            }
        }
    }
}
