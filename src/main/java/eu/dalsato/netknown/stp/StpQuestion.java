/*
 * Holds one spanning tree exercise: the expected answer text, per-switch lists of ports and of
 * port states, an optional Bitmap, and a map from string keys to int arrays. Constructors and
 * setters store the given references as they are, so callers and getters share the same lists and
 * map.
 */
package eu.dalsato.netknown.stp;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StpQuestion {

    /**
     * Set only through setPositionsMap, so it is null after any constructor.
     */
    Map<String, int[]> positionsMap;
    private String answer;
    /**
     * Stays null unless the four-argument constructor or setImage supplies one.
     */
    private Bitmap image = null;

    /**
     * Leaves every field null until the setters are called.
     */
    public StpQuestion() {
    }

    // Array of arrays of Strings. Index of main array represents the Switch
    // Elements of index-arrays are states of port
    // Example to get state of second port of second switch is allPortsStates.get(1).get(1)
    List<ArrayList<String>> allPortsStates;
    List<ArrayList<String>> allPorts;

    /**
     * Leaves image and positionsMap null.
     */
    public StpQuestion(String answer, List<ArrayList<String>> allPorts, List<ArrayList<String>> allPortsStates) {
        this.answer = answer;
        this.allPortsStates = allPortsStates;
        this.allPorts = allPorts;
    }

    public StpQuestion(String answer, List<ArrayList<String>> allPorts, List<ArrayList<String>> allPortsStates, Bitmap image) {
        this.answer = answer;
        this.allPorts = allPorts;
        this.allPortsStates = allPortsStates;
        this.image = image;
    }

    public List<ArrayList<String>> getAllPorts() {
        return allPorts;
    }


    public String getAnswer() {
        return answer;
    }

    public Bitmap getImage() {
        return image;
    }

    public List<ArrayList<String>> getAllPortsStates() {
        return allPortsStates;
    }

    public void setAnswer(final String answer) {
        this.answer = answer;
    }

    public Map<String, int[]> getPositionsMap() {
        return positionsMap;
    }

    public void setPositionsMap(final Map<String, int[]> positionsMap) {
        this.positionsMap = positionsMap;
    }

    public void setAllPorts(final List<ArrayList<String>> allPorts) {
        this.allPorts = allPorts;
    }

    public void setAllPortsStates(final List<ArrayList<String>> allPortsStates) {
        this.allPortsStates = allPortsStates;
    }

    public void setImage(final Bitmap image) {
        this.image = image;
    }
}
