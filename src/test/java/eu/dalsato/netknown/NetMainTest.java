/*
 * Robolectric tests of the main menu and the manifest. The first walks the button row in layout
 * order: it checks each label and that a click starts the activity named beside it. The second
 * builds every activity the package declares through create, start and resume. Only the deep-link
 * parser may finish itself.
 */
package eu.dalsato.netknown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetMainTest {
    @Test
    public void menuEntriesStartTheScreensTheyName() {
        NetMain menu = Robolectric.buildActivity(NetMain.class).setup().get();
        // The buttons are reached through the first one's parent, so their order and count are
        // checked as laid out, not only as listed in NetMain.
        LinearLayout buttons = (LinearLayout) menu.findViewById(R.id.subnettingButton).getParent();
        String[][] expected = { { "Subnetting", "SubnettingActivity" },
                { "Subnetting: multiple choice", "SubnettingChoiceActivity" }, { "VLSM", "SubnettingNetworksActivity" },
                { "Spanning tree", "StpActivity" }, { "Statistics", "SubnettingStats" },
                { "Settings", "UnifiedPreferenceActivity" } };
        assertEquals(expected.length, buttons.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            Button button = (Button) buttons.getChildAt(i);
            assertEquals(expected[i][0], button.getText().toString());
            button.performClick();
            // Each click must start exactly the next intent, so an extra or missing start shifts
            // every later comparison.
            assertEquals("eu.dalsato.netknown." + expected[i][1],
                    shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void everyManifestActivityGetsThroughCreateStartResume() throws Exception {
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("eu.dalsato.netknown", PackageManager.GET_ACTIVITIES).activities;
        // The declared activity count, so adding or removing one in the manifest means changing
        // this number.
        assertEquals(8, activities.length);
        for (ActivityInfo info : activities) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(info.name);
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertTrue(info.name, activity.isFinishing() == (screen == ParseDeepLinkActivity.class));
        }
    }
}
