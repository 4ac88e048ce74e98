/*
 * Drives the three subnetting drill activities under Robolectric: the typed-answer drill, the
 * four-button multiple-choice drill and the VLSM networks drill, and checks that each keeps its
 * round when the activity is recreated. The helpers tap keys on the custom KeyboardView by sending
 * touch events to each key's centre. They also read TextViews and run the main looper past the
 * round clock to reach the end dialog. The score and statistics tables are read back through their
 * data sources. Right answers are read from each activity's private solution fields by reflection,
 * so the tests never work out subnets themselves. After input, the main looper is idled so that
 * posted work has run before anything is asserted.
 */
package eu.dalsato.netknown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.dalsato.netknown.subnetting.SubenttingStats;
import eu.dalsato.netknown.subnetting.SubnettingStatsDataSource;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric supplies the Android framework and a simulated main looper, and each test starts
 * with empty storage; the exact score and stats counts below depend on that.
 */
@RunWith(RobolectricTestRunner.class)
public class SubnettingDrillsTest {

    /** Taps the custom keyboard's keys with these labels; one string of digits and dots is split. */
    static void type(Activity activity, String... labels) {
        // A single argument made only of digits and dots is a whole answer typed one character at
        // a time, e.g. "12." becomes "1", "2", "."; labels such as "Del" or "Hide" are passed
        // through as they are.
        if (labels.length == 1 && labels[0].matches("[0-9.]*")) {
            // The lookahead (?!^) splits between every pair of characters without producing an
            // empty first element.
            labels = labels[0].split("(?!^)");
        }
        KeyboardView keyboard = (KeyboardView) activity.findViewById(R.id.keyboardview);
        // Pending main-looper work runs before the keys are looked up, so any state posted by
        // earlier input is already in place.
        shadowOf(Looper.getMainLooper()).idle();
        for (String label : labels) {
            // Every key whose label matches is tapped; a label that no key has is skipped without
            // failing the test.
            for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
                if (label.equals(key.label.toString())) {
                    // Touching the key's centre makes KeyboardView resolve the touch to that key.
                    float x = key.x + key.width / 2f, y = key.y + key.height / 2f;
                    long time = SystemClock.uptimeMillis();
                    // A down event and an up event 50 ms later at the same point make one tap.
                    keyboard.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
                    keyboard.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
                    // Idling after each tap applies the key's effect to the focused field before
                    // the next key is tapped.
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Four simulated minutes let the round clock reach 0:00 and show the end dialog, which is then
     * the latest dialog shown.
     */
    static Dialog runClockOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        return ShadowDialog.getLatestDialog();
    }

    static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The right and all answers of every question type in `correctwrongsubnetting`, summed. */
    static String statsTotals(Activity activity) {
        // A data source is opened and closed around a single read, so the totals reflect whatever
        // the activity has already stored.
        SubnettingStatsDataSource stats = new SubnettingStatsDataSource(activity);
        stats.open();
        int correct = 0, all = 0;
        for (SubenttingStats row : stats.getStats()) {
            correct += row.getCorrectAnswers();
            all += row.getAllAnswers();
        }
        stats.close();
        return correct + "/" + all;
    }

    /**
     * place indexes the rows in the order getAllScores returns them; the asserts treat index 0 as
     * the best score.
     */
    static Score top(Activity activity, String table, int place) {
        ScoreDataSource scores = new ScoreDataSource(activity);
        scores.open();
        Score score = scores.getAllScores(table).get(place);
        scores.close();
        return score;
    }

    static int topScore(Activity activity, String table, int place) {
        // The cast lets the asserts compare the score with int literals.
        return (int) top(activity, table, place).getScore();
    }

    @Test
    public void typedDrill() {
        ActivityController<SubnettingActivity> controller = Robolectric.buildActivity(SubnettingActivity.class).setup();
        SubnettingActivity drill = controller.get();
        EditText field = (EditText) drill.findViewById(R.id.subnettingSolutionText);
        View keyboard = drill.findViewById(R.id.keyboardview);
        // Clicking the answer field shows the custom keyboard rather than the system one, and the
        // field is set not to show the soft input on focus.
        field.performClick();
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        assertFalse(field.getShowSoftInputOnFocus());
        type(drill, "12.");
        // With the cursor after "1", typing 9 and then Del inserts the digit and removes it again,
        // so editing happens at the cursor and the text goes back to "12.".
        field.setSelection(1);
        type(drill, "9", "Del");
        assertEquals("12.", field.getText().toString());
        type(drill, "Hide");
        assertEquals(View.GONE, keyboard.getVisibility());
        // The practice input is cleared so the answer is typed into an empty field.
        field.setText("");

        String question = text(drill, R.id.subnettingQuestion);
        type(drill, ReflectionHelpers.<String>getField(drill, "mSolution"));
        drill.findViewById(R.id.subnettingSendButton).performClick();
        // A right answer takes the score from 0 to 10 and empties the field for the next question.
        assertEquals("0010", text(drill, R.id.scoreText));
        assertEquals("", field.getText().toString());
        // A lone "1" is expected to be wrong and to cost 5 points, taking the score from 10 to 5.
        type(drill, "1");
        drill.findViewById(R.id.subnettingSendButton).performClick();
        assertEquals("0005", text(drill, R.id.scoreText));

        Dialog end = runClockOut();
        assertEquals("0:00", text(drill, R.id.chronoText));
        assertEquals("5", dialogText(end, R.id.scoreTextTV));
        controller.pause().resume();
        // After one round, the table holds 5 at place 0 and a zero entry at place 1, and the stats
        // count 1 right out of 2 answered.
        assertEquals(5, topScore(drill, MySqLiteHelper.TABLE_SCORE_SUBNETTING, 0));
        assertEquals(0, topScore(drill, MySqLiteHelper.TABLE_SCORE_SUBNETTING, 1));
        assertEquals("1/2", statsTotals(drill));
        // The first round's time is kept to check, after a second round, that the entry still
        // carries it.
        long firstRoundTime = top(drill, MySqLiteHelper.TABLE_SCORE_SUBNETTING, 0).getUnixtime();

        end.findViewById(R.id.viewAnswersButton).performClick();
        ViewGroup answers = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.detailsScrollView)).getChildAt(0);
        // View answers lists one row per answer in the order given: the first row's second child
        // begins with the first question, right rows get a green border and wrong rows a red one.
        assertEquals(2, answers.getChildCount());
        assertTrue(((TextView) ((ViewGroup) answers.getChildAt(0)).getChildAt(1)).getText().toString().startsWith(question));
        assertEquals(R.drawable.background_border_green, shadowOf(answers.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.background_border_red, shadowOf(answers.getChildAt(1).getBackground()).getCreatedFromResId());

        end.findViewById(R.id.playAgain).performClick();
        // One simulated second after play again, the dialog is gone and the clock reads 3:59, so a
        // fresh round has started with the score back at 0000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(end.isShowing());
        assertEquals("3:59", text(drill, R.id.chronoText));
        assertEquals("0000", text(drill, R.id.scoreText));
        // Sending with an empty field counts as a third, wrong answer, taking the stats from 1/2
        // to 1/3.
        drill.findViewById(R.id.subnettingSendButton).performClick();
        end = runClockOut();
        assertEquals("1/3", statsTotals(drill));
        // older entries keep their own dates; the dummy zero ones keep none
        assertEquals(firstRoundTime, top(drill, MySqLiteHelper.TABLE_SCORE_SUBNETTING, 0).getUnixtime());
        assertEquals(0, top(drill, MySqLiteHelper.TABLE_SCORE_SUBNETTING, 1).getUnixtime());
        end.findViewById(R.id.mainMenu).performClick();
        // The main menu button finishes the drill activity.
        assertTrue(drill.isFinishing());
    }

    @Test
    public void multipleChoiceDrill() {
        ActivityController<SubnettingChoiceActivity> controller = Robolectric.buildActivity(SubnettingChoiceActivity.class).setup();
        SubnettingChoiceActivity drill = controller.get();
        // Of the four answer buttons, each label must be one of mChoicesTexts, and the one equal
        // to mSolution is the right button.
        int[] ids = { R.id.firstChoice, R.id.secondChoice, R.id.thirdChoice, R.id.fourthChoice };
        String solution = ReflectionHelpers.getField(drill, "mSolution");
        List<String> bogus = ReflectionHelpers.getField(drill, "mChoicesTexts");
        Button right = null, wrong = null;
        for (int id : ids) {
            Button choice = (Button) drill.findViewById(id);
            assertTrue(bogus.contains(choice.getText().toString()));
            if (choice.getText().toString().equals(solution)) {
                right = choice;
            }
        }
        right.performClick();
        // A right choice is expected to give 4 points.
        assertEquals("0004", text(drill, R.id.scoreText));
        // The solution is read again because answering moves on to a new question.
        solution = ReflectionHelpers.getField(drill, "mSolution");
        for (int id : ids) {
            // The last button whose text differs from the new solution is the one used as the
            // wrong choice.
            if (!text(drill, id).equals(solution)) {
                wrong = (Button) drill.findViewById(id);
            }
        }
        wrong.performClick();
        // A wrong choice is expected to cost 2 points, from 4 to 2.
        assertEquals("0002", text(drill, R.id.scoreText));

        Dialog end = runClockOut();
        assertEquals("2", dialogText(end, R.id.scoreTextTV));
        controller.pause().resume();
        assertEquals(2, topScore(drill, MySqLiteHelper.TABLE_SCORE_SUBNETTING, 0));
        assertEquals(0, topScore(drill, MySqLiteHelper.TABLE_SCORE_SUBNETTING, 1));
        assertEquals("1/2", statsTotals(drill));
        end.findViewById(R.id.viewAnswersButton).performClick();
        ViewGroup answers = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.detailsScrollView)).getChildAt(0);
        assertEquals(R.drawable.background_border_green, shadowOf(answers.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.background_border_red, shadowOf(answers.getChildAt(1).getBackground()).getCreatedFromResId());
        end.findViewById(R.id.playAgain).performClick();
        runClockOut();
        // A second round ended with nothing answered leaves the stats at 1/2, so an empty round
        // adds no counts.
        assertEquals("1/2", statsTotals(drill));
    }

    @Test
    public void vlsmDrill() {
        SubnettingNetworksActivity drill = Robolectric.buildActivity(SubnettingNetworksActivity.class).setup().get();
        // networkId and prefixes hold the expected network of each input row, in row order.
        List<Long> networks = ReflectionHelpers.getField(drill, "networkId");
        List<Integer> prefixes = ReflectionHelpers.getField(drill, "prefixes");
        LinearLayout rows = (LinearLayout) drill.findViewById(R.id.networksLinearLayout);
        // There is one input row per network; in each row, child 1 is the address field, child 2
        // the " / " label and child 3 the prefix field.
        assertEquals(networks.size(), rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            assertEquals(" / ", ((TextView) row.getChildAt(2)).getText().toString());
            // Focus decides which field the custom keyboard types into.
            row.getChildAt(1).requestFocus();
            // Networks are stored as numbers and typed in dotted form.
            type(drill, eu.dalsato.netknown.subnetting.IpAddressV4.convertToString(networks.get(i)));
            row.getChildAt(3).requestFocus();
            type(drill, Integer.toString(prefixes.get(i)));
        }
        drill.findViewById(R.id.subnettingSendButton).performClick();
        assertEquals("0010", text(drill, R.id.scoreText));
        // Sending the same filled rows a second time scores as wrong, 10 down to 5.
        drill.findViewById(R.id.subnettingSendButton).performClick();
        assertEquals("0005", text(drill, R.id.scoreText));

        ((ViewGroup) rows.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(View.VISIBLE, drill.findViewById(R.id.keyboardview).getVisibility());
        // Back while the keyboard is showing only hides the keyboard, and the activity stays open.
        drill.onBackPressed();
        assertEquals(View.GONE, drill.findViewById(R.id.keyboardview).getVisibility());
        assertFalse(drill.isFinishing());

        Dialog end = runClockOut();
        assertEquals("5", dialogText(end, R.id.scoreTextTV));
        end.findViewById(R.id.playAgain).performClick();
        assertEquals("0000", text(drill, R.id.scoreText));
        // With the keyboard already hidden, back finishes the activity.
        drill.onBackPressed();
        assertTrue(drill.isFinishing());
    }

    @Test
    public void recreationKeepsTheRound() {
        ActivityController<SubnettingNetworksActivity> vlsm = Robolectric.buildActivity(SubnettingNetworksActivity.class).setup();
        // The form is sent once with empty rows before any typing.
        vlsm.get().findViewById(R.id.subnettingSendButton).performClick();
        ViewGroup row = (ViewGroup) ((LinearLayout) vlsm.get().findViewById(R.id.networksLinearLayout)).getChildAt(0);
        row.getChildAt(1).requestFocus();
        type(vlsm.get(), "10.1");
        // Thirty simulated seconds pass before recreation, so the restored clock has to continue
        // rather than restart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        String question = text(vlsm.get(), R.id.subnettingQuestion);
        // recreate destroys the activity and builds it again; the question and the half-typed
        // address must come back.
        vlsm.recreate();
        assertEquals(question, text(vlsm.get(), R.id.subnettingQuestion));
        row = (ViewGroup) ((LinearLayout) vlsm.get().findViewById(R.id.networksLinearLayout)).getChildAt(0);
        assertEquals("10.1", ((EditText) row.getChildAt(1)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 4:00 minus 30 s before recreation and 1 s after it leaves 3:29; the prefix check accepts
        // any time from 3:20 to 3:29.
        assertTrue(text(vlsm.get(), R.id.chronoText).startsWith("3:2"));
        vlsm.get().findViewById(R.id.subnettingSendButton).performClick();
        assertEquals("0000", text(vlsm.get(), R.id.scoreText));
        runClockOut();
        vlsm.recreate();
        // A round that has ended still shows its end dialog after recreation.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ActivityController<SubnettingChoiceActivity> choice = Robolectric.buildActivity(SubnettingChoiceActivity.class).setup();
        String solution = ReflectionHelpers.getField(choice.get(), "mSolution");
        for (int id : new int[] { R.id.firstChoice, R.id.secondChoice, R.id.thirdChoice, R.id.fourthChoice }) {
            if (text(choice.get(), id).equals(solution)) {
                choice.get().findViewById(id).performClick();
            }
        }
        question = text(choice.get(), R.id.subnettingQuestion);
        String first = text(choice.get(), R.id.firstChoice);
        choice.recreate();
        assertEquals(question, text(choice.get(), R.id.subnettingQuestion));
        assertEquals(first, text(choice.get(), R.id.firstChoice));
        // The recreated choice drill keeps its question, its first choice and the 4 points from
        // the right answer.
        assertEquals("0004", text(choice.get(), R.id.scoreText));

        ActivityController<SubnettingActivity> typed = Robolectric.buildActivity(SubnettingActivity.class).setup();
        question = text(typed.get(), R.id.subnettingQuestion);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        typed.recreate();
        assertEquals(question, text(typed.get(), R.id.subnettingQuestion));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The 4 is the multiple-choice round's score: that round's clock also runs out during the
        // four-minute idle, since all three activities share the main looper and the same score
        // table.
        assertEquals(4, topScore(typed.get(), MySqLiteHelper.TABLE_SCORE_SUBNETTING, 0));
    }
}
