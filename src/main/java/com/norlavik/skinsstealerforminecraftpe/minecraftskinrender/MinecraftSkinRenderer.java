package com.norlavik.skinsstealerforminecraftpe.minecraftskinrender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the running character with the skin as its texture on OpenGL ES 1.x, over a transparent
 * background. updateTexture is called on the UI thread; the skin is uploaded on the GL thread at
 * the next frame.
 */
public class MinecraftSkinRenderer implements GLSurfaceView.Renderer
{
    /** Frames the run moves on each drawn frame, normally and with super run. */
    private static final float RUN = 1, SUPER_RUN = 3;

    public final MinecraftCharacter mCharacter;
    /** Degrees the character is turned about its vertical axis. */
    volatile float mTurn;
    private volatile Bitmap mSkin;
    private volatile boolean mSuperRun;
    private Bitmap mUploaded;
    private final int[] mTexture = new int[1];

    public MinecraftSkinRenderer(Context context, int skin, boolean slimArms)
    {
        mCharacter = new MinecraftCharacter(slimArms);
        mSkin = BitmapFactory.decodeResource(context.getResources(), skin);
    }

    public void updateTexture(Bitmap skin)
    {
        mSkin = skin;
    }

    public void setSuperRun(boolean superRun)
    {
        mSuperRun = superRun;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        gl.glClearColor(0, 0, 0, 0);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        // Transparent overlay pixels leave the part below them visible.
        gl.glEnable(GL10.GL_ALPHA_TEST);
        gl.glAlphaFunc(GL10.GL_GREATER, 0.5f);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glGenTextures(1, mTexture, 0);
        // A new surface has lost the old texture.
        mUploaded = null;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        GLU.gluPerspective(gl, 45, (float) width / Math.max(height, 1), 1, 200);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
    }

    @Override
    public void onDrawFrame(GL10 gl)
    {
        Bitmap skin = mSkin;
        gl.glBindTexture(GL10.GL_TEXTURE_2D, mTexture[0]);
        if (skin != mUploaded) {
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, skin, 0);
            mUploaded = skin;
        }
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glLoadIdentity();
        gl.glTranslatef(0, 0, -50);
        gl.glRotatef(mTurn, 0, 1, 0);
        mCharacter.run(mSuperRun ? SUPER_RUN : RUN);
        mCharacter.draw(gl);
    }
}
