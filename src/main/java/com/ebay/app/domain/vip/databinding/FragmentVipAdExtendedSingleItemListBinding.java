/*
 * Wraps an inflated layout whose root is a LinearLayout and keeps direct references to its
 * RecyclerView and contacts bar, so callers skip repeated lookups. Both inflate overloads inflate
 * the layout resource and pass its root to bind. bind finds each required child by id and builds
 * the instance. A missing child ends in a NullPointerException that names the id's resource.
 */
package com.ebay.app.domain.vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.domain.vip.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code fragment_vip_ad_extended_single_item_list}
 */
public final class FragmentVipAdExtendedSingleItemListBinding {
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @androidx.annotation.NonNull
  public final com.ebay.app.domain.vip.ui.views.contact.VipContactsBar vipDetailContactsBar;

  private FragmentVipAdExtendedSingleItemListBinding(
      @androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView recyclerView,
      @androidx.annotation.NonNull com.ebay.app.domain.vip.ui.views.contact.VipContactsBar vipDetailContactsBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.vipDetailContactsBar = vipDetailContactsBar;
  }

  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentVipAdExtendedSingleItemListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentVipAdExtendedSingleItemListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes parent supply only layout params and keeps the
    // returned view the layout's own root. Attaching happens afterwards through addView, so a null
    // parent with attachToParent true throws a NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_vip_ad_extended_single_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentVipAdExtendedSingleItemListBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // Each lookup stores its id before checking, so a break leaves id holding the missing child's
    // id for the message below. For example, if recycler_view is found but vip_detail_contacts_bar
    // is not, id ends as the contacts bar's id.
    missingId: {
      id = R.id.recycler_view;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.vip_detail_contacts_bar;
      com.ebay.app.domain.vip.ui.views.contact.VipContactsBar vipDetailContactsBar = ViewBindings.findChildViewById(rootView, id);
      if (vipDetailContactsBar == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentVipAdExtendedSingleItemListBinding((android.widget.LinearLayout) rootView, recyclerView, vipDetailContactsBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
