/*
 * Forwards each frame's animated value to the layout's setExpansion. The cast to Float means the
 * animator must produce float values, as ValueAnimator.ofFloat does.
 */
package app.anim;

import android.animation.ValueAnimator;

import com.jallavan.master.view.ExpandableLayout;

public class ExpansionAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ExpandableLayout layout;

    public ExpansionAnimatorListener(ExpandableLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.layout.setExpansion(((Float) animation.getAnimatedValue()).floatValue());
    }
}
