package com.oblerex.knightmobilequiz;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EndQuizTest {

    @Test
    public void showsTheScoreHandedOver() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EndQuiz.class).putExtra("point", "7");

        EndQuiz endQuiz = Robolectric.buildActivity(EndQuiz.class, intent).setup().get();

        assertEquals("7 Puan", ((TextView) endQuiz.findViewById(R.id.textPoint)).getText().toString());
    }
}
