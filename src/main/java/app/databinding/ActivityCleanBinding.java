/*
 * Holds typed references to the views of the activity_clean layout so they are found once instead
 * of on every use. An instance comes only from inflate. It inflates the layout, attaches it if
 * asked, then looks up each required id in turn. The constructor just stores what inflate found,
 * and getRoot hands back the inflated root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jallavan.master.R;

/**
 * Binding for activity_clean: toolbar, the selected junk size and its unit, the scan status line,
 * the junk list and the clean button.
 */
public final class ActivityCleanBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView junkSize;

  @NonNull
  public final TextView junkSizeUnit;

  @NonNull
  public final TextView scanStatus;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView cleanJunk;

  /**
   * Stores the views as given, with no lookup or null check. A caller using it directly must
   * supply views taken from the same inflated tree.
   */
  public ActivityCleanBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull TextView junkSize, @NonNull TextView junkSizeUnit, @NonNull TextView scanStatus,
      @NonNull RecyclerView recyclerView, @NonNull TextView cleanJunk) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.junkSize = junkSize;
    this.junkSizeUnit = junkSizeUnit;
    this.scanStatus = scanStatus;
    this.recyclerView = recyclerView;
    this.cleanJunk = cleanJunk;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Standalone form: with no parent, the root gets no parent layout params and is not attached.
   */
  @NonNull
  public static ActivityCleanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCleanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from the parent without adding it. The addView just below does the attaching, and it needs a
    // non-null parent whenever attachToParent is true.
    View rootView = inflater.inflate(R.layout.activity_clean, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Any missing view breaks out to the exception below.
    int id;
    // id always holds the last id looked up, so when a break leaves the block the message names
    // the first missing view in this order. For example, a layout lacking junk_size reports that
    // id even if scan_status is also absent.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.junk_size;
      TextView junkSize = rootView.findViewById(id);
      if (junkSize == null) {
        break missingId;
      }

      id = R.id.junk_size_unit;
      TextView junkSizeUnit = rootView.findViewById(id);
      if (junkSizeUnit == null) {
        break missingId;
      }

      id = R.id.scan_status;
      TextView scanStatus = rootView.findViewById(id);
      if (scanStatus == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.clean_junk;
      TextView cleanJunk = rootView.findViewById(id);
      if (cleanJunk == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityCleanBinding((LinearLayout) rootView, toolbar, junkSize, junkSizeUnit,
          scanStatus, recyclerView, cleanJunk);
    }
    // getResourceName turns the numeric id back into its full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
