package com.bravolor.mainmodel.thirdparty;

/**
 * Soundex code of a word: its first letter and three digits for the consonant groups after it,
 * e.g. "Robert" and "Rupert" give R163. Latin letters follow the classic soundex groups; Cyrillic
 * letters are put into the same six groups by their sound (б п в ф = 1, г к х ж ш щ ч ц с з = 2,
 * д т = 3, л = 4, м н = 5, р = 6). Vowels separate equal codes, H, W, Ъ and Ь do not; other
 * characters are skipped.
 */
public class CustomSoundex {

    private static final String LATIN = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String LATIN_CODES = "01230120022455012623010202";
    private static final String CYRILLIC = "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ";
    private static final String CYRILLIC_CODES = "011230022002455016230122222-0-000";

    /**
     * Null stays null; a text without letters gives "".
     */
    public String encode(String text) {
        return soundex(text);
    }

    public String soundex(String text) {
        if (text == null)
            return null;

        StringBuilder out = new StringBuilder(4);
        char last = 0;
        for (int i = 0; i < text.length() && out.length() < 4; i++) {
            char ch = Character.toUpperCase(text.charAt(i));
            char code = code(ch);
            if (code == 0)
                continue;
            if (out.length() == 0) {
                out.append(ch);
                last = code;
            } else if (code == '-') {
                // H, W, Ъ, Ь: skipped, the code before them still counts
            } else if (code == '0') {
                last = code;
            } else if (code != last) {
                out.append(code);
                last = code;
            }
        }
        if (out.length() == 0)
            return "";
        while (out.length() < 4)
            out.append('0');
        return out.toString();
    }

    /**
     * The group of a letter, '0' for a vowel, '-' for a letter that is skipped, 0 for no letter.
     */
    private static char code(char ch) {
        int index = LATIN.indexOf(ch);
        if (index >= 0)
            return ch == 'H' || ch == 'W' ? '-' : LATIN_CODES.charAt(index);
        index = CYRILLIC.indexOf(ch);
        if (index >= 0)
            return CYRILLIC_CODES.charAt(index);
        return 0;
    }
}
