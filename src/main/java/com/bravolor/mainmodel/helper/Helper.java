/*
 * Static helpers for an Android app: cleaning and normalizing text for search, building SQL LIKE
 * and full-text query strings from a format template, formatting sizes and times, reading theme
 * values, and launching share, mail, store and settings screens. The search helpers read the
 * locale, character replacement map, normalization flag, marker strings and filter mode from
 * Configuration, so their output changes with those settings. generateSearchTitle and the Fts3
 * query builders space letters and insert markers the same way, so a built phrase lines up with a
 * stored title. Dialog helpers cast their Context to Activity and keep flags in SharedPreferences.
 */
package com.bravolor.mainmodel.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.bravolor.mainmodel.utilities.RemoteConfigs;
import com.bravolor.model.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import timber.log.Timber;

public class Helper {

    /**
     * Binary size thresholds, each 1024 times the one before. They are doubles so bytes2String
     * divides without integer truncation.
     */
    public static final double SPACE_KB = 1024;
    public static final double SPACE_MB = 1024 * SPACE_KB;
    public static final double SPACE_GB = 1024 * SPACE_MB;
    public static final double SPACE_TB = 1024 * SPACE_GB;

    /**
     * Corner radius in dp; getCornerRound multiplies it by the display density to get pixels.
     */
    static final int IMAGECORNERSIZE = 2;
    /**
     * SharedPreferences key under which initWhatsNewDialog stores the last versionCode it handled.
     */
    private static final String VERSION_KEY = "version_number";

    /**
     * Typeface.createFromFile needs a path, so the raw resource is copied to a temporary file
     * under external storage, loaded from there, and the file is deleted. Returns null if the
     * folder cannot be created or any IOException occurs while copying.
     */
    public static Typeface FileStreamTypeface(int resourseId, Context context) {
        Resources resources = context.getResources();
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File folderTemp = new File(path + "/gmg_underground_tmp");
        // The temporary folder is created on first use; if mkdirs fails nothing can be written, so
        // the method gives up with null.
        if (!folderTemp.exists()) {
            boolean flag = folderTemp.mkdirs();
            if (!flag) {
                return null;
            }
        }
        String dstFilePath = path + "/gmg_underground_tmp/" + "tmp.raw";
        Typeface returnTypeface;
        try (InputStream stream = resources.openRawResource(resourseId)) {
            // The buffer is sized from available(), so a typical resource is copied in one read;
            // the loop still repeats until read returns 0 or -1.
            byte[] buffer = new byte[stream.available()];
            try (BufferedOutputStream bufferOut = new BufferedOutputStream(new FileOutputStream(dstFilePath))) {
                int readLength = -1;
                while ((readLength = stream.read(buffer)) > 0) {
                    bufferOut.write(buffer, 0, readLength);
                }
            }
            // The typeface is built before the file is deleted; the delete result is not checked.
            returnTypeface = Typeface.createFromFile(dstFilePath);
            (new File(dstFilePath)).delete();
            return returnTypeface;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A missing setting defaults to 1; only a scale of exactly 0 counts as disabled.
     */
    public static boolean areSystemAnimationsDurationEnabled(Context context) {
        return Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f;
    }

    /**
     * Both the animator and the transition scale must be non-zero; either one set to 0 gives
     * false.
     */
    public static boolean areSystemAnimationsEnabled(Context context) {
        return Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f
                && Settings.Global.getFloat(context.getContentResolver(), Settings.Global.TRANSITION_ANIMATION_SCALE, 1f) != 0f;
    }

    /**
     * Picks the largest unit below the next threshold and divides by it. Example: 1536 is at least
     * 1024 but below 1048576, so it becomes 1536 / 1024 = 1.5 and returns "1.5 KB". DecimalFormat
     * uses the default locale and at most two fraction digits, so 1.333 prints as "1.33".
     */
    public static String bytes2String(long sizeInBytes) {
        DecimalFormat dec = new DecimalFormat();
        dec.setMaximumFractionDigits(2);
        double nf = (double) sizeInBytes;
        try {
            if (nf < Helper.SPACE_KB) {
                // Below one KB the original long is formatted, so 512 gives "512 Byte(s)" with no
                // fraction.
                return dec.format(sizeInBytes) + " Byte(s)";
            } else if (nf < Helper.SPACE_MB) {
                return dec.format(nf / Helper.SPACE_KB) + " KB";
            } else if (nf < Helper.SPACE_GB) {
                return dec.format(nf / Helper.SPACE_MB) + " MB";
            } else if (nf < Helper.SPACE_TB) {
                return dec.format(nf / Helper.SPACE_GB) + " GB";
            } else {
                return dec.format(nf / Helper.SPACE_TB) + " TB";
            }
        } catch (Exception e) {
            // Fallback if formatting throws: the raw count without grouping.
            return sizeInBytes + " Byte(s)";
        }
    }

    /**
     * Upper-cases the first letter after each whitespace and leaves all other characters as they
     * are, without lower-casing. Non-letters keep the flag set, so "(abc" becomes "(Abc" and "sm-g
     * model" becomes "Sm-g Model". Null or empty input is returned unchanged.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] array = s.toCharArray();
        StringBuilder builder = new StringBuilder();
        // Capitalize the first letter of each whitespace-separated word.
        boolean capitalizeNext = true;
        for (char aCharSource : array) {
            if (capitalizeNext && Character.isLetter(aCharSource)) {
                builder.append(Character.toUpperCase(aCharSource));
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(aCharSource)) {
                    capitalizeNext = true;
                }
                builder.append(aCharSource);
            }
        }
        return builder.toString();
    }

    /**
     * Deletes every run of characters that is not a Unicode letter, digit or plain space, then
     * trims; "Hello, world!" becomes "Hello world". Unlike clearSearchText there is no
     * lower-casing or replacement map.
     */
    public static String clearNonAlpa(String str, Context context) {
        return str.replaceAll("[^\\p{L}\\p{N} ]+", "").trim();
    }

    /**
     * Same as the three-argument overload, using the locale from Configuration.
     */
    public static String clearSearchText(String str, Context context) {
        return clearSearchText(str, context, Configuration.getLocale(context));
    }

    /**
     * Order matters: lower-casing comes first, so only lower-case keys in the replacement map can
     * ever match. Normalization then splits accented letters into base plus combining mark, and
     * the final strip removes the marks. Example with normalization on: "Café!" becomes "café!",
     * then "cafe!", then "cafe".
     */
    public static String clearSearchText(String str, Context context, Locale locale) {
        str = str.toLowerCase(locale);

        for (Map.Entry<Character, Character> entry : Configuration.getReplacerMaps(context).entrySet()) {
            str = str.replace(entry.getKey(), entry.getValue());
        }
        if (Configuration.isNormalizeText(context)) {
            str = normalizeString(str);
        }
        // Without the NFD step above, a precomposed letter such as "é" is a letter and survives
        // this strip.
        str = str.replaceAll("[^\\p{L}\\p{N} ]+", "");
        str = str.trim();
        return str;
    }

    /**
     * Prepares the text like clearSearchText, but overwrites each disallowed character with a
     * space instead of deleting it and does not trim. The result therefore has the same length as
     * the string after replacement and normalization, and character positions still line up with
     * it: "a,b!" becomes "a b ".
     */
    public static String clearSearhTextWithSpaces(String str, Context context) {
        str = str.toLowerCase(Configuration.getLocale(context));

        for (Map.Entry<Character, Character> entry : Configuration.getReplacerMaps(context).entrySet()) {
            str = str.replace(entry.getKey(), entry.getValue());
        }
        if (Configuration.isNormalizeText(context)) {
            str = normalizeString(str);
        }
        Pattern pattern = Pattern.compile("[^\\p{L}\\p{N} ]+", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        Matcher matcher = pattern.matcher(str);
        StringBuilder builder = new StringBuilder(str);
        // Each match covers a whole run of disallowed characters; every position in it is blanked
        // in place.
        while (matcher.find()) {
            int start = matcher.start(0);
            int end = matcher.end(0);
            for (int i = start; i < end; ++i) {
                builder.setCharAt(i, ' ');
            }
        }
        return builder.toString();
    }

    /**
     * No lower-casing, map or normalization here: each run of disallowed characters collapses into
     * one space, then the ends are trimmed, so "a,,b." becomes "a b".
     */
    public static String clearSearhText_1(String str, Context context) {
        str = str.replaceAll("[^\\p{L}\\p{N} ]+", " ");
        str = str.trim();
        return str;
    }

    /**
     * Applies only the replacement map and optional mark stripping; case and punctuation are kept.
     */
    public static String clearTextWithReplaceMap(String str, Context context) {
        for (Map.Entry<Character, Character> entry : Configuration.getReplacerMaps(context).entrySet()) {
            str = str.replace(entry.getKey(), entry.getValue());
        }
        if (Configuration.isNormalizeText(context)) {
            str = normalizeString(str);
        }
        return str;
    }

    /**
     * NFD decomposes precomposed characters into a base letter plus combining marks, and \p{M}
     * removes those marks, so "ñ" becomes "n". Characters with no canonical decomposition, such as
     * "ß", pass through unchanged.
     */
    private static String normalizeString(String input) {
        String normalizedString = Normalizer.normalize(input, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{M}");
        return pattern.matcher(normalizedString).replaceAll("");
    }

    /**
     * Copies the text and replaces every URLSpan with a ClickableSpan that hands the URL to the
     * listener, plus a color span and an underline over the same range. The caller must set the
     * returned text on the view; the listener must be non-null by the time a link is tapped.
     */
    public static SpannableString clickify(
            TextView view,
            final Spanned strBuilder,
            final int uricolor,
            final ClickSpanListener clickSpanListener) {
        SpannableString sp = new SpannableString(strBuilder);
        URLSpan[] spans = sp.getSpans(0, sp.length(), URLSpan.class);
        for (final URLSpan span : spans) {
            // Bounds are read before removeSpan because a detached span reports -1 for its start
            // and end.
            int start = sp.getSpanStart(span);
            int end = sp.getSpanEnd(span);
            // Removing the URLSpan keeps its own click handling from firing alongside the
            // listener.
            sp.removeSpan(span);
            ClickableSpan myActivityLauncher = new ClickableSpan() {
                public void onClick(View view) {
                    clickSpanListener.onClickUrlSpan(span.getURL());
                }

                @Override
                public String toString() {
                    return "android.text.style.ClickableSpan";
                }
            };

            // A failing range is skipped silently so the remaining links are still converted.
            try {
                sp.setSpan(myActivityLauncher, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new ForegroundColorSpan(uricolor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {

            }

            try {
                // Flag 0 is used for the underline, unlike the exclusive flags on the two spans
                // above.
                sp.setSpan(new UnderlineSpan(), start, end, 0);
            } catch (Exception e) {

            }
        }
        // Without LinkMovementMethod, a TextView does not deliver taps to ClickableSpans.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        return sp;
    }

    /**
     * Null or empty text gives null rather than an empty gzip stream. Text is encoded as UTF-8.
     */
    public static byte[] compress(String text) throws Exception {
        if (text == null || text.length() == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(text.getBytes(Charset.forName("UTF-8")));
        // close() writes the gzip trailer; reading the buffer before closing would give incomplete
        // data.
        gzip.close();
        return out.toByteArray();
    }

    /**
     * The subject is the feedback label, a space, the app name and the screen text appended
     * directly. It goes both into the mailto URI, encoded, and into EXTRA_SUBJECT, and the intent
     * is wrapped in a chooser.
     */
    public static void contact(Activity activity, String screen) {
        String subjectText = activity.getString(R.string.contact_feedback_subject) + " " + activity.getString(R.string.app_name) + screen;
        String subject = "?subject=" + Uri.encode(subjectText);
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Configuration.getDeveloperContactEmail(activity) + subject));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subjectText);

        activity.startActivity(Intent.createChooser(emailIntent, activity.getString(R.string.contact_feedback_subject)));
    }

    /**
     * Expects gzip data holding UTF-8 text and reads it back line by line. A stream that is not
     * gzip makes the GZIPInputStream constructor throw.
     */
    public static String decompress(byte[] bytes) throws Exception {
        GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(bytes));
        BufferedReader bf = new BufferedReader(new InputStreamReader(gis, StandardCharsets.UTF_8));
        String outStr = "";
        String line;
        try {
            while ((line = bf.readLine()) != null) {
                outStr += line;
            }
        } finally {
            // Closing the reader also closes the gzip and byte streams beneath it.
            bf.close();
        }
        return outStr;
    }

    /**
     * Multiplies by density and adds 0.5 before truncating, which rounds to the nearest pixel: 10
     * dp at density 1.75 is 17.5 + 0.5 = 18.
     */
    public static int dpToPx(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * True only for MEDIA_MOUNTED; a read-only mount or a missing card gives false.
     */
    public static boolean externalStorageAvialable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Returns 1 minus the edit distance as a fraction of the longer length, from 0 to 1. Example:
     * "kitten" and "sitting" have distance 3 and a maximum length of 7, giving 4/7 ≈ 0.571. Null
     * gives 0; two empty strings give 1.
     */
    public static double findSimilarity(String x, String y) {
        if (x == null || y == null) {
            return 0;
        }
        double maxLength = Math.max((double) x.length(), (double) y.length());
        if (maxLength > 0) {
            return (maxLength - getLevenshteinDistance(x, y)) / maxLength;
        }
        return 1;
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String source) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(source);
        }
    }

    /**
     * Builds the indexed form of a title: HTML is flattened, disallowed characters are removed,
     * and the text is lower-cased and trimmed. Every letter then becomes its own space-separated
     * token, each gap between words becomes the special marker twice, the beginning marker is
     * prefixed with no space, and one marker is appended. With beginning "B" and marker "S", "ab
     * cd" becomes "Ba b S S c d S".
     */
    public static String generateSearchTitle(Context context, String title) {
        title.replace("'", "");
        String strTitle;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            strTitle = Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            strTitle = Html.fromHtml(title).toString();
        }
        strTitle = strTitle.replaceAll("[^\\p{L}\\p{N} ]+", "").toLowerCase(Configuration.getLocale(context)).trim();

        String specialCharactorBeginning = Configuration.getSpecialCharacterBeginning(context);

        String specialCharactor = Configuration.getSpecialCharacter(context);

        String result = "";
        int countWord = 0;
        boolean addSpecialCharactorBefore = false;
        // countWord resets at a space so a word's first letter gets no leading space, and the flag
        // makes a run of several spaces insert the markers only once.
        for (int i = 0; i < strTitle.length(); i++) {
            if (strTitle.charAt(i) == ' ') {
                if (!addSpecialCharactorBefore) {
                    result += " " + specialCharactor + " " + specialCharactor + " ";
                    addSpecialCharactorBefore = true;
                }
                countWord = 0;
            } else {
                result += (countWord > 0 ? " " : "") + strTitle.charAt(i);
                ++countWord;
                addSpecialCharactorBefore = false;
            }
        }
        result = specialCharactorBeginning + result + " " + specialCharactor;
        return result.trim();
    }

    /**
     * Returns the resource id the theme attribute points to, or 0 if it resolves to a literal
     * value or is not in the theme.
     */
    public static int getAttrItem(Context mContext, int attribute) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = mContext.getTheme();
        theme.resolveAttribute(attribute, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * Returns the raw data of the resolved value. It is a color only when the attribute resolves
     * to a color literal; an unresolved attribute leaves the new TypedValue's data at 0.
     */
    public static int getColorFromAttr(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }

    /**
     * The resolved data is passed to obtainStyledAttributes and the first color is read from the
     * array. -1, which is opaque white as ARGB, is returned when no color is found. The array must
     * be recycled after reading.
     */
    public static int getPrimaryTextColor(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, typedValue, true);
        TypedArray arr =
                context.obtainStyledAttributes(typedValue.data, new int[]{
                        android.R.attr.textColorPrimary});
        int primaryColor = arr.getColor(0, -1);
        arr.recycle();
        return primaryColor;
    }

    /**
     * Mode 3 sorts by title A-Z ignoring case, mode 2 sorts Z-A, mode 0 sorts by descending
     * bookmarkItemId, and any other mode sorts by ascending id. Ids are compared explicitly rather
     * than subtracted, so large values cannot overflow. A null title throws when compared.
     */
    public static Comparator<DictItem> getComparator(final int sortMode) {
        if (sortMode == 3) {
            return new Comparator<DictItem>() {
                public int compare(DictItem o1, DictItem o2) {
                    return o1.title.compareToIgnoreCase(o2.title);
                }
            };
        } else if (sortMode == 2) {
            return new Comparator<DictItem>() {
                public int compare(DictItem o1, DictItem o2) {
                    return -o1.title.compareToIgnoreCase(o2.title);
                }
            };
        } else if (sortMode == 0) {
            return new Comparator<DictItem>() {
                @Override
                public int compare(DictItem o1, DictItem o2) {
                    // Returning 1 when o1 has the smaller id puts larger ids first: ids 5 and 9
                    // sort as 9, 5.
                    return o1.bookmarkItemId == o2.bookmarkItemId ? 0 : (o1.bookmarkItemId < o2.bookmarkItemId ? 1 : -1);
                }
            };
        } else {
            return new Comparator<DictItem>() {
                @Override
                public int compare(DictItem o1, DictItem o2) {
                    return o1.bookmarkItemId == o2.bookmarkItemId ? 0 : (o1.bookmarkItemId > o2.bookmarkItemId ? 1 : -1);
                }
            };
        }
    }

    /**
     * 2 dp times density, truncated: at density 2.75 this is 5.5, giving 5.
     */
    public static int getCornerRound(Context context) {
        return (int) (IMAGECORNERSIZE * Helper.getDensityDpi(context));
    }

    /**
     * Local midnight of today, in the default time zone, as Unix seconds. Seconds fit in an int,
     * while milliseconds would not.
     */
    public static int getCurrentDay() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return (int) (calendar.getTimeInMillis() / 1000);
    }

    /**
     * Start of the current hour in local time, as Unix seconds.
     */
    public static int getCurrentHour() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return (int) (calendar.getTimeInMillis() / 1000);
    }

    /**
     * Midnight on the first day of the current month, as Unix seconds.
     */
    public static int getCurrentMonth() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return (int) (calendar.getTimeInMillis() / 1000);
    }

    /**
     * Uses the "timestamp" remote config value if one is set, otherwise the device clock in
     * seconds. The result is converted to milliseconds; 1000L makes the multiplication use long so
     * it cannot overflow an int.
     */
    public static long getCurrentTimestamp(Context context) {
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        int timestampApp = RemoteConfigs.getInt(
                "timestamp",
                timestamp,
                context
        );
        return timestampApp * 1000L;
    }

    /**
     * Midnight on the Sunday of the current week, as Unix seconds. Calendar chooses that Sunday
     * within the week as bounded by the locale's first day of week, so where weeks start on Monday
     * it is the Sunday ending this week.
     */
    public static int getCurrentWeek() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return (int) (calendar.getTimeInMillis() / 1000);
    }

    /**
     * Returns DisplayMetrics.density, the dp-to-pixel scale factor (1.0 at 160 dpi), not a dpi
     * count.
     */
    public static float getDensityDpi(Context context) {
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        return metric.density;
    }

    /**
     * If the model already starts with the manufacturer (a case-sensitive check), only the model
     * is returned, so the name is not repeated. Otherwise the manufacturer is capitalized and the
     * model is appended as it is.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Reads a typed-array resource into resource ids; entries that are not references become 0.
     * The TypedArray is recycled because the system pools it.
     */
    public static int[] getDrawableArray(Context context, int id) {
        TypedArray typedArray = context.getResources().obtainTypedArray(id);
        int length = typedArray.length();
        int[] resIDArray = new int[length];
        for (int i = 0; i < typedArray.length(); i++) {
            resIDArray[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle(); // Important!
        return resIDArray;
    }

    /**
     * Formats a millisecond time as time then "dd MMMM yyyy", using 24-hour or AM/PM style
     * depending on Configuration. Month names come from the default locale; the whole string is
     * then lower-cased, so the month name and AM/PM marker come out in lower case.
     */
    public static String getFriendlyTime(long lastUpdate, Context context) {
        String DATE_FORMAT_NOW = Configuration.is24HourFormat(context) ? "HH:mm" : "hh:mm a";
        Date postedDate = new Date(lastUpdate);
        Calendar postMillis = Calendar.getInstance();
        postMillis.setTime(postedDate);
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW + ", dd MMMM yyyy");
        return sdf.format(postMillis.getTime()).toLowerCase(Locale.ENGLISH);
    }

    /**
     * Compares calendar fields in the default time zone. A different year gives "MMMM dd, yyyy";
     * the same year but a different month or day gives "dd MMMM"; the same day gives only the
     * time, in 24-hour or AM/PM style. Future times follow the same rules. Output is lower-cased.
     */
    public static String getFriendlyTimeDiffer(long lastUpdate, Context context) {
        long nowMillis = System.currentTimeMillis();
        Date postedDate = new Date(lastUpdate);
        Calendar postedTimeCal = Calendar.getInstance();
        postedTimeCal.setTime(postedDate);
        Date nowDate = new Date(nowMillis);
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTime(nowDate);
        int postedDAY = postedTimeCal.get(Calendar.DAY_OF_MONTH);
        int postedMonth = postedTimeCal.get(Calendar.MONTH);
        int postedYear = postedTimeCal.get(Calendar.YEAR);
        int nowDay = nowCal.get(Calendar.DAY_OF_MONTH);
        int nowMonth = nowCal.get(Calendar.MONTH);
        int nowYear = nowCal.get(Calendar.YEAR);
        if (postedYear != nowYear) {
            SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd, yyyy");
            return sdf.format(postedTimeCal.getTime()).toLowerCase(Locale.ENGLISH);
        } else {
            if (postedMonth != nowMonth) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM");
                return sdf.format(postedTimeCal.getTime()).toLowerCase(Locale.ENGLISH);
            } else {
                if (postedDAY != nowDay) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM");
                    return sdf.format(postedTimeCal.getTime()).toLowerCase(Locale.ENGLISH);
                } else {
                    String DATE_FORMAT_NOW = Configuration.is24HourFormat(context) ? "HH:mm" : "hh:mm a";
                    SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
                    return sdf.format(postedTimeCal.getTime()).toLowerCase(Locale.ENGLISH);
                }
            }
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size, at 4 bytes per pixel. The
     * view must already be laid out, because createBitmap rejects a width or height of 0.
     */
    public static Bitmap getLayoutScreenShot(View captureView) {
        int width = captureView.getWidth();
        int height = captureView.getHeight();
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        captureView.draw(c);
        return b;
    }

    /**
     * Classic dynamic-programming edit distance over UTF-16 chars, case-sensitive, using an (n+1)
     * by (m+1) table. Each cell holds the distance between the first i chars of lhs and the first
     * j chars of rhs, so "kitten" to "sitting" gives 3.
     */
    public static int getLevenshteinDistance(String lhs, String rhs) {
        int len0 = lhs.length() + 1;
        int len1 = rhs.length() + 1;

        // the array of distances
        int[][] cost = new int[len0][len1];

        // initial cost of skipping prefix in String s0
        for (int i = 0; i < len0; i++) cost[i][0] = i;

        // initial cost of skipping prefix in String s1
        for (int j = 0; j < len1; j++) cost[0][j] = j;

        // dynamically computing the array of distances

        // transformation cost for each letter in s0
        for (int i = 1; i < len0; i++) {
            // transformation cost for each letter in s1
            for (int j = 1; j < len1; j++) {
                // matching current letters in both strings
                int match = (lhs.charAt(i - 1) == rhs.charAt(j - 1)) ? 0 : 1;

                // computing cost for each transformation
                int cost_replace = cost[i - 1][j - 1] + match;
                // Moving left in the table inserts the rhs char; moving up deletes the lhs char.
                // Each costs 1, while replace costs 0 on a match.
                int cost_insert = cost[i][j - 1] + 1;
                int cost_delete = cost[i - 1][j] + 1;

                // keep minimum cost
                cost[i][j] = Math.min(Math.min(cost_insert, cost_delete), cost_replace);
            }
        }

        // the distance is the cost for transforming all letters in both strings
        return cost[len0 - 1][len1 - 1];
    }

    /**
     * Falls back to an empty string if the lookup throws.
     */
    public static String getPackageName(Context context) {
        String packageName;
        try {
            packageName = context.getPackageName();
        } catch (Exception e) {
            packageName = "";
        }
        return packageName;
    }

    /**
     * Wraps the value in single quotes and doubles any embedded quote, as SQL string literals
     * require: it's becomes 'it''s'.
     */
    private static String quoteLiteral(String value) {
        return "'" + value.replace("'", "''") + "'";
    }

    /**
     * data is a String.format template with one %s that receives a quoted LIKE pattern, so any
     * literal percent sign in the template must be written %%. Filter mode 1 gives one query
     * matching the request followed by a space. Other modes join a start-of-title pattern and an
     * after-space pattern with UNION ALL, so a row matching both appears twice. With beginning "B"
     * and request "ab", the patterns are 'Bab%' and '% ab%'.
     */
    public static String getQuery(Context context, String data, String request) {
        Configuration.getSpecialCharacter(context);
        String requestStartOfWord = Configuration.getSpecialCharacterBeginning(context) + request;
        if (Configuration.getFilterMode(context) == 1) {
            data = String.format(data, quoteLiteral("%" + request + " "));
        } else {
            String datastart = String.format(data, quoteLiteral(requestStartOfWord + "%"));
            String dataAfter = String.format(data, quoteLiteral("% " + request + "%"));
            data = datastart + " UNION ALL " + dataAfter;
        }
        return data;
    }

    /**
     * Spaces the request letters and turns each run of spaces into the marker twice, as
     * generateSearchTitle does: with marker "S", "ab cd" becomes "a b S S c d". Each variant is
     * wrapped in double quotes as a phrase and then quoted as an SQL literal into the template.
     */
    public static String getQueryFts3(Context context, String data, String requestData) {
        String mSpecialCharactor = Configuration.getSpecialCharacter(context);
        String request = "";
        boolean addSpecialCharactorBefore = false;
        for (int i = 0; i < requestData.length(); i++) {
            if (requestData.charAt(i) == ' ') {
                if (!addSpecialCharactorBefore) {
                    request += " " + mSpecialCharactor + " " + mSpecialCharactor + " ";
                    addSpecialCharactorBefore = true;
                }
            } else {
                request += (i != 0 && (!addSpecialCharactorBefore) ? " " : "") + requestData.charAt(i);
                addSpecialCharactorBefore = false;
            }
        }
        String requestBegin = Configuration.getSpecialCharacterBeginning(context) + request;
        String requestMiddle = mSpecialCharactor + " " + request;
        // Filter mode 1 matches the request followed by a marker, i.e. at a word end. Otherwise,
        // one phrase starts with the beginning marker (title start) and one starts with a marker
        // (a later word start), joined by UNION ALL.
        if (Configuration.getFilterMode(context) == 1) {
            String queryMiddle = String.format(data, quoteLiteral("\"" + request + " " + mSpecialCharactor + "\""));
            return queryMiddle;
        } else {
            String queryStart = String.format(data, quoteLiteral("\"" + requestBegin + "\""));
            String queryMiddle = String.format(data, quoteLiteral("\"" + requestMiddle + "\""));
            String query = queryStart + " UNION ALL " + queryMiddle;
            return query;
        }
    }

    /**
     * Builds the same spaced request as getQueryFts3, but chooses the match form from
     * WordGenerator's shared static source list instead of the filter mode. The filter item is
     * found with indexOf on a new FILTER SourceItem, which relies on SourceItem equality, and is
     * cast to FilterSourceItem. A null list or a missing filter item falls back to the two-phrase
     * union.
     */
    public static String getQueryFts3_v2(Context context, String data, String requestData) {
        String mSpecialCharacter = Configuration.getSpecialCharacter(context);
        String request = "";
        boolean addSpecialCharactorBefore = false;
        for (int i = 0; i < requestData.length(); i++) {
            if (requestData.charAt(i) == ' ') {
                if (!addSpecialCharactorBefore) {
                    request += " " + mSpecialCharacter + " " + mSpecialCharacter + " ";
                    addSpecialCharactorBefore = true;
                }
            } else {
                request += (i != 0 && (!addSpecialCharactorBefore) ? " " : "") + requestData.charAt(i);
                addSpecialCharactorBefore = false;
            }
        }

        String requestBegin = Configuration.getSpecialCharacterBeginning(context) + request;
        String requestMiddle = mSpecialCharacter + " " + request;
        WordGenerator.FilterSourceItem sourceItem = null;
        if (WordGenerator.SearchSourceGenerator.sourceItems != null) {
            int posSource = WordGenerator.SearchSourceGenerator.sourceItems.indexOf(new WordGenerator.SourceItem(WordGenerator.SOURCE_TYPE.FILTER));
            if (posSource > -1) {
                sourceItem = (WordGenerator.FilterSourceItem) WordGenerator.SearchSourceGenerator.sourceItems.get(posSource);
            }
        }
        if (sourceItem != null && sourceItem.matchCriteriaType == WordGenerator.SearchSourceGenerator.MATCH_CRITERIA_TYPE.END_WITH) {
            String queryMiddle = String.format(data, quoteLiteral("\"" + request + " " + mSpecialCharacter + "\""));
            return queryMiddle;
        } else {
            String queryStart = String.format(data, quoteLiteral("\"" + requestBegin + "\""));
            String queryMiddle = String.format(data, quoteLiteral("\"" + requestMiddle + "\""));
            String query = queryStart + " UNION ALL " + queryMiddle;
            return query;
        }
    }

    /**
     * LIKE counterpart of getQueryFts3_v2: END_WITH on the filter item from WordGenerator's static
     * list gives a single request-then-space pattern; otherwise the start and after-space patterns
     * are joined with UNION ALL.
     */
    public static String getQuery_v2(Context context, String data, String request) {
        Configuration.getSpecialCharacter(context);
        String requestStartOfWord = Configuration.getSpecialCharacterBeginning(context) + request;
        WordGenerator.FilterSourceItem sourceItem = null;
        if (WordGenerator.SearchSourceGenerator.sourceItems != null) {
            int posSource = WordGenerator.SearchSourceGenerator.sourceItems.indexOf(new WordGenerator.SourceItem(WordGenerator.SOURCE_TYPE.FILTER));
            if (posSource > -1) {
                sourceItem = (WordGenerator.FilterSourceItem) WordGenerator.SearchSourceGenerator.sourceItems.get(posSource);
            }
        }
        if (sourceItem != null && sourceItem.matchCriteriaType == WordGenerator.SearchSourceGenerator.MATCH_CRITERIA_TYPE.END_WITH) {
            String datastart = String.format(data, quoteLiteral("%" + request + " "));
            return datastart;
        } else {
            String datastart = String.format(data, quoteLiteral(requestStartOfWord + "%"));
            String dataAfter = String.format(data, quoteLiteral("% " + request + "%"));
            data = datastart + " UNION ALL " + dataAfter;
            return data;
        }
    }

    /**
     * getIdentifier returns 0 for an unknown name, and getString(0) then throws NotFoundException,
     * which is turned into an empty string. A null context also gives an empty string.
     */
    public static String getStringResourceByName(Context context, String aString) {
        if (context == null) {
            return "";
        }
        String packageName = context.getPackageName();
        int resId = context.getResources().getIdentifier(aString, "string", packageName);
        try {
            return context.getString(resId);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    /**
     * On API 26 and up, a non-null channel opens that channel's settings and null opens the app's
     * notification settings. API 28 and up also adds FLAG_ACTIVITY_NEW_TASK. API 25 ignores the
     * channel. Older versions pass the package and uid under the plain "app_package" and "app_uid"
     * extras instead of the Settings constants.
     */
    public static void goToNotificationSettings(String channel, Context ctx) {
        Intent i = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (channel != null) {
                i.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                i.putExtra(Settings.EXTRA_CHANNEL_ID, channel);
            } else {
                i.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            }
            i.putExtra(Settings.EXTRA_APP_PACKAGE, ctx.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (channel != null) {
                i.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                i.putExtra(Settings.EXTRA_CHANNEL_ID, channel);
            } else {
                i.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            }
            i.putExtra(Settings.EXTRA_APP_PACKAGE, ctx.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            i.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            i.putExtra(Settings.EXTRA_APP_PACKAGE, ctx.getPackageName());
        } else {
            i.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            i.putExtra("app_package", ctx.getPackageName());
            i.putExtra("app_uid", ctx.getApplicationInfo().uid);
        }
        ctx.startActivity(i);
    }

    /**
     * A stored version of 0 means nothing has been saved yet, i.e. a first launch. The dialog is
     * shown either on a first launch with the install option on, or when the current versionCode
     * is above the stored one with the update option on. Example: stored 12, current 13, update
     * option on gives a dialog. The result flag is set before returning, although the dialog
     * appears later.
     */
    public static void initWhatsNewDialog(Activity activity, ShowedResult result) {
        final SharedPreferences sharedPref = BravolorReferenceManager.getSystemDefaultSharedPreferences(activity);
        // Getting the Stored Version Number from Preference
        int storedVersionNumber = sharedPref.getInt(VERSION_KEY, 0);

        // Getting The App Current Version Number
        int currentVersionNumber = 0;
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), 0);
            // If the package lookup fails, currentVersionNumber stays 0.
            currentVersionNumber = info.versionCode;
        } catch (Exception e) {
        }

        if ((storedVersionNumber != 0 || !Configuration.showWhatsNewDialogOnInstallStartup(activity))
                && (storedVersionNumber == 0 || currentVersionNumber <= storedVersionNumber || !Configuration.showWhatsNewDialogOnUpdateStartup(activity))) {
            // The version is saved even when nothing is shown, so later launches compare against
            // it instead of treating each run as a first install.
            result.setShowed(false);
            // Nothing to show: just store the current version number
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(VERSION_KEY, currentVersionNumber);
            editor.apply();
        } else {
            result.setShowed(true);
            // Show the What's New dialog after a short delay
            final int finalCurrentVersionNumber = currentVersionNumber;
            // After 1300 ms a Timer thread posts the dialog to the UI thread, because dialogs must
            // be created there. The version is then saved from the Timer thread.
            new java.util.Timer().schedule(
                    new java.util.TimerTask() {
                        @Override
                        public void run() {
                            if (activity != null) {
                                Runnable myRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        showWhatsNewDialog(activity);
                                    }
                                };
                                activity.runOnUiThread(myRunnable);

                                // Update the Current Version Number to Shared Preference
                                SharedPreferences.Editor editor = sharedPref.edit();
                                editor.putInt(VERSION_KEY, finalCurrentVersionNumber);
                                editor.apply();
                            }
                        }

                    },
                    1300
            );
        }
    }

    /**
     * Heuristic: true if any Build field contains or starts with one of these strings. contains is
     * case-sensitive, which is why both spellings of "emulator" are checked.
     */
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.FINGERPRINT.contains("sdk_phone")
                || Build.FINGERPRINT.contains("Emulator")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("sdk_phone")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("emulator")
                || Build.MODEL.contains("Android SDK")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

    /**
     * Needs API 23 for getActiveNetwork. NET_CAPABILITY_INTERNET means the network claims internet
     * access, not that access has been validated. A missing service, no active network or no
     * capabilities all give false.
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;

        Network network = cm.getActiveNetwork();
        if (network != null) {
            NetworkCapabilities nc = cm.getNetworkCapabilities(network);
            return (nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));
        } else {
            return false;
        }
    }

    /**
     * Uses the older NetworkInfo API. Any exception, such as a null manager, is reported to
     * Crashlytics and gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Returns the enabled flag, so an installed but disabled package also gives false.
     */
    public static boolean isPackageInstalled(String packagename, PackageManager pm) {
        try {
            ApplicationInfo ai = pm.getApplicationInfo(packagename, 0);
            return ai.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Each letter of the two-letter country code is shifted by the same offset: code point minus
     * 0x41 plus 0x1F1E6. For "US", 'U' is 0x55, and 0x55 - 0x41 = 0x14, giving 0x1F1FA. A code
     * shorter than two chars throws inside the try and gives "".
     */
    public static String localeToEmoji(Locale locale) {
        Timber.v("locale: %s", locale);
        try {
            String countryCode = locale.getCountry();
            int firstLetter = Character.codePointAt(countryCode, 0) - 0x41 + 0x1F1E6;
            int secondLetter = Character.codePointAt(countryCode, 1) - 0x41 + 0x1F1E6;
            return new String(Character.toChars(firstLetter)) + new String(Character.toChars(secondLetter));
        } catch (Exception lEx) {
            return "";
        }
    }

    /**
     * The URI string comes from Configuration; a parse or launch failure is only printed.
     */
    public static void openFacebookPage(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Configuration.getFacebookSupportPageId(context)));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A link with no handling app throws ActivityNotFoundException, which is caught and printed.
     */
    public static void openLink(Activity activity, String link) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as openFacebookPage, using the other page id from Configuration.
     */
    public static void openVKPage(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Configuration.getVKSupportPageId(context)));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * When alwaysAsk is false, the listener runs at once with a null dialog and which 0 if
     * autoConfirm is set or confirmations are turned off, so listeners must accept a null dialog.
     * Otherwise a yes/no dialog is shown; only with alwaysAsk false does it include a
     * don't-ask-again checkbox. Context must be an Activity because of the cast below.
     */
    public static void promptConfirmationDialog(int messageResId, int titleResId, Context context, boolean alwaysAsk, boolean autoConfirm, DialogInterface.OnClickListener listener) {
        if (!alwaysAsk && autoConfirm) {
            listener.onClick(null, 0);
            return;
        }
        if (!alwaysAsk && !Configuration.isDisplayConfirmationDialogEnabled(context)) {
            listener.onClick(null, 0);
            return;
        }

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);

        final CheckBox checkBox = new CheckBox(context);
        if (!alwaysAsk) {
            checkBox.setText(Html.fromHtml(context.getResources().getString(R.string.preference_confirmation_dialog_dont_ask_again)));
            // The padding values are passed to setView as pixels.
            builder.setView(checkBox, 30, 10, 30, 10);
        }
        if (messageResId != 0) {
            builder.setMessage(messageResId);
        }
        if (titleResId != 0) {
            builder.setTitle(titleResId);
        }

        builder.setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!alwaysAsk) {
                            // Checking the box stores false, so later calls with alwaysAsk false
                            // skip the dialog.
                            Configuration.setDisplayConfirmationDialogEnable(!checkBox.isChecked(), context);
                        }
                        listener.onClick(dialog, which);
                    }
                });
        // No listener on "no", so declining just closes the dialog.
        builder.setNegativeButton(android.R.string.no, null);

        // A dialog shown for a finishing Activity can fail with a window token error, so it is
        // skipped; other failures from show are reported to Crashlytics.
        if (!((Activity) context).isFinishing()) {
            try {
                builder.show();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * The market scheme opens an installed store app; if none can handle it, the web store page is
     * opened instead. That second call is not guarded.
     */
    public static void rateApp(Activity context) {
        String packageName = getPackageName(context);
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Reads counters from the "RateThisApp" preferences file, which is written elsewhere. Returns
     * true when the launch count is at least launchTimes and the time since the stored install
     * date is at least installDays days. A missing install date reads as 0, so only the launch
     * count decides. Example: installDays 3 is 259,200,000 ms.
     */
    public static boolean rateThisAp_ShouldShowRateDialog_Fixed(Context mContext, int installDays, int launchTimes) {
        SharedPreferences preferences = mContext.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);
        Date firstInstallDate = new Date(preferences.getLong("rta_install_date", 0));
        int launchCount = preferences.getInt("rta_launch_times", 0);
        boolean shouldShowRateDialog = launchCount >= launchTimes;

        Date now = new Date();
        final long timeoutMS = installDays * 86400 * 1000L;
        shouldShowRateDialog = shouldShowRateDialog && now.getTime() - firstInstallDate.getTime() >= timeoutMS;
        return shouldShowRateDialog;
    }

    /**
     * Shows a dialog that cannot be cancelled and has only an OK button. OK opens the store page
     * for packageName, falling back to the web page when no store app can handle it. ctx must be
     * an Activity.
     */
    public static void sad(final Context ctx, String title, String text, final String packageName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        if (text != null) {
            builder.setMessage(text);
        }
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    ctx.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });
        if (!((Activity) ctx).isFinishing()) {
            try {
                builder.show();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Writes the bitmap as fileName.png into a folder named after the package at the external
     * storage root, replacing any existing file. PNG is lossless, so the quality value 100 has no
     * effect. The mkdir result is not checked, and IOExceptions are swallowed.
     */
    public static void saveSharedImage(Context mContext, Bitmap bitmap, String fileName) {
        try {
            String mPackageName = mContext.getPackageName();
            File mDirectory = new File(Environment.getExternalStorageDirectory(), mPackageName);
            if (!mDirectory.exists()) {
                mDirectory.mkdir();
            }
            BufferedOutputStream mOutputStream = new BufferedOutputStream(new FileOutputStream(new File(mDirectory, fileName + ".png")));
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, mOutputStream);
                mOutputStream.flush();
            } finally {
                mOutputStream.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Uses reflection to find PopupMenu's "mPopup" helper and call setForceShowIcon(true) on it,
     * so item icons are drawn. If the field or method is absent, the error is printed and the menu
     * shows without icons.
     */
    public static void setForceShowIcon(PopupMenu popupMenu) {
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    // Class.forName with the object's own class name gives that same class, whose
                    // public setForceShowIcon(boolean) is then called.
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The shared text is the app name followed by the store link for this package, shown through a
     * chooser titled with action_share.
     */
    public static void share(Activity activity, String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        Resources resource = activity.getResources();
        shareIntent.putExtra(Intent.EXTRA_TEXT, resource.getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(shareIntent, resource.getString(R.string.action_share)));
    }

    /**
     * Shares data[startIndex, endIndex) only when both indices are non-negative, at most the
     * length and in order; otherwise the whole text is shared. Example: "hello" with 1 and 3
     * shares "el". The app link is appended only when Configuration allows it.
     */
    public static void share(String data, int startIndex, int endIndex, Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        if (startIndex >= 0 && endIndex >= 0) {
            try {
                // check invalid index
                if (startIndex <= data.length() && endIndex <= data.length() && startIndex <= endIndex) {
                    data = data.substring(startIndex, endIndex);
                }
            } catch (Exception e) {
            }
        }

        if (Configuration.includeAppLinkOnShareData(context)) {
            data += "\n\n" + context.getResources().getString(R.string.app_name) + "\n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, data);
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.share)));
    }

    /**
     * Always appends the app name and store link after a blank line.
     */
    public static void share(String data, Activity activity) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        data += "\n\n" + activity.getResources().getString(R.string.app_name) + "\n" + "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        shareIntent.putExtra(Intent.EXTRA_TEXT, data);
        activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(R.string.share)));
    }

    /**
     * Shares the text unchanged; launch failures are swallowed.
     */
    public static void shareCleanData(String data, Activity activity) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, data);
            activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(R.string.share)));
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing for a null activity. OK is always present and calls onPositive if a callback
     * exists; Cancel is added only when the callback asks for it. Failures from show are ignored.
     */
    public static void showDialog(Activity activity, String title, String message, final Callback callback) {
        if (activity == null) {
            return;
        }
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(activity);
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        builder.setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
            if (callback != null) callback.onPositive();
        });
        if (callback != null && callback.isNegativeButtonAdded()) {
            builder.setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> callback.onNegative());
        }
        AlertDialog alertDialog = builder.create();
        try {
            alertDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * The action is labelled with snackbar_close_text and calls the optional listener; Snackbar
     * closes itself when the action is tapped. Unlike the String overload there is no try, so a
     * view with no suitable parent makes make() throw to the caller.
     */
    public static void showSnackMessage(
            View rootView,
            int messageResId,
            final View.OnClickListener listener
    ) {
        Snackbar mSnackbar = Snackbar.make(rootView, messageResId, Snackbar.LENGTH_LONG);
        mSnackbar.setAction(R.string.snackbar_close_text, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        }).show();
    }

    /**
     * Same as the resource overload, but any failure, such as make() finding no suitable parent,
     * is swallowed.
     */
    public static void showSnackMessage(
            View rootView,
            String message,
            final View.OnClickListener listener
    ) {
        try {
            Snackbar mSnackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG);
            mSnackbar.setAction(R.string.snackbar_close_text, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(view);
                    }
                }
            }).show();
        } catch (Exception e) {
        }
    }

    /**
     * Shows a fixed English message whose action opens the system text-to-speech settings through
     * the TTS_SETTINGS action string. There is no check that a screen handles that action.
     */
    public static void showTextToSpeechErrorDialog(Activity activity, View rootView) {
        String strMessage = "Voice data is missing. Please download and try again.";
        Snackbar mSnackbar = Snackbar.make(activity, rootView, strMessage, Snackbar.LENGTH_LONG);
        mSnackbar.setAction(R.string.about_ok, clickedInView -> {
            Intent intent = new Intent("com.android.settings.TTS_SETTINGS");
            activity.startActivity(intent);
        }).show();
    }

    /**
     * The whatsnew string is a format with two placeholders: the first gets "versionName
     * (versionCode)", for example "2.1 (21)", and the second gets an empty string. If the package
     * lookup fails the raw string is shown. The negative button opens the store through rateApp.
     */
    public static void showWhatsNewDialog(Activity activity) {
        if (activity != null) {
            String title = activity.getString(R.string.action_whats_new);
            String message = activity.getString(R.string.whatsnew);
            try {
                PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                String version = pInfo.versionName;
                int code = pInfo.versionCode;
                message = String.format(message, version + " (" + code + ")", "");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            AlertDialog alertDialog = new MaterialAlertDialogBuilder(activity)
                    .setTitle(title)
                    .setMessage(Html.fromHtml(message))
                    .setNegativeButton(R.string.preference_rate, (dialog, whichButton) -> {
                        rateApp(activity);
                    })
                    .setPositiveButton(android.R.string.ok, (dialog, whichButton) -> {
                        dialog.dismiss();
                    })
                    .create();
            try {
                alertDialog.show();
            } catch (Exception e) {
            }
            // The message TextView exists only after show, so link handling is enabled afterwards;
            // without it links in the HTML are not tappable. A failure, including a missing view,
            // is ignored.
            try {
                ((TextView) alertDialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
            } catch (Exception e) {
            }
        }
    }

    /**
     * The subject is the about-text, the app name, then the app name again in parentheses, encoded
     * into the mailto URI and also set as EXTRA_SUBJECT. The body is a template string.
     * resolveActivity is checked first, so with no mail app a toast appears instead of an
     * exception.
     */
    public static void submitIdea(Context context) {
        if (context != null) {
            String screen = " (" + context.getString(R.string.app_name) + ")";
            String subjectText = context.getString(R.string.submit_idea_feedback_about) + " " + context.getString(R.string.app_name) + screen;
            String subject = "?subject=" + Uri.encode(subjectText);
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + Configuration.getDeveloperContactEmail(context) + subject));
            intent.putExtra(Intent.EXTRA_SUBJECT, subjectText);
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                String version = pInfo.versionName;
                int code = pInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.submit_idea_feedback_body_temple));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                Toast.makeText(context, R.string.preference_text_not_found_email_apps, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The body is empty, so calls have no effect.
     */
    public static void trackEvent(String category, String action, String label, int value) {

    }

    /**
     * Same as the int overload: the body is empty.
     */
    public static void trackEvent(String category, String action, String label, long value) {

    }

    /**
     * Abstract but with no abstract methods, so a subclass overrides only the hooks it needs.
     * showDialog adds a Cancel button only when isNegativeButtonAdded is overridden to return
     * true.
     */
    public abstract static class Callback {
        public void onPositive() {

        }

        public void onNegative() {

        }

        public boolean isNegativeButtonAdded() {
            return false;
        }
    }

    /**
     * Mutable holder that initWhatsNewDialog fills in before it returns, telling the caller
     * whether a dialog was scheduled.
     */
    public static class ShowedResult {
        private boolean isShowed;

        public ShowedResult(boolean isShowed) {
            this.isShowed = isShowed;
        }

        public boolean isShowed() {
            return isShowed;
        }

        public void setShowed(boolean showed) {
            isShowed = showed;
        }
    }

    /**
     * Called by the spans clickify creates with the original URLSpan's URL string when the user
     * taps a link.
     */
    public interface ClickSpanListener {
        void onClickUrlSpan(String url);
    }
}
