/*
 * Encoding packs each 3 input bytes into a 24-bit value and emits four sextets through
 * encodeSextet, then handles a trailing 1 or 2 bytes with 2 or 3 characters. Decoding maps each
 * input byte to a sextet inline, packs up to four sextets into a 24-bit value and unpacks 1 to 3
 * bytes from it. Both directions use the same branch-free masks, in which a 0/1 flag minus one
 * becomes 0 or -1 and selects a term.
 */
package com.solretix.util;

import java.util.Arrays;

/**
 * Converts between byte arrays and Base64 text without line separators or padding.
 * Encoding uses the URL-safe alphabet ('-' and '_'); decoding accepts both the standard
 * and the URL-safe alphabet and skips any other character.
 * Characters are classified with bit operations instead of branches on their values.
 */

@SuppressWarnings("NullableProblems")
public final class Base64UrlCoder {
    /**
     * While true, the range checks in decode and encodeSextet are skipped.
     */
    private static boolean assertionsDisabled = true;

    Base64UrlCoder() {
    }

    public static byte[] decode(String base64data) {
        if (base64data == null || base64data.isEmpty()) return new byte[0];

        byte[] byteContents = base64data.getBytes(TextEncoding.CHARSET);

        // Each character carries 6 bits, so 4 characters give 24/8 = 3 bytes; skipped characters
        // make this an upper bound, trimmed at the end.
        long ldstLen = (long) byteContents.length * 6 >> 3;
        if ((long) (int) ldstLen != ldstLen) throw new IllegalArgumentException(ldstLen + " cannot be cast to int without changing its value.");
        byte[] dst = new byte[(int) ldstLen];

        int shift = 0;  // next write position in dst
        int index = 0;
        int inputLen = byteContents.length;

        while (index < byteContents.length) {
            int sixtets = 0;            // amount of six bit characters
            int codePoint = 0;
            // Collects up to four valid sextets, skipping unknown bytes, so one group may span
            // more than four input bytes.
            while (sixtets < 4 && index < inputLen) {
                byte currCharByte = byteContents[index++];
                long currChar = (long) currCharByte;

                // Each difference is negative exactly when the bound holds, and its sign bit
                // becomes the flag; for 'M' (0x4d) both halves give 1. Non-ASCII bytes are
                // negative and fail the lower bound.
                int isUpperCase = ((int) ((currChar - 0x5bL) >>> 63) & (int) ((0x40L - currChar) >>> 63));
                int isLowerCase = ((int) ((currChar - 0x7bL) >>> 63) & (int) ((0x60L - currChar) >>> 63));
                int isNumeric = ((int) ((currChar - 0x3aL) >>> 63) & (int) ((0x2fL - currChar) >>> 63));

                // '-' or '+' stand for 62
                int isDash = ~(currCharByte ^ 0x2d) & (currCharByte ^ 0x2d) - 1;
                // Sets the sign bit only when the byte equals the constant, because only x^c == 0
                // makes both ~0 and 0-1 negative.
                int isPLus = ~(currCharByte ^ 0x2b) & (currCharByte ^ 0x2b) - 1;
                // On an int, >>> 63 shifts by 31, since Java keeps five bits of the shift
                // distance, so this extracts the sign bit.
                int isBase64UrlFormat = (isDash >>> 63) | (isPLus >>> 63);

                // '_' or '/' stand for 63
                int isBottomDash = ~(currCharByte ^ 0x5f) & (currCharByte ^ 0x5f) - 1;
                int isSlash = ~(currCharByte ^ 0x2f) & (currCharByte ^ 0x2f) - 1;
                int isBase64UrlSafeFormat = (isBottomDash >>> 63) | (isSlash >>> 63);

                // -1 if the character belongs to no group, else 0
                int notBase64Char = (isUpperCase | isLowerCase | isNumeric | isBase64UrlFormat | isBase64UrlSafeFormat) - 1;
                // Offsets that move each group to its sextet range: 'A' becomes 0, 'a' (97)
                // becomes 26 and '0' (48) becomes 52.
                int distAfterA = currCharByte - 65;
                int distAfterChar = currCharByte - 71;
                int distAfterZero = currCharByte + 4;

                // each term keeps its value only when its group flag is set
                int resChar = (isUpperCase - 1 & distAfterA ^ distAfterA) | (distAfterChar ^ isLowerCase - 1 & distAfterChar) | (isNumeric - 1 & distAfterZero ^ distAfterZero) | (isBase64UrlFormat - 1 & 0x3e ^ 0x3e) | (isBase64UrlSafeFormat - 1 & 0x3f ^ 0x3f) | notBase64Char;

                if (!assertionsDisabled && (resChar < -1 || resChar > 63)) throw new AssertionError();

                // -1 marks a skipped character.
                if (resChar >= 0) {
                    // The first sextet fills bits 18-23; the third (sixtets 2) is shifted by 6.
                    codePoint |= resChar << (18 - (sixtets * 6));
                    ++sixtets;
                }
            }
            // Two sextets give one byte and three give two bytes; a single leftover sextet yields
            // nothing.
            if (sixtets >= 2) {
                dst[shift++] = (byte) (codePoint >> 16);
                if (sixtets >= 3) {
                    dst[shift++] = (byte) (codePoint >> 8);
                    if (sixtets >= 4) {
                        dst[shift++] = (byte) codePoint;
                    }
                }
            }
        }


        return Arrays.copyOf(dst, shift);
    }

    /**
     * Maps 0-25 to 'A'-'Z', 26-51 to 'a'-'z', 52-61 to digits, 62 to '-' and 63 to '_'.
     */
    private static byte encodeSextet(int in) {
        if (!assertionsDisabled && (in < 0 || in > 63)) throw new AssertionError();

        long lIn = (long) in;
        int isDigit = (int) ((lIn - 62L) >>> 63) & (int) ((51L - lIn) >>> 63);
        int isUpperCase = (int) ((lIn - 26L) >>> 63);
        int isLowerCase = (int) ((25L - lIn) >>> 63) & (int) ((lIn - 52L) >>> 63);

        int dashDiff = in ^ 0x3e;
        int underscoreDiff = in ^ 0x3f;

        int isDash = (~dashDiff & dashDiff - 1) >>> 63;
        int isUnderscore = (~underscoreDiff & underscoreDiff - 1) >>> 63;

        // For example, 52 - 4 = 48, which is '0'.
        int digitChar = in - 4;
        int upperCaseChar = in + 65;
        int lowerCaseChar = in + 71;

        // each term keeps its value only when its group flag is set
        return (byte) ((isDigit - 1 & digitChar ^ digitChar) | (isUpperCase - 1 & upperCaseChar ^ upperCaseChar)
                | (isLowerCase - 1 & lowerCaseChar ^ lowerCaseChar) | (isDash - 1 & 0x2d ^ 0x2d)
                | (isUnderscore - 1 & 0x5f ^ 0x5f));
    }

    public static String encode(byte[] src) {
        int srcLen = src != null ? src.length : 0;
        if (srcLen == 0) {
            return "";
        }
        // Four characters per full group plus 1 + extra for the tail; 5 bytes give 4 + 3 = 7
        // characters.
        int n3 = srcLen / 3;
        int remaining3 = n3 * 3;
        int chars4 = 0;
        if (srcLen != 0) {
            int chars = n3 << 2; // 4 * full chunks
            int extra = srcLen % 3;
            if (extra != 0) {
                chars += 1 + extra;
            }
            chars4 = chars;
        }
        byte[] dst = new byte[chars4];

        int d = 0;
        for (int s = 0; s < remaining3; ) {
            // Masking with 0xff drops sign extension before the three bytes are packed big-endian.
            int si = (src[s++] & 0xff) << 16 | (src[s++] & 0xff) << 8 | src[s++] & 0xff;
            dst[d++] = encodeSextet(si >>> 18 & 0x3f);
            dst[d++] = encodeSextet(si >>> 12 & 0x3f);
            dst[d++] = encodeSextet(si >>> 6 & 0x3f);
            dst[d++] = encodeSextet(si & 0x3f);
        }
        int left = srcLen - remaining3;
        if (left > 0) {
            // The first byte goes to bits 10-17 and a second to bits 2-9, so the value stays below
            // 2^18 and the low padding bits are zero.
            int last = (src[remaining3] & 0xFF) << 10 | (left == 2 ? ((src[srcLen - 1] & 0xFF) << 2) : 0);
            if (left == 2) {
                dst[chars4 - 3] = encodeSextet(last >> 12);
                dst[chars4 - 2] = encodeSextet(last >>> 6 & 0x3f);
                dst[chars4 - 1] = encodeSextet(last & 0x3f);
            } else {
                dst[chars4 - 2] = encodeSextet(last >> 12);
                dst[chars4 - 1] = encodeSextet(last >>> 6 & 0x3f);
            }
        }
        // Every output byte is an ASCII alphabet character.
        return new String(dst, TextEncoding.CHARSET);
    }


}
