package com.jallavan.master.clean;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import com.jallavan.master.R;

import m.q.h;
import m.q.m_2;
import m.q.x;

/**
 * This ties the animator to a lifecycle. It pauses on stop, resumes on start and cancels on
 * destroy.
 */
public final class AnimatorObserver implements m_2 {
  public final ValueAnimator animator;

  public AnimatorObserver(final ValueAnimator valueAnimator, final View view, final h lifecycle) {
    animator = valueAnimator;

    lifecycle.a(this);

      valueAnimator.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(final Animator animator) {}

        @Override
        public void onAnimationRepeat(final Animator animator) {}

        @Override
        public void onAnimationEnd(final Animator animator) {}

        @Override
        public void onAnimationCancel(final Animator animator) {
          // Only cancellation unregisters the observer and clears the view's value_animator tag. A
          // normal end leaves both in place.
          lifecycle.b(AnimatorObserver.this);
          view.setTag(R.id.value_animator, null);
        }
      });
  }

  @x(h.a.ON_DESTROY)
  public final void cancel() {
    animator.cancel();
  }

  @x(h.a.ON_STOP)
  public final void pause() {
    if (animator.isRunning()) {
      animator.pause();
    }
  }

  @x(h.a.ON_START)
  public final void resume() {
    // Only a paused animator is resumed, so onStart never restarts one that was never started or
    // has already ended.
    if (animator.isPaused()) {
      animator.resume();
    }
  }
}
