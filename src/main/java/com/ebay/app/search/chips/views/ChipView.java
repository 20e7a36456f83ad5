/*
 * Displays a single horizontal chip with a label, an optional suffix, and cross, plus and
 * save-search icons, all inflated from a layout in the constructor. Taps are reported to one
 * registered ChipInteractionListener together with the key set through setKey. A tap on the chip
 * body reports a click and then a refine, and a tap on the cross reports a removal. Two styling
 * methods switch the chip between a prompt to save the current search and a confirmation that it
 * is saved.
 */
package com.ebay.app.search.chips.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.utils.UiUtils;

import androidx.core.content.res.ResourcesCompat;

public class ChipView extends LinearLayout {

    protected LinearLayout parentLayout;
    protected ImageView crossIcon;
    protected ImageView saveSearchIcon;
    protected ImageView plusIcon;
    protected TextView labelView;
    protected TextView labelSuffixView;
    /**
     * Passed unchanged to every listener callback; it stays null until setKey is called, so
     * callbacks made before then receive null.
     */
    private String key;
    /**
     * Receives every tap callback; while it is null, the notify methods do nothing and taps are
     * dropped.
     */
    private ChipInteractionListener listener;

    public interface ChipInteractionListener {
        void onChipRemoved(String id);

        void onChipClicked(String id);

        void onChipRefined(String id);
    }

    public ChipView(Context context) {
        this(context, null);
    }

    public ChipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initViews runs during construction; because
     * initViews is protected, an override in a subclass runs before that subclass's own field
     * initializers.
     */
    public ChipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void notifyChipClicked() {
        if (listener != null) {
            listener.onChipClicked(key);
        }
    }

    private void notifyChipRemoved() {
        if (listener != null) {
            listener.onChipRemoved(key);
        }
    }

    private void notifyChipRefined() {
        if (listener != null) {
            listener.onChipRefined(key);
        }
    }

    public void hideCrossIcon() {
        crossIcon.setVisibility(GONE);
    }

    public void hidePlusIcon() {
        plusIcon.setVisibility(GONE);
    }

    /**
     * saveSearchIcon comes from findViewById, which returns null when the inflated layout has no
     * view with that id, so the save-search methods check it while the cross and plus methods do
     * not.
     */
    public void hideSaveSearchIcon() {
        if (saveSearchIcon != null) {
            saveSearchIcon.setVisibility(GONE);
        }
    }

    protected void initViews() {
        setOrientation(HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as root and attachToRoot true makes inflate return this view itself,
        // so the click listener below covers the whole chip, not just one child.
        View rootView = inflater.inflate(R.layout.base_chip_view_redesign, this, true);
        saveSearchIcon = rootView.findViewById(R.id.chip_save_search);
        parentLayout = rootView.findViewById(R.id.chip_view_parent);
        // Body taps fire both callbacks in this order, so a listener handling both sees
        // onChipClicked before onChipRefined for the same key.
        rootView.setOnClickListener(view -> {
            notifyChipClicked();
            notifyChipRefined();
        });
        plusIcon = rootView.findViewById(R.id.chip_plus);
        crossIcon = rootView.findViewById(R.id.chip_cross);
        crossIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyChipRemoved();
            }
        });
        labelView = rootView.findViewById(R.id.chip_text);
        labelSuffixView = rootView.findViewById(R.id.chip_text_suffix);
    }

    public void showCrossIcon() {
        crossIcon.setVisibility(VISIBLE);
    }

    public void showPlusIcon() {
        plusIcon.setVisibility(VISIBLE);
    }

    public void showSaveSearchIcon() {
        if (saveSearchIcon != null) {
            saveSearchIcon.setVisibility(VISIBLE);
        }
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLabel(CharSequence label) {
        // A new label can change the chip's width, so the view is laid out again.
        labelView.setText(label);
        labelView.requestLayout();
    }

    public void setLabelSuffix(CharSequence label) {
        labelSuffixView.setText(label);
        labelSuffixView.requestLayout();
    }

    public void setOnChipInteractionListener(ChipInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing unless both the icon and parent views were found; otherwise it restyles the
     * border, star icon and label colour and replaces the label text.
     */
    public void setSaveThisSearchLayout() {
        if (saveSearchIcon != null && parentLayout != null) {
            parentLayout.setBackground(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.round_border_green,
                    null));
            saveSearchIcon.setImageResource(R.drawable.ic_star_green);

            labelView.setTextColor(ResourcesCompat.getColor(getResources(),
                    com.velderex.uicomponents.R.color.horizontal_button_base,
                    null));
            labelView.setText("Save this search");
            labelView.requestLayout();
        }
    }

    /**
     * Counterpart to setSaveThisSearchLayout, with a filled border, a star tinted through UiUtils
     * and white label text; either method overwrites any label set earlier by setLabel.
     */
    public void setSavedSearchLayout() {
        if (saveSearchIcon != null && parentLayout != null) {
            parentLayout.setBackground(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.round_border_green_green,
                    null));
            saveSearchIcon.setImageDrawable(UiUtils.getTintedDrawable(R.drawable.ic_star_green,
                    com.velderex.uicomponents.R.color.global_element_background_xlight));

            labelView.setTextColor(ResourcesCompat.getColor(getResources(),
                    com.ebay.app.R.color.white,
                    null));
            labelView.setText("Search saved");
            labelView.requestLayout();
        }
    }

    public void setTextColor(int color) {
        labelView.setTextColor(color);
    }
}
