/*
 * Writes and clears the user's gender and age range in the same "LoginData" preferences file that
 * LoginManager uses; updateUserProfile fills these values, and performLogout calls
 * clearDemographics.
 */
package app.login;

import android.content.Context;
import android.content.SharedPreferences;

import logging.Logger;

import com.ebay.app.common.utils.AppInstance2;

/**
 * Stores user preferences for demographics.
 */
public class UserDemographicsPrefs {
    private static final String LOG_TAG = Logger.tagFor(UserDemographicsPrefs.class);

    private SharedPreferences getPrefs() {
        return AppInstance2.getInstance().getSharedPreferences("LoginData", Context.MODE_PRIVATE);
    }

    /**
     * Also removes "UserShownGenderRequest", which no setter here writes.
     */
    public void clearDemographics() {
        getPrefs().edit()
                .remove("UserGender")
                .remove("UserAgeMin")
                .remove("UserAgeMax")
                .remove("UserShownGenderRequest")
                .apply();
    }

    public void setAgeRangeMax(int age) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt("UserAgeMax", age);
        editor.apply();
    }

    public void setAgeRangeMin(int age) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt("UserAgeMin", age);
        editor.apply();
    }

    public void setGender(String gender) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("UserGender", gender);
        editor.apply();
    }
}
