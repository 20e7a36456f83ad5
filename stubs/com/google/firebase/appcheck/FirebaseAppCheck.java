// Stand-in for the unserved Firebase App Check SDK: keeps the installed provider factory, asks its
// provider for tokens (caching a token until it expires) and tells the listeners of each new token.
package com.google.firebase.appcheck;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAppCheck {

    public interface AppCheckListener {
        void onAppCheckTokenChanged(AppCheckToken token);
    }

    private static FirebaseAppCheck instance;

    private final List<AppCheckListener> listeners = new CopyOnWriteArrayList<>();
    private AppCheckProvider provider;
    private AppCheckToken cachedToken;
    private boolean tokenAutoRefreshEnabled;

    protected FirebaseAppCheck() {
    }

    public static synchronized FirebaseAppCheck getInstance() {
        if (instance == null) {
            instance = new FirebaseAppCheck();
        }
        return instance;
    }

    public synchronized void installAppCheckProviderFactory(AppCheckProviderFactory factory) {
        FirebaseApp app;
        // If no FirebaseApp has been initialized, the factory receives null here, whereas the
        // Firebase SDK's getInstance already throws IllegalStateException in that case.
        try {
            app = FirebaseApp.getInstance();
        } catch (IllegalStateException e) {
            app = null;
        }
        provider = factory.create(app);
        cachedToken = null;
    }

    public synchronized void setTokenAutoRefreshEnabled(boolean enabled) {
        // The flag is only stored and nothing refreshes tokens in the background here, unlike
        // Firebase App Check, which refreshes tokens ahead of expiry when this is enabled.
        tokenAutoRefreshEnabled = enabled;
    }

    public void addAppCheckListener(AppCheckListener listener) {
        listeners.add(listener);
        AppCheckToken token;
        synchronized (this) {
            token = cachedToken;
        }
        if (token != null) {
            listener.onAppCheckTokenChanged(token);
        }
    }


    public Task<AppCheckToken> getAppCheckToken(boolean forceRefresh) {
        AppCheckProvider p;
        synchronized (this) {
            if (!forceRefresh && cachedToken != null
                    && cachedToken.getExpireTimeMillis() > System.currentTimeMillis()) {
                return Tasks.forResult(cachedToken);
            }
            p = provider;
        }
        if (p == null) {
            return Tasks.forException(new FirebaseException("No AppCheckProvider installed."));
        }
        return p.getToken().onSuccessTask(token -> {
            synchronized (FirebaseAppCheck.this) {
                cachedToken = token;
            }
            for (AppCheckListener l : listeners) {
                l.onAppCheckTokenChanged(token);
            }
            return Tasks.forResult(token);
        });
    }
}
