/*
 * Holds the root and eight child views of a flag-ad dialog layout: a reason radio group, reason
 * and email text fields with their LinearLayout containers, a progress bar, and cancel and submit
 * buttons. Both inflate overloads lead into bind. bind finds each child under the root by id in a
 * fixed order and only then calls the private constructor, so every public field is non-null once
 * an instance exists. The first child that is missing stops binding with a NullPointerException
 * naming its resource.
 */
package com.ebay.app.domain.vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.domain.vip.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code vip_flag_ad_dialog}
 */
public final class VipFlagAdDialogBinding {
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.RadioGroup flagAdDialogReasonGroup;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout flagAdDialogReasonLayout;

  @androidx.annotation.NonNull
  public final android.widget.EditText flagAdDialogReason;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout flagAdDialogEmailLayout;

  @androidx.annotation.NonNull
  public final android.widget.EditText flagAdDialogEmail;

  @androidx.annotation.NonNull
  public final android.widget.ProgressBar flagAdDialogProgress;

  @androidx.annotation.NonNull
  public final android.widget.Button flagAdDialogCancel;

  @androidx.annotation.NonNull
  public final android.widget.Button flagAdDialogSubmit;

  private VipFlagAdDialogBinding(
      @androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull android.widget.RadioGroup flagAdDialogReasonGroup,
      @androidx.annotation.NonNull android.widget.LinearLayout flagAdDialogReasonLayout,
      @androidx.annotation.NonNull android.widget.EditText flagAdDialogReason,
      @androidx.annotation.NonNull android.widget.LinearLayout flagAdDialogEmailLayout,
      @androidx.annotation.NonNull android.widget.EditText flagAdDialogEmail,
      @androidx.annotation.NonNull android.widget.ProgressBar flagAdDialogProgress,
      @androidx.annotation.NonNull android.widget.Button flagAdDialogCancel,
      @androidx.annotation.NonNull android.widget.Button flagAdDialogSubmit) {
    this.rootView = rootView;
    this.flagAdDialogReasonGroup = flagAdDialogReasonGroup;
    this.flagAdDialogReasonLayout = flagAdDialogReasonLayout;
    this.flagAdDialogReason = flagAdDialogReason;
    this.flagAdDialogEmailLayout = flagAdDialogEmailLayout;
    this.flagAdDialogEmail = flagAdDialogEmail;
    this.flagAdDialogProgress = flagAdDialogProgress;
    this.flagAdDialogCancel = flagAdDialogCancel;
    this.flagAdDialogSubmit = flagAdDialogSubmit;
  }

  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static VipFlagAdDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static VipFlagAdDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view the layout's root rather than parent, which is
    // what bind expects. addView then attaches it when asked; with attachToParent true and a null
    // parent, that call throws a NullPointerException.
    View root = inflater.inflate(R.layout.vip_flag_ad_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static VipFlagAdDialogBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // Labeled block: any null lookup breaks out with id still set to the child that failed, and
    // the code after the block reports it. For example, if only the email field is missing, the
    // first four lookups pass and the error carries the resource name of
    // R.id.flag_ad_dialog_email.
    missingId: {
      id = R.id.flag_ad_dialog_reason_group;
      android.widget.RadioGroup flagAdDialogReasonGroup = ViewBindings.findChildViewById(rootView, id);
      if (flagAdDialogReasonGroup == null) {
        break missingId;
      }

      id = R.id.flag_ad_dialog_reason_layout;
      android.widget.LinearLayout flagAdDialogReasonLayout = ViewBindings.findChildViewById(rootView, id);
      if (flagAdDialogReasonLayout == null) {
        break missingId;
      }

      id = R.id.flag_ad_dialog_reason;
      android.widget.EditText flagAdDialogReason = ViewBindings.findChildViewById(rootView, id);
      if (flagAdDialogReason == null) {
        break missingId;
      }

      id = R.id.flag_ad_dialog_email_layout;
      android.widget.LinearLayout flagAdDialogEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (flagAdDialogEmailLayout == null) {
        break missingId;
      }

      id = R.id.flag_ad_dialog_email;
      android.widget.EditText flagAdDialogEmail = ViewBindings.findChildViewById(rootView, id);
      if (flagAdDialogEmail == null) {
        break missingId;
      }

      id = R.id.flag_ad_dialog_progress;
      android.widget.ProgressBar flagAdDialogProgress = ViewBindings.findChildViewById(rootView, id);
      if (flagAdDialogProgress == null) {
        break missingId;
      }

      id = R.id.flag_ad_dialog_cancel;
      android.widget.Button flagAdDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (flagAdDialogCancel == null) {
        break missingId;
      }

      id = R.id.flag_ad_dialog_submit;
      android.widget.Button flagAdDialogSubmit = ViewBindings.findChildViewById(rootView, id);
      if (flagAdDialogSubmit == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null. The cast requires the root to be a
      // LinearLayout, otherwise ClassCastException.
      return new VipFlagAdDialogBinding((android.widget.LinearLayout) rootView, flagAdDialogReasonGroup, flagAdDialogReasonLayout, flagAdDialogReason, flagAdDialogEmailLayout, flagAdDialogEmail, flagAdDialogProgress, flagAdDialogCancel, flagAdDialogSubmit);
    }
    // Turns the numeric id into its package:type/entry resource name, so the message says which
    // view the layout lacks instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
