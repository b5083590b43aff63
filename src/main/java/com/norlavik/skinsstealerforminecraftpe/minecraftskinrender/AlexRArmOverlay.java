/*
 * Defines a Limb whose three size arguments are 3, 12 and 4, each multiplied by 18/17 (for example
 * 12 × 1.0588 ≈ 12.706), and whose texture comes from the sleeve region.
 */
package com.norlavik.skinsstealerforminecraftpe.minecraftskinrender;

public class AlexRArmOverlay extends Limb
{
    /**
     * The array holds forty u,v pairs, four per quad, and each value times 64 gives a pixel
     * position. Each 12-row side is split into two 6-row quads at rows 36–42 and 42–48, and the
     * two 3 by 4 quads sit at rows 32–36, in columns 44–47 and 47–50.
     */
    protected float[] rarm1_texcoords ={
            0.687500f,0.750000f,
            0.687500f,0.656250f,
            0.734375f,0.656250f,
            0.734375f,0.750000f,
            0.687500f,0.656250f,
            0.687500f,0.562500f,
            0.734375f,0.562500f,
            0.734375f,0.656250f,
            0.687500f,0.562500f,
            0.687500f,0.500000f,
            0.734375f,0.500000f,
            0.734375f,0.562500f,
            0.734375f,0.562500f,
            0.734375f,0.500000f,
            0.781250f,0.500000f,
            0.781250f,0.562500f,
            0.734375f,0.750000f,
            0.734375f,0.656250f,
            0.796875f,0.656250f,
            0.796875f,0.750000f,
            0.734375f,0.656250f,
            0.734375f,0.562500f,
            0.796875f,0.562500f,
            0.796875f,0.656250f,
            0.625000f,0.750000f,
            0.625000f,0.656250f,
            0.687500f,0.656250f,
            0.687500f,0.750000f,
            0.625000f,0.656250f,
            0.625000f,0.562500f,
            0.687500f,0.562500f,
            0.687500f,0.656250f,
            0.796875f,0.750000f,
            0.796875f,0.656250f,
            0.843750f,0.656250f,
            0.843750f,0.750000f,
            0.796875f,0.656250f,
            0.796875f,0.562500f,
            0.843750f,0.562500f,
            0.843750f,0.656250f,};

    public AlexRArmOverlay()
    {
        // The arguments match AlexLArmOverlay except for the signs of the fourth, seventh and
        // thirteenth ones, which are -5.5, 0.5 and -1.0 here.
        super(3.176470588f,12.70588235f,4.235294118f,-5.5f,2,0,0.5f,1,0,0,10,-10,-1.0f,20,-20,true,-1.0f);
        // The sleeve UVs are the arm's moved 16 px down, rows 32–48 with 3 px wide columns, in the
        // same quad order.
        AddTextures(rarm1_texcoords);
    }
}
