/*
 * Holds fixed drawing points for the spanning-tree layouts, each worked out when the class loads
 * by adding pixel offsets to the link coordinates in StpLinkPositions. Every table is a list of
 * rows of two x,y points; in the base tables a row takes its two points from two different link
 * entries, while in the extended tables both points of a row come from one entry. The values are
 * copied into these float arrays at load time, so later changes to StpLinkPositions do not move
 * them.
 */
package eu.dalsato.netknown.stp;

public class StpCirclePositions {

    /**
     * Three rows, each pairing points from two of the three base link entries; if
     * threeSwitchesBaseLinks[0] held (300, 200) as its first two values, the first point would be
     * (255, 285).
     */
    public static float[][][] threeSwitchesCirclePositions = {
            {
                    {StpLinkPositions.threeSwitchesBaseLinks[0][0]-45, StpLinkPositions.threeSwitchesBaseLinks[0][1]+85},
                    {StpLinkPositions.threeSwitchesBaseLinks[1][0]+40, StpLinkPositions.threeSwitchesBaseLinks[1][1]+68}
            },
            {
                    {StpLinkPositions.threeSwitchesBaseLinks[0][0]-230, StpLinkPositions.threeSwitchesBaseLinks[0][1]+400},
                    {StpLinkPositions.threeSwitchesBaseLinks[2][0]+150, StpLinkPositions.threeSwitchesBaseLinks[2][1]}
            },
            {
                    {StpLinkPositions.threeSwitchesBaseLinks[1][0]+215, StpLinkPositions.threeSwitchesBaseLinks[1][1]+382},
                    {StpLinkPositions.threeSwitchesBaseLinks[2][0]+375, StpLinkPositions.threeSwitchesBaseLinks[2][1]}
            }
    };

    /**
     * One row per extra link entry, with both points offset from that entry's first two values;
     * several offsets repeat those used against the base links above.
     */
    public static float[][][] threeSwitchesExtendedCirclePositions = {
            {
                {StpLinkPositions.threeSwitchesExtraLinks[0][0]-45, StpLinkPositions.threeSwitchesExtraLinks[0][1]+85},
                {StpLinkPositions.threeSwitchesExtraLinks[0][0]-230, StpLinkPositions.threeSwitchesExtraLinks[0][1]+400}
            },
            {
                {StpLinkPositions.threeSwitchesExtraLinks[1][0]+40, StpLinkPositions.threeSwitchesExtraLinks[1][1]+68},
                {StpLinkPositions.threeSwitchesExtraLinks[1][0]+215, StpLinkPositions.threeSwitchesExtraLinks[1][1]+382}
            },
            {
                {StpLinkPositions.threeSwitchesExtraLinks[2][0]+135, StpLinkPositions.threeSwitchesExtraLinks[2][1]},
                {StpLinkPositions.threeSwitchesExtraLinks[2][0]+365, StpLinkPositions.threeSwitchesExtraLinks[2][1]}
            }
    };

    /**
     * Four rows, each drawing on two of the four base link entries; some points keep the entry's x
     * unchanged and move only y, by 68 or 382.
     */
    public static float[][][] fourSwitchesCirclePositions = {
            {
                {StpLinkPositions.fourSwitchesBaseLinks[0][0]+155, StpLinkPositions.fourSwitchesBaseLinks[0][1]},
                {StpLinkPositions.fourSwitchesBaseLinks[1][0], StpLinkPositions.fourSwitchesBaseLinks[1][1]+68}
            },
            {
                {StpLinkPositions.fourSwitchesBaseLinks[0][0]+380, StpLinkPositions.fourSwitchesBaseLinks[0][1]},
                {StpLinkPositions.fourSwitchesBaseLinks[2][0], StpLinkPositions.fourSwitchesBaseLinks[2][1]+68}
            },
            {
                {StpLinkPositions.fourSwitchesBaseLinks[1][0], StpLinkPositions.fourSwitchesBaseLinks[1][1]+382},
                {StpLinkPositions.fourSwitchesBaseLinks[3][0]+130, StpLinkPositions.fourSwitchesBaseLinks[3][1]}
            },
            {
                {StpLinkPositions.fourSwitchesBaseLinks[2][0], StpLinkPositions.fourSwitchesBaseLinks[2][1]+382},
                {StpLinkPositions.fourSwitchesBaseLinks[3][0]+356, StpLinkPositions.fourSwitchesBaseLinks[3][1]}
            }
    };

    /**
     * Six rows; rows 0 to 3 offset both points from one extra entry's first two values, while rows
     * 4 and 5 also read its third and fourth values: row 4 takes (x0+80, y0+65) and (x2-80,
     * y3-65), and row 5 flips the signs on x.
     */
    public static float[][][] fourSwitchesExtendedCirclePositions = {
            {
                {StpLinkPositions.fourSwitchesExtraLinks[0][0]+130, StpLinkPositions.fourSwitchesExtraLinks[0][1]},
                {StpLinkPositions.fourSwitchesExtraLinks[0][0]+356, StpLinkPositions.fourSwitchesExtraLinks[0][1]}
            },
            {
                {StpLinkPositions.fourSwitchesExtraLinks[1][0], StpLinkPositions.fourSwitchesExtraLinks[1][1]+68},
                {StpLinkPositions.fourSwitchesExtraLinks[1][0], StpLinkPositions.fourSwitchesExtraLinks[1][1]+382}
            },
            {
                {StpLinkPositions.fourSwitchesExtraLinks[2][0], StpLinkPositions.fourSwitchesExtraLinks[2][1]+68},
                {StpLinkPositions.fourSwitchesExtraLinks[2][0], StpLinkPositions.fourSwitchesExtraLinks[2][1]+382}
            },
            {
                {StpLinkPositions.fourSwitchesExtraLinks[3][0]+154, StpLinkPositions.fourSwitchesExtraLinks[3][1]},
                {StpLinkPositions.fourSwitchesExtraLinks[3][0]+380, StpLinkPositions.fourSwitchesExtraLinks[3][1]}
            },
            {
                {StpLinkPositions.fourSwitchesExtraLinks[4][0]+80, StpLinkPositions.fourSwitchesExtraLinks[4][1]+65},
                {StpLinkPositions.fourSwitchesExtraLinks[4][2]-80, StpLinkPositions.fourSwitchesExtraLinks[4][3]-65}
            },
            {
                {StpLinkPositions.fourSwitchesExtraLinks[5][0]-80, StpLinkPositions.fourSwitchesExtraLinks[5][1]+65},
                {StpLinkPositions.fourSwitchesExtraLinks[5][2]+80, StpLinkPositions.fourSwitchesExtraLinks[5][3]-65}
            }
    };

}
