/*
 * Gives typed access to the title and learn-more text views of the vip_pet_insurance_holder
 * layout; the class name differs from the layout name. inflate creates the layout, adds it to a
 * parent only on request, and passes the root to bind. bind finds both views by id and builds the
 * instance only when both exist. Otherwise it throws NullPointerException naming the missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.domain.vip.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code vip_pet_insurance_holder}
 */
public final class VipPetInsuranceBinding {
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.TextView vipPiTitle;

  @androidx.annotation.NonNull
  public final android.widget.TextView vipLearnMore;

  private VipPetInsuranceBinding(
      @androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull android.widget.TextView vipPiTitle,
      @androidx.annotation.NonNull android.widget.TextView vipLearnMore) {
    this.rootView = rootView;
    this.vipPiTitle = vipPiTitle;
    this.vipLearnMore = vipLearnMore;
  }

  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static VipPetInsuranceBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static VipPetInsuranceBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets a given parent supply layout parameters without
    // adding the view; the explicit addView below does the adding.
    View root = inflater.inflate(R.layout.vip_pet_insurance_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static VipPetInsuranceBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // vip_pi_title is checked first, so when both views are missing the error names vip_pi_title.
    missingId: {
      id = R.id.vip_pi_title;
      android.widget.TextView vipPiTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipPiTitle == null) {
        break missingId;
      }

      id = R.id.vip_learn_more;
      android.widget.TextView vipLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (vipLearnMore == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout with another root type throws
      // ClassCastException here.
      return new VipPetInsuranceBinding((android.widget.LinearLayout) rootView, vipPiTitle, vipLearnMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
