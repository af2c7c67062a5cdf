/*
 * Runs when a gradient text animation ends and, for both kinds 0 and 1, has the LauncherActivity
 * request storage permission, so the two kinds behave the same.
 */
package unnamed;

import com.jallavan.master.home.LauncherActivity;
import com.jallavan.master.view.GradientTextView;

public final class LauncherTextListener implements GradientTextView.OnAnimListener {
    public final int kind;
    /**
     * Cast to LauncherActivity when the animation ends, so it must be one.
     */
    public final Object activity;

    public LauncherTextListener(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onAnimEnd() {
        switch (kind) {
            case 0:
                LauncherActivity.requestStoragePermission((LauncherActivity) activity);
                return;
            case 1:
                LauncherActivity.requestStoragePermission((LauncherActivity) activity);
                return;
            default:
                // Any other kind throws a NullPointerException.
                throw null;
        }
    }
}
