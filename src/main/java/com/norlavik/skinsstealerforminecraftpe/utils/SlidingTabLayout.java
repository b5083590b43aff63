/*
 * Builds one bold white TextView tab for each adapter page when setViewPager is called. It then
 * follows the pager through a page change listener that stores the current position and scroll
 * offset and asks for a redraw. onDraw paints the indicator under the current tab, moved toward
 * the next tab by that offset. setDistributeEvenly must be called before setViewPager, because the
 * tabs' layout params are chosen as the tabs are added.
 */
package com.norlavik.skinsstealerforminecraftpe.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tab strip for a ViewPager: one tab a page, titled from the pager's adapter, with an indicator
 * under the selected tab that follows the pager as it scrolls. A tap on a tab selects its page.
 */
public class SlidingTabLayout extends LinearLayout {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private boolean mDistributeEvenly;
    private TabColorizer mTabColorizer;
    private int mPosition;
    private float mPositionOffset;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout skips onDraw by default, and without this call the indicator would never
        // be painted.
        setWillNotDraw(false);
        // 3 dp in px, for example 9 at density 3; each tab's side padding is five times this
        // value.
        mIndicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabColorizer = tabColorizer;
        invalidate();
    }

    public void setViewPager(final ViewPager viewPager) {
        // Clears the tabs from any earlier call, so that calling setViewPager again does not stack
        // a second row of tabs.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setPadding(mIndicatorHeight * 5, 0, mIndicatorHeight * 5, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // When distributed evenly, zero width with weight 1 shares the strip equally among the
            // tabs; otherwise each tab is as wide as its text plus padding.
            addView(tab, mDistributeEvenly ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPosition = position;
                mPositionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // A selection made without scrolling, such as a tab tap, moves the indicator
                // straight onto that tab with no offset.
                onPageScrolled(position, 0, 0);
            }
        });
        // Places the indicator on the pager's current page before any scroll event arrives.
        mPosition = viewPager.getCurrentItem();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stops drawing while there are fewer tabs than the position needs, for example before
        // setViewPager has added any tabs.
        if (mPosition >= getChildCount()) {
            return;
        }
        View tab = getChildAt(mPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Blends the indicator linearly: at offset 0.25, between a tab spanning 0 to 100 and a
        // next tab spanning 100 to 250, the indicator spans 25 to 137.5.
        if (mPositionOffset > 0 && mPosition + 1 < getChildCount()) {
            View next = getChildAt(mPosition + 1);
            left += mPositionOffset * (next.getLeft() - left);
            right += mPositionOffset * (next.getRight() - right);
        }
        // A colorizer, if set, picks the colour for each position; otherwise the indicator is
        // white.
        mIndicatorPaint.setColor(mTabColorizer != null ? mTabColorizer.getIndicatorColor(mPosition) : Color.WHITE);
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
    }
}
