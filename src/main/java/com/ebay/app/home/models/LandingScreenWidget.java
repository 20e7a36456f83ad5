/*
 * Base model for a landing-screen widget: it holds a display state that starts at LOADING and
 * announces changes through the EventDispatcher. setState always posts a WidgetChangedEvent.
 * updateState posts a WidgetStateChangedEvent carrying the previous state, but only when the state
 * really changes. Subclasses supply the widget type and may override the empty lifecycle hooks and
 * getTag.
 */
package com.ebay.app.home.models;

import android.content.Context;

import bus.EventDispatcher;
import widgetevents.WidgetChangedEvent;
import widgetevents.WidgetStateChangedEvent;

public abstract class LandingScreenWidget {
    private State state = State.LOADING;

    // The type decides equality and hashing of widgets.
    public abstract WidgetType getWidgetType();

    public enum WidgetType {
        HOME_FEED_HEADER, SINGLE_AD_CARD, TRANSPARENT_CARD, FEED_ADS_LOADING_CARD, LOADING_CARD,
        FAVORITES_CARD, GUMTREE_GALLERY_CARD, SAVED_SEARCHES_CARD, MOST_RECENT_SEARCH_CARD, BROWSE_CARD, POST_CARD,
        HELP_DESK, POST_NUDGE_CARD, SIGN_IN_CARD, CATEGORY_CARD, NEAR_LOCATION_CARD, UNREAD_MESSAGES_CARD,
        SPONSORED_AD_BELOW_FOLD, SPONSORED_AD_ABOVE_FOLD, SPONSORED_AD_HOME_FEED, SPONSORED_AD_AFSN_HOME_FEED,
        SPONSORED_AD_CATEGORY_LANDING_DFP, SPONSORED_AD_CATEGORY_LANDING_PARTNERSHIP, AD_PERFORMANCE_CARD,
        RECENT_SEARCH_CARD, FEED_GALLERY_CARD, CAR_TYPE, FIND_CARS
    }

    public void onLoad(final Context context) {
    }

    public void onAttach(final Context context) {
    }

    public void onDetach(final Context context) {
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    public String getTag() {
        return null;
    }

    /**
     * Posts the event even when the new state equals the current one.
     */
    public void setState(final State state) {
        this.state = state;
        EventDispatcher.getInstance().post(new WidgetChangedEvent(this));
    }

    public void updateState(final State state) {
        // Setting the same state again does nothing, so listeners see only real transitions; the
        // old state is kept so the event can carry it.
        if (this.state != state) {
            State originalState = this.state;
            this.state = state;
            EventDispatcher.getInstance().post(new WidgetStateChangedEvent(this, originalState));
        }
    }

    public State getState() {
        return state;
    }

    /**
     * Hash sets and maps therefore hold one widget per type, whatever its state.
     */
    @Override
    public int hashCode() {
        return this.getWidgetType().hashCode();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LandingScreenWidget)) {
            return false;
        }

        LandingScreenWidget s = (LandingScreenWidget) o;
        return this.getWidgetType().equals(s.getWidgetType());
    }

    public enum State {
        LOADING,
        READY_TO_DISPLAY,
        ERROR,
        SKIP
    }
}
