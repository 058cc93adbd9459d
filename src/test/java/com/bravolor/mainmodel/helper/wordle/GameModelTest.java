/*
 * Checks GameModelKt.compare against models built by word, which vary only the answer text and its
 * length. Each position is marked 1, 2 or 3, and a guess of another length gives null.
 */
package com.bravolor.mainmodel.helper.wordle;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Wordle's guess marking: 1 absent, 2 elsewhere in the word, 3 in place. */
public class GameModelTest {
    private static GameModel word(String text) {
        return new GameModel("1", 0, 1, text.length(), text, new java.util.ArrayList<>(),
                new java.util.ArrayList<>(), false, false);
    }

    @Test
    public void marksLettersInPlaceElsewhereAndAbsent() {
        // For ПУЛЬС against ПЬЕУС, П is in place (3), Ь is elsewhere (2), Е is absent (1), У is
        // elsewhere (2) and С is in place (3).
        assertEquals(Arrays.asList(3, 2, 1, 2, 3), GameModelKt.compare(word("ПУЛЬС"), "ПЬЕУС"));
    }

    @Test
    public void countsARepeatedLetterOnlyAsOftenAsTheWordHoldsIt() {
        // The word's only B is already used by the in-place B at position 2, so the first B is
        // marked absent.
        assertEquals(Arrays.asList(1, 3), GameModelKt.compare(word("AB"), "BB"));
        // B and the first A are each elsewhere. The word holds one A, so the second A is absent.
        assertEquals(Arrays.asList(2, 2, 1), GameModelKt.compare(word("ABC"), "BAA"));
    }

    @Test
    public void refusesAGuessOfAnotherLength() {
        assertNull(GameModelKt.compare(word("ВРАЧ"), "ВРАЧИ"));
    }
}
