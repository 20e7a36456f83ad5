/*
 * Gives typed access to the three text views of the vip_detail_unavailable layout. inflate creates
 * the layout, adds it to a parent only on request, and passes the root to bind. bind finds the
 * header, ad title and location views by id and builds the instance only when all three exist.
 * Otherwise it throws NullPointerException naming the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.domain.vip.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code vip_detail_unavailable}
 */
public final class VipDetailUnavailableBinding {
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.TextView vipUnavailableHeader;

  @androidx.annotation.NonNull
  public final android.widget.TextView vipUnavailableAdTitle;

  @androidx.annotation.NonNull
  public final android.widget.TextView vipUnavailableLocation;

  private VipDetailUnavailableBinding(
      @androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull android.widget.TextView vipUnavailableHeader,
      @androidx.annotation.NonNull android.widget.TextView vipUnavailableAdTitle,
      @androidx.annotation.NonNull android.widget.TextView vipUnavailableLocation) {
    this.rootView = rootView;
    this.vipUnavailableHeader = vipUnavailableHeader;
    this.vipUnavailableAdTitle = vipUnavailableAdTitle;
    this.vipUnavailableLocation = vipUnavailableLocation;
  }

  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static VipDetailUnavailableBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the root gets no layout parameters from a parent and the
    // caller adds the view itself.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static VipDetailUnavailableBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout parameters here; the adding happens separately below. A
    // true flag with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.vip_detail_unavailable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static VipDetailUnavailableBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this labelled block with id still set to that view's id, which
    // the lines after the block turn into the error message.
    missingId: {
      id = R.id.vip_unavailable_header;
      android.widget.TextView vipUnavailableHeader = ViewBindings.findChildViewById(rootView, id);
      if (vipUnavailableHeader == null) {
        break missingId;
      }

      id = R.id.vip_unavailable_ad_title;
      android.widget.TextView vipUnavailableAdTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipUnavailableAdTitle == null) {
        break missingId;
      }

      id = R.id.vip_unavailable_location;
      android.widget.TextView vipUnavailableLocation = ViewBindings.findChildViewById(rootView, id);
      if (vipUnavailableLocation == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, as the cast requires; another root type throws
      // ClassCastException.
      return new VipDetailUnavailableBinding((android.widget.LinearLayout) rootView, vipUnavailableHeader, vipUnavailableAdTitle, vipUnavailableLocation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
