/*
 * Runs a timed multiple-choice quiz: it downloads the question list once, shows questions in
 * random order without repeats, scores each correct answer by its difficulty degree and passes the
 * total to EndQuiz. Once the network check passes, CheckAnswer fills quizzes and then calls
 * getQuiz and clicks resume, and each resume click loads a question through setQuiz, which starts
 * that question's countdown. An answer click colours the options; a correct one scores and calls
 * getQuiz to unlock the next question, while a wrong one sets stop so that the next resume click
 * ends the quiz. The flags gecis, stop and pointPlus and the list randomList carry this state
 * between the listeners. Timer ticks are posted to a main-thread Handler, and a bar that reaches
 * zero while timeOutListener is installed ends the quiz.
 */
package com.oblerex.knightmobilequiz;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.akexorcist.roundcornerprogressbar.common.BaseRoundCornerProgressBar;
import com.oblerex.knightmobilequiz.Models.Quiz;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import me.grantland.widget.AutofitHelper;
import me.grantland.widget.AutofitTextView;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizPanel extends AppCompatActivity {

    /**
     * Doubles as the countdown: its max and progress hold the seconds allowed for the current
     * question, and each timer tick lowers progress by one.
     */
    RoundCornerProgressBar progress;
    /**
     * Filled once by CheckAnswer in server order; randomList records indexes into this list.
     */
    ArrayList<Quiz> quizzes = new ArrayList<Quiz>();
    Random random = new Random();

    AutofitTextView quizText;
    TextView answerA, answerB, answerC, answerD;

    LinearLayout resumeButton, markA, markB, aMarkBg, bMarkBg,
            cMarkBg, dMarkBg, linearImage, markC, markD;

    ImageView imageAnswer;
    TextView textA, textB, textC, textD, textScore, textCountDown;

    Typeface quickSandMedium;
    /**
     * systemAnswer holds the right letter and degree the difficulty string, both set by setQuiz;
     * degree is parsed as an int when scoring, so a non-numeric degree makes a correct click throw
     * NumberFormatException.
     */
    String systemAnswer, userAnswer, degree;

    int totalPoint = 0;
    /**
     * Holds the indexes already loaded by setQuiz; once its size equals quizzes.size(), every
     * question has been shown.
     */
    ArrayList<Integer> randomList = new ArrayList<Integer>();

    PostClass postClass = new PostClass();
    private long mLastClickTime = 0;

    /**
     * True while the next resume click may load a new question; getQuiz sets it and the resume
     * click clears it as soon as it starts loading.
     */
    boolean gecis = true;

    /**
     * Set by a wrong answer; a resume click that finds gecis false and stop set ends the quiz.
     */
    boolean stop = false;
    boolean first = true;
    /**
     * Lets each question score once: a resume load resets it and the first correct click clears
     * it, so repeated clicks on the right option add nothing.
     */
    boolean pointPlus = true;

    /**
     * Replaced in setQuiz, because a cancelled java.util.Timer cannot schedule again.
     */
    Timer timer;
    TimerTask timerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_panel);

        // Has to be loaded before init(), which applies it to the text views.
        quickSandMedium = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Medium.ttf");

        init();

        random = new Random();
        timer = new Timer();

        // Without network access, the dialog's only button exits the process; CheckAnswer runs
        // only when access is reported.
        if (!Setttings.internetErisim(getApplicationContext())) {
            AlertDialog.Builder a_builder = new AlertDialog.Builder(QuizPanel.this);

            a_builder.setTitle("Internet Erişimi");
            a_builder.setMessage("İnternet erişiminde bir problem olabilir...");
            a_builder.setNegativeButton("OK !", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    System.exit(0);
                }
            });
            a_builder.show();
        } else {
            new CheckAnswer().execute();
        }

        // All four option listeners follow this pattern with their own letter and background. A
        // correct pick turns the option green, scores degree once (degree "3" adds 3 points) and
        // calls getQuiz. A wrong pick paints the right option green and this one red, stops the
        // countdown and sets stop.
        markA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userAnswer = "A";
                if (systemAnswer.equals(userAnswer)) {
                    // After a wrong answer the right option neither scores nor unlocks the next
                    // question; the next resume click ends the quiz.
                    if (stop) {
                        return;
                    }
                    aMarkBg.setBackgroundColor(Color.rgb(0, 255, 0));
                    aMarkBg.invalidate();

                    if (pointPlus) {
                        totalPoint = totalPoint + Integer.parseInt(degree);
                        correctSound();
                        pointPlus = false;
                    }

                    getQuiz();
                } else {
                    colorRightAnswer();
                    aMarkBg.setBackgroundColor(Color.rgb(255, 0, 0));
                    aMarkBg.invalidate();
                    // Cancelling the tick task freezes the bar, so timeOutListener cannot fire
                    // while the player is looking at the result.
                    if (timerTask != null) {
                        timerTask.cancel();
                        timer.purge();
                        timer.purge();
                    }
                    stop = true;
                    falseSound();
                }
            }
        });

        // Same flow as option A, using letter B and its background.
        markB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userAnswer = "B";
                if (systemAnswer.equals(userAnswer)) {
                    if (stop) {
                        return;
                    }
                    bMarkBg.setBackgroundColor(Color.rgb(0, 255, 0));
                    bMarkBg.invalidate();

                    if (pointPlus) {
                        totalPoint = totalPoint + Integer.parseInt(degree);
                        correctSound();
                        pointPlus = false;
                    }

                    getQuiz();
                } else {
                    colorRightAnswer();
                    bMarkBg.setBackgroundColor(Color.rgb(255, 0, 0));
                    bMarkBg.invalidate();
                    if (timerTask != null) {
                        timerTask.cancel();
                        timer.purge();
                        timer.purge();
                    }
                    stop = true;
                    falseSound();
                }
            }
        });

        // Same flow as option A, using letter C and its background.
        markC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userAnswer = "C";
                if (systemAnswer.equals(userAnswer)) {
                    if (stop) {
                        return;
                    }
                    cMarkBg.setBackgroundColor(Color.rgb(0, 255, 0));
                    cMarkBg.invalidate();

                    if (pointPlus) {
                        totalPoint = totalPoint + Integer.parseInt(degree);
                        correctSound();
                        pointPlus = false;
                    }

                    getQuiz();
                } else {
                    colorRightAnswer();
                    cMarkBg.setBackgroundColor(Color.rgb(255, 0, 0));
                    cMarkBg.invalidate();
                    if (timerTask != null) {
                        timerTask.cancel();
                        timer.purge();
                        timer.purge();
                    }
                    stop = true;
                    falseSound();
                }
            }
        });

        // Same flow as option A, using letter D and its background.
        markD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userAnswer = "D";
                if (systemAnswer.equals(userAnswer)) {
                    if (stop) {
                        return;
                    }
                    dMarkBg.setBackgroundColor(Color.rgb(0, 255, 0));
                    dMarkBg.invalidate();

                    if (pointPlus) {
                        totalPoint = totalPoint + Integer.parseInt(degree);
                        correctSound();
                        pointPlus = false;
                    }

                    getQuiz();
                } else {
                    colorRightAnswer();
                    dMarkBg.setBackgroundColor(Color.rgb(255, 0, 0));
                    dMarkBg.invalidate();
                    if (timerTask != null) {
                        timerTask.cancel();
                        timer.purge();
                        timer.purge();
                    }
                    stop = true;
                    falseSound();
                }
            }
        });

        // Has two roles: while gecis is set, it resets the colours and loads a random unseen
        // question; otherwise, after a wrong answer, it ends the quiz.
        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resumeButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.click_animation));
                if (gecis) {
                    gecis = false;
                    pointPlus = true;
                    aMarkBg.setBackgroundColor(Color.rgb(238, 238, 238));
                    aMarkBg.invalidate();
                    bMarkBg.setBackgroundColor(Color.rgb(238, 238, 238));
                    bMarkBg.invalidate();
                    cMarkBg.setBackgroundColor(Color.rgb(238, 238, 238));
                    cMarkBg.invalidate();
                    dMarkBg.setBackgroundColor(Color.rgb(238, 238, 238));
                    dMarkBg.invalidate();

                    // nextInt returns 0 to size-1; quizzes is non-empty here because onPostExecute
                    // returns early when the list is empty.
                    int randomInt = random.nextInt(quizzes.size());

                    // The order of cases matters: an unseen index loads; if every index has been
                    // seen, the quiz ends; otherwise the click repeats with gecis restored until
                    // it draws an unseen index. With 5 quizzes and 4 seen, each retry finds the
                    // unseen one with chance 1/5.
                    if (randomList.size() == 0) {
                        setQuiz(randomInt);
                    } else if (!randomList.contains(randomInt)) {
                        setQuiz(randomInt);
                    } else if (randomList.size() == quizzes.size()) {
                        stopQuiz();
                        Toast.makeText(getApplicationContext(), "Sistemde çözülecek soru kalmadı", Toast.LENGTH_SHORT).show();
                    } else {
                        gecis = true;
                        // performClick runs this listener synchronously, so each retry nests one
                        // call deeper before it returns.
                        resumeButton.performClick();
                    }
                } else {
                    if (stop) {
                        stopQuiz();
                    }
                }
                // Cleared after every resume click, so a stop set by a wrong answer only affects
                // the resume click that follows it.
                stop = false;
            }
        });

        // The bar starts with the time-out listener; getQuiz, stopQuiz and the exit dialogs swap
        // in noTimeOutListener to stop time from counting.
        progress.setOnProgressChangedListener(timeOutListener);
    }

    /**
     * Shows the correct option in green after a wrong pick; a systemAnswer other than A to D
     * colours nothing.
     */
    private void colorRightAnswer() {
        if (systemAnswer.equals("A")) {
            aMarkBg.setBackgroundColor(Color.rgb(0, 255, 0));
            aMarkBg.invalidate();
        } else if (systemAnswer.equals("B")) {
            bMarkBg.setBackgroundColor(Color.rgb(0, 255, 0));
            bMarkBg.invalidate();
        } else if (systemAnswer.equals("C")) {
            cMarkBg.setBackgroundColor(Color.rgb(0, 255, 0));
            cMarkBg.invalidate();
        } else if (systemAnswer.equals("D")) {
            dMarkBg.setBackgroundColor(Color.rgb(0, 255, 0));
            dMarkBg.invalidate();
        }
    }

    /**
     * Picks an index not asked yet and unlocks the resume button for it; the question itself is
     * only loaded by the next resume click. Swapping in noTimeOutListener keeps the draining bar from
     * ending the quiz once the answer is in. Random.nextInt needs a positive bound, so an empty
     * quiz list throws here.
     */
    public void getQuiz() {
        int randomInt = random.nextInt(quizzes.size());

        // Cleared before the checks below, so their !first test always passes and only a null task
        // skips the cancel.
        first = false;

        if (!randomList.contains(randomInt)) {
            if (timerTask != null && !first) {
                timerTask.cancel();
                timer.purge();
                timer.purge();
            }
            progress.setOnProgressChangedListener(noTimeOutListener);
            gecis = true;
        } else if (randomList.size() == quizzes.size()) {
            if (timerTask != null && !first) {
                timerTask.cancel();
                timer.purge();
                timer.purge();
            }
            progress.setOnProgressChangedListener(noTimeOutListener);
            gecis = true;
            Toast.makeText(this, "Sistemde çözülecek soru kalmadı", Toast.LENGTH_SHORT).show();
        } else {
            // Keeps drawing until it hits an unseen index or all are seen; each miss adds a stack
            // frame.
            getQuiz();
        }
    }

    /**
     * Also refreshes the score label, so it must run after totalPoint has been updated. Each call
     * creates its own player, which is released when playback completes.
     */
    public void correctSound() {
        textScore.setText(String.valueOf(totalPoint) + " Puan");

        MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.correct);
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mediaPlayer.start();
    }

    /**
     * Creates a fresh player on each call and releases it when playback completes.
     */
    public void falseSound() {
        MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.false_sound);
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mediaPlayer.start();
    }

    /**
     * Silences the time-out listener and cancels the timer before leaving, so no later tick can
     * call stopQuiz again; the score is passed as a String extra named point.
     */
    public void stopQuiz() {
        progress.setOnProgressChangedListener(noTimeOutListener);
        timer.cancel();
        Intent in = new Intent(getApplicationContext(), EndQuiz.class);
        in.putExtra("point", String.valueOf(totalPoint));
        startActivity(in);
        finish();
    }

    /**
     * Records the index, fills the texts and the right answer, then restarts the countdown from
     * the time limit for the question's degree.
     */
    public void setQuiz(int randomInt) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 20.0f);

        imageAnswer.setVisibility(View.INVISIBLE);
        linearImage.setLayoutParams(params);

        // Adding the index here is what makes later draws in getQuiz and the resume click skip
        // this question.
        randomList.add(randomInt);

        quizText.setText(quizzes.get(randomInt).getQuiz());
        answerA.setText(quizzes.get(randomInt).getAnswerA());
        answerB.setText(quizzes.get(randomInt).getAnswerB());
        answerC.setText(quizzes.get(randomInt).getAnswerC());
        answerD.setText(quizzes.get(randomInt).getAnswerD());

        systemAnswer = quizzes.get(randomInt).getRightAnswer();
        degree = quizzes.get(randomInt).getDifficultyDegree();

        // A degree outside "1" to "5" leaves diff at -1, so neither switch touches the bar and it
        // keeps the previous question's max and progress.
        int diff = -1;

        switch (quizzes.get(randomInt).getDifficultyDegree()) {
            case "1":
                diff = 0;
                break;
            case "2":
                diff = 1;
                break;
            case "3":
                diff = 2;
                break;
            case "4":
                diff = 3;
                break;
            case "5":
                diff = 4;
                break;
        }

        // Time limit in seconds depends on the difficulty degree
        switch (diff) {
            case 0:
                progress.setMax(10f);
                progress.setProgress(10f);
                break;
            // For example, degree "2" maps to diff 1, which gives a 25-second limit.
            case 1:
                progress.setMax(25f);
                progress.setProgress(25f);
                break;
            case 2:
                progress.setMax(30f);
                progress.setProgress(30f);
                break;
            case 3:
                progress.setMax(45f);
                progress.setProgress(45f);
                break;
            case 4:
                progress.setMax(60f);
                progress.setProgress(60f);
                break;
        }

        // Restored here because getQuiz installed noTimeOutListener after the previous correct
        // answer.
        progress.setOnProgressChangedListener(timeOutListener);

        // Cancels the previous question's tick task so that only one task lowers the bar.
        if (timerTask != null) {
            timerTask.cancel();
            timer.purge();
            timer.purge();
        }

        // Created on the main thread, since setQuiz runs from click handlers and onPostExecute;
        // the posted updates therefore touch the views on the UI thread, not on the timer's
        // thread.
        final Handler handler = new Handler();
        this.timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // At 25, the first tick runs at once and gives 24.0, which shows as "24
                        // sn." after cutting at the dot; the 25th tick reaches 0 and
                        // timeOutListener ends the quiz.
                        float newProgress = progress.getProgress() - 1;
                        textCountDown.setText(String.valueOf(newProgress).split("\\.")[0] + " sn.");
                        progress.setProgress(newProgress);
                    }
                });
            }
        };

        // Replaced rather than reused: a cancelled Timer throws IllegalStateException on schedule,
        // and cancelling also drops any task still queued on the old timer.
        timer.cancel();
        timer = new Timer();
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Performs a linear search of randomList; == unboxes each Integer, so values are compared
     * rather than references.
     */
    public boolean randomControl(int random) {
        boolean tmp = false;

        for (int i = 0; i < randomList.size(); i++) {
            if (randomList.get(i) == random) {
                tmp = true;
                break;
            }
        }

        return tmp;
    }

    /**
     * Holds the whole parsed server response, written by the background task.
     */
    JSONObject cevap;

    /**
     * Loads the question list off the main thread behind a non-cancellable wait dialog, then
     * starts the first question.
     */
    class CheckAnswer extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(QuizPanel.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Lütfen Bekleyin");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            List nameValuePairs = new ArrayList();
            // The request carries a single placeholder pair named null.
            nameValuePairs.add(new BasicNameValuePair("null", "null"));
            String responseServer = postClass.httpPost(Setttings.BaseUrl + "/app_assets/quizlist.php",
                    "POST", nameValuePairs, 20000);

            try {
                // Expects an object with a data array whose items each carry seven string fields;
                // on a JSONException, the items parsed before the failure stay in quizzes.
                cevap = new JSONObject(responseServer);
                JSONArray jsonArray = cevap.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    quizzes.add(new Quiz(object.getString("quiz"), object.getString("answerA"),
                            object.getString("answerB"), object.getString("answerC"),
                            object.getString("answerD"), object.getString("rightAnswer"),
                            object.getString("difficultyDegree")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            // No quiz came back (no answer, an invalid one or an empty list): nothing to ask.
            if (quizzes.isEmpty()) {
                Toast.makeText(QuizPanel.this, "Sorular yüklenemedi", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // Because randomList is still empty, getQuiz sets gecis, and the simulated click then
            // loads the first question through setQuiz.
            getQuiz();
            resumeButton.performClick();
        }
    }

    /**
     * Ends the quiz when the countdown reaches exactly 0; setQuiz installs it, and it is swapped
     * out whenever no question is being timed.
     */
    public BaseRoundCornerProgressBar.OnProgressChangedListener timeOutListener = new BaseRoundCornerProgressBar.OnProgressChangedListener() {

        @Override
        public void onProgressChanged(int whichBar, float progress, boolean touchByUser, boolean byAnimation) {
            if (progress == 0) {
                stopQuiz();
                falseSound();
                Toast.makeText(QuizPanel.this, "Süreniz Bitti", Toast.LENGTH_SHORT).show();
                timer.cancel();
            }
        }
    };

    /**
     * Installed whenever time should not count, so that no bar update can end the quiz.
     */
    public BaseRoundCornerProgressBar.OnProgressChangedListener noTimeOutListener = new BaseRoundCornerProgressBar.OnProgressChangedListener() {

        @Override
        public void onProgressChanged(int whichBar, float progress, boolean touchByUser, boolean byAnimation) {

        }
    };

    /**
     * Returns the current tick task, which is null until the first setQuiz.
     */
    public TimerTask countDown() {
        return timerTask;
    }

    /**
     * Binds the views and applies the font; AutofitHelper makes the question text shrink to fit
     * its view.
     */
    public void init() {
        progress = findViewById(R.id.progress);
        quizText = findViewById(R.id.quizText);
        resumeButton = findViewById(R.id.resumeButton);
        markA = findViewById(R.id.markA);
        markB = findViewById(R.id.markB);
        textScore = findViewById(R.id.textScore);
        aMarkBg = findViewById(R.id.aMarkBg);
        bMarkBg = findViewById(R.id.bMarkBg);
        cMarkBg = findViewById(R.id.cMarkBg);
        dMarkBg = findViewById(R.id.dMarkBg);
        imageAnswer = findViewById(R.id.imageAnswer);
        linearImage = findViewById(R.id.linearImage);
        markC = findViewById(R.id.markC);
        markD = findViewById(R.id.markD);

        quizText.setTypeface(quickSandMedium);
        AutofitHelper.create(quizText);

        answerA = findViewById(R.id.answerA);
        answerA.setTypeface(quickSandMedium);

        answerB = findViewById(R.id.answerB);
        answerB.setTypeface(quickSandMedium);

        answerC = findViewById(R.id.answerC);
        answerC.setTypeface(quickSandMedium);

        answerD = findViewById(R.id.answerD);
        answerD.setTypeface(quickSandMedium);

        textA = findViewById(R.id.textA);
        textA.setTypeface(quickSandMedium, Typeface.BOLD);

        textCountDown = findViewById(R.id.textCountDown);
        textCountDown.setTypeface(quickSandMedium, Typeface.BOLD);

        textB = findViewById(R.id.textB);
        textB.setTypeface(quickSandMedium, Typeface.BOLD);

        textC = findViewById(R.id.textC);
        textC.setTypeface(quickSandMedium, Typeface.BOLD);

        textD = findViewById(R.id.textD);
        textD.setTypeface(quickSandMedium, Typeface.BOLD);

        textScore.setTypeface(quickSandMedium);
    }

    /**
     * The back key shows the same exit confirmation as onBackPressed and returns false without
     * calling super. Confirming swaps out the time-out listener and cancels the timer before
     * leaving, so no pending tick can end the quiz in the background.
     */
    public boolean onKeyDown(int keycode, KeyEvent event) {
        if (keycode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder a_builder = new AlertDialog.Builder(QuizPanel.this);
            a_builder.setTitle("Dikkat !");
            a_builder.setMessage("Yarışmadan çıkmak istiyor musunuz?");
            a_builder.setNegativeButton("Hayır", null);
            a_builder.setPositiveButton("Çıkış Yap", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                    // CLEAR_TOP together with NEW_TASK clears the activities above an existing
                    // MainActivity instead of stacking a new one.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    progress.setOnProgressChangedListener(noTimeOutListener);
                    timer.cancel();
                    startActivity(mainIntent);
                    finish();
                }
            });
            a_builder.show();
            return false;
        }
        return super.onKeyDown(keycode, event);
    }

    /**
     * Shows the same confirmation as the back-key path in onKeyDown, with the same cleanup before
     * returning to MainActivity.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder a_builder = new AlertDialog.Builder(QuizPanel.this);
        a_builder.setTitle("Dikkat !");
        a_builder.setMessage("Yarışmadan çıkmak istiyor musunuz?");
        a_builder.setNegativeButton("Hayır", null);
        a_builder.setPositiveButton("Çıkış Yap", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                progress.setOnProgressChangedListener(noTimeOutListener);
                timer.cancel();
                startActivity(mainIntent);
                finish();
            }
        });
        a_builder.show();
    }
}
