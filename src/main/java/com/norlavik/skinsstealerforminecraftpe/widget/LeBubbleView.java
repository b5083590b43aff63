/*
 * Lays out as a TextView whose padding leaves room for the arrow on the right or top edge. onDraw
 * fills a single path made of a rounded box and a triangular arrow, and the superclass then draws
 * the text over that fill.
 */
package com.norlavik.skinsstealerforminecraftpe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.TextView;

/**
 * A hint bubble: a rounded box with the hint's text and an arrow on one edge, placed at
 * arrowPosition (0 to 1) along that edge.
 */
public class LeBubbleView extends TextView {

    /** The edge the arrow stands on: RIGHT points at an anchor right of the bubble, TOP above it. */
    public enum ArrowDirection {
        RIGHT, TOP
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final ArrowDirection mDirection;
    private final float mArrowPosition;
    private final float mArrow;

    public LeBubbleView(Context context, String text, float arrowPosition, ArrowDirection direction) {
        super(context);
        mDirection = direction;
        mArrowPosition = arrowPosition;
        float density = getResources().getDisplayMetrics().density;
        // 8 dp, or 24 px at density 3, serves as the arrow's depth, as half the arrow's base and
        // as the box's corner radius.
        mArrow = 8 * density;
        int padding = (int) (10 * density);
        int arrow = (int) mArrow;
        // Extra padding on the arrow's edge keeps the text inside the box and out of the strip the
        // arrow occupies.
        setPadding(padding, padding + (direction == ArrowDirection.TOP ? arrow : 0),
                padding + (direction == ArrowDirection.RIGHT ? arrow : 0), padding);
        setMaxWidth((int) (220 * density));
        setText(text);
        setTextColor(Color.WHITE);
        // The colour is ARGB with alpha 0xE6 out of 0xFF, so the bubble is slightly see-through.
        mPaint.setColor(0xE6303F9F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        boolean right = mDirection == ArrowDirection.RIGHT;
        // The box leaves a strip mArrow wide on the right for RIGHT, or mArrow high along the top
        // for TOP, and the arrow fills that strip.
        RectF box = new RectF(0, right ? 0 : mArrow, right ? width - mArrow : width, height);
        mPath.reset();
        mPath.addRoundRect(box, mArrow, mArrow, Path.Direction.CW);
        if (right) {
            // The arrow's tip touches the view's right edge at mArrowPosition of the height, and
            // its base, 2 * mArrow tall, stands on the box's right edge.
            float y = height * mArrowPosition;
            mPath.moveTo(box.right, y - mArrow);
            mPath.lineTo(width, y);
            mPath.lineTo(box.right, y + mArrow);
        } else {
            float x = width * mArrowPosition;
            mPath.moveTo(x - mArrow, mArrow);
            mPath.lineTo(x, 0);
            mPath.lineTo(x + mArrow, mArrow);
        }
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        // The text is drawn after the path, so that it lies on top of the fill.
        super.onDraw(canvas);
    }
}
