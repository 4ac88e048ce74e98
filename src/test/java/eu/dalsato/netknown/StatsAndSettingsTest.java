/*
 * Robolectric tests that seed the databases and preferences, then read the screens built from
 * them. The first stores per-type answer counts and four scores, then checks the statistics
 * screen's percentage lines and its top three. The second opens the General settings header and
 * ticks send_stats. It then checks that the value lands under that key in the "SharedPreferences"
 * file the drills read.
 */
package eu.dalsato.netknown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.widget.ListView;
import android.widget.TextView;

import eu.dalsato.netknown.subnetting.SubnettingStatsDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class StatsAndSettingsTest {
    @Test
    public void statisticsShowEachTypesShareAndTheTopThree() {
        Context context = RuntimeEnvironment.getApplication();
        SubnettingStatsDataSource stats = new SubnettingStatsDataSource(context);
        stats.open();
        // Each percentage is the first array's value over the second's, truncated: 1 of 2 is 50%,
        // 2 of 3 is 66%, 1 of 4 is 25% and 3 of 3 is 100%. The last type has 0 of 0, which must
        // show 0% rather than fail.
        stats.changeStats(new int[] { 1, 0, 2, 1, 3, 0 }, new int[] { 2, 1, 3, 4, 3, 0 });
        stats.close();
        HighScoreSupervisor scores = new HighScoreSupervisor(context, MySqLiteHelper.TABLE_SCORE_SUBNETTING);
        // The scores are added out of order, so the screen must sort them as 30, 20, 10 and leave
        // out the 5.
        for (long score : new long[] { 30, 10, 20, 5 }) {
            scores.addScoreToItsPlace(score, 1000L);
        }

        Activity screen = Robolectric.buildActivity(SubnettingStats.class).setup().get();
        assertEquals("Network ID 50%\nLast host 0%\nBroadcast address 66%\nto CIDR notation 25%\n"
                + "to quad-dotted notation 100%\nNumber of hosts 0%\n",
                ((TextView) screen.findViewById(R.id.questionsPerecent)).getText().toString());
        assertEquals("1. 30", ((TextView) screen.findViewById(R.id.firstScore)).getText().toString());
        assertEquals("2. 20", ((TextView) screen.findViewById(R.id.secondScore)).getText().toString());
        assertEquals("3. 10", ((TextView) screen.findViewById(R.id.thirdScore)).getText().toString());
    }

    @Test
    public void tickedSendStatsIsStoredWhereTheDrillsReadIt() {
        UnifiedPreferenceActivity settings = Robolectric.buildActivity(UnifiedPreferenceActivity.class).setup().get();
        ListView headerList = (ListView) settings.findViewById(android.R.id.list);
        assertEquals("General", ((android.preference.PreferenceActivity.Header) headerList.getAdapter().getItem(0)).title);
        headerList.performItemClick(null, 0, 0);
        // Clicking the header commits its fragment through the main looper, so the looper is idled
        // before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().getFragments().get(0);
        CheckBoxPreference sendStats = (CheckBoxPreference) fragment.findPreference("send_stats");
        // The box starts unticked, and clicking the first row of the fragment's list ticks it.
        assertFalse(sendStats.isChecked());
        assertTrue(sendStats.getTitle().toString().contains("anonymous statistics"));
        ((ListView) fragment.getView().findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        assertTrue(settings.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE).getBoolean("send_stats", false));

        // Choosing the home item must close the settings screen.
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());
    }
}
