/*
 * Places each port label at a fixed offset from one of the two points in the same row of a
 * StpCirclePositions table, computed once at class load. There are tables for the base and
 * extended layouts of three and four switches. Every table is indexed [row][point 0 or 1][x or y],
 * and port row i reads circle row i. The values are copied when this class initializes, so
 * StpCirclePositions must already hold its final coordinates by then, and later changes to it are
 * not seen here. A circle table with too few rows makes class initialization fail.
 */
package eu.dalsato.netknown.stp;

import static eu.dalsato.netknown.stp.StpCirclePositions.fourSwitchesCirclePositions;
import static eu.dalsato.netknown.stp.StpCirclePositions.fourSwitchesExtendedCirclePositions;
import static eu.dalsato.netknown.stp.StpCirclePositions.threeSwitchesCirclePositions;
import static eu.dalsato.netknown.stp.StpCirclePositions.threeSwitchesExtendedCirclePositions;

/**
 * Offsets differ per point and are not symmetric. In threeSwitchesPortPositions, point 0 of row 0
 * is circle (x - 120, y + 40), so a circle at (200, 100) puts its label at (80, 140).
 */
public class StpPortPositions {


    // Each index has 2 values, one for each of appropriate circles
    public static float[][][] threeSwitchesPortPositions = {
            {{
                    threeSwitchesCirclePositions[0][0][0] - 120, threeSwitchesCirclePositions[0][0][1] + 40
            },
                    {
                            threeSwitchesCirclePositions[0][1][0] + 40, threeSwitchesCirclePositions[0][1][1] + 20
                    }},
            {{
                    threeSwitchesCirclePositions[1][0][0] - 80, threeSwitchesCirclePositions[1][0][1] - 20
            },
                    {
                            threeSwitchesCirclePositions[1][1][0], threeSwitchesCirclePositions[1][1][1] + 40
                    }},
            {{
                    threeSwitchesCirclePositions[2][0][0] + 20, threeSwitchesCirclePositions[2][0][1] - 20
            },
                    {
                            threeSwitchesCirclePositions[2][1][0] - 80, threeSwitchesCirclePositions[2][1][1] + 40
                    }},
    };
    /**
     * Three rows for the extended three-switch layout. Row 1 point 1 moves 90 left and 10 up, so a
     * circle at (400, 300) gives (310, 290).
     */
    public static float[][][] threeSwitchesExtendedPortPositions = {
            {{
                    threeSwitchesExtendedCirclePositions[0][0][0] + 10, threeSwitchesExtendedCirclePositions[0][0][1] + 40
            },
                    {
                            threeSwitchesExtendedCirclePositions[0][1][0] + 40, threeSwitchesExtendedCirclePositions[0][1][1] - 20
                    }},
            {{
                    threeSwitchesExtendedCirclePositions[1][0][0] - 65, threeSwitchesExtendedCirclePositions[1][0][1] + 40
            },
                    {
                            threeSwitchesExtendedCirclePositions[1][1][0] - 90, threeSwitchesExtendedCirclePositions[1][1][1] - 10
                    }},
            {{
                    threeSwitchesExtendedCirclePositions[2][0][0] + 10, threeSwitchesExtendedCirclePositions[2][0][1] - 20
            },
                    {
                            threeSwitchesExtendedCirclePositions[2][1][0] - 70, threeSwitchesExtendedCirclePositions[2][1][1] - 20
                    }},
    };


    /**
     * Four rows, reading circle rows 0–3. In each row the two x offsets have opposite signs, +20
     * against -60 or -80, so the two labels fall on opposite sides of their points. Point 0 is
     * raised by 20 and point 1 lowered by 40.
     */
    public static float[][][] fourSwitchesPortPositions = {
            {{
                    fourSwitchesCirclePositions[0][0][0] + 20, fourSwitchesCirclePositions[0][0][1] - 20
            },
                    {
                            fourSwitchesCirclePositions[0][1][0] - 80, fourSwitchesCirclePositions[0][1][1] + 40
                    }},
            {{
                    fourSwitchesCirclePositions[1][0][0] - 60, fourSwitchesCirclePositions[1][0][1] - 20
            },
                    {
                            fourSwitchesCirclePositions[1][1][0] + 20, fourSwitchesCirclePositions[1][1][1] + 40
                    }},
            {{
                    fourSwitchesCirclePositions[2][0][0] - 80, fourSwitchesCirclePositions[2][0][1] - 20
            },
                    {
                            fourSwitchesCirclePositions[2][1][0] + 20, fourSwitchesCirclePositions[2][1][1] + 40
                    }},
            {{
                    fourSwitchesCirclePositions[3][0][0] + 20, fourSwitchesCirclePositions[3][0][1] - 20
            },
                    {
                            fourSwitchesCirclePositions[3][1][0] - 80, fourSwitchesCirclePositions[3][1][1] + 40
                    }},
    };
    /**
     * Six rows, so fourSwitchesExtendedCirclePositions needs at least six rows of two points each.
     * Rows 4 and 5 use the widest offsets, such as -120 on x for row 5 point 0.
     */
    public static float[][][] fourSwitchesExtendedPortPositions = {
            {{
                    fourSwitchesExtendedCirclePositions[0][0][0] + 10, fourSwitchesExtendedCirclePositions[0][0][1] + 40
            },
                    {
                            fourSwitchesExtendedCirclePositions[0][1][0] - 80, fourSwitchesExtendedCirclePositions[0][1][1] + 40
                    }},
            {{
                    fourSwitchesExtendedCirclePositions[1][0][0] + 20, fourSwitchesExtendedCirclePositions[1][0][1] + 40
            },
                    {
                            fourSwitchesExtendedCirclePositions[1][1][0] + 20, fourSwitchesExtendedCirclePositions[1][1][1] - 20
                    }},
            {{
                    fourSwitchesExtendedCirclePositions[2][0][0] - 80, fourSwitchesExtendedCirclePositions[2][0][1] + 40
            },
                    {
                            fourSwitchesExtendedCirclePositions[2][1][0] - 80, fourSwitchesExtendedCirclePositions[2][1][1] - 20
                    }},
            {{
                    fourSwitchesExtendedCirclePositions[3][0][0] + 20, fourSwitchesExtendedCirclePositions[3][0][1] - 20
            },
                    {
                            fourSwitchesExtendedCirclePositions[3][1][0] - 80, fourSwitchesExtendedCirclePositions[3][1][1] - 20
                    }},
            {{
                    fourSwitchesExtendedCirclePositions[4][0][0] + 40, fourSwitchesExtendedCirclePositions[4][0][1] + 20
            },
                    {
                            fourSwitchesExtendedCirclePositions[4][1][0] - 100, fourSwitchesExtendedCirclePositions[4][1][1] + 10
                    }},
            {{
                    fourSwitchesExtendedCirclePositions[5][0][0] - 120, fourSwitchesExtendedCirclePositions[5][0][1] + 40
            },
                    {
                            fourSwitchesExtendedCirclePositions[5][1][0] + 60, fourSwitchesExtendedCirclePositions[5][1][1] - 10
                    }},
    };
}
