/*
 * Click handler for the close buttons of NavAdActivity: kinds 0 and 1, used for the two ad
 * layouts, both finish the target activity, while any other kind throws.
 */
package com.jallavan.master.advert;

import android.view.View;

public final class AdClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public AdClickListener(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(final View it) {
        final int selector = kind;
        if (selector != 0) {
            if (selector != 1) {
                throw null;
            }
            ((NavAdActivity) target).finish();
            return;
        }
        ((NavAdActivity) target).finish();
    }
}
