package com.ebay.app.abTesting.firebase.model;

/**
 * The config a test uses when no remote or override value can be read: status OFF, with an empty
 * label and channel id, so labels and channel ids read as blank rather than null.
 */
public class DefaultFirebaseTestConfig extends FirebaseTestConfig {
    public DefaultFirebaseTestConfig() {
        abLabel = "";
        channelId = "";
        status = TestStatus.OFF;
    }
}
