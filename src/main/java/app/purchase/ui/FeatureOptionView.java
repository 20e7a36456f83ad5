/*
 * Shows one selectable purchase option: it inflates the option layout, fills in title, price and
 * an optional caption, and remembers its PurchasableFeature so a selector can match it with
 * equals. Clicks are attached to an inner click container rather than to this frame.
 */
package app.purchase.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.quaveRia.models.PurchasableFeature;

public class FeatureOptionView extends FrameLayout {
    /**
     * Null until setFeature is called; while null, matchesFeature returns false for any argument.
     */
    private PurchasableFeature feature;

    private View clickContainer;
    private TextView titleView;
    private TextView captionView;
    private TextView priceView;

    public FeatureOptionView(Context context) {
        this(context, null);
    }

    public FeatureOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeatureOptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.feature_option_view, this, true);

        clickContainer = v.findViewById(R.id.feature_option_click_container);
        // Title, caption and price are looked up inside the click container, so the layout must
        // nest them there.
        titleView = clickContainer.findViewById(R.id.feature_option_title);
        captionView = clickContainer.findViewById(R.id.feature_option_caption);
        priceView = clickContainer.findViewById(R.id.feature_option_price);
    }

    public void select() {
    }

    public boolean matchesFeature(PurchasableFeature feature) {
        return this.feature != null && this.feature.equals(feature);
    }

    public void deselect() {
    }

    public void setCaption(String caption) {
        // The null check tolerates a layout without a caption view; when present, the caption is
        // forced visible.
        if (captionView != null) {
            captionView.setText(caption);
            captionView.setVisibility(View.VISIBLE);
        }
    }

    public void setFeature(PurchasableFeature feature) {
        this.feature = feature;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Routing the listener to the inner container means taps on that area are what reach the
        // selector.
        clickContainer.setOnClickListener(listener);
    }

    public void setPrice(String price) {
        priceView.setText(price);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
