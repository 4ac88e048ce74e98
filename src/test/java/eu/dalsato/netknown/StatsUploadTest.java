/*
 * Robolectric tests of the statistics posted when a timed round ends. Before each test, a loopback
 * HTTP server on a free port records every form posted to /script.php. Its URL reaches the app
 * through the netknown.stats.url system property. AsyncTask work is forced to run inline, so a
 * post has arrived by the time the clock is idled. The tests check the fields and hash posted
 * after a multiple-choice round and after a spanning-tree round, and that nothing is posted with
 * send_stats off.
 */
package eu.dalsato.netknown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StatsUploadTest {
    private HttpServer server;
    private final List<Map<String, String>> posts = new ArrayList<Map<String, String>>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/script.php", exchange -> {
            Map<String, String> form = new LinkedHashMap<String, String>();
            // The form body is split on & and then on the first =, so a value that contains = is
            // kept whole before it is URL-decoded.
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            posts.add(form);
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("netknown.stats.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/script.php");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("netknown.stats.url");
    }

    static void sendStats(boolean on) {
        RuntimeEnvironment.getApplication().getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE).edit()
                .putBoolean("send_stats", on).commit();
    }

    @Test
    public void finishedRoundsPostTheirStatsWithTheHash() throws Exception {
        sendStats(true);
        SubnettingChoiceActivity choice = Robolectric.buildActivity(SubnettingChoiceActivity.class).setup().get();
        int type = ReflectionHelpers.getField(choice, "mQuestionIdentifier");
        choice.findViewById(R.id.firstChoice).performClick();
        int[] correct = ReflectionHelpers.getField(choice, "mCorrectAnswers");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));

        assertEquals(1, posts.size());
        Map<String, String> post = posts.get(0);
        assertEquals("0", post.get("exercise_id_exercise"));
        // Each correct answer of the asked type is worth 4 points, so one correct answer posts 4.
        int score = correct[type] * 4;
        assertEquals(Integer.toString(score), post.get("score"));
        String[] types = { "network_id", "last_host", "broadcast", "prefix", "fullform", "hosts" };
        for (int i = 0; i < 6; i++) {
            assertEquals(i == type ? "1" : "0", post.get(types[i]));
            assertEquals(i == type ? Integer.toString(correct[type]) : "0", post.get(types[i] + "_correct"));
        }
        // Fifteen fields: the exercise id, score and hash, plus an asked count and a correct count
        // for each of the six types.
        assertEquals(15, post.size());
        // The hash input is the fixed prefix followed by the decimal value of score XOR 1 XOR the
        // correct count. With one correct answer the score is 4, and 4 ^ 1 ^ 1 gives 4.
        assertEquals(SHA256.hash256("HASH_SALT_PLACEHOLDER" + (score ^ 1 ^ correct[type])), post.get("hash"));

        StpActivity stp = Robolectric.buildActivity(StpActivity.class).setup().get();
        // The score is set directly instead of played. After the clock runs out, the post carries
        // exercise id 1 and hashes 1 XOR 30, which is 31.
        ReflectionHelpers.setField(stp, "mScore", 30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertEquals(2, posts.size());
        post = posts.get(1);
        assertEquals("1", post.get("exercise_id_exercise"));
        assertEquals("30", post.get("score"));
        assertEquals(SHA256.hash256("HASH_SALT_PLACEHOLDER" + (1 ^ 30)), post.get("hash"));
    }

    @Test
    public void nothingIsPostedWithSendStatsOff() {
        sendStats(false);
        SubnettingActivity typed = Robolectric.buildActivity(SubnettingActivity.class).setup().get();
        StpActivity stp = Robolectric.buildActivity(StpActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        // Both clocks reading 0:00 shows that the rounds ran to their end, so the empty post list
        // comes from the setting and not from an unfinished round.
        assertEquals("0:00", ((TextView) typed.findViewById(R.id.chronoText)).getText().toString());
        assertEquals("0:00", ((TextView) stp.findViewById(R.id.chronoText)).getText().toString());
        assertTrue(posts.isEmpty());
    }
}
