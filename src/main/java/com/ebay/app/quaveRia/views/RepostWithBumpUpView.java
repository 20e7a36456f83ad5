/*
 * Shows a vertical choice between reposting with or without a bump-up, with an amount label and a
 * close button that can be hidden. A BumpUpController is created with this view during
 * construction, and setBumpUp passes the feature to it. Clicks on the two choice buttons and the
 * close button go only to listeners set by the caller.
 */
package com.ebay.app.quaveRia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.quaveRia.models.PurchasableFeature;

import bumpup.BumpUpController;

public class RepostWithBumpUpView extends LinearLayout {

    /**
     * Created once in initViews and holds the bump-up feature; this view keeps no copy of it.
     */
    private BumpUpController mBumpUpController;

    private ImageView mCloseButton;
    private TextView mAmountText;
    private View mWithoutBumpUpButton;
    private View mWithBumpUpButton;

    public RepostWithBumpUpView(Context context) {
        this(context, null);
    }

    public RepostWithBumpUpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RepostWithBumpUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Set before inflating so the inflated children stack vertically.
        setOrientation(LinearLayout.VERTICAL);

        // Create an instance of the bump-up controller
        mBumpUpController = new BumpUpController(this);

        // Inflate the layout
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching to this makes the returned root this view, so the lookups below search its new
        // children.
        View rootView = inflater.inflate(R.layout.repost_with_bump_up, this, true);
        mAmountText = (TextView) rootView.findViewById(R.id.repost_amount);
        mWithBumpUpButton = rootView.findViewById(R.id.repost_with_bump_up_button);
        mWithoutBumpUpButton = rootView.findViewById(R.id.repost_without_bump_up_button);
        mCloseButton = (ImageView) rootView.findViewById(R.id.close);
    }

    public void hideCloseButton() {
        mCloseButton.setVisibility(GONE);
    }

    public void showCloseButton() {
        mCloseButton.setVisibility(VISIBLE);
    }

    public void setAmountString(String amount) {
        mAmountText.setText(amount);
    }

    public void setBumpUp(PurchasableFeature bumpUp) {
        // Only forwards the feature to the controller; no label here is updated.
        mBumpUpController.setFeature(bumpUp);
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        mCloseButton.setOnClickListener(listener);
    }

    public void setWithBumpUpListener(OnClickListener listener) {
        mWithBumpUpButton.setOnClickListener(listener);
    }

    /**
     * Each choice button has its own listener; setting one again replaces the earlier one.
     */
    public void setWithoutBumpUpListener(OnClickListener listener) {
        mWithoutBumpUpButton.setOnClickListener(listener);
    }
}
