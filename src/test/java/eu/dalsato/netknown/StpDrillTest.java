/*
 * Robolectric tests that play the spanning-tree drill through its touch handling and dialogs,
 * reading its private fields with ReflectionHelpers. touchSwitch sends a down event at a switch's
 * centre. giveRoles clicks each switch and picks the stored answer role for every port, checking
 * the port label and the circle colour drawn for it. solve then long-presses the stored root. The
 * tests check scoring, the next question, the end dialog and stored scores, and what survives
 * recreation.
 */
package eu.dalsato.netknown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import eu.dalsato.netknown.stp.StpCirclePositions;
import eu.dalsato.netknown.stp.StpPortRoles;
import eu.dalsato.netknown.stp.StpSwitchPositions;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StpDrillTest {
    /**
     * The child order within each port's group in the dialog. A role's index here is the child
     * clicked for it, and the same index picks its colour in COLOURS.
     */
    static final List<String> ROLES = Arrays.asList(StpPortRoles.ROOT_PORT, StpPortRoles.DESIGNATED_PORT,
            StpPortRoles.NON_DESIGNATED_PORT);

    static final int[] COLOURS = { Color.BLUE, Color.GREEN, Color.RED };

    /** The colour of the circle of port p of switch s (0-based) on the topology image. */
    static int circleColour(StpActivity stp, int s, int p) {
        List<List<String>> ports = ReflectionHelpers.getField(stp, "mAllPorts");
        Map<String, int[]> positions = ReflectionHelpers.getField(stp, "positionsMap");
        // Positions are keyed by the 0-based switch index, a space and the port name. The first
        // value picks the plain or the extended circle table, and the next two index the circle
        // within it.
        int[] at = positions.get(s + " " + ports.get(s).get(p));
        boolean three = (int) ReflectionHelpers.getField(stp, "mSwitchCount") == 3;
        float[][][] circles = at[0] == 0
                ? (three ? StpCirclePositions.threeSwitchesCirclePositions : StpCirclePositions.fourSwitchesCirclePositions)
                : (three ? StpCirclePositions.threeSwitchesExtendedCirclePositions : StpCirclePositions.fourSwitchesExtendedCirclePositions);
        float[] centre = circles[at[1]][at[2]];
        return ((Bitmap) ReflectionHelpers.getField(stp, "mImageBitmap")).getPixel((int) centre[0], (int) centre[1]);
    }

    /** Touches the middle of switch n (1-based) on the topology image, as a finger would. */
    static ImageView touchSwitch(StpActivity stp, int n) {
        ImageView image = (ImageView) stp.findViewById(R.id.imageView1);
        int count = ReflectionHelpers.getField(stp, "mSwitchCount");
        // The boxes are in bitmap coordinates, one per switch, taken from the table for the
        // current switch count. n is 1-based, hence n - 1.
        Rect box = (count == 3 ? StpSwitchPositions.threeSwitches : StpSwitchPositions.fourSwitches)[n - 1];
        float[] point = { box.centerX(), box.centerY() };
        // The image matrix maps the bitmap point to view coordinates, where a real touch on the
        // scaled image would land.
        image.getImageMatrix().mapPoints(point);
        long time = SystemClock.uptimeMillis();
        // The down event goes straight to onTouch. The caller then performs a click or long click
        // on the returned image.
        stp.onTouch(image, MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        return image;
    }

    /** Gives every port of every switch its role through the switch dialogs. */
    static void giveRoles(StpActivity stp) {
        List<List<String>> answer = ReflectionHelpers.getField(stp, "mAllPortsStates");
        for (int n = 1; n <= answer.size(); n++) {
            touchSwitch(stp, n).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Dialog titles are "SW" followed by the 1-based switch number.
            assertEquals("SW" + n, shadowOf(dialog).getTitle().toString());
            ExpandableListView ports = (ExpandableListView) dialog.findViewById(R.id.expandableListView);
            for (int group = 0; group < answer.get(n - 1).size(); group++) {
                ports.expandGroup(group);
                int child = ROLES.indexOf(answer.get(n - 1).get(group));
                // Flat positions shift as groups expand, so the child's position is computed from
                // its packed group and child pair only after its group is expanded.
                ports.performItemClick(null,
                        ports.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
                assertTrue(((String) ports.getExpandableListAdapter().getGroup(group)).endsWith(" - " + ROLES.get(child)));
                assertEquals(COLOURS[child], circleColour(stp, n - 1, group));
            }
            dialog.dismiss();
            // Idling lets the dismissal settle before the next switch's dialog becomes the latest
            // one.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Gives every port its role, then long-presses the root. */
    static void solve(StpActivity stp) {
        giveRoles(stp);
        String root = ReflectionHelpers.getField(stp, "mSolution");
        // The stored root reads "SW" followed by a number, so substring(2) gives the 1-based
        // switch to long-press.
        touchSwitch(stp, Integer.parseInt(root.substring(2))).performLongClick();
    }

    @Test
    public void solvingAQuestionScoresAndLoadsTheNext() {
        ActivityController<StpActivity> controller = Robolectric.buildActivity(StpActivity.class).setup();
        StpActivity stp = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        Object firstImage = ReflectionHelpers.getField(stp, "mOriginalQuestionBitmap");
        assertEquals(3, (int) ReflectionHelpers.getField(stp, "mSwitchCount"));
        solve(stp);
        // Each solved question adds 10, shown padded to four digits.
        assertEquals("0010", ((TextView) stp.findViewById(R.id.scoreText)).getText().toString());
        assertEquals("Task 2", ((TextView) stp.findViewById(R.id.taskNumberTextView)).getText().toString());
        assertNotSame(firstImage, ReflectionHelpers.getField(stp, "mOriginalQuestionBitmap"));
        assertEquals(4, (int) ReflectionHelpers.getField(stp, "mSwitchCount"));
        solve(stp);
        assertEquals("0020", ((TextView) stp.findViewById(R.id.scoreText)).getText().toString());

        // Four minutes of idling runs the round's clock out, which opens the end dialog with the
        // final score.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        Dialog end = ShadowDialog.getLatestDialog();
        assertEquals("20", ((TextView) end.findViewById(R.id.scoreTextTV)).getText().toString());
        controller.pause().resume();
        assertEquals(20, SubnettingDrillsTest.topScore(stp, MySqLiteHelper.TABLE_SCORE_STP, 0));
        assertEquals(0, SubnettingDrillsTest.topScore(stp, MySqLiteHelper.TABLE_SCORE_STP, 1));
        // Play again restarts score and task number in the same activity.
        end.findViewById(R.id.playAgain).performClick();
        assertEquals("0000", ((TextView) stp.findViewById(R.id.scoreText)).getText().toString());
        assertEquals("Task 1", ((TextView) stp.findViewById(R.id.taskNumberTextView)).getText().toString());

        // Solved until a new question's root is the switch long-pressed on the last one: its port
        // roles alone do not answer it.
        String lastRoot;
        int tries = 0;
        do {
            lastRoot = ReflectionHelpers.getField(stp, "mSolution");
            solve(stp);
        } while (!lastRoot.equals(ReflectionHelpers.getField(stp, "mSolution")) && ++tries < 60);
        assertEquals(lastRoot, ReflectionHelpers.getField(stp, "mSolution"));
        String score = ((TextView) stp.findViewById(R.id.scoreText)).getText().toString();
        giveRoles(stp);
        // The score must not move, because the root is not long-pressed on this question.
        assertEquals(score, ((TextView) stp.findViewById(R.id.scoreText)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        ShadowDialog.getLatestDialog().findViewById(R.id.mainMenu).performClick();
        assertTrue(stp.isFinishing());
    }

    @Test
    public void recreationKeepsQuestionRolesRootTimeAndScore() {
        ActivityController<StpActivity> controller = Robolectric.buildActivity(StpActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        solve(controller.get());
        touchSwitch(controller.get(), 2).performClick();
        ExpandableListView ports = (ExpandableListView) ShadowDialog.getLatestDialog().findViewById(R.id.expandableListView);
        ports.expandGroup(1);
        // On the second question, port 2 of switch 2 gets the third role, a non-designated port.
        // Switch 3 is then long-pressed, so it is marked as root without the question being
        // solved.
        ports.performItemClick(null, ports.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 2)), 0);
        touchSwitch(controller.get(), 3).performLongClick();
        Bitmap image = ReflectionHelpers.getField(controller.get(), "mImageBitmap");
        // The marked switch's box corner shows one fixed colour and switch 1's another. The first
        // must still show after recreation.
        assertEquals(0xFFFFE082, image.getPixel(StpSwitchPositions.fourSwitches[2].left + 5, StpSwitchPositions.fourSwitches[2].top + 5));
        assertEquals(0xFFBBDEFB, image.getPixel(StpSwitchPositions.fourSwitches[0].left + 5, StpSwitchPositions.fourSwitches[0].top + 5));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        String solution = ReflectionHelpers.getField(controller.get(), "mSolution");
        String chosen = ReflectionHelpers.getField(controller.get(), "mAllPortsChosenStates").toString();

        // The activity is destroyed and rebuilt from its saved state, so the new instance is
        // fetched again from the controller.
        controller.recreate();
        StpActivity stp = controller.get();
        assertEquals(solution, ReflectionHelpers.getField(stp, "mSolution"));
        assertEquals(chosen, ReflectionHelpers.getField(stp, "mAllPortsChosenStates").toString());
        assertTrue(chosen.contains(StpPortRoles.NON_DESIGNATED_PORT));
        assertEquals(3, (int) ReflectionHelpers.getField(stp, "mMarkedRootBridge"));
        image = ReflectionHelpers.getField(stp, "mImageBitmap");
        assertEquals(0xFFFFE082, image.getPixel(StpSwitchPositions.fourSwitches[2].left + 5, StpSwitchPositions.fourSwitches[2].top + 5));
        assertEquals("0010", ((TextView) stp.findViewById(R.id.scoreText)).getText().toString());
        assertEquals("Task 2", ((TextView) stp.findViewById(R.id.taskNumberTextView)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Twenty seconds pass before recreation and one after, so the clock must read 3:3x rather
        // than start over.
        assertTrue(((TextView) stp.findViewById(R.id.chronoText)).getText().toString().startsWith("3:3"));
    }
}
