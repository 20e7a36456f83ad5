/*
 * Wraps the activity_vip layout, whose root view is itself a ViewPager2, so one view fills both
 * the root and vipViewPager. Both inflate methods inflate the layout unattached, add it to the
 * parent by hand when asked, and pass the root to bind, which only casts it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.ebay.app.domain.vip.R;

/**
 * Binding for {@code activity_vip}
 */
public final class ActivityVipBinding {
  @androidx.annotation.NonNull
  private final ViewPager2 rootView;

  @androidx.annotation.NonNull
  public final ViewPager2 vipViewPager;

  private ActivityVipBinding(@androidx.annotation.NonNull ViewPager2 rootView,
      @androidx.annotation.NonNull ViewPager2 vipViewPager) {
    this.rootView = rootView;
    this.vipViewPager = vipViewPager;
  }

  @androidx.annotation.NonNull
  public ViewPager2 getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ActivityVipBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ActivityVipBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent; the
    // addView below does the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ActivityVipBinding bind(@androidx.annotation.NonNull View rootView) {
    // No child lookup is done; a view that is not a ViewPager2 fails here with a
    // ClassCastException.
    ViewPager2 vipViewPager = (ViewPager2) rootView;
    return new ActivityVipBinding(vipViewPager, vipViewPager);
  }
}
