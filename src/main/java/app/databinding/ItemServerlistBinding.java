/*
 * Inflates one server list row and binds its city and delay text views and its icon and selected
 * image views, throwing with the resource name of the first one missing. The root must be a
 * ConstraintLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jallavan.master.R;

public final class ItemServerlistBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView city;

  @NonNull
  public final TextView delay;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView selected;

  public ItemServerlistBinding(@NonNull ConstraintLayout rootView, @NonNull TextView city,
      @NonNull TextView delay, @NonNull ImageView icon, @NonNull ImageView selected) {
    this.rootView = rootView;
    this.city = city;
    this.delay = delay;
    this.icon = icon;
    this.selected = selected;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServerlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServerlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null when attachToParent is false; when it is non-null it supplies the layout
    // params for the row.
    View rootView = inflater.inflate(R.layout.item_serverlist, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Any missing view breaks out to the exception below.
    int id;
    // Lookups go city, delay, icon, selected; the item_-prefixed IDs map to the shorter field
    // names, and id always holds the last ID tried.
    missingId: {
      id = R.id.item_city;
      TextView city = rootView.findViewById(id);
      if (city == null) {
        break missingId;
      }

      id = R.id.item_delay;
      TextView delay = rootView.findViewById(id);
      if (delay == null) {
        break missingId;
      }

      id = R.id.item_icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.item_selected;
      ImageView selected = rootView.findViewById(id);
      if (selected == null) {
        break missingId;
      }

      // Every view has been found by this point, so the binding is built with non-null fields that
      // match their @NonNull declarations.
      return new ItemServerlistBinding((ConstraintLayout) rootView, city, delay, icon, selected);
    }
    // getResourceName gives the full resource name of the ID that failed, which is used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
