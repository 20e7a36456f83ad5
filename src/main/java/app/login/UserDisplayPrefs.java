/*
 * Reads and writes unsuffixed user keys in the "LoginData" preferences file that LoginManager
 * shares, with each setter applying its own edit. LoginManager fills them from logins and
 * profiles. performLogout removes the display name, both hashed emails and the phone number, but
 * not "UserEmailAddress".
 */
package app.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.ebay.app.common.utils.AppInstance2;

/**
 * Stores user preferences such as user display name, user email address.
 */
public class UserDisplayPrefs {

    private SharedPreferences getPrefs(String name, int mode) {
        return AppInstance2.getInstance().getSharedPreferences(name, mode);
    }

    /**
     * Both getters return "" when their key is missing.
     */
    public String getUserDisplayName() {
        return getPrefs("LoginData", Context.MODE_PRIVATE).getString("UserDisplayName", "");
    }

    public String getUserEmailAddress() {
        return getPrefs("LoginData", Context.MODE_PRIVATE).getString("UserEmailAddress", "");
    }

    public void setUserDisplayName(String displayName) {

        SharedPreferences.Editor editor = getPrefs("LoginData", Context.MODE_PRIVATE).edit();
        editor.putString("UserDisplayName", displayName);

        editor.apply();
    }

    /**
     * This unsuffixed key is separate from the per-user "UserEmailAddress"-plus-email key that
     * saveLoginData writes.
     */
    public void setUserEmailAddress(String email) {

        SharedPreferences.Editor editor = getPrefs("LoginData", Context.MODE_PRIVATE).edit();
        editor.putString("UserEmailAddress", email);

        editor.apply();
    }

    public void setUserEmailHashed(String emailHashed) {
        SharedPreferences.Editor editor = getPrefs("LoginData", Context.MODE_PRIVATE).edit();
        editor.putString("UserEmailHashed", emailHashed);
        editor.apply();
    }

    public void setUserEmailHashedHex(String emailHashedHex) {
        SharedPreferences.Editor editor = getPrefs("LoginData", Context.MODE_PRIVATE).edit();
        editor.putString("UserEmailHashedHex", emailHashedHex);
        editor.apply();
    }

    public void setUserPhoneNumber(String number) {
        SharedPreferences.Editor editor = getPrefs("LoginData", Context.MODE_PRIVATE).edit();
        editor.putString("UserPhoneNumber", number);
        editor.apply();
    }
}
