/*
 * Shows a finished quiz's outcome: a rating message, a pie chart of right against wrong answers,
 * and a list of the questions. The question list, index and masking flag are stored in the
 * argument bundle by newInstance and read back in onCreate, so onCreateView can build the chart
 * and the adapter from them. The filter checkbox goes through updateQuestionList, which rebuilds
 * from the fragment's full list each time and hands the result to the adapter. A tapped row
 * reaches openItem, which asks the hosting activity to show that entry.
 */
package com.bravolor.mainmodel.helper.training;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.helper.ComponentBox;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.DictItem;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.mainmodel.screen.training.Result;
import com.bravolor.mainmodel.thirdparty.FlagKit;
import com.bravolor.model.R;
import com.bravolor.model.databinding.QuizResultBinding;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class QuizResult extends Fragment implements View.OnClickListener {
    public static final String TAG = "quiz_preview";
    DatabaseHelper db;
    QuizResultBinding binding;
    RecyclerAdapter adapter;

    /**
     * Full question list from the arguments; it is never filtered itself, so unchecking the filter
     * can bring every item back.
     */
    ArrayList<QuestionItem> questionItems;
    int currentIndex;
    /**
     * When true, titles of wrong or unanswered questions are replaced by asterisks and their rows
     * cannot be clicked.
     */
    boolean hideWrongUnansweredWords;

    /**
     * Counts answered and correct questions, picks the rating text from the correct share and
     * fills the pie chart; it needs binding, so it is called from onCreateView.
     */
    private void initData() {
        // questionItems stays null when no arguments were given, and the early return leaves the
        // result text and chart as inflated.
        if(questionItems == null)
            return;

        final ArrayList<PieEntry> entries = new ArrayList<>();
        //init data
        int numberRightAnswered = 0, numberItemAnswered = 0;

        for(QuestionItem flashcardItem : questionItems) {
            if(flashcardItem.isAnswered())
                numberItemAnswered += 1;

            if(flashcardItem.isCorrectAnswered())
                numberRightAnswered += 1;
        }

        //set result text
        final float f = ((float)numberRightAnswered)/numberItemAnswered;
        // f is the share of answered questions that were right, e.g. 9 of 10 gives 0.9; with
        // nothing answered it is 0f/0, which is NaN, fails every comparison below and falls
        // through to the poor-result text.
        String resultText;
        // Thresholds are tested from the top down: 0.9 fails 0.96 and passes 0.86 (very good),
        // while 0.7 passes only 0.46 (average).
        if(f >= 0.96f)
            resultText = getString(R.string.flashcard_finished) + "<br>" + getString(R.string.flascard_excellent_result);
        else if(f >= 0.86f)
            resultText = getString(R.string.flashcard_finished) + "<br>" + getString(R.string.flashcard_very_good_result);
        else if(f >= 0.76f)
            resultText = getString(R.string.flashcard_finished) + "<br>" + getString(R.string.flashcard_good_result);
        else if(f >= 0.46)
            resultText = getString(R.string.flashcard_finished) + "<br>" + getString(R.string.flashcard_average_result);
        else
            resultText = getString(R.string.flashcard_finished) + "<br>" + getString(R.string.flashcard_poor_result);

        // The two strings are joined with <br>, so the text is parsed as HTML to show them on two
        // lines.
        binding.resultTextView.setText(Html.fromHtml(resultText));

        //no chart will be shown if no question answered
        if(numberItemAnswered == 0) {
            binding.chart.setVisibility(View.GONE);
            return;
        }

        //set data in chart
        final DecimalFormat decimalFormat = new DecimalFormat("#.##");
        // f is scaled to a percentage and the pattern keeps at most two decimals, e.g. 2 of 3
        // right gives 66.67%.
        final String formattedValue = decimalFormat.format(f * 100);
        binding.chart.setCenterText(Html.fromHtml(formattedValue + "%"));

        // Two slices: the correct count, then answered minus correct; the formatter below prints
        // both as whole numbers.
        entries.add(new PieEntry(((float) numberRightAnswered), getString(R.string.quiz_correct_answer), 0));
        entries.add(new PieEntry(((float) (numberItemAnswered - numberRightAnswered)), getString(R.string.quiz_wrong_answer), 1));

        final PieDataSet set = new PieDataSet(entries, "");
        set.setDrawIcons(false);
        set.setSliceSpace(3f);
        set.setIconsOffset(new MPPointF(0, 40));
        set.setSelectionShift(5f);

        // Colors are given to slices in order, so the first goes to the correct slice and the
        // second to the wrong one.
        final ArrayList<Integer> colors = new ArrayList<>();
        colors.add(ContextCompat.getColor(getContext(), R.color.primary_color_9));
        colors.add(ContextCompat.getColor(getContext(), R.color.primary_color_10));
        colors.add(Helper.getColorFromAttr(getContext(), R.attr.colorAccent));

        set.setColors(colors);

        final PieData data = new PieData(set);
        data.setValueFormatter(new DefaultValueFormatter(0));
        data.setValueTextSize(15f);
        data.setValueTextColor(Color.WHITE);

        binding.chart.setDrawEntryLabels(false);
        binding.chart.setCenterTextSize(16f);
        binding.chart.setData(data);
        binding.chart.getDescription().setEnabled(false);

        binding.chart.invalidate();

        binding.chart.animateXY(2000, 2000);
    }

    private void initRecycleView() {
        // The adapter copies the list into its own, so filtering later replaces the adapter's copy
        // and leaves questionItems intact.
        adapter = new RecyclerAdapter(getContext(), questionItems);
        adapter.setListener(this::openItem);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Keys match those written in newInstance; the masking flag defaults to false when absent.
        if(getArguments() != null) {
            questionItems = getArguments().getParcelableArrayList("question_items");

            currentIndex = getArguments().getInt("current_index");
            hideWrongUnansweredWords = getArguments().getBoolean("hide_wrong_unanswered_words", false);
        }

        db = DatabaseHelper.newInstance(getContext(), null);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = QuizResultBinding.inflate(inflater, container, false);

        View v = inflater.inflate(R.layout.quiz_result, null);

        binding.recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        binding.recyclerView.setLayoutManager(layoutManager);

        // Checking the box keeps only questions answered wrongly; unchecking shows all of them
        // again.
        binding.showOnlyUnfamiliarWordsCheckbox.setOnCheckedChangeListener((compoundButton, b) -> updateQuestionList(b));

        // Both calls rely on binding, which is inflated above.
        initData();
        initRecycleView();
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Stores the state in the fragment's arguments so onCreate can read it back;
     * putParcelableArrayList needs QuestionItem to be Parcelable.
     */
    public static QuizResult newInstance(ArrayList<QuestionItem> questionItems, int currentIndex, boolean hideWrongUnansweredWords) {
        QuizResult fragment = new QuizResult();
        Bundle args = new Bundle();
        args.putParcelableArrayList("question_items", questionItems);
        args.putInt("current_index", currentIndex);
        args.putBoolean("hide_wrong_unanswered_words", hideWrongUnansweredWords);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Receives the dictionary id of the tapped row; the cast throws if the hosting activity is not
     * a ComponentBox.
     */
    private void openItem(int itemId) {
        if(getActivity() != null)
            ((ComponentBox)getActivity()).showDescription(itemId);
    }

    /**
     * Walks a fresh copy of the full list: with condition true only answered questions that were
     * not correct are kept, with false every question is kept, then the adapter is refilled.
     */
    private void updateQuestionList(boolean condition) {
        ArrayList<QuestionItem> updatedQuestionItem = new ArrayList<>();

        for(QuestionItem questionItem : new ArrayList<>(questionItems)) {
            if(condition) {
                if(questionItem.isAnswered() && !questionItem.isCorrectAnswered())
                    updatedQuestionItem.add(questionItem);
            }
            else
                updatedQuestionItem.add(questionItem);
        }

        adapter.updateFlashcardItem(updatedQuestionItem);
    }

    /**
     * Shows the quiz questions together with their answer state.
     */
    class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private final Context context;
        private final List<QuestionItem> questionItems = new ArrayList<>();
        private final DatabaseHelper databaseHelper;
        /**
         * Set through setListener; the fragment binds openItem to it, and it receives the
         * dictionary id of a tapped row.
         */
        private Result.RecyclerAdapter.Listener listener;
        /**
         * Icon tints for correct and wrong answers, using the same two colors as the pie slices.
         */
        private final int positiveColor, negativeColor;
        /**
         * Read once in the constructor, so a configuration change shows only in a newly built
         * adapter.
         */
        private final boolean isCategoryEnabled, isSupportTwoLanguage;

        public RecyclerAdapter(Context con, List<QuestionItem> dataSet) {
            context = con;
            // Copies the elements into the adapter's own list, so updateFlashcardItem can clear it
            // without touching the caller's list.
            questionItems.addAll(dataSet);

            databaseHelper = DatabaseHelper.newInstance(context, null);

            isCategoryEnabled = Configuration.isCategoryModeEnabled(context);
            isSupportTwoLanguage = Configuration.isTwoLanguageSupport(context);

            positiveColor = ContextCompat.getColor(context, R.color.primary_color_9);
            negativeColor = ContextCompat.getColor(context, R.color.primary_color_10);
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return questionItems.size();
        }

        /**
         * Returns one asterisk per character, e.g. "apple" becomes "*****".
         */
        public String getSpoiler(String str) {
            StringBuilder spoiler = new StringBuilder();

            for(int i=0; i<str.length(); i++)
                spoiler.append("*");

            return spoiler.toString();
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder ivh, int pos) {

            // The cast holds because onCreateViewHolder only creates Result.ItemViewHolder.
            Result.ItemViewHolder holder = (Result.ItemViewHolder) ivh;

            QuestionItem question = questionItems.get(pos);
            // Each bind loads the dictionary entry by the question's id to get its title,
            // category, language and id.
            DictItem dictItem = databaseHelper.getItem(question.getId(), false, false);

            // The shown number is one-based: position 0 displays 1.
            holder.counter.setText(pos + 1 + "");

            // Masking applies to questions that are unanswered or answered wrongly; correct ones
            // keep their real title.
            if(hideWrongUnansweredWords && (!question.isAnswered() || !question.isCorrectAnswered())) {
                holder.title.setText(getSpoiler(dictItem.title));
            }
            else
                holder.title.setText(dictItem.title);

            if(isCategoryEnabled && dictItem.categoryItem != null) {
                holder.categoryTitle.setText(dictItem.categoryItem.title);
                holder.categoryLayout.setVisibility(View.VISIBLE);
            }
            else
                holder.categoryLayout.setVisibility(View.GONE);

            if(isSupportTwoLanguage) {
                // Language 0 picks the first language's flag; any other value picks the second.
                holder.flag.setImageDrawable(dictItem.lang == 0 ? FlagKit.drawableWithFlag(context, Configuration.getFirstLanguageCountryCode(context)) : FlagKit.drawableWithFlag(context, Configuration.getSecondLanguageCountryCode(context)));
                holder.flag.setVisibility(View.VISIBLE);
            }
            else
                holder.flag.setVisibility(View.GONE);

            // Answered rows get a check or cross icon tinted with the positive or negative color;
            // unanswered rows get a blank gray circle.
            if(question.isAnswered()) {
                holder.checkbox.setImageResource(question.isCorrectAnswered() ? R.drawable.check_circle_outline : R.drawable.close_circle_outline);
                holder.checkbox.setImageTintList(ColorStateList.valueOf(question.isCorrectAnswered() ? positiveColor : negativeColor));
            }
            else {
                holder.checkbox.setImageResource(R.drawable.checkbox_blank_circle_outline);
                holder.checkbox.setImageTintList(ColorStateList.valueOf(Color.GRAY));
            }

            if(hideWrongUnansweredWords && (!question.isAnswered() || !question.isCorrectAnswered()))  {
                // The listener is cleared because a recycled holder may still carry one from an
                // unmasked row bound earlier.
                holder.itemView.setOnClickListener(null);
                return;
            }

            // The click reports the dictionary item's id, not the list position.
            holder.itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onClick(dictItem.id);
                }
            });
        }

        // Create new views (invoked by the layout manager)
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create new view.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_flashcard_item, parent, false);
            return new Result.ItemViewHolder(view);
        }

        public void setListener(Result.RecyclerAdapter.Listener listener) {
            this.listener = listener;
        }

        /**
         * Replaces the whole list and redraws every row; the filter checkbox drives this through
         * updateQuestionList.
         */
        public void updateFlashcardItem(List<QuestionItem> updatedFlashcardItem) {
            questionItems.clear();
            questionItems.addAll(updatedFlashcardItem);

            notifyDataSetChanged();
        }
    }
}
