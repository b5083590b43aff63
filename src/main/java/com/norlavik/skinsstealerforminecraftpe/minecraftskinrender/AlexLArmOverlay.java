/*
 * Defines a Limb whose three size arguments are 3, 12 and 4, each multiplied by 18/17 (for example
 * 3 × 1.0588 ≈ 3.176), and whose texture comes from the sleeve region.
 */
package com.norlavik.skinsstealerforminecraftpe.minecraftskinrender;

public class AlexLArmOverlay extends Limb
{
    /**
     * The array holds forty u,v pairs, four per quad, and each value times 64 gives a pixel
     * position. Each 12-row side is split into two 6-row quads at rows 52–58 and 58–64, giving
     * eight side quads plus two 3 by 4 quads at rows 48–52.
     */
    protected float[] larm1_texcoords ={
            0.812500f,1.000000f,
            0.812500f,0.906250f,
            0.859375f,0.906250f,
            0.859375f,1.000000f,
            0.812500f,0.906250f,
            0.812500f,0.812500f,
            0.859375f,0.812500f,
            0.859375f,0.906250f,
            0.812500f,0.812500f,
            0.812500f,0.750000f,
            0.859375f,0.750000f,
            0.859375f,0.812500f,
            0.859375f,0.812500f,
            0.859375f,0.750000f,
            0.906250f,0.750000f,
            0.906250f,0.812500f,
            0.859375f,1.000000f,
            0.859375f,0.906250f,
            0.921875f,0.906250f,
            0.921875f,1.000000f,
            0.859375f,0.906250f,
            0.859375f,0.812500f,
            0.921875f,0.812500f,
            0.921875f,0.906250f,
            0.750000f,1.000000f,
            0.750000f,0.906250f,
            0.812500f,0.906250f,
            0.812500f,1.000000f,
            0.750000f,0.906250f,
            0.750000f,0.812500f,
            0.812500f,0.812500f,
            0.812500f,0.906250f,
            0.921875f,1.000000f,
            0.921875f,0.906250f,
            0.968750f,0.906250f,
            0.968750f,1.000000f,
            0.921875f,0.906250f,
            0.921875f,0.812500f,
            0.968750f,0.812500f,
            0.968750f,0.906250f,};

    public AlexLArmOverlay()
    {
        // The arguments match AlexRArmOverlay except for the signs of the fourth, seventh and
        // thirteenth ones, which are 5.5, -0.5 and 1.0 here.
        super(3.176470588f,12.70588235f,4.235294118f,5.5f,2,0,-0.5f,1,0,0,10,-10,1.0f,20,-20,true,-1.0f);
        // The sleeve UVs are the arm's moved 16 px right, columns 48–62 and rows 48–64, in the same
        // ten-quad layout.
        AddTextures(larm1_texcoords);
    }
}
