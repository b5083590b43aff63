/*
 * Shows a flat preview of a skin, with its front and back renders combined in one ImageView, next
 * to a progress bar. set2DSkins stores the skin in mainBitmap and draws it once the view exists,
 * and onCreateView redraws any stored skin. Because of this, a skin set before the view was
 * created, or before the view was recreated, is not lost. The visibility methods do nothing before
 * onCreateView, while the view fields are still null.
 */
package com.norlavik.skinsstealerforminecraftpe.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norlavik.skinsstealerforminecraftpe.R;
import com.norlavik.skinsstealerforminecraftpe.minecraftskinrender.SkinRender;

public class Xwalk2D extends Fragment {

    private View view;
    private ImageView imageView;
    private ProgressBar mProgress2D;
    /**
     * Last skin passed to set2DSkins, already converted if it was in the old format; it is null
     * until the first call.
     */
    private Bitmap mainBitmap;

    /**
     * Old-format skins are converted first, so the render methods always get the converted layout.
     * The bitmap is kept in mainBitmap, and onCreateView shows it if the view does not exist yet.
     */
    public  void set2DSkins(Bitmap bitmap){
        if (SkinRender.isOldSkin(bitmap)){
            mainBitmap = SkinRender.convertSkin(bitmap);
        }  else {
            mainBitmap = bitmap;
        }
        if(imageView != null) {
            // SkinRender.overlay merges the front render and the back render into the single
            // bitmap that is shown.
            imageView.setImageBitmap(SkinRender.overlay(SkinRender.renderBodyFront(mainBitmap), SkinRender.renderBodyBack(mainBitmap)));
        }
    }

    public void set2DInvisibleSkin(){
        if(imageView != null){
            // INVISIBLE hides the image but keeps its space in the layout, and the skin stays
            // stored in mainBitmap.
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    public void set2DVisibleSkin(){
        if(imageView != null){
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public void setProgressInvisible(){
        if(mProgress2D != null){
            mProgress2D.setVisibility(View.INVISIBLE);
        }
    }

    public void setProgressVisible(){
        if(mProgress2D != null){
            mProgress2D.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_2d,container,false);
        mProgress2D = view.findViewById(R.id.xwalk_2d_progress);
        imageView = view.findViewById(R.id.xwalk_2d);
        // The nullchar placeholder is shown until set2DSkins supplies a skin, or the kept one.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.raw.nullchar);
        imageView.setImageBitmap(bitmap);
        if (mainBitmap != null) {
            set2DSkins(mainBitmap);
        }

        return view;
    }
}
