/*
 * Turns horizontal finger drags into the renderer's turn angle. setRenderer stores the renderer
 * and the screen density, and it must run before the first drag reaches onTouchEvent, which writes
 * to that renderer.
 */
package com.norlavik.skinsstealerforminecraftpe.minecraftskinrender;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The 3D view: a finger dragged across it turns the character, a degree per dp.
 */
public class SkinGLSurfaceView extends GLSurfaceView
{
    private MinecraftSkinRenderer mRenderer;
    private float mDensity;
    private float mPreviousX;

    public SkinGLSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setRenderer(MinecraftSkinRenderer renderer, float density)
    {
        mRenderer = renderer;
        mDensity = density;
        super.setRenderer(renderer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The horizontal movement since the previous event, in px, divided by the density
            // gives dp; a 30 px move at density 3 turns the character by 10 degrees.
            mRenderer.mTurn += (event.getX() - mPreviousX) / mDensity;
        }
        // Every event records x, ACTION_DOWN included, so a new drag starts from where the finger
        // lands and not from where the last drag ended.
        mPreviousX = event.getX();
        return true;
    }
}
