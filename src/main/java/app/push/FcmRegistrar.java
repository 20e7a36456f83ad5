/*
 * Keeps one registration id in memory for the current server key, loaded at construction from the
 * "FcmRegistrationId" preferences under "FcmRegistrationId.registration_id." plus that key.
 * Construction also scans the app's preference files for one with a one-to-three character base
 * name that holds an id under a key prefixed by its own name. It keeps that id as a fallback and
 * remembers the file name for later removal. Saving and clearing update both the field and the
 * store, and then post a ButtonColors event on the default EventBus. A single shared instance is
 * created lazily through getInstance.
 */
package app.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.common.utils.AppSettings;

import java.io.File;
import java.io.FileFilter;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import events.ButtonColors;
import logging.Logger;

public class FcmRegistrar {
    private static final String TAG = Logger.getTag(FcmRegistrar.class);

    /**
     * Declared volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile FcmRegistrar instance = null;
    private String regId;
    private String fallbackRegId;
    /**
     * Set only when findStoredRegId finds a match, and then used by clearStoredRegId as both the
     * file name and the key prefix.
     */
    private String prefsName;

    /**
     * The server key is read once here, and both lookups use it, so a later key change shows only
     * after restoreRegId or saveRegId.
     */
    private FcmRegistrar() {
        String id = AppSettings.getInstance().getServerKey();
        regId = loadRegId(id);
        fallbackRegId = findStoredRegId(id);
    }

    /**
     * Wraps NameNotFoundException in an unchecked exception so save and clear need no throws
     * clause.
     */
    private static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private String findStoredRegId(String adIdStr) {
        // Looks through the preference files in the data dir for one that holds a stored
        // "registration_id." entry and remembers the name of that preference file.
        File dataDir = findPrefsDir();
        if (dataDir != null && dataDir.exists() && dataDir.isDirectory()) {
            File[] prefsFiles = dataDir.listFiles(createPrefsFileFilter());

            // The first matching file wins, and listFiles gives no guaranteed order, so with
            // several matches the one chosen is not fixed.
            for (File prefsFile : prefsFiles) {
                String prefsName = stripExtension(prefsFile.getName());
                Context context = AppInstance2.getInstance();
                SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                // For a file "abc.xml" and server key K, the key read is "abc.registration_id.K".
                String registrationId = prefs.getString(prefsName + ".registration_id." + adIdStr, "");
                if (registrationId.isEmpty() == false) {
                    this.prefsName = prefsName;
                    return registrationId;
                }
            }
        }
        return "";
    }

    /**
     * Returns the text before the last dot, or null when there is no dot or nothing before it:
     * "ab.xml" gives "ab", while ".xml" and "README" give null.
     */
    private String stripExtension(String filename) {
        String result = null;
        int indexOfDot = filename.lastIndexOf(".");
        if (indexOfDot > -1) {
            result = filename.substring(0, indexOfDot);
            if (result.length() <= 0) {
                result = null;
            }
        }
        return result;
    }

    private FileFilter createPrefsFileFilter() {
        return new FileFilter() {
            @Override
            public boolean accept(File file) {
                if (file != null && file.exists()) {
                    // Only files whose name without its extension is one to three characters long are accepted
                    String prefsFileName = stripExtension(file.getName());
                    if (prefsFileName != null && prefsFileName.length() > 0 && prefsFileName.length() <= 3) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * This fixed file is the primary store, and every key written to it starts with the same name.
     */
    private SharedPreferences getPrefs() {
        Context context = AppInstance2.getInstance();
        return context.getSharedPreferences("FcmRegistrationId", Context.MODE_PRIVATE);
    }

    /**
     * The unlocked check skips locking once an instance exists, and the second check inside the
     * lock stops two threads that both saw null from each constructing one.
     */
    public static FcmRegistrar getInstance() {
        if (instance == null) {
            synchronized (FcmRegistrar.class) {
                if (instance == null) {
                    instance = new FcmRegistrar();
                }
            }
        }
        return instance;
    }

    private String loadRegId(String appIdStr) {
        SharedPreferences prefs = getPrefs();

        final String registrationId = prefs.getString(
                "FcmRegistrationId.registration_id." + appIdStr,
                "");

        if (registrationId.isEmpty()) {
            Logger.log(TAG, "Registration not found.");
            return "";
        }
        return registrationId;
    }

    /**
     * When shared_prefs is absent, walks every file under the data directory and returns the
     * parent of the first whose base name opens a non-empty preferences store, or null if none
     * does.
     */
    private File findPrefsDir() {
        File dataDir;
        Context context = AppInstance2.getInstance();
        String data = context.getApplicationInfo().dataDir;
        dataDir = new File(data, "shared_prefs");

        if (dataDir.exists() && dataDir.isDirectory()) {
            return dataDir;
        } else {
            for (File child : listFilesRecursive(new File(data))) {
                String childName = stripExtension(child.getName());
                SharedPreferences prefs = AppInstance2.getInstance().getSharedPreferences(childName, Context.MODE_PRIVATE);
                if (prefs != null && prefs.getAll().size() > 0) {
                    return child.getParentFile();
                }
            }
        }
        return null;
    }

    /**
     * Collects regular files at any depth and recurses into everything else; a directory whose
     * listFiles is null adds nothing.
     */
    private Collection<File> listFilesRecursive(File root) {
        final Set<File> files = new HashSet<File>();

        if (root != null && root.listFiles() != null) {
            for (File entry : root.listFiles()) {
                if (entry.isFile() == true) {
                    files.add(entry);
                } else {
                    files.addAll(listFilesRecursive(entry));
                }
            }
        }
        return files;
    }

    private void postRegistrationEvent() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ButtonColors());
    }

    /**
     * Removes the fallback entry from the file found at construction, using the server key current
     * at call time.
     */
    public void clearStoredRegId() {
        fallbackRegId = "";
        SharedPreferences prefs = AppInstance2.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(prefsName + ".registration_id." + AppSettings.getInstance().getServerKey());
        editor.apply();
    }

    /**
     * Mirror of saveRegId: drops both the id and the stored version code, then posts the same
     * event.
     */
    void clearRegistration() {
        regId = "";
        final SharedPreferences prefs = getPrefs();
        int appVersion = getVersionCode(AppInstance2.getInstance());
        String adIdStr = AppSettings.getInstance().getServerKey();

        Logger.log(TAG, "Clearing regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("FcmRegistrationId.registration_id." + adIdStr);
        editor.remove("FcmRegistrationId.appVersion");
        editor.apply();
        // Posted after apply, which updates the in-memory preferences at once while the disk write
        // finishes in the background.
        postRegistrationEvent();
    }

    /**
     * Clears only when the given id is non-empty and equals the one in memory, so a stale id
     * leaves a newer registration in place.
     */
    public void clearIfCurrent(String oldRegId) {
        if (!TextUtils.isEmpty(oldRegId)) {
            if (regId.equals(oldRegId)) {
                clearRegistration();
            }
        }
    }

    public String getRegId() {
        return regId;
    }

    public String getFallbackRegId() {
        return fallbackRegId;
    }

    /**
     * An empty string marks "no registration", matching the default used when loading and the
     * value set when clearing.
     */
    public boolean hasRegId() {
        return !regId.equals("");
    }

    /**
     * Loads the registration id stored for the given id into memory.
     *
     * @param adIdStr ID to load the registration id for.
     */
    public void restoreRegId(String adIdStr) {
        SharedPreferences prefs = getPrefs();
        String storedRegId = prefs.getString(
                "FcmRegistrationId.registration_id." + adIdStr,
                "");
        // Unlike loadRegId, this logs nothing and replaces the field even when the store holds
        // nothing, leaving "".
        this.regId = storedRegId;
    }

    void saveRegId(String regId) {
        this.regId = regId;
        final SharedPreferences prefs = getPrefs();
        String adIdStr = AppSettings.getInstance().getServerKey();
        int appVersion = getVersionCode(AppInstance2.getInstance());

        Logger.log(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("FcmRegistrationId.registration_id." + adIdStr, regId);
        // Stored beside the id, and removed together with it by clearRegistration.
        editor.putInt("FcmRegistrationId.appVersion", appVersion);
        editor.apply();
        postRegistrationEvent();
    }
}
