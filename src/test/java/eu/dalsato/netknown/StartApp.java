package eu.dalsato.netknown;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start command (see README): launches the app as a phone's launcher does, through the
 * manifest's MAIN/LAUNCHER intent, and saves what the screen shows as target/netknown-start.png.
 * Given the setting netknown.stats.url, it then ticks "send_stats" and plays a typed subnetting
 * round from the menu to its end, which sends the round's stats to that URL.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/netknown-start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of " + main.getSimpleName() + ": " + png);

        String statsUrl = System.getProperty("netknown.stats.url");
        if (statsUrl != null) {
            context.getSharedPreferences(UnifiedPreferenceActivity.SHAREDPREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putBoolean("send_stats", true).commit();
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            activity.findViewById(R.id.subnettingButton).performClick();
            Robolectric.buildActivity(SubnettingActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
            System.out.println("A finished round's stats were sent to " + statsUrl);
        }
    }
}
