/*
 * Cleaning screen that counts a byte size down to zero and then plays a completion animation. The
 * "size" and "total" extras are read lazily through LongExtraSupplier. While the clean animation
 * plays, each of its frames shows remainingSize and lowers it by a fixed step. At zero, or at once
 * when size is not positive, the views switch to the completion animation. When that animation
 * reaches its last frame, a CleanDoneEvent is posted and CleanAnimShowAdCoroutine is launched in
 * the lifecycle scope. The back key is ignored for the whole screen.
 */
package com.jallavan.master.clean;

import android.animation.ValueAnimator;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import app.ui.base.BaseBindingActivity;
import app.clean.CleanAnimShowAdCoroutine;
import app.clean.event.CleanDoneEvent;
import app.databinding.CleanAnimBinding;
import internal.modules.common.util.Utils;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import org.greenrobot.eventbus.EventBus;

public final class CleanAnimActivity extends BaseBindingActivity<CleanAnimBinding> {
  /**
   * Kind 0 reads the "size" extra and kind 1 the "total" extra; each is read once on first access
   * and is 0 when absent.
   */
  public final Lazy size = LazyKt.lazy(new LongExtraSupplier(0, this));
  public final Lazy total = LazyKt.lazy(new LongExtraSupplier(1, this));
  /**
   * Changed only by the count-down listener: it starts at getSize() and is clamped so it never
   * drops below 0.
   */
  public long remainingSize;

  public final long getSize() {
    return ((Number) size.getValue()).longValue();
  }

  @Override
  public void onBackPressed() {}

  @Override
  public void onDestroy() {
    final CleanAnimBinding binding = this.binding;
    final LottieAnimationView lottieAnimationView = binding.animClean;
    // Both Lottie views are cancelled before super.onDestroy, so no update listener keeps running
    // against this activity after it is destroyed.
    lottieAnimationView.cancelAnimation();
    final CleanAnimBinding binding2 = this.binding;
    final LottieAnimationView lottieAnimationView2 = binding2.animComplete;
    lottieAnimationView2.cancelAnimation();
    super.onDestroy();
  }

    @Override
    public void initViews() {
    final LottieAnimationView anim = this.binding.animComplete;
    anim.addAnimatorUpdateListener(
            new ValueAnimator.AnimatorUpdateListener() {
              @Override
              public final void onAnimationUpdate(final ValueAnimator it) {
                // Reacts only when the fraction reaches exactly 1.0, that is, the last frame;
                // cancelling right away stops further updates from this animation.
                if (it.getAnimatedFraction() == 1.0F) {
                  final LottieAnimationView completeView = binding.animComplete;
                  completeView.cancelAnimation();
                  // The event carries total minus size, e.g. total 500 and size 120 post 380.
                  EventBus.getDefault().post(new CleanDoneEvent(((Number) CleanAnimActivity.this.total.getValue()).longValue() - CleanAnimActivity.this.getSize()));
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(CleanAnimActivity.this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CleanAnimShowAdCoroutine(CleanAnimActivity.this, null));
                }
              }
            });
    // A size of zero or less skips the count-down and shows the completion animation at once; its
    // listener then posts the event.
    if (getSize() <= 0L) {
      final View animClean = this.binding.animClean;
      animClean.setVisibility(View.GONE);
      final View cleanSize = this.binding.cleanSize;
      cleanSize.setVisibility(View.GONE);
      final View animComplete = binding.animComplete;
      animComplete.setVisibility(View.VISIBLE);
      final LottieAnimationView anim2 = binding.animComplete;
      anim2.playAnimation();
      } else {
      this.remainingSize = getSize();
      // Step per frame so that the count reaches zero in about three seconds
      double perFrame = (double)this.remainingSize / 3.0;
      final WindowManager windowManager = this.getWindowManager();
      final Display display = windowManager.getDefaultDisplay();
      perFrame /= display.getRefreshRate();
      // The code throws here instead of passing NaN to Math.round.
      if (Double.isNaN(perFrame)) {
        throw new IllegalArgumentException("Cannot round NaN value.");
      }
      // The floor of 1 keeps small sizes moving: size 50 at 60 Hz gives 0.28, which rounds to 0
      // and is raised to 1.
      final long step = Math.max(Math.round(perFrame), 1L);
      final LottieAnimationView anim3 = binding.animClean;
      anim3.playAnimation();
      final LottieAnimationView view = this.binding.animClean;
      final ValueAnimator.AnimatorUpdateListener countDownListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public final void onAnimationUpdate(final ValueAnimator it) {
          final TextView cleanSize = binding.cleanSize;
          // The label is set before the decrement, so each frame shows the value from before its
          // own step; the frame that shows 0 comes one update before the switch.
          cleanSize.setText(Utils.formatFileSize(CleanAnimActivity.this.remainingSize));
          final long remainingSize = CleanAnimActivity.this.remainingSize;
          if (remainingSize > 0L) {
            CleanAnimActivity.this.remainingSize = remainingSize - step;
            // Clamping stops the last step from going negative, e.g. remaining 10 with step 16,667
            // becomes 0 and not -16,657.
            if (CleanAnimActivity.this.remainingSize < 0L) {
              CleanAnimActivity.this.remainingSize = 0L;
            }
          } else {
            // Once the count is at zero, the clean animation is stopped and hidden with its label,
            // and the completion animation is shown and played; its listener handles the end of
            // the flow.
            if (remainingSize <= 0L) {
              final LottieAnimationView cleanView = binding.animClean;
              cleanView.cancelAnimation();
              final View animClean = binding.animClean;
              animClean.setVisibility(View.GONE);
              final View cleanSize2 = binding.cleanSize;
              cleanSize2.setVisibility(View.GONE);
              final View animComplete = binding.animComplete;
              animComplete.setVisibility(View.VISIBLE);
              final LottieAnimationView animComplete2 = binding.animComplete;
              animComplete2.playAnimation();
            }
          }
        }
      };
      view.addAnimatorUpdateListener(countDownListener);
    }
  }


}
