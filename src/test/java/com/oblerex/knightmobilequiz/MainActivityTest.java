package com.oblerex.knightmobilequiz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startButtonStartsAQuiz() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.startButton).performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(QuizPanel.class.getName(), started.getComponent().getClassName());
    }
}
