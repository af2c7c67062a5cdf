/*
 * Shows the FAQ screen. The binding's toolbar becomes the action bar with an up arrow, and each of
 * the five question views gets a FaqClickListener whose index (0 to 4) picks the answer it
 * toggles. All listeners share the same binding, so they act only on views of this activity. The
 * up arrow finishes the activity.
 */
package com.jallavan.master.home;

import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import app.databinding.FaqBinding;
import app.ui.base.BaseBindingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FaqActivity extends BaseBindingActivity<FaqBinding> {
    @Override
    public void initViews() {
        FaqBinding faqBinding = this.binding;
        Intrinsics.checkNotNull(faqBinding);
        setSupportActionBar(faqBinding.toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the up arrow is enabled only when an action bar
        // exists.
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        FaqBinding faqBinding2 = this.binding;
        Intrinsics.checkNotNull(faqBinding2);
        faqBinding2.question1.setOnClickListener(new FaqClickListener(0, faqBinding2));
        faqBinding2.question2.setOnClickListener(new FaqClickListener(1, faqBinding2));
        faqBinding2.question3.setOnClickListener(new FaqClickListener(2, faqBinding2));
        faqBinding2.question4.setOnClickListener(new FaqClickListener(3, faqBinding2));
        faqBinding2.question5.setOnClickListener(new FaqClickListener(4, faqBinding2));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // The toolbar's up button finishes the activity; every other item goes to the default
        // handling.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
