/*
 * Expands or collapses one FAQ answer on click and turns its arrow to match. onClick maps
 * questionIndex to the matching expandableView and arrow pair of the FAQ binding and reads the
 * current expanded state. It then flips that state and rotates the arrow to an absolute angle over
 * 100 ms. The listener keeps no state of its own; the layout's own expanded flag decides the next
 * move, so any number of clicks stays in step.
 */
package com.jallavan.master.home;

import android.view.View;
import android.view.ViewPropertyAnimator;

import app.databinding.FaqBinding;

import com.jallavan.master.view.ExpandableLayout;

import kotlin.jvm.internal.Intrinsics;

/**
 * Toggles one FAQ answer and rotates its arrow; the index selects which of the five questions.
 */
public final class FaqClickListener implements View.OnClickListener {
    /**
     * Valid values are 0 to 4; 0 maps to the first question's view pair and 4 to the fifth.
     */
    public final int questionIndex;
    /**
     * Held as Object and cast to FaqBinding on each use, so passing anything else fails with
     * ClassCastException at the first click.
     */
    public final Object binding;

    public FaqClickListener(int index, Object binding) {
        this.questionIndex = index;
        this.binding = binding;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int index = this.questionIndex;
        // Collapsed arrows rotate back to 0 degrees and expanded ones to 180; rotation() sets an
        // absolute angle, so repeated clicks alternate between the two instead of adding up.
        float targetAngle = 0.0f;
        // Index 0 is handled in the final else branch; 1 to 4 are tested in order below.
        if (index != 0) {
            if (index == 1) {
                ExpandableLayout expandableLayout = ((FaqBinding) this.binding).expandableView2;
                Intrinsics.checkNotNullExpressionValue(expandableLayout, "expandableView2");
                ViewPropertyAnimator animator;
                // The state is read before any change, so an expanded answer collapses and a
                // collapsed one opens.
                if (expandableLayout.isExpanded()) {
                    ((FaqBinding) this.binding).expandableView2.collapse();
                    animator = ((FaqBinding) this.binding).arrow2.animate();
                } else {
                    ((FaqBinding) this.binding).expandableView2.setExpanded(true, true);
                    animator = ((FaqBinding) this.binding).arrow2.animate();
                    targetAngle = 180.0f;
                }
                // Both paths share one animator call; targetAngle is still 0 here after a collapse
                // and 180 after an expand.
                ViewPropertyAnimator rotation = animator.rotation(targetAngle);
                // The same 100 ms duration is used for all five arrows, so their turns look alike.
                rotation.setDuration(100L);
                rotation.start();
            } else if (index == 2) {
                ExpandableLayout expandableLayout = ((FaqBinding) this.binding).expandableView3;
                Intrinsics.checkNotNullExpressionValue(expandableLayout, "expandableView3");
                ViewPropertyAnimator animator;
                if (expandableLayout.isExpanded()) {
                    ((FaqBinding) this.binding).expandableView3.collapse();
                    animator = ((FaqBinding) this.binding).arrow3.animate();
                } else {
                    ((FaqBinding) this.binding).expandableView3.setExpanded(true, true);
                    animator = ((FaqBinding) this.binding).arrow3.animate();
                    targetAngle = 180.0f;
                }
                ViewPropertyAnimator rotation = animator.rotation(targetAngle);
                rotation.setDuration(100L);
                rotation.start();
            } else if (index == 3) {
                ExpandableLayout expandableLayout = ((FaqBinding) this.binding).expandableView4;
                Intrinsics.checkNotNullExpressionValue(expandableLayout, "expandableView4");
                ViewPropertyAnimator animator;
                if (expandableLayout.isExpanded()) {
                    ((FaqBinding) this.binding).expandableView4.collapse();
                    animator = ((FaqBinding) this.binding).arrow4.animate();
                } else {
                    ((FaqBinding) this.binding).expandableView4.setExpanded(true, true);
                    animator = ((FaqBinding) this.binding).arrow4.animate();
                    targetAngle = 180.0f;
                }
                ViewPropertyAnimator rotation = animator.rotation(targetAngle);
                rotation.setDuration(100L);
                rotation.start();
            } else if (index == 4) {
                ExpandableLayout expandableLayout = ((FaqBinding) this.binding).expandableView5;
                Intrinsics.checkNotNullExpressionValue(expandableLayout, "expandableView5");
                ViewPropertyAnimator animator;
                if (expandableLayout.isExpanded()) {
                    ((FaqBinding) this.binding).expandableView5.collapse();
                    animator = ((FaqBinding) this.binding).arrow5.animate();
                } else {
                    ((FaqBinding) this.binding).expandableView5.setExpanded(true, true);
                    animator = ((FaqBinding) this.binding).arrow5.animate();
                    targetAngle = 180.0f;
                }
                ViewPropertyAnimator rotation = animator.rotation(targetAngle);
                rotation.setDuration(100L);
                rotation.start();
            } else {
                // Any index outside 0 to 4 reaches here, and throwing null raises a
                // NullPointerException, so a click on such a listener crashes.
                throw null;
            }
        } else {
            // First question: the same steps as the other branches, applied to expandableView1 and
            // arrow1.
            ExpandableLayout expandableLayout = ((FaqBinding) this.binding).expandableView1;
            Intrinsics.checkNotNullExpressionValue(expandableLayout, "expandableView1");
            ViewPropertyAnimator animator;
            if (expandableLayout.isExpanded()) {
                ((FaqBinding) this.binding).expandableView1.collapse();
                animator = ((FaqBinding) this.binding).arrow1.animate();
            } else {
                ((FaqBinding) this.binding).expandableView1.setExpanded(true, true);
                animator = ((FaqBinding) this.binding).arrow1.animate();
                targetAngle = 180.0f;
            }
            ViewPropertyAnimator rotation = animator.rotation(targetAngle);
            rotation.setDuration(100L);
            rotation.start();
        }
    }
}
