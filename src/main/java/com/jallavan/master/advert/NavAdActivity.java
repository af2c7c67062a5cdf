/*
 * Full-screen ad screen. The "place" and "type" intent extras choose what is shown. Type "nav"
 * inflates the AdMob layout and binds it through AdManager.bindAdmobView; any other type inflates
 * the Facebook layout and binds its root through bindFacebookView. In both layouts the close
 * button finishes the screen via AdClickListener, while the back key works only as GlobalConfig
 * allows.
 */
package com.jallavan.master.advert;

import android.os.Bundle;

import ads.manager.AdManager;
import app.globalconfig.GlobalConfig;
import app.databinding.AdviewFullscreenBinding;
import app.databinding.FbviewFullscreenBinding;

import androidx.appcompat.app.AppCompatActivity;

public final class NavAdActivity extends AppCompatActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras fall back to place "start" and type "nav", so an intent without extras
        // shows the AdMob layout for "start".
        String place = getIntent().getStringExtra("place");
        if (place == null) {
            place = "start";
        }
        String type = getIntent().getStringExtra("type");
        if (type == null) {
            type = "nav";
        }

        // The comparison is exact and case-sensitive: "Nav" or an empty string takes the Facebook
        // branch.
        if (type.equals("nav")) {
            final AdviewFullscreenBinding binding = AdviewFullscreenBinding.inflate(getLayoutInflater());
            setContentView(binding.rootView);
            AdManager.INSTANCE.bindAdmobView(place, binding.adView);
            // Kind 0 is passed here and kind 1 in the other branch; AdClickListener finishes the
            // activity for either kind.
            binding.adClose.setOnClickListener(new AdClickListener(0, this));
        } else {
            final FbviewFullscreenBinding binding = FbviewFullscreenBinding.inflate(getLayoutInflater());
            setContentView(binding.rootView);
            AdManager.INSTANCE.bindFacebookView(place, binding.rootView);
            binding.adCloseButton.setOnClickListener(new AdClickListener(1, this));
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen only when returnExitNav is exactly 1. Otherwise it is ignored and
        // only the close button exits.
        if (GlobalConfig.returnExitNav == 1) {
            finish();
        }
    }
}
