/*
 * One class serves both animators, and each callback acts only for its own kind. Kind 1 launches
 * ShowAdCoroutine in the activity's lifecycle scope. That scope runs it on the main thread and
 * cancels it when the activity is destroyed.
 */
package com.jallavan.master.boost;

import android.animation.Animator;
import android.animation.ValueAnimator;

import androidx.lifecycle.LifecycleOwnerKt;

import app.boost.ShowAdCoroutine;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * kind 0 (update listener of the 0..3 text animator): shows one, two or three loading dots.
 * kind 1 (listener of the finish animation): when it ends, opens the result screen and the "finish" ad.
 */
public final class AnimationListener implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
    public final int kind;
    public final BoostActivity activity;

    public AnimationListener(int kind, BoostActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        if (kind == 0) {
            // The Integer cast below needs an int animator; a float animator throws
            // ClassCastException. With four entries, values 0 to 3 pick each entry in turn; with
            // three entries, 3 is clamped to index 2.
            String[] dots = activity.getLoadingDots();
            // The animator reaches 3 only on its last frame; that frame keeps the longest entry.
            int index = Math.min((Integer) animation.getAnimatedValue(), dots.length - 1);
            activity.binding.tvAnimation.setText(dots[index]);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (kind == 1) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, new ShowAdCoroutine(activity, null));
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    /**
     * Android also calls onAnimationEnd after a cancel, so a cancelled finish animation still
     * launches the coroutine.
     */
    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
