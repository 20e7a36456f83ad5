/*
 * Holds typed references to the fragment_syi_details views: a toolbar, an inner LinearLayout and a
 * done button, plus the LinearLayout root kept private behind getRoot. bind checks the three views
 * by id in that order and fails on the first missing one; both inflate methods end in bind.
 */
package com.ebay.app.syi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.syi.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code fragment_syi_details}
 */
public final class FragmentSyiDetailsBinding {
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.Toolbar syiDetailsToolbar;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout syiDetailsRoot;

  @androidx.annotation.NonNull
  public final android.widget.Button syiDetailsDoneButton;

  private FragmentSyiDetailsBinding(
      @androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull androidx.appcompat.widget.Toolbar syiDetailsToolbar,
      @androidx.annotation.NonNull android.widget.LinearLayout syiDetailsRoot,
      @androidx.annotation.NonNull android.widget.Button syiDetailsDoneButton) {
    this.rootView = rootView;
    this.syiDetailsToolbar = syiDetailsToolbar;
    this.syiDetailsRoot = syiDetailsRoot;
    this.syiDetailsDoneButton = syiDetailsDoneButton;
  }

  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the tree detached.
   */
  @androidx.annotation.NonNull
  public static FragmentSyiDetailsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentSyiDetailsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied here rather than by the inflater, so the root still takes parent's
    // layout params; true with a null parent ends in a NullPointerException from addView.
    View root = inflater.inflate(R.layout.fragment_syi_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentSyiDetailsBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // Every lookup assigns id first, so after a break id holds the view that was not found.
    missingId: {
      id = R.id.syi_details_toolbar;
      androidx.appcompat.widget.Toolbar syiDetailsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (syiDetailsToolbar == null) {
        break missingId;
      }

      id = R.id.syi_details_root;
      android.widget.LinearLayout syiDetailsRoot = ViewBindings.findChildViewById(rootView, id);
      if (syiDetailsRoot == null) {
        break missingId;
      }

      id = R.id.syi_details_done_button;
      android.widget.Button syiDetailsDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (syiDetailsDoneButton == null) {
        break missingId;
      }

      // All three views exist here; the cast requires the inflated root to be a LinearLayout.
      return new FragmentSyiDetailsBinding((android.widget.LinearLayout) rootView, syiDetailsToolbar, syiDetailsRoot, syiDetailsDoneButton);
    }
    // Resolving the resource name gives a readable id in the thrown message, e.g. the name of
    // syi_details_done_button when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
