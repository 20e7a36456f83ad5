/*
 * Keeps the pending ad uploads that are stored as JSON files in a postAds folder under the app
 * files directory, and exposes their ads. A lazily created singleton scans that folder once, at
 * construction. The file named current_upload.json is parsed straight away into the current event,
 * while every other file is only remembered by name. getAllAds returns the current event's ad
 * first, then parses each remembered file on demand through Gson and drops any that fail to read.
 * clear and getAllAds share one static lock, and clear empties memory and deletes the folder's
 * files together.
 */
package app.postad;

import androidx.annotation.NonNull;

import logging.Logger;
import app.logging2.AnalyticsLogger;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppInstance2;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A cache of pending ads to be sent to the server.
 *
 * Initializing this class also restores any pending ad uploads from disk.
 */
public class PendingPostAds {

    /**
     * Static monitor shared by clear and getAllAds, so a clear cannot interleave with a read of
     * fileNames or currentEvent.
     */
    private static final Object lock = new Object();
    /**
     * Consulted by file name before reading from disk; clear empties it.
     */
    private final Map<String, PostAdEvent> eventsByName = new HashMap<>();
    private final List<String> fileNames = new ArrayList<>();
    private static final String TAG = Logger.tagFor(PendingPostAds.class);
    private PostAdEvent currentEvent;
    private static PendingPostAds instance;

    PendingPostAds() {
        ensureDirectories();
        File postAdsDir = getPostAdsDir();
        // listFiles returns null when the folder is missing or unreadable, which leaves the
        // instance with no pending uploads.
        if (postAdsDir.listFiles() != null) {
            for (File file : postAdsDir.listFiles()) {
                // The name is matched case-insensitively. This one file becomes currentEvent and
                // is kept out of fileNames, so getAllAds does not list it twice.
                if (file.getName().equalsIgnoreCase("current_upload.json")) {
                    currentEvent = loadEventFromFile("postAds/", "current_upload.json");
                } else {
                    fileNames.add(file.getName());
                }
            }
        }
    }

    private void deleteAllFiles() {
        File postAdsDir = getPostAdsDir();
        if (postAdsDir.listFiles() != null) {
            // Only files directly inside postAds are removed; the failures folder is not touched.
            for (File file : postAdsDir.listFiles()) file.delete();
        }
    }

    private void ensureDirectories() {
        File pendingDirectory = getPostAdsDir();

        if (!pendingDirectory.exists()) {
            try {
                // Only exceptions thrown by mkdirs are logged, and construction continues either
                // way.
                pendingDirectory.mkdirs();
            } catch (Exception e) {
                Logger.logError(TAG, "Could not create directory to hold post files", e);
            }
        }

        File failuresDirectory = getFailuresDir();

        if (!failuresDirectory.exists()) {
            try {
                failuresDirectory.mkdirs();
            } catch (Exception e) {
                Logger.logError(TAG, "Could not create directory to hold failed post files", e);
            }
        }
    }

    @NonNull
    private File getPostAdsDir() {
        // Built by appending the folder name to the files-directory path string, the same prefix
        // that getFileIn produces for the "postAds/" dir argument.
        String postAddsDir = AppInstance2.getInstance().getFilesDir() + "postAds/";
        return new File(postAddsDir);
    }

    @NonNull
    private File getFailuresDir() {
        String failedPostAddsDir = AppInstance2.getInstance().getFilesDir() + "postAd_failures/";
        return new File(failedPostAddsDir);
    }

    static File getFileIn(String dir, String fileName) {
        return new File(AppInstance2.getInstance().getFilesDir() + dir, fileName);
    }

    /**
     * Synchronized on the class, so concurrent first calls create and scan just one instance.
     */
    public synchronized static PendingPostAds getInstance() {
        if (instance == null) {
            instance = new PendingPostAds();
        }

        return instance;
    }

    private PostAdEvent loadEventCached(String dir, String fileName) {
        if (eventsByName.containsKey(fileName)) {
            return eventsByName.get(fileName);
        }

        return loadEventFromFile(dir, fileName);
    }

    private PostAdEvent loadEventFromFile(String dir, String fileName) {
        PostAdEvent event;

        try (Reader reader = new BufferedReader(new FileReader(getFileIn(dir, fileName)))) {
            GsonBuilder gson = new GsonBuilder();
            event = gson.create().fromJson(reader, PostAdEvent.class);
        } catch (Exception e) {
            AnalyticsLogger.getInstance().logException(e);
            event = null;
            Logger.logError(TAG, "Error reading PostAdEvent from file " + fileName, e);
        }

        return event;
    }


    public void clear() {
        synchronized (lock) {
            currentEvent = null;
            fileNames.clear();
            eventsByName.clear();
            deleteAllFiles();
        }
    }

    @NonNull
    public List<Ad> getAllAds() {
        List<Ad> allAds = new ArrayList<>();

        synchronized (lock) {
            if (currentEvent != null) {
                allAds.add(currentEvent.getAd());
            }

            for (String fileName : fileNames) {
                PostAdEvent event = loadEventCached("postAds/", fileName);
                if (event != null) {
                    allAds.add(event.getAd());
                }
            }
        }

        return allAds;
    }
}
