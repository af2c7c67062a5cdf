/*
 * Holds one row of a result list shown by a multi-type adapter. A row is meant to be either a
 * content row with title, text and icon, or an ad row carrying a ready-made native ad view from
 * Google or Facebook. The row kind is the layoutId, which the adapter reads through getItemType.
 */
package com.jallavan.master.result;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Keep
public final class ResultModel implements MultiItemEntity {

  /**
   * Values for layoutId; the adapter gets them back from getItemType to choose a row layout.
   */
  public static final int LAYOUT_TYPE_CONTENT = 0;
  public static final int LAYOUT_TYPE_AD = 1;

  public static final Companion Companion = new Companion(null);

  private Integer layoutId;
  private Integer title;
  private String content;
  private Integer icon;
  private UnifiedNativeAdView adView;
  private NativeAdLayout fbView;

  public final UnifiedNativeAdView getAdView() {
    return adView;
  }

  public final NativeAdLayout getFbView() {
    return fbView;
  }

  public final String getContent() {
    return content;
  }

  public final Integer getIcon() {
    return icon;
  }

  @Override
  public int getItemType() {
    // Throws if layoutId was never set, rather than failing on the unboxing below, so set it
    // before the row reaches the adapter.
    Intrinsics.checkNotNull(layoutId);
    return layoutId;
  }

  public final Integer getLayoutId() {
    return layoutId;
  }

  public final Integer getTitle() {
    return title;
  }

  public final void setAdView(UnifiedNativeAdView unifiedNativeAdView) {
    adView = unifiedNativeAdView;
  }

  public final void setContent(String str) {
    content = str;
  }

  public final void setFbView(NativeAdLayout nativeAdLayout) {
    fbView = nativeAdLayout;
  }

  public final void setIcon(Integer num) {
    icon = num;
  }

  public final void setLayoutId(Integer num) {
    layoutId = num;
  }

  public final void setTitle(Integer num) {
    title = num;
  }

  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
    }
  }
}
