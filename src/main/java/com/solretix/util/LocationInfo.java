package com.solretix.util;

import android.location.Location;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a device location as char arrays so that it can be cleared from memory.
 */
@SuppressWarnings("ALL")
public final class LocationInfo implements Runnable {
	/**
	 * Latitude characters, cleared by {@link #run()}.
	 */
	public char[] latitudeChars;
	/**
	 * Longitude characters, cleared by {@link #run()}.
	 */
	public char[] longitudeChars;

	public LocationInfo() {
	}

	/**
	 * Stores the coordinates of the given location.
	 * @param location the device location
	 */
	public LocationInfo(Location location) {
		latitudeChars = CharArrayUtils.toCharArray(String.valueOf(location.getLatitude()));
		longitudeChars = CharArrayUtils.toCharArray(String.valueOf(location.getLongitude()));
	}

	/**
	 * Builds a JSON object with the keys Latitude and Longitude.
	 * @return the JSON object; after an error it holds the values added so far
	 */
	public final JSONObject toJson() {
		JSONObject message = new JSONObject();
		try {
			// putOpt skips null values, so a missing coordinate leaves its key out.
			message.putOpt("Latitude", CharArrayUtils.toStringOrNull(latitudeChars));
			message.putOpt("Longitude", CharArrayUtils.toStringOrNull(longitudeChars));
		} catch (JSONException e) {
			ErrorReporter.getInstance().logError("13101", e.getLocalizedMessage(), null);
		}
		return message;
	}

	/**
	 * Clears the coordinates on a background thread.
	 */
	public final void start() {
		// Clearing runs asynchronously, so call toJson before start. Values read afterwards may
		// already be cleared.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(this);
		executor.shutdown();
	}
	/**
	 * Clears the stored coordinate characters so they do not stay in memory.
	 */
	@Override
	public final void run() {
		// After this, toJson no longer returns the original coordinates.
		CharArrayUtils.fillWithZero(latitudeChars);
		CharArrayUtils.fillWithZero(longitudeChars);
	}

}
