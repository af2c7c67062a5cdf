/*
 * Gives typed access to the home screen's views: a navigation view, the root_layout column,
 * toolbar, junk number and unit, list, banner container and action button, all under a
 * DrawerLayout root. inflate resolves eight ids from the inflated tree and takes the drawer
 * straight from the root, then the constructor stores them. getRoot returns that same drawer.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;
import com.jallavan.master.R;

/**
 * Binding for home: a DrawerLayout root (also the drawerLayout field) holding the main column
 * and the navigation drawer.
 */
public final class HomeBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final TextView actionButton;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView junkNumber;

  @NonNull
  public final TextView junkUnit;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Found by id under the DrawerLayout root, and typed differently, so it is always a different
   * object from rootView.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final Toolbar toolbar;

  public HomeBinding(@NonNull DrawerLayout rootView, @NonNull TextView actionButton,
      @NonNull FrameLayout bannerContainer, @NonNull DrawerLayout drawerLayout,
      @NonNull TextView junkNumber, @NonNull TextView junkUnit,
      @NonNull NavigationView navigationView, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout rootLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.bannerContainer = bannerContainer;
    this.drawerLayout = drawerLayout;
    this.junkNumber = junkNumber;
    this.junkUnit = junkUnit;
    this.navigationView = navigationView;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because parent.addView is called. Otherwise the
   * root is returned detached.
   */
  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View rootView = inflater.inflate(R.layout.home, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Any missing view breaks out to the exception below.
    int id;
    // id tracks the current lookup, so a break reports the first missing view in this order:
    // action_button, banner_container, junk_number, junk_unit, navigation_view, recycler_view,
    // root_layout, toolbar.
    missingId: {
      id = R.id.action_button;
      TextView actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.banner_container;
      FrameLayout bannerContainer = rootView.findViewById(id);
      if (bannerContainer == null) {
        break missingId;
      }

      // The drawer is the root itself, not a child found by id, so it can never trigger the
      // missing-view error. A root of another type throws ClassCastException here instead, before
      // junk_number is looked up.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.junk_number;
      TextView junkNumber = rootView.findViewById(id);
      if (junkNumber == null) {
        break missingId;
      }

      id = R.id.junk_unit;
      TextView junkUnit = rootView.findViewById(id);
      if (junkUnit == null) {
        break missingId;
      }

      id = R.id.navigation_view;
      NavigationView navigationView = rootView.findViewById(id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.root_layout;
      LinearLayout rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The same DrawerLayout goes in twice, as rootView and as drawerLayout, so both fields point
      // to one object.
      return new HomeBinding((DrawerLayout) rootView, actionButton, bannerContainer, drawerLayout,
          junkNumber, junkUnit, navigationView, recyclerView, rootLayout,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
