package com.oblerex.knightmobilequiz;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.QuizServer;

@RunWith(RobolectricTestRunner.class)
public class QuizPanelTest {

    private static final Path QUIZZES = Paths.get("src/test/resources/quizzes.tsv");
    private static final int GREEN = Color.rgb(0, 255, 0);
    private static final int RED = Color.rgb(255, 0, 0);
    /** Time limit in seconds by difficulty degree "1" to "5". */
    private static final List<Float> LIMITS = Arrays.asList(10f, 25f, 30f, 45f, 60f);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private QuizPanel panel;

    @Before
    public void playSounds() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void stopServerAndCountdown() {
        if (server != null) {
            server.stop(0);
        }
        if (panel != null) {
            panel.timer.cancel();
        }
    }

    /** Serves quizFile from the quiz server's stand-in, opens QuizPanel and waits for its first question. */
    private void startQuiz(Path quizFile) throws Exception {
        openQuiz(quizFile);
        idleUntil(() -> panel.systemAnswer != null);
    }

    private void openQuiz(Path quizFile) throws Exception {
        server = QuizServer.start(0, quizFile);
        Setttings.BaseUrl = "http://localhost:" + server.getAddress().getPort();
        panel = Robolectric.buildActivity(QuizPanel.class).setup().get();
    }

    private void startQuiz(String... lines) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), Arrays.asList(lines));
        startQuiz(file.toPath());
    }

    /** Runs what the loading thread and the countdown post to the main thread until done holds. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void answer(QuizPanel panel, String letter) {
        LinearLayout[] marks = {panel.markA, panel.markB, panel.markC, panel.markD};
        marks[letter.charAt(0) - 'A'].performClick();
    }

    private static int color(QuizPanel panel, String letter) {
        LinearLayout[] backgrounds = {panel.aMarkBg, panel.bMarkBg, panel.cMarkBg, panel.dMarkBg};
        return ((ColorDrawable) backgrounds[letter.charAt(0) - 'A'].getBackground()).getColor();
    }

    private static Intent nextStarted(QuizPanel panel, Class<?> activity) {
        Intent intent = shadowOf(panel).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void loadsQuizzesAndShowsTheFirstWithItsTimeLimitAndCountdown() throws Exception {
        startQuiz(QUIZZES);

        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Lütfen Bekleyin", shadowOf(loading).getMessage());
        assertFalse(loading.isShowing());

        String shown = String.join("\t", panel.quizText.getText(), panel.answerA.getText(),
                panel.answerB.getText(), panel.answerC.getText(), panel.answerD.getText());
        String quiz = Files.readAllLines(QUIZZES).stream().filter(line -> line.startsWith(shown + "\t"))
                .findFirst().orElseThrow(AssertionError::new);
        String degree = quiz.substring(quiz.length() - 1);
        assertEquals(LIMITS.get(Integer.parseInt(degree) - 1), panel.progress.getMax(), 0f);

        idleUntil(() -> panel.textCountDown.getText().toString().matches("\\d+ sn\\."));
    }

    @Test
    public void withoutNetworkTheInternetDialogShows() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setActiveNetworkInfo(null);

        Robolectric.buildActivity(QuizPanel.class).setup();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Erişimi", shadowOf(dialog).getTitle());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void rightAnswerScoresItsDegreeAndResumeShowsANewQuiz() throws Exception {
        startQuiz(QUIZZES);
        String first = panel.quizText.getText().toString();
        String right = panel.systemAnswer;

        answer(panel, right);

        assertEquals(GREEN, color(panel, right));
        assertEquals(panel.degree + " Puan", panel.textScore.getText().toString());
        panel.resumeButton.performClick();
        assertNotEquals(first, panel.quizText.getText().toString());
    }

    @Test
    public void wrongAnswerShowsBothStopsTheCountdownAndResumeEndsTheQuiz() throws Exception {
        startQuiz(QUIZZES);
        String right = panel.systemAnswer;
        String wrong = right.equals("A") ? "B" : "A";

        answer(panel, wrong);

        assertEquals(GREEN, color(panel, right));
        assertEquals(RED, color(panel, wrong));
        float left = panel.progress.getProgress();
        Thread.sleep(1200);
        shadowOf(getMainLooper()).idle();
        assertEquals(left, panel.progress.getProgress(), 0f);

        // Tapping the right option after the wrong one neither scores nor keeps the quiz going.
        answer(panel, right);
        panel.resumeButton.performClick();
        assertEquals("0", nextStarted(panel, EndQuiz.class).getStringExtra("point"));
        assertTrue(panel.isFinishing());
    }

    @Test
    public void timeOutEndsTheQuiz() throws Exception {
        startQuiz("Kısa soru\ta\tb\tc\td\tA\t1");

        idleUntil(panel::isFinishing);

        nextStarted(panel, EndQuiz.class);
        assertEquals("Süreniz Bitti", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whenEveryQuizWasAskedResumeEndsTheQuiz() throws Exception {
        startQuiz(QUIZZES);

        for (int i = 0; i < 3; i++) {
            answer(panel, panel.systemAnswer);
            panel.resumeButton.performClick();
        }

        assertEquals("9", nextStarted(panel, EndQuiz.class).getStringExtra("point"));
        assertEquals("Sistemde çözülecek soru kalmadı", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksFirstThenNoStaysAndExitReturnsToMainActivity() throws Exception {
        startQuiz(QUIZZES);

        panel.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Dikkat !", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(panel.isFinishing());

        panel.onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Dikkat !", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent main = nextStarted(panel, MainActivity.class);
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(panel.isFinishing());

        // The closed quiz's countdown running out must not end it again.
        panel.progress.setProgress(0);
        assertNull(shadowOf(panel).getNextStartedActivity());
    }

    @Test
    public void withNoQuizLoadedTheQuizClosesWithAMessage() throws Exception {
        openQuiz(folder.newFile().toPath());

        idleUntil(panel::isFinishing);

        assertEquals("Sorular yüklenemedi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aResponseEntryMissingAKeyKeepsTheQuizzesBeforeIt() throws Exception {
        startQuiz("Birinci\ta\tb\tc\td\tA\t2", "İkinci\ta\tb\tc\td\tB", "Üçüncü\ta\tb\tc\td\tC\t3");

        assertEquals(1, panel.quizzes.size());
        assertEquals("Birinci", panel.quizText.getText().toString());
    }
}
