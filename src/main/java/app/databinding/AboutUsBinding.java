/*
 * inflate builds the about_us layout, optionally attaches it, and looks up each required view by
 * id in turn; the first one missing aborts with a NullPointerException naming its resource. The
 * views found are handed to the constructor and exposed as fields, with getRoot returning the
 * outer LinearLayout.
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
import androidx.viewbinding.ViewBinding;

import com.jallavan.master.R;

/**
 * Binding for about_us: the back button, the version line and the contact line.
 */
public final class AboutUsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView version;

  public AboutUsBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull TextView email,
      @NonNull TextView version) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.email = email;
    this.version = version;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the root view itself comes back and can be cast;
    // attaching is done by hand below.
    View rootView = inflater.inflate(R.layout.about_us, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Any missing view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.back_button;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = rootView.findViewById(id);
      if (version == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new AboutUsBinding((LinearLayout) rootView, backButton, email, version);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
