/*
 * Wraps an inflated list-row view tree in an object whose final fields hold its check, count,
 * icon, subtitle and title views, so callers can reach them without repeated id lookups. The
 * static bind method is the only way to build one. It resolves each child by id in a fixed order,
 * and the first child it cannot find ends the lookup with an exception that names that id.
 */
package app.layoutbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ebay.app.R;

import androidx.viewbinding.ViewBindings;

public final class ListItemWithCountBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkView;

  @NonNull
  public final TextView childCount;

  @NonNull
  public final ImageView icon;

  /**
   * Same object as the root view, not a separate child: bind fills both from a cast of the root.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ListItemWithCountBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkView,
      @NonNull TextView childCount, @NonNull ImageView icon, @NonNull LinearLayout container,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkView = checkView;
    this.childCount = childCount;
    this.icon = icon;
    this.container = container;
    this.subtitle = subtitle;
    this.title = title;
  }

  @NonNull
  public static ListItemWithCountBinding bind(@NonNull View rootView) {
    int id;
    // Each null check breaks out of this labeled block to the throw below, with id still holding
    // the resource id that failed. If both subtitle and title are missing, the message names
    // subtitle, because it is checked first.
    missingId: {
      id = R.id.check_view;
      ImageView checkView = ViewBindings.findChildViewById(rootView, id);
      if (checkView == null) {
        break missingId;
      }

      id = R.id.child_count;
      TextView childCount = ViewBindings.findChildViewById(rootView, id);
      if (childCount == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root view itself doubles as the container.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Once the first three lookups succeed, the cast for container already throws
      // ClassCastException if the root is not a LinearLayout, so this second cast cannot fail.
      return new ListItemWithCountBinding((LinearLayout) rootView, checkView, childCount, icon,
          container, subtitle, title);
    }
    // getResourceName turns the numeric id into its full resource name for the message. The
    // failure is raised as a NullPointerException, so callers that handle a missing view must
    // catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
