/*
 * Drives a GradientTextView's progress from a ValueAnimator and notifies the callback once the
 * progress reaches the end.
 */
package app.anim;

import android.animation.ValueAnimator;

import com.jallavan.master.view.GradientTextView;

public class GradientProgressListener implements ValueAnimator.AnimatorUpdateListener {
    public final GradientTextView.OnAnimListener callback;
    public final GradientTextView view;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.view.animatedProgress = (Float) animation.getAnimatedValue();
        this.view.setCurrentProgress(this.view.animatedProgress);
        // The exact 1.0f match fires onAnimEnd only on a frame whose value is exactly 1, so an
        // animation ending at any other value never notifies.
        if (this.view.animatedProgress == 1.0f) {
            this.callback.onAnimEnd();
        }
    }

    public GradientProgressListener(GradientTextView view, GradientTextView.OnAnimListener callback) {
        this.view = view;
        this.callback = callback;
    }
}
