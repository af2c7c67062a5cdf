/*
 * Sets up the consent layout and handles only the agree button. Its handler stores the flag,
 * starts the launcher and finishes this screen.
 */
package com.jallavan.master.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jallavan.master.R;

import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.ComponentCallbackExtKt;

/**
 * Privacy consent, shown by LauncherActivity until "agree_privacy" is stored. Agreeing stores it and
 * opens the launcher again; back leaves the app without consent.
 */
public final class PrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy);
        findViewById(R.id.privacy_agree).setOnClickListener(v -> {
            ((SharedPreferences) ComponentCallbackExtKt.getKoin(this).get(Reflection.getOrCreateKotlinClass(SharedPreferences.class), null, null)).edit().putBoolean("agree_privacy", true).apply();
            startActivity(new Intent(this, LauncherActivity.class));
            // Finishing keeps this screen off the back stack behind the launcher.
            finish();
        });
    }
}
