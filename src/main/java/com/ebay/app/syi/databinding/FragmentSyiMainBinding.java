/*
 * Maps the fragment_syi_main layout onto typed fields: toolbar, scroll view, an inner
 * LinearLayout, the post button and a progress bar, with the LinearLayout root returned by
 * getRoot. Inflation runs through bind, which checks the five views in that order and either
 * builds the binding with all of them or throws naming the first absent one.
 */
package com.ebay.app.syi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.syi.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code fragment_syi_main}
 */
public final class FragmentSyiMainBinding {
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @androidx.annotation.NonNull
  public final android.widget.ScrollView scrollView;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout syiMainRoot;

  @androidx.annotation.NonNull
  public final android.widget.Button postButton;

  @androidx.annotation.NonNull
  public final android.widget.ProgressBar progressBar;

  private FragmentSyiMainBinding(
      @androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull androidx.appcompat.widget.Toolbar toolbar,
      @androidx.annotation.NonNull android.widget.ScrollView scrollView,
      @androidx.annotation.NonNull android.widget.LinearLayout syiMainRoot,
      @androidx.annotation.NonNull android.widget.Button postButton,
      @androidx.annotation.NonNull android.widget.ProgressBar progressBar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.scrollView = scrollView;
    this.syiMainRoot = syiMainRoot;
    this.postButton = postButton;
    this.progressBar = progressBar;
  }

  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflation: no parent, no attachment.
   */
  @androidx.annotation.NonNull
  public static FragmentSyiMainBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentSyiMainBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent's layout params; addView
    // then attaches only when asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_syi_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentSyiMainBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // id is updated before each search; break leaves the block with id still set to the failed
    // lookup, skipping every later check.
    missingId: {
      id = R.id.toolbar;
      androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      android.widget.ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.syi_main_root;
      android.widget.LinearLayout syiMainRoot = ViewBindings.findChildViewById(rootView, id);
      if (syiMainRoot == null) {
        break missingId;
      }

      id = R.id.post_button;
      android.widget.Button postButton = ViewBindings.findChildViewById(rootView, id);
      if (postButton == null) {
        break missingId;
      }

      // progress_bar is checked last, so it is reported only when the four views before it were
      // all found.
      id = R.id.progress_bar;
      android.widget.ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout and throws ClassCastException
      // otherwise.
      return new FragmentSyiMainBinding((android.widget.LinearLayout) rootView, toolbar, scrollView, syiMainRoot, postButton, progressBar);
    }
    // The failed id becomes its resource name for the message, so the error names e.g. scroll_view
    // instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
