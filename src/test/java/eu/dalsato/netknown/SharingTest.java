/*
 * Robolectric tests of the end-of-round share buttons and of deep links. install adds a package to
 * the shadow package manager so the sharing code finds that app. runClockOut, from
 * SubnettingDrillsTest, returns the dialog whose buttons are pressed. The tests check the intent
 * each share button starts and that a missing app yields no intent. They also check that each
 * deep-link path resolves to the parser, which forwards it to the drill it names or to the menu.
 */
package eu.dalsato.netknown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static eu.dalsato.netknown.SubnettingDrillsTest.runClockOut;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.google.android.gms.plus.PlusShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SharingTest {
    static void install(String packageName) {
        // Only the package name is set on the PackageInfo before it is installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void facebookShareHandsThePostToTheFacebookAppAndComesBack() {
        install("com.facebook.katana");
        ActivityController<SubnettingActivity> controller = Robolectric.buildActivity(SubnettingActivity.class).setup();
        SubnettingActivity drill = controller.get();
        ((android.widget.EditText) drill.findViewById(R.id.subnettingSolutionText))
                .setText(ReflectionHelpers.<String>getField(drill, "mSolution"));
        drill.findViewById(R.id.subnettingSendButton).performClick();
        runClockOut().findViewById(R.id.shareButton).performClick();

        Intent post = shadowOf(drill).getNextStartedActivity();
        assertEquals("com.facebook.katana", post.getPackage());
        assertEquals("I've just scored 10 points at Subnetting", post.getStringExtra("caption"));
        assertEquals("Come and solve networking tasks too", post.getStringExtra("name"));

        // The drill is paused and stopped, as when the other app comes to the front. The share
        // result is delivered while it is stopped, and only then is it restarted.
        controller.pause().stop();
        shadowOf(drill).receiveResult(post, Activity.RESULT_OK, new Intent());
        controller.restart().start().resume();
        // Coming back, the end dialog must still be open, and the scores table must list the 10
        // first with a 0 after it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ScoreDataSource scores = new ScoreDataSource(drill);
        scores.open();
        assertEquals(10, scores.getAllScores(MySqLiteHelper.TABLE_SCORE_SUBNETTING).get(0).getScore());
        assertEquals(0, scores.getAllScores(MySqLiteHelper.TABLE_SCORE_SUBNETTING).get(1).getScore());
        scores.close();
    }

    @Test
    public void facebookWithoutTheAppPostsNothing() {
        StpActivity stp = Robolectric.buildActivity(StpActivity.class).setup().get();
        Dialog end = runClockOut();
        end.findViewById(R.id.shareButton).performClick();
        assertNull(shadowOf(stp).getNextStartedActivity());
        assertTrue(end.isShowing());
    }

    @Test
    public void googlePlusShareCarriesScoreAndDeepLinkIdOrToastsWithoutTheApp() {
        install("com.google.android.apps.plus");
        SubnettingNetworksActivity vlsm = Robolectric.buildActivity(SubnettingNetworksActivity.class).setup().get();
        runClockOut().findViewById(R.id.gplusShare).performClick();
        Intent share = shadowOf(vlsm).getNextStartedActivity();
        assertEquals("com.google.android.apps.plus", share.getPackage());
        assertEquals("I've just scored 0 points at VLSM activity", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("/netknown/subnettingNetworks/", share.getStringExtra(PlusShare.EXTRA_DEEP_LINK_ID));

        // Removing the package takes the other branch on a second drill: no intent is started and
        // a toast is shown instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.google.android.apps.plus");
        SubnettingChoiceActivity choice = Robolectric.buildActivity(SubnettingChoiceActivity.class).setup().get();
        runClockOut().findViewById(R.id.gplusShare).performClick();
        assertNull(shadowOf(choice).getNextStartedActivity());
        assertEquals("Google+ not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deepLinkOpensTheDrillItNamesElseTheMenu() {
        String[][] links = { { "/netknown/subnetting/", "SubnettingActivity" },
                { "/netknown/subnettingChoice/", "SubnettingChoiceActivity" },
                { "/netknown/subnettingNetworks/", "SubnettingNetworksActivity" }, { "/netknown/stp/", "StpActivity" },
                { "/netknown/other/", "NetMain" } };
        for (String[] link : links) {
            // Each path is URI-encoded into the deep_link_id query parameter of a view-deep-link
            // intent. The resolveActivity check proves the manifest's intent filter routes it to
            // ParseDeepLinkActivity.
            Intent opened = new Intent("com.google.android.apps.plus.VIEW_DEEP_LINK",
                    Uri.parse("vnd.google.deeplink://link/?deep_link_id=" + Uri.encode(link[0])))
                    .addCategory(Intent.CATEGORY_DEFAULT);
            assertEquals(ParseDeepLinkActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(opened, 0).activityInfo.name);
            Activity parser = Robolectric.buildActivity(ParseDeepLinkActivity.class, opened).setup().get();
            // The unknown path "/netknown/other/" must fall back to the main menu.
            assertEquals("eu.dalsato.netknown." + link[1],
                    shadowOf(parser).getNextStartedActivity().getComponent().getClassName());
            // The parser finishes itself once it has forwarded the link.
            assertTrue(parser.isFinishing());
        }
    }
}
