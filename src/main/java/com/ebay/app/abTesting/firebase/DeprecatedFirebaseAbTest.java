/*
 * Builds the A/B test configuration for each test group passed to the constructor. For each group
 * it looks up the key baseKey_group, first in the local override SharedPreferences and then in the
 * remote config, unless remote config is disabled. It parses the JSON into a FirebaseTestConfig
 * and falls back to a default config on empty or invalid input. The results are stored in a map,
 * and a group whose status is ON_TESTING becomes the active group, whose label and channel id are
 * exposed. Subclasses ask about group state through the isGroup and isOn/isOff helpers, and a
 * group that was not passed in reads as OFF.
 */
package com.ebay.app.abTesting.firebase;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.ebay.app.abTesting.firebase.model.DefaultFirebaseTestConfig;
import com.ebay.app.abTesting.firebase.model.FirebaseTestConfig;
import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.common.utils.AppSettings;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velderex.config.abtesting.FirebaseTestId;

import java.util.HashMap;
import java.util.Map;

import abtest.AbLabelled;
import logging.Logger;

@Deprecated
public abstract class DeprecatedFirebaseAbTest implements AbLabelled {
    private final static String TAG = Logger.getTag(DeprecatedFirebaseAbTest.class);

    private final String mBaseKey;
    /**
     * Stays null when no group is ON_TESTING; isInAnyTestGroup depends on that.
     */
    private TestGroup mActiveTestGroup;
    /**
     * Starts as a default config, so abLabel and getAdSenseChannelId read defaults until an
     * ON_TESTING group replaces it.
     */
    private FirebaseTestConfig mActiveTestingConfig = new DefaultFirebaseTestConfig();
    private Map<TestGroup,FirebaseTestConfig> mTestConfigMap = new HashMap<>();

    public enum TestGroup {
        A,
        B,
        C,
        D
    }

    protected DeprecatedFirebaseAbTest(String baseKey, TestGroup... testGroups) {
        mBaseKey = baseKey;
        // All lookups happen here, once, so an override changed later is not seen by this
        // instance.
        initializeTestConfig(testGroups);
    }

    @NonNull
    private FirebaseTestConfig getAbTestConfig(TestGroup testGroup) {
        // A local override wins; the remote value is read only when the override is empty and
        // remote config is enabled.
        String configValue = getTestOverride(getTestGroupKey(testGroup));

        if(configValue.isEmpty() && !AppSettings.getInstance().isRemoteConfigDisabled())
        {
            configValue = FirebaseRemoteConfigManager.getConfig().getAbConfig(getTestGroupKey(testGroup));
        }

        if(configValue.isEmpty()) {
            return new DefaultFirebaseTestConfig();
        }

        try {
            Gson gson = new Gson();
            // Malformed JSON, or an AssertionError from Gson, is logged in the catch below and the
            // default config is returned.
            return gson.fromJson(configValue, FirebaseTestConfig.class);
        } catch (JsonSyntaxException | AssertionError jse) {
            // An invalid configured test value is logged and the default config is used instead
            Logger.error(TAG, jse.getMessage());
        }

        return new DefaultFirebaseTestConfig();
    }

    private String getTestOverride(String key) {
        SharedPreferences overrides = AppInstance2.getInstance().getSharedPreferences(AppSettings.AB_TEST_OVERRIDES_PREFS, Context.MODE_PRIVATE);

        // A missing key yields "" so the isEmpty checks above treat it as no override.
        return overrides.getString(key, "");
    }

    @NonNull
    private FirebaseTestConfig.TestStatus getTestStatus(TestGroup testGroup) {
        FirebaseTestConfig config = mTestConfigMap.get(testGroup);

        // Groups not given to the constructor have no map entry and count as OFF.
        if(config == null)
            return FirebaseTestConfig.TestStatus.OFF;
        else
            return config.status;
    }

    /**
     * Initializes abTest object with the ab test data coming from the local overrides or the remote configuration
     */
    private void initializeTestConfig(TestGroup... testGroups) {
        for (TestGroup testGroup : testGroups) {
            FirebaseTestConfig config = getAbTestConfig(testGroup);
            mTestConfigMap.put(testGroup, config);
            // If several groups are ON_TESTING, the last one in argument order becomes the active
            // group.
            if (config.status == FirebaseTestConfig.TestStatus.ON_TESTING) {
                mActiveTestingConfig = getAbTestConfig(testGroup);
                mActiveTestGroup = testGroup;
            }
        }
    }

    /**
     * Returns whether or not the test group is on.
     */
    private boolean isGroup(TestGroup targetTestGroup) {
        // isOn already includes ON_TESTING, so this returns the same result as isOn.
        return isOn(targetTestGroup) || isOnTesting(targetTestGroup);
    }

    //region ----- Getters and Helpers

    /**
     * @return The AB label of the config of the group currently being tested
     */
    @Override
    public String abLabel() {
        return mActiveTestingConfig.abLabel;
    }

    public TestGroup getActiveTestGroup() {
        return mActiveTestGroup;
    }

    public String getAdSenseChannelId() {
        return mActiveTestingConfig.channelId;
    }

    public String getBaseKey() {
        return mBaseKey;
    }

    Map<TestGroup, FirebaseTestConfig> getTestConfigMap(){
        return mTestConfigMap;
    }

    protected String getTestGroupKey(TestGroup testGroup) {
        // For example, base key "test" and group B give "test_b".
        return mBaseKey + "_" + testGroup.toString().toLowerCase();
    }

    public FirebaseTestId getTestId() {
        // The base implementation returns EMPTY; subclasses can override this public method.
        return FirebaseTestId.EMPTY;
    }

    protected boolean isGroupA() {
        return isGroup(TestGroup.A);
    }

    protected boolean isGroupB() {
        return isGroup(TestGroup.B);
    }

    protected boolean isGroupC() {
        return isGroup(TestGroup.C);
    }

    protected boolean isGroupD() {
        return isGroup(TestGroup.D);
    }

    /**
     * Checks whether or not a test group is currently being tested.
     */
    public boolean isInAnyTestGroup() {
        return mActiveTestGroup != null;
    }

    protected boolean isOff(TestGroup testGroup) {
        return FirebaseTestConfig.TestStatus.OFF == getTestStatus(testGroup);
    }

    protected boolean isOn(TestGroup testGroup) {
        // ON_TESTING counts as on, so a group under test also passes isOn.
        return FirebaseTestConfig.TestStatus.ON == getTestStatus(testGroup) || isOnTesting(testGroup);
    }

    protected boolean isOnTesting(TestGroup testGroup) {
        return FirebaseTestConfig.TestStatus.ON_TESTING == getTestStatus(testGroup);
    }

    //endregion ----- Getters and Helpers

}
