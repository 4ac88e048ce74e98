/*
 * Holds fixed rectangles for three- and four-switch layouts, each a 310 by 130 Rect(left, top,
 * right, bottom); the first three-switch box spans x 345–655 and y 90–220.
 */
package eu.dalsato.netknown.stp;

import android.graphics.Rect;

/**
 * Positions of circles with switches.
 */

public class StpSwitchPositions {
    static int switchWidth = 310;
    static int switchHeight = 130;

    public static Rect[] threeSwitches = {new Rect(345, 90, 345+switchWidth, 90+switchHeight),
            new Rect(90, 538, 90+switchWidth, 538+switchHeight),
            new Rect(600, 538, 600 + switchWidth, 538+switchHeight)};

    public static Rect[] fourSwitches = {new Rect(90, 90, 90+switchWidth, 90+switchHeight),
            new Rect(600, 90, 600+switchWidth, 90+switchHeight),
            new Rect(90, 538, 90+switchWidth, 538+switchHeight),
            new Rect(600, 538, 600 + switchWidth, 538+switchHeight)};

}
