/*
 * Builds SinglePageActivity after MainActivity has started and works its card controls. Next then
 * previous must return to the first card. Like must add one to the favourites count and move on,
 * and the favourites button must switch to a card flagged as a favourite. Share must start a
 * chooser whose text begins with that card's title. shownCard links each step to the next by
 * waiting until the card fragment matches the activity's current id.
 */
package com.bravolor.mainmodel;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.training.Card;
import com.bravolor.model.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Compact home, started with the intent the splash screen gives it for that app type: one word card
 * at a time, next/previous, like, favorites mode and share.
 */
@RunWith(RobolectricTestRunner.class)
public class SinglePageActivityTest {

    /** The title on the card once the card for the current id is shown. */
    private static String shownCard(SinglePageActivity activity) {
        // The card's item id is compared with the activity's current id, so a card still holding
        // the previous id does not count.
        AppLauncher.idleUntil(() -> {
            Fragment card = activity.getSupportFragmentManager().findFragmentByTag("flashcard_fragment");
            return card instanceof Card && card.getView() != null && ((Card) card).getItem().id == activity.getCurrentId();
        });
        Card card = (Card) activity.getSupportFragmentManager().findFragmentByTag("flashcard_fragment");
        return ((TextView) card.getView().findViewById(R.id.title_text_view)).getText().toString();
    }

    @Test
    public void cardsWalkLikeIntoFavoritesModeAndShare() {
        // MainActivity is started first to give a context for the database; the favourites count
        // is taken before any like.
        MainActivity main = AppLauncher.startFromLauncher(MainActivity.class);
        DatabaseHelper db = DatabaseHelper.newInstance(main, null);
        int favorites = db.getFavoritesCount();
        SinglePageActivity activity = Robolectric.buildActivity(SinglePageActivity.class,
                new Intent(main, SinglePageActivity.class)).setup().get();

        String first = shownCard(activity);
        assertEquals(db.getItem(activity.getCurrentId(), false, false).title, first);
        TextView body = activity.findViewById(R.id.text_view);
        // The body must not contain the raw markup tag, so the card text has to be rendered, not
        // shown as written.
        assertFalse("the DSL body is shown as text: " + body.getText(), body.getText().toString().contains("[m1]"));

        activity.findViewById(R.id.next).performClick();
        assertNotEquals(first, shownCard(activity));
        activity.findViewById(R.id.previous).performClick();
        assertEquals(first, shownCard(activity));

        activity.findViewById(R.id.like).performClick();
        // A like moves to another card, so the wait is for a title other than the first.
        AppLauncher.idleUntil(() -> !first.equals(shownCard(activity)));
        // The count view must show the earlier count plus one; 4 favourites before the like gives
        // "5".
        assertEquals("" + (favorites + 1), ((TextView) activity.findViewById(R.id.favorite_count)).getText().toString());

        activity.findViewById(R.id.favorites).performClick();
        String favorite = shownCard(activity);
        // The item at the current id is read back, and its favourite flag must be 1 once
        // favourites mode is on.
        assertEquals(1, db.getRandomItem(activity.getCurrentId()).favorite);

        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and its text must begin with the
        // shown card's title.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(favorite));
    }
}
