package com.norlavik.skinsstealerforminecraftpe.minecraftskinrender;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A box part of the character, drawn as 6 textured quads in the order front, top, bottom, left,
 * right, back. Front faces the viewer (+z) and left is the character's left (+x), in skin pixels.
 * <p>
 * Cube(width, height, depth, x, y, z, speed, axisX, axisY, axisZ, maxAngle, minAngle): the sizes;
 * the part's centre; the degrees the part swings each frame while running, whose sign sets the
 * phase (a mirrored part passes the opposite sign); the swing axis, through the middle of the
 * part's top face; and the angle limits, in degrees, at which the swing turns back.
 */
public class Cube
{
    /** x and z of a side face's first and last corner, as multiples of half the width and depth. */
    private static final int[][] SIDES = {{-1, 1, 1, 1}, null, null, {1, 1, 1, -1}, {-1, -1, -1, 1}, {1, -1, -1, -1}};

    private final int mQuads;
    protected final float mAxisX, mAxisY, mAxisZ;
    private final float mHeight, mX, mY, mZ;
    private final Swing mSwing;
    private final FloatBuffer mVertices;
    private FloatBuffer mTextures;

    public Cube(float width, float height, float depth, float x, float y, float z, float speed,
                float axisX, float axisY, float axisZ, float maxAngle, float minAngle)
    {
        this(width, height, depth, x, y, z, speed, axisX, axisY, axisZ, maxAngle, minAngle, 1);
    }

    /** Each side face is split into this many quads of equal height, from the bottom up. */
    protected Cube(float width, float height, float depth, float x, float y, float z, float speed,
                   float axisX, float axisY, float axisZ, float maxAngle, float minAngle, int sideSplit)
    {
        mHeight = height;
        mX = x;
        mY = y;
        mZ = z;
        mAxisX = axisX;
        mAxisY = axisY;
        mAxisZ = axisZ;
        mSwing = new Swing(speed, maxAngle, minAngle);
        mQuads = 2 + 4 * sideSplit;
        mVertices = buffer(mQuads * 12);
        float a = width / 2, b = height / 2, c = depth / 2;
        for (int face = 0; face < 6; face++) {
            if (face == 1 || face == 2) {
                float y0 = face == 1 ? b : -b, z0 = face == 1 ? c : -c;
                mVertices.put(new float[]{-a, y0, z0, -a, y0, -z0, a, y0, -z0, a, y0, z0});
                continue;
            }
            int[] s = SIDES[face];
            for (int i = 0; i < sideSplit; i++) {
                float bottom = -b + height * i / sideSplit, top = -b + height * (i + 1) / sideSplit;
                mVertices.put(new float[]{s[0] * a, bottom, s[1] * c, s[0] * a, top, s[1] * c,
                        s[2] * a, top, s[3] * c, s[2] * a, bottom, s[3] * c});
            }
        }
        mVertices.position(0);
    }

    private static FloatBuffer buffer(int floats)
    {
        return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /** Texture coordinates on the skin, 0 to 1: four corners a quad, in the quads' order. */
    public void AddTextures(float[] texcoords)
    {
        mTextures = buffer(texcoords.length);
        mTextures.put(texcoords).position(0);
    }

    /** Moves the part's swing on by the given frames. */
    public void swing(float frames)
    {
        mSwing.move(frames);
    }

    public void draw(GL10 gl)
    {
        gl.glPushMatrix();
        gl.glTranslatef(mX, mY + mHeight / 2, mZ);
        gl.glRotatef(mSwing.mAngle, mAxisX, mAxisY, mAxisZ);
        gl.glTranslatef(0, -mHeight / 2, 0);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextures);
        drawQuads(gl);
        gl.glPopMatrix();
    }

    /** Draws the quads around the part's centre, where the model matrix now stands. */
    protected void drawQuads(GL10 gl)
    {
        for (int i = 0; i < mQuads; i++) {
            gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, i * 4, 4);
        }
    }

    /** An angle that moves by speed degrees a frame and turns back at its limits. */
    static class Swing
    {
        private final float mSpeed, mMaxAngle, mMinAngle;
        private float mDirection = 1;
        float mAngle;

        Swing(float speed, float maxAngle, float minAngle)
        {
            mSpeed = speed;
            mMaxAngle = maxAngle;
            mMinAngle = minAngle;
        }

        void move(float frames)
        {
            mAngle += mDirection * mSpeed * frames;
            if (mAngle > mMaxAngle || mAngle < mMinAngle) {
                mAngle = Math.max(mMinAngle, Math.min(mMaxAngle, mAngle));
                mDirection = -mDirection;
            }
        }
    }
}
