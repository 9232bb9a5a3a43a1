/*
 * Wraps the activity_in_app_message layout: both inflate overloads build the views and pass the
 * root to bind, which finds the card, close icon and WebView under the FrameLayout root and keeps
 * them in final fields. Callers that already hold an inflated view can call bind directly and get
 * the same checks. A missing required view ends in a NullPointerException that names its resource.
 */
package com.pritevan.cordialsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritevan.cordialsdk.R;

public final class ActivityInAppMessageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CardView cvInAppMessage;

  @NonNull
  public final ImageView ivCloseInAppMessage;

  @NonNull
  public final FrameLayout vgInAppParent;

  @NonNull
  public final WebView wvInAppMessage;

  public ActivityInAppMessageBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cvInAppMessage, @NonNull ImageView ivCloseInAppMessage,
      @NonNull FrameLayout vgInAppParent, @NonNull WebView wvInAppMessage) {
    this.rootView = rootView;
    this.cvInAppMessage = cvInAppMessage;
    this.ivCloseInAppMessage = ivCloseInAppMessage;
    this.vgInAppParent = vgInAppParent;
    this.wvInAppMessage = wvInAppMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInAppMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInAppMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still uses parent for layout params but returns the layout root,
    // which bind needs, instead of the parent; the root is attached by hand only when asked.
    View root = inflater.inflate(R.layout.activity_in_app_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInAppMessageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each break skips the return and lands on the error lines below, so views are checked in
    // order and only the first absent one is named; with the card present but the close icon
    // absent, id is iv_close_in_app_message when the block exits.
    missingId: {
      id = R.id.cv_in_app_message;
      CardView cvInAppMessage = ViewBindings.findChildViewById(rootView, id);
      if (cvInAppMessage == null) {
        break missingId;
      }

      id = R.id.iv_close_in_app_message;
      ImageView ivCloseInAppMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseInAppMessage == null) {
        break missingId;
      }

      // No lookup here: the parent field is the root itself, so it can't be missing and is the
      // same object as rootView.
      FrameLayout vgInAppParent = (FrameLayout) rootView;

      id = R.id.wv_in_app_message;
      WebView wvInAppMessage = ViewBindings.findChildViewById(rootView, id);
      if (wvInAppMessage == null) {
        break missingId;
      }

      return new ActivityInAppMessageBinding((FrameLayout) rootView, cvInAppMessage,
          ivCloseInAppMessage, vgInAppParent, wvInAppMessage);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
