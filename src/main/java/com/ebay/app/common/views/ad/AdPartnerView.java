/*
 * Partner tag that stays GONE until one of its two setters runs. The logo variant shows the image,
 * uses the disabled text colour and clears the background. The text-only variant hides the image,
 * uses the dark-background text colour and puts the text on a grey rounded rectangle. Each setter
 * sets the text, colour, image visibility and background, so a later call fully replaces the look
 * an earlier call set.
 */
package com.ebay.app.common.views.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ebay.app.R;

public class AdPartnerView extends LinearLayout
{
    ImageView partnerImage;
    TextView partnerText;

    public AdPartnerView(Context context)
    {
        this(context, null);
    }

    public AdPartnerView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AdPartnerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.ad_details_partner_tag, this, true);
        partnerImage = (ImageView) findViewById(R.id.partner_image);
        partnerText = (TextView) findViewById(R.id.partner_text);

        setVisibility(GONE);
    }

    public void setPartnerTag(int partnerLogo, int stringResId)
    {
        partnerText.setText(stringResId);
        partnerText.setTextColor(ContextCompat.getColor(getContext(), R.color.textDisabledLightBackground));

        partnerImage.setImageResource(partnerLogo);
        partnerImage.setVisibility(VISIBLE);

        // Clearing the background removes the grey rectangle a text-only call may have set
        // earlier.
        this.setBackground(null);
        this.setVisibility(VISIBLE);
    }

    public void setPartnerTag(int stringResId)
    {
        partnerText.setText(stringResId);
        partnerText.setTextColor(ContextCompat.getColor(getContext(), R.color.textPrimaryDarkBackground));
        // Hidden so an image from an earlier logo call does not stay beside the text.
        partnerImage.setVisibility(GONE);
        this.setBackgroundResource(R.drawable.rounded_rectangle_grey);
        this.setVisibility(VISIBLE);
    }
}
