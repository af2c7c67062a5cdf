/*
 * Fills the about screen once its binding exists. The version line joins a localized label with a
 * fixed version text, the contact line joins a label with the app's email string, and the back
 * button closes the activity.
 */
package com.jallavan.master.home;

import android.view.View;
import android.widget.TextView;

import app.databinding.AboutUsBinding;
import app.ui.base.BaseBindingActivity;

import com.jallavan.master.R;

import kotlin.jvm.internal.Intrinsics;

public final class AboutUsActivity extends BaseBindingActivity<AboutUsBinding> {
    @Override
    public void initViews() {
        AboutUsBinding aboutUsBinding = this.binding;
        // initViews reads binding directly, so it must run only after binding is set; a null
        // binding fails here with an exception.
        Intrinsics.checkNotNull(aboutUsBinding);
        TextView versionView = aboutUsBinding.version;
        Intrinsics.checkNotNullExpressionValue(versionView, "version");
        versionView.setText(getString(R.string.current_version) + ": 1.0.8");
        TextView emailView = aboutUsBinding.email;
        Intrinsics.checkNotNullExpressionValue(emailView, "email");
        emailView.setText(getString(R.string.contact_details) + ": " + getString(R.string.app_email));
        aboutUsBinding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                AboutUsActivity.this.finish();
            }
        });
    }
}
