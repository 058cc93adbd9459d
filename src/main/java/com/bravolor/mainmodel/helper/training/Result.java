/*
 * Shows the outcome of a training session that Player passes in: it counts the cards seen and the
 * cards answered wrong, turns the share of known cards into a rating message and a percentage, and
 * draws both counts as a two-slice pie chart. Player's openCard creates it once the session runs
 * past its last card or is finished early. While building its view it also stops the parent
 * player's speech.
 */
package com.bravolor.mainmodel.helper.training;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.Helper;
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
    // ******************************************************************************************

    public static Result newInstance(ArrayList<FlashcardItem> flashcardItems, int currentIndex) {
        // The list and index travel in the arguments, so they come back when the fragment is
        // recreated.
        Result flashcardTrainingResult = new Result();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("flashcard_items", flashcardItems);
        bundle.putInt("current_index", currentIndex);
        flashcardTrainingResult.setArguments(bundle);
        return flashcardTrainingResult;
    }

    // ******************************************************************************************

    public static final String TAG = "flashcard_preview";

    ArrayList<FlashcardItem> flashcardItems;
    int currentIndex;
    TextView resultTextView;
    PieChart pieChart;

    DatabaseHelper databaseHelper;

    // ******************************************************************************************

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            flashcardItems = getArguments().getParcelableArrayList("flashcard_items");
            currentIndex = getArguments().getInt("current_index");
        }

        databaseHelper = DatabaseHelper.newInstance(getContext(), null);

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flashcard_player_2, container, false);

        pieChart = view.findViewById(R.id.chart);
        resultTextView = view.findViewById(R.id.result_text_view);

        // The parent is cast to Player, so this fragment must be a child of a Player whenever it
        // has a parent.
        if (getParentFragment() != null)
            ((Player) getParentFragment()).stopSpeakEngine();
        initData();

        return view;
    }

    /**
     * A null list leaves the text and chart empty.
     */
    private void initData() {
        if (flashcardItems != null) {
            // entries
            List<PieEntry> entries = new ArrayList<>();

            // result
            int totalWrongItems = 0, totalItems = 0;
            for (FlashcardItem f : flashcardItems) {
                // A card counts as wrong only when it was opened and not graded positive. A card
                // that was shown but never opened, or skipped with next, is not counted as wrong.
                if (!f.isPositive() && f.isOpened()) {
                    ++totalWrongItems;
                }
                // Cards never shown, such as those left after quitting early, are left out of the
                // total.
                if (f.isShowed()) {
                    ++totalItems;
                }
            }
            // The known count is every shown card not counted as wrong, so shown but unopened
            // cards count as known.
            int totalShouldItems = (totalItems - totalWrongItems);
            // For example, 10 shown and 3 wrong give 7/10 = 0.7, an average result. With no shown
            // card the percent is 0 and the poor message is chosen.
            float percent = totalItems > 0 ? (float) totalShouldItems / totalItems : 0f;

            // result message
            String resultMessage;
            // Thresholds from the top are 0.96 excellent, 0.86 very good, 0.76 good and 0.46
            // average, with poor below that; 0.9 gives very good. Every rating uses the same green
            // font on a line after the finished text.
            if (percent >= 0.96f)
                resultMessage = getString(R.string.flashcard_finished) + "<br><font color=\"#5BA845\">" + getString(R.string.flascard_excellent_result) + "</font>";
            else if (percent >= 0.86f)
                resultMessage = getString(R.string.flashcard_finished) + "<br><font color=\"#5BA845\">" + getString(R.string.flashcard_very_good_result) + "</font>";
            else if (percent >= 0.76f)
                resultMessage = getString(R.string.flashcard_finished) + "<br><font color=\"#5BA845\">" + getString(R.string.flashcard_good_result) + "</font>";
            else if (percent >= 0.46)
                resultMessage = getString(R.string.flashcard_finished) + "<br><font color=\"#5BA845\">" + getString(R.string.flashcard_average_result) + "</font>";
            else
                resultMessage = getString(R.string.flashcard_finished) + "<br><font color=\"#5BA845\">" + getString(R.string.flashcard_poor_result) + "</font>";
            resultTextView.setText(Html.fromHtml(resultMessage));

            // result percent
            DecimalFormat format = new DecimalFormat("#.##");
            // Up to two decimals are kept and trailing zeros dropped, so 2/3 gives "66.67" and 0.7
            // gives "70".
            String p = format.format(percent * 100);
            pieChart.setCenterText(Html.fromHtml(p + "%"));

            // entry 1
            entries.add(new PieEntry(totalShouldItems, getString(R.string.flashcard_knew_it), 0));

            // entry 2
            entries.add(new PieEntry(totalWrongItems, getString(R.string.flashcard_didn_t_know), 1));
            // The empty label leaves the data set without a legend name; the two entries are the
            // known and not-known counts in that order.
            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.setDrawIcons(false);
            dataSet.setSliceSpace(3f);
            dataSet.setIconsOffset(new MPPointF(0, 40));
            dataSet.setSelectionShift(5f);

            // slice colors
            ArrayList<Integer> colors = new ArrayList<>();
            // Colors are given in entry order, so the first color fills the known slice and the
            // second the not-known slice.
            colors.add(ContextCompat.getColor(getContext(), R.color.primary_color_9));
            colors.add(ContextCompat.getColor(getContext(), R.color.primary_color_10));
            colors.add(Helper.getColorFromAttr(getContext(), R.attr.colorAccent));
            dataSet.setColors(colors);
            PieData pieData = new PieData(dataSet);
            // DefaultValueFormatter(0) prints the slice values as whole card counts.
            pieData.setValueFormatter(new DefaultValueFormatter(0));
            pieData.setValueTextSize(15f);
            pieData.setValueTextColor(Color.WHITE);

            // pie chart
            pieChart.setDrawEntryLabels(false);
            pieChart.setCenterTextSize(16);
            // The data is set before invalidate, and the 2000 ms animation on both axes then draws
            // the chart in.
            pieChart.setData(pieData);
            pieChart.getDescription().setEnabled(false);

            // redraw
            pieChart.invalidate();

            // animate
            pieChart.animateXY(2000, 2000);
        }
    }

    // ******************************************************************************************

    @Override
    public void onClick(View view) {

    }

    // ******************************************************************************************
}
