/*
 * setCurrentProgress stores a clamped fraction and redraws. onDraw rebuilds the shader from that
 * fraction on every draw, so a size or colour change shows at once. startAnim drives the fraction
 * through GradientProgressListener, which is handed this view and the caller's listener.
 */
package com.jallavan.master.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.jallavan.master.R;

import app.anim.GradientProgressListener;

/**
 * The launch text. A gradient fills it from the left up to the current progress (0 to 1); the rest
 * keeps the plain text colour.
 */
public class GradientTextView extends AppCompatTextView {
    /** The running launch animation; startAnim replaces it. */
    public ValueAnimator animator;
    /** The last value GradientProgressListener read from the animator. */
    public Float animatedProgress = 0.0F;
    /**
     * The fraction that onDraw paints, always within 0 to 1.
     */
    private float currentProgress;
    private final int startColor;
    private final int endColor;

    public GradientTextView(Context context) {
        this(context, null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        startColor = ContextCompat.getColor(context, R.color.launcher_gradient_start);
        endColor = ContextCompat.getColor(context, R.color.launcher_gradient_end);
    }

    public void setCurrentProgress(float progress) {
        // Out-of-range input is clamped, so 1.3 draws as 1 and -0.2 as 0.
        currentProgress = Math.max(0.0F, Math.min(1.0F, progress));
        invalidate();
    }

    /**
     * Animates the fill from 0 to 1 over durationMs, then calls listener once. A running animation
     * is cancelled first, so only the newest one reaches its end.
     */
    public void startAnim(long durationMs, OnAnimListener listener) {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(durationMs);
        animator.addUpdateListener(new GradientProgressListener(this, listener));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The unfilled part follows the current text colour, so setTextColor changes it.
        int rest = getCurrentTextColor();
        // Stops at 0, p, p and 1 make a gradient up to p, then a hard switch to the plain colour.
        // At 0.4 on a 200 px view, 0 to 80 px is gradient. The gradient spans the view's width
        // rather than the text's, with a width of at least 1.
        getPaint().setShader(new LinearGradient(0.0F, 0.0F, Math.max(getWidth(), 1), 0.0F,
                new int[]{startColor, endColor, rest, rest},
                new float[]{0.0F, currentProgress, currentProgress, 1.0F}, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }

    /** Called when the fill animation reaches its end. */
    public interface OnAnimListener {
        void onAnimEnd();
    }
}
