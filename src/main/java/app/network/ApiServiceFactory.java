/*
 * Builds Retrofit services for the PAPI backend and the Braintree checkout endpoint on shared
 * OkHttp clients and base URLs. The clients and URLs are held in static fields and created lazily.
 * Every write to those fields and to the interceptor list happens under one lock; the getters read
 * the volatile fields first and take the lock only when a value is missing. Adding or removing an
 * interceptor calls resetClients, which nulls every cached client and URL, so the next service
 * creation rebuilds them with the current interceptor list. Both PAPI services share the regular
 * client, while the Braintree service gets a separate client with a longer read timeout.
 */
package app.network;

import com.ebay.app.common.config.ApiConfig;
import com.ebay.app.common.networking.BraintreeCheckoutService;
import com.ebay.app.common.networking.PapiService;

import app.api.proxy.ApiProxyImpl;
import app.appcheck.AppCheckInterceptor;
import app.config.HttpClientSetup;
import app.config4.AppConfig;
import auth.AuthManager;
import koin.KoinBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiServiceFactory {
    /**
     * Cached base URL and client; null means not yet built or dropped by resetClients. Volatile so
     * that a value written under the lock is seen by the unlocked reads in the getters.
     */
    private static volatile HttpUrl apiUrl;
    private static volatile OkHttpClient client;

    private static volatile HttpUrl fallbackApiUrl;
    private static volatile OkHttpClient longTimeoutClient;

    /**
     * Guards the interceptor list and every write to the cached clients and URLs.
     */
    private static final Object lock = new Object();

    /**
     * Extra interceptors that go into every client built after they are registered; read only by
     * newClientBuilder while the lock is held.
     */
    private static final List<Interceptor> interceptors = new ArrayList<>();

    public static void addInterceptor(Interceptor interceptor) {
        synchronized(lock) {
            // The contains check keeps duplicates out, and the reset runs only when the list
            // actually changes. Clients built before the change are dropped, and the next getter
            // builds one with the new list. Services created earlier keep the client they were
            // given.
            if(!interceptors.contains(interceptor)) {
                interceptors.add(interceptor);
                resetClients();
            }
        }
    }

    /**
     * Called only from inside the lock by the client getters. Application interceptors run in the
     * order added. AuthHeaderInterceptor therefore sets the default headers before the app check
     * interceptor and any registered interceptors see the request. HttpClientSetup receives the
     * builder last.
     */
    private static OkHttpClient.Builder newClientBuilder() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        AppConfig.getInstance().getCategoryConfig().configure(clientBuilder);
        AuthManager authManager = AuthManager.Companion.getInstance();
        clientBuilder.authenticator(authManager.getAuthenticator(ApiConfig.ApiType.PAPI));
        clientBuilder.interceptors().add(new AuthHeaderInterceptor());
        clientBuilder.interceptors().add((Interceptor) KoinBridge.get(AppCheckInterceptor.class));
        clientBuilder.interceptors().addAll(interceptors);
        HttpClientSetup.INSTANCE.configureClient(clientBuilder);
        return clientBuilder;
    }

    /**
     * Reads the cached fallback URL without locking. When it is null, builds it with
     * PapiUrlBuilder(true) under the lock and caches it until the next reset.
     */
    private HttpUrl getFallbackUrl() {
        HttpUrl result = fallbackApiUrl;
        if(result == null) {
            synchronized(lock) {
                fallbackApiUrl = new PapiUrlBuilder(true).build();
                result = fallbackApiUrl;
            }
        }
        return result;
    }

    private static OkHttpClient getClient() {
        OkHttpClient result = client;
        if(result == null) {
            synchronized(lock) {
                // Checked again under the lock so that only one client gets built.
                if (client == null) {
                    client = newClientBuilder().build();
                }
                result = client;
            }
        }

        return result;
    }

    /**
     * Same setup as the regular client but with an 80-second read timeout, cached in its own field
     * so the two clients never share settings.
     */
    protected static OkHttpClient getLongTimeoutClient() {
        OkHttpClient result = longTimeoutClient;
        if(result == null) {
            synchronized(lock) {
                if(longTimeoutClient == null) {
                    longTimeoutClient = newClientBuilder()
                            .readTimeout(80, TimeUnit.SECONDS)
                            .build();
                }
                result = longTimeoutClient;
            }
        }

        return result;
    }

    /**
     * Reads the cached URL without locking. When it is null, builds it with PapiUrlBuilder(false)
     * under the lock and caches it until the next reset.
     */
    public static HttpUrl getApiUrl() {
        HttpUrl result = apiUrl;
        if(result == null) {
            synchronized (lock) {
                apiUrl = new PapiUrlBuilder(false).build();
                result = apiUrl;
            }
        }

        return result;
    }

    /**
     * Removes the interceptor only if it is present and then resets, so removing an unknown
     * interceptor leaves the cached clients untouched.
     */
    public static void removeInterceptor(Interceptor interceptor) {
        synchronized(lock) {
            if(interceptors.contains(interceptor)) {
                interceptors.remove(interceptor);
                resetClients();
            }
        }
    }

    /**
     * Drops the cached clients and both base URLs and resets the API proxy, so all of them
     * are rebuilt on next use.
     */
    public static void resetClients() {
        synchronized(lock) {
            client = null;
            longTimeoutClient = null;
            apiUrl = null;
            fallbackApiUrl = null;
            ApiProxyImpl.reset();
        }
    }

    /**
     * Each call builds a new Retrofit instance but reuses the cached client and base URL. It
     * parses bodies with Gson, exposes calls as RxJava 2 types and runs callbacks on the shared
     * app executor.
     */
    public PapiService createPapiService() {
        return new Retrofit.Builder()
                .baseUrl(getApiUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callbackExecutor(AppExecutors.INSTANCE.getExecutor())
                .client(getClient())
                .build()
                .create(PapiService.class);

    }

    /**
     * Differs from createPapiService only in its base URL, which comes from the fallback builder.
     */
    public PapiService createFallbackPapiService() {
        return new Retrofit.Builder()
                .baseUrl(getFallbackUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callbackExecutor(AppExecutors.INSTANCE.getExecutor())
                .client(getClient())
                .build()
                .create(PapiService.class);

    }

    /**
     * Shares the PAPI base URL but uses the long-timeout client.
     */
    public BraintreeCheckoutService createBraintreeCheckoutService() {
        return new Retrofit.Builder()
                .baseUrl(getApiUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callbackExecutor(AppExecutors.INSTANCE.getExecutor())
                .client(getLongTimeoutClient())
                .build()
                .create(BraintreeCheckoutService.class);

    }

}
