/*
 * Inflates the full-screen native ad layout and looks up each required child view by ID, failing
 * fast with a NullPointerException that names the first ID it does not find. Both inflate
 * overloads share one path, and the one-argument form passes no parent and no attachment. The
 * binding exposes the root, which is a UnifiedNativeAdView, plus the close icon.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.formats.MediaView;
import com.jallavan.master.R;

public final class AdviewFullscreenBinding implements ViewBinding {
  @NonNull
  public final com.google.android.gms.ads.formats.UnifiedNativeAdView rootView;

  @NonNull
  public final ImageView adClose;

  @NonNull
  public final com.google.android.gms.ads.formats.UnifiedNativeAdView adView;

  /**
   * inflate passes the same UnifiedNativeAdView instance as both rootView and adView, so these two
   * fields refer to one object.
   */
  public AdviewFullscreenBinding(@NonNull com.google.android.gms.ads.formats.UnifiedNativeAdView rootView,
      @NonNull ImageView adAppIcon, @NonNull TextView adBody, @NonNull TextView adCallToAction,
      @NonNull TextView adHeadline, @NonNull MediaView adMedia, @NonNull ImageView adClose,
      @NonNull com.google.android.gms.ads.formats.UnifiedNativeAdView adView,
      @NonNull RelativeLayout rlRootView) {
    this.rootView = rootView;
    this.adClose = adClose;
    this.adView = adView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AdviewFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdviewFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the inflated layout itself rather than the
    // parent, while parent still supplies its layout params; attaching is done separately below so
    // the binding's root is always the inflated view.
    View rootView = inflater.inflate(R.layout.adview_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Any missing view breaks out to the exception below.
    int id;
    // Each lookup sets id before its null check, so after a break id holds the ID that just
    // failed; when several views are missing, the order of checks decides which one is reported.
    missingId: {
      id = R.id.ad_app_icon;
      ImageView adAppIcon = rootView.findViewById(id);
      if (adAppIcon == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView adBody = rootView.findViewById(id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      TextView adCallToAction = rootView.findViewById(id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = rootView.findViewById(id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_media;
      MediaView adMedia = rootView.findViewById(id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.iv_ad_close;
      ImageView adClose = rootView.findViewById(id);
      if (adClose == null) {
        break missingId;
      }

      // The layout's root is itself the ad view, so it is cast rather than looked up; a root of
      // another type would throw ClassCastException here.
      com.google.android.gms.ads.formats.UnifiedNativeAdView adView = (com.google.android.gms.ads.formats.UnifiedNativeAdView) rootView;

      id = R.id.rl_root_view;
      RelativeLayout rlRootView = rootView.findViewById(id);
      if (rlRootView == null) {
        break missingId;
      }

      return new AdviewFullscreenBinding(adView, adAppIcon,
          adBody, adCallToAction, adHeadline, adMedia, adClose, adView, rlRootView);
    }
    // getResourceName turns the numeric ID into its full resource name, so a missing close icon is
    // reported by its iv_ad_close name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
