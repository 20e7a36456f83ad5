/*
 * Fragment for a save-search prompt with Save and No Thanks buttons. It appears when a sticky
 * SaveSearchReminderShowEvent arrives and slides away with an animation. Both buttons notify
 * SaveSearchTooltip, post their own EventBus events and remove the sticky show event so it is not
 * delivered again on the next registration. The height measured after the first layout drives both
 * the collapse animation and the restore in show. EventBus registration spans onStart to onStop,
 * and a SavedSearchChangedEvent also collapses the header.
 */
package com.ebay.app.search.savedSearch.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import search.suggest.SaveSearchTooltip;

import org.greenrobot.eventbus.ThreadMode;

import savesearch.RefineDrawerOpenEvent;
import savesearch.SaveSearchDeclineEvent;
import savesearch.SaveSearchOkEvent;
import savesearch.SaveSearchReminderShowEvent;
import events.SavedSearchChangedEvent;

public class SaveSearchReminderHeader extends BaseFragment {
    private View rootView;
    private View messageView;
    private View buttonContainer;

    /**
     * Stays 0 until the first layout pass has run; show skips resizing while it is 0, and a
     * collapse then moves nothing and sets the height to 0.
     */
    private int headerHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), container, false);

        messageView = rootView.findViewById(R.id.save_search_message_text);
        buttonContainer = rootView.findViewById(R.id.save_search_button_container);
        Button saveSearchButton = (Button)rootView.findViewById(R.id.save_search_btn);
        Button noThanksButton = (Button)rootView.findViewById(R.id.save_search_no_thanks_btn);
        saveSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SaveSearchTooltip().onSaveClicked();
                // Saving also opens the refine drawer.
                EventBus.getDefault().post(new RefineDrawerOpenEvent());
                EventBus.getDefault().post(new SaveSearchOkEvent());
                EventBus.getDefault().removeStickyEvent(SaveSearchReminderShowEvent.class);
                animateCollapse();
            }
        });
        noThanksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SaveSearchTooltip().onNoThanksClicked();
                animateCollapse();
                EventBus.getDefault().post(new SaveSearchDeclineEvent());
                EventBus.getDefault().removeStickyEvent(SaveSearchReminderShowEvent.class);
            }
        });
        // The listener removes itself on its first call, so the height is recorded once and the
        // later shrinking by the collapse never overwrites it.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                headerHeight = rootView.getMeasuredHeight();
            }
        });
        return rootView;
    }


    /**
     * Because the subscription is sticky, registering in onStart delivers a show event that was
     * posted before the fragment started, as long as it has not been removed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SaveSearchReminderShowEvent event) {
        show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Unregistering while stopped means no events arrive; a sticky show event that is still
        // present is replayed on the next onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SavedSearchChangedEvent event) {
        animateCollapse();
    }

    private int getLayoutResId() {
        return R.layout.save_search_reminder_redesign;
    }

    private void animateCollapse() {
        // Removed here too, so a collapse caused by SavedSearchChangedEvent also stops the
        // reminder from reappearing.
        EventBus.getDefault().removeStickyEvent(SaveSearchReminderShowEvent.class);
        // Slides the message up by the full header height over 250 ms; with headerHeight 200 its
        // translationY goes from 0 to -200.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(messageView, "translationY", headerHeight * -1).setDuration(250);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private float animatedValue;
            private ViewGroup.LayoutParams layoutParams;
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame moves the buttons by the same offset and shrinks the root to match: a
                // value of -50 with height 200 gives 150, reaching 0 at the end.
                animatedValue = (float) animation.getAnimatedValue();
                buttonContainer.setTranslationY(animatedValue);

                // The layout params object is fetched once, on the first frame, and reused on
                // every later frame.
                if (layoutParams == null) {
                    layoutParams = rootView.getLayoutParams();
                }

                layoutParams.height = (int) (headerHeight + animatedValue);
                rootView.setLayoutParams(layoutParams);
            }
        });

        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The animation can finish after the fragment is detached, so hiding only happens
                // while it is still added.
                if (isAdded()) {
                    hide();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        objectAnimator.start();
    }

    private void show() {
        rootView.setVisibility(View.VISIBLE);
        // Undoes an earlier collapse, which left the root at height 0 with both children
        // translated up; before any measurement the layout's own height is left as it is.
        if (headerHeight > 0) {
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            layoutParams.height = headerHeight;
            rootView.setLayoutParams(layoutParams);
            messageView.setTranslationY(0f);
            buttonContainer.setTranslationY(0f);
            rootView.requestLayout();
        }
    }
}
