package com.oblerex.knightmobilequiz;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * The end screen: shows the score that QuizPanel hands over as the String extra "point".
 */
public class EndQuiz extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_quiz);

        TextView textPoint = findViewById(R.id.textPoint);
        textPoint.setText(getIntent().getStringExtra("point") + " Puan");
    }
}
