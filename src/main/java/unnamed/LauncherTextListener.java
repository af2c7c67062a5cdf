package unnamed;

import com.jallavan.master.home.LauncherActivity;
import com.jallavan.master.view.GradientTextView;

/**
 * Both ids do the same thing: when the GradientTextView signals its end, LauncherActivity requests
 * permissions.
 */
public final class LauncherTextListener implements GradientTextView.OnAnimListener {
    public final int $id;
    public final Object activity;

    public LauncherTextListener(int i, Object activity) {
        this.$id = i;
        this.activity = activity;
    }

    @Override
    public final void onAnimEnd() {
        switch ($id) {
            case 0:
                LauncherActivity.access$requestPermissions((LauncherActivity) activity);
                return;
            case 1:
                LauncherActivity.access$requestPermissions((LauncherActivity) activity);
                return;
            default:
                // Any other $id throws a NullPointerException.
                throw null;
        }
    }
}
