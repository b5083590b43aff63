/*
 * Defines the torso as a Cube whose first three size arguments, 8, 12 and 4, match the sizes of
 * the texture regions that body_texcoords maps onto it.
 */
package com.norlavik.skinsstealerforminecraftpe.minecraftskinrender;

public class Body extends Cube
{
    /**
     * The array holds twenty-four u,v pairs, four per quad, so it describes six quads; times 64
     * they cover columns 16–40 and rows 16–32. The regions are an 8 by 12 at columns 20–28, two 8
     * by 4 at rows 16–20 (columns 20–28 and 28–36), two 4 by 12 at columns 28–32 and 16–20, and
     * another 8 by 12 at columns 32–40.
     */
    protected float[] body_texcoords ={
            0.312500f,0.500000f,
            0.312500f,0.312500f,
            0.437500f,0.312500f,
            0.437500f,0.500000f,
            0.312500f,0.312500f,
            0.312500f,0.250000f,
            0.437500f,0.250000f,
            0.437500f,0.312500f,
            0.437500f,0.312500f,
            0.437500f,0.250000f,
            0.562500f,0.250000f,
            0.562500f,0.312500f,
            0.437500f,0.500000f,
            0.437500f,0.312500f,
            0.500000f,0.312500f,
            0.500000f,0.500000f,
            0.250000f,0.500000f,
            0.250000f,0.312500f,
            0.312500f,0.312500f,
            0.312500f,0.500000f,
            0.500000f,0.500000f,
            0.500000f,0.312500f,
            0.625000f,0.312500f,
            0.625000f,0.500000f,};
    protected float[] jacket_texcoords ={
            0.312500f,16.500000f,
            0.312500f,16.312500f,
            0.437500f,16.312500f,
            0.437500f,16.500000f,
            0.312500f,16.312500f,
            0.312500f,16.250000f,
            0.437500f,16.250000f,
            0.437500f,16.312500f,
            0.437500f,16.312500f,
            0.437500f,16.250000f,
            0.562500f,16.250000f,
            0.562500f,16.312500f,
            0.437500f,16.500000f,
            0.437500f,16.312500f,
            0.500000f,16.312500f,
            0.500000f,16.500000f,
            0.250000f,16.500000f,
            0.250000f,16.312500f,
            0.312500f,16.312500f,
            0.312500f,16.500000f,
            0.500000f,16.500000f,
            0.500000f,16.312500f,
            0.625000f,16.312500f,
            0.625000f,16.500000f,};

    public Body()
    {
        // Body extends Cube rather than Limb, so it takes a shorter argument list than the arm
        // classes.
        super(8, 12, 4, 0, 2, 0, -0.15f, 0, 1, 0, 3, -3);
        AddTextures(body_texcoords);
    }
}
