/*
 * setExpanded records the wanted state and either jumps to it or runs a 300 ms animator whose
 * listener is handed this layout. setExpansion stores the fraction and requests a layout, and
 * onMeasure scales the height by that fraction.
 */
package com.jallavan.master.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.anim.ExpansionAnimatorListener;

/**
 * A container that opens and closes vertically. Its height is its content's height times the
 * expansion (0 closed, 1 open); it starts closed.
 */
public class ExpandableLayout extends FrameLayout {
    private static final long DURATION = 300L;

    /** The state asked for last; an animation may still be moving towards it. */
    private boolean expanded;
    private float expansion;
    private ValueAnimator animator;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void collapse() {
        setExpanded(false, true);
    }

    public void setExpanded(boolean expand, boolean animate) {
        // Asking again for the state already asked for does nothing, even while an animation runs.
        if (expand == expanded) {
            return;
        }
        expanded = expand;
        float target = expand ? 1.0f : 0.0f;
        if (animator != null) {
            animator.cancel();
        }
        if (!animate) {
            setExpansion(target);
            return;
        }
        // Starting from the current expansion lets a reversal continue smoothly: collapsing at 0.6
        // runs from 0.6 to 0 over the full 300 ms.
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ExpansionAnimatorListener(this));
        animator.start();
    }

    public void setExpansion(float expansion) {
        this.expansion = expansion;
        // At 0 the view is gone, so it takes no space and is not drawn.
        setVisibility(expansion == 0.0f ? GONE : VISIBLE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured at full size, then the height is scaled, so 200 px at 0.25 gives
        // 50.
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }
}
