/*
 * Routes taps in the home screen's navigation drawer. About, FAQ and privacy open their
 * activities, feedback goes through CommonUtils.sendFeedback, and rate shows a RateDialog. Every
 * branch, including unknown ids, returns false, so the NavigationView does not show any tapped
 * item as selected.
 */
package app.home;

import android.content.Intent;
import android.view.MenuItem;

import app.dialog.RateDialog;

import com.google.android.material.navigation.NavigationView;
import com.jallavan.master.R;
import com.jallavan.master.home.AboutUsActivity;
import com.jallavan.master.home.FaqActivity;
import com.jallavan.master.home.HomeActivity;
import com.jallavan.master.home.PrivacyContentActivity;

import kotlin.jvm.internal.Intrinsics;

import util.CommonUtils;

public final class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {

    public final HomeActivity activity;

    public NavigationItemListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "it");
        switch (item.getItemId()) {
            case R.id.menu_about:
                activity.startActivity(new Intent(activity, AboutUsActivity.class));
                return false;
            case R.id.menu_faq:
                activity.startActivity(new Intent(activity, FaqActivity.class));
                return false;
            case R.id.menu_feedback:
                CommonUtils.sendFeedback(activity);
                return false;
            case R.id.menu_privacy:
                activity.startActivity(new Intent(activity, PrivacyContentActivity.class));
                return false;
            case R.id.menu_rate:
                // A new RateDialog is built and shown on each tap; this listener keeps no
                // reference to it.
                new RateDialog(activity).show();
                return false;
            default:
                return false;
        }
    }
}
