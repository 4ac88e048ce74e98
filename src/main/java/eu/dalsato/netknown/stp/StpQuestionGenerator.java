/*
 * Builds spanning-tree quiz questions. getQuestion dispatches on the difficulty fixed at
 * construction. The easy path creates three or four Switch objects, wires their ports with Link
 * objects and hands the switches to StpInstance. It then renders them through StpImageGenerator
 * and packs the root hostname, port names, port roles, bitmap and a port-position map into an
 * StpQuestion. questionIndex and connectMap persist between calls, so each layout depends on how
 * many earlier calls reported a right answer.
 */
package eu.dalsato.netknown.stp;

import android.content.res.Resources;
import android.util.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StpQuestionGenerator {
    public static final int EASY = 1;
    public static final int MEDIUM = 2;
    public static final int HARD = 3;

    StpInstance         stpInstance;

    /**
     * Maps a switch-pair key "a-b" (lower index first) to the link number passed to the image
     * generator. It is never cleared, so four-switch entries stay after a later three-switch call,
     * and "1-2" is rewritten to 2 or 5 depending on the current layout.
     */
    private Map<String, Integer> connectMap = new HashMap<>();
    private int                 difficulty;
    private Resources           res;
    private SecureRandom        sr;
    private int questionIndex = 0;
    private int switchCount = 0;

    public StpQuestionGenerator(int difficulty, Resources res) {
        this.difficulty = difficulty;
        this.res = res;
        sr = new SecureRandom();
    }

    /**
     * Any difficulty other than EASY, MEDIUM or HARD falls through the switch and returns null.
     */
    public StpQuestion getQuestion(boolean rightAnswer) {
        StpQuestion questionToReturn = null;

        switch (difficulty) {
            case StpQuestionGenerator.EASY:
                questionToReturn = getEasyQuestion(rightAnswer);
                break;
            case StpQuestionGenerator.MEDIUM:
                questionToReturn = getMediumQuestion(rightAnswer);
                break;
            case StpQuestionGenerator.HARD:
                questionToReturn = getHardQuestion(rightAnswer);
                break;
        }

        return questionToReturn;
    }

    private StpQuestion getEasyQuestion(boolean rightAnswer) {
        // Incremented before the layout is picked, so the first right answer moves from layout 0
        // to layout 1. Layouts: 0 is three switches, 1 is four, 2 is three plus an extra link, and
        // 3 is four plus an extra link.
        if (rightAnswer) questionIndex++;

        switchCount = 3;
        int chosenPortNumber = -1;


        Log.e("", "questionIndex " + questionIndex);
        switch (questionIndex) {
            case 0:
                switchCount = 3;
                break;
            case 1:
                switchCount = 4;
                break;
            case 2:
                switchCount = 3;
                break;
            case 3:
                switchCount = 4;
                break;
            // Reaching index 4 wraps to 0, and switchCount keeps the 3 assigned above, matching
            // layout 0.
            default:
                questionIndex = 0;
        }

        // Resets the static counter so the new switches are named from SW1 upward instead of
        // continuing from the previous question.
        Switch.resetSwitchCount();
        Switch[] switches = new Switch[switchCount];
        PortGenerator pg = new PortGenerator();
        Map<String, int[]> positionsMap = new HashMap<>();


        switches[0] = new Switch(pg.getGeneratedPorts(2));
        switches[1] = new Switch(pg.getGeneratedPorts(2));
        switches[2] = new Switch(pg.getGeneratedPorts(2));
        if (switchCount ==4) {
            switches[3] = new Switch(pg.getGeneratedPorts(2));
        }

        // For layouts 2 and 3 the chosen pair gets fresh three-port lists before any base link is
        // built. Every base link below therefore reads port 0 or 1 from the replacement lists, and
        // port 2 is left for the extra link.
        int[] generatedIndexes = getSwitchIndexPair();
        if (questionIndex >= 2) {
            switches[generatedIndexes[0]].setPorts(pg.getGeneratedPorts(3));
            switches[generatedIndexes[1]].setPorts(pg.getGeneratedPorts(3));
            Link extraLink = new Link (switches[generatedIndexes[0]].getPorts().get(2).toString(),
                    switches[generatedIndexes[1]].getPorts().get(2).toString(),
                    generatedIndexes[0], generatedIndexes[1]);
            switches[generatedIndexes[0]].addLink(extraLink);
            // Each link is stored on both endpoint switches; the second one gets a copy.
            switches[generatedIndexes[1]].addLink(new Link(extraLink));
        }


        Log.w("", "didnt get here");

        // positionsMap keys are "<switch index> <port string>" and values are {0, switch index,
        // port index}; new int[3] here equals {0, 0, 0} for switch 0, port 0.
        switches[0].addLink(new Link(switches[0].getPorts().get(0).toString(),
                switches[1].getPorts().get(0).toString(), 0, 1));
        switches[1].addLink(new Link(switches[0].getPorts().get(0).toString(),
                switches[1].getPorts().get(0).toString(), 0, 1));
        positionsMap.put("0 " + switches[0].getPorts().get(0).toString(), new int[3]);
        positionsMap.put("1 " + switches[1].getPorts().get(0).toString(), new int[]{0, 1, 0});

        switches[0].addLink(new Link(switches[0].getPorts().get(1).toString(),
                switches[2].getPorts().get(0).toString(), 0, 2));
        switches[2].addLink(new Link(switches[0].getPorts().get(1).toString(),
                switches[2].getPorts().get(0).toString(), 0, 2));
        positionsMap.put("0 " + switches[0].getPorts().get(1).toString(), new int[]{0, 0, 1});
        positionsMap.put("2 " + switches[2].getPorts().get(0).toString(), new int[]{0, 2, 0});



        connectMap.put("0-1", 0);
        connectMap.put("0-2", 1);

        switch (switchCount) {
            case 3:
                switches[1].addLink(new Link(switches[1].getPorts().get(1).toString(),
                        switches[2].getPorts().get(1).toString(), 1, 2));
                switches[2].addLink(new Link(switches[1].getPorts().get(1).toString(),
                        switches[2].getPorts().get(1).toString(), 1, 2));
                positionsMap.put("1 " + switches[1].getPorts().get(1).toString(), new int[]{0, 1, 1});
                positionsMap.put("2 " + switches[2].getPorts().get(1).toString(), new int[]{0, 2, 1});

                connectMap.put("1-2", 2);
                break;
            case 4:
                switches[1].addLink(new Link(switches[1].getPorts().get(1).toString(),
                        switches[3].getPorts().get(0).toString(), 1, 3));
                switches[3].addLink(new Link(switches[1].getPorts().get(1).toString(),
                        switches[3].getPorts().get(0).toString(), 1, 3));
                positionsMap.put("1 " + switches[1].getPorts().get(1).toString(), new int[]{0, 1, 1});
                positionsMap.put("3 " + switches[3].getPorts().get(0).toString(), new int[]{0, 3, 0});

                switches[2].addLink(new Link(switches[2].getPorts().get(1).toString(),
                        switches[3].getPorts().get(1).toString(), 2, 3));
                switches[3].addLink(new Link(switches[2].getPorts().get(1).toString(),
                        switches[3].getPorts().get(1).toString(), 2, 3));
                positionsMap.put("2 " + switches[2].getPorts().get(1).toString(), new int[]{0, 2, 1});
                positionsMap.put("3 " + switches[3].getPorts().get(1).toString(), new int[]{0, 3, 1});

                connectMap.put("1-3", 2);
                connectMap.put("2-3", 3);
                connectMap.put("0-3", 4);
                connectMap.put("1-2", 5);
                break;
        }
        stpInstance   = new StpInstance(switches);

        StpImageGenerator stpImageGenerator = new StpImageGenerator(res, switches);

        // draw links
        if (questionIndex >=2) {
            stpImageGenerator.initializeExtended();
            // Every pair getSwitchIndexPair can return has a key for the current switch count
            // (0-1, 0-2 and 1-2 for three switches; all six pairs for four), so the lookup finds a
            // value. Example: pair {1, 3} with four switches gives link number 2.
            chosenPortNumber = connectMap.get(generatedIndexes[0] + "-" + generatedIndexes[1]);
            stpImageGenerator.drawLink(chosenPortNumber);
        }
        stpImageGenerator.drawLinks();

        // draw switch labels, circles and ports
        stpImageGenerator.drawSwitchHostMac();
        stpImageGenerator.drawCircles();
        stpImageGenerator.drawPorts();

        // The extra link's ports go into positionsMap with first element 1 and the link number in
        // place of the switch index; the last element is 0 for the lower-index switch and 1 for
        // the higher.
        if (questionIndex >=2) {
            stpImageGenerator.drawExtendedChosenLink(
                    chosenPortNumber, new String[]{
                            switches[generatedIndexes[0]].getPorts().get(2).toString(),
                            switches[generatedIndexes[1]].getPorts().get(2).toString()});
            positionsMap.put((generatedIndexes[0]) + " " +
                    switches[generatedIndexes[0]].getPorts().get(2).toString(), new int[]{1, chosenPortNumber, 0});

            positionsMap.put((generatedIndexes[1]) + " " +
                    switches[generatedIndexes[1]].getPorts().get(2).toString(), new int[]{1, chosenPortNumber, 1});
        }


        List<ArrayList<String>> allPorts = new ArrayList<ArrayList<String>>();
        for (Switch sw : switches) {
            allPorts.add(sw.getPortNames());
        }
        List<ArrayList<String>> allPortsStates = new ArrayList<ArrayList<String>>();

        // Roles are read in the same per-switch port order as allPorts, so the two lists line up
        // index for index.
        for (int i = 0; i < switches.length; i++) {
            ArrayList<String> portRolesOfSwitch = new ArrayList<String>();
            for (int j = 0; j < switches[i].getPorts().size(); j++) {
                portRolesOfSwitch.add(switches[i].getPorts().get(j).getPortRole());
            }
            allPortsStates.add(portRolesOfSwitch);
        }

        StpQuestion stpQuestion = new StpQuestion(stpInstance.getHostnameOfRootBridge(), allPorts,
                allPortsStates, stpImageGenerator.getImageBitmap());
        stpQuestion.setPositionsMap(positionsMap);
        return stpQuestion;
    }

    private StpQuestion getMediumQuestion(boolean rightAnswer) {

        return null;
    }

    public int getSwitchCount() {
        return this.switchCount;
    }


    private int[] getSwitchIndexPair() {
        int generatedIndexes [] = new int[2];

        // firstIndex lies in 0..switchCount-2 and secondIndex is strictly greater, up to
        // switchCount-1. Example: with switchCount 4 and firstIndex 1, nextInt(2) gives 0 or 1, so
        // secondIndex is 2 or 3.
        int firstIndex = sr.nextInt(switchCount-1);
        int secondIndex = firstIndex + sr.nextInt(switchCount - firstIndex - 1) + 1;
        generatedIndexes[0] = firstIndex;
        generatedIndexes[1] = secondIndex;

        return generatedIndexes;
    }

    private StpQuestion getHardQuestion(boolean rightAnswer) {
        return null;
    }

}
