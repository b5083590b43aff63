/*
 * Shows a skin on an animated 3D character that MinecraftSkinRenderer draws on a
 * SkinGLSurfaceView, next to a progress bar. onCreateView builds a new renderer with the nullchar
 * texture, makes the GL surface translucent and draws continuously while the character runs.
 * set3DSkins converts old-format skins, keeps the result in mainBitmap and sends it to the
 * renderer. set3DInvisibleSkin hides the skin by swapping in the nullchar texture, and
 * set3DVisibleSkin sends mainBitmap back. The skin methods use mRenderer without a null check, so
 * onCreateView must have run before they are called.
 */
package com.norlavik.skinsstealerforminecraftpe.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.norlavik.skinsstealerforminecraftpe.R;
import com.norlavik.skinsstealerforminecraftpe.minecraftskinrender.MinecraftSkinRenderer;
import com.norlavik.skinsstealerforminecraftpe.minecraftskinrender.SkinGLSurfaceView;
import com.norlavik.skinsstealerforminecraftpe.minecraftskinrender.SkinRender;

public class Xwalk3D extends Fragment {
    private View view;
    private SkinGLSurfaceView game;
    private MinecraftSkinRenderer mRenderer;
    private ProgressBar mProgress3D;
    /**
     * Keeps the skin while set3DInvisibleSkin is in effect so set3DVisibleSkin can restore it; a
     * view recreated by onCreateView gets a fresh renderer that shows nullchar until a skin is
     * sent again.
     */
    private Bitmap mainBitmap;

    public void set3DSkins(Bitmap bitmap){
        if (SkinRender.isOldSkin(bitmap)){
            mainBitmap = SkinRender.convertSkin(bitmap);
        }  else {
            mainBitmap = bitmap;
        }
        mRenderer.updateTexture(mainBitmap);
    }

    public void set3DInvisibleSkin(){
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.raw.nullchar);
        mRenderer.updateTexture(bitmap);
    }

    public void set3DVisibleSkin(){
        // Before the first set3DSkins call mainBitmap is null, so the placeholder texture stays.
        if (mainBitmap != null){
            mRenderer.updateTexture(mainBitmap);
        }
    }

    public void setProgressInvisible(){
        if(mProgress3D != null){
            mProgress3D.setVisibility(View.INVISIBLE);
        }
    }

    public void setProgressVisible(){
        if(mProgress3D != null){
            mProgress3D.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_3d ,container,false);
        mProgress3D = view.findViewById(R.id.xwalk_3d_progress);
        game = view.findViewById(R.id.xwalk_3d);

        mRenderer = new MinecraftSkinRenderer(getContext(), R.raw.nullchar, false);
        // Eight bits each for red, green, blue and alpha, a 16-bit depth buffer and no stencil;
        // the alpha channel is what the translucent format below needs.
        game.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        game.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // With the surface placed above the window and a translucent format, pixels the renderer
        // leaves transparent show the layout behind it.
        game.setZOrderOnTop(true);
        game.setRenderer(mRenderer, getResources().getDisplayMetrics().density);
        game.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        mRenderer.mCharacter.SetRunning(true);

        // The character runs faster while the view is being touched
        game.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        mRenderer.setSuperRun(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mRenderer.setSuperRun(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        mRenderer.setSuperRun(false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mRenderer.setSuperRun(false);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs after the speed change.
                return false;
            }
        });
        return view;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
