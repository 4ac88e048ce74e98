package eu.dalsato.netknown.stp;

import java.util.ArrayList;
import java.util.List;

public class Switch {

    /**
     * Every constructor increments it, including the one given an explicit hostname, so switches
     * auto-named after such a switch skip that number.
     */
    private static int instanceCount = 0;

    private String      hostname;
    private String      MAC;
    private int         stpPriority;
    private List<Port>  ports;
    private List<Link>  links = new ArrayList<>();
    private int         costToRootBridge = 0;

    /**
     * Leaves ports null; setPorts must run before getPortsIds or getPortNames iterate them.
     */
    public Switch() {
        instanceCount++;
        hostname = "SW" + Integer.toString(instanceCount);
        MacGenerator mg = new MacGenerator();
        MAC = mg.generateMAC();
        stpPriority = 32769;
    }

    public Switch(String hostname, String MAC, int priority, List<Port> ports) {
        instanceCount++;
        this.hostname       = hostname;
        this.MAC            = MAC;
        this.stpPriority    = priority;
        this.ports          = ports;
    }

    public Switch(List<Port> ports) {
        instanceCount++;
        hostname = "SW" + Integer.toString(instanceCount);
        MacGenerator mg = new MacGenerator();
        MAC = mg.generateMAC();
        stpPriority = 32769;
        this.ports = ports;
    }

    public String getHostname() {
        return hostname;
    }

    public String getMAC() {
        return MAC;
    }

    public Long getMACNumber() {
        // Strips the dots and parses the rest as hexadecimal, so "aabb.ccdd.eeff" becomes
        // 0xaabbccddeeff. Long.decode throws NumberFormatException if the remainder is not valid
        // hex.
        return Long.decode("0x" + MAC.replace(".",""));
    }

    public int getSTPPriority() {
        return stpPriority;
    }

    public void setPorts(List<Port> ports) {
        this.ports = ports;
    }

    public List<Port> getPorts() {
        return ports;
    }

    public List<Link> getLinks() {
        return links;
    }

    public ArrayList<Integer> getPortsIds() {
        ArrayList<Integer> portIds = new ArrayList<>();
        for (Port port : ports) {
            portIds.add(port.getPortId());
        }
        return portIds;
    }

    public ArrayList<String> getPortNames() {
        ArrayList<String> portNames = new ArrayList<>();
        for (Port port : ports) {
            portNames.add(port.getPortName());
        }
        return portNames;
    }

    public int getCostToRootBridge() {
        return costToRootBridge;
    }

    /**
     * costToRootBridge starts at 0 and changes only through this setter.
     */
    public void setCostToRootBridge(int costToRootBridge) {
        this.costToRootBridge = costToRootBridge;
    }

    public static int getSwitchCount() {
        return instanceCount;
    }

    public static void resetSwitchCount() {
        instanceCount = 0;
    }

    public void addLink(Link link) {
        links.add(link);
    }

}
