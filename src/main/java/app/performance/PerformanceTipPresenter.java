package app.performance;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.myAds.performanceTips.AdPerformanceTip;
import com.ebay.app.myAds.views.AdPerformanceGenericTips;

import app.config4.AppConfig;
import util.StringUtils;

/**
 * Presenter for the performance tip of an ad in My Ads.
 */
public class PerformanceTipPresenter {

    private AdPerformanceTip currentTip = null;
    private final Context context;
    private final AdPerformanceGenericTips tipsView;

    public PerformanceTipPresenter(Context context, AdPerformanceGenericTips view) {
        this.context = context;
        this.tipsView = view;
    }

    /**
     * Handle the configuration of the OPTIONAL action button for the tip
     */
    private void showTipAction(AdPerformanceTip tip) {
        // The final visibility of the button comes from this step. It runs after showActionButton,
        // so a null action hides the button even when a title is present.
        Runnable action = tip.createAction(context);
        if (action != null) {
            tipsView.showActionButton();
            //Set the onClickListener for the button to follow through with the action
            //defined in the tip.
            tipsView.setActionButtonClickListener(action);
        } else {
            tipsView.hideActionButton();
        }
    }

    /**
     * Handles showing the ACTION text that goes along with the action
     */
    private void showActionButton(AdPerformanceTip tip) {
        String actionBtnText =  tip.getTitle(context);
        if (!StringUtils.isEmpty(actionBtnText)) {
            tipsView.showActionButton();
            tipsView.setPerformanceTipActionButtonText(actionBtnText);
        } else {
            tipsView.hideActionButton();
        }
    }

    /**
     * Handles showing tip text
     */
    private void showTipText(AdPerformanceTip tip) {
        tipsView.setPerformanceTipText(tip.getMessage(context));
    }

    /**
     * Actually is responsible for driving the UI/events
     */
    public void showTip(AdPerformanceTip tip) {
        // A null tip hides the whole tips view.
        if (tip != null) {
            showTipText(tip);
            showActionButton(tip);
            showTipAction(tip);
            tipsView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setVisibility(View.GONE);
        }
    }

    public AdPerformanceTip selectTip(@NonNull Ad ad) {
        // The provider's result is dereferenced directly, so it must not be null.
        AdPerformanceTip tip = AppConfig.getInstance().getPerformanceTipProvider().chooseTip(ad);

        // A high-priority tip is returned without replacing currentTip.
        if (tip.isHighPriority()) {
            return tip;
        }

        // We have a non-high priority tip, see if we already have a tip to show
        // if we do, keep showing that last tip
        if (currentTip == null) {
            currentTip = tip;
        }
        return currentTip;
    }

}
