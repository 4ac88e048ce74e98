package eu.dalsato.netknown.stp;

/**
 * A link between two switches, each end identified by a switch index and a port identifier. Links
 * sort by ascending cost.
 */
public class Link implements Comparable<Link> {

    private String firstSidePortIdentifier;
    private String secondSidePortIdentifier;
    private int firstSideSwitchIndex;
    private int secondSideSwitchIndex;
    /**
     * Default cost for a link whose cost was never set. Cost is never null here because setCost
     * takes an int and the copy constructor copies a non-null value.
     */
    private Integer cost = 10000000;

    public Link() {

    }

    public Link(Link another) {
        firstSidePortIdentifier = another.firstSidePortIdentifier;
        secondSidePortIdentifier = another.secondSidePortIdentifier;
        firstSideSwitchIndex = another.firstSideSwitchIndex;
        secondSideSwitchIndex = another.secondSideSwitchIndex;
        cost = another.cost;
    }

    public Link(String firstSidePortIdentifier, String secondSidePortIdentifier, int firstSideSwitchIndex,
                int secondSideSwitchIndex) {
        this.firstSidePortIdentifier = firstSidePortIdentifier;
        this.secondSidePortIdentifier = secondSidePortIdentifier;
        this.firstSideSwitchIndex = firstSideSwitchIndex;
        this.secondSideSwitchIndex = secondSideSwitchIndex;
    }

    public void setFirstSidePortIdentifier(String firstSidePortIdentifier) {
        this.firstSidePortIdentifier = firstSidePortIdentifier;
    }

    public void setSecondSidePortIdentifier(String secondSidePortIdentifier) {
        this.secondSidePortIdentifier = secondSidePortIdentifier;
    }

    public void setFirstSideSwitchIndex(int firstSideSwitchIndex) {
        this.firstSideSwitchIndex = firstSideSwitchIndex;
    }

    public void setSecondSideSwitchIndex(int secondSideSwitchIndex) {
        this.secondSideSwitchIndex = secondSideSwitchIndex;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public String getFirstSidePortIdentifier() {
        return firstSidePortIdentifier;
    }

    public String getSecondSidePortIdentifier() {
        return secondSidePortIdentifier;
    }

    public int getFirstSideSwitchIndex() {
        return firstSideSwitchIndex;
    }

    public int getSecondSideSwitchIndex() {
        return secondSideSwitchIndex;
    }

    public Integer getCost() {
        return cost;
    }

    /**
     * @param switchIdentifier switch identifier from which port identifier is requested
     * @return port identifier of the port connecting given switch with this link
     */
    public String getPortIdentifierFromSwitchIdentifier(int switchIdentifier) {
        // Returns "" if the switch is on neither end. If both ends are the same switch, the first
        // side wins.
        return switchIdentifier == firstSideSwitchIndex ? firstSidePortIdentifier
                : switchIdentifier == secondSideSwitchIndex ? secondSidePortIdentifier : "";
    }

    /**
     * @param portIdentifier given Port Id
     * @return opposite port Id on this link
     */
    public String getOtherPort(String portIdentifier) {
        // portIdentifier must not be null. Returns "" when it matches neither end.
        return portIdentifier.equals(firstSidePortIdentifier) ? secondSidePortIdentifier :
                (portIdentifier.equals(secondSidePortIdentifier) ? firstSidePortIdentifier : "");
    }

    /**
     * @param rootBridgeIndex Index of the root bridge switch
     * @return true if this link is connected to root bridge switch
     */
    public boolean isConnectedToRootBridge(int rootBridgeIndex) {
        return firstSideSwitchIndex == rootBridgeIndex || secondSideSwitchIndex == rootBridgeIndex;
    }

    /**
     * @param mySide given switch id
     * @return switch index on the other side of the link
     */
    public int getSwitchOnOtherSide(int mySide) {
        // Returns -1 when mySide is not an end of this link.
        return firstSideSwitchIndex == mySide ? secondSideSwitchIndex :
                (secondSideSwitchIndex == mySide ? firstSideSwitchIndex : -1);
    }

    /**
     * @param switchIndex     switch from which port identifier of opposite switch is requested
     * @param portIdentifier identifier of the port on the given switch
     * @return port identifier of the port on the other side of the connection
     */
    public String getPortOfOtherSwitch(int switchIndex, String portIdentifier) {
        // Both the switch and the port must match the same end. Otherwise "f0/x" is returned.
        return switchIndex == firstSideSwitchIndex && portIdentifier.equals(firstSidePortIdentifier) ? secondSidePortIdentifier
                : switchIndex == secondSideSwitchIndex && portIdentifier.equals(secondSidePortIdentifier) ? firstSidePortIdentifier : "f0/x";
    }

    @Override
    public String toString() {
         return firstSideSwitchIndex + " " + firstSidePortIdentifier + "<--->" + secondSideSwitchIndex + " " + secondSidePortIdentifier;
    }

    public String toStringFull() {
        // Same as toString plus the cost.
        return firstSideSwitchIndex + " " + firstSidePortIdentifier + "<--->" + secondSideSwitchIndex + " " + secondSidePortIdentifier + " Cost: " + cost;
    }

    @Override
    public int compareTo(Link arg0) {
        // Unboxes both costs, so sorting puts the cheapest link first. Equal costs compare as 0.
        return this.cost < arg0.getCost() ? -1 : (this.cost > arg0.getCost() ? 1 : 0);
    }
}
