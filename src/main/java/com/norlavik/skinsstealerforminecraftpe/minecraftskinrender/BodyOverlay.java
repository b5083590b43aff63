/*
 * Defines the jacket layer as a Cube with Body's sizes 8, 12 and 4, each multiplied by 18/17 (8 ×
 * 1.0588 ≈ 8.47); its remaining arguments are the same as Body's.
 */
package com.norlavik.skinsstealerforminecraftpe.minecraftskinrender;

public class BodyOverlay extends Cube
{
    /**
     * Uses the same six-quad layout as Body's texture coordinates moved 16 pixels down, to rows
     * 32–48 instead of 16–32.
     */
    protected float[] jacket_texcoords ={
            0.312500f,0.750000f,
            0.312500f,0.562500f,
            0.437500f,0.562500f,
            0.437500f,0.750000f,
            0.312500f,0.562500f,
            0.312500f,0.500000f,
            0.437500f,0.500000f,
            0.437500f,0.562500f,
            0.437500f,0.562500f,
            0.437500f,0.500000f,
            0.562500f,0.500000f,
            0.562500f,0.562500f,
            0.437500f,0.750000f,
            0.437500f,0.562500f,
            0.500000f,0.562500f,
            0.500000f,0.750000f,
            0.250000f,0.750000f,
            0.250000f,0.562500f,
            0.312500f,0.562500f,
            0.312500f,0.750000f,
            0.500000f,0.750000f,
            0.500000f,0.562500f,
            0.625000f,0.562500f,
            0.625000f,0.750000f,};

    public BodyOverlay()
    {
        super(8.470588235f, 12.70588235f, 4.235294118f, 0, 2, 0, -0.15f, 0, 1, 0, 3, -3);
        AddTextures(jacket_texcoords);
    }
}
