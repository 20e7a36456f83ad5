/*
 * Builds a row of tappable purchase options, one FeatureOptionView per PurchasableFeature, plus a
 * delete button. Callers add features (with a formatted duration title, or with a description and
 * caption), register a FeatureOptionListener, and may preselect a feature. A tap or selectFeature
 * clears every option, calls select on the chosen one and reports its feature; the delete button
 * clears all options and reports onCancel. addOption fills the options list and the container's
 * children together, so both hold the same views in the same order.
 */
package app.purchase.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.feature.formatting.FeatureTextFormatter;

import util.StringUtils;

import com.ebay.app.R;
import com.ebay.app.quaveRia.models.PurchasableFeature;

import java.util.LinkedList;
import java.util.List;

public class FeatureOptionSelector extends FrameLayout {

    /**
     * Kept in insertion order; selectFeature searches it, and clearSelections and setEnabled walk
     * it.
     */
    private List<FeatureOptionView> options = new LinkedList<>();
    private FeatureOptionListener listener;
    private ImageView deleteButton;
    private LinearLayout optionsContainer;

    public FeatureOptionSelector(Context context) {
        this(context, null);
    }

    public FeatureOptionSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeatureOptionSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Stores the feature on the new view so matchesFeature can find it later; the caption is set
     * only when non-empty, so options from addFeature keep the layout's default caption
     * visibility.
     */
    private void addOption(final PurchasableFeature feature, String title, String price, String caption) {
        Context context = getContext();
        final FeatureOptionView option = new FeatureOptionView(context);
        option.setFeature(feature);
        option.setTitle(title);
        option.setPrice(price);
        if (!StringUtils.isEmpty(caption)) {
            option.setCaption(caption);
        }
        option.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first leaves the tapped option as the only one that received select
                // since the last clear.
                clearSelections();
                selectOption(option, feature);
            }
        });

        // Width 0 with weight 1 gives each option an equal share of a horizontal container.
        option.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        options.add(option);
        optionsContainer.addView(option);
    }

    /**
     * Runs from every constructor, so deleteButton and optionsContainer are set before setEnabled
     * or addOption use them.
     */
    private void initView(Context context) {
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.feature_option_selector_view, this, true);

        deleteButton = v.findViewById(R.id.delete);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelections();
                if(listener != null){
                    listener.onCancel();
                }
            }
        });

        optionsContainer = v.findViewById(R.id.options_container);
    }

    public void addFeature(PurchasableFeature feature) {
        Context context = getContext();
        FeatureTextFormatter formatter = new FeatureTextFormatter(context);
        // Each call makes a new FeatureTextFormatter for the price and duration title; the empty
        // caption leaves the caption view untouched.
        String price = formatter.formatAmount(feature.getAmount(), feature.getCurrencyCode());

        String title = formatter.formatDuration(feature,false);
        addOption(feature, title, price, "");
    }

    public void addFeatureWithCaption(PurchasableFeature feature) {
        Context context = getContext();
        FeatureTextFormatter formatter = new FeatureTextFormatter(context);
        String price = formatter.formatAmount(feature.getAmount(), feature.getCurrencyCode());
        // Here the title is the feature's own option description rather than a formatted duration.
        String title = feature.getOptionDescription();

        String caption = feature.getOptionCaption();
        addOption(feature, title, price, caption);
    }

    protected void selectOption(FeatureOptionView option, PurchasableFeature feature) {
        option.select();
        if (listener != null) {
            listener.onFeatureSelected(feature);
        }
    }

    /**
     * Only the first option whose feature equals the argument is selected and reported; with no
     * match, all options end up cleared and the listener is not called.
     */
    public void selectFeature(PurchasableFeature feature) {
        clearSelections();
        for (FeatureOptionView value : options) {
            if (value.matchesFeature(feature)) {
                selectOption(value, feature);
                return;
            }
        }
    }

    public void clearSelections() {
        for (FeatureOptionView value : options) {
            value.deselect();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A parent's setEnabled does not reach its children, so the delete button and each option
        // are updated one by one before the frame itself.
        deleteButton.setEnabled(enabled);

        for(FeatureOptionView value: options){
            value.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    /**
     * Null is accepted, since every listener call is guarded.
     */
    public void setOnOptionSelectedListener(FeatureOptionListener listener) {
        this.listener = listener;
    }
}
