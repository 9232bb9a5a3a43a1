/*
 * Wraps the view_in_app_message_banner layout, whose root is a BannerDismissLayout holding a card
 * and a WebView. Both inflate overloads build the views and pass the root to bind, which finds the
 * card and WebView and also stores the root a second time as the parent field. If the card or
 * WebView is absent, bind throws a NullPointerException naming the first one missing.
 */
package com.pritevan.cordialsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritevan.cordialsdk.R;
import com.pritevan.feature.inappmessage.ui.banner.BannerDismissLayout;

public final class ViewInAppMessageBannerBinding implements ViewBinding {
  @NonNull
  public final BannerDismissLayout rootView;

  @NonNull
  public final CardView cvInAppMessage;

  @NonNull
  public final BannerDismissLayout vgInAppParent;

  @NonNull
  public final WebView wvInAppMessage;

  public ViewInAppMessageBannerBinding(@NonNull BannerDismissLayout rootView,
      @NonNull CardView cvInAppMessage, @NonNull BannerDismissLayout vgInAppParent,
      @NonNull WebView wvInAppMessage) {
    this.rootView = rootView;
    this.cvInAppMessage = cvInAppMessage;
    this.vgInAppParent = vgInAppParent;
    this.wvInAppMessage = wvInAppMessage;
  }

  @Override
  @NonNull
  public BannerDismissLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInAppMessageBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInAppMessageBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view the banner root, not the parent, while parent still
    // shapes layout params; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_in_app_message_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInAppMessageBannerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The card is checked before the WebView; a break skips the return, so id names whichever
    // lookup failed first.
    missingId: {
      id = R.id.cv_in_app_message;
      CardView cvInAppMessage = ViewBindings.findChildViewById(rootView, id);
      if (cvInAppMessage == null) {
        break missingId;
      }

      // The parent field is the root itself, not a child lookup, so it can't be missing; a root of
      // any other type throws ClassCastException here.
      BannerDismissLayout vgInAppParent = (BannerDismissLayout) rootView;

      id = R.id.wv_in_app_message;
      WebView wvInAppMessage = ViewBindings.findChildViewById(rootView, id);
      if (wvInAppMessage == null) {
        break missingId;
      }

      return new ViewInAppMessageBannerBinding((BannerDismissLayout) rootView, cvInAppMessage,
          vgInAppParent, wvInAppMessage);
    }
    // Only reached through a break, with id holding the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
