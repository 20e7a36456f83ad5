/*
 * Shows a vehicle summary made of a label, a title and a list of two-column rows, all built from
 * one comma-separated string. setText splits the string and puts the first entry in the title. It
 * then passes the remaining entries to addSummaryRow two at a time, and each call inflates one row
 * into summaryLayout.
 */
package com.ebay.gumtree.postAd;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.utils.AppFormatUtils;

public class GlassNvicView extends LinearLayout {
    private TextView labelView;
    private TextView titleView;
    private LinearLayout summaryLayout;

    public GlassNvicView(Context context) {
        this(context, null);
    }

    public GlassNvicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GlassNvicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this view as root attaches the layout's children here. The findViewById
        // lookups below search this view, so they must come after the inflate.
        inflate(context, R.layout.post_ad_glass_nvic, this);

        labelView = (TextView) findViewById(R.id.vehicle_summary_label);
        titleView = (TextView) findViewById(R.id.vehicle_summary_title);
        summaryLayout = (LinearLayout) findViewById(R.id.summary_layout);
    }

    public void setLabelText(final String text) {
        labelView.setText(text);
    }

    public void setText(final String label) {
        String[] parts = label.split(",");
        // Clearing first stops repeated calls from stacking rows left over from earlier strings.
        summaryLayout.removeAllViews();
        // Unlike the row entries, the title entry is not trimmed. For "Sedan, 2.0L, Auto, Petrol"
        // the title is "Sedan" and the rows are (2.0L, Auto) and (Petrol). An empty string gives a
        // single empty entry, so the title is empty and no rows are added.
        titleView.setText(parts[0]);
        // The remaining comma-separated entries are shown two per row
        for(int i = 1; i < parts.length; i += 2) {
            addSummaryRow(summaryLayout, parts, i);
        }
    }

    private void addSummaryRow(LinearLayout summaryLayout, String[] parts, int position) {
        Activity activity = AppFormatUtils.getActivity(getContext());
        LayoutInflater inflater = activity.getLayoutInflater();
        // The row is inflated detached, so the parent only supplies layout params. The row is
        // attached by addView at the end.
        LinearLayout rowView = (LinearLayout) inflater.inflate(R.layout.attribute_select_options_expanded_two_columns_list_item, summaryLayout, false);
        TextView leftTextView = (TextView) rowView.findViewById(R.id.leftText);
        leftTextView.setText(parts[position].trim());
        // When an odd number of entries remains, the last row has only a left value. Its right
        // text keeps whatever the layout defines.
        if((position + 1) < parts.length) {
            TextView rightTextView = (TextView) rowView.findViewById(R.id.rightText);
            rightTextView.setText(parts[position + 1].trim());
        }
        summaryLayout.addView(rowView);
    }
}
