/*
 * Shows a vertical strip of quick-reply buttons for contacting a poster. A caller passes a
 * category to setupQuickReplyMessages, which asks QuickReplyManager for replies. While its window
 * is visible, the view is registered on EventBus and receives a sticky ItemList on success or a
 * sticky Label on failure. Either event goes through setupQuickReplies, which builds the reply
 * texts and a text-to-id map, rebuilds the buttons and decides whether to show the view. Tapping a
 * button hides the view and posts a SenderInfo carrying the reply text, its position and its id.
 */
package com.ebay.app.contactPoster.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import logging.Logger;

import com.ebay.app.R;
import com.ebay.app.common.utils.AppFormatUtils;

import app.quaveria.state.ItemList;
import app.quaveria.state.Label;

import spans.Span;

import replyservice.QuickReplyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import contactevents.SenderInfo;

public class ContactPosterQuickRepliesView extends LinearLayout {

    private static String TAG = Logger.tagFor(ContactPosterQuickRepliesView.class);

    private LinearLayout buttonContainer;
    private View divider;

    private List<String> quickReplies;
    /**
     * Keyed by reply text, so when two replies share a text only the last one's id is kept.
     */
    private Map<String, Integer> quickReplyIds = new HashMap<>();

    /**
     * Gates both the request in setupQuickReplyMessages(String) and the visibility check in
     * hasVisibleReplies.
     */
    private boolean showQuickReplies = true;

    public ContactPosterQuickRepliesView(Context context) {
        this(context, null);
    }

    public ContactPosterQuickRepliesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactPosterQuickRepliesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // Inflating with this as the parent attaches the layout, which the two findViewById calls
        // below depend on.
        inflate(context, R.layout.contact_poster_email_quick_reply_view, this);

        buttonContainer = (LinearLayout) findViewById(R.id.pre_canned_input_container_buttons);
        divider = findViewById(R.id.pre_canned_bottom_divider);

        // The slide runs once, at construction, moving the container from screen width to 0 over
        // 1000 ms while the view itself is still GONE.
        animateSlideIn(context);
        // The view starts hidden and becomes visible only when updateVisibility finds replies to
        // show.
        hide();
        showDivider();
        setVisibility(GONE);

    }

    private void setupQuickReplyMessages(List<String> quickReplyMessages) {
        quickReplies = quickReplyMessages;
        createQuickReplyButtons();
        updateVisibility();
    }

    private void sendQuickReplyEvent( String quickReplyMessage, int replyId, Integer replyCannedId) {
        EventBus.getDefault().post(new SenderInfo(quickReplyMessage, replyId, replyCannedId));
    }

    private void createQuickReplyButtons() {
        // Old buttons are cleared before the empty check, so an empty or null list leaves no stale
        // buttons behind.
        buttonContainer.removeAllViews();
        if (quickReplies == null || quickReplies.isEmpty()) {
            return;
        }
        buttonContainer.removeAllViews();
        for (int i = 0; i < quickReplies.size(); i++) {
            final String reply = quickReplies.get(i);
            Button button = (Button) LayoutInflater.from(getContext())
                    .inflate(R.layout.quick_reply_button, buttonContainer, false);
            button.setText(reply);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hide();
                    // indexOf returns the first match, so with duplicate texts every such button
                    // sends the first one's index; the id comes from the map and may be null.
                    sendQuickReplyEvent(reply, quickReplies.indexOf(reply), quickReplyIds.get(reply));
                }
            });
            buttonContainer.addView(button);
        }
    }

    private void animateSlideIn(Context context) {
        ObjectAnimator slideIn =
                ObjectAnimator.ofFloat(buttonContainer, LinearLayout.TRANSLATION_X, AppFormatUtils.getScreenWidth(context), 0);
        slideIn.setDuration(1000);
        slideIn.start();
    }

    protected boolean hasVisibleReplies() {
        // For example, with three replies but showQuickReplies false this returns false, and
        // updateVisibility sets the view to GONE.
        return quickReplies != null && !quickReplies.isEmpty() && showQuickReplies;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void showDivider() {
        divider.setVisibility(VISIBLE);
    }

    public void updateVisibility() {
        if (hasVisibleReplies()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }


    /**
     * Receives the canned reply messages, removes the sticky event and passes the replies to setupQuickReplies().
     * @param itemList list of reply messages.
     */
    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemList itemList) {
        // Removing the sticky event stops it from being delivered again the next time the view
        // registers.
        EventBus.getDefault().removeStickyEvent(ItemList.class);
        setupQuickReplies(itemList.getItems());
    }

    /**
     * Called when requesting the canned replies failed. Removes the sticky event and passes the replies
     * held by QuickReplyManager to setupQuickReplies().
     * @param label failure event, its text is logged
     */
    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Label label) {
        // On failure the view falls back to the replies QuickReplyManager already holds, so
        // buttons can still appear.
        Logger.log(TAG, "Failed to request canned reply : " + label.getText());
        EventBus.getDefault().removeStickyEvent(Label.class);
        setupQuickReplies(QuickReplyManager.getInstance().getReplies());
    }

    /**
     * Registers the view for events while its window is visible and unregisters it otherwise.
     * @param visibility visibility of window's view
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus eventBus = EventBus.getDefault();
        if (visibility == VISIBLE) {
            // The isRegistered check is needed because EventBus throws when the same subscriber
            // registers twice.
            if (!eventBus.isRegistered(this)) eventBus.register(this);
        } else
            eventBus.unregister(this);
    }

    public void setShowQuickReplies(boolean showQuickReplies) {
        this.showQuickReplies = showQuickReplies;
    }

    public void setupQuickReplyMessages(String category) {
        // When quick replies are switched off nothing is requested, so no event arrives and the
        // current buttons stay as they are.
        if (showQuickReplies)
            QuickReplyManager.getInstance().send(category);
    }

    private void setupQuickReplies(List<Span> cannedServiceItemList) {
        Span span;
        List<String> replies = new ArrayList<>();
        // A fresh map replaces the ids from any earlier reply list.
        quickReplyIds = new HashMap<>();
        for (Span items : cannedServiceItemList) {
            span = items;
            replies.add(span.getText());
            // Each span's end value is stored as that reply's id, and String.valueOf turns a null
            // text into the key "null".
            quickReplyIds.put(String.valueOf(span.getText()), span.getEnd());
        }
        // The argument is a List, so this calls the private overload that builds the buttons, not
        // the public one that takes a category.
        setupQuickReplyMessages(replies);
    }
}
