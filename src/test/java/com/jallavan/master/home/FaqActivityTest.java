/*
 * Opens FaqActivity and taps each of its five questions in turn. After each tap, only the matching
 * ExpandableLayout may be expanded, and it must be visible with a positive height while its arrow
 * turns to 180 degrees. A second tap must collapse that answer to GONE and return its arrow to 0.
 * idle() moves the clock 500 ms so that expand and collapse animations finish before the checks
 * run.
 */
package com.jallavan.master.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.databinding.FaqBinding;

import com.jallavan.master.view.ExpandableLayout;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FaqActivityTest {

    @After
    public void tearDown() {
        // Stops the Koin context App started, so the next test's App can start it again.
        GlobalContext.INSTANCE.stop();
    }

    private static void idle() {
        // 500 ms of clock is assumed to cover the expand and collapse animations; the height and
        // rotation checks depend on them having ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void eachQuestionOpensAndClosesOnlyItsOwnAnswer() {
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FaqActivity.class)).setup().get();
        FaqBinding b = faq.binding;
        View[] questions = {b.question1, b.question2, b.question3, b.question4, b.question5};
        ExpandableLayout[] answers = {b.expandableView1, b.expandableView2, b.expandableView3, b.expandableView4, b.expandableView5};
        View[] arrows = {b.arrow1, b.arrow2, b.arrow3, b.arrow4, b.arrow5};
        // Before any tap, all five answers must measure a height of 0.
        idle();
        for (ExpandableLayout answer : answers) {
            assertEquals(0, answer.getHeight());
        }
        for (int i = 0; i < 5; i++) {
            questions[i].performClick();
            idle();
            for (int j = 0; j < 5; j++) {
                // All five answers are checked after every tap, so a question that also opened or
                // left open another answer fails here.
                assertEquals("answer " + (j + 1) + " after tapping " + (i + 1), i == j, answers[j].isExpanded());
            }
            assertEquals(View.VISIBLE, answers[i].getVisibility());
            assertTrue(answers[i].getHeight() > 0);
            assertEquals(180f, arrows[i].getRotation(), 0.01f);

            questions[i].performClick();
            idle();
            assertFalse(answers[i].isExpanded());
            assertEquals(View.GONE, answers[i].getVisibility());
            assertEquals(0f, arrows[i].getRotation(), 0.01f);
        }
    }
}
