/*
 * Binds one Ad into a search-result card held by a view holder of type T, deciding for each part
 * of the card (title, price, location, image, badges, banners, strike-through price, job bullet
 * points, dealer enquiry button) what to show or hide. bindAd is the entry point: it calls the
 * binders in a fixed order, starting with resetViewDefaults and ending with resetProgress. Several
 * binders read a per-feature display list from the AppConfig feature-display map and hide or reset
 * their part of the card when that list is absent. Collaborators come in through the long
 * constructor, and the shorter constructors build defaults from singletons and the view's
 * application context. Protected methods let subclasses replace single steps.
 */
package app.adcard;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;

import com.ebay.app.R;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AdAttributeChecks;
import com.ebay.app.common.utils.AppInstance;
import com.ebay.app.common.utils.ResourceHelper;
import com.ebay.app.common.utils.TimeFormatter;
import com.ebay.app.quaveRia.FeatureConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import app.dalromex.MotorsEnquireFromSrpAbTest;
import car.report2.ZentaLiaGate;
import categories.CategoryRepository;
import app.config4.AppConfig;
import app.location3.LocationRepository2;
import app.prefs2.PreferenceStore;
import app.srp.AdAttributeSummaryFormatter;
import util.StringUtils;
import app.thresholds.ThresholdPolicy;

/**
 * Every binder writes through the single view field, and most branches both set and clear their
 * element, so binding a new ad into a recycled holder overwrites what the previous ad left behind.
 */
public class AdCardPresenter<T extends SearchAdViewHolder> {

    /**
     * Matches any single decimal digit; it is compiled once and used by containsDigit with find(),
     * so one digit anywhere in the string is enough.
     */
    private static final Pattern digitPattern = Pattern.compile("\\d");

    protected AppConfig featureConfig;
    protected CategoryRepository categoryManager;
    protected LocationRepository2 locationManager;
    protected TimeFormatter timeFormatter;

    protected SupportedCurrency currencySupport;
    protected ResourceHelper utilsHelper;
    protected ThresholdPolicy viewHelper;
    protected AdAttributeSummaryFormatter attributeHelper;
    protected MotorsEnquireFromSrpAbTest dealerHelper;
    protected ZentaLiaGate reportHelper;
    protected PreferenceStore preferenceStore;

    public T view;

    /**
     * Uses the shared AppConfig instance as the feature configuration.
     */
    public AdCardPresenter(T view) {
        this(view, AppConfig.getInstance());
    }

    /**
     * view.getContext() is dereferenced here, so the view must already have a context;
     * ZentaLiaGate receives the application context rather than the view's own context.
     */
    public AdCardPresenter(T view, AppConfig featureConfig) {
        this(featureConfig,
                new PreferenceStore(),
                new ZentaLiaGate(view.getContext().getApplicationContext()),
                new MotorsEnquireFromSrpAbTest(AppInstance.getInstance()),
                CategoryRepository.getInstance(),
                LocationRepository2.getInstance(),
                new TimeFormatter(),
                new SupportedCurrency(),
                new ResourceHelper(),
                new ThresholdPolicy(),
                new AdAttributeSummaryFormatter(),
                view);
    }

    /**
     * Takes every collaborator explicitly. Only dealerHelper and preferenceStore are null-checked
     * later, in isDealerAdVisible and getSearchCategoryId; the others are used without checks.
     */
    public AdCardPresenter(AppConfig featureConfig,
                           PreferenceStore preferenceStore,
                           ZentaLiaGate reportHelper,
                           MotorsEnquireFromSrpAbTest dealerHelper,
                           CategoryRepository categoryManager,
                           LocationRepository2 locationManager,
                           TimeFormatter timeFormatter,
                           SupportedCurrency currencySupport,
                           ResourceHelper utilsHelper,
                           ThresholdPolicy viewHelper,
                           AdAttributeSummaryFormatter attributeHelper,
                           T view) {
        this.featureConfig = featureConfig;
        this.categoryManager = categoryManager;
        this.locationManager = locationManager;
        this.timeFormatter = timeFormatter;
        this.currencySupport = currencySupport;
        this.utilsHelper = utilsHelper;
        this.view = view;
        this.viewHelper = viewHelper;
        this.attributeHelper = attributeHelper;
        this.dealerHelper = dealerHelper;
        this.reportHelper = reportHelper;
        this.preferenceStore = preferenceStore;
    }

    /**
     * The state abbreviation is looked up only when the ad has a location id. If it is non-empty,
     * the location and the state are both passed as format arguments to location_and_state;
     * otherwise the location text is shown unchanged.
     */
    private void showLocation(Ad ad, String displayedLocation) {
        if (ad.getLocationId() != null) {
            String locationState = this.locationManager.getStateAbbreviation(ad.getLocationId());

            if (!TextUtils.isEmpty(locationState)) {
                view.setCity(AppInstance.getInstance().getResources().getString(R.string.location_and_state, displayedLocation, locationState));
            } else {
                view.setCity(displayedLocation);
            }
        } else {
            view.setCity(displayedLocation);
        }
    }

    /**
     * Looks for the first attribute whose name equals the localized vehicle-report attribute name
     * and whose first value is non-empty. A null ad or an empty attribute list makes no view call
     * at all, so the report row keeps its current state.
     */
    private void showVehicleReport(Ad ad) {
        String vehicleReportName = AppInstance.getInstance().getString(R.string.VehicleReportAttributeName);
        if (ad != null && ad.getAttributeDataList().size() > 0) {
            List<AttributeData> attributes = ad.getAttributeDataList();
            Boolean hasAttrib = false;
            AttributeData attributeData;

            for (int i = 0; i < attributes.size(); i++) {
                attributeData = attributes.get(i);
                // An attribute with no values is treated as "", which the emptiness check below
                // then rejects.
                String valueData = attributeData.getAttributeValues().size() > 0 ? attributeData.getAttributeValues().get(0) : "";

                // we have a report
                if (vehicleReportName.equals(attributeData.getName()) && !TextUtils.isEmpty(valueData)) {
                    hasAttrib = true;
                    break;
                }
            }

            // A match shows the report row with its card text; no match hides it with GONE and an
            // empty string.
            if (hasAttrib) {
                view.bindVehicleReport(ad, View.VISIBLE, view.getContext().getString(R.string.VehicleReportAdCardText));
            } else {
                view.bindVehicleReport(ad, View.GONE, "");
            }
        }
    }

    /**
     * Preloads under the ad id, then loads. A null URL skips both calls. bindAd runs bindLogo just
     * before this, and bindLogo also loads the same URL.
     */
    private void loadImage(Ad ad) {
        final String imageUrl = getImageUrl(ad);
        if (imageUrl != null) {
            view.preloadImage(ad.getId(), imageUrl);
            view.loadImage(imageUrl);
        }
    }

    /**
     * Only the marker is bold, since the span covers 0 to the marker's length.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps the appended title from inheriting the bold style. A null
     * title yields the bold marker on its own.
     */
    private CharSequence buildWantedTitle(String title) {
        String wantedMarker = AppInstance.getInstance().getString(R.string.wanted_redesign);
        SpannableStringBuilder wantedTitle = new SpannableStringBuilder(wantedMarker);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        wantedTitle.setSpan(boldSpan, 0, wantedMarker.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (title != null) {
            wantedTitle.append(title);
        }
        return wantedTitle;
    }

    private int getHighlightBackgroundRes() {
        return (R.drawable.list_item_background_highlight_redesign);
    }

    private void resetProgress() {
        view.setProgressBarVisible(false);
    }

    /**
     * The checks run in priority order and the first match wins. For example, with the report
     * enabled, an ad that is both flagged and contactless-safe shows only the background-report
     * badge. The threshold branch hides the text but leaves the icon as it was, while the final
     * fallthrough also clears the icon with 0.
     */
    private void showBackgroundBadge(Ad ad) {
        if (viewHelper.isAboveThreshold() || viewHelper.isEnabled()) {
            view.setAdTypeText("");
            view.setAdTypeVisibility(false);
            return;
        }

        if (reportHelper.isZentaLiaReportEnabled() && AdAttributeChecks.INSTANCE.hasFlaggedStatus(ad)) {
            view.setAdTypeText(AppInstance.getInstance().getResources().getString(com.velderex.car.backgroundreport.R.string.background_report));
            view.setAdTypeVisibility(true);
            view.setAdTypeIcon(com.velderex.uicomponents.R.drawable.shield);
            return;
        }

        if (AdAttributeChecks.INSTANCE.isCovid19Safety(ad)) {
            view.setAdTypeText(AppInstance.getInstance().getResources().getString(R.string.contactless_trade));
            view.setAdTypeVisibility(true);
            view.setAdTypeIcon(R.drawable.ic_contactless_trade_redesign);
            return;
        }

        if (AdAttributeChecks.INSTANCE.isBushfireRelief(ad)) {
            view.setAdTypeText(AppInstance.getInstance().getResources().getString(R.string.bushfire_relief));
            view.setAdTypeVisibility(true);
            view.setAdTypeIcon(R.drawable.ic_bushfire_love_redesign);
            return;
        }

        view.setAdTypeText("");
        view.setAdTypeVisibility(false);
        view.setAdTypeIcon(0);
    }

    /**
     * The summary is computed first, but it is shown only for ads inside the configured cars
     * category tree and only when non-empty. onAdBound runs only in that case; every other case
     * clears the attribute text.
     */
    public void bindAttributeText(final Ad ad) {
        String summary = getAttributeSummary(ad);

        if (this.isInCategory(ad) && !StringUtils.isEmpty(summary)) {
            view.setAttributesText(summary);

            onAdBound(ad);
        } else {
            hideDetails();
        }
    }

    /**
     * As well as displaying the attributes, subclasses implement this method to perform
     * any secondary processing.
     */
    protected void onAdBound(final Ad ad) {
        // do nothing - allow subclasses to override
    }

    /**
     * Receives either the highlight drawable resource from highlightBackground or 0 to clear; the
     * view decides how to apply the value.
     */
    protected void setBackgroundColor(int color) {
        view.setConstraintLayoutBackground(color);
    }

    /**
     * Binds the favourites toggle for this ad; unbind is the counterpart that hides it.
     */
    public void bindAdCard(final Ad ad) {
        view.bindFavoritesToggle(ad);
    }

    /**
     * Highlights only when the background-colour display list contains "AD_HIGHLIGHT" and the ad
     * is highlighted. Every other case passes 0, so a recycled card loses an earlier highlight.
     */
    public void highlightBackground(final Ad ad) {
        // Highlight ad if it passes the feature background color requirement
        List<String> adDisplay = this.featureConfig.getFeatureDisplays().get(FeatureConstants.FeatureDisplay.FEATURE_BACKGROUND_COLOR);

        if (adDisplay != null) {
            if (adDisplay.contains("AD_HIGHLIGHT") && ad.isHighlighted()) {
                setBackgroundColor(getHighlightBackgroundRes());
            } else {
                setBackgroundColor(0);
            }
        } else {
            setBackgroundColor(0);
        }
    }

    /**
     * Needs both the bullet-point display list and a jobs ad. Null or empty highlight strings are
     * skipped and each kept item gets a bullet prefix. For example, ["Full time", "", "Remote"]
     * becomes ["• Full time", "• Remote"]. If nothing survives, the bullet points are hidden.
     */
    public void showJobHighlights(Ad ad) {
        List<String> adDisplay = this.featureConfig.getFeatureDisplays().get(FeatureConstants.FeatureDisplay.FEATURE_BULLET_POINTS);
        if (adDisplay != null) {
            if (ad.isJobsAd()) {
                List<String> highlightsStr = ad.getJobHighlights();
                List<String> formattedHighlights = new ArrayList<>();
                if (highlightsStr != null) {
                    for (String item : highlightsStr) {
                        if (!StringUtils.isEmpty(item)) {
                            String formattedHighlight = String.format(Locale.getDefault(), "\u2022 %s", item);
                            formattedHighlights.add(formattedHighlight);
                        }
                    }
                }

                if (formattedHighlights.size() > 0) {
                    view.setBulletPoints(formattedHighlights);
                    // The title is cut to one line while bullets are shown; resetViewDefaults
                    // restores two lines at the next bindAd.
                    view.setTitleMaxLines(1);
                } else {
                    view.hideFeatureBulletPoints();
                }
            } else {
                view.hideFeatureBulletPoints();
            }
        } else {
            view.hideFeatureBulletPoints();
        }
    }

    /**
     * Only the first matching rule sets the banner, and only the premium banner passes true. For
     * example, an ad that is featured and urgent, with a list holding PREMIUM_AD and AD_URGENT,
     * gets the PackageFeatured banner. The AD_FEATURED rule tests the same isFeatured flag, so it
     * is reached only when PREMIUM_AD is absent from the list.
     */
    public void showFlags(Ad ad) {
        List<String> adDisplay = this.featureConfig.getFeatureDisplays().get(FeatureConstants.FeatureDisplay.FEATURE_FLAG);

        if (adDisplay != null) {
            if (adDisplay.contains("SUPER_PREMIUM_AD") && ad.isPremium()) {
                view.showFeatureBanner(R.string.PackagePremium, R.color.feature_premium, true);
            } else if (adDisplay.contains("PREMIUM_AD") && ad.isFeatured()) {
                view.showFeatureBanner(R.string.PackageFeatured, R.color.feature_featured, false);
            } else if (adDisplay.contains("AD_URGENT") && ad.isUrgent()) {
                view.showFeatureBanner(R.string.PromoteUrgent, R.color.feature_urgent, false);
            } else if (adDisplay.contains("AD_FEATURED") && ad.isFeatured()) {
                view.showFeatureBanner(R.string.FeatureFeaturedLabel, R.color.feature_featured, false);
            } else if (adDisplay.contains("AD_REDUCED") && ad.isReduced()) {
                view.showFeatureBanner(R.string.PromoteReduced, R.color.feature_reduced, false);
            } else {
                hideFlags();
            }
        } else {
            hideFlags();
        }
    }

    /**
     * The ad is not consulted; the partner tag is always hidden.
     */
    public void clearBadges(Ad ad) {
        view.hidePartnerTag();
    }

    /**
     * Strikes through only when the list contains "AD_PRICE_DROP", the price has dropped, and
     * either the ad has no price type or its price is neither please-contact nor zero. For
     * example, a dropped price with a price type and please-contact resets the price view instead.
     */
    public void showStrikeThrough(Ad ad) {
        List<String> adDisplay = this.featureConfig.getFeatureDisplays().get(FeatureConstants.FeatureDisplay.FEATURE_STRIKE_THROUGH);
        if (adDisplay != null) {
            // Apply the strike through to the price if the ad has a price drop
            if (adDisplay.contains("AD_PRICE_DROP") &&
                    hasPriceDrop(ad) &&
                    (!hasPriceType(ad) || (!isPriceOnRequest(ad) && !isPriceZero(ad)))) {
                showPriceDrop(ad);
            } else {
                resetStrikeThrough();
            }
        } else {
            resetStrikeThrough();
        }
    }

    /**
     * updateImageState runs before any scale or load. A valid business logo is fitted whole with
     * FIT_CENTER; any other image is cropped to fill with CENTER_CROP. A null URL skips loading.
     */
    public void bindLogo(Ad ad) {
        String url = getImageUrl(ad);

        view.updateImageState();

        // business logos are shown whole, other images fill the frame
        if (ad.isBusinessLogoValid()) {
            view.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            view.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        if (url != null) {
            view.loadImage(url);
        }
    }

    /**
     * Extended-area top ads get the localized prefix and a space in front of the location, so
     * "Carlton" becomes the prefix text, a space, then "Carlton".
     */
    public void showLocationLine(Ad ad) {
        String loc = ad.getBestLocalizedLocation();

        // display the extended area topad location
        if (ad.isExtendedAreaTopAd()) {
            loc = AppInstance.getInstance().getResources().getString(R.string.PromoteExtendedAreaTopAdLocation) + " " + loc;
        }

        showLocation(ad, loc);
    }

    /**
     * Without an interaction listener both click listeners are cleared. With one, the click
     * listener is always set, but the long-click listener is set only when the adapter's
     * activation mode is not NONE.
     */
    public void updateActivation() {
        if (view.getItemInteractionListener() != null) {
            view.setItemClickListener();

            if (view.getAdapter().getActivationMode() != BaseRecyclerViewAdapter.ActivationMode.NONE) {
                view.setItemLongClickListener();
            } else {
                view.clearLongClickListener();
            }
        } else {
            view.clearClickListener();
            view.clearLongClickListener();
        }
    }

    /**
     * resetViewDefaults uses this value for progress-bar visibility, and subclasses may override
     * it; the base class always returns false.
     */
    public boolean shouldShowDealerBadge() {
        return false;
    }

    /**
     * The fallback below runs only when view.bindAdPrice returns false for the ad's price. Jobs
     * ads hide the price row. For other ads, an empty label hides the row, and the four localized
     * labels (matched ignoring case) are shown without a currency symbol. Any other label gets the
     * currency symbol, with the superscript placed on the side currencySupport chooses.
     */
    public void bindPrice(Ad ad) {
        if (!view.bindAdPrice(ad.getPrice())) {
            if (ad.isJobsAd()) {
                // job ad does not have a price - we don't want a standard price text view to display
                hidePriceRow();

                view.clearCurrencySuperscripts();
            } else {
                String priceDisplayValue = ad.getDisplayCurrencySymbol();
                String priceLabel = ad.getSrpDisplayPrice();

                // another check to be sure the price values exist
                if (StringUtils.isEmpty(priceLabel)) {
                    // there is no value to display in the price - skip
                    hidePriceRow();
                    view.clearCurrencySuperscripts();
                } else if (view.getContext().getString(R.string.PleaseContact).equalsIgnoreCase(priceLabel)
                        || view.getContext().getString(R.string.Free).equalsIgnoreCase(priceLabel)
                        || view.getContext().getString(R.string.MakeOffer).equalsIgnoreCase(priceLabel)
                        || view.getContext().getString(R.string.SwapTrade).equalsIgnoreCase(priceLabel)) {
                    view.clearCurrencySuperscripts();
                    view.setPriceText(priceLabel);
                } else {
                    view.setCurrencySymbol(priceDisplayValue);
                    if (currencySupport.showCurrencySymbolOnTheLeft()) {
                        view.showSuperscriptLeft();
                    } else {
                        view.showSuperscriptRight();
                    }

                    String priceFrequency = ad.getPriceFrequency();
                    if (priceFrequency != null && !priceFrequency.isEmpty()) {
                        //Append the correct price frequency to the price
                        if (priceFrequency.equals("WEEKLY")) {
                            priceLabel += view.getContext().getString(R.string.PerWeek);
                        } else if (priceFrequency.equals("MONTHLY")) {
                            priceLabel += view.getContext().getString(R.string.PerMonth);
                        }
                    }
                    view.setPriceText(priceLabel);
                }

                // Runs after all three non-job branches, even when the row was hidden. Any digit
                // gives size 24 ("250" gives 24), while "Free" or an empty or null label gives 18.
                if (containsDigit(priceLabel)) {
                    view.setPriceTextSize(24);
                } else {
                    view.setPriceTextSize(18);
                }
            }
        }
    }

    /**
     * Protected so subclasses can supply a different summary; the base class formats the ad's
     * attribute list.
     */
    protected String getAttributeSummary(final Ad ad) {
        return attributeHelper.getSummaryLines(ad.getAttributeDataList());
    }

    protected void bindHeader(Ad ad) {
        view.bindAdPriceView(ad);
    }

    /**
     * An empty formatted date or a top ad takes the top-ad path, which clears the post date.
     * Otherwise the top-ad arrow is hidden and the date is shown. bindAd calls bindTopAd
     * afterwards, which can show the arrow again.
     */
    public void bindPostDate(Ad ad) {
        String postDate = timeFormatter.formatShort(ad.getPostDateOrNull());

        if (StringUtils.isEmpty(postDate) || ad.isTopAd()) {
            showTopAdLabel();
        } else {
            hideTopAdArrow();
            view.setPostDate(postDate);
        }
    }

    public void bindTitle(final Ad ad) {
        if (ad.isWantedAd()) {
            view.setTitle(buildWantedTitle(ad.getUnicodeTitle()));
        } else {
            view.setTitle(ad.getUnicodeTitle());
        }
    }

    /**
     * For a top ad, clearTopAd shows the arrow and showTopAdLabel clears the post date; other ads
     * get the arrow hidden.
     */
    public void bindTopAd(final Ad ad) {
        if (ad.isTopAd()) {
            clearTopAd();
            showTopAdLabel();
        } else {
            hideTopAdArrow();
        }
    }

    /**
     * True when the ad's category equals the configured cars category id or has it as an ancestor.
     * A category id the repository cannot resolve gives false.
     */
    public boolean isInCategory(Ad ad) {
        Category category = categoryManager.getCategory(ad.getCategoryId());
        final String categoryId = this.featureConfig.getCarsCategoryId();

        return ((category != null) && category.equalsOrHasParent(categoryId));
    }

    /**
     * All four conditions must hold, and a null dealerHelper stops the check before any call on
     * it.
     */
    public boolean isDealerAdVisible(final Ad ad) {
        return (dealerHelper != null && dealerHelper.isEnabled() && isSpecialDealer() && ad.isDealerAd());
    }

    public void bindDealer(final Ad ad) {
        if (isDealerAdVisible(ad)) {
            view.setEnquireClickListener(ad);
            view.showEnquireContainer();
        } else {
            view.hideEnquireContainer();
        }
    }

    /**
     * Non-payable ads reset the alpha so a recycled card does not stay dimmed.
     */
    public void bindPayable(final Ad ad) {
        if (ad.getStatus() == Ad.AdStatus.PAYABLE) {
            view.dimImage();
        } else {
            view.resetImageAlpha();
        }
    }

    public void unbind() {
        view.hideFavoritesToggle();
    }

    /**
     * Returns the URL of the image to use for this ad: the business logo of a jobs or services ad when
     * there is one, otherwise the first Ad picture.
     *
     * @param ad The ad to display
     * @return The image URL
     */
    public String getImageUrl(final Ad ad) {
        // For jobs and services we will fall back to pictures
        if (ad.isJobsAd() || ad.isService()) {
            String jobListingBusinessLogoUrl = ad.getJobListingBusinessLogoUrl();
            if (jobListingBusinessLogoUrl != null && !jobListingBusinessLogoUrl.isEmpty()) {
                return jobListingBusinessLogoUrl;
            }
        }

        // bindLogo and loadImage both null-check this result, so a null here skips image loading.
        return ad.getPictures().getFirstDetailsUrl();
    }

    /**
     * Returns null when there is no preference store; otherwise it returns the stored value, with
     * "" as the default.
     */
    public String getSearchCategoryId() {
        if (preferenceStore == null) {
            return null;
        }

        return preferenceStore.getString(view.getContext().getApplicationContext(), "searchCategoryId", "");
    }

    protected void hideFlags() {
        view.hideFeatureBanner();
    }

    /**
     * The struck-through text is the highest price with the ad's currency symbol and the localized
     * "was" prefix, in red. The title drops to one line, and price decorations are shown only when
     * the currency symbol sits on the left.
     */
    protected void showPriceDrop(Ad ad) {
        view.setStrikeThroughText(getHighestPrice(ad));
        view.setStrikeThroughCurrency(ad.getDisplayCurrencySymbol());
        view.setStrikeThroughPrefix(AppInstance.getInstance().getString(R.string.PriceDrop_Was));
        view.setStrikeThroughColor(R.color.errorRed);
        view.setTitleMaxLines(1);

        if (currencySupport.showCurrencySymbolOnTheLeft()) {
            view.showPriceDecorations();
        } else {
            view.hidePriceDecorations();
        }
    }

    /**
     * Restores the plain price view and its primary text colour; it is called on every path where
     * no price drop is shown.
     */
    protected void resetStrikeThrough() {
        view.resetPriceView();
        view.setPriceColor(R.color.textPrimaryLightBackground);
    }

    /**
     * These one-line delegates to Ad are protected so subclasses can change single conditions of
     * showStrikeThrough and showPriceDrop.
     */
    protected boolean hasPriceDrop(Ad ad) {
        return ad.hasPriceDropped();
    }

    protected boolean hasPriceType(Ad ad) {
        return ad.hasPriceType();
    }

    protected boolean isPriceOnRequest(Ad ad) {
        return ad.isPleaseContact();
    }

    protected boolean isPriceZero(Ad ad) {
        return ad.priceValueShouldBeConsideredZero();
    }

    protected String getHighestPrice(Ad ad) {
        return ad.getHighestPriceValue();
    }

    protected void hidePriceRow() {
        view.hidePriceView();
    }

    /**
     * Despite the name, this only clears the post-date text.
     */
    protected void showTopAdLabel() {
        view.clearPostDate();
    }

    protected void hideTopAdArrow() {
        view.hideTopAdArrow();
    }

    protected void clearTopAd() {
        view.showTopAdArrow();
    }

    protected void hideDetails() {
        view.clearAttributesText();
    }

    /**
     * Compares the stored search category id with the literal "18320". A missing preference store
     * gives null, so the check is false.
     */
    public boolean isSpecialDealer() {
        return "18320".equals(getSearchCategoryId());
    }

    /**
     * A null string is false, and so is a string with no digit, such as "" or "Free".
     */
    public boolean containsDigit(String s) {
        return (s != null && digitPattern.matcher(s).find());
    }

    /**
     * resetViewDefaults must run first so the title line count and progress bar start from
     * defaults. bindPrice runs before showStrikeThrough, and bindPostDate before bindTopAd, so the
     * later call in each pair can override the earlier one's view state.
     */
    public void bindAd(Ad ad) {
        resetViewDefaults();
        updateActivation();
        showBackgroundBadge(ad);
        bindTitle(ad);
        bindAttributeText(ad);
        showLocationLine(ad);
        bindLogo(ad);
        loadImage(ad);
        bindPrice(ad);
        bindHeader(ad);
        bindPostDate(ad);
        bindAdCard(ad);
        showFlags(ad);
        showStrikeThrough(ad);
        clearBadges(ad);
        highlightBackground(ad);
        showJobHighlights(ad);
        bindTopAd(ad);

        // May make no view call at all when the ad has no attributes.
        showVehicleReport(ad);

        // Runs after updateActivation so the activated state matches the listeners just set.
        bindActivation();
        bindPayable(ad);
        bindDealer(ad);
        // Always hides the progress bar last, whatever resetViewDefaults set from
        // shouldShowDealerBadge.
        resetProgress();
    }

    /**
     * Restores the two-line title that showJobHighlights and showPriceDrop may have cut to one,
     * and hides the link-out icon.
     */
    public void resetViewDefaults() {
        view.setTitleMaxLines(2);
        // reset labels to default state
        view.hideLinkOutIcon();
        view.setProgressBarVisible(shouldShowDealerBadge());
    }

    /**
     * Reads the activated state from the adapter at the holder's current adapter position.
     */
    public void bindActivation() {
        boolean selected = view.getAdapter().isActivated(view.getAdapterPosition());
        view.setActivatedState(selected);
    }
}
