package store;

import com.ebay.app.common.utils.AppInstance2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import logging.Logger;

/**
 * Keeps one item (a repository's tree) as JSON in a file named after the store, so the repository
 * can show its last data before the server answers. Stores that are not cacheable keep nothing.
 */
public abstract class ItemStore<T> {
    private final Gson gson = new Gson();

    public abstract TypeToken<T> getTypeToken();

    public abstract String getStoreName();

    public abstract String getLogTag();

    public abstract boolean isCacheable();

    private File getFile() {
        return new File(AppInstance2.getInstance().getFilesDir(), getStoreName() + ".json");
    }

    /**
     * @return the stored item, or null when nothing (readable) is stored
     */
    public synchronized T load() {
        if (!isCacheable()) {
            return null;
        }
        File file = getFile();
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, getTypeToken().getType());
        } catch (Exception e) {
            Logger.d(getLogTag(), "Unable to read the stored " + getStoreName(), e);
            return null;
        }
    }

    public synchronized void save(T item) {
        if (!isCacheable() || item == null) {
            return;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(getFile()), StandardCharsets.UTF_8)) {
            gson.toJson(item, getTypeToken().getType(), writer);
        } catch (Exception e) {
            Logger.d(getLogTag(), "Unable to store " + getStoreName(), e);
        }
    }

    /**
     * Drops the stored item, so the next load comes from the server.
     */
    public synchronized void reset() {
        File file = getFile();
        if (file.exists() && !file.delete()) {
            Logger.d(getLogTag(), "Unable to delete the stored " + getStoreName());
        }
    }
}
