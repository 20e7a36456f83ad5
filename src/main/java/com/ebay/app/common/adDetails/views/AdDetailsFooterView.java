/*
 * Footer of the ad details screen that shows the posted date, ad ID, visit count, disclaimer, an
 * optional VAT label and a report button. Setters fill single text views and make them visible,
 * and each does nothing when its view is missing from the inflated layout. The view is registered
 * on the default EventBus only while its window is visible. While registered, a sticky
 * AdDetailsLoadedEvent passes the loaded ad to a lazily created AdDetailsInfoPresenter, which is
 * given this view. Reporting runs on a background thread, and its result goes back out as a
 * ReportDuplicateEvent.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;

import app.addetails.AdDetailsInfoPresenter;

import app.ads.model2.AdDetailsLoadedEvent;
import app.ads.model2.ReportDuplicateEvent;

import app.config4.AppConfig;

import reporting.AdReporter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class AdDetailsFooterView extends LinearLayout {
    protected AdDetailsInfoPresenter presenter;
    private Button reportButton;

    private TextView datePostedValue;
    private TextView disclaimerText;
    private TextView adIdValue;
    private TextView adIdSeparator;
    private TextView visitCounterValue;
    private FrameLayout vatView;

    public AdDetailsFooterView(Context context) {
        this(context, null);
    }

    public AdDetailsFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(LinearLayout.VERTICAL);

        // Inflating with attachToRoot true puts the layout's children directly under this vertical
        // LinearLayout; any id the layout lacks leaves its field null, which is why every setter
        // checks for null.
        LayoutInflater.from(getContext()).inflate(R.layout.ad_details_footer, this, true);

        datePostedValue = (TextView) findViewById(R.id.datePostedValue);
        adIdValue = (TextView) findViewById(R.id.adIdValue);
        adIdSeparator = (TextView) findViewById(R.id.adIdSeparatorLabel);
        visitCounterValue = (TextView) findViewById(R.id.adVisitCounterValue);
        disclaimerText = (TextView) findViewById(R.id.disclaimer_text);
        reportButton = (Button) findViewById(R.id.report_ad);

        // The whole footer starts GONE, and nothing in this class sets it back to VISIBLE.
        setVisibility(GONE);
    }

    public void disableReport() {
        if (reportButton != null) {
            reportButton.setOnClickListener(null);
            reportButton.setVisibility(GONE);
        }
    }

    public void enableReport(final Ad ad) {
        if (reportButton != null) {
            reportButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled at once so repeated taps cannot start several reports; nothing in
                    // this class enables the button again.
                    reportButton.setEnabled(false);
                    AppConfig.getInstance().getPaymentTypeMap().trackReport(ad.getCategoryId());

                    // The report call runs off the UI thread, and the outcome reaches subscribers
                    // only through the posted event.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean succeeded = new AdReporter().report(ad.getId());
                            EventBus.getDefault().post(new ReportDuplicateEvent(succeeded, ad));
                        }
                    }).start();
                }
            });
            reportButton.setVisibility(VISIBLE);
        }
    }

    public void hideAdIdSeparator() {
        if (adIdSeparator != null) {
            adIdSeparator.setVisibility(GONE);
        }
    }

    public void hideVisitCounter() {
        if (visitCounterValue != null) {
            visitCounterValue.setVisibility(GONE);
        }
    }

    public void hideDatePosted() {
        if (datePostedValue != null) {
            datePostedValue.setVisibility(GONE);
        }
    }

    public void showAdIdSeparator() {
        if (adIdSeparator != null) {
            adIdSeparator.setText(R.string.AdIDSeparator);
            adIdSeparator.setVisibility(VISIBLE);
        }
    }

    public void setTimeStamp(int id) {
        if (datePostedValue != null) {
            datePostedValue.setText(id);
        }
    }

    /**
     * The text comes from a string-array resource; a position outside the array throws
     * ArrayIndexOutOfBoundsException, e.g. position 3 in a three-item array.
     */
    public void setTimeStamp(int arrayId, int posInArrayToDisplay) {
        if (datePostedValue != null) {
            datePostedValue.setText(getResources().getStringArray(arrayId)[posInArrayToDisplay]);
        }
    }

    public void setTimeStamp(String timeStamp) {
        if (datePostedValue != null) {
            datePostedValue.setText(timeStamp);
        }
    }

    public void setDisclaimerText(String disclaimerTextToSet) {
        if (disclaimerText != null) {
            disclaimerText.setText(disclaimerTextToSet);
            disclaimerText.setVisibility(VISIBLE);
        }
    }

    public void setAdId(Ad ad) {
        if (adIdValue != null) {
            // The label resource and the ad id are joined with nothing between them, so any
            // spacing must be part of the label string.
            adIdValue.setText(String.format("%s%s", this.getResources().getString(R.string.AdID), ad.getId()));
            adIdValue.setVisibility(VISIBLE);
        }
    }

    public void setAdViewCount(int pluralId, int n, Object... formatArgs) {
        if (visitCounterValue != null) {
            // getQuantityString picks the plural form from n and fills placeholders from
            // formatArgs, so the form chosen and the number printed come from separate arguments.
            visitCounterValue.setText(this.getResources().getQuantityString(pluralId, n, formatArgs));
            visitCounterValue.setVisibility(VISIBLE);
        }
    }

    /**
     * @return Get or create a presenter.
     */
    public AdDetailsInfoPresenter getPresenter() {
        if (presenter == null) {
            presenter = new AdDetailsInfoPresenter(this);
        }
        return presenter;
    }

    /**
     * Because the subscription is sticky, the last posted AdDetailsLoadedEvent is delivered as
     * soon as register runs, so an ad loaded while this view was hidden is still bound.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdDetailsLoadedEvent event) {
        getPresenter().bind(event.getAd());
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus eventBus = EventBus.getDefault();
        // The isRegistered check avoids a second register call, which EventBus rejects with an
        // exception.
        if (visibility == View.VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }

    public void setVATLabel(@NonNull String s) {
        // Only the first call inflates the VAT view, appends it as the last child and sets its
        // text; later calls leave the existing label unchanged.
        if (vatView == null) {
            vatView = (FrameLayout) View.inflate(getContext(), R.layout.ad_details_vat, null);
            addView(vatView);

            ((TextView)vatView.findViewById(R.id.adDetailsVAT)).setText(s);
        }
    }
}
