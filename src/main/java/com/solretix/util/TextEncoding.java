package com.solretix.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The charset Base64UrlCoder turns text into bytes and bytes back into text with.
 */
final class TextEncoding {
    static final Charset CHARSET = StandardCharsets.UTF_8;

    private TextEncoding() {
    }
}
