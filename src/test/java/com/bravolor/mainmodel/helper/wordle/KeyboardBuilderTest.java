/*
 * Inflates one key from keyboard_letter and checks that taking its state from Absent back to
 * Default restores the card's background. The card is painted white before KeyBoardView wraps it.
 * The assertion therefore expects that white to come back, not some other default.
 */
package com.bravolor.mainmodel.helper.wordle;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.bravolor.model.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The Wordle keyboard's keys, as the builder paints them for each letter state. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardBuilderTest {

    @Test
    public void aKeyBackToDefaultGetsItsOwnWhiteCardAgain() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        KeyboardCardView card = LayoutInflater.from(context).inflate(R.layout.keyboard_letter, new FrameLayout(context), false)
                .findViewById(R.id.keyboard_cardview);
        // Set before the key wraps the card; this is the color expected at the end.
        card.setCardBackgroundColor(Color.WHITE);
        KeyboardBuilder.KeyBoardView key = new KeyboardBuilder.KeyBoardView('A', KeyboardBuilder.KeyboardType.KEY, card, null);
        key.setState(KeyboardBuilder.KeyboardState.Absent);
        key.setState(KeyboardBuilder.KeyboardState.Default);
        // The card keeps its background as a ColorStateList; its default color is compared.
        assertEquals(Color.WHITE, card.getCardBackgroundColor().getDefaultColor());
    }
}
