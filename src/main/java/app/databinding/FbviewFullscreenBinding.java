/*
 * Inflates a full-screen native ad layout whose root is a com.facebook.ads NativeAdLayout, checks
 * each required child view in turn, and names the first one absent in a NullPointerException. The
 * root also serves as rootLayout, and the binding exposes it along with the close icon.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.jallavan.master.R;

public final class FbviewFullscreenBinding implements ViewBinding {
  @NonNull
  public final NativeAdLayout rootView;

  @NonNull
  public final ImageView adCloseButton;

  /**
   * inflate passes the same NativeAdLayout as both rootView and rootLayout.
   */
  public FbviewFullscreenBinding(@NonNull NativeAdLayout rootView,
      @NonNull LinearLayout adChoicesContainer, @NonNull RelativeLayout fbLayout,
      @NonNull ImageView adCloseButton, @NonNull TextView nativeAdBody,
      @NonNull TextView nativeAdCallToAction, @NonNull MediaView nativeAdIcon,
      @NonNull MediaView nativeAdMedia, @NonNull TextView nativeAdSocialContext,
      @NonNull TextView nativeAdSponsoredLabel, @NonNull TextView nativeAdTitle,
      @NonNull NativeAdLayout rootLayout, @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.adCloseButton = adCloseButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FbviewFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FbviewFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so the return value is the layout and not the
    // parent; addView below handles attaching when it is requested.
    View rootView = inflater.inflate(R.layout.fbview_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Any missing view breaks out to the exception below.
    int id;
    // Checks run in the order written, starting with ad_choices_container; a break leaves id at
    // the lookup that failed, so when several views are missing only the earliest in this sequence
    // is reported.
    missingId: {
      id = R.id.ad_choices_container;
      LinearLayout adChoicesContainer = rootView.findViewById(id);
      if (adChoicesContainer == null) {
        break missingId;
      }

      id = R.id.fb_layout;
      RelativeLayout fbLayout = rootView.findViewById(id);
      if (fbLayout == null) {
        break missingId;
      }

      id = R.id.iv_ad_close_fb;
      ImageView adCloseButton = rootView.findViewById(id);
      if (adCloseButton == null) {
        break missingId;
      }

      id = R.id.native_ad_body;
      TextView nativeAdBody = rootView.findViewById(id);
      if (nativeAdBody == null) {
        break missingId;
      }

      id = R.id.native_ad_call_to_action;
      TextView nativeAdCallToAction = rootView.findViewById(id);
      if (nativeAdCallToAction == null) {
        break missingId;
      }

      id = R.id.native_ad_icon;
      // The icon and media slots are com.facebook.ads MediaView instances, not ImageViews; a view
      // of another class under these IDs throws ClassCastException at assignment rather than
      // taking the missing-view path.
      MediaView nativeAdIcon = rootView.findViewById(id);
      if (nativeAdIcon == null) {
        break missingId;
      }

      id = R.id.native_ad_media;
      MediaView nativeAdMedia = rootView.findViewById(id);
      if (nativeAdMedia == null) {
        break missingId;
      }

      id = R.id.native_ad_social_context;
      TextView nativeAdSocialContext = rootView.findViewById(id);
      if (nativeAdSocialContext == null) {
        break missingId;
      }

      id = R.id.native_ad_sponsored_label;
      TextView nativeAdSponsoredLabel = rootView.findViewById(id);
      if (nativeAdSponsoredLabel == null) {
        break missingId;
      }

      id = R.id.native_ad_title;
      TextView nativeAdTitle = rootView.findViewById(id);
      if (nativeAdTitle == null) {
        break missingId;
      }

      // The root is cast rather than searched for, since the layout's top element is the
      // NativeAdLayout itself; this cast happens before top_layout is checked.
      NativeAdLayout rootLayout = (NativeAdLayout) rootView;

      id = R.id.top_layout;
      LinearLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      return new FbviewFullscreenBinding(rootLayout, adChoicesContainer, fbLayout,
          adCloseButton, nativeAdBody, nativeAdCallToAction, nativeAdIcon, nativeAdMedia,
          nativeAdSocialContext, nativeAdSponsoredLabel, nativeAdTitle, rootLayout, topLayout);
    }
    // The ID that failed is resolved to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
