/*
 * Binds the launcher layout, whose only required view is the gradient text. inflate inflates the
 * layout and optionally attaches it. It then looks the text up once and either returns the binding
 * or throws, naming the missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jallavan.master.R;
import com.jallavan.master.view.GradientTextView;

/**
 * Binding for launcher: the root and the gradient launch text.
 */
public final class LauncherBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final GradientTextView gradientText;

  public LauncherBinding(@NonNull FrameLayout rootView, @NonNull GradientTextView gradientText) {
    this.rootView = rootView;
    this.gradientText = gradientText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LauncherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a single view there is no labelled block: one null check picks between the return and the
   * throw. A non-null parent is needed when attachToParent is true.
   */
  @NonNull
  public static LauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View rootView = inflater.inflate(R.layout.launcher, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    int id = R.id.gradient_text;
    GradientTextView gradientText = rootView.findViewById(id);
    if (gradientText != null) {
      // Throws ClassCastException if the root is not a FrameLayout.
      return new LauncherBinding((FrameLayout) rootView, gradientText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
