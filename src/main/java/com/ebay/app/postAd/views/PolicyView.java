/*
 * Shows a policy agreement block (title, description, HTML policy text and a checkbox) and writes
 * the user's choice onto the posting ad. Check changes go to a PolicyController, which calls back
 * through its Listener methods here to set texts, checked state and error colour. The view is
 * subscribed to the default EventBus only while its window is visible, and it reloads the
 * controller from the ad when a draft is loaded. Validity and the position of the first error both
 * come from the controller.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ebay.app.R;
import com.ebay.app.common.categories.models.PolicyRequired;
import com.ebay.app.common.utils.HtmlUtils;
import com.ebay.app.common.widgets.SilentCheckBox;

import h7.CategoryChangedEvent;
import h7.DraftLoadedEvent;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import v7.PolicyController;

public class PolicyView extends BaseView implements PolicyController.Listener {

    private final TextView titleView;
    private final TextView descriptionView;
    private final TextView policyTextView;
    private final SilentCheckBox checkBox;
    private final PolicyController controller;

    public PolicyView(Context context) {
        this(context, null);
    }

    public PolicyView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PolicyView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        View.inflate(context, R.layout.post_ad_policy_view, this);

        titleView = (TextView) findViewById(R.id.policyTitle);
        titleView.setTextColor(getResources().getColor(R.color.post_label_views_hint_color));
        descriptionView = (TextView) findViewById(R.id.policyDescription);
        policyTextView = (TextView) findViewById(R.id.policyText);

        checkBox = (SilentCheckBox) findViewById(R.id.policyCheckBox);
        // The controller field is assigned further down this constructor; this listener reads it
        // only when the box changes.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                controller.onCheckChanged(isChecked);
            }
        });

        controller = new PolicyController(this);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Registration follows window visibility, so events arrive only while the view is shown.
        // The isRegistered guard is needed because EventBus throws when an object is registered
        // twice.
        if (visibility == VISIBLE) {
            registerEventBusIfNeeded();
        } else {
            unRegisterEventBus();
        }
    }

    private void registerEventBusIfNeeded() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unRegisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setTexts(List<String> texts) {
        // A null or empty list leaves the previous policy text in place. Entries are joined with
        // newlines before HTML parsing, so ["a", "b"] becomes "a\nb". LinkMovementMethod makes
        // links in the parsed text clickable.
        if(texts != null && !texts.isEmpty()) {
            StringBuilder wholeText = new StringBuilder(texts.get(0));
            if (texts.size() > 1) {
                for (int i = 1; i < texts.size(); i++) {
                    wholeText.append("\n");
                    wholeText.append(texts.get(i));
                }
            }
            policyTextView.setText(HtmlUtils.fromHtml(wholeText.toString()));
            policyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    public void setVisible() {
        setVisibility(VISIBLE);
    }

    public void setInvisible() {
        setVisibility(GONE);
    }

    @Override
    public void setChecked(boolean checked) {
        checkBox.setCheckedSilently(checked);
    }

    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void setPolicyTextErrorState() {
        policyTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.errorRed));
    }

    public void setPolicyTextNormalState() {
        policyTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.textPrimaryLightBackground));
    }

    @Override
    public void applyPolicyChoice(boolean checked) {
        // The ad's own requirement takes priority, and the category metadata's requirement is the
        // fallback for an ad that has none yet. When neither exists, the choice is ignored and the
        // view is not marked changed or edited.
        PolicyRequired requirement = getPostingAd().getPolicyRequired();
        if (requirement == null) {
            requirement = getMetadata().getPolicyRequired();
        }
        if (requirement != null) {
            // The value returned by accept or decline, not the original object, is what gets
            // stored on the ad.
            requirement = (checked)
                    ? requirement.accept()
                    : requirement.decline();
            getPostingAd().setPolicyRequired(requirement);
            setChanged(true);
            setEdited(true);
        }
    }

    public PolicyRequired getPostingAdPolicyRequired() {
        return (getPostingAd() != null) ? getPostingAd().getPolicyRequired() : null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCategoryChanged(CategoryChangedEvent event) {
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDraftLoaded(DraftLoadedEvent event) {
        // Syncs the controller with the loaded draft's policy requirement, which may be null.
        controller.setPolicyRequired(getPostingAd().getPolicyRequired());
    }

    @Override
    public boolean isValid() {
        return controller.isValid();
    }

    @Override
    public int getFirstInvalidViewPosition() {
        // -1 means there is no error. Otherwise the view's top edge is the position to scroll to.
        return (controller.isValid()) ? -1 : getTop();
    }

    @Override
    public void refresh() {
        controller.reset();
    }
}
