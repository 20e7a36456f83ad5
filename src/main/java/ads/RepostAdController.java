/*
 * Runs an ad repost as a chain of asynchronous calls. repost posts a sticky RepostState, saves the
 * ad for the current user, then fetches its details through AdFetcher. If the fetched ad is not
 * expired, it updates the user's ad list with a one-element list. Success or failure is tracked
 * for analytics and posted as RepostSuccessEvent or RepostFailureEvent. Each success or failure
 * path also removes the sticky state. The tracking source and extras stay set on the controller
 * for later calls.
 */
package ads;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ads.api.ApiError;
import app.ads.model2.RepostFailureEvent;
import app.ads.model2.RepostState;
import app.ads.model2.RepostSuccessEvent;
import app.api.proxy.ApiProxyImpl;
import app.login.LoginManager;
import repository.AdRepository2;

import com.ebay.app.R;
import com.ebay.app.common.data.ApiProxyInterface;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.utils.AppInstance2;
import com.velderex.analytics.AnalyticsBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RepostAdController {
    private final Ad ad;
    private final ApiProxyInterface apiProxy;
    private final LoginManager session;
    private final RepostState repostState;
    private Bundle extras;
    private String trackingSource;

    public RepostAdController(Ad ad) {
        this(ApiProxyImpl.getInstance(), LoginManager.getInstance(), ad);
    }

    /**
     * AdFetcher turns a null reply into onError, so repostedAd is never null here.
     */
    private AdFetcher.AdFetchCallback callback = new AdFetcher.AdFetchCallback() {
        @Override
        public void onSuccess2(Ad repostedAd) {
            // Expiry is read from the fetched ad. An ad still expired after the fetch counts
            // as a failed repost.
            if (!repostedAd.isExpired()) {
                refreshAdList();
                // The repository is updated right away, while the list update started just before
                // it completes asynchronously.
                AdRepository2.getInstance().updateAd(repostedAd);
            } else {
                handleRepostFailure();
            }
        }

        @Override
        public void onError(ApiError error) {
            handleRepostFailure();
        }
    };

    private void fetchAd() {
        AdFetcher fetcher = new AdFetcher();
        fetcher.fetchAdDetails(ad, callback);
    }

    @NonNull
    private ApiError createRepostError() {
        // The failure error always carries status 400 with BIZ_ERROR and the localized
        // repost-failure message, whatever the underlying cause was.
        int statusCode = 400;

        return new ApiError(ApiErrorCode.BIZ_ERROR, statusCode, AppInstance2.getInstance().getString(R.string.Repost_failure));
    }

    private void handleRepostFailure() {
        trackEvent("RepostAdFail");
        EventBus.getDefault().post(new RepostFailureEvent(ad, createRepostError()));
        // The sticky state is cleared only after the result event is posted.
        EventBus.getDefault().removeStickyEvent(repostState);
    }

    private void handleRepostSuccess() {
        trackEvent("RepostAdSuccess");
        // The events carry the controller's original ad, not the fetched copy.
        EventBus.getDefault().post(new RepostSuccessEvent(ad, extras));
        EventBus.getDefault().removeStickyEvent(repostState);
    }

    private void trackEvent(String event) {
        String daysLeft = "DaysLeft=" + String.valueOf(ad.daysUntilAdExpires());
        // The label is built from the original ad. With 5 days left and source "push" it is
        // "DaysLeft=5;push"; with no source it is just "DaysLeft=5".
        daysLeft = !TextUtils.isEmpty(trackingSource) ? daysLeft + ";" + trackingSource : daysLeft;

        new AnalyticsBuilder()
                .setAdDetails(ad.toAdDetails())
                .setDefaultPageName()
                .setLabel(daysLeft)
                .trackEvent(event);
    }

    private void refreshAdList() {
        List<Ad> ads = new ArrayList<>();
        ads.add(ad);
        AdList adList = new AdList(ads.size(), ads);

        apiProxy.updateUserAds(session.getCurrentUserIdentifier(), adList).enqueue(new ApiCallback<AdList>() {
            @Override
            public void onSuccess(AdList result) {
                handleRepostSuccess();
            }

            @Override
            public void onFail(ApiError error) {
                handleRepostFailure();
            }
        });
    }

    public void repost() {
        // The state is posted as sticky so subscribers that register while the repost is running
        // still see it.
        EventBus.getDefault().postSticky(repostState);

        trackEvent("RepostAdAttempt");

        apiProxy.saveUserAd(session.getCurrentUserIdentifier(), ad).enqueue(new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // Details are fetched only after the save succeeds, so the expiry check sees the
                // server's updated ad.
                fetchAd();
            }

            @Override
            public void onFail(ApiError error) {
                handleRepostFailure();
            }
        });
    }

    public void repostWithSource(@NonNull String source) {
        // Set before repost so the attempt event already carries the source.
        this.trackingSource = source;
        repost();
    }

    public void repostWithExtras(@NonNull Bundle bundle) {
        this.extras = bundle;
        repost();
    }

    public RepostAdController(ApiProxyInterface apiProxy, LoginManager session, Ad ad) {
        this.ad = ad;
        this.apiProxy = apiProxy;
        this.session = session;
        this.repostState = new RepostState(ad);
    }
}
