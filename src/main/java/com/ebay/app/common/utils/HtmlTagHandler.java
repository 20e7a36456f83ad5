package com.ebay.app.common.utils;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Pattern;

/**
 * Renders the list tags of ad descriptions (ul, ol, li), which Html.fromHtml would otherwise
 * handle with its own spacing or drop: {@link #processHtml} renames them to tags Html does not
 * know, so they reach {@link #handleTag}, which writes "• " bullets and "1. " numbers on lines
 * of their own.
 */
public class HtmlTagHandler implements Html.TagHandler {

    private static final String PREFIX = "desc";
    private static final String UL = PREFIX + "ul";
    private static final String OL = PREFIX + "ol";
    private static final String LI = PREFIX + "li";
    private static final Pattern LIST_TAG = Pattern.compile("(?i)<(/?)(ul|ol|li)(\\s[^>]*)?>");

    /** The open lists, innermost first; each holds the next number (0 for a bulleted list). */
    private final Deque<int[]> lists = new ArrayDeque<>();

    /** Renames the list tags of the html (any case, with or without attributes) for this handler. */
    public String processHtml(String html) {
        if (html == null) {
            return null;
        }
        return LIST_TAG.matcher(html).replaceAll("<$1" + PREFIX + "$2>");
    }

    /** Same as {@link #processHtml}. */
    public String process(String html) {
        return processHtml(html);
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        String name = tag.toLowerCase(java.util.Locale.ROOT);
        if (UL.equals(name) || OL.equals(name)) {
            if (opening) {
                lists.push(new int[]{OL.equals(name) ? 1 : 0});
            } else if (!lists.isEmpty()) {
                lists.pop();
            }
            startNewLine(output);
        } else if (LI.equals(name)) {
            if (opening) {
                startNewLine(output);
                for (int i = 1; i < lists.size(); i++) {
                    output.append("    ");
                }
                int[] list = lists.peek();
                if (list != null && list[0] > 0) {
                    output.append(String.valueOf(list[0]++)).append(". ");
                } else {
                    output.append("\u2022 ");
                }
            } else {
                startNewLine(output);
            }
        }
    }

    private static void startNewLine(Editable output) {
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
    }
}
