/*
 * Inflates the rating dialog layout and binds its close icon and KRatingBar, reporting the first
 * missing one by resource name in a NullPointerException. The root must be a LinearLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jallavan.master.R;
import com.jallavan.master.view.KRatingBar;

public final class DialogRateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final KRatingBar ratingBar;

  public DialogRateBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton,
      @NonNull KRatingBar ratingBar) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.ratingBar = ratingBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned root is the inflated layout; a non-null parent only shapes its layout params
    // until addView below.
    View rootView = inflater.inflate(R.layout.dialog_rate, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Any missing view breaks out to the exception below.
    int id;
    // The close icon is found under iv_close_dialog and exposed as closeButton; if it is absent,
    // the rating bar is never looked up.
    missingId: {
      id = R.id.iv_close_dialog;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      // findViewById is generic, so a view with this ID that is not a KRatingBar throws
      // ClassCastException at this assignment instead of reaching the missing-view path.
      KRatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      return new DialogRateBinding((LinearLayout) rootView, closeButton, ratingBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
