/*
 * inflate builds the activity_boost layout, optionally attaches it to parent, and looks up the
 * eight required views by id in field order; the first one missing ends the chain with a
 * NullPointerException naming its resource. The views found go to the constructor as fields, and
 * getRoot returns the outer LinearLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.jallavan.master.R;

/**
 * Binding for activity_boost: toolbar, the loading, function and finish animations, the loading
 * dots and the app being shown during the scan.
 */
public final class ActivityBoostBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final LottieAnimationView functionAnimation;

  @NonNull
  public final LottieAnimationView finishAnimation;

  @NonNull
  public final TextView tvAnimation;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView appClose;

  /**
   * Stores the views as given without checks; inflate is where missing views are caught.
   */
  public ActivityBoostBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull LottieAnimationView loadingAnimation, @NonNull LottieAnimationView functionAnimation,
      @NonNull LottieAnimationView finishAnimation, @NonNull TextView tvAnimation,
      @NonNull ImageView appIcon, @NonNull TextView appName, @NonNull TextView appClose) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.loadingAnimation = loadingAnimation;
    this.functionAnimation = functionAnimation;
    this.finishAnimation = finishAnimation;
    this.tvAnimation = tvAnimation;
    this.appIcon = appIcon;
    this.appName = appName;
    this.appClose = appClose;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBoostBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is not attached and gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBoostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root view itself is returned and can be cast; attaching happens
    // below.
    View rootView = inflater.inflate(R.layout.activity_boost, parent, false);
    // parent must not be null when attachToParent is true, or addView fails.
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Any missing view breaks out to the exception below.
    int id;
    missingId: {
      // Later views are not looked up once one is missing.
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.loading_animation;
      LottieAnimationView loadingAnimation = rootView.findViewById(id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.function_animation;
      LottieAnimationView functionAnimation = rootView.findViewById(id);
      if (functionAnimation == null) {
        break missingId;
      }

      id = R.id.finish_animation;
      LottieAnimationView finishAnimation = rootView.findViewById(id);
      if (finishAnimation == null) {
        break missingId;
      }

      id = R.id.tv_animation;
      TextView tvAnimation = rootView.findViewById(id);
      if (tvAnimation == null) {
        break missingId;
      }

      id = R.id.app_icon;
      ImageView appIcon = rootView.findViewById(id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_name;
      TextView appName = rootView.findViewById(id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.app_close;
      TextView appClose = rootView.findViewById(id);
      if (appClose == null) {
        break missingId;
      }

      // Arguments follow the constructor order; swapping two views of one type, such as the three
      // animations or the text views, would compile but bind the wrong views.
      return new ActivityBoostBinding((LinearLayout) rootView, toolbar, loadingAnimation,
          functionAnimation, finishAnimation, tvAnimation, appIcon, appName, appClose);
    }
    // getResourceName gives the full package:type/name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
