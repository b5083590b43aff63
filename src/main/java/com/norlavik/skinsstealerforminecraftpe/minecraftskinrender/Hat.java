/*
 * Builds the head's overlay layer as a Cube slightly larger than the head, placed and swung like
 * it, so that its faces sit just outside the head's faces and move with them.
 */
package com.norlavik.skinsstealerforminecraftpe.minecraftskinrender;

public class Hat extends Cube
{
    /**
     * Four u,v pairs per quad for the six quads in Cube's order (front, top, bottom, left, right,
     * back); the front quad, for example, spans u 0.625 to 0.75 and v 0.125 to 0.25, which is x 40
     * to 48 and y 8 to 16 on a square 64 px skin.
     */
    protected float[] hat_texcoords ={
            0.625000f,0.250000f,
            0.625000f,0.125000f,
            0.750000f,0.125000f,
            0.750000f,0.250000f,
            0.625000f,0.125000f,
            0.625000f,0.000000f,
            0.750000f,0.000000f,
            0.750000f,0.125000f,
            0.750000f,0.125000f,
            0.750000f,0.000000f,
            0.875000f,0.000000f,
            0.875000f,0.125000f,
            0.750000f,0.250000f,
            0.750000f,0.125000f,
            0.875000f,0.125000f,
            0.875000f,0.250000f,
            0.500000f,0.250000f,
            0.500000f,0.125000f,
            0.625000f,0.125000f,
            0.625000f,0.250000f,
            0.875000f,0.250000f,
            0.875000f,0.125000f,
            1.000000f,0.125000f,
            1.000000f,0.250000f,};

    public Hat()
    {
        // The sizes are Head's 8 scaled by 18/17; the other arguments match Head.
        super(8.470588235f, 8.470588235f, 8.470588235f, 0, 12, 0, 0.4f, 0, 1, 0, 4, -4);
        // hat_texcoords is only assigned once the Cube constructor has returned, so the array is
        // handed over here and not through super.
        AddTextures(hat_texcoords);
    }
}
