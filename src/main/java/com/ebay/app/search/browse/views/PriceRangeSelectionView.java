/*
 * Shows a vertical price picker made of a range seek bar, a label and a show-results button, and
 * acts as the passive View for PriceRangePresenter. Seek bar changes and button clicks are
 * forwarded to the presenter. The presenter reads state back through the getters and drives the
 * bar and label through the setters. When the presenter asks to show results, the view posts a
 * SearchParametersEvent on the default EventBus for whatever subscribes to run the search. setData
 * supplies the category id, the fixed price bounds and their error codes.
 */
package com.ebay.app.search.browse.views;

import browseevents.SearchParametersEvent;

import presenters.PriceRangePresenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ebay.app.R$id;
import com.ebay.app.R$layout;
import com.ebay.app.common.widgets.RangeSeekBar;
import com.ebay.app.search.models.SearchParameters;

import org.greenrobot.eventbus.EventBus;

/**
 * A PriceRangeSelectionView is used to allow the user to select a minimum and maximum price
 */
public class PriceRangeSelectionView extends LinearLayout implements PriceRangePresenter.View, RangeSeekBar.RangeChangedListener {
    TextView priceRangeText;
    RangeSeekBar priceRangeSeekBar;
    Button showResultsButton;
    private PriceRangePresenter presenter;

    /*
     * The fixed range of prices.
     */
    private int minPrice;
    private int maxPrice;
    /**
     * Null until setData is called.
     */
    private String categoryId;

    public PriceRangeSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor funnels into initView, so the layout is inflated however the view is
        // created.
        initView(context);
    }

    public PriceRangeSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PriceRangeSelectionView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, the inflated children become children of this layout, which lets
        // findViewById on this view find them.
        inflater.inflate(R$layout.price_range_selection_view, this, true);

        priceRangeText = (TextView) findViewById(R$id.price_range);
        showResultsButton = (Button) findViewById(R$id.show_results);
        priceRangeSeekBar = (RangeSeekBar) findViewById(R$id.price_range_seekbar);

        // The view is the seek bar's listener and passes each change on to the presenter through
        // onRangeChanged.
        priceRangeSeekBar.setRangeChangedListener(this);
        presenter = new PriceRangePresenter(this);

        showResultsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onShowResultsClicked();
            }
        });
    }

    @Override
    public void showSearchResults(SearchParameters params) {
        EventBus.getDefault().post(new SearchParametersEvent(params));
    }

    @Override
    public void onRangeChanged(int minSelectedValue, int maxSelectedValue) {
        presenter.onRangeChanged(minSelectedValue, maxSelectedValue);
    }

    public void setData(@NonNull String categoryId, int minPrice, int priceErrorCodeMin, int maxPrice, int priceErrorCodeMax) {
        this.categoryId = categoryId;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        // The bounds are kept here so getMinPrice and getMaxPrice can return them, and they are
        // passed to the presenter along with the error codes.
        presenter.setData(minPrice, priceErrorCodeMin, maxPrice, priceErrorCodeMax);
    }

    @Override
    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public int getMaxPrice() {
        return maxPrice;
    }

    @Override
    public int getMaxSelectedValue() {
        // Selected values are the current thumb positions, while getMinPrice and getMaxPrice
        // return the fixed bounds from setData.
        return priceRangeSeekBar.getMaxSelectedValue();
    }

    @Override
    public int getMaxValue() {
        // Reports the bar's current limit, which setValidRange sets and which may differ from the
        // setData bounds.
        return priceRangeSeekBar.getMaxValue();
    }

    @Override
    public int getMinPrice() {
        return minPrice;
    }

    @Override
    public int getMinSelectedValue() {
        return priceRangeSeekBar.getMinSelectedValue();
    }

    @Override
    public int getMinValue() {
        return priceRangeSeekBar.getMinValue();
    }

    @Override
    public void setMaxSelected(int maxSelected) {
        priceRangeSeekBar.setMaxSelectedValue(maxSelected);
    }

    @Override
    public void setMinSelected(int minSelected) {
        priceRangeSeekBar.setMinSelectedValue(minSelected);
    }

    @Override
    public void setRangeText(String rangeText) {
        priceRangeText.setText(rangeText);
    }

    @Override
    public void setValidRange(int minValue, int maxValue) {
        // Sets the bar's limits directly; the selected thumbs are moved separately through
        // setMinSelected and setMaxSelected.
        priceRangeSeekBar.setMinValue(minValue);
        priceRangeSeekBar.setMaxValue(maxValue);
    }
}
