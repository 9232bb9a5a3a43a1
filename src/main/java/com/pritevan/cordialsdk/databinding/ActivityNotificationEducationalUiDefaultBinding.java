/*
 * Wraps the activity_notification_educational_ui_default layout, a ConstraintLayout root holding
 * two buttons, an icon, a RecyclerView and two text views. Both inflate overloads build the views
 * and pass the root to bind, the single place where each child is found and checked. bind either
 * returns a binding with every field set or throws a NullPointerException naming the first
 * required view it could not find.
 */
package com.pritevan.cordialsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritevan.cordialsdk.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityNotificationEducationalUiDefaultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final MaterialButton btnSkip;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final RecyclerView rvNotificationCategories;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  public ActivityNotificationEducationalUiDefaultBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnOk, @NonNull MaterialButton btnSkip, @NonNull ImageView ivIcon,
      @NonNull RecyclerView rvNotificationCategories, @NonNull TextView tvDesc,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.btnSkip = btnSkip;
    this.ivIcon = ivIcon;
    this.rvNotificationCategories = rvNotificationCategories;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationEducationalUiDefaultBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationEducationalUiDefaultBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view the layout root, which bind expects, while parent still
    // shapes its layout params; when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_notification_educational_ui_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationEducationalUiDefaultBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in field order, ok button first and title last, and each break jumps to the
    // error lines after the block; if both buttons and the icon exist but the RecyclerView does
    // not, id is rv_notification_categories and that name is reported.
    missingId: {
      id = R.id.btn_ok;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btn_skip;
      MaterialButton btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.rv_notification_categories;
      RecyclerView rvNotificationCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvNotificationCategories == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast happens only after all six children are found, so a root that is not a
      // ConstraintLayout throws ClassCastException instead of the missing-view error.
      return new ActivityNotificationEducationalUiDefaultBinding((ConstraintLayout) rootView, btnOk,
          btnSkip, ivIcon, rvNotificationCategories, tvDesc, tvTitle);
    }
    // id still holds the lookup that failed, since every assignment comes right before its check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
