/*
 * Stores a seed, salt, iv, payload and a private buffer as char arrays, plus a boolean flag,
 * through public fields and setters. Every method except the constructor also advances two static
 * counters, stateA and stateB, which all instances share. Most methods read one counter and write
 * the other, so what a call does depends on every earlier call on any instance. setPayload,
 * setSalt and setIv store their value first and only then may throw, so the value is kept even
 * when the call fails.
 */
package com.solretix.util;

/**
 * Mutable holder for several char-array values and a flag.
 * The static counters are rolling state updated on every call; some of their values raise an exception.
 */
public final class CharArrayHolder {

    public char[] payload;
    private char[] buffer;

    private static int stateA;
    private static int stateB;
    public boolean flag;
    public char[] salt;
    public char[] iv;
    public char[] seed;

    static {
        stateA = 1;
        stateB = 0;
    }

    public CharArrayHolder() {
        // Until they are replaced, seed, salt, iv and payload all refer to one and the same
        // default array object.
        this.seed = CharDefaults.Values.DEFAULT;
        this.salt = CharDefaults.Values.DEFAULT;
        this.iv = CharDefaults.Values.DEFAULT;
        this.flag = false;
        this.payload = CharDefaults.Values.DEFAULT;
    }

    public final void setSeed(char[] seed) {
        int current = stateB;
        this.seed = seed;
        int sum = (current & 0x50) + (current | 0x50);
        // (stateB & 0x50) + (stateB | 0x50) equals stateB + 80, and ~sum + 2*sum equals sum - 1,
        // so stateA becomes (stateB + 79) % 128; from the initial stateB of 0 that is 79.
        stateA = (~sum + (sum << 1)) % 128;
    }

    public final char[] getBuffer() {
        int current = stateA;
        // The sum equals stateA + 43, so the exception fires whenever stateA is even; stateA 1
        // gives 44 and the buffer is returned.
        int sum = ((current | 0x2b) << 1) - (~current & 0x2b | current & ~0x2b);
        stateB = sum % 128;
        if (sum % 2 != 0) {
            throw null;
        }
        return this.buffer;
    }

    public final void setPayload(char[] payload) {
        int current = stateA;
        int both = current & 0x37;
        // This reduces to stateA + 55, so an even stateA makes the sum odd and the division below
        // throws after payload is already set.
        int sum = both - ~-(-(current ^ 0x37 | both)) - 1;
        int next = sum % 128;
        stateB = next;
        this.payload = payload;
        if (sum % 2 != 0) {
            int unused = 83 / 0;
        }
        next += 95;
        stateA = next % 128;
    }

    public final void setSalt(char[] salt) {
        // The division below throws when stateB is odd, after salt has been assigned.
        int sum = stateB + 77;
        stateA = sum % 128;
        this.salt = salt;
        if (sum % 2 == 0) {
            int unused = 65 / 0;
        }
    }

    /** Sets the flag to true or false depending on the current counter parity. */
    public final void toggleFlag() {
        int current = stateB;
        int both = current & 0x37;
        int either = -(-(current ^ 0x37 | both));
        // The sum equals stateB + 55, so flag becomes true exactly when stateB is even; from
        // stateB 0 the sum is 55 and flag is true.
        int sum = ((both | either) << 1) - (either ^ both);
        stateA = sum % 128;
        if (sum % 2 == 0) {
            this.flag = false;
            return;
        }
        this.flag = true;
    }

    public final void setIv(char[] iv) {
        int current = stateB;
        int diff = current ^ 3;
        int carry = -(-((current & 3) << 1));
        // diff + carry equals stateB + 3, so the division below throws when stateB is odd, after
        // iv is stored.
        int sum = ((diff | carry) << 1) - (carry ^ diff);
        stateA = sum % 128;
        this.iv = iv;
        if (sum % 2 == 0) {
            int unused = 60 / 0;
        }
    }

    public final void setBuffer(char[] buffer) {
        int current = stateA;
        this.buffer = buffer;
        // This is the only setter with no parity check, so it never throws.
        stateB = (current + 119) % 128;
    }
}
