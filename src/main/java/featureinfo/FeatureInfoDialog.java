/*
 * Builds a small dialog entirely in code, with no layout resource: a vertical column with the
 * feature name and, when a graphic id is given, its image. A tap anywhere closes it. newInstance
 * stores every input in the fragment arguments so they survive the fragment being recreated.
 * onCreateView reads the name and graphic back from there.
 */
package featureinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.quaveRia.models.PurchasableFeature;

/**
 * Shows the name of a promotion feature with its help graphic (a drawable resource, -1 for none).
 */
public class FeatureInfoDialog extends BaseDialogFragment {
    /**
     * Keys under which newInstance stores its inputs in the arguments bundle.
     */
    private static final String FEATURE_NAME = "featureName";
    private static final String GRAPHIC_RES_ID = "graphicResId";
    private static final String AD_ID = "adId";
    private static final String FEATURE_API_NAME = "featureApiName";
    private static final String IS_SINGLE_FEATURE = "isSingleFeature";

    public static FeatureInfoDialog newInstance(String featureName, int graphicResId, String adId,
                                                PurchasableFeature feature, boolean isSingleFeature) {
        FeatureInfoDialog dialog = new FeatureInfoDialog();
        Bundle args = new Bundle();
        args.putString(FEATURE_NAME, featureName);
        args.putInt(GRAPHIC_RES_ID, graphicResId);
        args.putString(AD_ID, adId);
        // A null feature stores a null API name instead of failing.
        args.putString(FEATURE_API_NAME, feature != null ? feature.getName() : null);
        args.putBoolean(IS_SINGLE_FEATURE, isSingleFeature);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to pixels using the display density. For example, 16 × 2.0 gives 32 px,
        // and 16 × 1.33 = 21.28 is truncated by the cast to 21.
        int padding = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(inflater.getContext());
        title.setText(args.getString(FEATURE_NAME));
        root.addView(title);

        // -1 is both the default for a missing key and the marker for no graphic, so in either
        // case no ImageView is added.
        int graphicResId = args.getInt(GRAPHIC_RES_ID, -1);
        if (graphicResId != -1) {
            ImageView graphic = new ImageView(inflater.getContext());
            graphic.setImageResource(graphicResId);
            // Lets the image view resize to keep the drawable's aspect ratio.
            graphic.setAdjustViewBounds(true);
            root.addView(graphic);
        }
        // The listener sits on the root, so a tap on the title, the image or the padding dismisses
        // the dialog.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return root;
    }
}
