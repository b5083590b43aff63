package com.norlavik.skinsstealerforminecraftpe.minecraftskinrender;

import javax.microedition.khronos.opengles.GL10;

/**
 * A limb: a Cube of 10 quads, each 12 px side face split into a lower and an upper half (front
 * lower, front upper, top, bottom, left lower, left upper, right lower, right upper, back lower,
 * back upper). The lower half turns about the limb's middle, like an elbow or a knee.
 * <p>
 * Limb(width, height, depth, x, y, z, speed, axisX, axisY, axisZ, maxAngle, minAngle, bendSpeed,
 * bendMax, bendMin, oneWay, bendSide): the first twelve as in Cube; then the degrees the lower half
 * swings each frame on the same axis (sign as speed) and its limits; oneWay true bends it to one
 * side only, and bendSide's sign picks the side (-1: forwards, as an elbow; 1: backwards, as a knee).
 */
public class Limb extends Cube
{
    /** Quads of the upper half; the others belong to the lower half. */
    private static final int[] UPPER = {1, 2, 5, 7, 9};
    private static final int[] LOWER = {0, 3, 4, 6, 8};

    private final Swing mBend;
    private final boolean mOneWay;
    private final float mBendSide;

    public Limb(float width, float height, float depth, float x, float y, float z, float speed,
                float axisX, float axisY, float axisZ, float maxAngle, float minAngle,
                float bendSpeed, float bendMax, float bendMin, boolean oneWay, float bendSide)
    {
        super(width, height, depth, x, y, z, speed, axisX, axisY, axisZ, maxAngle, minAngle, 2);
        mBend = new Swing(bendSpeed, bendMax, bendMin);
        mOneWay = oneWay;
        mBendSide = bendSide;
    }

    @Override
    public void swing(float frames)
    {
        super.swing(frames);
        mBend.move(frames);
    }

    @Override
    protected void drawQuads(GL10 gl)
    {
        for (int quad : UPPER) {
            gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, quad * 4, 4);
        }
        float bend = mOneWay ? Math.abs(mBend.mAngle) : mBend.mAngle;
        gl.glPushMatrix();
        gl.glRotatef(mBendSide * bend, mAxisX, mAxisY, mAxisZ);
        for (int quad : LOWER) {
            gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, quad * 4, 4);
        }
        gl.glPopMatrix();
    }
}
