/*
 * Hosts a FavoritesFragment in a single-fragment activity with the favorites layout and title. It
 * stays registered on the default EventBus from onStart to onStop. During that time a
 * SponsoredAdEvent shows the bottom shadow. A sticky ApptentiveSessionEvent marks the engagement
 * state as sent for this activity and engages the session-length event. onDestroy releases the
 * LibertyManager instance before the base teardown runs.
 */
package com.ebay.app.favorites.activities;

import androidx.fragment.app.Fragment;

import com.ebay.app.R;
import com.ebay.app.common.activities.SingleFragmentActivity;
import com.ebay.app.common.apptentive.ApptentiveEngagement;
import com.ebay.app.common.apptentive.ApptentiveEventState;
import com.ebay.app.common.apptentive.ApptentiveSessionEvent;
import com.ebay.app.common.apptentive.ApptentiveStateManager;
import com.ebay.app.favorites.fragments.FavoritesFragment;
import com.ebay.app.sponsoredAd.events.SponsoredAdEvent;
import com.ebay.liberty.LibertyManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoritesActivity extends SingleFragmentActivity
{

    @Override
    protected void onStart()
    {
        // Registration happens before super.onStart runs; the isRegistered check avoids a second
        // registration, which EventBus rejects with an exception.
        if ( !EventBus.getDefault().isRegistered( this ) )
        {
            EventBus.getDefault().register( this );
        }
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        // Unregistering in onStop pairs with the registration in onStart, so no events reach this
        // activity while it is stopped.
        EventBus.getDefault().unregister( this );
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        LibertyManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    public Fragment getInitialFragment()
    {
        return new FavoritesFragment();
    }

    @Override
    protected String getActivityTitle()
    {
        return getString( R.string.Favorites );
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onEventMainThread( SponsoredAdEvent event ) {
        showBottomShadow();
    }

    /**
     * Sticky, so a session event posted while this activity was stopped still reaches it once
     * onStart registers again.
     */
    @Subscribe (threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread( ApptentiveSessionEvent apptentiveEvent ) {
        //remove so we don't trigger after every onStart.
        EventBus.getDefault().removeStickyEvent(apptentiveEvent);
        // The SENT state is recorded before engaging, so the state manager already reflects the
        // send when the engagement call runs.
        ApptentiveStateManager.getInstance().setEventState(this, ApptentiveEventState.SENT);
        ApptentiveEngagement.getInstance().engage(this, "Session_length_5min");
    }
    
    @Override
    protected int getActivityLayoutResId() {
        return R.layout.favorites_activity;
    }
}
