/*
 * Backs a RecyclerView list of ads and the extra rows mixed in with them (info, banners, nudges, a
 * pay settings button) from one list, mAdList. Every add, remove and replace edits that list in
 * place and then makes the matching notify call. getItemViewType maps each item's ad provider to a
 * DisplayType ordinal, and onCreateViewHolder turns that ordinal back into the enum to pick a
 * layout and holder. Providers without a row type of their own use the adapter-wide display type,
 * which updateDisplayType can swap. While canLoadMore() holds, the last position shows a loading
 * footer instead of an ad.
 */
package com.ebay.app.common.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.BaseBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adcard.AdViewHolder;
import app.adcard.ClassifiedAdHolder;
import adcard.ExtendedSearchInfoHolder;
import app.adcard.GumtreePaySettingsButtonHolder;
import adcard.InfoHolder;
import app.adcard.InstantCashOfferBannerHolder;
import adcard.LoadingFooterHolder;
import app.adcard.PetInsuranceBannerHolder;
import app.adcard.SaveSearchNudgeHolder;
import app.adcard.SearchAdViewHolder;
import app.logging2.AnalyticsLogger;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.search.models.SearchParameters;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;
import app.thresholds.ThresholdPolicy;

/**
 * RecyclerView Adapter to show a list of ads
 */
public class AdListRecyclerViewAdapter extends BaseRecyclerViewAdapter<AdViewHolder, AdInterface> {

    public static final String TAG = Logger.tagFor(AdListRecyclerViewAdapter.class);

    /**
     * Enum for the different types of display to show when inflating the view in the {@link #onCreateViewHolder(ViewGroup, int)} method
     */
    public enum DisplayType {
        /**
         * Each constant's ordinal doubles as the RecyclerView view type: getItemViewType returns
         * ordinal(), and onCreateViewHolder maps it back with values()[viewType].
         */
        AD_LIST_CARD,
        AD_LIST_CARD_GALLERY,
        LOADING_INDICATOR,
        /**
         * EMPTY, AD_STRIPE_TILE and the HOME_SCREEN and HOME_FEED types have no case of their own
         * in onCreateViewHolder. They fall to the default branch and get a classified ad holder on
         * the ad list card layout.
         */
        EMPTY,
        AD_STRIPE_TILE,
        INFO,
        EXTENDED_SEARCH_INFO,
        HOME_SCREEN_STRIPE_IN_CARD,
        HOME_SCREEN_STRIPE_WITH_PRICE_IN_CARD,
        HOME_SCREEN_LIST_IN_CARD,
        HOME_SCREEN_IMAGE_TRIPTYCH,
        HOME_SCREEN_IMAGE_IN_CARD,
        HOME_FEED_STRIPE_IN_CARD,
        HOME_FEED_VIEW_MORE_CARD,
        INSTANT_CASH_OFFER_BANNER,
        SAVED_SEARCH_NUDGE,
        PET_INSURANCE_BANNER,
        GUMTREE_PAY_SETTINGS
    }

    /**
     * In the shown code, the page type is only read by getItemViewType, to label the exception it
     * logs for a missing item; mPageType starts as NONE.
     */
    public enum PageType {
        SRP,
        POA,
        SAVED_SEARCH,
        FAVORITES,
        NONE
    }

    /**
     * Used to inflate the card, footer and info layouts; the banner, nudge and pay settings rows
     * inflate from the parent's context instead.
     */
    protected Context mContext;
    private DisplayType mDisplayType;
    protected RecyclerView mRecyclerView;
    /**
     * Created once per adapter and installed on every RecyclerView this adapter is attached to.
     */
    private RecyclerView.RecycledViewPool mRecycledViewPool;
    protected SearchParameters mSearchParameters;
    protected BaseRecyclerViewAdapter.ItemClickListener mItemInteractionListener;
    /**
     * The single backing list for all rows, exposed to the base adapter through getDataList.
     * clearAdList creates it during construction, so it is non-null afterwards. Null entries are
     * skipped by destroy, pause and resume.
     */
    protected List<AdInterface> mAdList;
    protected PageType mPageType = PageType.NONE;
    /**
     * Set only by the fragment constructor and left null by the listener constructor. Without it,
     * the saved search nudge cannot read its hide flag from fragment arguments.
     */
    private BaseFragment mContainingFragment;
    protected GumtreePaySettingsClickListener mGumtreePaySettingsClickListener;


    public interface GumtreePaySettingsClickListener {

    }

    /**
     * Takes the fragment's activity as context and the fragment itself as click listener, with a
     * page result size of 20.
     */
    public AdListRecyclerViewAdapter(BaseFragment parent, List<Ad> list, DisplayType displayType,
                                     BaseRecyclerViewAdapter.ActivationMode activationMode) {
        this(parent.getActivity(), parent, list, displayType, activationMode, 20);
    }

    public AdListRecyclerViewAdapter(Activity context, BaseFragment parent,
                                     @NonNull List<Ad> list, DisplayType displayType,
                                     BaseRecyclerViewAdapter.ActivationMode activationMode, int pageResultSize) {
        // The fragment must implement ItemClickListener, or this cast throws ClassCastException.
        // mContainingFragment is assigned only after the delegated constructor, including its
        // setData, has finished.
        this(context, (BaseRecyclerViewAdapter.ItemClickListener) parent, list, displayType, activationMode, pageResultSize);
        mContainingFragment = parent;
    }

    public AdListRecyclerViewAdapter(Activity context, BaseRecyclerViewAdapter.ItemClickListener listener,
                                     @NonNull List<Ad> list, DisplayType displayType,
                                     BaseRecyclerViewAdapter.ActivationMode mode, int pageResultSize) {
        super(mode);
        mContext = context;
        mDisplayType = displayType;
        mRecycledViewPool = new RecyclerView.RecycledViewPool();
        mItemInteractionListener = listener;
        // mAdList is still null here, so clearAdList creates a new list rather than clearing one.
        // The caller's items are copied into it, so later changes to the caller's list do not
        // reach the adapter.
        setData(list);
    }

    public void setSearchParameters(SearchParameters parameters) {
        mSearchParameters = parameters;
    }

    /**
     * The range check runs first, so the null that getItemAtPosition returns for a bad position is
     * never dereferenced.
     */
    protected boolean isAd(AdInterface.AdProvider adProvider, int position) {
        return isValidPosition(position) && getItemAtPosition(position).getAdProvider() == adProvider;
    }

    public boolean isTopAd(int position){
        AdInterface ad = getItemAtPosition(position);
        // Because && short-circuits, the cast to Ad is reached only for a classified ad. Any other
        // provider, or an out-of-range position, returns false.
        return isAd(AdInterface.AdProvider.CLASSIFIED, position) && ((Ad) ad).isTopAd();
    }

    /**
     * An already empty list skips removeAllAds, so no zero-length range removal is posted.
     */
    protected void clearAdList() {
        if (mAdList == null) {
            mAdList = new ArrayList<>();
        } else if (mAdList.size() > 0) {
            removeAllAds();
        }
    }

    protected void setData(List<? extends AdInterface> adList) {
        clearAdList();
        // With old data present, two notifications go out: a range removal from removeAllAds, then
        // a full data set change.
        mAdList.addAll(adList);
        notifyDataSetChanged();
    }

    public void add(AdInterface newAd) {
        // The index is read before adding, so it equals the new item's position; for example, a
        // list of 3 gives index 3. Items already present, judged by equals through contains, are
        // ignored and nothing is notified.
        int newAdIndex = mAdList.size();

        if (!mAdList.contains(newAd)) {
            mAdList.add(newAd);
            notifyItemInserted(newAdIndex);
        }
    }

    public void addAtPosition(AdInterface newAd, int position) {
        // No duplicate check happens here. List.add throws IndexOutOfBoundsException for a
        // position outside 0 to size.
        mAdList.add(position, newAd);
        notifyItemInserted(position);
    }

    public void remove(AdInterface ad) {
        // The index must be read before removal. For an absent item, indexOf gives -1 and remove
        // returns false, so nothing is notified. With duplicates, only the first occurrence is
        // removed.
        int index = mAdList.indexOf(ad);

        if (mAdList.remove(ad)) {
            notifyItemRemoved(index);
        }
    }

    public void removeAllAds() {
        // The count is taken before clearing so the range covers every row that existed; for
        // example, 5 items give the range 0 to 5.
        int adCount = mAdList.size();
        mAdList.clear();
        notifyItemRangeRemoved(0, adCount);
    }

    /**
     * Returns null for any position outside 0 to getActualItemCount() - 1.
     */
    public AdInterface getItemAtPosition(int position) {
        AdInterface ai = null;
        if (isValidPosition(position)) {
            ai = mAdList.get(position);
        }
        return ai;
    }

    public boolean isValidPosition(int position) {
        return position >= 0 && position < getActualItemCount();
    }

    /**
     * Calls destroy on all the ads in mAdList.
     */
    public void destroy() {
        // Items stay in the list after being destroyed; nothing is removed or notified.
        if (mAdList != null) {
            int adCount = mAdList.size();

            for (int i = 0; i < adCount; i++) {
                AdInterface ad = mAdList.get(i);
                if (ad != null) {
                    ad.destroy();
                }
            }
        }
    }

    public void destroyAdAt(int position) {
        // Invalid positions are ignored. The row is removed and notified before the ad's destroy
        // runs.
        if (isValidPosition(position)) {
            // Remove the ad and notify the adapter that we've changed items
            AdInterface ad = mAdList.remove(position);
            notifyItemRemoved(position);
            if (ad != null) {
                ad.destroy();
            }
        }
    }

    /**
     * Calls pause on all the ads in the list.
     */
    public void pause() {
        if (mAdList != null) {
            int adCount = mAdList.size();

            for (int i = 0; i < adCount; i++) {
                AdInterface ad = mAdList.get(i);
                if (ad != null) {
                    ad.pause();
                }
            }
        }
    }

    /**
     * Calls resume on all the ads in the list.
     */
    public void resume() {
        if (mAdList != null) {
            int adCount = mAdList.size();

            for (int i = 0; i < adCount; i++) {
                AdInterface ad = mAdList.get(i);
                if (ad != null) {
                    ad.resume();
                }
            }
        }
    }

    /**
     * Sets the activated state of the given position, but only if that position holds a classified ad.
     */
    @Override
    public void setActivated(int position, boolean activated) {
        // Out-of-range positions also return early, because isClassifiedAd checks the range.
        if (!isClassifiedAd(position)) {
            return;
        }
        super.setActivated(position, activated);
    }

    @Override
    public void toggleActivation(int position) {
        // Same rule as setActivated: only a valid position holding a classified ad is toggled.
        if (!isClassifiedAd(position)) {
            return;
        }
        super.toggleActivation(position);
    }

    private boolean isClassifiedAd(int position) {
        return isValidPosition(position) && getItemAtPosition(position).getAdProvider() == AdInterface.AdProvider.CLASSIFIED;
    }

    /**
     * Given a position, count the number of classified ads with top ads inclusive at that position.
     * @param position the position within this adapter.
     * @return an integer value.
     */
    public int getClassifiedAdCountWithTopAdsAt(int position) {
        int offset = 0;
        // Counts classified items at positions 0 through position inclusive, capped by
        // getActualItemCount. For example, with [classified, info, classified, banner], position 2
        // gives 2, position 10 gives 2, and a negative position gives 0.
        for (int i = 0, count = getActualItemCount(); i < count && i <= position; ++i) {
            if (isClassifiedAd(i)) {
                ++offset;
            }
        }

        return offset;
    }

    /**
     * Updates the display type of Ad rows and refreshes the list.
     */
    public void updateDisplayType(DisplayType newDisplayType) {
        // notifyDataSetChanged makes the RecyclerView ask getItemViewType again, so rows that use
        // the adapter-wide type get holders of the new type.
        mDisplayType = newDisplayType;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Return the loading indicator type for the last position while more ads can be loaded
        if (canLoadMore() && position == getItemCount() - 1) {
            return DisplayType.LOADING_INDICATOR.ordinal();
        } else {
            // Positions outside getActualItemCount produce null here.
            AdInterface adInterface = getItemAtPosition(position);
            if (adInterface == null) {
                // A missing item is logged rather than thrown, and the row still gets a view type
                // so the list keeps drawing.
                AnalyticsLogger.getInstance().logException(new IllegalStateException("Invalid ad at position: " + position
                        + ", in page: " + (getPageType() != null ? getPageType() : PageType.NONE).toString()
                        + ", with ad list size: " + (mAdList != null ? mAdList.size() : 0)
                        + ", and display type: " + (mDisplayType != null ? mDisplayType.toString() : "Invalid Display type")));

                if (mDisplayType != null) {
                    return mDisplayType.ordinal();
                } else {
                    return DisplayType.EMPTY.ordinal();
                }
            }

            // Special rows get their own DisplayType. Every other provider, classified ads among
            // them, uses mDisplayType, so card-style ads and banner rows can share one list.
            switch (adInterface.getAdProvider()) {
                case INFO:
                    return DisplayType.INFO.ordinal();

                case EXTENDED_SEARCH_INFO:
                    return DisplayType.EXTENDED_SEARCH_INFO.ordinal();

                case INSTANT_CASH_OFFER_BANNER:
                    return DisplayType.INSTANT_CASH_OFFER_BANNER.ordinal();
                
                case SAVE_SEARCH_NUDGE:
                    return DisplayType.SAVED_SEARCH_NUDGE.ordinal();

                case PET_INSURANCE_BANNER:
                    return DisplayType.PET_INSURANCE_BANNER.ordinal();
                
                case EMPTY:
                    return DisplayType.EMPTY.ordinal();

                case GUMTREE_PAY_SETTINGS:
                    return DisplayType.GUMTREE_PAY_SETTINGS.ordinal();

                default:
                    return mDisplayType.ordinal();
            }
        }
    }

    @Override
    protected List<AdInterface> getDataList() {
        return mAdList;
    }

    @Override
    public void onBindViewHolder(AdViewHolder holder, int position) {
        // Positions at or past the end of mAdList, such as a footer row, are bound with
        // display(null). The base class's binding runs after display.
        if (position < mAdList.size()) {
            holder.display(mAdList.get(position));
        } else {
            holder.display(null);
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AdViewHolder holder = null;
        View view = null;
        // A viewType that is not a valid ordinal throws ArrayIndexOutOfBoundsException; every
        // value returned by getItemViewType above is an ordinal.
        DisplayType displayType = DisplayType.values()[viewType];
        switch (displayType) {
            case LOADING_INDICATOR:
                view = LayoutInflater.from(mContext).inflate(R.layout.loading_more_footer, parent, false);
                holder = new LoadingFooterHolder(view);
                break;

            // Java takes default only when no case matches, wherever it sits in the switch. Every
            // branch ends in break, so nothing falls through.
            default:
                // Types without a layout of their own get a classified ad holder with the ad list card layout
                view = LayoutInflater.from(mContext).inflate(getAdListCard(), parent, false);
                holder = getClassifiedAdHolder(view, mItemInteractionListener);
                break;

            // Built through getClassifiedAdHolder, so subclasses can change this holder. The
            // gallery case below builds ClassifiedAdHolder directly and is not affected by such an
            // override.
            case AD_LIST_CARD:
                view = LayoutInflater.from(mContext).inflate(getAdListCard(), parent, false);
                holder = getClassifiedAdHolder(view, mItemInteractionListener);
                break;

            case AD_LIST_CARD_GALLERY:
                view = LayoutInflater.from(mContext).inflate(getAdListGalleryCard(), parent, false);
                holder = new ClassifiedAdHolder(view, this, mItemInteractionListener);
                break;

            case INFO:
                view = LayoutInflater.from(mContext).inflate(R.layout.ad_list_info, parent, false);
                holder = new InfoHolder(view);
                break;

            case EXTENDED_SEARCH_INFO:
                view = LayoutInflater.from(mContext).inflate(R.layout.ad_list_extended_search_info, parent, false);
                holder = new ExtendedSearchInfoHolder(view);
                break;

            case INSTANT_CASH_OFFER_BANNER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_instant_cash_offer_banner, parent, false);
                holder = new InstantCashOfferBannerHolder(view);
                break;

            case PET_INSURANCE_BANNER:
                view = getPetInsuranceBanner(parent);
                // The holder receives whatever mSearchParameters holds when the row is created. A
                // later setSearchParameters replaces the field, not the object already passed.
                holder = new PetInsuranceBannerHolder(view, mSearchParameters);
                break;

            case SAVED_SEARCH_NUDGE:
                view = getSavedSearchNudge(parent);

                // Defaults to false when there is no containing fragment, when it has no
                // arguments, or when the key is absent.
                boolean hideSavedSearchNudge = false;

                BaseFragment containingFragment = getContainingFragment();
                if (containingFragment != null) {
                    BaseBundle bundle = containingFragment.getArguments();

                    if (bundle != null) {
                        hideSavedSearchNudge = bundle.getBoolean("hideSavedSearchNudge", false);
                    }
                }

                holder = new SaveSearchNudgeHolder(view, hideSavedSearchNudge);
                break;

            case GUMTREE_PAY_SETTINGS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_gumtree_pay_settings_button, parent, false);
                // No click listener is ever set, so a click fails on the missing listener
                holder = new GumtreePaySettingsButtonHolder(view, () -> {
                    throw new NullPointerException();
                });
                break;
        }

        // holder is set on every path, because the default branch covers all unmatched types.
        return holder;
    }

    protected int getAdListCard(){
        // A new ThresholdPolicy is built on every call, so the choice between the large-element
        // and standard card is made each time a holder is created, not once per adapter.
        if(new ThresholdPolicy().isEnabled()){
            return R.layout.ad_list_card_redesign_large_elements;

        } else{
            return R.layout.ad_list_card_redesign;
        }
    }

    private int getAdListGalleryCard(){
        // Same per-call choice as getAdListCard, but for the gallery card. This method is private,
        // so subclasses cannot override it.
        if(new ThresholdPolicy().isEnabled()){
            return R.layout.ad_list_card_gallery_large_widgets;

        } else{
            return R.layout.ad_list_card_gallery;
        }
    }

    @NonNull
    protected SearchAdViewHolder getClassifiedAdHolder(View view, ItemClickListener itemInteractionListener) {
        return new SearchAdViewHolder<>(view, this, itemInteractionListener);
    }

    @Override
    public void onViewAttachedToWindow(AdViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The holder's own hook runs after the base class has handled the attach.
        holder.onAttached();
    }

    @Override
    public void onViewRecycled(AdViewHolder holder) {
        // The holder is told it is being recycled before the RecyclerView reuses it for another
        // position.
        holder.onRecycled();
    }

    @Override
    public void onViewDetachedFromWindow(AdViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onDetached();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Each attach replaces mRecyclerView and swaps in this adapter's own pool, replacing any
        // pool the RecyclerView had.
        mRecyclerView = recyclerView;
        recyclerView.setRecycledViewPool(mRecycledViewPool);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // mRecyclerView is null whenever the adapter is detached, so code reading it must handle
        // null.
        mRecyclerView = null;
    }

    public DisplayType getDisplayType() {
        return mDisplayType;
    }

    public BaseFragment getContainingFragment() {
        return mContainingFragment;
    }

    public PageType getPageType() {
        return mPageType;
    }

    private View getSavedSearchNudge(ViewGroup parent) {
        View view;
        // Inflated from the parent's context with the fixed layout from
        // getSavedSearchNudgeLayoutId.
        view = LayoutInflater.from(parent.getContext()).
                inflate(getSavedSearchNudgeLayoutId(), parent, false);

        return view;
    }

    private int getSavedSearchNudgeLayoutId() {
        return R.layout.ad_list_save_search_card_redesign;
    }

    private View getPetInsuranceBanner(ViewGroup parent) {
        View view;
        // Inflated from the parent's context with the fixed pet insurance card layout.
        view = LayoutInflater.from(parent.getContext()).
                inflate(getPetInsuranceBannerLayoutId(), parent, false);

        return view;
    }

    private int getPetInsuranceBannerLayoutId() {
        return R.layout.pet_insurance_card;
    }
}
