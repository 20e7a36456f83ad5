/*
 * Summary label for the location-and-contact step of posting an ad. A tap pushes
 * LocationAndContactFragment, passing this label's edit mode. The summary text is built from the
 * posting ad after its email is filled in, falling back to the account email. The step counts as
 * complete when a required location ID is set or the validator accepts the ad. Each posting event
 * re-checks this before the base class handles it.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ebay.app.R;
import com.ebay.app.common.utils.DisplayUtils;
import com.ebay.app.postAd.events.PostingAdEvent;
import com.ebay.app.postAd.fragments.spokes.contact.LocationAndContactFragment;

public class LocationAndContactSpokeLabelView extends SpokeLabelView {

    public LocationAndContactSpokeLabelView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    private void openContactFragment(final View v) {
        getActivity().pushToStack(LocationAndContactFragment.newInstance(Boolean.valueOf(isEditMode())));
    }

    @Override
    protected OnClickListener getOnClickListener() {
        return v -> openContactFragment(v);
    }

    @Override
    protected String getSpokeSummaryText() {
        // Writes the chosen email back into the posting ad as a side effect, so an ad with no
        // email picks up the account email here.
        getPostingAd().setUserEmail(getUserEmail());
        return new com.ebay.app.postAd.utils.LocationAndContactSummaryBuilder().build(getPostingAd());
    }

    private String getUserEmail() {
        if (DisplayUtils.isNotEmpty(getPostingAd().getUserEmail())) {
            return getPostingAd().getUserEmail();
        } else {
            return com.ebay.app.userAccount.UserAccountManager.getInstance().getEmail();
        }
    }

    @Override
    public boolean isComplete() {
        return hasLocationInfo();
    }

    private boolean hasLocationInfo() {
        // When location is not required this is false, and completeness rests on the validator
        // alone.
        final boolean hasValidLocation = isLocationRequired() && !TextUtils.isEmpty(getPostingAd().getLocationId());
        return hasValidLocation || new com.ebay.app.postAd.utils.LocationAndContactValidator(getMetadata()).isValid(getPostingAd());
    }


    @Override
    public void onPostingEvent(PostingAdEvent event) {
        // Marking complete before delegating lets the base handler see the updated state.
        if (isComplete()) {
            markAsComplete();
        }
        super.onPostingEvent(event);
    }

    @Override
    protected int getHint() {
        return R.string.PostLocationAndContact;
    }

}
