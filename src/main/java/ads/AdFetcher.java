/*
 * Sends ad requests through the API proxy and hands each reply to the caller's callback, or posts
 * an AdResultEvent on the default EventBus when no callback was given. Each request gets a
 * ResponseHandler, which registers the callback in this fetcher's listener set. It reports one
 * success or failure, then removes the callback and drops its link to the fetcher. Detail fetches
 * use a subclass that fills in a default price type from ConfigLimits before the shared success
 * path runs.
 */
package ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ads.api.ApiError;
import app.api.proxy.ApiProxyImpl;
import app.config4.AppConfig;
import app.events.AdResultEvent;
import app.login.LoginManager;
import app.search5.ConfigLimits;

import com.ebay.app.common.data.ApiProxyInterface;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.common.networking.api.ApiCallback;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Provides methods to asynchronously validate or fetch details for an ad
 */
public class AdFetcher {
    // Keeps pending callbacks strongly reachable while the handlers only hold weak references
    private final Set<AdFetchCallback> listeners = Collections.synchronizedSet(Collections.newSetFromMap(new ConcurrentHashMap<AdFetchCallback, Boolean>()));
    private final ApiProxyInterface apiProxy;
    private final LoginManager session;
    private final AppConfig adService;
    private final ConfigLimits priceTypeSource;

    /**
     * Wires the fetcher to the app-wide singletons; the four-argument constructor lets callers
     * supply their own.
     */
    public AdFetcher() {
        this(ApiProxyImpl.getInstance(), LoginManager.getInstance(), AppConfig.getInstance(), ConfigLimits.getInstance());
    }

    private void addListener(AdFetchCallback listener) {
        // A null callback registers nothing, and replies for that request go to the EventBus
        // instead.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    private ResponseHandler createCallback(AdFetcher loader, AdFetchCallback listener) {
        return new ResponseHandler(loader, listener);
    }

    private ResponseHandler createPriceTypeCallback(AdFetcher loader, AdFetchCallback listener) {
        return new PriceTypeResponseHandler(loader, listener, priceTypeSource);
    }

    private void removeListener(AdFetchCallback listener) {
        listeners.remove(listener);
    }

    public interface AdFetchCallback {
        void onSuccess2(Ad ad);

        void onError(ApiError apiError);
    }

    public AdFetcher(ApiProxyInterface apiProxy, LoginManager session, AppConfig adService, ConfigLimits configLimits) {
        this.apiProxy = apiProxy;
        this.session = session;
        this.adService = adService;
        this.priceTypeSource = configLimits;
    }

    public void validateAd(@NonNull Ad ad, AdFetchCallback listener) {
        // The prefetch call gets null as its second argument, and its reply uses the plain
        // handler, so no default price type is applied.
        apiProxy.getAdForPrefetch(ad, null).enqueue(createCallback(this, listener));
    }

    public void validateAdFromString(String adString, AdFetchCallback listener) {
        Ad ad = new Ad(adString);
        validateAd(ad, listener);
    }

    public void fetchAdDetails(Ad ad, AdFetchCallback listener) {
        // Details are requested for the current user's identifier, and the reply goes through the
        // price-type handler.
        apiProxy.updateAdForUser(session.getCurrentUserIdentifier(), ad).enqueue(createPriceTypeCallback(this, listener));
    }

    // Registers the listener with the fetcher and detaches it once a result has been delivered
    protected static class ResponseHandler extends ApiCallback<Ad> {
        private AdFetcher fetcher;
        /**
         * The weak reference stays set while this handler holds the fetcher and the fetcher's set
         * holds the listener. So it reads as null only when no listener was passed or after
         * detach.
         */
        private final WeakReference<AdFetchCallback> listenerRef;

        ResponseHandler(AdFetcher fetcher, AdFetchCallback listener) {
            this.fetcher = fetcher;
            listenerRef = new WeakReference<>(listener);
            // Registration happens at construction, before the request is enqueued, so the
            // callback is held from the start of the call.
            fetcher.addListener(listener);
        }

        private void detachListener(@NonNull AdFetchCallback listener) {
            if (fetcher != null) {
                fetcher.removeListener(listener);
                // Clearing the fetcher makes a second detach a no-op and frees this handler's hold
                // on it.
                fetcher = null;
            }
        }

        @Override
        public void onSuccess(Ad ad) {
            // A null body is turned into a failure, so onSuccess2 never receives a null ad.
            if (ad == null) {
                onFail(ApiError.defaultError());
                return;
            }

            // The ad is marked as detail-loaded before any listener or event sees it.
            ad.setDetailsLoaded(true);

            AdFetchCallback listener = listenerRef.get();
            if (listener != null) {
                listener.onSuccess2(ad);
                detachListener(listener);
            } else {
                // With no listener, the result is broadcast so any subscriber can pick it up.
                EventBus.getDefault().post(new AdResultEvent(ad));
            }
        }

        @Override
        public void onFail(ApiError error) {
            AdFetchCallback listener = listenerRef.get();
            if (listener != null) {
                listener.onError(error);
                detachListener(listener);
            } else {
                EventBus.getDefault().post(new AdResultEvent(error));
            }
        }
    }

    private static class PriceTypeResponseHandler extends ResponseHandler {
        private final ConfigLimits priceTypeSource;

        @Override
        public void onSuccess(Ad ad) {
            String priceType;
            SupportedValue defaultPriceType = priceTypeSource.getDefaultPriceType();

            // The default is used only when the ad's price type is empty and ConfigLimits offers a
            // default. For example, an ad with a null price type takes the default's value, while
            // an ad that already has a price type keeps it.
            if (ad != null && TextUtils.isEmpty(ad.getPriceType()) && defaultPriceType != null) {
                priceType = defaultPriceType.value;
                ad.setPriceType(priceType);
            }

            super.onSuccess(ad);
        }

        private PriceTypeResponseHandler(AdFetcher fetcher, AdFetchCallback listener, ConfigLimits configLimits) {
            super(fetcher, listener);
            this.priceTypeSource = configLimits;
        }
    }
}
