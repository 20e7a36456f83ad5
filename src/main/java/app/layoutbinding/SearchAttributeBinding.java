/*
 * Binds a search-attribute row whose LinearLayout root holds a label text, value and value-suffix
 * texts, an icon, an expanded-state image, a centre key-line view and two nested layouts. bind
 * resolves these eight children by id in declaration order and wraps them with the root. The first
 * id it cannot find aborts the binding with an exception naming it, and a root of the wrong type
 * fails only at the final cast.
 */
package app.layoutbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ebay.app.R;

import androidx.viewbinding.ViewBindings;

public final class SearchAttributeBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any widget with this id binds here.
   */
  @NonNull
  public final View centerKeyLine;

  @NonNull
  public final ImageView expandedStateImageView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView labelText;

  /**
   * Looked up by id like the other children, whereas the root LinearLayout is only cast.
   */
  @NonNull
  public final LinearLayout searchAttLinearLayout;

  @NonNull
  public final RelativeLayout searchAttributeLabelParent;

  @NonNull
  public final TextView valueSuffixText;

  @NonNull
  public final TextView valueText;

  private SearchAttributeBinding(@NonNull LinearLayout rootView, @NonNull View centerKeyLine,
      @NonNull ImageView expandedStateImageView, @NonNull ImageView icon,
      @NonNull TextView labelText, @NonNull LinearLayout searchAttLinearLayout,
      @NonNull RelativeLayout searchAttributeLabelParent, @NonNull TextView valueSuffixText,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.centerKeyLine = centerKeyLine;
    this.expandedStateImageView = expandedStateImageView;
    this.icon = icon;
    this.labelText = labelText;
    this.searchAttLinearLayout = searchAttLinearLayout;
    this.searchAttributeLabelParent = searchAttributeLabelParent;
    this.valueSuffixText = valueSuffixText;
    this.valueText = valueText;
  }

  @NonNull
  public static SearchAttributeBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks here with id still set to the lookup that failed, so the message
    // reports only the first missing child in the order below.
    missingId: {
      id = R.id.centerKeyLine;
      View centerKeyLine = ViewBindings.findChildViewById(rootView, id);
      if (centerKeyLine == null) {
        break missingId;
      }

      id = R.id.expandedStateImageView;
      ImageView expandedStateImageView = ViewBindings.findChildViewById(rootView, id);
      if (expandedStateImageView == null) {
        break missingId;
      }

      // Uses the same id name as the icon in ListItemWithCountBinding; each bind call searches
      // only within the root passed to it.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.searchAttLinearLayout;
      LinearLayout searchAttLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchAttLinearLayout == null) {
        break missingId;
      }

      // Assigned to a RelativeLayout variable, so the view under this id must be a RelativeLayout
      // or a subclass, or the assignment throws ClassCastException.
      id = R.id.search_attribute_label_parent;
      RelativeLayout searchAttributeLabelParent = ViewBindings.findChildViewById(rootView, id);
      if (searchAttributeLabelParent == null) {
        break missingId;
      }

      id = R.id.valueSuffixText;
      TextView valueSuffixText = ViewBindings.findChildViewById(rootView, id);
      if (valueSuffixText == null) {
        break missingId;
      }

      id = R.id.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast runs only after all eight children were found.
      return new SearchAttributeBinding((LinearLayout) rootView, centerKeyLine,
          expandedStateImageView, icon, labelText, searchAttLinearLayout,
          searchAttributeLabelParent, valueSuffixText, valueText);
    }
    // The numeric id is converted to its resource name so the message identifies which child is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
