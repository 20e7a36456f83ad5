/*
 * Keeps one lazily created SdkConfig in a static field and gives read access to its protocol
 * configuration, UI customization, result holder, save setting, SDK app id and three transaction
 * ids. getInstance and each getter also step the static counters stateIndex and tempIndex. Most of
 * them throw NullPointerException or ArithmeticException for one parity of a counter, so whether a
 * call succeeds depends on earlier calls.
 */
package com.solretix.util;

import com.solretix.shared.userinterfaces.UiCustomization;

/**
 * Lazily created singleton holding the SDK's shared configuration and results.
 * The static counters are rolling state updated on every call; some of their values raise an exception.
 */
public final class SdkConfig {

    private static int tempIndex;
    private static int stateIndex = 1;
    private static SdkConfig instance;
    private ProtocolConfig protocolConfig;
    private UiCustomization uiCustomization;
    private ResultHolder resultHolder;
    /**
     * This starts as an empty string, while the other references start as null.
     */
    private String sdkAppId = "";
    private String threeDsServerTransactionId;
    private String sdkTransactionId;
    private String acsTransactionId;
    private SaveEnabled saveEnabled;
    public static SdkConfig getInstance() {
        int current = stateIndex;
        int both = current & 0x29;
        // The sum equals stateIndex + 41, so getInstance throws when stateIndex is even; the
        // initial value 1 gives 42 and the call continues.
        int sum = ((current | 0x29) & ~both) - ~(both << 1) - 1;
        tempIndex = sum % 128;
        if (sum % 2 != 0) {
            int unused = 65 / 0;
        }
        // The char comparison is true only when instance is null, so the first successful call
        // creates the instance and later calls reuse it.
        if ((instance == null ? 'J' : '=') != '=') {
            instance = new SdkConfig();
            tempIndex = (((stateIndex | 105) << 1) - (stateIndex ^ 105)) % 128;
        }
        SdkConfig sdkConfig = instance;
        int low = stateIndex & 0x1f;
        int high = -(-(stateIndex ^ 0x1f | low));
        // This ends with tempIndex = stateIndex + 31, for example 32 from the initial stateIndex
        // of 1.
        tempIndex = ((low & high) + (high | low)) % 128;
        
        return sdkConfig;
    }

    /**
     * The constructor is package-private, so classes in this package can build instances besides
     * the shared one.
     */
    SdkConfig() {
    }
    public final ProtocolConfig getProtocolConfig() {
        int current = stateIndex;
        int both = current & 0x55;
        int either = -(-(current ^ 0x55 | both));
        int sum = (both & either) + (either | both);
        int next = sum % 128;
        tempIndex = next;
        if (sum % 2 != 0) {
            throw null;
        }
        ProtocolConfig protocolConfig = this.protocolConfig;
        int low = next & 0x75;
        // After the first check, sum and next are even, so next + 117 is odd and this second check
        // does not throw.
        int total = ((next ^ 0x75 | low) << 1) - ~-((next | 0x75) & ~low) - 1;
        stateIndex = total % 128;
        if (total % 2 == 0) {
            throw null;
        }
        return protocolConfig;
    }

    public final String getSdkAppId() {
        int current = tempIndex;
        String str = this.sdkAppId;
        int both = current & 0x39;
        int either = -(-(current ^ 0x39 | both));
        // This is tempIndex + 57, with no parity check.
        stateIndex = ((both ^ either) + ((either & both) << 1)) % 128;
        return str;
    }

    public final SaveEnabled getSaveEnabled() {
        // The sum equals tempIndex + 59 and throws when tempIndex is odd.
        int sum = (tempIndex & 0x3b) + (tempIndex | 0x3b);
        stateIndex = sum % 128;
        SaveEnabled saveEnabled = this.saveEnabled;
        if (sum % 2 == 0) {
            int unused = 34 / 0;
        }
        return saveEnabled;
    }

    public final UiCustomization getUiCustomization() {
        int current = stateIndex;
        UiCustomization uiCustomization = this.uiCustomization;
        int diff = current ^ 0x47;
        int carry = (current & 0x47) << 1;
        tempIndex = ((diff & carry) + (carry | diff)) % 128;
        return uiCustomization;
    }

    public final String getAcsTransactionId() {
        // The sum equals tempIndex + 115 and throws when tempIndex is odd.
        int sum = (tempIndex & 0x74) + (tempIndex | 0x74) - 1;
        stateIndex = sum % 128;
        if (sum % 2 == 0) {
            throw null;
        }
        return this.acsTransactionId;
    }

    public final String getSdkTransactionId() {
        // -2 - ~x equals x - 1, so this is tempIndex + 29, which throws when tempIndex is odd.
        int sum = -2 - ~(tempIndex + 30);
        stateIndex = sum % 128;
        if (sum % 2 == 0) {
            throw null;
        }
        return this.sdkTransactionId;
    }
    public final ResultHolder getResultHolder() {
        int current = stateIndex;
        ResultHolder resultHolder = this.resultHolder;
        int both = current & 0x67;
        int diff = (current | 0x67) & ~both;
        int carry = -(-(both << 1));
        // The sum equals stateIndex + 103 and throws when stateIndex is even.
        int sum = (diff & carry) + (diff | carry);
        tempIndex = sum % 128;
        if (sum % 2 != 0) {
            int unused = 17 / 0;
        }
        return resultHolder;
    }

    public final String getThreeDsServerTransactionId() {
        int sum = tempIndex + 11;
        int next = sum % 128;
        stateIndex = next;
        String str = this.threeDsServerTransactionId;
        // sum is tempIndex + 11 and throws when even; next is then odd, so next + 25 below is even
        // and the second check does not throw.
        if (sum % 2 == 0) {
            int unused = 76 / 0;
        }
        int total = ((next | 0x1a) << 1) - (next ^ 0x1a) - 1;
        tempIndex = total % 128;
        if (total % 2 != 0) {
            int unused = 49 / 0;
        }
        return str;

    }


}
