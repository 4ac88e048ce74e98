/*
 * A switch port with an id, a priority defaulting to 128 and a role string, ordered by priority
 * and then id through one combined key.
 */
package eu.dalsato.netknown.stp;

public class Port implements Comparable<Port> {

    private int portId;
    private int portPriority = 128;
    private String portRole;

    public Port(int portId) {
        this.portId = portId;
    }

    /**
     * Copies all three fields, so later setter calls on the copy leave the original unchanged.
     */
    public Port(Port another) {
        portId = another.portId;
        portPriority = another.portPriority;
        portRole = another.portRole;
    }


    public int getPortId() {
        return portId;
    }

    public int getPortPriority() {
        return portPriority;
    }

    public String getPortName() {
        return "f0/" + portId;
    }

    public int getFullForm() {
        // The sort key is the priority followed by the id: priority 128 on port 3 gives
        // 128 * 256 + 3 = 32771. Lower priorities sort first; with equal priorities, lower ids.
        return portPriority * 256 + portId;
    }

    public String getPortRole() {
        return portRole;
    }

    public void setPortId(int portId) {
        this.portId = portId;
    }

    public void setPortPriority(int portPriority) {
        this.portPriority = portPriority;
    }

    public void setPortRole(String portRole) {
        this.portRole = portRole;
    }

    @Override
    public String toString() {
        return "f0/" + portId;
    }

    /**
     * Equal keys compare as 0; priority outranks id only while ids stay under 256, since a larger
     * id would spill into the priority part of the key.
     */
    @Override
    public int compareTo(Port arg0) {
        return this.getFullForm() < arg0.getFullForm() ? -1 : (this.getFullForm() > arg0.getFullForm() ? 1 : 0);
    }

}
