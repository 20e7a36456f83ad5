/*
 * Gson model of one group's JSON config: label, channel id and a status spelled on, off or
 * onTesting in JSON.
 */
package com.ebay.app.abTesting.firebase.model;

import com.google.gson.annotations.SerializedName;

public class FirebaseTestConfig {
    public String abLabel;
    public String channelId;
    public TestStatus status;

    public enum TestStatus {
        @SerializedName("on")
        ON,
        @SerializedName("off")
        OFF,
        @SerializedName("onTesting")
        ON_TESTING
    }
}
