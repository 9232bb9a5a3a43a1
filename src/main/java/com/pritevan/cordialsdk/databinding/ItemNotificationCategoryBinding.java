/*
 * Wraps the item_notification_category layout, a ConstraintLayout row holding a checkbox and two
 * text views. The inflate overloads create the row and pass its root to bind, which finds the
 * three children and stores them with the root in final fields. If any child is missing, bind
 * throws a NullPointerException naming the first one it failed to find.
 */
package com.pritevan.cordialsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritevan.cordialsdk.R;

public final class ItemNotificationCategoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbItem;

  @NonNull
  public final TextView tvItem;

  @NonNull
  public final TextView tvItemDesc;

  public ItemNotificationCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox cbItem, @NonNull TextView tvItem, @NonNull TextView tvItemDesc) {
    this.rootView = rootView;
    this.cbItem = cbItem;
    this.tvItem = tvItem;
    this.tvItemDesc = tvItemDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params without the inflater attaching, so root is the row itself; a
    // true attachToParent with a null parent fails on addView.
    View root = inflater.inflate(R.layout.item_notification_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationCategoryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Children are checked checkbox, title, then description; a break leaves the block with id set
    // to the failed lookup, e.g. tv_item_desc when only the description is missing.
    missingId: {
      id = R.id.cb_item;
      AppCompatCheckBox cbItem = ViewBindings.findChildViewById(rootView, id);
      if (cbItem == null) {
        break missingId;
      }

      id = R.id.tv_item;
      TextView tvItem = ViewBindings.findChildViewById(rootView, id);
      if (tvItem == null) {
        break missingId;
      }

      id = R.id.tv_item_desc;
      TextView tvItemDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDesc == null) {
        break missingId;
      }

      // The root cast comes last, so a wrong root type throws ClassCastException only after all
      // three children are found.
      return new ItemNotificationCategoryBinding((ConstraintLayout) rootView, cbItem, tvItem,
          tvItemDesc);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
