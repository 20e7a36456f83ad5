/*
 * Binds the car_background_report_vip_block_copied layout: a LinearLayout root holding seven
 * required child views, namely a report container, a date text, an item list, a view-report button
 * and a disclaimer header, toggle image and details text. Both inflate methods create the layout
 * unattached, optionally add it to a parent, and hand it to bind. bind looks each child up in turn
 * and either builds the binding from all seven or throws, naming the first child not found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.domain.vip.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code car_background_report_vip_block_copied}
 */
public final class CarBackgroundReportBinding {
  /**
   * The view passed to bind, cast to LinearLayout; getRoot returns it.
   */
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout zentaLiaReportContainer;

  @androidx.annotation.NonNull
  public final android.widget.TextView reportDateTextView;

  @androidx.annotation.NonNull
  public final androidx.recyclerview.widget.RecyclerView reportItemsRecyclerView;

  @androidx.annotation.NonNull
  public final android.widget.Button viewReportButton;

  @androidx.annotation.NonNull
  public final android.widget.TextView disclaimerHeaderTextView;

  @androidx.annotation.NonNull
  public final android.widget.ImageView disclaimerToggleImageView;

  @androidx.annotation.NonNull
  public final android.widget.TextView disclaimerDetailsTextView;

  private CarBackgroundReportBinding(
      @androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull android.widget.LinearLayout zentaLiaReportContainer,
      @androidx.annotation.NonNull android.widget.TextView reportDateTextView,
      @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView reportItemsRecyclerView,
      @androidx.annotation.NonNull android.widget.Button viewReportButton,
      @androidx.annotation.NonNull android.widget.TextView disclaimerHeaderTextView,
      @androidx.annotation.NonNull android.widget.ImageView disclaimerToggleImageView,
      @androidx.annotation.NonNull android.widget.TextView disclaimerDetailsTextView) {
    this.rootView = rootView;
    this.zentaLiaReportContainer = zentaLiaReportContainer;
    this.reportDateTextView = reportDateTextView;
    this.reportItemsRecyclerView = reportItemsRecyclerView;
    this.viewReportButton = viewReportButton;
    this.disclaimerHeaderTextView = disclaimerHeaderTextView;
    this.disclaimerToggleImageView = disclaimerToggleImageView;
    this.disclaimerDetailsTextView = disclaimerDetailsTextView;
  }

  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static CarBackgroundReportBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from the XML are not turned into layout params,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static CarBackgroundReportBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets fitting layout params; attachToRoot false returns
    // the root, and the addView below attaches it, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.car_background_report_vip_block_copied, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static CarBackgroundReportBinding bind(@androidx.annotation.NonNull View rootView) {
    // Declared outside the labelled block so that after a break it still holds the id whose lookup
    // failed.
    int id;
    missingId: {
      // Lookups run in field order and the first null stops the search; if both the date text and
      // the button were missing, only report_date_text_view would be named.
      id = R.id.zenta_lia_report_container;
      android.widget.LinearLayout zentaLiaReportContainer = ViewBindings.findChildViewById(rootView, id);
      if (zentaLiaReportContainer == null) {
        break missingId;
      }

      id = R.id.report_date_text_view;
      android.widget.TextView reportDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (reportDateTextView == null) {
        break missingId;
      }

      id = R.id.report_items_recycler_view;
      androidx.recyclerview.widget.RecyclerView reportItemsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (reportItemsRecyclerView == null) {
        break missingId;
      }

      id = R.id.view_report_button;
      android.widget.Button viewReportButton = ViewBindings.findChildViewById(rootView, id);
      if (viewReportButton == null) {
        break missingId;
      }

      id = R.id.disclaimer_header_text_view;
      android.widget.TextView disclaimerHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerHeaderTextView == null) {
        break missingId;
      }

      id = R.id.disclaimer_toggle_image_view;
      android.widget.ImageView disclaimerToggleImageView = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerToggleImageView == null) {
        break missingId;
      }

      id = R.id.disclaimer_details_text_view;
      android.widget.TextView disclaimerDetailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerDetailsTextView == null) {
        break missingId;
      }

      // The root is cast only after all seven children are found; a root that is not a
      // LinearLayout fails here with a ClassCastException.
      return new CarBackgroundReportBinding((android.widget.LinearLayout) rootView, zentaLiaReportContainer, reportDateTextView, reportItemsRecyclerView, viewReportButton, disclaimerHeaderTextView, disclaimerToggleImageView, disclaimerDetailsTextView);
    }
    // The resource name of the id the failed lookup used makes the message name the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
