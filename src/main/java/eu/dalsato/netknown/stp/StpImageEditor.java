/*
 * Draws spanning-tree port-role markers onto a caller-supplied bitmap for one switch. The
 * four-argument constructor stamps the root-bridge icon at that switch's slot and styles the paint
 * for labels; the two-argument one only picks the circle tables. Before redrawCircles runs, the
 * caller must set the port lists, their parallel role lists and the positions map, since all three
 * start null. Both constructors pick layout tables only for three or four switches and leave them
 * null for any other count.
 */
package eu.dalsato.netknown.stp;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import eu.dalsato.netknown.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StpImageEditor {
    /**
     * All drawing goes through canvas onto this same bitmap, so the caller's bitmap changes in
     * place and getImageBitmap returns it.
     */
    private Bitmap mutableBitmap;
    private Canvas canvas;
    /**
     * Shared by every draw; redrawCircles leaves it holding the last circle's colour, so text
     * drawn afterwards by redrawHostname takes that colour, not black.
     */
    private Paint paint;
    private int switchIndex;
    private int groupPosition;
    /**
     * Set only by the four-argument constructor, so redrawHostname fails on an editor built with
     * the two-argument one.
     */
    private float[] hostnamePos = null;
    private float[][][] circlePos = null;
    private float[][][] extendedCirclePos = null;

    /**
     * Key is the switch index, a space and the port name; the value is {table, group, slot}, with
     * table 0 meaning circlePos and 1 meaning extendedCirclePos.
     */
    private Map<String, int[]> positionsMap;
    /**
     * Outer index is the switch index used in positionsMap keys; each inner list must line up
     * entry by entry with its list in mAllPortsChosenStates.
     */
    private List<ArrayList<String>> mAllPorts;
    private List<ArrayList<String>> mAllPortsChosenStates;


    public StpImageEditor (int numberOfSwitches, Bitmap bitmap) {
        mutableBitmap = bitmap;
        canvas = new Canvas(mutableBitmap);
        paint = new Paint();

        switch (numberOfSwitches) {
            case 3 : {
                circlePos = StpCirclePositions.threeSwitchesCirclePositions;
                extendedCirclePos = StpCirclePositions.threeSwitchesExtendedCirclePositions;
                break;
            }
            case 4: {
                circlePos = StpCirclePositions.fourSwitchesCirclePositions;
                extendedCirclePos = StpCirclePositions.fourSwitchesExtendedCirclePositions;
                break;
            }
        }
    }


    public StpImageEditor (Resources resources, int numberOfSwitches, int switchIndex, Bitmap bitmap) {
        this.switchIndex = switchIndex;
        mutableBitmap = bitmap;
        canvas = new Canvas(mutableBitmap);
        paint = new Paint();

        paint.setColor(Color.BLACK);
        // Black bold 36 px text for hostnames; the two-argument constructor leaves the paint at
        // its defaults.
        paint.setTextSize(36);
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        Bitmap mSwitchImage;
        Rect switchesPos = null;

        // With scaling off the icon keeps its pixel size and lines up with the fixed coordinates
        // in the position tables.
        BitmapFactory.Options mNoScale = new BitmapFactory.Options();
        mNoScale.inScaled = false;

        mSwitchImage = BitmapFactory.decodeResource(resources, R.drawable.ethernet_root_bridge, mNoScale);

        switch (numberOfSwitches) {
            case 3 : {
                // switchIndex picks this switch's rectangle and hostname spot; for a count other
                // than 3 or 4, switchesPos stays null and the draw below throws.
                switchesPos = StpSwitchPositions.threeSwitches[switchIndex];
                hostnamePos = StpHostnamesPositions.threeSwitchesHostnames[switchIndex];
                circlePos = StpCirclePositions.threeSwitchesCirclePositions;
                extendedCirclePos = StpCirclePositions.threeSwitchesExtendedCirclePositions;
                break;
            }
            case 4: {
                switchesPos = StpSwitchPositions.fourSwitches[switchIndex];
                hostnamePos = StpHostnamesPositions.fourSwitchesHostnames[switchIndex];
                circlePos = StpCirclePositions.fourSwitchesCirclePositions;
                extendedCirclePos = StpCirclePositions.fourSwitchesExtendedCirclePositions;
                break;
            }
        }

        for (int i = 0; i < numberOfSwitches; i++) {
            canvas.drawBitmap(mSwitchImage, switchesPos.left, switchesPos.top, paint);
        }

    }


    public void redrawHostname (int numberOfSwitches) {
        for (int i = 0; i < numberOfSwitches; i++) {
            // The label is one-based: switchIndex 2 prints SW3.
            canvas.drawText("SW" + String.valueOf(switchIndex + 1), hostnamePos[0], hostnamePos[1], paint);
        }
    }


    public void redrawCircles ( ) {
        for (int i = 0; i < mAllPorts.size(); i++) {
            for (int j = 0; j < mAllPorts.get(i).size(); j++) {
                // Example: switch 1 with port name P looks up "1 P"; a port with no entry gets no
                // circle.
                int[] pos = positionsMap.get(i + " " + mAllPorts.get(i).get(j));

                if (pos != null) {

                    // A null role entry throws here; any role other than the three named ones is
                    // drawn black.
                    if (mAllPortsChosenStates.get(i).get(j).equals(StpPortRoles.DESIGNATED_PORT)) {
                        paint.setColor(Color.GREEN);
                    } else if (mAllPortsChosenStates.get(i).get(j).equals(StpPortRoles.ROOT_PORT)) {
                        paint.setColor(Color.BLUE);
                    } else if (mAllPortsChosenStates.get(i).get(j).equals(StpPortRoles.NON_DESIGNATED_PORT)) {
                        paint.setColor(Color.RED);
                    } else {
                        paint.setColor(Color.BLACK);
                    }

                    // Example: pos {1, 2, 0} draws at extendedCirclePos[2][0]; a first value other
                    // than 0 or 1 draws nothing.
                    if (pos[0] == 0) {
                        canvas.drawCircle(circlePos[pos[1]][pos[2]][0], circlePos[pos[1]][pos[2]][1], 10, paint);
                    } else if (pos[0] == 1) {
                        canvas.drawCircle(extendedCirclePos[pos[1]][pos[2]][0], extendedCirclePos[pos[1]][pos[2]][1], 10, paint);
                    }

                }
            }
        }
        canvas.drawBitmap(mutableBitmap, 0, 0, paint);
    }

    public List<ArrayList<String>> getmAllPorts() {
        return mAllPorts;
    }

    public void setmAllPorts(List<ArrayList<String>> mAllPorts) {
        this.mAllPorts = mAllPorts;
    }

    public List<ArrayList<String>> getmAllPortsChosenStates() {
        return mAllPortsChosenStates;
    }

    public void setmAllPortsChosenStates(List<ArrayList<String>> mAllPortsChosenStates) {
        this.mAllPortsChosenStates = mAllPortsChosenStates;
    }

    public int getSwitchIndex() {
        return switchIndex;
    }

    public void setSwitchIndex(int switchIndex) {
        this.switchIndex = switchIndex;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public Map<String, int[]> getPositionsMap() {
        return positionsMap;
    }

    public void setPositionsMap(Map<String, int[]> positionsMap) {
        this.positionsMap = positionsMap;
    }


    public Bitmap getImageBitmap() {
        return mutableBitmap;
    }
}
