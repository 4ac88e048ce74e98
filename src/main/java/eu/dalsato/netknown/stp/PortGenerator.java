/*
 * Makes lists of ports, either numbered 1 to n in order or n distinct ids drawn at random from 1
 * to 8.
 */
package eu.dalsato.netknown.stp;

import java.security.SecureRandom;
import java.util.ArrayList;

public class PortGenerator {
    SecureRandom sg = new SecureRandom();

    /**
     * A count of zero or less yields an empty list.
     */
    public ArrayList<Port> getOrderedPorts(int numberOfPorts) {
        ArrayList<Port> ports = new ArrayList<Port>();
        for (int i = 1; i <= numberOfPorts; i++) {
            ports.add(new Port(i));
        }
        return ports;
    }

    public ArrayList<Port> getGeneratedPorts(int numberOfPorts) {
        ArrayList<Port> ports = new ArrayList<Port>();
        // Draws again until enough distinct ids are found, so the loop ends only when
        // numberOfPorts is 8 or less.
        while (ports.size() < numberOfPorts) {
            int generatedId = sg.nextInt(8) + 1;
            if (!containsPortId(ports, generatedId)) {
                ports.add(new Port(generatedId));
            }
        }
        return ports;
    }

    private boolean containsPortId(ArrayList<Port> ports, int portId) {
        boolean result = false;
        for (Port port : ports) {
            if (port.getPortId() == portId) {
                result = true;
                break;
            }
        }
        return result;
    }
}
