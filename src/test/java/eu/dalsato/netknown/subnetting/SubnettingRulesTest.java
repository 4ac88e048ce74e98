/*
 * Checks the core subnetting rules: converting IPv4 addresses between strings and numbers and
 * between masks and prefixes, network, broadcast and host arithmetic, random hosts, the high-score
 * table keeping the best three, stats adding up per question type, and the VLSM generator's
 * networks. Robolectric supplies the Context that the score and stats databases need.
 */
package eu.dalsato.netknown.subnetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import eu.dalsato.netknown.HighScoreSupervisor;
import eu.dalsato.netknown.MySqLiteHelper;
import eu.dalsato.netknown.Score;
import eu.dalsato.netknown.ScoreDataSource;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubnettingRulesTest {

    @Test
    public void addressConversions() {
        // 0xC0A80164 packs 192, 168, 1 and 100 one octet per byte, most significant first.
        assertEquals(Long.valueOf(0xC0A80164L), IpAddressV4.convertToNumber("192.168.1.100"));
        assertEquals("192.168.1.100", IpAddressV4.convertToString(0xC0A80164L));
        // Only three octets, or a non-numeric octet, gives 0 rather than an exception.
        assertEquals(Long.valueOf(0L), IpAddressV4.convertToNumber("192.168.1"));
        assertEquals(Long.valueOf(0L), IpAddressV4.convertToNumber("192.168.1.x"));
        assertEquals("255.255.240.0", IpAddressV4.getMaskFromPrefix(20));
        assertEquals(20, IpAddressV4.getPrefixFromMask("255.255.240.0"));
    }

    @Test
    public void networkBroadcastAndHostArithmetic() {
        // With a /26 mask, 77 lies in the block 64–127 of size 64, so hosts run from 65 to 126,
        // which is 64 − 2 = 62 hosts.
        IpAddressV4 ip = new IpAddressV4("172.16.5.77", "255.255.255.192");
        assertEquals("172.16.5.64", ip.getNetworkIdString());
        assertEquals("172.16.5.127", ip.getBroadcastString());
        assertEquals("172.16.5.126", ip.getLastHostString());
        assertEquals("172.16.5.65", ip.getFirstHostString());
        assertEquals(62, ip.getHostCount());
        IpAddressV4 wide = new IpAddressV4("10.20.30.40", "255.240.0.0");
        // A /12 groups the second octet in sixteens, so 20 lies in 16–31; 2^20 − 2 = 1048574
        // hosts.
        assertEquals("10.16.0.0", wide.getNetworkIdString());
        assertEquals("10.31.255.255", wide.getBroadcastString());
        assertEquals(1048574, wide.getHostCount());
        for (int i = 0; i < 50; i++) {
            long host = ip.generateRandomHost();
            // Each of fifty draws must lie above the network id and below the last host address.
            assertTrue(host > ip.getNetworkId() && host < ip.getLastHost());
        }
    }

    @Test
    public void highScoresKeepTheThreeHighestInOrder() {
        Context context = RuntimeEnvironment.getApplication();
        HighScoreSupervisor supervisor = new HighScoreSupervisor(context, MySqLiteHelper.TABLE_SCORE_STP);
        // Five scores arrive in mixed order; the first three rows must be 50, 40 and 30, highest
        // first.
        for (long score : new long[] { 30, 10, 50, 20, 40 }) {
            supervisor.addScoreToItsPlace(score, 1000L);
        }
        ScoreDataSource scores = new ScoreDataSource(context);
        scores.open();
        List<Score> rows = scores.getAllScores(MySqLiteHelper.TABLE_SCORE_STP);
        scores.close();
        assertEquals(50, rows.get(0).getScore());
        assertEquals(40, rows.get(1).getScore());
        assertEquals(30, rows.get(2).getScore());
    }

    @Test
    public void changeStatsAddsToTheStoredCounts() {
        SubnettingStatsDataSource stats = new SubnettingStatsDataSource(RuntimeEnvironment.getApplication());
        stats.open();
        // Two calls add element by element over six question types, e.g. the first type ends with
        // 1 + 1 = 2 correct and 2 + 1 = 3 answered.
        stats.changeStats(new int[] { 1, 0, 2, 0, 0, 3 }, new int[] { 2, 1, 2, 0, 0, 4 });
        stats.changeStats(new int[] { 1, 1, 0, 0, 0, 0 }, new int[] { 1, 1, 1, 0, 1, 0 });
        List<SubenttingStats> rows = stats.getStats();
        stats.close();
        int[] correct = { 2, 1, 2, 0, 0, 3 };
        int[] all = { 3, 2, 3, 0, 1, 4 };
        assertEquals(6, rows.size());
        for (int i = 0; i < 6; i++) {
            assertEquals(correct[i], rows.get(i).getCorrectAnswers());
            assertEquals(all[i], rows.get(i).getAllAnswers());
        }
    }

    @Test
    public void vlsmNetworksAreAlignedDisjointInsideTheBaseAndFitTheirLans() {
        NetworkSubenttingQuestionsGenerator generator = new NetworkSubenttingQuestionsGenerator();
        for (int n = 0; n < 200; n++) {
            // The question's first line holds the base network and its mask, separated by a space.
            String[] base = generator.getQuestion().split("\n")[0].split(" ");
            long baseStart = IpAddressV4.convertToNumber(base[0]);
            // baseEnd is one past the base block's last address.
            long baseEnd = baseStart + (1L << (32 - IpAddressV4.getPrefixFromMask(base[1])));
            List<Lan> lans = generator.getSolution();
            assertTrue(lans.size() >= 3 && lans.size() <= 6);
            for (Lan lan : lans) {
                // A network with a given prefix spans 2^(32 − prefix) addresses, e.g. /26 gives
                // 64.
                long size = 1L << (32 - lan.getPrefix());
                // The network id must be a multiple of its block size.
                assertEquals(0, lan.getNetworkId() % size);
                assertTrue(lan.getNetworkId() >= baseStart && lan.getNetworkId() + size <= baseEnd);
                // Each LAN fits its block, with at most size − 2 hosts, but needs more than half
                // of it, so the next smaller block would be too small: a /26 (62 hosts) serves 31
                // to 62.
                assertTrue(lan.getNumberOfIps() <= size - 2 && lan.getNumberOfIps() > size / 2 - 2);
                for (Lan other : lans) {
                    if (other != lan) {
                        long otherSize = 1L << (32 - other.getPrefix());
                        // No two networks overlap: the other one starts at or after this one's
                        // end, or ends at or before its start.
                        assertTrue(other.getNetworkId() >= lan.getNetworkId() + size
                                || other.getNetworkId() + otherSize <= lan.getNetworkId());
                    }
                }
            }
        }
    }
}
