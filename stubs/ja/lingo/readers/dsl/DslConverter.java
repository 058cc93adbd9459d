// Stand-in for ja.lingo's DSL reader (not served here): converts an article body in DSL markup (the
// ABBYY Lingvo source format) to the HTML the app shows:
//   [b] [i] [u] [sup] [sub]   -> <b> <i> <u> <sup> <sub>
//   [c color] .. [/c]         -> <font color="color"> (green when no colour is named)
//   [m1] .. [m9], [m] .. [/m] -> the line indented by the level
//   [p] (labels)              -> green italics;  [ex] (examples) -> grey;  [com] (comments) -> grey italics
//   [trn], [!trs], [*], [t], [lang ..], ['] and other tags -> their text only;  [s] (media) -> dropped
//   [ref]word[/ref], <<word>>, [url]link[/url] -> <a href="word">word</a> (the app opens the word)
//   \[ \] \{ \} \~ \\ etc.    -> the character itself;  ~ -> the headword;  {{..}} (comments) -> dropped
//   line breaks               -> <br>;  HTML in the body (the editor's markup, <b> <i> <u> <a href>) passes through.
package ja.lingo.readers.dsl;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.Deque;

public class DslConverter {

    public DslConverter(Context context) {
    }

    public String convertBody(String title, String body) {
        if (body == null) {
            return "";
        }
        String headword = title != null ? title : "";
        StringBuilder out = new StringBuilder();
        Deque<String[]> open = new ArrayDeque<>(); // {tag name, closing HTML}
        int i = 0;
        int n = body.length();
        boolean lineStart = true;
        while (i < n) {
            char c = body.charAt(i);
            if (lineStart && (c == ' ' || c == '\t')) {
                i++;
                continue;
            }
            lineStart = false;
            if (c == '\\' && i + 1 < n) {
                char next = body.charAt(i + 1);
                if (next == '\n' || next == '\r') {
                    i++;
                } else {
                    escape(out, next);
                    i += 2;
                }
            } else if (c == '\r') {
                i++;
            } else if (c == '\n') {
                closeUntil(out, open, "m");
                out.append("<br>");
                lineStart = true;
                i++;
            } else if (c == '~') {
                escape(out, headword);
                i++;
            } else if (body.startsWith("{{", i)) {
                int end = body.indexOf("}}", i + 2);
                i = end < 0 ? n : end + 2;
            } else if (body.startsWith("<<", i)) {
                int end = body.indexOf(">>", i + 2);
                if (end < 0) {
                    escape(out, body.substring(i));
                    i = n;
                } else {
                    link(out, plain(body.substring(i + 2, end), headword));
                    i = end + 2;
                }
            } else if (c == '[') {
                int end = findTagEnd(body, i + 1);
                if (end < 0) {
                    escape(out, c);
                    i++;
                    continue;
                }
                String tag = body.substring(i + 1, end).trim();
                i = end + 1;
                if (tag.startsWith("/")) {
                    closeTag(out, open, name(tag.substring(1)));
                    continue;
                }
                String name = name(tag);
                String argument = tag.substring(Math.min(tag.length(), name.length())).trim();
                if (name.equals("ref") || name.equals("url")) {
                    int close = body.indexOf("[/" + name + "]", i);
                    int stop = close < 0 ? n : close;
                    link(out, plain(body.substring(i, stop), headword));
                    i = close < 0 ? n : close + name.length() + 3;
                } else if (name.equals("s") || name.equals("video")) {
                    int close = body.indexOf("[/" + name + "]", i);
                    i = close < 0 ? n : close + name.length() + 3;
                } else {
                    openTag(out, open, name, argument);
                }
            } else {
                out.append(c);
                i++;
            }
        }
        while (!open.isEmpty()) {
            out.append(open.pop()[1]);
        }
        return out.toString();
    }

    private static void openTag(StringBuilder out, Deque<String[]> open, String name, String argument) {
        String start;
        String end;
        switch (name) {
            case "b":
            case "i":
            case "u":
            case "sup":
            case "sub":
                start = "<" + name + ">";
                end = "</" + name + ">";
                break;
            case "c":
                String color = argument.isEmpty() ? "green" : argument.replaceAll("[^A-Za-z0-9#]", "");
                start = "<font color=\"" + color + "\">";
                end = "</font>";
                break;
            case "p":
                start = "<i><font color=\"green\">";
                end = "</font></i>";
                break;
            case "ex":
                start = "<font color=\"gray\">";
                end = "</font>";
                break;
            case "com":
                start = "<i><font color=\"gray\">";
                end = "</font></i>";
                break;
            default:
                if (name.matches("m\\d?")) {
                    int level = name.length() > 1 ? name.charAt(1) - '0' : 0;
                    for (int k = 0; k < level * 2; k++) out.append("&nbsp;");
                    name = "m";
                }
                start = "";
                end = "";
                break;
        }
        out.append(start);
        open.push(new String[]{name, end});
    }

    /** Closes the innermost open tag of that name and the ones opened inside it; an unmatched close is ignored. */
    private static void closeTag(StringBuilder out, Deque<String[]> open, String name) {
        boolean found = false;
        for (String[] tag : open) {
            if (tag[0].equals(name.matches("m\\d?") ? "m" : name)) {
                found = true;
                break;
            }
        }
        if (found) {
            closeUntil(out, open, name.matches("m\\d?") ? "m" : name);
        }
    }

    private static void closeUntil(StringBuilder out, Deque<String[]> open, String name) {
        boolean any = false;
        for (String[] tag : open) {
            if (tag[0].equals(name)) {
                any = true;
                break;
            }
        }
        while (any && !open.isEmpty()) {
            String[] tag = open.pop();
            out.append(tag[1]);
            if (tag[0].equals(name)) {
                break;
            }
        }
    }

    /** The tag's name: up to the first space, "=" or quote ([c red] is "c", [lang id=1033] is "lang"). */
    private static String name(String tag) {
        int k = 0;
        while (k < tag.length() && " \t=\"".indexOf(tag.charAt(k)) < 0) k++;
        return tag.substring(0, k);
    }

    /** The "]" closing a tag opened just before start, skipping escaped brackets; -1 when there is none on the line. */
    private static int findTagEnd(String body, int start) {
        for (int k = start; k < body.length(); k++) {
            char c = body.charAt(k);
            if (c == '\\') {
                k++;
            } else if (c == ']') {
                return k;
            } else if (c == '[' || c == '\n') {
                return -1;
            }
        }
        return -1;
    }

    /** A piece of markup as plain text: tags and comments removed, escapes resolved, ~ replaced by the headword. */
    private static String plain(String markup, String headword) {
        StringBuilder text = new StringBuilder();
        for (int k = 0; k < markup.length(); k++) {
            char c = markup.charAt(k);
            if (c == '\\' && k + 1 < markup.length()) {
                text.append(markup.charAt(++k));
            } else if (c == '[') {
                int end = findTagEnd(markup, k + 1);
                if (end < 0) {
                    text.append(c);
                } else {
                    k = end;
                }
            } else if (c == '~') {
                text.append(headword);
            } else {
                text.append(c);
            }
        }
        return text.toString().trim();
    }

    private static void link(StringBuilder out, String word) {
        out.append("<a href=\"");
        escape(out, word);
        out.append("\">");
        escape(out, word);
        out.append("</a>");
    }

    private static void escape(StringBuilder out, String text) {
        for (int k = 0; k < text.length(); k++) escape(out, text.charAt(k));
    }

    private static void escape(StringBuilder out, char c) {
        switch (c) {
            case '<':
                out.append("&lt;");
                break;
            case '>':
                out.append("&gt;");
                break;
            case '&':
                out.append("&amp;");
                break;
            case '"':
                out.append("&quot;");
                break;
            default:
                out.append(c);
        }
    }
}
