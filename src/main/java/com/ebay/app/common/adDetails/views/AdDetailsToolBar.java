/*
 * Toolbar that keeps the latest offset and app bar height from sticky OffsetChangedEvents,
 * subscribing on the default EventBus only while its window is visible. After a child is added,
 * and after each new registration, it posts a task that passes the stored values back through
 * onEvent on a later pass of the UI loop.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.R;
import androidx.appcompat.widget.Toolbar;

import app.events.OffsetChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AdDetailsToolBar extends Toolbar {
    /**
     * These defaults stay in place until the first event arrives.
     */
    private int topLimit = Integer.MAX_VALUE;
    private int bottomLimit = 0;

    public AdDetailsToolBar(Context context) {
        this(context, null);
    }

    public AdDetailsToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public AdDetailsToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Subscribe(sticky = true)
    public void onEvent(OffsetChangedEvent event) {
        topLimit = event.offset;
        bottomLimit = event.appBarHeight;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        post(new Runnable() {
            @Override
            public void run() {
                onEvent(new OffsetChangedEvent(topLimit, bottomLimit));
            }
        });
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus eventBus = EventBus.getDefault();
        if (visibility == View.VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
                // Posted so it runs after register has already delivered any sticky event, which
                // means the replay uses the updated values.
                post(new Runnable() {
                    @Override
                    public void run() {
                        onEvent(new OffsetChangedEvent(topLimit, bottomLimit));
                    }
                });
            }
        } else {
            eventBus.unregister(this);
        }
    }
}
