/*
 * Holds a bubble's text, arrow position and arrow direction. init must be called with the anchor
 * before show, because init creates the LeBubbleView and the PopupWindow that show and
 * dismissBubblePopupWindow use. show measures the bubble itself, since it has not been laid out
 * yet, and places the window using the anchor's location in its window.
 */
package com.norlavik.skinsstealerforminecraftpe.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows a LeBubbleView in a PopupWindow beside its anchor, the arrow pointing at the anchor's
 * centre: RIGHT puts the bubble left of the anchor, TOP puts it below.
 */
public class LeBubbleTextViewHelper {
    private final String mText;
    private final float mArrowPosition;
    private final LeBubbleView.ArrowDirection mDirection;
    private View mAnchor;
    private LeBubbleView mBubbleView;
    private PopupWindow mPopupWindow;

    public LeBubbleTextViewHelper(String text, float arrowPosition, LeBubbleView.ArrowDirection direction) {
        mText = text;
        mArrowPosition = arrowPosition;
        mDirection = direction;
    }

    public void init(View anchor) {
        mAnchor = anchor;
        mBubbleView = new LeBubbleView(anchor.getContext(), mText, mArrowPosition, mDirection);
        mPopupWindow = new PopupWindow(mBubbleView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public LeBubbleView getBubbleView() {
        return mBubbleView;
    }

    public void show() {
        // An UNSPECIFIED measure spec lets the bubble take the size it wants, while LeBubbleView's
        // max width still limits how wide the text may grow.
        mBubbleView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] anchor = new int[2];
        mAnchor.getLocationInWindow(anchor);
        int x;
        int y;
        if (mDirection == LeBubbleView.ArrowDirection.RIGHT) {
            // For RIGHT, the bubble's right edge meets the anchor's left edge, and its arrow lines
            // up with the anchor's vertical centre; an anchor 100 px high at y 400, a bubble 80 px
            // high and position 0.5 give y = 400 + 50 - 40 = 410.
            x = anchor[0] - mBubbleView.getMeasuredWidth();
            y = anchor[1] + (int) (mAnchor.getHeight() / 2f - mBubbleView.getMeasuredHeight() * mArrowPosition);
        } else {
            // For TOP, the bubble sits just below the anchor and is shifted so that the arrow, at
            // mArrowPosition of the bubble's width, falls under the anchor's horizontal centre.
            x = anchor[0] + (int) (mAnchor.getWidth() / 2f - mBubbleView.getMeasuredWidth() * mArrowPosition);
            y = anchor[1] + mAnchor.getHeight();
        }
        mPopupWindow.showAtLocation(mAnchor, Gravity.NO_GRAVITY, x, y);
    }

    public void dismissBubblePopupWindow() {
        mPopupWindow.dismiss();
    }
}
