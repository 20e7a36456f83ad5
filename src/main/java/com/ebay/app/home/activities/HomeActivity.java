/*
 * Runs the home screen, which picks one of two layouts once per instance: a home feed with a
 * movable category header and a post-ad button, or a plainer grid. A search bar on top opens into
 * a panel holding recent searches or keyword suggestions. onCreate binds the views and loads the
 * sponsored-ad config, while onStart registers with the event bus, the permission checker and the
 * credential helper. Most refresh work happens when the window regains focus, which compares the
 * saved location ids against the locationIds snapshot and refreshes the feed, tooltips, dialogs
 * and location text. Search panel animations are gated by the searchAnimating flag.
 */
package com.ebay.app.home.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ebay.app.abTesting.HomeFeedAbTest;
import com.ebay.app.abTesting.SearchRedirectAbTest;
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager;
import com.ebay.app.common.activities.DrawerActivity;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.apptentive.ApptentiveEngager;
import com.ebay.app.common.apptentive.ApptentiveEventState;
import com.ebay.app.common.apptentive.ApptentiveEventStateTracker;
import com.ebay.app.common.apptentive.ApptentiveSessionEvent;
import com.ebay.app.common.config.DefaultAppConfig;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.fragments.dialogs.LocationPickerDialog;
import com.ebay.app.common.glide.GlideApp;
import com.ebay.app.common.location.LocationRepository;
import com.ebay.app.common.location.events.SearchLocationChangedEvent;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.networking.DeviceIdStore;
import com.ebay.app.common.networking.api.errors.ApiError;
import com.ebay.app.common.utils.AdParamsUtils;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.common.utils.DecorViewProvider;
import com.ebay.app.common.utils.Interpolators;
import com.ebay.app.common.utils.KeyboardVisibilityHelper;
import com.ebay.app.common.utils.KeyboardVisibilityListener;
import com.ebay.app.common.utils.LocationDisplayUtils;
import com.ebay.app.common.utils.ScreenUtils;
import com.ebay.app.common.utils.ScrollProgressInterpolator;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.common.utils.StatusBarUtils;
import com.ebay.app.common.utils.VoiceSearchUtils;
import com.ebay.app.common.views.ExpandableFab;
import com.ebay.app.common.views.MaxHeightLinearLayout;
import com.ebay.app.common.views.TooltipView;
import com.ebay.app.common.views.tooltip.TooltipDialog;
import categories.CategoryRepository;
import com.ebay.app.core.events.LocationSelectedEvent;
import com.ebay.app.core.fragments.BaseFragment;
import com.ebay.app.core.tooltips.types.FeedHeaderTooltip;
import com.ebay.app.core.tooltips.types.LocationTooltip;
import com.ebay.app.home.repositories.HomeFeedRepositoryListener;
import com.ebay.app.home.views.HomepageFeedCategoryView;
import com.ebay.app.home.views.LocationPermissionPromptDialog;
import com.ebay.app.home.views.NotificationBadgeView;
import com.ebay.app.home.views.TextCta;
import com.ebay.app.home.views.presenters.HomeFeedEmptyStatePresenter;
import com.ebay.app.homefeed.adapters.HomeFeedRecyclerAdapter;
import com.ebay.app.homefeed.dialogs.WelcomeDialog;
import com.ebay.app.homefeed.events.FeedActivityResultEvent;
import com.ebay.app.homefeed.events.HeaderInfoClickedEvent;
import com.ebay.app.homefeed.events.HeaderLocationClickedEvent;
import com.ebay.app.homefeed.events.HomeFeedEmptyEvent;
import com.ebay.app.homefeed.events.HomeFeedHeaderLoadedEvent;
import com.ebay.app.homefeed.events.HomeFeedPopulatedEvent;
import com.ebay.app.homefeed.events.LocationPermissionRequestEvent;
import com.ebay.app.homefeed.events.LocationPromptDismissedEvent;
import com.ebay.app.homefeed.styles.HomeFeedColors;
import com.ebay.app.keywordsearch.RestrictedKeywordChecker;
import com.ebay.app.keywordsearch.SaveSearchReminderChecker;
import com.ebay.app.keywordsearch.location.events.StickySearchEvent;
import com.ebay.app.keywordsearch.prefetch.SearchPrefetcher;
import com.ebay.app.keywordsearch.recent.fragments.RecentSearchesFragment;
import com.ebay.app.keywordsearch.suggestions.KeywordSuggestionsFragment;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.permissions.PermissionsChecker;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.browse.activities.CategoryLandingScreenActivity;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.views.SearchSuggestionsView;
import com.ebay.app.sponsoredAd.config.SponsoredAdConfigLoader;
import com.ebay.app.sponsoredAd.config.SponsoredAdPlacements;
import com.ebay.app.userAccount.UserManager;
import com.ebay.app.userAccount.login.DeviceLoginTracker;
import com.ebay.app.userAccount.login.activities.LoginActivity;
import com.ebay.app.userAccount.login.smartlock.SmartLockHelper;
import com.ebay.app.userAccount.login.smartlock.SmartLockListener;
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider;
import com.ebay.gumtree.au.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home activity
 */
public class HomeActivity extends DrawerActivity
        implements PermissionsChecker.PermissionCallback, DecorViewProvider, HomeFeedEmptyStatePresenter.EmptyStateView,
        TextView.OnEditorActionListener, SearchSuggestionsView.SuggestionListener, RecentSearchesFragment.Listener,
        TextWatcher, KeyboardVisibilityListener, SwipeRefreshLayout.OnRefreshListener, HomeFeedRepositoryListener,
        BaseDialogFragment.OnButtonClickListener {

    /**
     * Found only in layouts that contain it, so onCreate and onRefresh check it for null before
     * use.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private Button refreshButton;
    private ConstraintLayout noAdsView;
    private TextView noAdsTitle;
    private TextView noAdsText;
    /**
     * Empty-state presenter that bindNoAdsViews creates only in home-feed mode; it stays null in
     * grid mode, so every caller checks it first.
     */
    private HomeFeedEmptyStatePresenter homeFeedAdapter;
    private TooltipView homeTooltip;
    private TooltipView notificationTooltip;
    private NotificationBadgeView notificationBadge;

    /**
     * Set as a side effect of the first isHomeFeedEnabled call, so code that reads it directly
     * relies on that call having run first.
     */
    private HomeFeedAbTest abTesting;

    /**
     * Created lazily by getFeedAdapter; onDestroy and onRefresh test this field instead of calling
     * getFeedAdapter so they never build an adapter just to destroy or refresh it.
     */
    private HomeFeedRecyclerAdapter feedLoader;
    /**
     * Bound only in home-feed mode; it stays null in grid mode, which turns the header translation
     * and visibility helpers into no-ops.
     */
    CardView feedCategoryContainer;
    private HomepageFeedCategoryView feedCategoryWidget;

    private ExpandableFab postAdFab;
    private SmartLockHelper loginHelper;
    private SmartLockListener loginListener = new HomeSmartLockListener(this);
    /**
     * Cached suggestions fragment. It is cleared whenever the recent-searches fragment is created
     * or the expanded fragment is removed, so the next non-empty query builds and attaches a new
     * one.
     */
    private KeywordSuggestionsFragment searchFragment;
    /**
     * Started on each window focus gain and stopped in onPause, so it only runs while the screen
     * is in front.
     */
    private KeyboardVisibilityHelper toolbarHelper;

    private RecyclerView feedRecyclerView;
    TextCta ctaView;
    FrameLayout drawerIndicator;
    LinearLayout locationContainer;
    /**
     * bindLocationContainer runs on every focus gain; this flag makes sure the throttled click
     * subscription is added only once per instance.
     */
    private boolean locationClicksBound = false;

    private ImageView voiceIcon;
    private ImageView searchIcon;
    private View searchToolbarBadge;
    private EditText searchEditText;
    private CardView searchContainerCard;
    private MaxHeightLinearLayout expandedSearchContainer;
    private View expandedSearchScrim;
    RelativeLayout collapsingContentContainer;
    ImageView productImage;

    /**
     * Together with headerHeight, caches a pixel size; zero or less means not yet computed, and
     * the getter fills it on first use.
     */
    private int toolbarCollapsedHeight;
    private int headerHeight;

    private TextView locationText;
    private TextView locationCountText;

    /*
     * Flag used to make subsequent animations to the search container wait until the current one finishes.
     */
    boolean searchAnimating = false;

    /**
     * Non-null while the location permission prompt is on screen. It is cleared by
     * LocationPromptDismissedEvent, and checkPermissionsAndLocation uses it so a second prompt
     * never stacks on the first.
     */
    private LocationPermissionPromptDialog promptDialog;

    /**
     * Login state seen at the last refresh check; a difference from the current state forces
     * shouldRefreshHomeFeed to return true.
     */
    private boolean wasLoggedIn = false;

    private float scrollOffset = 0;

    /**
     * Null until isHomeFeedEnabled first runs, then fixed for the life of the activity so the
     * layout choice and later checks all agree.
     */
    private Boolean useHomeFeed = null;

    boolean paddingAdjusted = false;

    /**
     * The last value read of the persisted new-locations-saved-from-feed flag; when the stored
     * value differs from this, the feed is refreshed.
     */
    private boolean lastStateFlag = false;
    /**
     * Location ids the feed last loaded for. Comparing it with the repository's current ids is how
     * focus gains detect a location change made elsewhere.
     */
    private ArrayList<String> locationIds = new ArrayList<>();

    ScrollProgressInterpolator emphasizedInterpolator = new ScrollProgressInterpolator(0, 0.05f, 1, 0.f, Interpolators.LINEAR_OUT_SLOW_IN);
    ScrollProgressInterpolator standardInterpolator = new ScrollProgressInterpolator(0.2f, 0.25f, 1, 0.f, Interpolators.FAST_OUT_LINEAR_IN);
    ScrollProgressInterpolator decelerateInterpolator = new ScrollProgressInterpolator(0.65f, 0.9f, 1, 0.f, Interpolators.LINEAR_OUT_SLOW_IN);
    ScrollProgressInterpolator accelerateInterpolator = new ScrollProgressInterpolator(0.2f, 1, 1, 0.f, Interpolators.LINEAR);


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Nothing to see
    }

    /**
     * TextWatcher callback left empty; search updates are driven only from afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Returns null because the screen content comes from the layout chosen in
     * getActivityLayoutResId.
     */
    @Override
    public BaseFragment getInitialFragment() {
        return null;
    }

    /**
     * The feed asks for location permission through the bus; the outcome comes back through
     * onPermissionGranted or onPermissionDenied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationPermissionRequestEvent homeFeedLocationPermittedEvent) {
        PermissionsChecker.getInstance().requestPermission(this, PermissionsChecker.PermissionType.LOCATION);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Home);
    }

    /**
     * Added to the list by addScrollListener; setupRecyclerView and onRestoreInstanceState also
     * call it directly with zero deltas to recompute header and button state without a real
     * scroll.
     */
    private RecyclerView.OnScrollListener scrollListener = new HomeScrollListener(this);

    private void requestContactsPermission() {
        PermissionsChecker.getInstance().requestPermission(this, PermissionsChecker.PermissionType.CONTACTS);
    }

    /**
     * Prefetches a keyword-less search for the current locations and category. It runs when the
     * location container is bound, when a location-only picker result arrives, and after a
     * location change in grid mode.
     */
    private void searchWithCurrentLocation() {
        SearchParameters searchParameters = new SearchParametersFactory.Builder()
            .setLocationIds(LocationRepository.getInstance().getCurrentLocationIds())
            .setCategoryId(CategoryRepository.getCurrentCategoryId())
            .build();
        SearchPrefetcher.getInstance().prefetch(searchParameters);
    }

    /**
     * Returns the category header to its resting position and passes its new visible area to the
     * widget; in grid mode the container is null and nothing happens.
     */
    private void resetHeaderTranslation() {
        if (feedCategoryContainer != null) {
            feedCategoryContainer.setTranslationY(0);
            updateFeedCategoryVisibility();
        }
    }

    /**
     * shouldRefreshHomeFeed is evaluated on every call because it also saves the resume time. In
     * grid mode the list always scrolls to the top; in feed mode it does so only when a refresh is
     * due, after a login change or 24 hours.
     */
    private void scrollToTop() {
        if(shouldRefreshHomeFeed()) {
            feedRecyclerView.smoothScrollToPosition(0);
        } else {
            if(!isHomeFeedEnabled()) {
                feedRecyclerView.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * Grid mode only. Pushes the top gradient and the toolbar below the status bar and places the
     * call-to-action 8 dp below the top inset; the layout params are changed in place.
     */
    private void applyTopMargins() {
        ViewGroup.MarginLayoutParams gradientParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.home_page_top_gradient).getLayoutParams();
        gradientParams.topMargin = StatusBarUtils.getInstance().getStatusBarHeight(getResources().getConfiguration());

        ViewGroup.MarginLayoutParams toolbarParams = (ViewGroup.MarginLayoutParams) ((PercentRelativeLayout) findViewById(R.id.faux_transparent_toolbar)).getLayoutParams();
        toolbarParams.topMargin = StatusBarUtils.getInstance().getStatusBarHeight(getResources().getConfiguration());

        ViewGroup.MarginLayoutParams centerCtaParams = (ViewGroup.MarginLayoutParams) ctaView.getLayoutParams();
        centerCtaParams.topMargin = ScreenUtils.dpToPx(8, getResources()) + StatusBarUtils.getInstance().getTopInset(getResources());
    }

    /**
     * Home-feed mode only. The refresh button goes through the same onRefresh path as a
     * pull-to-refresh gesture.
     */
    private void bindNoAdsViews() {
        noAdsView = (ConstraintLayout) findViewById(R.id.no_ads_view);
        noAdsTitle = (TextView) findViewById(R.id.home_feed_no_ads_title);
        noAdsText = (TextView) findViewById(R.id.home_feed_no_ads_text);
        refreshButton = (Button) findViewById(R.id.home_feed_refresh_button);
        refreshButton.setOnClickListener(view -> {
            onRefresh();
        });
        homeFeedAdapter = new HomeFeedEmptyStatePresenter(this);
    }

    /**
     * Centres the spinner's travel on the list's top margin, 24 dp on each side. Example: a margin
     * of 100 px and 24 dp = 72 px at 3x density give a start of 28 px and an end of 172 px.
     */
    private void setupRefresh() {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setProgressViewOffset(false, getListTopMargin() - ScreenUtils.dpToPx(24, getResources()), getListTopMargin()
            + ScreenUtils.dpToPx(24, getResources()));
    }

    @Override
    public View getDecorView() {
        return getWindow().getDecorView();
    }

    /**
     * Contacts permission is requested before a Google login only when smart lock is enabled and
     * the permission is not yet held.
     */
    private boolean shouldRequestContacts() {
        return DefaultAppConfig.getInstance().getSmartLockConfig().isSmartLockEnabled() &&
            !PermissionsChecker.getInstance().hasPermission(PermissionsChecker.PermissionType.CONTACTS);
    }

    /**
     * Returns true when the login state changed since the last check, or when at least 86,400,000
     * ms (24 h) have passed since the stored time. With no stored time the default of 0 makes the
     * first call return true. The time is saved on every call, so the 24 h are counted from the
     * previous check, not from the last refresh.
     */
    private boolean shouldRefreshHomeFeed() {
        long currentTime = System.currentTimeMillis();
        boolean shouldRefresh;
        if(wasLoggedIn != UserManager.getInstance().isLoggedIn()) {
            wasLoggedIn = UserManager.getInstance().isLoggedIn();
            shouldRefresh = true;
        } else {
            // Refresh at most once a day
            shouldRefresh = currentTime >= getLastResumedTime() + 86400000L;
        }
        saveLastResumedTime(currentTime);
        return shouldRefresh;
    }

    /**
     * Gives the category widget the search card's on-screen rectangle, despite the variable name;
     * it is skipped when any of the three views is missing, as in grid mode.
     */
    private void updateFeedCategoryVisibility() {
        if (feedCategoryContainer == null || searchContainerCard == null || feedCategoryWidget == null) {
            return;
        }

        Rect feedCategoryRect = new Rect();
        searchContainerCard.getGlobalVisibleRect(feedCategoryRect);

        feedCategoryWidget.setVisibleArea(feedCategoryRect);
    }

    private void showPromptDialog() {
        promptDialog = new LocationPermissionPromptDialog(this);
        promptDialog.show();
    }

    /**
     * The tint view exists only in some layouts; when present it is made visible and sized to the
     * status bar height.
     */
    private void applyStatusBarTint() {
        View statusBarAdjust = findViewById(R.id.status_bar_adjust_tint);
        if (statusBarAdjust != null) {
            statusBarAdjust.setVisibility(View.VISIBLE);
            ((ViewGroup.MarginLayoutParams) statusBarAdjust.getLayoutParams()).height = StatusBarUtils.getInstance().getStatusBarHeight(getResources().getConfiguration());
        }
    }

    /**
     * Chooses the left icon: a back arrow while search has focus; a search icon in grid mode when
     * the drawer indicator is visible; otherwise the menu icon. The resource id is stored as the
     * view's tag, which lets the click handler in setupSearchBar know what was tapped and lets
     * this method skip reloading an unchanged icon. The menu badge is shown only next to the menu
     * icon.
     */
    final void updateSearchIcon() {
        if (searchEditText != null) {
            int resId;
            if (searchEditText.isFocused()) {
                resId = R.drawable.ic_back_arrow_24dp;
            } else if (drawerIndicator != null && drawerIndicator.getVisibility() == View.VISIBLE && !isHomeFeedEnabled()) {
                resId = R.drawable.ic_menu_search;
            } else {
                resId = R.drawable.ic_menu_24dp;
            }

            if (Integer.valueOf(resId) != searchIcon.getTag()) {
                searchIcon.setTag(resId);
                searchIcon.setImageResource(resId);

                if (resId == R.drawable.ic_menu_24dp && shouldShowMenuBadge()) {
                    searchToolbarBadge.setVisibility(View.VISIBLE);
                } else {
                    searchToolbarBadge.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * With empty text the button starts voice search, or is hidden when voice search is
     * unavailable. With text it becomes a clear button that empties the field and calls back here
     * to restore the microphone.
     */
    private void updateVoiceIcon() {
        if (getSearchText().isEmpty()) {
            // No text, voice icon to input
            if (VoiceSearchUtils.isAvailable()) {
                voiceIcon.setImageResource(R.drawable.ic_microphone_24dp);
                voiceIcon.setOnClickListener(v -> {
                    AnalyticsBuilder analytics = new AnalyticsBuilder();
                    analytics.setScreenName("Homepage");
                    analytics.sendUserEvent("SearchVoiceClicked");
                    VoiceSearchUtils.startVoiceSearch(HomeActivity.this);
                });
            } else {
                voiceIcon.setVisibility(View.GONE);
            }
        } else {
            voiceIcon.setVisibility(View.VISIBLE);
            voiceIcon.setImageResource(R.drawable.ic_close_24dp_white);
            voiceIcon.setOnClickListener(v -> {
                AnalyticsBuilder analytics = new AnalyticsBuilder();
                analytics.setScreenName("Homepage");
                analytics.sendUserEvent("SearchClearClicked");
                clearSearchText();
            });
        }
    }

    /**
     * Reads the A/B test once, caches the result in useHomeFeed and leaves the test object in
     * abTesting for the sponsored-ad checks.
     */
    final boolean isHomeFeedEnabled() {
        if (null == useHomeFeed) {
            abTesting = new HomeFeedAbTest();
            useHomeFeed = abTesting.isHomeFeedEnabled();
        }

        return useHomeFeed;
    }

    /**
     * Changes only the top padding; the other sides are kept as they are.
     */
    final void applyListPadding() {
        feedRecyclerView.setPadding(feedRecyclerView.getPaddingLeft(),
                computeListTopPadding(),
                feedRecyclerView.getPaddingRight(),
                feedRecyclerView.getPaddingBottom());
    }

    /**
     * In feed mode the padding is the header's measured height minus the list's top margin, and
     * onCreate measures the header first so this is not zero. If the header is missing, the
     * current padding is kept. In grid mode, example: a 400 px header with no product logo gives
     * 400 × 1.55 = 620; with a margin of 0 and a 63 px inset the result is 683.
     */
    private int computeListTopPadding() {
        if (isHomeFeedEnabled()) {
            if (null != feedCategoryContainer) {
                paddingAdjusted = true;
                return feedCategoryContainer.getMeasuredHeight() - getListTopMargin();
            } else {
                return feedRecyclerView.getPaddingTop();
            }
        } else {
            double defaultMultiplier;

            if (DefaultAppConfig.getInstance().getBrandingConfig().hasProductLogo()) {
                defaultMultiplier = 1.36;
            } else {
                defaultMultiplier = 1.55;
            }

            return (int) (getHeaderHeight() * defaultMultiplier) + -getListTopMargin()
                    + StatusBarUtils.getInstance().getTopInset(getResources());
        }
    }

    /**
     * Clears the sticky search-location event before leaving for results, so later subscribers do
     * not receive a stale one.
     */
    private void removeStickyLocationEvent() {
        EventBus.getDefault().removeStickyEvent(StickySearchEvent.class);
    }

    /**
     * Focus loss alone does not close the panel, because the focus listener only reacts when focus
     * is gained.
     */
    private void clearSearchFocus() {
        searchEditText.clearFocus();
    }

    private void clearSearchText() {
        // setText fires afterTextChanged, but that handler only acts while the panel is shown and
        // not animating.
        searchEditText.setText(null);
        updateVoiceIcon();
    }

    /**
     * If the permission flow is still open and location is already granted, the flow is marked
     * complete and a location fix is requested. If permission is missing, the prompt dialog is
     * shown unless one is already up. Once the flow is complete, the tooltip chain runs instead.
     */
    private void checkPermissionsAndLocation() {
        final PermissionsChecker permissions = PermissionsChecker.getInstance();
        if (!permissions.isPermissionFlowComplete()) {
            if (permissions.hasPermission(PermissionsChecker.PermissionType.LOCATION)) {
                permissions.completePermissionFlow();
                LocationRepository.getInstance().requestCurrentLocation();
            } else {
                if (promptDialog == null) {
                    showPromptDialog();
                }
            }
        } else {
            showLocationPrompt();
        }
    }

    /**
     * Runs right after the location branch of onWindowFocusChanged. When that branch has already
     * synced the snapshot this finds no change, but it still catches location changes when the
     * sponsored-ads branch was taken there instead. In feed mode the persisted flag is reset to
     * false before it is read back, so lastStateFlag ends up false.
     */
    private void refreshLocationState() {
        StateUtils stateUtils = new StateUtils();
        List<String> savedLocations = LocationRepository.getInstance().getCurrentLocationIds();
        boolean locationsChanged = !savedLocations.equals(locationIds);
        boolean stateFlag = lastStateFlag != stateUtils.isNewLocationsSavedFromFeed();
        if (locationsChanged || stateFlag) {
            if (new HomeFeedAbTest().isHomeFeedEnabled()) {
                stateUtils.setNewLocationsSavedFromFeed(false);
            }

            locationIds.clear();
            locationIds.addAll(LocationRepository.getInstance().getCurrentLocationIds());
            lastStateFlag = stateUtils.isNewLocationsSavedFromFeed();
            stateUtils.setHomeLocationIds(locationIds);

            getFeedAdapter().refresh();
        }
    }

    /**
     * Shown only when the tooltip config allows it, the location view exists, the permission flow
     * is complete and the activity is not finishing; it is anchored to the location text.
     */
    private void showLocationTooltip() {
        LocationTooltip tooltip = new LocationTooltip();
        View locationView = findViewById(R.id.home_feed_location_text);

        if (DefaultAppConfig.getInstance().getTooltipConfig().shouldShowTooltip(tooltip) && locationView != null
                && PermissionsChecker.getInstance().isPermissionFlowComplete() && !isFinishing()) {
            final TooltipDialog bubbleTooltip = new TooltipDialog(this, tooltip,
                10, true);
            bubbleTooltip.show();
            bubbleTooltip.anchorTo(locationView, 1);
        }
    }

    /**
     * Appears at most once: the shown flag is saved at once, while the tooltip itself is placed
     * after 1 s at the badge's window position and size.
     */
    private void showNotificationTooltip() {
        StateUtils stateUtils = new StateUtils();
        if (NotificationCenterManager.getInstance().isEnabled() && !stateUtils.isNotificationTooltipShown()) {

            new Handler().postDelayed(() -> {
                int[] locations = new int[2];
                notificationBadge.getLocationInWindow(locations);
                notificationTooltip.showAt(locations[0], locations[1], notificationBadge.getMeasuredWidth(),
                        notificationBadge.getMeasuredHeight());
            }, 1000);
            stateUtils.setNotificationTooltipShown(true);
        }
    }

    /**
     * Nothing happens while the GDPR dialog is up. The welcome dialog's buttons call onClick,
     * which continues into checkPermissionsAndLocation, so the permission step always follows the
     * welcome step.
     */
    private void showWelcomeOrPermissions() {
        // Only while the GDPR dialog is not showing
        if (isGdprDismissed()) {
            if (DefaultAppConfig.getInstance().getWelcomeDialogConfig().isEnabled(true)) {
                WelcomeDialog welcomeDialogFlow = new WelcomeDialog();
                welcomeDialogFlow.show(this, getSupportFragmentManager(), "welcome");
                welcomeDialogFlow.setOnButtonClickListener(this);
            } else {
                checkPermissionsAndLocation();
            }
        }
    }

    /**
     * The product logo appears only when both the resource flag and the branding config allow it;
     * otherwise any image is cleared.
     */
    private void loadBackdropImages() {
        ImageView backdropImage = (ImageView) findViewById(R.id.home_backdrop_image);
        if (backdropImage != null) {
            backdropImage.setImageResource(R.drawable.splash_full_background);
        }

        productImage = (ImageView) findViewById(R.id.home_product_image);
        if (productImage != null) {
            if (getResources().getBoolean(R.bool.showProductLogoOnHome) &&
                    DefaultAppConfig.getInstance().getBrandingConfig().hasProductLogo()) {
                productImage.setImageResource(R.drawable.splash_product_logo);
            } else {
                productImage.setImageDrawable(null);
            }
        }
    }

    private void bindDrawerIndicator() {
        drawerIndicator = (FrameLayout) findViewById(R.id.home_drawer_indicator);
        if (drawerIndicator != null) {
            drawerIndicator.setOnClickListener(v -> openLeftDrawer());
        }
    }

    /**
     * Runs on every focus gain, so the location text and prefetch follow the current selection.
     * Repeat taps within 400 ms are dropped by the throttled subscription.
     */
    private void bindLocationContainer() {
        locationContainer = (LinearLayout) findViewById(R.id.home_location_container);
        if (locationContainer != null) {
            if (!locationClicksBound) {
                locationClicksBound = true;
                addRxDisposable(c.b.a.b.a_2.a(locationContainer)
                    .throttleFirst(400, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(event -> openLocationPicker(LocationRepository.getInstance().getCurrentLocationIds())));
            }
            locationContainer.setOnClickListener(view -> {
                openLocationPicker(LocationRepository.getInstance().getCurrentLocationIds());
            });
            locationText = (TextView)findViewById(R.id.home_location_text);
            locationCountText = (TextView)findViewById(R.id.home_location_count_text);
            updateLocationText(LocationRepository.getInstance().getCurrentLocations());
            searchWithCurrentLocation();
        }
    }

    /**
     * The adapter is set before the layout manager, and the column count comes from a different
     * integer resource in each mode. The padding is applied once the list exists, and in feed mode
     * a zero-delta scroll call sets the initial header and button state.
     */
    private void setupRecyclerView() {
        feedRecyclerView = (RecyclerView) findViewById(R.id.homeRecyclerView);
        addScrollListener();
        feedRecyclerView.setItemAnimator(new DefaultItemAnimator());
        feedRecyclerView.setAdapter(getFeedAdapter());

        int columns = getResources().getInteger(isHomeFeedEnabled() ? R.integer.home_feed_columns : R.integer.gg_home_columns);

        feedRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL));

        applyListPadding();

        if (isHomeFeedEnabled()) {
            scrollListener.onScrolled(feedRecyclerView, 0, 0);
        }
    }

    /**
     * The header height is set first because the search card's top margin and the list padding are
     * computed against it. The hint embeds the brand name. Gaining focus opens the panel through
     * onSearchFocused, and the icon's tag set by updateSearchIcon decides whether a tap closes
     * search, focuses it or toggles the drawer.
     */
    private void setupSearchBar() {
        collapsingContentContainer = (RelativeLayout) findViewById(R.id.collapsing_content_container);
        collapsingContentContainer.getLayoutParams().height = getHeaderHeight();

        searchContainerCard = (CardView) findViewById(R.id.home_search_container_card);
        if (isHomeFeedEnabled()) {
            ((ViewGroup.MarginLayoutParams) searchContainerCard.getLayoutParams()).topMargin =
                    StatusBarUtils.getInstance().getTopInset(getResources()) + (int) getResources().getDimension(R.dimen.home_feed_search_container_card_margin_top);
        } else {
            ((ViewGroup.MarginLayoutParams) searchContainerCard.getLayoutParams()).topMargin = StatusBarUtils.getInstance().getTopInset(getResources()) + (int) getResources()
                    .getDimension(R.dimen.negative_padded_toolbar_height);
        }

        expandedSearchContainer = (MaxHeightLinearLayout) findViewById(R.id.expanded_search_container);
        expandedSearchScrim = findViewById(R.id.expanded_search_scrim);

        // Hide search container when background areas below the search container are clicked (only visible when search expanded)
        expandedSearchScrim.setOnClickListener(v-> {
            hideKeyboard();
            hideSearchPanel();
        });

        searchEditText = (EditText) findViewById(R.id.home_search_edittext);
        searchEditText.setHint(String.format(getString(R.string.gg_home_search_hint), getString(R.string.brand_name)));
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnEditorActionListener(this);
        searchEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                onSearchFocused(v);
            }
        });

        voiceIcon = (ImageView) findViewById(R.id.home_voice_icon);
        updateVoiceIcon();

        searchIcon = (ImageView) findViewById(R.id.home_search_icon);
        searchIcon.setOnClickListener(view -> {
            Integer iconTag = (Integer) searchIcon.getTag();
            if (iconTag != null) {
                if (iconTag.equals(R.drawable.ic_back_arrow_24dp)) {
                    hideKeyboard();
                    hideSearchPanel();
                } else if (iconTag.equals(R.drawable.ic_menu_search)) {
                    searchEditText.requestFocus();
                } else if (iconTag.equals(R.drawable.ic_menu_24dp)) {
                    toggleLeftDrawer();
                }
            }
        });
        searchToolbarBadge = findViewById(R.id.search_toolbar_badge);
        updateSearchIcon();

        // Posting stops the trace after the current layout pass, once the search bar can actually
        // be drawn.
        searchEditText.post(() -> {
            new AnalyticsBuilder().stopTrace("homeScreen_searchIsVisible");
        });
    }

    /**
     * Removes the stored ad id only when one is present, so an apply is not queued for nothing.
     */
    private void clearPostedAdData() {
        Context context = AppContextHolder.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("PostedAdData", Context.MODE_PRIVATE);
        if (!TextUtils.isEmpty(sharedPreferences.getString("lastPostedPayableAdId", ""))) {
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.remove("lastPostedPayableAdId");
            editor.apply();
        }
    }

    /**
     * Lazily created with the mode fixed by isHomeFeedEnabled; later calls return the same
     * adapter.
     */
    private HomeFeedRecyclerAdapter getFeedAdapter() {
        if (feedLoader == null) {
            feedLoader = new HomeFeedRecyclerAdapter(this, isHomeFeedEnabled(), GlideApp.with(this), this);
        }
        return feedLoader;
    }

    final int getToolbarCollapsedHeight() {
        if (toolbarCollapsedHeight <= 0) {
            toolbarCollapsedHeight = getResources().getDimensionPixelSize(R.dimen.home_toolbar_collapsed_height);
        }
        return toolbarCollapsedHeight;
    }

    final int getHeaderHeight() {
        if (headerHeight <= 0) {
            headerHeight = ScreenUtils.getHomeHeaderHeight(this, isHomeFeedEnabled());
        }
        return headerHeight;
    }

    /**
     * The layout is picked from the cached A/B result, and the first call here also fixes
     * useHomeFeed for the rest of this instance.
     */
    @Override
    protected int getActivityLayoutResId() {
        return isHomeFeedEnabled() ? R.layout.home_feed_activity : R.layout.home_activity;
    }

    /**
     * Defaults to 0 when nothing is stored, which makes the first refresh check return true.
     */
    private long getLastResumedTime() {
        return PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext())
            .getLong("LastTimeHomeScreenResumed", 0);
    }

    /**
     * Feed mode reads the refresh layout's margin, and grid mode reads the list's own margin; both
     * cast to RelativeLayout params. Returns 0 when no params are set.
     */
    private int getListTopMargin() {
        if(isHomeFeedEnabled()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();
            if (layoutParams != null) {
                return layoutParams.topMargin;
            }
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) feedRecyclerView.getLayoutParams();
            if (layoutParams != null) {
                return layoutParams.topMargin;
            }
        }

        return 0;
    }

    /**
     * Returns "" before the field is bound, so callers such as updateVoiceIcon never see null.
     */
    private String getSearchText() {
        return (null == searchEditText) ? "" : searchEditText.getText().toString();
    }

    private BaseFragment getSearchFragment() {
        if (null == searchFragment) {
            searchFragment = new KeywordSuggestionsFragment();
        }
        return searchFragment;
    }

    /**
     * A separate login-choice event is sent first for logged-out users in feed mode; the post-ad
     * click event is always sent before PostActivity opens.
     */
    private void openPostAd() {
        if (!UserManager.getInstance().isLoggedIn() && isHomeFeedEnabled()) {
            AnalyticsBuilder loginAnalytics = new AnalyticsBuilder();
            loginAnalytics.setScreenName("PostAdCategory");
            loginAnalytics.setLabel("HPF");
            loginAnalytics.sendUserEvent("LoginRegChoice");
        }

        AnalyticsBuilder analytics = new AnalyticsBuilder();
        analytics.setScreenName("Homepage");
        analytics.setLabel("PostCTA");
        analytics.sendUserEvent("PostAdCTAClicked");

        gotoActivity(PostActivity.class);
    }

    /**
     * The extra is removed after launching, because this runs on every focus gain and would
     * otherwise open the same URL again; onNewIntent stores the newest intent so fresh extras are
     * seen here.
     */
    private void handleRepostUrl() {
        String repostUrl = (getIntent() != null) ? getIntent().getStringExtra("repostUrl") : null;

        if(!c.a.d.c.c_2.d(repostUrl)) {
            final Intent repostIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(repostUrl));
            startActivity(repostIntent);
            getIntent().removeExtra("repostUrl");
        }
    }

    /**
     * The stored id is cleared before MyAdsActivity starts, so a given posted ad opens the list
     * only once.
     */
    private void openPostedAds() {
        Context context = AppContextHolder.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("PostedAdData", Context.MODE_PRIVATE);
        String adId = sharedPreferences.getString("lastPostedPayableAdId", "");

        if (!TextUtils.isEmpty(adId)) {
            clearPostedAdData();

            Intent i = new Intent(this, MyAdsActivity.class);
            i.putExtra("args", new Bundle());
            i.putExtra("ParentActivity", HomeActivity.class.getName());
            i.putExtra("adId", adId);
            startActivity(i);
        }
    }

    /**
     * True whenever no fragment with the GDPR tag is attached, including when that dialog was
     * never shown.
     */
    private boolean isGdprDismissed() {
        return getSupportFragmentManager().findFragmentByTag("gdpr_dialog_tag") == null;
    }

    private void trackPause() {
        new AnalyticsBuilder().flush();
    }

    /**
     * Skipped when no expanded fragment exists or the activity is finishing. Pending transactions
     * are run at once, so a later lookup by the same tag already sees it gone.
     */
    final void removeExpandedSearchFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("ExpandedSearchFragment");
        if (fragment != null && !isFinishing()) {
            searchFragment = null;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.d(fragment);
            transaction.b();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * -1 is ViewGroup.LayoutParams.MATCH_PARENT, undoing the 0 set by hideFeedHeight.
     */
    @Override
    public void restoreFeedHeight() {
        if (feedRecyclerView != null && feedRecyclerView.getLayoutParams() != null){
            feedRecyclerView.getLayoutParams().height = -1;
        }
    }

    /**
     * Only opens when the activity is resumed, the panel is hidden and no panel animation is
     * running. The container becomes visible at once, and the scrim fades to 0.5 alpha over 100
     * ms.
     */
    protected void showSearchPanel() {
        if (isActivityResumed() && !expandedSearchContainer.isShown() && !searchAnimating) {
            AnalyticsBuilder analytics = new AnalyticsBuilder();
            analytics.setScreenName("Homepage");
            analytics.sendUserEvent("SearchNewSearchClicked");
            updateSearchIcon();
            expandedSearchContainer.setVisibility(View.VISIBLE);
            // Fade in the search scrim
            expandedSearchScrim.animate()
                .setInterpolator(Interpolators.FAST_OUT_SLOW_IN)
                .setDuration(100)
                .setListener(new SearchPanelShowAnimatorListener(this))
                .alpha(0.5f)
                .start();
        }
    }

    /**
     * Ignored when already hidden or mid-animation; the scrim fades out over 50 ms, half the
     * opening time.
     */
    protected void hideSearchPanel() {
        if (expandedSearchContainer.isShown() && !searchAnimating) {
            // Fade out the search scrim
            expandedSearchScrim.animate()
                .setInterpolator(Interpolators.FAST_OUT_SLOW_IN)
                .setDuration(50)
                .alpha(0f)
                .setListener(new SearchPanelHideAnimatorListener(this))
                .start();
        }
    }

    /**
     * Returns the delay before the panel opens. If the view the layout manager returns for index 0
     * sits below the list top, the list scrolls so it lands 6 dp from the top and the delay is 350
     * ms; otherwise it is 50 ms.
     */
    protected int scrollAndGetDelay() {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) feedRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            View firstPinnedView = layoutManager.c(0);
            if (firstPinnedView != null && firstPinnedView.getTop() > 0) {
                feedRecyclerView.smoothScrollBy(0, firstPinnedView.getTop() - ScreenUtils.dipToPixels(this, 6));
                return 350;
            }
        }

        return 50;
    }

    /**
     * Skipped while the GDPR dialog is up. When the header tooltip is allowed, showLocationTooltip
     * is passed as its callback so the two tooltips come one after the other; otherwise the
     * location tooltip is tried directly.
     */
    public void showLocationPrompt() {
        // Handled differently so dialog does not show up on top of GDPR dialog
        if (isGdprDismissed()) {
            FeedHeaderTooltip tooltip = new FeedHeaderTooltip();
            View locationView = findViewById(R.id.home_feed_header_text);

            if (DefaultAppConfig.getInstance().getTooltipConfig().shouldShowTooltip(tooltip) && locationView != null
                    && PermissionsChecker.getInstance().isPermissionFlowComplete() && !isFinishing()) {
                final TooltipDialog bubbleTooltip = new TooltipDialog(this, tooltip,
                        10, true, v -> showLocationTooltip());
                bubbleTooltip.show();
                bubbleTooltip.anchorTo(locationView, 0);
            } else {
                showLocationTooltip();
            }
        }
    }

    public void addScrollListener() {
        feedRecyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Clears search in order: the expanded fragment is removed first, the panel views are then
     * hidden without animation, and focus and text are cleared before the icon is recomputed.
     */
    protected void resetSearch() {
        removeExpandedSearchFragment();

        if (expandedSearchContainer.isShown()) {
            expandedSearchContainer.setVisibility(View.GONE);
            expandedSearchScrim.setVisibility(View.GONE);
        }

        clearSearchFocus();
        clearSearchText();

        updateSearchIcon();
    }

    /**
     * Uses the text currently in the field, which may be empty.
     */
    protected void submitSearchKeyword() {
        AnalyticsBuilder analytics = new AnalyticsBuilder();
        analytics.setScreenName("Homepage");
        analytics.sendUserEvent("SearchKeyboardEnterClicked");
        openSearchResults(buildSearchParameters(getSearchText()));
    }

    /**
     * The keyboard's search action submits at once. Enter or IME_NULL events are consumed on both
     * key down and key up, but only key up submits, so one press gives one search. Any other
     * action returns false.
     */
    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            submitSearchKeyword();
            return true;
        }
        if (actionId != EditorInfo.IME_NULL
                && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            return false;
        }
        if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
            submitSearchKeyword();
        }
        return true;
    }

    @Override
    public void hideSearch() {
        hideSearchPanel();
    }

    /**
     * Request 16 is passed on to the feed, 20792 goes to the credential helper, and 15 carries a
     * location picker result. Only the else branch calls super, so results for 16, 20792 and
     * accepted 15 never reach the base class.
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 16) {
            EventBus.getDefault().post(new FeedActivityResultEvent());
        } else if (requestCode == 20792) {
            loginHelper.onActivityResult(resultCode, data);
        } else if (requestCode == 15 &&
            resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            // Both extras set the locations with a distance and also save it as the max distance.
            // Ids alone set the locations and prefetch a search, and a distance alone only updates
            // the saved max distance.
            if (data.hasExtra("locationId") && data.hasExtra("distance")) {
                LocationRepository.getInstance()
                        .setLocationsWithDistance(data.getStringArrayListExtra("locationId"),
                                data.getStringExtra("distance"));
                new StateUtils().setMaxDistance(data.getStringExtra("distance"));
            } else if (data.hasExtra("locationId")) {
                LocationRepository.getInstance().setLocationIds(data.getStringArrayListExtra("locationId"));
                searchWithCurrentLocation();
            } else if(data.hasExtra("distance")){
                new StateUtils().setMaxDistance(data.getStringExtra("distance"));
            }
        } else {
            // Voice results take the first recognition match. The text is set without triggering
            // the watcher, so the suggestions panel does not open, and the search runs after a
            // post.
            if (requestCode == 1840 && resultCode == Activity.RESULT_OK) {
                // Speech recognition
                String query = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0);
                setSearchTextSilently(query);
                searchEditText.post(() -> {
                    openSearchResults(buildSearchParameters(query));
                });
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the open search panel first; only a second press reaches the base class.
        if (expandedSearchContainer.isShown()) {
            hideSearchPanel();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Any button in the welcome dialog leads into the permission and location step.
     */
    @Override
    public void onClick(String name, int requestCode, Bundle extras) {
        checkPermissionsAndLocation();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Ignored while the panel is closed or animating, so programmatic setText calls at those
        // times do not open fragments.
        if (expandedSearchContainer.isShown() && !searchAnimating) {
            updateSearchResults(editable.toString());
        }
    }

    /**
     * The location snapshot is restored before super.onCreate. The value persisted by this screen
     * wins, and the repository's ids are used only when nothing was persisted; the result is then
     * persisted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        new AnalyticsBuilder().startTrace("homeScreen_onCreate");

        wasLoggedIn = UserManager.getInstance().isLoggedIn();
        mFirstPass = false;

        StateUtils stateUtils = new StateUtils();
        lastStateFlag = stateUtils.isNewLocationsSavedFromFeed();

        if (!stateUtils.getHomeLocationIds().isEmpty()) {
            locationIds.clear();
            locationIds.addAll(stateUtils.getHomeLocationIds());
        }

        if (locationIds.isEmpty()) {
            locationIds.addAll(LocationRepository.getInstance().getCurrentLocationIds());
            stateUtils.setHomeLocationIds(locationIds);
        }

        super.onCreate(savedInstanceState);

        loginHelper = new SmartLockHelper(this);

        bindDrawerIndicator();

        loadBackdropImages();

        setupSearchBar();

        // This call sets abTesting, which the sponsored-ad check below relies on.
        if (isHomeFeedEnabled()) {
            postAdFab = (ExpandableFab) findViewById(R.id.postAdFab);
            postAdFab.setOnClickListener(view -> openPostAd());

            bindNoAdsViews();

            feedCategoryContainer = (CardView) findViewById(R.id.homepage_feed_category_container);
            feedCategoryWidget = (HomepageFeedCategoryView) findViewById(R.id.homepage_feed_category_widget);
            CardView searchBackground = findViewById(R.id.feedSearchBackground);
            searchBackground.setCardBackgroundColor(HomeFeedColors.getInstance().getSearchBackgroundColor(this));

            // Measures the header at the screen's exact width with unbounded height now, so
            // computeListTopPadding in setupRecyclerView can read a real measured height before
            // the first layout.
            feedCategoryContainer.measure(View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);

            // Load the sponsored ad config if the test is enabled and the home placement allows it
            final boolean shouldRequestAds = abTesting.isSponsoredAdsEnabled() && !SponsoredAdPlacements.getInstance().getHomePlacement().isDisabled();

            if (shouldRequestAds) {
                SponsoredAdConfigLoader.Companion.getInstance().load(AdParamsUtils.getDefaultParams());
            }

            // Load the config once Firebase remote config has loaded, if not loaded yet
            addRxDisposable(FirebaseRemoteConfigManager.getConfig().listenForFirebaseConfigLoad().subscribe(value ->
            {
                if (shouldRequestAds) {
                    SponsoredAdConfigLoader config = SponsoredAdConfigLoader.Companion.getInstance();

                    if (!config.isLoaded()) {
                        config.load(AdParamsUtils.getDefaultParams());
                    }
                }
            }, error -> { }));
        }

        ctaView = findViewById(R.id.textCtaContainer);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.homeSwipeRefreshLayout);
        if (swipeRefreshLayout != null) {
            setupRefresh();
        }

        setupRecyclerView();

        toolbarHelper = new KeyboardVisibilityHelper(this);

        applyStatusBarTint();
        openPostedAds();

        notificationBadge = findViewById(R.id.notification_badge);
        homeTooltip = (TooltipView) findViewById(R.id.home_tooltip);
        notificationTooltip = (TooltipView) findViewById(R.id.notification_tooltip);

        new AnalyticsBuilder().stopTrace("homeScreen_onCreate");

        // Grid mode shifts its views below the status bar; feed mode instead adds the status bar
        // height to the badge's existing top margin.
        if(!isHomeFeedEnabled()) {
            applyTopMargins();
        } else if(notificationBadge != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) notificationBadge.getLayoutParams();
            params.topMargin += StatusBarUtils.getInstance().getStatusBarHeight(getResources().getConfiguration());
        }

        // Login tracking starts only when a non-empty device id is stored; onDestroy always calls
        // stop.
        String deviceId = new DeviceIdStore().getDeviceId();

        if (!TextUtils.isEmpty(deviceId)) {
            DeviceLoginTracker.Companion.getInstance().start(deviceId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tests the field so no adapter is created just to be destroyed; the config release
        // mirrors the load done only when sponsored ads were enabled.
        if (null != feedLoader) {
            getFeedAdapter().destroy();
        }

        if (null != abTesting && abTesting.isSponsoredAdsEnabled()) {
            SponsoredAdConfigLoader.Companion.getInstance().release();
        }

        DeviceLoginTracker.Companion.getInstance().stop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeFeedHeaderLoaded(HomeFeedHeaderLoadedEvent event) {
        // When the welcome dialog is disabled, the tooltip chain starts 1 s after the header
        // loads; otherwise showWelcomeOrPermissions leads there.
        if (!DefaultAppConfig.getInstance().getWelcomeDialogConfig().isEnabled(true)) {
            feedRecyclerView.postDelayed(() -> showLocationPrompt(), 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeFeedEmpty(HomeFeedEmptyEvent event) {
        // Empty states are shown only when the event asks for it; a populated feed resets the
        // presenter.
        if (homeFeedAdapter != null && event.shouldShow()) {
            homeFeedAdapter.show(event.getState());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeFeedPopulated(HomeFeedPopulatedEvent event) {
        if (homeFeedAdapter != null) {
            homeFeedAdapter.reset();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationSelected(LocationSelectedEvent event) {
        // The snapshot is updated before the repository, so the next focus gain does not see an id
        // mismatch. The feed flag saved here, from a check on the event's distance, can still
        // trigger a refresh through lastStateFlag.
        saveLocations(event.getLocationIds(), !c.a.d.c.c_2.d(event.getDistance()));
        LocationRepository.getInstance().setLocationIds(event.getLocationIds());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so handleRepostUrl reads the extras of the newest launch.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        // Analytics are flushed and the feed is paused; onWindowFocusChanged resumes the feed.
        super.onPause();
        trackPause();
        getFeedAdapter().pause();
        toolbarHelper.stop();
    }

    /**
     * Shared by pull-to-refresh, the refresh button and feed-mode location changes. The header is
     * reset first, then the empty state, then the adapter is refreshed if it exists. The spinner
     * is stopped at once, and both tooltips are hidden.
     */
    @Override
    public void onRefresh() {
        if (feedCategoryContainer != null && feedCategoryContainer.getTranslationY() != 0)
            feedCategoryContainer.setTranslationY(0);

        if (homeFeedAdapter != null) {
            homeFeedAdapter.reset();
        }

        if (null != feedLoader) {
            getFeedAdapter().refresh();
        }

        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.setRefreshing(false);
        }

        if (homeTooltip != null) {
            homeTooltip.hide();
        }

        if (notificationTooltip != null) {
            notificationTooltip.hide();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Recalculate the animation to "snap" to the selected state
        feedRecyclerView.post(() -> scrollListener.onScrolled(feedRecyclerView, 0, 0));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationPromptDismissedEvent event) {
        promptDialog = null;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApptentiveSessionEvent event) {
        // The sticky event is removed so re-registering in the next onStart does not deliver it
        // again.
        EventBus.getDefault().removeStickyEvent(event);
        ApptentiveEventStateTracker.getInstance().setState(this, ApptentiveEventState.SENT);
        ApptentiveEngager.getInstance().engage(this, "Session_length_5min");
    }

    /**
     * Being sticky, an event posted while the activity was stopped arrives when onStart registers.
     * In grid mode the work is posted to the root view, and the event is removed after handling.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSearchLocationChangedEvent(SearchLocationChangedEvent event) {
        StateUtils stateUtils = new StateUtils();
        stateUtils.setHomeLocationIds(locationIds);

        if (new HomeFeedAbTest().isHomeFeedEnabled()) {
            onRefresh();
        } else {
            getRootView().post(() -> {
                updateLocationText(event.getLocations());
                searchWithCurrentLocation();
                getFeedAdapter().reload(false);
            });
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PermissionsChecker.getInstance().addListener(this);

        if(loginHelper.shouldRequestCredentials()) {
            loginHelper.connect();
            loginHelper.requestCredentials(loginListener);
        }

        // EventBus throws when the same subscriber registers twice, so registration is checked
        // first; onStop always unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (NotificationCenterManager.getInstance().isEnabled()) {
            NotificationCenterManager.getInstance().refresh();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        PermissionsChecker.getInstance().removeListener(this);
        loginHelper.disconnect();
        EventBus.getDefault().unregister(this);
    }

    /**
     * postAdFab is bound only in home-feed mode.
     */
    @Override
    public void showFab() {
        postAdFab.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoInternet() {
        // Empty-state views exist only in feed mode; the header is reset so it is not left
        // part-way off screen above the message.
        if (noAdsView != null) {
            noAdsView.setVisibility(View.VISIBLE);
            noAdsTitle.setText(R.string.HomeFeedNoInternetTitle);
            noAdsText.setText(R.string.HomeFeedNoInternetText);

            if (feedCategoryContainer != null) {
                resetHeaderTranslation();
            }
        }
    }

    @Override
    public void showLoadFailed() {
        if (noAdsView != null) {
            noAdsView.setVisibility(View.VISIBLE);
            noAdsTitle.setText(R.string.HomeFeedLoadFailedTitle);
            noAdsText.setText(R.string.HomeFeedLoadFailedText);

            if (feedCategoryContainer != null) {
                resetHeaderTranslation();
            }
        }
    }

    @Override
    public void hideNoAdsView() {
        if (noAdsView != null) {
            noAdsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadError(ApiError error) {
        showNoNetworkSnackBar();
    }

    @Override
    public void hideKeyboard() {
        // Only acts when some view holds focus; that view is also cleared so the search icon can
        // leave its back-arrow state.
        View view = getCurrentFocus();
        if (null != view) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Gaining focus resumes the feed and checks for refresh triggers before the per-visit UI
        // steps run.
        if(hasFocus) {
            getFeedAdapter().resume();
            List<String> savedLocations = LocationRepository.getInstance().getCurrentLocationIds();
            StateUtils stateUtils = new StateUtils();
            boolean locationsChanged = !savedLocations.equals(locationIds);
            boolean stateFlag = lastStateFlag != stateUtils.isNewLocationsSavedFromFeed();
            boolean queryChanged = stateUtils.hasSponsoredAdsQueryChanged();

            // A changed sponsored-ads query forces a refresh and takes priority; a location or
            // flag change in the same pass is then left to refreshLocationState below.
            if (isHomeFeedEnabled() && abTesting.isSponsoredAdsEnabled() && queryChanged) {
                c.a.d.c.b_2.a("NativeSponsoredAds", "HomeActivity - force refresh ads due to query change");
                // Handle query changes which should force ads to be refreshed
                stateUtils.clearSponsoredAdsQueryChanged();
                getFeedAdapter().refresh();
            } else if (locationsChanged || stateFlag) {
                if (new HomeFeedAbTest().isHomeFeedEnabled()) {
                    stateUtils.setNewLocationsSavedFromFeed(false);
                }

                locationIds.clear();
                locationIds.addAll(savedLocations);
                lastStateFlag = stateUtils.isNewLocationsSavedFromFeed();
                stateUtils.setHomeLocationIds(locationIds);

                getFeedAdapter().refresh();
            }
            showNotificationTooltip();
            refreshLocationState();
            bindLocationContainer();
            scrollToTop();
            toolbarHelper.start();
            showWelcomeOrPermissions();
            handleRepostUrl();
            resetHeaderTranslation();
        }
    }

    @Override
    protected void updateMenuBadge() {
        // Re-runs the icon choice because the badge next to the menu icon depends on it.
        super.updateMenuBadge();
        updateSearchIcon();
    }

    @Override
    public void hideFab() {
        postAdFab.setVisibility(View.GONE);
    }

    @Override
    public void hideFeedHeight() {
        if (feedRecyclerView != null && feedRecyclerView.getLayoutParams() != null){
            feedRecyclerView.getLayoutParams().height = 0;
        }
    }

    /**
     * Static forwarders that let callers outside this class reach these private methods.
     */
    static BaseFragment access$4900(HomeActivity activity, boolean shouldDelayLoad) {
        return activity.createExpandedFragment(shouldDelayLoad);
    }

    static void access$5100(HomeActivity activity, Fragment fragment) {
        activity.showExpandedFragment(fragment);
    }

    static void access$5200(HomeActivity activity, int offset, float ratio) {
        activity.updateFabText(offset, ratio);
    }

    /**
     * Moves the category container along with the feed scroll, keeping it no higher than the search card.
     * @param offset scroll offset from recyclerview scroll listener
     */
    private void adjustFeedTranslation(int offset) {
        // Keeps the header moving with the scroll while its bottom stays 3 dp below the search
        // card's bottom, and never lets it drop below its resting position of 0.
        Rect foreGroundRect = new Rect();
        Rect backGroundRect = new Rect();

        feedCategoryContainer.getGlobalVisibleRect(foreGroundRect);
        searchContainerCard.getGlobalVisibleRect(backGroundRect);

        // Example: a header bottom of 600 px, a card bottom of 200 px and 3 dp = 9 px give an
        // overdraw of 391. A scroll of 50 moves the header to -50, and a later scroll of -30
        // brings it back to -20. Any result above 0 is clamped to 0.
        int bottomOverdraw = foreGroundRect.bottom - backGroundRect.bottom - ScreenUtils.dipToPixels(this, 3);

        int correctedOffset = offset >= bottomOverdraw ? (int) feedCategoryContainer.getTranslationY() - bottomOverdraw : (int) feedCategoryContainer.getTranslationY() - offset;
        if (correctedOffset > 0) {
            feedCategoryContainer.setTranslationY(0);
        } else {
            feedCategoryContainer.setTranslationY(correctedOffset);
        }
    }

    /**
     * Moves the category header and shows the fab text only near the top of the feed.
     */
    private void updateFabText(int offset, float ratio) {
        adjustFeedTranslation(offset);
        updateFeedCategoryVisibility();

        // The button's text shows only while the scroll ratio is below 0.02, near the top of the
        // feed; visibility is changed only when it differs.
        boolean collapsedFab = ratio < 0.02f;
        if (collapsedFab && postAdFab.getFabTextVisibility() != View.VISIBLE) {
            postAdFab.setFabTextVisibility(View.VISIBLE);
        } else if (!collapsedFab && postAdFab.getFabTextVisibility() == View.VISIBLE) {
            postAdFab.setFabTextVisibility(View.GONE);
        }
    }

    @Override
    public void onPermissionGranted(PermissionsChecker.PermissionType type) {
        // Contacts permission was requested in launchLoginIfNeeded for a Google login, so that
        // login continues here; a location grant notifies the repository and continues the tooltip
        // chain.
        if (type == PermissionsChecker.PermissionType.CONTACTS) {
            launchLogin("googleLogin", SocialLoginProvider.GOOGLE);
        } else if(type == PermissionsChecker.PermissionType.LOCATION) {
            LocationRepository.getInstance().onLocationPermissionGranted();
            showLocationPrompt();
        }
    }

    private boolean shouldSaveReminder(SearchParameters searchParameters) {
       return new SaveSearchReminderChecker().shouldShowReminder(searchParameters);
    }

    /**
     * Reads the first id from the list, so at least one location must be saved. The feed-mode
     * dialog is marked as coming from the feed; the grid-mode dialog hides the current-location
     * option.
     */
    private void openLocationPicker(List<String> savedLocations) {
        AnalyticsBuilder analytics = new AnalyticsBuilder();
        analytics.setScreenName("Homepage");
        analytics.setLabel("LocationButton");
        analytics.sendUserEvent("LocationBrowse");
        if (new HomeFeedAbTest().isHomeFeedEnabled()) {
            LocationPickerDialog.Builder fragment = LocationPickerDialog.builder();
            fragment.setLocationId(savedLocations.get(0));
            fragment.setCallerName(HomeActivity.class.getName());
            fragment.setFromHomeFeed(true);

            fragment.build().show(HomeActivity.this, getSupportFragmentManager(), LocationPickerDialog.class.getName());
        } else {
            LocationPickerDialog.Builder fragment = LocationPickerDialog.builder();

            fragment.setLocationId(savedLocations.get(0));
            fragment.setCallerName(HomeActivity.class.getName());
            fragment.setShowCurrentLocation(false);

            fragment.build().show(HomeActivity.this, getSupportFragmentManager(), LocationPickerDialog.class.getName());
        }
    }

    /**
     * Restricted keywords go to the configured category screen instead of results. Either way the
     * sticky location event is cleared first and the search UI is reset afterwards.
     */
    private void openSearchResults(SearchParameters searchParameters) {
        removeStickyLocationEvent();
        Bundle b = new Bundle();
        if(new RestrictedKeywordChecker().isRestricted(searchParameters.getKeyword())) {
            // Restricted keywords link directly to category screen
            Intent i = new Intent(this, CategoryLandingScreenActivity.class);
            b.putString("categoryId", DefaultAppConfig.getInstance().getRestrictedKeywordCategoryId());
            i.putExtra("args", b);
            startActivity(i);
        } else {
            b.putParcelable("search-parameters", searchParameters);
            b.putBoolean("saveSearchReminder", shouldSaveReminder(searchParameters));
            Intent i = new Intent(this, SearchAdListActivity.class);
            i.putExtra("args", b);
            i.putExtra("ParentActivity", HomeActivity.class.getName());
            startActivity(i);
        }

        resetSearch();
    }

    /**
     * Takes the category, locations and saved max distance from shared state at call time, and the
     * redirect flag from its own A/B test.
     */
    private SearchParameters buildSearchParameters(String keyword) {
        return new SearchParametersFactory.Builder()
            .setCategoryId(CategoryRepository.getCurrentCategoryId())
            .setLocationIds(LocationRepository.getInstance().getCurrentLocationIds())
            .setMaxDistance(new StateUtils().getMaxDistance())
            .setKeyword(keyword)
            .setAllowSearchRedirect(new SearchRedirectAbTest().isEnabled())
            .build();
    }

    private void updateLocationText(List<Location> locations) {
        if (locationContainer != null) {
            locationText.setText(LocationDisplayUtils.formatLocationNames(locations));
            // A count is shown only for more than one location; for example, three locations
            // display "(3)". The container is laid out again because the text width changes.
            if (locations.size() > 1) {
                locationCountText.setText(String.format("(%d)", locations.size()));
                locationCountText.setVisibility(View.VISIBLE);
            } else {
                locationCountText.setVisibility(View.GONE);
            }
            locationContainer.requestLayout();
        }
    }

    /**
     * The watcher is detached around setText so afterTextChanged does not run.
     */
    private void setSearchTextSilently(String string) {
        searchEditText.removeTextChangedListener(this);
        searchEditText.setText(string);
        searchEditText.addTextChangedListener(this);
    }

    protected void onSearchFocused(View v) {
        // The scrim becomes visible at once, and its alpha is animated later; the panel opens
        // after the scroll delay from scrollAndGetDelay.
        if (!expandedSearchContainer.isShown()) {
            // Scroll the feed into place before the search panel opens
            final int delay = scrollAndGetDelay();
            v.postDelayed(() -> showSearchPanel(), delay);
            expandedSearchScrim.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setKeywordFromSuggestion(String suggestion) {
        // setText fires afterTextChanged, which updates suggestions while the panel is open; the
        // cursor is then moved to the end of the suggestion.
        searchEditText.setText(suggestion);
        searchEditText.requestFocus();
        searchEditText.setSelection(suggestion.length());
        AnalyticsBuilder analytics = new AnalyticsBuilder();
        analytics.setScreenName("Homepage");
        analytics.sendUserEvent("SearchSuggestionKeywordUpdateClicked");
    }

    /**
     * Posted work runs only while resumed. A non-empty query reuses the attached suggestions
     * fragment, or attaches a new one and runs pending transactions before passing the query. An
     * empty query swaps in recent searches unless they are already shown.
     */
    protected void updateSearchResults(String query) {
        updateVoiceIcon();
        if (!query.isEmpty()) {
            searchEditText.post(() -> {
                if (isActivityResumed()) {
                    Fragment fragment = searchFragment;
                    if (fragment != null && fragment.isAdded()) {
                        searchFragment.onQueryChanged(query);
                    } else {
                        showExpandedFragment(getSearchFragment());
                        getSupportFragmentManager().executePendingTransactions();
                        searchFragment.onQueryChanged(query);
                    }
                }
            });
        } else {
            searchEditText.post(() -> {
                if (isActivityResumed()) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("ExpandedSearchFragment");
                    if (!(fragment instanceof RecentSearchesFragment)) {
                        showExpandedFragment(createExpandedFragment(true));
                    }
                }
            });
        }
    }

    /**
     * Opens up the location view to change your location
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeaderLocationClicked(HeaderLocationClickedEvent event) {
        // Opens the same picker as tapping the location container, with the current location ids.
        openLocationPicker(LocationRepository.getInstance().getCurrentLocationIds());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeaderInfoClicked(HeaderInfoClickedEvent event) {
        // The tooltip is placed over the tapped info area, using the bounds carried by the event.
        homeTooltip.showAt(event.getX(), event.getY(), event.getWidth(), event.getHeight());
    }

    final void launchLoginIfNeeded(String username, SocialLoginProvider loginProvider) {
        // Before a Google login the contacts permission may be requested first; the login then
        // resumes from onPermissionGranted.
        if (loginProvider == SocialLoginProvider.GOOGLE &&
                shouldRequestContacts()) {
            // check if we have contact list permission
            requestContactsPermission();
        } else {
            launchLogin(username, loginProvider);
        }
    }

    private void launchLogin(String username, SocialLoginProvider loginProvider) {
        Intent i = new Intent(this, LoginActivity.class);
        Bundle b = new Bundle();
        b.putString("UsernameHint", username);
        // The provider hint is added only when a provider is given; the username hint is always
        // set, even when null.
        if (loginProvider != null) {
            b.putSerializable("SocialLoginProviderForHint", loginProvider);
        }
        i.putExtra("args", b);
        i.putExtra("activity", HomeActivity.class.getName());
        startActivity(i);
    }

    @Override
    public void onSearchSuggestionClicked(SearchParameters searchParameters) {
        AnalyticsBuilder analytics = new AnalyticsBuilder();
        analytics.setScreenName("Homepage");
        analytics.sendUserEvent("SearchSuggestionClicked");
        openSearchResults(searchParameters);
    }

    private void saveLocations(List<String> locationIds, boolean newLocationsSaved) {
        StateUtils stateUtils = new StateUtils();
        // The current persisted flag is recorded as lastStateFlag before the new value is stored
        // in feed mode, so the next focus gain sees a difference exactly when the value changed.
        lastStateFlag = stateUtils.isNewLocationsSavedFromFeed();
        this.locationIds.clear();
        this.locationIds.addAll(locationIds);

        if (new HomeFeedAbTest().isHomeFeedEnabled()) {
            stateUtils.setNewLocationsSavedFromFeed(newLocationsSaved);
        }
    }

    private BaseFragment createExpandedFragment(boolean shouldDelayLoad) {
        // Clearing the cached suggestions fragment makes the next non-empty query attach a new one
        // instead of updating a replaced one.
        searchFragment = null;
        RecentSearchesFragment cachedSearchFragment = new RecentSearchesFragment();

        cachedSearchFragment.setShowTitle(false);
        cachedSearchFragment.setDelayLoad(shouldDelayLoad);

        return cachedSearchFragment;
    }

    @Override
    public void onRecentSearchClicked(SearchParameters searchParameters) {
        AnalyticsBuilder analytics = new AnalyticsBuilder();
        analytics.setScreenName("Homepage");
        analytics.sendUserEvent("RecentSearchClicked");
        openSearchResults(searchParameters);
    }

    /* Sets the maximum height of the expanded search menu. Should only be called
     * once while the activity is active since keyboard state will not change. */
    @Override
    public void ensureMaxHeight() {
        // Runs only while the stored max height is negative. Example: a visible frame 2000 px tall
        // at 3x density gives 2000 - 64 dp (192 px) = 1808 px.
        if (expandedSearchContainer.getMaxHeight() < 0) {
            Rect r = new Rect();

            // Determine how much space we have to work with, and set that to be
            // the maximum height of the results list
            getDecorView().getWindowVisibleDisplayFrame(r);
            // Account for some extra padding
            int maxHeight = r.bottom - r.top - ScreenUtils.dipToPixels(this, 64);
            expandedSearchContainer.setMaxHeight(maxHeight);
        }
    }

    private void saveLastResumedTime(long timeInMillis) {
        // Saved with apply, so the write finishes in the background.
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext())
            .edit()
            .putLong("LastTimeHomeScreenResumed", timeInMillis)
            .apply();
    }

    @Override
    public void onPermissionRequested(PermissionsChecker.PermissionType type) {
        // ignore
    }

    @Override
    public void onPermissionDenied(PermissionsChecker.PermissionType type, boolean neverAskAgainChecked) {
        // A contacts denial ends the login attempt with a log line; a location denial still
        // continues the tooltip chain.
        if (type == PermissionsChecker.PermissionType.CONTACTS) {
            c.a.d.c.b_2.a(DrawerActivity.TAG, "User denied contacts permission, not doing smart lock login");
        } else if(type == PermissionsChecker.PermissionType.LOCATION) {
            showLocationPrompt();
        }
    }

    private void showExpandedFragment(Fragment fragment) {
        // Nothing is committed once the activity is finishing; the existing fragment is looked up
        // by the shared tag before the transaction is built.
        Fragment existingFragment = getSupportFragmentManager().findFragmentByTag("ExpandedSearchFragment");
        if (!isFinishing()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.a(R.id.expanded_search_container, fragment, "ExpandedSearchFragment");

            if (existingFragment != null) {
                transaction.d(existingFragment);
            }

            transaction.a();
        }
    }

}
