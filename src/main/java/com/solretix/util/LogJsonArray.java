package com.solretix.util;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON array of log entries that can look up and replace its objects.
 */
@SuppressWarnings("NullableProblems")
public class LogJsonArray extends JSONArray {

    private final String TAG = LogJsonArray.class.getSimpleName();

    LogJsonArray() {
    }

    LogJsonArray(String jsonLogs) throws JSONException {
        super(jsonLogs);

    }

    /**
     * Returns the first object in this array that matches every entry of the given map.
     * A key matches when the object has it with an equal string value, or when the object
     * lacks it and the key equals {@code includePendingProperty}.
     *
     * @param data                   key/value pairs to compare
     * @param includePendingProperty key that also matches when the object does not have it
     * @return the matching JSONObject, or null if none matches, the map is empty or an error occurs
     */
    public final JSONObject findMatchingObject(HashMap<String, String> data, String includePendingProperty) {
        try {
            for (int index = 0; index < this.length(); index++) {
                // A non-object element throws here and ends the whole search with null, even if a
                // later element would match.
                JSONObject currentObject = this.getJSONObject(index);
                // isMatch starts false, so an empty map never matches and the method returns null.
                // Every key must match; the first failing key stops the check of this object.
                boolean isMatch = false;
                for (String key : data.keySet()) {
                    // && binds tighter than ||, so either the key is present with an equal value,
                    // or it is absent and is the pending property. A null map value never equals a
                    // present value.
                    if (currentObject.has(key) && currentObject.getString(key).equals(data.get(key))
                            || (!currentObject.has(key) && key.equals(includePendingProperty))) {
                        isMatch = true;
                    } else {
                        isMatch = false;
                        break;
                    }
                }
                // we found the match
                if (isMatch) {
                    return currentObject;
                }
            }

            // we did not find the match
            return null;
        } catch (JSONException err) {
            return null;
        }
    }

    /**
     * Replaces an object of this array, found by reference, with another one.
     * The replacement is appended at the end of the array; nothing happens if it is null.
     *
     * @param objectToReplace the object contained in this array
     * @param replaceWith     the new object
     */
    public final void replaceObject(JSONObject objectToReplace, JSONObject replaceWith) {
        try {
            for (int index = 0; index < this.length(); index++) {
                JSONObject currentObject = getJSONObject(index);
                // Compared by reference, so an equal but distinct object is not replaced.
                if (currentObject == objectToReplace) {
                    if (replaceWith != null) {
                        // The removal shifts later elements down, so the loop returns at once. The
                        // replacement lands at the end, which changes the order of the entries.
                        remove(index);
                        put(replaceWith);
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            // Errors are only logged, and the array may be left unchanged.
            Log.e(TAG, "Exception during replacing logs JSON. Error: " + e.getLocalizedMessage());
        }
    }

}
