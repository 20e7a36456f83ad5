/*
 * Row of ad statistics: rank, page, views, replies and favourites, each with a divider after it
 * except favourites. Construction inflates the layout, finds every stat, hides the whole row and
 * creates an AdStatsPresenter with this view. setAd passes the ad to that presenter, and the
 * public setters show and fill single stats. Stats whose setter is never called keep the
 * visibility their layout gives them. No setter changes the row's own visibility.
 */
package com.ebay.app.common.views.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.UiUtils;

import presenters.AdStatsPresenter;

public class AdStatsView extends LinearLayout
{

    private AdStat rankStat;
    private View rankStatDivider;
    private AdStat pageStat;
    private View pageStatDivider;
    private AdStat viewsStat;
    private View viewsStatDivider;
    private AdStat repliesStat;
    private View repliesStatDivider;
    private AdStat favoritesStat;
    private AdStatsPresenter presenter;

    public AdStatsView(Context context)
    {
        this(context, null);
    }

    public AdStatsView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AdStatsView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        // The layout id comes from an overridable method that runs inside this constructor. An
        // override that reads a subclass field will see that field before it is initialised.
        LayoutInflater.from(context).inflate(getAdStatsLayoutResId(), this, true);

        rankStat = findViewById(R.id.rank_stat);
        rankStatDivider = findViewById(R.id.rank_stat_divider);
        pageStat = findViewById(R.id.page_stat);
        pageStatDivider = findViewById(R.id.page_stat_divider);
        viewsStat = findViewById(R.id.views_stat);
        viewsStatDivider = findViewById(R.id.views_stat_divider);
        repliesStat = findViewById(R.id.replies_stat);
        repliesStatDivider = findViewById(R.id.replies_stat_divider);
        favoritesStat = findViewById(R.id.favorites_stat);

        setVisibility(GONE);

        // Created last so every stat field is assigned before the presenter holds this view.
        presenter = new AdStatsPresenter(this);
    }

    protected int getAdStatsLayoutResId()
    {
        return R.layout.ad_stats_home;
    }

    public void setAd(Ad ad)
    {
        presenter.setAd(ad);
    }

    /**
     * Each stat setter makes its stat and the divider after it visible, and never hides them, so a
     * stat stays shown once set.
     */
    public void setAdRank(String stat)
    {
        rankStat.setVisibility(VISIBLE);
        rankStat.setValueText(stat);
        UiUtils.setVisibility(rankStatDivider, VISIBLE);
    }

    public void setPageNumber(String stat)
    {
        pageStat.setVisibility(VISIBLE);
        pageStat.setValueText(stat);
        UiUtils.setVisibility(pageStatDivider, VISIBLE);
    }

    public void setAdViewCount(String stat)
    {
        viewsStat.setVisibility(VISIBLE);
        viewsStat.setValueText(stat);
        UiUtils.setVisibility(viewsStatDivider, VISIBLE);
    }

    public void setAdReplyCount(String stat)
    {
        repliesStat.setVisibility(VISIBLE);
        repliesStat.setValueText(stat);
        UiUtils.setVisibility(repliesStatDivider, VISIBLE);
    }

    /**
     * The last stat in the row has no divider to show.
     */
    public void setFavoritesCount(String stat)
    {
        favoritesStat.setVisibility(VISIBLE);
        favoritesStat.setValueText(stat);
    }
}
