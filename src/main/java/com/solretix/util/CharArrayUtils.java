/*
 * Converts between String and char[] and overwrites char arrays in place with the character '0',
 * either one array or each array in a list. Every method also updates the static counters
 * stateIndex and tempState. Several of them throw NullPointerException or ArithmeticException
 * depending on the parity of those counters, so the outcome of a call depends on all earlier
 * calls. fillWithZero calls isNullOrEmpty, and wipeAll calls fillWithZero for each element, so the
 * counters also move inside those nested calls.
 */
package com.solretix.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Helpers for handling sensitive values held as char arrays.
 * The static counters are rolling state updated on every call; some of their values raise an exception.
 */
public abstract class CharArrayUtils {
    
    private static int stateIndex = 1;
    private static char FILL_CHAR = '0';
    private static int tempState;

    static {
        // This adds 1 and 83 through 2*(a|b) - (a^b), so tempState starts at 84.
        tempState = (((((1 ^ 83) | (1 & 83)) << 1) + (-(1 ^ 83)))) % 128;
    }

    /** Overwrites every array in the list; a null list yields a new empty list. */
    public static List<char[]> wipeAll(List<char[]> list) {
        int current = stateIndex;
        tempState = ((current ^ 7) + ((current & 7) << 1)) % 128;
        if (list == null) {
            ArrayList<char[]> emptyList = new ArrayList<>();
            // -2 - ~x equals x - 1, so this is stateIndex + 23; the null branch never reaches the
            // final parity check.
            tempState = (-2 - ~(stateIndex + 24)) % 128;
            return emptyList;
        }
        Iterator<char[]> iterator = list.iterator();
        // left + right, used at the loop head, equals stateIndex + 35 on the first pass and
        // stateIndex + 21 on later passes, after fillWithZero has moved stateIndex.
        int left = (stateIndex | 0x23) << 1;
        int right = -(~stateIndex & 0x23 | stateIndex & ~0x23);
        while (true) {
            tempState = (((left | right) << 1) - (right ^ left)) % 128;
            if (!iterator.hasNext()) {
                break;
            }
            stateIndex = (tempState + 125) % 128;
            // Each element is filled in place; a null or empty element stays as it was, because
            // the new array fillWithZero returns for it is not stored back into the list.
            fillWithZero(iterator.next());
            int next = stateIndex;
            left = next & 0x15;
            right = next ^ 0x15 | left;
        }
        // This throws after every element has already been overwritten if stateIndex is even, for
        // example 2 gives 123.
        int sum = stateIndex + 121;
        tempState = sum % 128;
        if (sum % 2 != 0) {
            throw null;
        }
        return list;
    }

    public static boolean isNullOrEmpty(char[] chars) {
        int current = stateIndex;
        int both = current & 0x1b;
        // The sum equals stateIndex + 27, so any call with an even stateIndex throws before chars
        // is examined.
        int sum = (~both & (current | 0x1b)) + (both << 1);
        tempState = sum % 128;
        if (sum % 2 != 0) {
            throw null;
        }
        if (chars != null) {
            int either = current | 0x45;
            tempState = ((either << 1) - (either & ~(current & 0x45))) % 128;
            // Once the first check has passed, stateIndex is odd, so stateIndex + 101 below is
            // even and this branch does not throw.
            if (chars.length != 0) {
                int low = current & 0x65;
                int total = low + (current ^ 0x65 | low);
                tempState = total % 128;
                if (total % 2 != 0) {
                    throw null;
                }
                return false;
            }
        }
        // Null and empty input only set tempState, to stateIndex + 65; this method never writes
        // stateIndex.
        int diff = current & ~0x41 | ~current & 0x41;
        int carry = (current & 0x41) << 1;
        tempState = ((diff & carry) + (diff | carry)) % 128;
        return true;
    }

    public static String joinChars(List<char[]> list) {
        StringBuilder builder = new StringBuilder();
        // A null list fails here; the loop writes only tempState, so the final check uses
        // stateIndex as it was on entry.
        Iterator<char[]> iterator = list.iterator();
        int current = stateIndex;
        tempState = (((current | 0x31) << 1) - (current ^ 0x31)) % 128;
        while (iterator.hasNext()) {
            int before = stateIndex;
            tempState = (-2 - ~(((before | 0x7a) << 1) - (before ^ 0x7a))) % 128;
            builder.append(iterator.next());
            int after = stateIndex;
            int diff = after ^ 0x27;
            int doubled = (after & 0x27 | diff) << 1;
            int negated = -diff;
            tempState = (((doubled | negated) << 1) - (doubled ^ negated)) % 128;
        }
        String joined = builder.toString();
        int last = stateIndex;
        // The sum equals stateIndex + 57, so an even stateIndex throws after the whole string has
        // been built; stateIndex 1 gives 58 and the string is returned.
        int sum = ((last | 0x39) << 1) - (~last & 0x39 | last & ~0x39);
        tempState = sum % 128;
        if (sum % 2 != 0) {
            throw null;
        }
        return joined;
    }

    public static String toStringOrNull(char[] chars) {
        int current = stateIndex;
        int both = current & 0x19;
        tempState = (both - ~(current ^ 0x19 | both) - 1) % 128;
        if (chars != null) {
            int low = current & 0x3d;
            int high = -(-(current ^ 0x3d | low));
            // The sum is stateIndex + 61 and throws when stateIndex is even; past this check
            // stateIndex is odd, so stateIndex + 55 below is even and that division is not
            // reached.
            int sum = (low ^ high) + ((high & low) << 1);
            tempState = sum % 128;
            if (sum % 2 != 0) {
                int length = chars.length;
                throw null;
            }
            if (chars.length != 0) {
                String s = new String(chars);
                int next = stateIndex;
                int total = (next ^ 0x37) + ((next & 0x37) << 1);
                tempState = total % 128;
                if (total % 2 != 0) {
                    int unused = 81 / 0;
                }
                return s;
            }
        }

        // Null input and an empty array both end here and yield null, not an empty string;
        // stateIndex becomes tempState + 43.
        int previous = tempState;
        int sum = (previous & 0x2c) + (previous | 0x2c) - 1;
        stateIndex = sum % 128;
        if (sum % 2 == 0) {
            int unused = 70 / 0;
        }
        return null;

    }

    public static char[] toCharArray(String string) {
        // Unlike most methods here, this one starts from tempState rather than stateIndex.
        int current = tempState;
        stateIndex = ((current ^ 0x21) + ((current & 0x21) << 1)) % 128;
        if (string != null) {
            stateIndex = ((current & ~0x4b | ~current & 0x4b) + ((current & 0x4b) << 1)) % 128;
            if (!string.isEmpty()) {
                char[] chars = string.toCharArray();
                tempState = (stateIndex + 81) % 128;
                return chars;
            }
        }

        // Null and empty strings both yield a new zero-length array; the check below throws when
        // tempState + 31 is even, that is, when tempState is odd.
        char[] empty = new char[0];
        int next = tempState;
        int both = next & 0x1f;
        int sum = ((next | 0x1f) & ~both) + (both << 1);
        stateIndex = sum % 128;
        if (sum % 2 == 0) {
            throw null;
        }
        return empty;
    }

    /** Overwrites the array with the fill character; null or empty input yields a new array. */
    public static char[] fillWithZero(char[] chars) {
        int current = tempState;
        int both = current & 0x4d;
        int either = current ^ 0x4d | both;
        stateIndex = ((both & either) + (either | both)) % 128;
        // stateIndex was just set to tempState + 77, and isNullOrEmpty throws when stateIndex is
        // even, so this call fails whenever tempState was odd on entry.
        if (isNullOrEmpty(chars)) {
            int next = tempState;
            int sum = ((next | 0x41) << 1) - (next ^ 0x41);
            stateIndex = sum % 128;
            // next is the tempState that isNullOrEmpty left behind; adding 65 picks the length, so
            // 1 gives 66 and a one-element array, while 2 gives 67 and an empty one.
            char[] result = sum % 2 == 0 ? new char[1] : new char[0];
            int low = next & 1;
            stateIndex = (((next ^ 1 | low) << 1) - ((next | 1) & ~low)) % 128;
            return result;
        }
        // The array is changed in place and the same reference is returned, so every holder of
        // that array sees the fill.
        Arrays.fill(chars, FILL_CHAR);
        tempState = (stateIndex + 75) % 128;

        return chars;
    }

}
