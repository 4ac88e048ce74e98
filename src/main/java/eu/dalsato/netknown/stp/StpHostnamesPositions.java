/*
 * Places one label point per switch for the three- and four-switch layouts, offset from each
 * switch's center in StpSwitchPositions when the class loads.
 */
package eu.dalsato.netknown.stp;

public class StpHostnamesPositions {

    /**
     * Declared before the tables because static fields initialize in source order; placed below
     * them it would still read 0 when they are built, and changing it later moves nothing.
     */
    private static int margin = 50;

    /**
     * Each point is center x minus margin and center y plus margin: a center at (400, 300) gives
     * (350, 350).
     */
    public static float[][] threeSwitchesHostnames = {
            {StpSwitchPositions.threeSwitches[0].centerX() - margin,
                    StpSwitchPositions.threeSwitches[0].centerY() + margin},
            {StpSwitchPositions.threeSwitches[1].centerX() - margin,
                    StpSwitchPositions.threeSwitches[1].centerY() + margin},
            {StpSwitchPositions.threeSwitches[2].centerX() - margin,
                    StpSwitchPositions.threeSwitches[2].centerY() + margin},
    };

    public static float[][] fourSwitchesHostnames = {
            {StpSwitchPositions.fourSwitches[0].centerX() - margin,
                    StpSwitchPositions.fourSwitches[0].centerY() + margin},
            {StpSwitchPositions.fourSwitches[1].centerX() - margin,
                    StpSwitchPositions.fourSwitches[1].centerY() + margin},
            {StpSwitchPositions.fourSwitches[2].centerX() - margin,
                    StpSwitchPositions.fourSwitches[2].centerY() + margin},
            {StpSwitchPositions.fourSwitches[3].centerX() - margin,
                    StpSwitchPositions.fourSwitches[3].centerY() + margin},
    };

}
