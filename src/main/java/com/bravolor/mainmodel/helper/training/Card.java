/*
 * Shows one dictionary entry as a card. onCreateView reads the item id from the arguments and
 * calls loadItem, which fetches the entry and turns its body into HTML. It then fills the title,
 * category and description views from the result. The loaded entry stays in dictItem, so getItem
 * returns null until the view has been created or when the lookup finds nothing. Clipping is
 * turned off on the root in both onCreateView and onViewCreated, so child views can draw past the
 * card's bounds.
 */
package com.bravolor.mainmodel.helper.training;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class Card extends Fragment implements View.OnClickListener {

    public static final String TAG = "card_fragment";

    TextView descriptionTextView;
    TextView titleTextView;
    TextView categoryTextView;
    View mainLayout;
    View scrollViewChildView;

    /**
     * Used when the fragment has no arguments or the arguments lack an "id" key.
     */
    int itemId = 1;

    private DatabaseHelper db;
    private DictItem dictItem;

    /**
     * Loads the entry for itemId. The dictionary's own bodies are decompressed when compression is
     * enabled (edited and added ones are plain); if that throws, the description becomes an empty
     * string and the exception is recorded.
     */
    private void loadItem() {
        // A new helper is created on every load and kept in db, replacing any earlier one.
        db = DatabaseHelper.newInstance(getContext(), null);
        dictItem = db.getItem(itemId, false, false);
        if(dictItem != null) {
            String descrpString = "";
            // The decompress branch is taken only when compression is on and the entry is neither
            // edited nor added; every other case reads the bytes as a plain string.
            if (Configuration.isUsingCompressing(getActivity()) && !dictItem.isEdited && !dictItem.isAdded) {
                try {
                    descrpString = Helper.decompress(dictItem.body);
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else {
                descrpString = new String(dictItem.body);
            }
            // The body is DSL, as in Flashcard; blank bodies are not passed to the converter.
            if (!descrpString.trim().isEmpty())
                descrpString = new DslConverter(getActivity()).convertBody(dictItem.title, descrpString);
            dictItem.description = descrpString;
        }
    }

    public Card() {
    }

    /**
     * Stores the id under "id", the key onCreateView reads back, so cards should be built through
     * this method rather than the empty constructor.
     */
    public static Card newInstance(int itemId) {
        Card card = new Card();
        Bundle bundle = new Bundle();
        bundle.putInt("id", itemId);
        card.setArguments(bundle);
        return card;
    }

    public DictItem getItem(){
        return dictItem;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == mainLayout.getId()){
        }
        else if(view.getId() == scrollViewChildView.getId()){
        }
        else{
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so no parent layout params apply; the layout's root must be a
        // LinearLayout or the cast below fails.
        View view = inflater.inflate(R.layout.simple_card, null);
        LinearLayout root = (LinearLayout) view;
        root.setClipChildren(false);
        root.setClipToPadding(false);

        descriptionTextView = view.findViewById(R.id.text_view);
        titleTextView = view.findViewById(R.id.title_text_view);
        categoryTextView = view.findViewById(R.id.category_text_view);
        mainLayout = view.findViewById(R.id.main_layout);
        scrollViewChildView = view.findViewById(R.id.main_layout_1);
        mainLayout.setOnClickListener(this);
        scrollViewChildView.setOnClickListener(this);

        // The id is read here rather than in onCreate, so it is resolved on each view creation
        // just before loadItem runs.
        if (getArguments() != null) {
            itemId = getArguments().getInt("id", 1);
        }

        loadItem();
        if(dictItem != null) {
            // The converter output is rendered as HTML; when the entry has no category, the
            // category view keeps whatever text the layout gives it.
            descriptionTextView.setText(Html.fromHtml(dictItem.description));
            titleTextView.setText(dictItem.title);
            if(dictItem.categoryItem != null)
                categoryTextView.setText(dictItem.categoryItem.title);
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup parent = (ViewGroup) view;
        parent.setClipChildren(false);
        parent.setClipToPadding(false);
    }
}
