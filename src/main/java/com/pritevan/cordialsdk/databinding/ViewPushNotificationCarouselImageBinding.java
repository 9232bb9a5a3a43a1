/*
 * Binds the view_push_notification_carousel_image layout, whose root is itself an ImageView. bind
 * looks up no children and stores the same view in both fields, so rootView and imageView are one
 * object.
 */
package com.pritevan.cordialsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pritevan.cordialsdk.R;

public final class ViewPushNotificationCarouselImageBinding implements ViewBinding {
  @NonNull
  public final ImageView rootView;

  @NonNull
  public final ImageView imageView;

  public ViewPushNotificationCarouselImageBinding(@NonNull ImageView rootView,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPushNotificationCarouselImageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPushNotificationCarouselImageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view the ImageView root; when attachToParent is true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.view_push_notification_carousel_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPushNotificationCarouselImageBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at runtime, so null is rejected here by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the image view; a root of any other type throws ClassCastException here.
    ImageView imageView = (ImageView) rootView;

    return new ViewPushNotificationCarouselImageBinding((ImageView) rootView, imageView);
  }
}
