/*
 * Shows the result of a flashcard session. The items and an index come in through the fragment
 * arguments. Answered items are counted as known or not known, and the counts feed a pie chart
 * with a percentage in its center and a grade message. A list below shows every item with its
 * answer state. A checkbox narrows the list to wrongly answered items, and tapping a row asks the
 * hosting activity to show that item's description. newInstance packs the arguments that onCreate
 * unpacks, and onCreateView then builds the chart and the list from them.
 */
package com.bravolor.mainmodel.screen.training;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.helper.ComponentBox;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.DictItem;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.mainmodel.screen.training.flashcard.FlashcardItem;
import com.bravolor.mainmodel.screen.training.flashcard.FlashcardPlayer;
import com.bravolor.mainmodel.thirdparty.FlagKit;
import com.bravolor.model.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Result extends Fragment implements View.OnClickListener {
    public static final String TAG = "flashcard_preview";

    DatabaseHelper db;

    /**
     * Full list from the arguments, never filtered itself, so updateFlashCardList can always
     * rebuild either view from it; stays null when no arguments were set.
     */
    ArrayList<FlashcardItem> flashcardItems;
    int currentIndex;

    PieChart chart;
    TextView resultTextView;
    RecyclerView recyclerView;
    RecyclerAdapter adapter;

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With no arguments the items stay null and initData returns before touching the chart.
        if (getArguments() != null) {
            flashcardItems = getArguments().getParcelableArrayList("flashcard_items");
            currentIndex = getArguments().getInt("current_index");
        }

        db = DatabaseHelper.newInstance(getContext(), null);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.flashcard_player_2, container, false);

        chart = rootView.findViewById(R.id.chart);
        resultTextView = rootView.findViewById(R.id.result_text_view);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        // Tells the RecyclerView that adapter changes do not resize the view itself, so it can
        // skip a full relayout.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        CheckBox cbShowOnlyUnfamiliarWords = rootView.findViewById(R.id.show_only_unfamiliar_words_checkbox);
        // Checking keeps only wrongly answered items; unchecking restores the whole list.
        cbShowOnlyUnfamiliarWords.setOnCheckedChangeListener((buttonView, isChecked) -> updateFlashCardList(isChecked));

        // Stops speech output when the result appears; the cast assumes the parent is a
        // FlashcardPlayer and would throw ClassCastException for any other parent.
        if (getParentFragment() != null)
            ((FlashcardPlayer) getParentFragment()).stopSpeakEngine();

        // Both calls rely on the views looked up above, so they must run after the findViewById
        // calls.
        initData();
        initRecycleView();

        return rootView;
    }

    /**
     * Unanswered items count neither as known nor as not known. Example: 10 items, 8 answered, 2
     * of them wrong, gives 6 known, ratio 0.75, the average message and a center text of 75%.
     */
    private void initData() {
        if (flashcardItems == null)
            return;

        ArrayList<PieEntry> entries = new ArrayList<>();
        int numberOfAnsweredItems = 0;
        int numberOfNegativeItems = 0;
        for (int i = 0; i < flashcardItems.size(); i++) {
            FlashcardItem item = flashcardItems.get(i);
            if (item.isAnswered()) {
                if (!item.isPositive())
                    numberOfNegativeItems++;
                numberOfAnsweredItems++;
            }
        }

        // Held as a float so the division below is not integer division.
        float positiveItems = numberOfAnsweredItems - numberOfNegativeItems;
        // Float division, so 9 known of 10 answered gives 0.9. With nothing answered the ratio is
        // 0, which falls through to the poor result.
        float ratio = numberOfAnsweredItems > 0 ? positiveItems / numberOfAnsweredItems : 0f;

        String resultString;
        // Thresholds are checked from the highest down, so the first match wins: 0.9 fails 0.96
        // but passes 0.86 and gets the very good message.
        if (ratio >= 0.96f)
            resultString = getString(R.string.flashcard_finished) + "<br>" + getString(R.string.flascard_excellent_result);
        else if (ratio >= 0.86f)
            resultString = getString(R.string.flashcard_finished) + "<br>" + getString(R.string.flashcard_very_good_result);
        else if (ratio >= 0.76f)
            resultString = getString(R.string.flashcard_finished) + "<br>" + getString(R.string.flashcard_good_result);
        else  if (ratio >= 0.46)
            resultString = getString(R.string.flashcard_finished) + "<br>" + getString(R.string.flashcard_average_result);
        else
            resultString = getString(R.string.flashcard_finished) + "<br>" + getString(R.string.flashcard_poor_result);

        // Parsed as HTML so the br tag becomes a line break between the two strings.
        resultTextView.setText(Html.fromHtml(resultString));

        // Keeps at most two decimals and drops trailing zeros: 2 of 3 gives 66.67, and 0.75 gives
        // 75.
        DecimalFormat format = new DecimalFormat("#.##");
        String ratioString = format.format(ratio * 100);
        chart.setCenterText(Html.fromHtml(ratioString + "%"));

        // The third argument is the entry's data object; slice colors are applied in entry order,
        // so the first two colors below belong to these two slices.
        entries.add(new PieEntry(positiveItems, getString(R.string.flashcard_knew_it), 0));
        entries.add(new PieEntry(numberOfNegativeItems, getString(R.string.flashcard_didn_t_know), 1));

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(ContextCompat.getColor(getContext(), R.color.primary_color_9));
        colors.add(ContextCompat.getColor(getContext(), R.color.primary_color_10));
        colors.add(Helper.getColorFromAttr(getContext(), R.attr.colorAccent));
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // Zero decimals, so slice values show as whole counts.
        data.setValueFormatter(new DefaultValueFormatter(0));
        data.setValueTextSize(15f);
        data.setValueTextColor(Color.WHITE);
        chart.setDrawEntryLabels(false);
        chart.setCenterTextSize(16);
        chart.setCenterTextTypeface(Typeface.DEFAULT_BOLD);
        chart.setData(data);
        chart.getDescription().setEnabled(false);
        chart.setHoleColor(Color.TRANSPARENT);

        int textColor = Helper.getPrimaryTextColor(getContext());
        chart.setCenterTextColor(textColor);

        // Redraws with the new data, then plays a two second animation on both axes.
        chart.invalidate();
        chart.animateXY(2000,2000);
    }

    /**
     * The adapter copies the current list, and row taps go to openItem with the item's database
     * id.
     */
    private void initRecycleView() {
        adapter = new RecyclerAdapter(getContext(), flashcardItems);
        adapter.setListener(this::openItem);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them;
     * arguments then come back from the saved Bundle.
     */
    public Result() {
    }

    /**
     * The keys here must match the ones read in onCreate.
     */
    public static Result newInstance(ArrayList<FlashcardItem> flashcardItems, int currentIndex) {
        Result fragment = new Result();
        Bundle args = new Bundle();
        args.putParcelableArrayList("flashcard_items", flashcardItems);
        args.putInt("current_index", currentIndex);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing once the fragment is detached; the cast assumes the host activity is a
     * ComponentBox.
     */
    private void openItem(int id) {
        if (getActivity() != null) {
            ((ComponentBox) getActivity()).showDescription(id);
        }
    }

    /**
     * Caches the row views of list_flashcard_item so binding does not search the layout again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView counter;
        public ImageView flag;
        public TextView title;
        public View categoryLayout;
        public TextView categoryTitle;
        public ImageView checkbox;

        public ItemViewHolder(View view) {
            super(view);
            counter = view.findViewById(R.id.counter);
            flag = view.findViewById(R.id.flag);
            title = view.findViewById(R.id.title);
            categoryLayout = view.findViewById(R.id.category_layout);
            categoryTitle = view.findViewById(R.id.category_title);
            checkbox = view.findViewById(R.id.checkbox);
        }
    }

    /**
     * Keeps its own copy of the items and loads each item's dictionary entry from the database
     * when a row is bound.
     */
    public static class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<FlashcardItem> flashcardItems = new ArrayList<>();
        private final Context context;
        private final DatabaseHelper databaseHelper;

        /**
         * Read once in the constructor, so later configuration changes only show up in a new
         * adapter.
         */
        private final boolean isCategoryEnabled;
        private final boolean isSupportTwoLanguage;

        /**
         * The same two colors as the pie slices, so row icons match the chart.
         */
        private final int positiveColor;
        private final int negativeColor;

        public RecyclerAdapter(Context context, List<FlashcardItem> flashcardItems) {
            this.context = context;
            this.flashcardItems.addAll(flashcardItems);
            databaseHelper = DatabaseHelper.newInstance(context, null);

            this.isCategoryEnabled = Configuration.isCategoryModeEnabled(context);
            this.isSupportTwoLanguage = Configuration.isTwoLanguageSupport(context);

            positiveColor = ContextCompat.getColor(context, R.color.primary_color_9);
            negativeColor = ContextCompat.getColor(context, R.color.primary_color_10);
        }

        @Override
        public int getItemCount() {
            return flashcardItems.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            FlashcardItem item = flashcardItems.get(position);
            // One database lookup for every bind; the code assumes it returns an entry for every
            // item id.
            DictItem dictItem = databaseHelper.getItem(item.getId(), false, false);

            // One-based position in the list as shown, so in the filtered view it counts filtered
            // rows, not the original order.
            viewHolder.counter.setText(position + 1 + "");
            viewHolder.title.setText(dictItem.title);

            // The category row appears only when category mode is on and the entry has a category.
            if (isCategoryEnabled && dictItem.categoryItem != null) {
                viewHolder.categoryTitle.setText(dictItem.categoryItem.title);
                viewHolder.categoryLayout.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.categoryLayout.setVisibility(View.GONE);
            }

            // Language 0 takes the first language's flag; any other value takes the second.
            if(isSupportTwoLanguage) {
                viewHolder.flag.setImageDrawable(
                        dictItem.lang == 0 ? FlagKit.drawableWithFlag(context, Configuration.getFirstLanguageCountryCode(context))
                                : FlagKit.drawableWithFlag(context, Configuration.getSecondLanguageCountryCode(context)));
                viewHolder.flag.setVisibility(View.VISIBLE);
            }
            else
                viewHolder.flag.setVisibility(View.GONE);

            // Three states: known (check icon), not known (cross icon), or unanswered (blank gray
            // circle).
            if (item.isAnswered()) {
                viewHolder.checkbox.setImageResource(item.isPositive() ? R.drawable.check_circle_outline
                        : R.drawable.close_circle_outline);
                viewHolder.checkbox.setImageTintList(ColorStateList.valueOf(item.isPositive() ? positiveColor : negativeColor));
            } else {
                viewHolder.checkbox.setImageResource(R.drawable.checkbox_blank_circle_outline);
                viewHolder.checkbox.setImageTintList(ColorStateList.valueOf(Color.GRAY));
            }

            // The listener is read at click time, so a listener set after binding still receives
            // the click.
            viewHolder.itemView.setOnClickListener(v -> {
                if (listener != null)
                    listener.onClick(dictItem.id);
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_flashcard_item, parent, false);
            return new ItemViewHolder(view);
        }

        /**
         * While null, row taps are ignored.
         */
        private Listener listener;

        public interface Listener {
            void onClick(int itemId);
        }

        public void setListener(Listener listener) {
            this.listener = listener;
        }

        /**
         * Replaces the whole contents and redraws every row.
         */
        public void updateFlashcardItem(List<FlashcardItem> items) {
            flashcardItems.clear();
            flashcardItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Always builds from the full list. Example: with items A (known), B (wrong) and C
     * (unanswered), checking leaves only B, since unanswered items are left out too.
     */
    private void updateFlashCardList(boolean isChecked) {
        final List<FlashcardItem> tmp = new ArrayList<>(flashcardItems);
        List<FlashcardItem> items = new ArrayList<>();

        for (FlashcardItem item : tmp) {
            if (isChecked) {
                if (item.isAnswered() && !item.isPositive())
                    items.add(item);
            }
            else {
                items.add(item);
            }
        }

        adapter.updateFlashcardItem(items);
    }
}
