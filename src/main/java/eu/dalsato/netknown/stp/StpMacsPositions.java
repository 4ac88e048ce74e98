/*
 * Fixes, once at class load, a point for each switch's MAC label, 150 to the left of the switch
 * center and 100 above or below it.
 */
package eu.dalsato.netknown.stp;

import static eu.dalsato.netknown.stp.StpSwitchPositions.fourSwitches;
import static eu.dalsato.netknown.stp.StpSwitchPositions.threeSwitches;

public class StpMacsPositions {
    private static  int margin = 100;
    private static  int marginRight = 150;
    /**
     * Row 0 goes above but 20 less far, so center (300, 200) gives (150, 120). Rows 1 and 2 go
     * below.
     */
    public static float[][] threeSwitchesMACS = new float[][]{
            {
                    threeSwitches[0].centerX() - marginRight, threeSwitches[0].centerY() - margin + 20,
            },
            { threeSwitches[1].centerX() - marginRight, threeSwitches[1].centerY() + margin},
            { threeSwitches[2].centerX() - marginRight, threeSwitches[2].centerY() + margin},
    };
    /**
     * Switches 0 and 1 get labels above, and switches 2 and 3 get labels below.
     */
    public static float[][] fourSwitchesMACS = new float[][]{
            {
                    fourSwitches[0].centerX() - marginRight, fourSwitches[0].centerY() - margin
            },
            {
                    fourSwitches[1].centerX() - marginRight, fourSwitches[1].centerY() - margin
            },
            {
                    fourSwitches[2].centerX() - marginRight, fourSwitches[2].centerY() + margin
            },
            {
                    fourSwitches[3].centerX() - marginRight, fourSwitches[3].centerY() + margin
            },
    };
}
