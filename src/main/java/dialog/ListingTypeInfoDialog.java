/*
 * Builds an alert dialog describing one listing type from its fragment arguments. newInstance
 * stores the ad id, listing type, price, mode flag and two colours in a Bundle. onCreateDialog
 * reads the listing type and price, joins them into one message, and uses the type's label as the
 * title. Keeping the values in arguments lets the fragment rebuild the dialog after it is
 * recreated.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ebay.app.R;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.quaveRia.models.PurchasableListingType;

import java.util.List;

/**
 * Explains a listing type on the promote screen: its label as title, then its price and its long
 * description, one point per line. The ad, mode and colours of the row that opened it are kept in
 * the arguments.
 */
public class ListingTypeInfoDialog extends BaseDialogFragment {

    /**
     * Argument keys shared by newInstance and onCreateDialog. If a key changes on one side only,
     * the read returns null or the default.
     */
    private static final String ARG_AD_ID = "adId";
    private static final String ARG_LISTING_TYPE = "listingType";
    private static final String ARG_PRICE = "price";
    private static final String ARG_SINGLE_MODE = "singleMode";
    private static final String ARG_COLOR = "color";
    private static final String ARG_TEXT_COLOR = "textColor";

    public static ListingTypeInfoDialog newInstance(String adId, PurchasableListingType listingType, String price,
                                                    boolean singleMode, int color, int textColor) {
        Bundle args = new Bundle();
        args.putString(ARG_AD_ID, adId);
        args.putParcelable(ARG_LISTING_TYPE, listingType);
        args.putString(ARG_PRICE, price);
        args.putBoolean(ARG_SINGLE_MODE, singleMode);
        args.putInt(ARG_COLOR, color);
        args.putInt(ARG_TEXT_COLOR, textColor);
        ListingTypeInfoDialog dialog = new ListingTypeInfoDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        PurchasableListingType listingType = args.getParcelable(ARG_LISTING_TYPE);
        String price = args.getString(ARG_PRICE);

        StringBuilder message = new StringBuilder();
        // A null or empty price is left out, so the message may start directly with the first
        // description point.
        if (!TextUtils.isEmpty(price)) {
            message.append(price);
        }
        // A missing listing type gives a dialog with no title and only the price, or an empty
        // message if the price is also missing.
        List<String> points = listingType != null ? listingType.getLongDescriptionList() : null;
        if (points != null) {
            for (String point : points) {
                // A newline goes before a point only when something precedes it. Price "$5" with
                // points A and B yields "$5\nA\nB"; without a price the message is "A\nB".
                if (message.length() > 0) {
                    message.append('\n');
                }
                message.append(point);
            }
        }

        return new AlertDialog.Builder(requireContext())
                .setTitle(listingType != null ? listingType.getLocalizedLabel() : null)
                .setMessage(message.toString())
                .setPositiveButton(R.string.OK, null)
                .create();
    }
}
