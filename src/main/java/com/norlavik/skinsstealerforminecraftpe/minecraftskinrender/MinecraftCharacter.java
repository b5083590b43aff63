package com.norlavik.skinsstealerforminecraftpe.minecraftskinrender;

import javax.microedition.khronos.opengles.GL10;

/**
 * The character: head, body, arms and legs with their overlay layers, the arms slim (3 px) or
 * classic (4 px). While running, each part swings within its limits; otherwise it stands still.
 */
public class MinecraftCharacter
{
    private final Cube[] mParts;
    private boolean mRunning;

    public MinecraftCharacter(boolean slimArms)
    {
        mParts = new Cube[]{new Head(), new Body(), new LLeg(), new RLeg(),
                slimArms ? new AlexLArm() : new LArm(), slimArms ? new AlexRArm() : new RArm(),
                new Hat(), new BodyOverlay(), new LLegOverlay(), new RLegOverlay(),
                slimArms ? new AlexLArmOverlay() : new LArmOverlay(), slimArms ? new AlexRArmOverlay() : new RArmOverlay()};
    }

    public void SetRunning(boolean running)
    {
        mRunning = running;
    }

    /** Moves the run on by the given frames, while running. */
    public void run(float frames)
    {
        if (mRunning) {
            for (Cube part : mParts) {
                part.swing(frames);
            }
        }
    }

    public void draw(GL10 gl)
    {
        for (Cube part : mParts) {
            part.draw(gl);
        }
    }
}
