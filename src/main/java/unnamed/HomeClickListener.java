/*
 * Click listener for a HomeActivity. Its fixed kind chooses between opening the navigation drawer
 * and launching the clean screen with the stored junk size.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.databinding.HomeBinding;

import com.jallavan.master.clean.CleanActivity;
import com.jallavan.master.home.HomeActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles two HomeActivity buttons chosen by kind. Kind 0 passes the nav view to the drawer layout,
 * and kind 1 starts CleanActivity.
 */
public final class HomeClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Cast to HomeActivity on every click, so it must be one.
     */
    public final Object activity;

    public HomeClickListener(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                androidx.viewbinding.ViewBinding binding = ((HomeActivity) activity).binding;
                Intrinsics.checkNotNull(binding);
                // The binding is read and null-checked twice: once for the drawer layout and once
                // for the navigation view that the drawer opens.
                DrawerLayout drawerLayout = ((HomeBinding) binding).drawerLayout;
                androidx.viewbinding.ViewBinding binding2 = ((HomeActivity) activity).binding;
                Intrinsics.checkNotNull(binding2);
                drawerLayout.openDrawer(((HomeBinding) binding2).navigationView);
                return;
            case 1:
                ((HomeActivity) activity).startActivity(new Intent(((HomeActivity) activity), CleanActivity.class).putExtra("junk_size", ((Number) ((HomeActivity) activity).junkSizeStore.getValue(((HomeActivity) activity), HomeActivity.$$delegatedProperties[0])).longValue()));
                return;
            default:
                // Any other kind throws a NullPointerException.
                throw null;
        }
    }
}
