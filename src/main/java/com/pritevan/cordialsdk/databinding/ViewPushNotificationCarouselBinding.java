/*
 * Wraps the view_push_notification_carousel layout, a LinearLayout root holding previous and next
 * buttons, a title, an action-button row and a ViewFlipper. The inflate overloads build the views
 * and pass the root to bind, which finds the five children and keeps them in final fields. A
 * missing child makes bind throw a NullPointerException naming the first one not found.
 */
package com.pritevan.cordialsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritevan.cordialsdk.R;

public final class ViewPushNotificationCarouselBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnCarouselNextItem;

  @NonNull
  public final Button btnCarouselPrevItem;

  @NonNull
  public final TextView tvNotificationTitle;

  @NonNull
  public final LinearLayout vgCarouselActionButtons;

  @NonNull
  public final ViewFlipper viewFlipper;

  public ViewPushNotificationCarouselBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCarouselNextItem, @NonNull Button btnCarouselPrevItem,
      @NonNull TextView tvNotificationTitle, @NonNull LinearLayout vgCarouselActionButtons,
      @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.btnCarouselNextItem = btnCarouselNextItem;
    this.btnCarouselPrevItem = btnCarouselPrevItem;
    this.tvNotificationTitle = tvNotificationTitle;
    this.vgCarouselActionButtons = vgCarouselActionButtons;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPushNotificationCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPushNotificationCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the carousel root, which bind needs, not the parent;
    // the root is added by hand only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.view_push_notification_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPushNotificationCarouselBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run next button, previous button, title, action row, flipper; a break jumps to the
    // error lines with id still set to the lookup that failed.
    missingId: {
      id = R.id.btn_carousel_next_item;
      Button btnCarouselNextItem = ViewBindings.findChildViewById(rootView, id);
      if (btnCarouselNextItem == null) {
        break missingId;
      }

      id = R.id.btn_carousel_prev_item;
      Button btnCarouselPrevItem = ViewBindings.findChildViewById(rootView, id);
      if (btnCarouselPrevItem == null) {
        break missingId;
      }

      id = R.id.tv_notification_title;
      TextView tvNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationTitle == null) {
        break missingId;
      }

      id = R.id.vg_carousel_action_buttons;
      LinearLayout vgCarouselActionButtons = ViewBindings.findChildViewById(rootView, id);
      if (vgCarouselActionButtons == null) {
        break missingId;
      }

      // Checked last, so a missing flipper is reported only when the four views before it all
      // exist.
      id = R.id.viewFlipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      // Casting the root happens only after all five children are found; a root that is not a
      // LinearLayout throws ClassCastException rather than the missing-view error.
      return new ViewPushNotificationCarouselBinding((LinearLayout) rootView, btnCarouselNextItem,
          btnCarouselPrevItem, tvNotificationTitle, vgCarouselActionButtons, viewFlipper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
