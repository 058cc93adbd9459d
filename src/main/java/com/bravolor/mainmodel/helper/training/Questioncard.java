/*
 * Runs one multiple-choice quiz question about a dictionary entry. onCreate loads the entry and
 * asks the database for four random entries to use as distractors. onCreateView shows the entry's
 * description with its title masked, and lists the distractor titles with the real title at a
 * random slot. Taps go from QuestionVariantAdapter through the Listener into onVariantClicked,
 * which reports to the parent fragment; that parent must be a QuizPlayer. The answered flag is the
 * shared state: the adapter reads it to choose between the slide-in and the answer colouring, and
 * it is saved across recreation.
 */
package com.bravolor.mainmodel.helper.training;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.DictItem;
import com.bravolor.mainmodel.screen.training.quiz.QuizPlayer;
import com.bravolor.model.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class Questioncard extends Fragment implements View.OnClickListener {

    public static final String TAG = "questioncard_fragment";

    TextView descriptionTextView;
    RecyclerView variantsRecyclerView;

    /**
     * Read from the "id" argument in onCreate.
     */
    private int itemId;
    private DatabaseHelper db;
    private DictItem dictItem;
    private List<DictItem> randomDictItems;
    private List<QuestionVariant> questionVariants;
    /**
     * Flips to true on the first variant tap. It is restored first from the arguments, then from
     * saved state, and written back in onSaveInstanceState.
     */
    private boolean answered = false;

    /**
     * Links the adapter to this fragment; the positions passed are adapter positions.
     */
    interface Listener {
        boolean isAnswered();
        void onVariantClicked(int position);
        boolean isSupportTTS();
        void onListenButtonClicked(int position);
    }

    /**
     * id is the source entry's id and text is its title. isCorrectAnswer marks the entry being
     * asked about, and isAnswered is set by the adapter on the variant the user picked.
     */
    public static class QuestionVariant {
        int id;
        String text;
        boolean isCorrectAnswer;
        boolean isAnswered;

        public QuestionVariant(int id, String text) {
            this.id = id;
            this.text = text;
            this.isCorrectAnswer = false;
            this.isAnswered = false;
        }

        public QuestionVariant(int id, String text, boolean isCorrectAnswer) {
            this.id = id;
            this.text = text;
            this.isCorrectAnswer = isCorrectAnswer;
            this.isAnswered = false;
        }
    }

    public Questioncard() {
    }

    public static Questioncard newInstance(int itemId) {
        Questioncard card = new Questioncard();
        Bundle bundle = new Bundle();
        bundle.putInt("id", itemId);
        card.setArguments(bundle);
        return card;
    }

    /**
     * With auto-next off, the first tap reports the answer and may show a one-time hint, and a
     * later tap calls goToNextQuestion. With auto-next on, taps after the first do nothing here.
     */
    private void onVariantClicked(int position){
        if(answered){
            if(getParentFragment() != null
                    && !((QuizPlayer) getParentFragment()).isAutoNextQuestionEnabled()){
                ((QuizPlayer) getParentFragment()).goToNextQuestion();
            }
        } else {
            // The flag is set before the range check, so an out-of-range position still locks the
            // answer without reporting a result.
            answered = true;
            if (questionVariants != null && questionVariants.size() > 0 && position > -1 && position < questionVariants.size()) {
                if (getParentFragment() != null)
                    ((QuizPlayer) getParentFragment()).onQuestionAnswered(questionVariants.get(position).isCorrectAnswer);
            }
            // The hint toast appears at most once, because the shown flag is stored through
            // Configuration right after it is displayed.
            if(getParentFragment() != null
                    && !((QuizPlayer) getParentFragment()).isAutoNextQuestionEnabled()
                    && !Configuration.isShowedQuizNextQuestionHint(getContext())){
                Toast.makeText(getContext(), getString(R.string.quiz_next_question_hint), Toast.LENGTH_LONG).show();
                Configuration.setShowedQuizNextQuestionHint(getContext());
            }
        }
    }

    private void onListenButtonClicked(int position){
        if (questionVariants != null && questionVariants.size() > 0 && position > -1 && position < questionVariants.size()) {
            // The variant text is spoken in the entry's language, not the language of the
            // distractor it came from.
            if (getParentFragment() != null)
                ((QuizPlayer) getParentFragment()).listen(questionVariants.get(position).text, dictItem.lang);
        }
    }

    private void onNextBtnClicked(){
        if(getParentFragment() != null)
            ((QuizPlayer) getParentFragment()).goToNextQuestion();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // newInstance does not store "answered", so this stays false unless a caller adds that
        // key.
        if (getArguments() != null) {
            itemId = getArguments().getInt("id");
            answered = getArguments().getBoolean("answered");
        }
        if (savedInstanceState != null) {
            // Saved state takes priority, and the argument value is its default.
            answered = savedInstanceState.getBoolean("answered", answered);
        }

        db = DatabaseHelper.newInstance(getContext(), null);
        dictItem = db.getItem(itemId, false, false);
        // Passes the entry's lang only when two-language support is on and the entry exists;
        // otherwise it passes -1.
        randomDictItems = db.getItemsRandom(4,
                Configuration.isTwoLanguageSupport(getContext()) && dictItem != null ? dictItem.lang : -1, null);
        if(dictItem != null) {
            dictItem.description = dictItem.getBody(getContext());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // A rotation value of 1 selects the question_card_land layout; every other value selects
        // question_card.
        if(Configuration.getRotation(getContext()) == 1){
            view = inflater.inflate(R.layout.question_card_land, null);
        } else {
            view = inflater.inflate(R.layout.question_card, null);
        }

        descriptionTextView = view.findViewById(R.id.description_text_view);
        variantsRecyclerView = view.findViewById(R.id.variants_recycler_view);

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        variantsRecyclerView.setLayoutManager(manager);

        if(dictItem != null) {
            String descString = "";
            // In category mode, the category title is prepended in italics and followed by two
            // line breaks.
            if(Configuration.isCategoryModeEnabled(getContext()) && dictItem.categoryItem != null)
                descString += "<i>" + dictItem.categoryItem.title + "</i>" + "<br>" + "<br>";
            descString += dictItem.description;

            // hide the words of the description that match the title
            try {
                descString.indexOf("\u0301");

                // Line breaks, tabs, <br> and em spaces become spaces so the text splits into
                // words. "a href" and "font color" are joined with underscores first, so a tag
                // such as <font color='x'> stays one token. They are restored on each token at the
                // next step.
                String[] words = descString.replace("\t", " ")
                            .replace("\n\r", " ")
                            .replace("\n", " ")
                            .replace("<br>", " ")
                            .replace("\u2003", " ")
                            .replace("a href", "a_href")
                            .replace("font color", "font_color")
                            .replace("  ", " ")
                            .split(" ");
                List<String> descWords = new ArrayList<>();
                for (String word : words) {
                    word = word.replace("a_href", "a href").replace("font_color", "font color");
                    // Each token is rendered from HTML, stripped of the combining acute accent
                    // U+0301 and lowercased before comparing. For example, the token <b>Cat</b>
                    // renders to "cat" and matches the title "cat".
                    if (Html.fromHtml(word).toString().replace("\u0301", "").toLowerCase(Locale.ENGLISH).equals(dictItem.title.toLowerCase(Locale.ENGLISH))) {
                        descWords.add(word);
                    }
                }
                for (String word : descWords) {
                    // The raw token, markup included, is replaced everywhere it occurs in the
                    // description.
                    descString = descString.replace(word, "<font color='red'>●●●</font>");
                }
                // Removes bracketed segments non-greedily, so "a [1] b [2]" becomes "a  b ".
                descString = descString.replaceAll("\\[.*?\\]", "");
            } catch (Exception e){
            }

            // Titles of five or more characters are also replaced as plain substrings. Shorter
            // ones are masked only by the token match, so the title "cat" leaves "category"
            // intact.
            if (dictItem.title.length() > 4)
                descString = descString.replace(dictItem.title, "<font color='red'>●●●</font>");

            descriptionTextView.setText(Html.fromHtml(descString));

            questionVariants = new ArrayList<>();

            if (randomDictItems != null && randomDictItems.size() > 0) {
                for (DictItem item : randomDictItems) {
                    questionVariants.add(new QuestionVariant(item.id, item.title));
                }
            }

            Random random = new Random();
            // nextInt(size + 1) yields an insertion slot from 0 to size, so with four distractors
            // the correct answer lands in one of five slots. Test runs fix the slot at 3, which
            // needs at least three distractors for the add to succeed.
            int index = random.nextInt(questionVariants.size() + 1);
            if (Configuration.isRunningTest())
                index = 3;
            questionVariants.add(index,
                    new QuestionVariant(dictItem.id, dictItem.title, true));

            QuestionVariantAdapter adapter = new QuestionVariantAdapter(questionVariants, getContext(), new Listener() {
                @Override
                public boolean isAnswered() {
                    return answered;
                }

                @Override
                public boolean isSupportTTS() {
                    // Shows the listen button only when an activity exists, TTS is on, and the
                    // entry's lang is 0 or 1 with support for that language; any other lang value
                    // gives false.
                    return getActivity() != null
                            && Configuration.isTtsSupport(getActivity())
                            && ((dictItem.lang == 0 && Configuration.isTtsSupportFirstLang(getActivity()))
                                || (dictItem.lang == 1 && Configuration.isTtsSupportSecondLang(getActivity())));
                }

                @Override
                public void onVariantClicked(int position) {
                    Questioncard.this.onVariantClicked(position);
                }

                @Override
                public void onListenButtonClicked(int position) {
                    Questioncard.this.onListenButtonClicked(position);
                }
            });

            variantsRecyclerView.setAdapter(adapter);
        } else {
            descriptionTextView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the flag lets a recreated card reopen already showing the coloured answer instead
        // of the slide-in.
        outState.putBoolean("answered", answered);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Binds each variant to a row labelled alphabet[position]; the alphabet from Configuration
     * must have at least as many entries as there are variants.
     */
    static class QuestionVariantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<QuestionVariant> list;
        Context context;
        String[] alphabet;
        Listener listener;

        public QuestionVariantAdapter(List<QuestionVariant> list, Context context, Listener listener) {
            this.list = list;
            this.context = context;
            this.alphabet = Configuration.getAlphaList(context);
            this.listener = listener;
        }

        static class ItemHolder extends RecyclerView.ViewHolder {
            private TextView text;
            public TextView indexText;
            public View listenBtn;
            public ItemHolder(@NonNull View inItemView) {
                super(inItemView);
                indexText = inItemView.findViewById(R.id.variant_index_text);
                text = inItemView.findViewById(R.id.variant_text);
                listenBtn = inItemView.findViewById(R.id.variant_listen_text);
            }

            public void setText(Spanned spanned){
                text.setText(spanned);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            QuestionVariant questionVariant = list.get(i);
            ItemHolder holder = (ItemHolder) viewHolder;
            holder.setText(Html.fromHtml(questionVariant.text));

            holder.indexText.setText(alphabet[i]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // answered is read before delegating because onVariantClicked flips it. Only
                    // on the first tap is the picked variant marked and the whole list rebound to
                    // show the colours.
                    boolean answered = listener.isAnswered();
                    if(listener != null)
                        listener.onVariantClicked(viewHolder.getAdapterPosition());
                    if(!answered)
                        questionVariant.isAnswered = true;
                    if(!answered) {
                        notifyDataSetChanged();
                    }
                }
            });

            // Visibility is recomputed on every bind, since rows are recycled.
            holder.listenBtn.setVisibility(listener != null && listener.isSupportTTS() ? View.VISIBLE : View.GONE);
            holder.listenBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null)
                        listener.onListenButtonClicked(viewHolder.getAdapterPosition());
                }
            });

            // Unanswered rows slide in from 500 px to the right over 200 ms, with start delays
            // staggered by position: row 0 starts at 100 ms and row 2 at 300 ms. Each row becomes
            // visible only when its own animation starts.
            if(!listener.isAnswered()) {
                ObjectAnimator mover = ObjectAnimator.ofFloat(holder.itemView, "translationX", 500f, 0f);
                mover.setStartDelay(i * 100 + 100);
                mover.setDuration(200);
                mover.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        holder.itemView.setVisibility(View.VISIBLE);
                    }
                });
                mover.start();
            } else {
                // Once answered, the correct row turns green and blinks from alpha 0.5 to 1 over
                // 50 ms after a 50 ms offset, reversing and repeating twice. A wrongly picked row
                // turns red, and the other rows are left unchanged.
                holder.itemView.setVisibility(View.VISIBLE);
                if(questionVariant.isCorrectAnswer){
                    holder.itemView.setBackgroundColor(context.getResources().getColor(android.R.color.holo_green_light));
                    Animation anim = new AlphaAnimation(0.5f, 1f);
                    anim.setDuration(50);
                    anim.setStartOffset(50);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(2);
                    holder.itemView.startAnimation(anim);
                } else {
                    if(questionVariant.isAnswered) {
                        holder.itemView.setBackgroundColor(context.getResources().getColor(android.R.color.holo_red_light));
                    }
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewHolder, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.quiz_variant_item, viewHolder, false);
            // Starts invisible so each row stays hidden until its slide-in starts or the answered
            // branch shows it.
            view.setVisibility(View.INVISIBLE);
            return new ItemHolder(view);
        }
    }
}
