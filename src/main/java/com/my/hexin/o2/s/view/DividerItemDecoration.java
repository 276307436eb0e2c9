/*
 * Draws 1-pixel light grey lines between RecyclerView items. getItemOffsets reserves that pixel
 * below each item, or to its right when the list is not vertical. onDraw paints into that gap, so
 * both methods must make the same orientation test for the line to land in the reserved space.
 */
package com.my.hexin.o2.s.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表条目之间的分割线：竖直列表(LinearLayoutManager.VERTICAL)画在每行下方，水平列表画在每列右侧。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 分割线宽度（像素）
     */
    private static final int DIVIDER_SIZE = 1;

    private final Paint mPaint = new Paint();
    private final int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
        mPaint.setColor(Color.parseColor("#E5E5E5"));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited, and each one gets a line, the last row included.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Any orientation value other than VERTICAL is treated as horizontal.
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + DIVIDER_SIZE, mPaint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + DIVIDER_SIZE,
                        parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, DIVIDER_SIZE);
        } else {
            outRect.set(0, 0, DIVIDER_SIZE, 0);
        }
    }
}
