/*
 * Holds a result's payload type, message, numeric code and a detail string; payload, message and
 * code are public fields, while detail is reachable only through its setter and getter. Each
 * accessor also steps two static counters shared by all instances, and setters that throw do so
 * only after storing their value.
 */
package com.solretix.util;

/**
 * Mutable holder for an operation result.
 * The static counters are rolling state updated on every call; some of their values raise an exception.
 */
public final class ResultHolder {
    public ResultData.Type payload;
    private String detail;
    public String message;
    public int code;
    private static int stateIndex = 1;
    private static int tempState;

    public final void setPayload(ResultData.Type payload) {
        int current = stateIndex;
        this.payload = payload;
        // This equals stateIndex + 9, with no parity check.
        tempState = (((current | 0xa) << 1) - (current ^ 0xa) - 1) % 128;
    }

    public final void setMessage(String message) {
        int next = (stateIndex + 103) % 128;
        tempState = next;
        this.message = message;
        int diff = next ^ 0x7d;
        // tempState is stateIndex + 103 and the sum is tempState + 125; stateIndex 1 gives 104 and
        // 229, which is odd, so there is no throw and stateIndex becomes 101.
        int sum = ((next & 0x7d | diff) << 1) - diff;
        stateIndex = sum % 128;
        if (sum % 2 == 0) {
            throw null;
        }
    }

    public final void setCode(int code) {
        int current = tempState;
        this.code = code;
        // This throws when tempState is odd.
        int sum = current + 61;
        stateIndex = sum % 128;
        if (sum % 2 == 0) {
            int unused = 21 / 0;
        }
    }

    public final void setDetail(String detail) {
        int current = tempState;
        this.detail = detail;
        // The sum equals tempState + 125 and throws when tempState is odd.
        int sum = ((current | 0x7d) << 1) - (current ^ 0x7d);
        stateIndex = sum % 128;
        if (sum % 2 == 0) {
            throw null;
        }
    }

    public final ResultData.Type getPayload() {
        int current = stateIndex;
        ResultData.Type payload = this.payload;
        int both = current & 0x45;
        int diff = (current | 0x45) & ~both;
        int carry = both << 1;
        tempState = ((diff & carry) + (diff | carry)) % 128;
        return payload;
    }

    public final String getDetail() {
        int current = stateIndex;
        int both = current & 0x75;
        int diff = (current | 0x75) & ~both;
        int carry = both << 1;
        // The sum equals stateIndex + 117, so the getter throws when stateIndex is even.
        int sum = (diff & carry) + (diff | carry);
        tempState = sum % 128;
        String s = this.detail;
        if (sum % 2 != 0) {
            int unused = 36 / 0;
        }
        return s;
    }
}
