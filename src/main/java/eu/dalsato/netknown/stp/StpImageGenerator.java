/*
 * Renders the base spanning-tree diagram for three or four switches onto a new 1000x758 bitmap.
 * The constructor loads the switch icon and picks the coordinate tables matching switches.length;
 * callers then run whichever draw methods they need, each painting the same bitmap through
 * mCanvas. Extended-link tables stay null until initializeExtended runs, so drawLink and
 * drawExtendedChosenLink must come after it. The switches array supplies the hostnames, MACs and
 * port names, indexed like the tables.
 */
package eu.dalsato.netknown.stp;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import eu.dalsato.netknown.R;

public class StpImageGenerator {

    Bitmap mutableBitmap;
    Canvas mCanvas;
    /**
     * mPaint draws icons, text and circles in black; mDashedpaint draws links as 8 px strokes, 25
     * on and 20 off.
     */
    Paint mPaint, mDashedpaint;
    Bitmap mSwitchImage;

    /**
     * Each row is one line as {x1, y1, x2, y2}.
     */
    float[][] links = null;
    Rect[] switchesPos = null;
    float[][] hostnamePos = null;
    float[][] macPos = null;
    /**
     * Indexed [switch][port][x or y], following each switch's getPorts() order.
     */
    float[][][] portPositions = null;
    float[][][] circlePos = null;

    float[][] extendedLinks = null;
    float[][][] extendedPortPositions = null;
    float[][][] extendedCirclePos = null;

    Switch switches[];

    public StpImageGenerator(Resources resources, Switch[] switches) {
        this.switches = switches;

        // The size is fixed, and every position table gives coordinates in this pixel space.
        mutableBitmap = Bitmap.createBitmap(1000,758, Bitmap.Config.ARGB_8888);

        mCanvas = new Canvas(mutableBitmap);
        mPaint = new Paint();

        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(36);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);

        mDashedpaint = new Paint();

        mDashedpaint.setARGB(255, 0, 0, 0);
        mDashedpaint.setStyle(Paint.Style.STROKE);
        mDashedpaint.setStrokeWidth(8);

        mDashedpaint.setPathEffect(new DashPathEffect(
                new float[] { 25, 20 }, 0));

        BitmapFactory.Options mNoScale = new BitmapFactory.Options();
        // With scaling off the icon keeps its pixel size, so it sits at the corners given by the
        // switch rectangles.
        mNoScale.inScaled = false;

        mSwitchImage = BitmapFactory.decodeResource(resources, R.drawable.ethernet_switch, mNoScale);

        // Any switch count other than 3 or 4 leaves every table null, and the draw methods then
        // throw.
        switch (switches.length) {
            case 3 : {
                links = StpLinkPositions.threeSwitchesBaseLinks;
                switchesPos = StpSwitchPositions.threeSwitches;
                hostnamePos = StpHostnamesPositions.threeSwitchesHostnames;
                macPos = StpMacsPositions.threeSwitchesMACS;
                portPositions = StpPortPositions.threeSwitchesPortPositions;
                circlePos = StpCirclePositions.threeSwitchesCirclePositions;
                break;
            }

            case 4: {
                links = StpLinkPositions.fourSwitchesBaseLinks;
                switchesPos = StpSwitchPositions.fourSwitches;
                hostnamePos = StpHostnamesPositions.fourSwitchesHostnames;
                macPos = StpMacsPositions.fourSwitchesMACS;
                portPositions = StpPortPositions.fourSwitchesPortPositions;
                circlePos = StpCirclePositions.fourSwitchesCirclePositions;
                break;
            }
        }

        mCanvas.drawBitmap(mutableBitmap, 0, 0, mPaint);
    }

    public Bitmap getImageBitmap() {
        return mutableBitmap;
    }



    public void initializeExtended () {
        switch (this.switches.length) {
            case 3 : {
                extendedLinks = StpLinkPositions.threeSwitchesExtraLinks;
                extendedPortPositions = StpPortPositions.threeSwitchesExtendedPortPositions;
                extendedCirclePos = StpCirclePositions.threeSwitchesExtendedCirclePositions;
                break;
            }

            case 4: {
                extendedLinks = StpLinkPositions.fourSwitchesExtraLinks;
                extendedPortPositions = StpPortPositions.fourSwitchesExtendedPortPositions;
                extendedCirclePos = StpCirclePositions.fourSwitchesExtendedCirclePositions;
                break;
            }
        }
    }

    public void drawExtendedChosenLink(int id, String[] portIdentifiers) {
        // Port names use the plain face; circles and text take mPaint's current colour, black.
        mPaint.setTypeface(Typeface.DEFAULT);

        // id picks one extra link, and each of its two ends gets an endpoint circle and a port
        // label.
        for (int i = 0; i < 2; i++) {
            mCanvas.drawCircle(extendedCirclePos[id][i][0], extendedCirclePos[id][i][1], 10, mPaint);
            mCanvas.drawText(portIdentifiers[i], extendedPortPositions[id][i][0], extendedPortPositions[id][i][1], mPaint);
        }
    }

    public void drawLink(int i) {
        // i indexes the extra-link table, unlike drawLinks, which walks the base table.
        mCanvas.drawLine(extendedLinks[i][0], extendedLinks[i][1], extendedLinks[i][2], extendedLinks[i][3], mDashedpaint);
    }

    public void drawLinks() {
        // One base link is drawn per switch, so the base link table must hold at least
        // switches.length rows.
        for (int i = 0; i < this.switches.length; i++) {
            mCanvas.drawLine(links[i][0], links[i][1], links[i][2], links[i][3], mDashedpaint);
        }
    }

    public void drawSwitchHostMac () {
        // Bold undoes the plain face that drawPorts or drawExtendedChosenLink may have set.
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);

        for (int i = 0; i < this.switches.length; i++) {
            drawSwitch(i);
            drawHostname(i);
            drawMac(i);
        }
    }

    private void drawSwitch (int switchIndex) {
        mCanvas.drawBitmap(mSwitchImage, switchesPos[switchIndex].left, switchesPos[switchIndex].top, mPaint);
    }

    private void drawHostname (int switchIndex) {
         mCanvas.drawText(this.switches[switchIndex].getHostname(), hostnamePos[switchIndex][0], hostnamePos[switchIndex][1], mPaint);
    }

    private void drawMac(int switchIndex) {
        mCanvas.drawText(this.switches[switchIndex].getMAC(), macPos[switchIndex][0], macPos[switchIndex][1], mPaint);
    }

    public void drawCircles() {
        // Every base port slot gets a circle of radius 10, whatever its role.
        for (int i = 0; i < circlePos.length; i++) {
            for (int j = 0; j < circlePos[i].length; j++) {
                mCanvas.drawCircle(circlePos[i][j][0], circlePos[i][j][1], 10, mPaint);
            }
        }
    }

    public void drawPorts() {
        mPaint.setTypeface(Typeface.DEFAULT);

        for (int i = 0; i < portPositions.length; i++) {
            for (int j = 0; j < portPositions[i].length; j++) {
                // Switch i needs at least as many ports as the table has slots for it, otherwise
                // get(j) throws.
                mCanvas.drawText(this.switches[i].getPorts().get(j).toString(), portPositions[i][j][0], portPositions[i][j][1], mPaint);
            }
        }
    }
}
