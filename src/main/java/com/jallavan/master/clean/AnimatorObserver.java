/*
 * Ties a ValueAnimator to a lifecycle. The constructor registers the observer itself: ON_STOP
 * pauses a running animator, ON_START resumes a paused one, and ON_DESTROY cancels it. Any cancel,
 * whether from ON_DESTROY or from elsewhere, unregisters the observer and clears the view's
 * R.id.value_animator tag, so no further lifecycle events reach the animator.
 */
package com.jallavan.master.clean;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import com.jallavan.master.R;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public final class AnimatorObserver implements LifecycleObserver {
  public final ValueAnimator animator;

  public AnimatorObserver(final ValueAnimator valueAnimator, final View view, final Lifecycle lifecycle) {
    animator = valueAnimator;

    // Registration happens here, so callers only construct the object; they don't add it as an
    // observer themselves.
    lifecycle.addObserver(this);

      valueAnimator.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(final Animator animator) {}

        @Override
        public void onAnimationRepeat(final Animator animator) {}

        @Override
        public void onAnimationEnd(final Animator animator) {}

        @Override
        public void onAnimationCancel(final Animator animator) {
          // Removing the observer on cancel keeps a later ON_START from resuming an animator that
          // is no longer in use.
          lifecycle.removeObserver(AnimatorObserver.this);
          view.setTag(R.id.value_animator, null);
        }
      });
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public final void cancel() {
    animator.cancel();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public final void pause() {
    // Pausing only a running animator, and resuming only a paused one, means ON_START never starts
    // an animator that was not already running before ON_STOP.
    if (animator.isRunning()) {
      animator.pause();
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public final void resume() {
    if (animator.isPaused()) {
      animator.resume();
    }
  }
}
