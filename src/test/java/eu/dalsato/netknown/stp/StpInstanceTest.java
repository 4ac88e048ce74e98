/*
 * Checks spanning-tree results on small hand-built switch topologies: root bridge election, root
 * port choice, and designated or non-designated roles on the remaining links. The helpers build
 * switches with numbered f0/ ports, join two switches with a Link added to both, and read a port's
 * role from StpInstance by switch index and port name. The file also checks the sort order that
 * Port and Link define.
 */
package eu.dalsato.netknown.stp;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class StpInstanceTest {
    static final String ROOT = StpPortRoles.ROOT_PORT, DESIGNATED = StpPortRoles.DESIGNATED_PORT,
            NON_DESIGNATED = StpPortRoles.NON_DESIGNATED_PORT;

    /**
     * Switch n is named SWn, while the indexes used everywhere else are array positions starting
     * at 0, so SW1 is index 0.
     */
    static Switch sw(int n, String mac, int priority, int... portIds) {
        List<Port> ports = new ArrayList<Port>();
        for (int id : portIds) {
            ports.add(new Port(id));
        }
        return new Switch("SW" + n, mac, priority, ports);
    }

    /** Links port pa of switch a with port pb of switch b; each end keeps its own copy. */
    static void link(Switch[] switches, int a, int pa, int b, int pb) {
        // The link is named from a's side: a's port first, then b's, then the switch indexes a and
        // b.
        Link link = new Link("f0/" + pa, "f0/" + pb, a, b);
        switches[a].addLink(link);
        switches[b].addLink(new Link(link));
    }

    static String role(StpInstance stp, int sw, int port) {
        return stp.getPortRole(sw, "f0/" + port);
    }

    @Test
    public void rootBridgeIsElectedByPriorityThenMac() {
        // SW1 and SW3 share the lower priority 4097, so SW2's lowest MAC does not count; 00AA is
        // below 00FF, which makes SW3 the root, and both of its ports are designated.
        Switch[] s = { sw(1, "0000.0000.00FF", 4097, 1, 2), sw(2, "0000.0000.0001", 32769, 1, 2),
                sw(3, "0000.0000.00AA", 4097, 1, 2) };
        link(s, 0, 1, 1, 1);
        link(s, 0, 2, 2, 1);
        link(s, 1, 2, 2, 2);
        StpInstance stp = new StpInstance(s);
        assertEquals("SW3", stp.getHostnameOfRootBridge());
        assertEquals(DESIGNATED, role(stp, 2, 1));
        assertEquals(DESIGNATED, role(stp, 2, 2));
    }

    @Test
    public void rootPortsGoByCostThenNeighbourMacThenNeighbourPort() {
        // SW1 root; SW2 and SW3 hang off it; SW4 reaches the root through SW2 or SW3 at equal cost
        Switch[] s = { sw(1, "0000.0000.0001", 32769, 1, 2), sw(2, "0000.0000.0FFF", 32769, 1, 2, 3),
                sw(3, "0000.0000.0AAA", 32769, 1, 2, 3), sw(4, "0000.0000.0B00", 32769, 1, 2) };
        link(s, 0, 1, 1, 1);
        link(s, 0, 2, 2, 1);
        link(s, 1, 2, 2, 2);
        link(s, 1, 3, 3, 1);
        link(s, 2, 3, 3, 2);
        StpInstance stp = new StpInstance(s);
        assertEquals(ROOT, role(stp, 1, 1));
        // SW2 reaches SW1 in one hop at cost 19. SW4 reaches the root through SW2 (0FFF) or SW3
        // (0AAA), both at 38, and the lower MAC wins, so SW4's port 2 toward SW3 is its root port
        // and port 1 is blocked.
        assertEquals(ROOT, role(stp, 2, 1));
        assertEquals(ROOT, role(stp, 3, 2));
        assertEquals(NON_DESIGNATED, role(stp, 3, 1));
        assertEquals(DESIGNATED, role(stp, 1, 3));
        assertEquals(19, s[1].getCostToRootBridge());
        assertEquals(38, s[3].getCostToRootBridge());

        // two links from SW2 to the root SW1: the one on the root's lower port wins
        Switch[] pair = { sw(1, "0000.0000.0001", 32769, 5, 2), sw(2, "0000.0000.0002", 32769, 1, 7) };
        link(pair, 0, 5, 1, 1);
        link(pair, 0, 2, 1, 7);
        stp = new StpInstance(pair);
        // Same cost and same neighbour, so the neighbour's port decides: SW2's f0/7 meets the
        // root's f0/2, which is below f0/5.
        assertEquals(ROOT, role(stp, 1, 7));
        assertEquals(NON_DESIGNATED, role(stp, 1, 1));
        assertEquals(DESIGNATED, role(stp, 0, 5));

        List<Port> ports = new ArrayList<Port>(Arrays.asList(new Port(5), new Port(2), new Port(7)));
        Collections.sort(ports);
        // Ports sort by number, but setting f0/7's priority to 64 moves it first, so priority is
        // compared before the port number.
        assertEquals("[f0/2, f0/5, f0/7]", ports.toString());
        ports.get(2).setPortPriority(64);
        Collections.sort(ports);
        assertEquals("[f0/7, f0/2, f0/5]", ports.toString());
        Link cheap = new Link("f0/1", "f0/2", 0, 1), dear = new Link(cheap);
        cheap.setCost(19);
        dear.setCost(38);
        List<Link> links = new ArrayList<Link>(Arrays.asList(dear, cheap));
        Collections.sort(links);
        // Links sort by cost, lowest first: 19 comes before 38.
        assertEquals(cheap, links.get(0));
    }

    @Test
    public void remainingLinksAreDesignatedByCostThenMac() {
        // triangle: SW2 and SW3 are both one hop from the root, so the lower MAC designates
        Switch[] s = { sw(1, "0000.0000.0001", 32769, 1, 2), sw(2, "0000.0000.0BBB", 32769, 1, 2),
                sw(3, "0000.0000.0AAA", 32769, 1, 2) };
        link(s, 0, 1, 1, 1);
        link(s, 0, 2, 2, 1);
        link(s, 1, 2, 2, 2);
        StpInstance stp = new StpInstance(s);
        // SW3's MAC 0AAA is below SW2's 0BBB, so SW3 designates the SW2-SW3 link.
        assertEquals(NON_DESIGNATED, role(stp, 1, 2));
        assertEquals(DESIGNATED, role(stp, 2, 2));

        // square: SW3 is two hops from the root, SW4 one, so SW4 designates though SW3's MAC is lower
        Switch[] square = { sw(1, "0000.0000.0001", 32769, 1, 2), sw(2, "0000.0000.0002", 32769, 1, 2),
                sw(3, "0000.0000.0003", 32769, 1, 2), sw(4, "0000.0000.0004", 32769, 1, 2) };
        link(square, 0, 1, 1, 1);
        link(square, 0, 2, 3, 1);
        link(square, 1, 2, 2, 1);
        link(square, 2, 2, 3, 2);
        stp = new StpInstance(square);
        // SW3 is 38 from the root through SW2 or through SW4; the lower neighbour MAC picks SW2,
        // on port 1.
        assertEquals(ROOT, role(stp, 2, 1));
        assertEquals(NON_DESIGNATED, role(stp, 2, 2));
        assertEquals(DESIGNATED, role(stp, 3, 2));
        assertEquals(DESIGNATED, role(stp, 1, 2));
    }
}
