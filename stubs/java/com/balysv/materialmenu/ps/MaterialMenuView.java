/*
 * Stand-in for the material menu button of the persistent search box library, which no reachable
 * registry serves: a plain "three bars" menu button drawn in the colour it is given.
 */
package com.balysv.materialmenu.ps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MaterialMenuView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaterialMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.DKGRAY);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), bar = h / 12;
        for (int i = -1; i <= 1; i++) {
            canvas.drawRect(w / 4, h / 2 + i * 3 * bar - bar / 2, w * 3 / 4, h / 2 + i * 3 * bar + bar / 2, mPaint);
        }
    }
}
