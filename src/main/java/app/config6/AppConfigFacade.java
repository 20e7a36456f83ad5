package app.config6;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import configsource.AlertDialogConfig;
import configsource.AssetSource;
import configsource.ConfigCallback;
import configsource.ConfigError;
import configsource.ConfigFetcher;
import configsource.ConfigResult;
import configsource.ConfigSource;
import configsource.StringSource;
import configsource.UserPhoneVerification;

/**
 * A facade for a single configuration class.
 * <p>
 * This facade class provides a way to fetch a configuration using a simple API, while handling
 * several different possible sources and asynchronous operations for the user. The sources are
 * handed to the loader in this order:
 * <p>
 * 1. A remote source built from the config url (asynchronous loading only)
 * 2. A source built from the same config url
 * 3. A bundled asset named by {@link #getConfigName()}
 * <p>
 * If a synchronous load yields no configuration, a default instance of the config class is used.
 */
public class AppConfigFacade<T> {

    /**
     * Tag for the log lines written when setup is missing or the load falls back to the default
     * instance.
     */
    private static final String TAG = "AppConfigFacade";

    private Class<T> configClass;

    private Context context;

    private String configUrl;

    /**
     * Cached result. Once it is non-null, get5 never loads again. Both get5 and the async callback
     * write it.
     */
    private T config;

    private List<ConfigListener<T>> listeners;

    /**
     * Remote source for asynchronous loads only. It uses the cache, never forces a refresh, and
     * returns null when no url is set; callers then leave it out.
     */
    protected AlertDialogConfig fetchRemote() {
        String path = configUrl;

        if (!TextUtils.isEmpty(path)) {
            return new AlertDialogConfig.Builder()
                    .setUrl(path)
                    .setCacheEnabled(true)
                    .setForceRefresh(false)
                    .setTimeout(4000)
                    .build();
        }

        return null;
    }

    /**
     * Needs both an application context from setup2 and a non-empty asset name, otherwise returns
     * null.
     */
    protected AssetSource fetchApp() {
        String path = getConfigName();

        if (context != null && !TextUtils.isEmpty(path)) {
            return AssetSource.of(context, path);
        }

        return null;
    }

    protected StringSource fetchString() {
        String path = configUrl;

        if (!TextUtils.isEmpty(path)) {
            return StringSource.of(path);
        }

        return null;
    }

    /**
     * Returns null when no class is set or reflective construction fails, for example when there
     * is no accessible no-arg constructor.
     */
    public T createDefaultInstance() {
        T result = null;

        if (configClass != null) {
            try {
                result = configClass.newInstance();
            } catch (Exception e) {
                // Ignored.
            }
        }

        return result;
    }

    /**
     * Sets up context, config class, and config url for the configuration facade. Must be called before <code>get()</code>.
     * <p>
     * The <var>context</var> instance passed to this method will be converted to application context, so passing an
     * activity or a fragment won't result in a leak.
     *
     * @param context     Any non-null context instance.
     * @param configClass The type of the config class to load. This class will be handed to the {@link PlistConfigLoader}.
     * @param configUrl   A url to load the configuration data from.
     */
    public void setup2(Context context, Class<T> configClass, String configUrl) {
        // Keeping only the application context stops the facade from holding an activity. A null
        // context stays null, which turns off the asset source.
        Context applicationContext = null;
        if (context != null) {
            applicationContext = context.getApplicationContext();
        }
        this.context = applicationContext;
        this.configClass = configClass;
        this.configUrl = configUrl;
        UserPhoneVerification.init(this.context);
    }

    protected String getConfigName() {
        // Subclasses override this to name the bundled configuration asset.
        throw null;
    }

    /**
     * Loads a fully populated configuration for the associated type.
     *
     * @return The configuration instance.
     * @see #setup2(Context, Class, String)
     */
    public T get5() {
        // Only the first successful call loads. Later calls return the cached instance but still
        // notify every listener, with false marking a synchronous result.
        if (config == null) {
            if (configClass == null) {
                Log.e(TAG, "setup() must be called before get()");

                return null;
            }

            // A synchronous load never uses the remote source. The string source goes ahead of the
            // bundled asset.
            List<ConfigSource> sources = new ArrayList<>(2);
            addIfNotNull(sources, fetchString());
            addIfNotNull(sources, fetchApp());

            ConfigResult<T> result = ConfigFetcher.fetch(PlistConfigLoader.forClass(configClass),
                    sources.toArray(new ConfigSource[sources.size()]));

            // A failed result leaves config unchanged, so the fallback below applies.
            if (result.isSuccessful()) {
                config = result.getValue();
            }

            // The default instance can itself be null, so callers of get5 must handle null.
            if (config == null) {
                Log.w(TAG, "Falling back to the default instance. This should not happen during normal app operation. Please check your " +
                        "configuration setup.");

                config = createDefaultInstance();
            }
        }
        if (listeners != null) {
            for (ConfigListener<T> callback : listeners) {
                callback.onConfigLoaded(config, false);
            }
        }

        return config;
    }

    /**
     * Loads a fully populated configuration for the associated type. Retrieves the configuration from the remote, string and app sources.
     *
     * @param callback An optional callback to dispatch results back on
     * @return the operation id of the configuration load operation.
     * @see #setup2(Context, Class, String)
     */
    public int loadAsync(final ConfigCallback<T> callback) {
        // Without setup, the error reaches the callback on the calling thread. The method then
        // returns -1 and starts no load.
        if (configClass == null) {
            ConfigResult<T> result = new ConfigResult<>();

            IllegalStateException ex = new IllegalStateException("setup() must be called before get()");
            result.setError(new ConfigError(TAG, ex));

            if (callback != null) {
                callback.onResult(result);
            }
            return -1;
        }

        // Sources go remote, then string, then asset. Null sources are dropped, so with no url and
        // no asset name the array is empty.
        List<ConfigSource> sources = new ArrayList<>(3);

        AlertDialogConfig alertDialogConfig = fetchRemote();
        if (alertDialogConfig != null) {
            addIfNotNull(sources, alertDialogConfig);
        }

        StringSource sourceString = fetchString();
        if (sourceString != null) {
            addIfNotNull(sources, sourceString);
        }
        addIfNotNull(sources, fetchApp());

        PlistConfigLoader<T> loader = PlistConfigLoader.forClass(configClass);

        // Wrapping the callback means the cache and listeners are updated before the caller's
        // callback runs.
        SetupCallback setupCallback = new SetupCallback(callback);

        return ConfigFetcher.fetchAsync(setupCallback, loader, sources.toArray(new ConfigSource[sources.size()]));
    }

    private class SetupCallback implements ConfigCallback<T> {

        private final ConfigCallback<T> delegate;

        private SetupCallback(ConfigCallback<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onResult(ConfigResult<T> result) {
            // On failure config keeps its previous value, possibly null. Listeners still receive
            // it, with true marking an asynchronous result.
            if (result.isSuccessful()) {
                config = result.getValue();
            }
            if (listeners != null) {
                for (ConfigListener<T> callback : listeners) {
                    callback.onConfigLoaded(config, true);
                }
            }

            if (delegate != null) {
                delegate.onResult(result);
            }
        }
    }

    protected final void addIfNotNull(List<ConfigSource> sources, ConfigSource source) {
        if (source != null) {
            sources.add(source);
        }
    }
}
