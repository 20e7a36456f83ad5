/*
 * Gives typed access to the vip_detail_ad_extendedintroduction_holder layout, a LinearLayout root
 * holding one RecyclerView. inflate creates the layout and bind checks for that list, throwing if
 * it is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.domain.vip.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code vip_detail_ad_extendedintroduction_holder}
 */
public final class VipDetailAdExtendedIntroductionBinding {
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Non-null once bound, since bind throws rather than construct without it; bind configures
   * nothing on the list.
   */
  @androidx.annotation.NonNull
  public final androidx.recyclerview.widget.RecyclerView extendedInfoRecyclerView;

  private VipDetailAdExtendedIntroductionBinding(
      @androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView extendedInfoRecyclerView) {
    this.rootView = rootView;
    this.extendedInfoRecyclerView = extendedInfoRecyclerView;
  }

  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static VipDetailAdExtendedIntroductionBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true calls addView on parent, so parent must then be non-null; the inflater
   * itself never attaches, so the root is added at most once.
   */
  @androidx.annotation.NonNull
  public static VipDetailAdExtendedIntroductionBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vip_detail_ad_extendedintroduction_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static VipDetailAdExtendedIntroductionBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // A single lookup, so a failure always reports extended_info_recycler_view.
    missingId: {
      id = R.id.extended_info_recycler_view;
      androidx.recyclerview.widget.RecyclerView extendedInfoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (extendedInfoRecyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new VipDetailAdExtendedIntroductionBinding((android.widget.LinearLayout) rootView, extendedInfoRecyclerView);
    }
    // Looks up the resource name of the missing id for the message before throwing
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
