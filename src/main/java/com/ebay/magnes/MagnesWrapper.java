/*
 * Collects an app key, a device id and an optional notification token, then passes them with the
 * application context and a fixed SourceApp value to the object returned by f_2.q(). Builder holds
 * the values until build(). The constructor copies them and puts the token into a one-entry map
 * under RISK_MANAGER_NOTIF_TOKEN. Both initialize and register pass that map on, and register also
 * adds the app key.
 */
package com.ebay.magnes;

import Ai.f_2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.paypal.android.lib.riskcomponent.SourceApp;

import java.util.HashMap;
import java.util.Map;

class MagnesWrapper {

    private final String appKey;
    private final String deviceId;
    private final Map<String, Object> params;

    MagnesWrapper(@NonNull MagnesWrapper.Builder magnesBuilder) {
        this.appKey = MagnesWrapper.Builder.getAppKey(magnesBuilder);
        this.deviceId = MagnesWrapper.Builder.getDeviceId(magnesBuilder);
        // Extra parameters handed to the risk SDK
        this.params = new HashMap<String, Object>() {
            {
                // The token is read only here, so setNotifToken must run before build(); if it was
                // never set, the map still holds the key with a null value.
                put("RISK_MANAGER_NOTIF_TOKEN", Builder.getNotifToken(magnesBuilder));
            }
        };
    }

    static MagnesWrapper.Builder builder(@NonNull String appKey, @NonNull String deviceId) {
        return new MagnesWrapper.Builder(appKey, deviceId);
    }

    void initialize(@NonNull final Context context) {
        // Passes on the application context rather than the caller's own, which could be a
        // short-lived Activity.
        final Context appContext = context.getApplicationContext();

        f_2.q().x(appContext, SourceApp.EBAY, deviceId, params);
    }

    void register(@NonNull final Context context) {
        final Context appContext = context.getApplicationContext();

        f_2.q().y(appContext, appKey, SourceApp.EBAY, deviceId, params);
    }

    static class Builder {
        private final String appKey;
        private final String deviceId;
        private String notifToken;

        Builder(@NonNull String appKey, @NonNull String deviceId) {
            this.appKey = appKey;
            this.deviceId = deviceId;
        }


        MagnesWrapper.Builder setNotifToken(String notifToken) {
            this.notifToken = notifToken;
            return this;
        }

        static String getAppKey(MagnesWrapper.Builder builder) {
            return builder.appKey;
        }

        static String getNotifToken(MagnesWrapper.Builder builder) {
            return builder.notifToken;
        }


        static String getDeviceId(MagnesWrapper.Builder builder) {
            return builder.deviceId;
        }

        MagnesWrapper build() {
            return new MagnesWrapper(this);
        }
    }
}
