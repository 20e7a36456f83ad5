// Stand-in for the unserved TikXml htmlescape converter: XML 1.1 escaping and XML unescaping
// (the five basic entities plus decimal and hex character references), null passes through.
package com.tickaroo.tikxml.converter.htmlescape;

public final class StringEscapeUtils {

    private StringEscapeUtils() {
    }

    public static String escapeXml11(String input) {
        if (input == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(input.length() + 16);
        int i = 0;
        while (i < input.length()) {
            int cp = input.codePointAt(i);
            i += Character.charCount(cp);
            switch (cp) {
                case '&': out.append("&amp;"); continue;
                case '<': out.append("&lt;"); continue;
                case '>': out.append("&gt;"); continue;
                case '"': out.append("&quot;"); continue;
                case '\'': out.append("&apos;"); continue;
                default: break;
            }
            if (cp == 0 || cp == 0xFFFE || cp == 0xFFFF
                    || (cp >= Character.MIN_SURROGATE && cp <= Character.MAX_SURROGATE)) {
                // not allowed in XML 1.1 at all
                continue;
            }
            if ((cp >= 0x1 && cp <= 0x8) || cp == 0xB || cp == 0xC || (cp >= 0xE && cp <= 0x1F)
                    || (cp >= 0x7F && cp <= 0x84) || (cp >= 0x86 && cp <= 0x9F)) {
                out.append("&#").append(cp).append(';');
                continue;
            }
            out.appendCodePoint(cp);
        }
        return out.toString();
    }

    public static String unescapeXml(String input) {
        if (input == null) {
            return null;
        }
        int amp = input.indexOf('&');
        if (amp < 0) {
            return input;
        }
        StringBuilder out = new StringBuilder(input.length());
        out.append(input, 0, amp);
        int i = amp;
        while (i < input.length()) {
            char c = input.charAt(i);
            if (c == '&') {
                int semi = input.indexOf(';', i + 1);
                if (semi > i + 1) {
                    String entity = input.substring(i + 1, semi);
                    int decoded = decode(entity);
                    if (decoded >= 0) {
                        out.appendCodePoint(decoded);
                        i = semi + 1;
                        continue;
                    }
                }
            }
            out.append(c);
            i++;
        }
        return out.toString();
    }

    private static int decode(String entity) {
        switch (entity) {
            case "amp": return '&';
            case "lt": return '<';
            case "gt": return '>';
            case "quot": return '"';
            case "apos": return '\'';
            default: break;
        }
        if (entity.length() > 1 && entity.charAt(0) == '#') {
            try {
                int cp;
                char x = entity.charAt(1);
                if (x == 'x' || x == 'X') {
                    cp = Integer.parseInt(entity.substring(2), 16);
                } else {
                    cp = Integer.parseInt(entity.substring(1), 10);
                }
                return Character.isValidCodePoint(cp) ? cp : -1;
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }
}
