/*
 * Precomputes, once at class load, the screen endpoints of the lines drawn between switches for a
 * three-switch and a four-switch layout, from the switch centers in StpSwitchPositions. Every row
 * is {x1, y1, x2, y2}: the first pair sits near one switch's center and the second near the
 * other's. The extra tables give each pair a second line, pushed to the other side of the centers
 * by margin so both lines stay visible. For four switches they also add two diagonals through the
 * centers.
 */
package eu.dalsato.netknown.stp;

import static eu.dalsato.netknown.stp.StpSwitchPositions.fourSwitches;
import static eu.dalsato.netknown.stp.StpSwitchPositions.threeSwitches;

public class StpLinkPositions {
    /**
     * Read only while the arrays below are built, so changing it later moves nothing already
     * computed.
     */
    public static int margin = 20;
    /**
     * Rows join switches 0–1, 0–2 and 1–2. Row 0 uses double the margin on x, so with margin 20 a
     * switch centered at (300, 200) gives the point (260, 180).
     */
    public static float[][] threeSwitchesBaseLinks = new float[][]{
            {
                    threeSwitches[0].centerX() - (margin * 2), threeSwitches[0].centerY() - margin,
                    threeSwitches[1].centerX() - (margin * 2), threeSwitches[1].centerY() - margin
            },
            {
                    threeSwitches[0].centerX() + margin, threeSwitches[0].centerY(),
                    threeSwitches[2].centerX() + margin, threeSwitches[2].centerY()
            },
            {
                    threeSwitches[1].centerX() - margin, threeSwitches[1].centerY() + margin,
                    threeSwitches[2].centerX() - margin, threeSwitches[2].centerY() + margin
            }

    };
    public static float[][] threeSwitchesExtraLinks = new float[][]{
            {
                    threeSwitches[0].centerX(), threeSwitches[0].centerY() - margin,
                    threeSwitches[1].centerX(), threeSwitches[1].centerY() - margin
            },
            {
                    threeSwitches[0].centerX() - margin, threeSwitches[0].centerY(),
                    threeSwitches[2].centerX() - margin, threeSwitches[2].centerY()
            },
            {
                    threeSwitches[1].centerX() + margin, threeSwitches[1].centerY() - margin,
                    threeSwitches[2].centerX() + margin, threeSwitches[2].centerY() - margin
            }
    };

    /**
     * Horizontal pairs shift on y and vertical pairs shift on x, so each line lies just off the
     * centers.
     */
    public static float[][] fourSwitchesBaseLinks = new float[][]{
            //Link between S1 -----S2
            {
                    fourSwitches[0].centerX(), fourSwitches[0].centerY() - margin,
                    fourSwitches[1].centerX(), fourSwitches[1].centerY() - margin
            },
            //Link between S1 ----S3
            {
                    fourSwitches[0].centerX() - margin, fourSwitches[0].centerY(),
                    fourSwitches[2].centerX() - margin, fourSwitches[2].centerY()
            },
            //Link between S2 ----S4
            {
                    fourSwitches[1].centerX() + margin, fourSwitches[1].centerY(),
                    fourSwitches[3].centerX() + margin, fourSwitches[3].centerY()
            },
            //Link between S3 ----S4
            {
                    fourSwitches[2].centerX(), fourSwitches[2].centerY() + margin,
                    fourSwitches[3].centerX(), fourSwitches[3].centerY() + margin
            }
    };

    /**
     * Rows 0–3 mirror the base rows across the centers, for example S1–S2 at centerY + 20 against
     * centerY - 20 in the base table. Rows 4 and 5 have no offset and run straight from center to
     * center.
     */
    public static float[][] fourSwitchesExtraLinks = new float[][]{
            //Link between S1 -----S2 New
            {
                    fourSwitches[0].centerX(), fourSwitches[0].centerY() + margin,
                    fourSwitches[1].centerX(), fourSwitches[1].centerY() + margin
            },
            //Link between S1 ----S3 New
            {
                    fourSwitches[0].centerX() + margin, fourSwitches[0].centerY(),
                    fourSwitches[2].centerX() + margin, fourSwitches[2].centerY()
            },
            //Link between S2 ----S4 New
            {
                    fourSwitches[1].centerX() - margin, fourSwitches[1].centerY(),
                    fourSwitches[3].centerX() - margin, fourSwitches[3].centerY()
            },
            //Link between S3 ----S4 New
            {
                    fourSwitches[2].centerX(), fourSwitches[2].centerY() - margin,
                    fourSwitches[3].centerX(), fourSwitches[3].centerY() - margin
            },
            //Link between S1 ----S4 New
            {
                    fourSwitches[0].centerX(), fourSwitches[0].centerY(),
                    fourSwitches[3].centerX(), fourSwitches[3].centerY()
            },
            //Link between S2 ----S3 New
            {
                    fourSwitches[1].centerX(), fourSwitches[1].centerY(),
                    fourSwitches[2].centerX(), fourSwitches[2].centerY()
            }
    };
}
