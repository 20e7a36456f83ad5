/*
 * Vertical container, hidden at construction, that adds one child view per extended-info entry of
 * an ad through ExtendedInfoViewFactory. Tapping an entry opens ExtendedInfoActivity with that
 * entry and the ad. The presenter receives the ad from the sticky AdDetailsErrorEvent whenever the
 * window is visible.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ebay.app.common.adDetails.activities.ExtendedInfoActivity;
import com.ebay.app.common.adDetails.views.presenters.AdDetailsExtendedInfoPresenter;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.extendedInfo.ExtendedInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import v4.AdDetailsErrorEvent;

import x4.ExtendedInfoClickListener;
import x4.ExtendedInfoViewFactory;

public class AdDetailsExtendedInfo extends LinearLayout {
  /**
   * The presenter is created with this view as a field initializer, which runs after the
   * LinearLayout constructor and before the rest of this constructor.
   */
  private AdDetailsExtendedInfoPresenter presenter = new AdDetailsExtendedInfoPresenter(this);

  public AdDetailsExtendedInfo(Context context) {
    this(context, null);
  }

  public AdDetailsExtendedInfo(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AdDetailsExtendedInfo(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setOrientation(LinearLayout.VERTICAL);
    setVisibility(View.GONE);
  }

  public void showExtendedInfos(Ad ad) {
    ExtendedInfoViewFactory factory = new ExtendedInfoViewFactory(getContext());
    // The listener captures the ad, so each click pairs the tapped entry with the ad these views
    // were built from.
    ExtendedInfoClickListener listener = new ExtendedInfoClickListener() {
      @Override
      public void onExtendedInfoClicked(ExtendedInfo extendedInfo) {
        Intent i = ExtendedInfoActivity.createIntent(extendedInfo, ad);
        getContext().startActivity(i);
      }
    };
    // The factory adds views into this container; this method does not change its visibility.
    factory.addViews(this, ad.getExtendedInfos(), listener);
  }

  @Override
  protected void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    EventBus eventBus = EventBus.getDefault();

    // Registration is guarded against double registration; any non-visible state unregisters the
    // view.
    if (visibility == View.VISIBLE) {
      if (!eventBus.isRegistered(this)) {
        eventBus.register(this);
      }
    } else {
      eventBus.unregister(this);
    }
  }

  /**
   * Being sticky, the last event is redelivered each time the window becomes visible again.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onEventMainThread(AdDetailsErrorEvent response) {
    presenter.display(response.getAd());
  }
}
