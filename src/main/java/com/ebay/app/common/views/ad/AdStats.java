package com.ebay.app.common.views.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.ToastUtils;

import h5.AdStatsPresenter;

/**
 * Base view to display ad stats.
 *
 */
public class AdStats extends LinearLayout {

    /** Ad rank widget. */
    private AdStat rankStat;

    /** Ad rank divider. */
    private View rankDivider;

    /** Ad page number widget. */
    private AdStat pageStat;

    /** Ad page number divider. */
    private View pageDivider;

    /** Ad view count widget. */
    private AdStat viewsStat;

    /** Ad view count divider. */
    private View viewsDivider;

    /** Ad replies count widget. */
    private AdStat repliesStat;

    /** Ad replies count divider. */
    private View repliesDivider;

    /** Ad favorites count widget. */
    private AdStat favoritesStat;

    /** Presenter filling in the stats of an ad. */
    private AdStatsPresenter presenter;

    /**
     * Instantiates the view.
     * 
     * @param context to pull information from
     */
    public AdStats(Context context) {
        this(context, null);
    }

    /**
     * Instantiates the view.
     * 
     * @param context to pull information from
     * @param attrs as constructed from reading the XML
     */
    public AdStats(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates the view.
     * 
     * @param context to pull information from
     * @param attrs as constructed from reading the XML
     * @param defStyle the style to be applied
     */
    public AdStats(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Called from the constructor before any subclass fields are initialized, so an override
        // must not depend on subclass instance state.
        LayoutInflater.from(context).inflate(getAdStatsLayoutResId(), this, true);

        rankStat = (AdStat) findViewById(R.id.rank_stat);
        rankDivider = findViewById(R.id.rank_stat_divider);

        pageStat = (AdStat) findViewById(R.id.page_stat);
        pageDivider = findViewById(R.id.page_stat_divider);

        viewsStat = (AdStat) findViewById(R.id.views_stat);
        viewsDivider = findViewById(R.id.views_stat_divider);

        repliesStat = (AdStat) findViewById(R.id.replies_stat);
        repliesDivider = findViewById(R.id.replies_stat_divider);
        
        favoritesStat = (AdStat) findViewById(R.id.favorites_stat);

        // The whole view starts hidden. Each stat setter only reveals its own stat.
        setVisibility(GONE);
        
        // Created last, so any setter it calls finds the child views already in place.
        presenter = new AdStatsPresenter(this);
    }

    /**
     * Passes the ad whose stats are shown to the presenter.
     * 
     * @param ad whose stats are shown
     */
    public void setAd(Ad ad) {
        presenter.setAd(ad);
    }
    
    /**
     * Returns the layout to inflate the view with.
     * 
     * @return the layout for the view
     */
    protected int getAdStatsLayoutResId() {
        // The default layout. Subclasses override this to inflate a different one.
        return R.layout.ad_stats_home;
    }

    /**
     * Sets the rank of the ad.
     * 
     * @param rank of the ad
     */
    public void setAdRank(String rank) {
        // Nothing in this class hides a stat again. Once shown, a stat stays shown even if a later
        // ad has no value for it.
        rankStat.setVisibility(View.VISIBLE);
        rankStat.setValueText(rank);
        // The divider is shown together with its stat.
        ToastUtils.setVisibility(rankDivider, VISIBLE);
    }

    /**
     * Sets the reply count of the ad.
     * 
     * @param replyCount of the ad
     */
    public void setAdReplyCount(String replyCount) {
        repliesStat.setVisibility(View.VISIBLE);
        repliesStat.setValueText(replyCount);
        ToastUtils.setVisibility(repliesDivider, VISIBLE);
    }

    /**
     * Sets the view count of the ad.
     * 
     * @param viewCount of the ad
     */
    public void setAdViewCount(String viewCount) {
        viewsStat.setVisibility(View.VISIBLE);
        viewsStat.setValueText(viewCount);
        ToastUtils.setVisibility(viewsDivider, VISIBLE);
    }

    /**
     * Sets the favorites count of the ad.
     * 
     * @param count is the number of times an ad has been favorited
     */
    public void setFavoritesCount(String count) {
        // The only stat without a divider.
        favoritesStat.setVisibility(View.VISIBLE);
        favoritesStat.setValueText(count);
    }

    /**
     * Sets the page number of the ad.
     * 
     * @param pageNumber of the ad
     */
    public void setPageNumber(String pageNumber) {
        pageStat.setVisibility(View.VISIBLE);
        pageStat.setValueText(pageNumber);
        ToastUtils.setVisibility(pageDivider, VISIBLE);
    }

}
