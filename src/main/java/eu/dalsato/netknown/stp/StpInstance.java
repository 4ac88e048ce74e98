/*
 * Computes spanning-tree port roles for a set of switches while the object is built. The
 * constructor runs a fixed sequence: pick the root bridge, spread path costs outward from it along
 * the links, choose one root port for every other switch, settle the ports still without a role,
 * then mark every root-bridge port designated. Each step depends on the ones before it: setNDPorts
 * only touches ports left without a role, and it compares the costs that setAndFind stored. The
 * getters expose the result.
 */
package eu.dalsato.netknown.stp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StpInstance {
    private Switch[] switches;
    /**
     * Switch 0 stays the root unless findRootBridge finds a better one.
     */
    private int rootBridgeIndex = 0;
    
    public StpInstance(Switch[] switches) {
        this.switches = switches;
        findRootBridge();
        // The walk starts at the root with cost 0; -1 as the previous switch matches no index, so
        // no link is skipped.
        setCost(rootBridgeIndex, -1, 0);

        for (int i = 0; i < switches.length; i++) {
            if (i != rootBridgeIndex) {
                setRootPort(i);
            }
        }

        for (int i = 0; i < switches.length; i++) {
            if (i != rootBridgeIndex) {
                setNDPorts(i);
            }
        }

        //set designated ports on root bridge
        for (Port port : switches[rootBridgeIndex].getPorts()) {
            // This runs last, so root-bridge ports end up designated even where an earlier step
            // set something else.
            port.setPortRole(StpPortRoles.DESIGNATED_PORT);
        }
    }

    /**
     * Lowest priority wins; on equal priority the first differing MAC character decides, as a hex
     * digit. Example: 0000.0000.000A against 0000.0000.0003 first differ at the last digit, and
     * since 10 > 3 the second switch wins. Both MACs need the same layout so that dots line up and
     * only hex digits reach Integer.decode.
     */
    private void findRootBridge() {
        String firstMAC = switches[0].getMAC();
        int firstPrio = switches[0].getSTPPriority();
        String secondMAC;
        int secondPrio;

        for (int i=1; i < switches.length; i++) {
            secondPrio = switches[i].getSTPPriority();
            if (firstPrio > secondPrio) {
                firstPrio = secondPrio;
                firstMAC = switches[i].getMAC();
                rootBridgeIndex = i;
            } else if (firstPrio == secondPrio) {
                secondMAC = switches[i].getMAC();
                for (int j = 0; j < firstMAC.length(); j++) {
                    if (firstMAC.charAt(j) != secondMAC.charAt(j)) {
                        if (Integer.decode("0X" + firstMAC.charAt(j)) > Integer.decode("0X" + secondMAC.charAt(j))) {
                            firstMAC = secondMAC;
                            rootBridgeIndex = i;
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Depth-first relaxation in which each hop adds 19. The new cost is written on the neighbour's
     * copy of the link (matched by toString), so a link's cost in a switch's list is that switch's
     * cost to the root through it. Costs are only ever lowered, which ends the recursion. Example:
     * root R linked to A and B, with A linked to B: B's link to R gets 19 and B's link to A gets
     * 38.
     */
    private void setCost(int switchIndex, int previousSwitchIndex, int cost){
        List<Link> temporaryList = switches[switchIndex].getLinks();

        for (Link temp : temporaryList) {
            if (temp.getSwitchOnOtherSide(switchIndex) != previousSwitchIndex) {
                // The root side is skipped, so the root's own links never receive a cost.
                if (temp.getSwitchOnOtherSide(switchIndex) != rootBridgeIndex) {
                    for (Link tmp1 : switches[temp.getSwitchOnOtherSide(switchIndex)].getLinks()) {
                        if (tmp1.toString().equals(temp.toString())) {
                            if (tmp1.getCost() > cost + 19) {
                                tmp1.setCost(cost + 19);
                                setCost(temp.getSwitchOnOtherSide(switchIndex), switchIndex, cost + 19);
                            }
                        }
                    }
                }
            }
        }
    }

    public void setRootPort(int switchIndex){
        List<Link> temporaryList = switches[switchIndex].getLinks();

        List<Port> chosenPorts = new ArrayList<>();
        List<Long> listMACS = new ArrayList<>();
        StringBuilder lowestMAC;

        // Ties are broken in order: lowest cost, then lowest neighbour MAC, then lowest neighbour
        // port.
        if (temporaryList.size() > 1) {
            // Depends on Link's natural order putting the lowest-cost links first, because only
            // the first counter entries are treated as the tie.
            Collections.sort(temporaryList);

            int counter = 0;
            for (Link temp : temporaryList) {
                if (temp.getCost() == temporaryList.get(0).getCost()) {
                    counter++;
                }
            }

            if (counter > 1) {
                for (int i=0; i < counter; i++) {
                    // Dots are removed so the MAC parses as one hex number, e.g. 0000.0000.000A
                    // becomes 10.
                    listMACS.add(Long.decode("0x" + (switches[temporaryList.get(i).getSwitchOnOtherSide(switchIndex)].getMAC().replace(".", ""))));

                }
                Collections.sort(listMACS);
                lowestMAC = new StringBuilder();
                // Rebuilt as twelve upper-case hex digits with dots at 4 and 9, so 10 becomes
                // 0000.0000.000A. The equals checks below match only MACs stored in that form.
                lowestMAC.append(String.format("%012X", listMACS.get(0)));
                lowestMAC.insert(4, ".").insert(9, ".");

                List<Link> chosenListOfLinks = new ArrayList<>();
                int countMACCounter = 0;
                for (int i=0; i < counter; i++) {
                    int switchOnTheOtherSide = temporaryList.get(i).getSwitchOnOtherSide(switchIndex);
                    if (switches[temporaryList.get(i).getSwitchOnOtherSide(switchIndex)].getMAC().equals(lowestMAC.toString())) {

                        countMACCounter++;

                        for (Port tmp2 : switches[switchOnTheOtherSide].getPorts()) {

                            if (tmp2.toString().equals(temporaryList.get(i).getPortIdentifierFromSwitchIdentifier(switchOnTheOtherSide))) {

                                chosenPorts.add(tmp2);
                                chosenListOfLinks.add(temporaryList.get(i));

                            }
                        }
                    }
                }
                // Several tied links reach the same lowest-MAC neighbour. Its matched ports are
                // sorted, and a link whose end for the lowest-sorted port maps to one of this
                // switch's ports goes to setAndFind.
                if (countMACCounter > 1) {
                    Collections.sort(chosenPorts);
                    for (Link tempL: chosenListOfLinks) {
                        for (Port tmp2 : switches[switchIndex].getPorts()) {
                            if (tempL.getPortOfOtherSwitch(tempL.getSwitchOnOtherSide(switchIndex), chosenPorts.get(0).toString()).equals(tmp2.toString())) {
                                List<Link> chosenLink = new ArrayList<>();
                                chosenLink.add(tempL);
                                setAndFind(switchIndex, chosenLink);
                                break;
                            }
                        }
                    }
                } else {
                    // Only links to the lowest-MAC neighbour remain, and setAndFind uses the first
                    // of them.
                    List<Link> lowestMACLinks = new ArrayList<>();
                    for (int i=0; i < counter; i++) {
                        if (switches[temporaryList.get(i).getSwitchOnOtherSide(switchIndex)].getMAC().equals(lowestMAC.toString())) {
                            lowestMACLinks.add(temporaryList.get(i));
                        }
                    }
                    setAndFind(switchIndex, lowestMACLinks);
                }
            } else {
                // No tie, so the sorted list already starts with the cheapest link.
                setAndFind(switchIndex, temporaryList);
            }
        } else {
            setAndFind(switchIndex, temporaryList);
        }
    }

    /**
     * Only the first link counts: its local port becomes the root port, the switch's cost to the
     * root is set to that link's cost, and the neighbour's port at the far end becomes designated.
     * An empty list throws once the switch has any port.
     */
    public void setAndFind (int switchIndex, List<Link> temporaryList)
    {
        for (Port tmp : switches[switchIndex].getPorts()) {
            if (tmp.toString().equals(temporaryList.get(0).getPortIdentifierFromSwitchIdentifier(switchIndex))) {
                switches[switchIndex].setCostToRootBridge(temporaryList.get(0).getCost());
                tmp.setPortRole(StpPortRoles.ROOT_PORT);

                for (Port tmp1 : switches[temporaryList.get(0).getSwitchOnOtherSide(switchIndex)].getPorts()) {
                    if (tmp1.toString().equals(temporaryList.get(0).getPortIdentifierFromSwitchIdentifier(temporaryList.get(0).getSwitchOnOtherSide(switchIndex)))) {
                        tmp1.setPortRole(StpPortRoles.DESIGNATED_PORT);
                    }
                }
            }
        }
    }

    /**
     * For each port still without a role, the two switches' costs to the root are compared: the
     * cheaper side becomes designated and the dearer non-designated, and on equal cost the higher
     * MAC number loses. Example: two switches both at 19 joined by a link give the designated end
     * to the lower MAC number. The neighbour's port is overwritten whatever role it already held.
     */
    public void setNDPorts (int switchIndex)
    {
        for (Port port : switches[switchIndex].getPorts()) {
            if (port.getPortRole() == null) {
                for (Link link : switches[switchIndex].getLinks()) {
                    if (link.getPortIdentifierFromSwitchIdentifier(switchIndex).equals(port.toString())) {
                        for (Port tmp1 : switches[link.getSwitchOnOtherSide(switchIndex)].getPorts()) {
                            if (tmp1.toString().equals(link.getPortOfOtherSwitch(switchIndex, port.toString()))) {
                                for (Link tmp2 : switches[link.getSwitchOnOtherSide(switchIndex)].getLinks()) {
                                    // It only goes on when the neighbour also lists a link on that
                                    // same port.
                                    if (tmp2.getPortIdentifierFromSwitchIdentifier(link.getSwitchOnOtherSide(switchIndex)).equals(tmp1.toString())) {
                                        if (switches[switchIndex].getCostToRootBridge() > switches[link.getSwitchOnOtherSide(switchIndex)].getCostToRootBridge()) {
                                            port.setPortRole(StpPortRoles.NON_DESIGNATED_PORT);
                                            tmp1.setPortRole(StpPortRoles.DESIGNATED_PORT);
                                        }
                                        else if (switches[switchIndex].getCostToRootBridge() < switches[link.getSwitchOnOtherSide(switchIndex)].getCostToRootBridge()) {
                                            tmp1.setPortRole(StpPortRoles.NON_DESIGNATED_PORT);
                                            port.setPortRole(StpPortRoles.DESIGNATED_PORT);
                                        }
                                        else
                                            if (switches[switchIndex].getMACNumber() > switches[link.getSwitchOnOtherSide(switchIndex)].getMACNumber()) {
                                                tmp1.setPortRole(StpPortRoles.DESIGNATED_PORT);
                                                port.setPortRole(StpPortRoles.NON_DESIGNATED_PORT);
                                            } else {
                                                port.setPortRole(StpPortRoles.DESIGNATED_PORT);
                                                tmp1.setPortRole(StpPortRoles.NON_DESIGNATED_PORT);
                                            }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public Switch getRootBridge() {
        return switches[rootBridgeIndex];
    }

    public String getHostnameOfRootBridge() {
        return switches[rootBridgeIndex].getHostname();
    }

    /**
     * Returns an empty string when no port has that name; otherwise it returns the port's role,
     * which is still null for a port that no step reached.
     */
    public String getPortRole(int switchIndex, String portIdentifier) {
    	String role = "";
    	
    	for (Port port : switches[switchIndex].getPorts()) {
            if (port.toString().equals(portIdentifier)) {
            	role = port.getPortRole();
            	break;
            }
        }
    	
    	return role;
    }

    public Switch[] getSwitches() {
        return switches;
    }
}
