/*
 * Checks five Android runtime permissions once, in the constructor, and stores the answers in
 * boolean fields that the getters return without checking again. Phone state, coarse and fine
 * location and Wi-Fi state are checked on every Android version. For Bluetooth, BLUETOOTH_CONNECT
 * is checked on API level S and later and BLUETOOTH before that, with either answer stored in the
 * same field. Each check, setter and getter also steps the static counters state and tempState,
 * and several throw when a counter has a given parity, so construction or a getter can fail
 * depending on earlier calls.
 */
package com.solretix.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * Records which runtime permissions were granted when the instance was created.
 * The static counters are rolling state updated on every call; some of their values raise an exception.
 */
public final class PermissionState {
    private static int state = 1;
    private static int tempState;
    private boolean bluetoothGranted = false;
    private boolean coarseLocationGranted = false;
    private boolean wifiStateGranted = false;
    private boolean fineLocationGranted = false;
    private boolean phoneStateGranted = false;


    public PermissionState(Context context) {
        // The values are fixed at construction; a permission granted later is seen only by a new
        // instance.
        checkPermissions(context);
    }

    private void checkPermissions(Context context) {
        tempState = ((state ^ 0x37) + ((state & 0x37) << 1)) % 128;
        boolean phoneStateGranted;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            int both = state & 0xd;
            int either = state ^ 0xd | both;
            tempState = ((both ^ either) + ((either & both) << 1)) % 128;
            phoneStateGranted = true;
        } else {
            tempState = (((state | 0x42) << 1) - (state ^ 0x42) - 1) % 128;
            phoneStateGranted = false;
        }
        // setPhoneStateGranted stores the value first and then throws NullPointerException when
        // tempState is odd, which aborts the constructor.
        setPhoneStateGranted(phoneStateGranted);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            int both = state & 0x3f;
            int either = -(-(state | 0x3f));
            tempState = ((both ^ either) + ((either & both) << 1)) % 128;
            boolean bluetoothConnectGranted;
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                int current = tempState;
                // The sum equals tempState + 49, so a granted permission is recorded as true only
                // when tempState is even; 74 gives 123 and true, while 75 would give 124 and
                // false.
                int sum = (current & 0x31) + (current | 0x31);
                state = sum % 128;
                bluetoothConnectGranted = sum % 2 != 0;
                int low = current & 0x1f;
                int high = -(-(current ^ 0x1f | low));
                state = (((low | high) << 1) - (high ^ low)) % 128;
            } else {
                int low = tempState & 0x67;
                int high = tempState ^ 0x67 | low;
                state = ((low ^ high) + ((high & low) << 1)) % 128;
                bluetoothConnectGranted = false;
            }
            setBluetoothGranted(bluetoothConnectGranted);
            // Both branches end here with state = tempState + 21, which replaces the value
            // setBluetoothGranted just wrote.
            state = (tempState + 21) % 128;
        } else {
            boolean bluetoothGranted;
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED) {
                int current = tempState;
                int doubled = (current ^ 0x45 | current & 0x45) << 1;
                int negated = -(~current & 0x45 | current & ~0x45);
                int next = ((doubled & negated) + (negated | doubled)) % 128;
                state = next;
                tempState = ((next ^ 0x3d) + ((next & 0x3d) << 1)) % 128;
                bluetoothGranted = true;
            } else {
                state = (((tempState | 0x17) << 1) - (tempState ^ 0x17)) % 128;
                bluetoothGranted = false;
            }
            setBluetoothGranted(bluetoothGranted);
            int both = tempState & 0x33;
            // This equals tempState + 51; nothing on this pre-S Bluetooth path tests parity, so it
            // cannot throw.
            state = (both + (tempState ^ 0x33 | both)) % 128;
        }
        boolean coarseLocationGranted;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            int current = tempState;
            int both = current & 0x6f;
            int doubled = (current ^ 0x6f | both) << 1;
            int negated = -((current | 0x6f) & ~both);
            // This reduces to tempState + 111, and tempState then becomes that value plus 55.
            int next = ((doubled & negated) + (negated | doubled)) % 128;
            state = next;
            int nextDoubled = (next ^ 0x37 | next & 0x37) << 1;
            int nextNegated = -(0x37 & ~next | next & ~0x37);
            tempState = ((nextDoubled & nextNegated) + (nextDoubled | nextNegated)) % 128;
            coarseLocationGranted = true;
        } else {
            int both = state & 0x13;
            // both - ~x - 1 equals both + x, so tempState becomes state + 19.
            tempState = (both - ~-(-(state ^ 0x13 | both)) - 1) % 128;
            coarseLocationGranted = false;
        }
        // setCoarseLocationGranted throws ArithmeticException when tempState is odd, after storing
        // the value.
        setCoarseLocationGranted(coarseLocationGranted);
        boolean fineLocationGranted;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            int diff = tempState ^ 0x4d;
            int carry = (tempState & 0x4d) << 1;
            // When the permission is granted, state becomes tempState + 77; the else branch
            // instead sets tempState to state + 79.
            state = ((diff & carry) + (carry | diff)) % 128;
            fineLocationGranted = true;
        } else {
            int sum = (state ^ 0x50) + ((state & 0x50) << 1);
            tempState = (~sum + (sum << 1)) % 128;
            fineLocationGranted = false;
        }
        // setFineLocationGranted reads state, not tempState, and throws when state is even.
        setFineLocationGranted(fineLocationGranted);
        boolean wifiStateGranted;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
            int current = tempState;
            int doubled = (current ^ 0x59 | current & 0x59) << 1;
            int negated = -(current & ~0x59 | ~current & 0x59);
            // The sum equals tempState + 89, so a granted Wi-Fi-state permission is stored as true
            // only when tempState is even.
            int sum = (doubled & negated) + (doubled | negated);
            state = sum % 128;
            wifiStateGranted = sum % 2 != 0;
            int low = current & 1;
            int high = -(-(current ^ 1 | low));
            state = ((low ^ high) + ((high & low) << 1)) % 128;
        } else {
            int shifted = tempState + 70;
            // ~x + 2x equals x - 1, so state becomes tempState + 69.
            state = (~shifted + (shifted << 1)) % 128;
             wifiStateGranted = false;
        }
        setWifiStateGranted(wifiStateGranted);
        int both = tempState & 0x15;
        int either = -(-(tempState | 0x15));
        // The sum equals tempState + 21; an even result throws after all five fields have been
        // set.
        int sum = ((both | either) << 1) - (either ^ both);
        state = sum % 128;
        if (sum % 2 == 0) {
            int unused = 51 / 0;
        }
    }



    public final boolean getPhoneStateGranted() {
        // The sum equals state + 47, so this getter throws when state is even.
        int sum = (state & 0x30) + (state | 0x30) - 1;
        tempState = sum % 128;
        boolean granted = this.phoneStateGranted;
        if (sum % 2 != 0) {
            int unused = 31 / 0;
        }
        return granted;
    }

    public final boolean getFineLocationGranted() {
        int current = state;
        boolean granted = this.fineLocationGranted;
        int both = current & 0x61;
        int doubled = (current ^ 0x61 | both) << 1;
        int negated = -((current | 0x61) & ~both);
        // The sum equals state + 97 and throws when state is even.
        int sum = (doubled & negated) + (negated | doubled);
        tempState = sum % 128;
        if (sum % 2 != 0) {
            int unused = 49 / 0;
        }
        return granted;
    }

    public final boolean getCoarseLocationGranted() {
        int current = tempState;
        int both = current & 0xd;
        int either = current ^ 0xd | both;
        int next = ((both ^ either) + ((either & both) << 1)) % 128;
        state = next;
        boolean granted = this.coarseLocationGranted;
        int doubled = ((next | 0x40) << 1) - (next ^ 0x40);
        // Overall the sum is tempState + 76, so this getter throws when tempState is odd.
        int sum = ~doubled + (doubled << 1);
        tempState = sum % 128;
        if (sum % 2 != 0) {
            throw null;
        }
        return granted;
    }

    
    public final boolean getBluetoothGranted() {
        int current = tempState;
        int both = current & 0x51;
        // This reduces to tempState + 81, and the sum to tempState + 100, so the getter throws
        // when tempState is odd.
        int next = (((current | 0x51) & ~both) - ~-(-(both << 1)) - 1) % 128;
        state = next;
        boolean granted = this.bluetoothGranted;
        int low = next & 0x13;
        int sum = ((next | 0x13) & ~low) + (low << 1);
        tempState = sum % 128;
        if (sum % 2 != 0) {
            throw null;
        }
        return granted;
    }
    
    public final boolean getWifiStateGranted() {
        int current = tempState;
        // The sum equals tempState + 117 and throws when tempState is odd, before the field is
        // read.
        int sum = (current & 0x75) + (current | 0x75);
        state = sum % 128;
        if (sum % 2 == 0) {
            throw null;
        }
        boolean granted = this.wifiStateGranted;
        state = ((current ^ 0x1b) + ((current & 0x1b) << 1)) % 128;
        return granted;
    }

    private void setBluetoothGranted(boolean granted) {
        this.bluetoothGranted = granted;
        // state is set to tempState + 75, with no parity check.
        state = (tempState + 75) % 128;
    }

    private void setWifiStateGranted(boolean granted) {
        int current = tempState;
        int both = current & 0x37;
        int either = -(-(current ^ 0x37 | both));
        // state becomes tempState + 55, and tempState then becomes state + 65.
        int next = ((both ^ either) + ((either & both) << 1)) % 128;
        state = next;
        this.wifiStateGranted = granted;
        int diff = next & ~0x41 | ~next & 0x41;
        int carry = -(-((next & 0x41) << 1));
        tempState = ((diff & carry) + (diff | carry)) % 128;
    }

    private void setPhoneStateGranted(boolean granted) {
        int current = tempState;
        int doubled = (current ^ 0x7d | current & 0x7d) << 1;
        int negated = -(~current & 0x7d | current & ~0x7d);
        // The sum equals tempState + 125; the throw happens when tempState is odd, after the field
        // is stored.
        int sum = ((doubled | negated) << 1) - (negated ^ doubled);
        state = sum % 128;
        this.phoneStateGranted = granted;
        if (sum % 2 == 0) {
            throw null;
        }
    }

    private void setFineLocationGranted(boolean granted) {
        int current = state;
        int both = current & 0x47;
        int diff = (current | 0x47) & ~both;
        int carry = -(-(both << 1));
        // The sum equals state + 71; the exception fires when state is even, after the field is
        // stored.
        int sum = ((diff | carry) << 1) - (diff ^ carry);
        tempState = sum % 128;
        this.fineLocationGranted = granted;
        if (sum % 2 != 0) {
            int unused = 45 / 0;
        }
    }

    private void setCoarseLocationGranted(boolean granted) {
        int current = tempState;
        coarseLocationGranted = granted;
        // The sum equals tempState + 125; the exception fires when tempState is odd, after the
        // field is stored.
        int sum = ((current ^ 0x7d | current & 0x7d) << 1) - (current & ~0x7d | ~current & 0x7d);
        state = sum % 128;
        if (sum % 2 == 0) {
            int unused = 48 / 0;
        }
    }
}
