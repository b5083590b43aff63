package com.norlavik.skinsstealerforminecraftpe.minecraftskinrender;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Flat renders of a skin in the 64x64 layout (or a multiple of it). Rectangles are in skin pixels
 * of a 64 px wide skin: {x, y, width, height}, and for the views also where the face goes.
 */
public class SkinRender {
    /** Screen pixels a skin pixel becomes; drawn without filtering, so each stays a sharp square. */
    private static final int SCALE = 8;
    /** Each view is 24 x 34 skin pixels: the 16 x 32 character with a margin around it. */
    private static final int VIEW_WIDTH = 24;
    private static final int VIEW_HEIGHT = 34;

    /** {x, y, width, height, left, top}: the front faces, base parts first, then their overlays. */
    private static final int[][] FRONT = {
            {8, 8, 8, 8, 4, 0}, {20, 20, 8, 12, 4, 8}, {44, 20, 4, 12, 0, 8}, {36, 52, 4, 12, 12, 8},
            {4, 20, 4, 12, 4, 20}, {20, 52, 4, 12, 8, 20},
            {40, 8, 8, 8, 4, 0}, {20, 36, 8, 12, 4, 8}, {44, 36, 4, 12, 0, 8}, {52, 52, 4, 12, 12, 8},
            {4, 36, 4, 12, 4, 20}, {4, 52, 4, 12, 8, 20}};
    /** The back faces: seen from behind, the right arm and leg are on the viewer's right. */
    private static final int[][] BACK = {
            {24, 8, 8, 8, 4, 0}, {32, 20, 8, 12, 4, 8}, {52, 20, 4, 12, 12, 8}, {44, 52, 4, 12, 0, 8},
            {12, 20, 4, 12, 8, 20}, {28, 52, 4, 12, 4, 20},
            {56, 8, 8, 8, 4, 0}, {32, 36, 8, 12, 4, 8}, {52, 36, 4, 12, 12, 8}, {60, 52, 4, 12, 0, 8},
            {12, 36, 4, 12, 8, 20}, {12, 52, 4, 12, 4, 20}};
    /** A limb's faces {x, y, width, height, new x}: top, bottom, right, front, left, back. */
    private static final int[][] LIMB = {
            {4, 0, 4, 4, 4}, {8, 0, 4, 4, 8}, {0, 4, 4, 12, 8}, {4, 4, 4, 12, 4}, {8, 4, 4, 12, 0}, {12, 4, 4, 12, 12}};

    /** Old skins are 64x32, twice as wide as high; current ones are square. */
    public static boolean isOldSkin(Bitmap skin) {
        return skin.getWidth() == 2 * skin.getHeight();
    }

    /**
     * Turns an old skin into the 64x64 layout: its top half as it is, and its right arm and right
     * leg mirrored into the places of the left arm and left leg.
     */
    public static Bitmap convertSkin(Bitmap old) {
        int s = old.getWidth() / 64;
        Bitmap skin = Bitmap.createBitmap(old.getWidth(), old.getWidth(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(skin);
        canvas.drawBitmap(old, 0, 0, null);
        mirrorLimb(canvas, old, 0, 16, 16, 48, s);
        mirrorLimb(canvas, old, 40, 16, 32, 48, s);
        return skin;
    }

    /** Each face flipped left to right, the two side faces trading places. */
    private static void mirrorLimb(Canvas canvas, Bitmap old, int fromX, int fromY, int toX, int toY, int s) {
        for (int[] face : LIMB) {
            Rect to = rect(toX + face[4], toY + face[1], face[2], face[3], s);
            canvas.save();
            canvas.scale(-1, 1, to.exactCenterX(), 0);
            canvas.drawBitmap(old, rect(fromX + face[0], fromY + face[1], face[2], face[3], s), to, null);
            canvas.restore();
        }
    }

    /** The character's front view in the left half of the image. */
    public static Bitmap renderBodyFront(Bitmap skin) {
        return render(skin, FRONT, 0);
    }

    /** The character's back view in the right half of an image of renderBodyFront's size. */
    public static Bitmap renderBodyBack(Bitmap skin) {
        return render(skin, BACK, VIEW_WIDTH);
    }

    private static Bitmap render(Bitmap skin, int[][] faces, int left) {
        int s = skin.getWidth() / 64;
        Bitmap view = Bitmap.createBitmap(2 * VIEW_WIDTH * SCALE, VIEW_HEIGHT * SCALE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(view);
        for (int[] face : faces) {
            canvas.drawBitmap(skin, rect(face[0], face[1], face[2], face[3], s),
                    rect(left + 4 + face[4], 1 + face[5], face[2], face[3], SCALE), null);
        }
        return view;
    }

    /** A new image of a with b drawn over it. */
    public static Bitmap overlay(Bitmap a, Bitmap b) {
        Bitmap both = Bitmap.createBitmap(a.getWidth(), a.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(both);
        canvas.drawBitmap(a, 0, 0, null);
        canvas.drawBitmap(b, 0, 0, null);
        return both;
    }

    private static Rect rect(int x, int y, int width, int height, int scale) {
        return new Rect(x * scale, y * scale, (x + width) * scale, (y + height) * scale);
    }
}
