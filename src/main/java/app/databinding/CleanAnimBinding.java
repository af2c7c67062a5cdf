/*
 * Wraps the clean_anim layout in typed fields for its two Lottie animation views and the size
 * text. inflate does all the work: it inflates the layout, optionally adds it to a parent, then
 * resolves each id. It fails fast on the first id it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.jallavan.master.R;

/**
 * Binding for clean_anim: the cleaning animation with the size counting down over it, and the
 * completion animation.
 */
public final class CleanAnimBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView animClean;

  @NonNull
  public final TextView cleanSize;

  @NonNull
  public final LottieAnimationView animComplete;

  public CleanAnimBinding(@NonNull FrameLayout rootView, @NonNull LottieAnimationView animClean,
      @NonNull TextView cleanSize, @NonNull LottieAnimationView animComplete) {
    this.rootView = rootView;
    this.animClean = animClean;
    this.cleanSize = cleanSize;
    this.animComplete = animComplete;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CleanAnimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static CleanAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View rootView = inflater.inflate(R.layout.clean_anim, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Any missing view breaks out to the exception below.
    int id;
    // Checks run in the order anim_clean, clean_size, anim_complete. id is left on the one that
    // failed, so the thrown message names it.
    missingId: {
      id = R.id.anim_clean;
      LottieAnimationView animClean = rootView.findViewById(id);
      if (animClean == null) {
        break missingId;
      }

      id = R.id.clean_size;
      TextView cleanSize = rootView.findViewById(id);
      if (cleanSize == null) {
        break missingId;
      }

      id = R.id.anim_complete;
      LottieAnimationView animComplete = rootView.findViewById(id);
      if (animComplete == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout whose root is another type throws
      // ClassCastException here.
      return new CleanAnimBinding((FrameLayout) rootView, animClean, cleanSize, animComplete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
