/*
 * Builds, in code, a centered row holding a small spinner and grey text inside a full-width
 * footer, and switches what it shows by state. setState is the only method that changes the
 * display. getState returns the last state set, which RecyclerViewStateUtils and its retry
 * listener read to decide what to do next. The constructor ends in Normal, so a new footer takes
 * space but shows nothing.
 */
package com.my.hexin.o2.s.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 说明 : RecyclerView滑动加载更多的脚布局，按状态显示加载中、没有更多数据或加载失败。
 * The views are built here, so the footer needs no layout file.
 */
public class LoadingFooter extends RelativeLayout {

    /**
     * Normal shows nothing, TheEnd the end text, Loading the progress, NetWorkError the retry text.
     */
    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    private static final String LOADING_STR = "正在加载...";
    private static final String THE_END_STR = "已没有更多数据";
    private static final String NETWORK_ERROR_STR = "加载失败，点击重试";

    /**
     * Kept apart from the views so that getState need not infer the state from visibilities.
     */
    private State mState = State.Normal;

    private LinearLayout mContentLayout;
    private ProgressBar mProgressBar;
    private TextView mLoadText;

    public LoadingFooter(Context context) {
        super(context);
        // MATCH_PARENT width lets the centered content sit in the middle of the list's width.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mContentLayout = new LinearLayout(context);
        mContentLayout.setOrientation(LinearLayout.HORIZONTAL);
        mContentLayout.setGravity(Gravity.CENTER);
        // The 50 dp minimum keeps the footer a full-height row even when Normal hides its content.
        mContentLayout.setMinimumHeight(dp2px(50));
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mContentLayout, contentParams);

        // Uses the platform's small spinner style, sized to 20 dp with an 8 dp gap before the
        // text.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(dp2px(20), dp2px(20));
        progressParams.rightMargin = dp2px(8);
        mContentLayout.addView(mProgressBar, progressParams);

        mLoadText = new TextView(context);
        mLoadText.setTextColor(Color.parseColor("#999999"));
        mLoadText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mContentLayout.addView(mLoadText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Applies the initial visibility too; without it the spinner and empty text would show
        // until the first setState.
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    /**
     * 设置状态并更新显示
     */
    public void setState(State status) {
        mState = status;
        switch (status) {
            // TheEnd and NetWorkError hide the spinner, and Loading shows it again, so going from
            // an error back to Loading restores it; Normal leaves the spinner alone because its
            // parent is hidden.
            case Loading:
                mContentLayout.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                mLoadText.setText(LOADING_STR);
                break;
            case TheEnd:
                mContentLayout.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mLoadText.setText(THE_END_STR);
                break;
            case NetWorkError:
                // The retry itself is the footer's click listener, set by RecyclerViewStateUtils.
                mContentLayout.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mLoadText.setText(NETWORK_ERROR_STR);
                break;
            default:
                // INVISIBLE, not GONE: the footer keeps its height, so at the end of the list it is
                // still the last visible row and scrolling there loads the next page.
                mContentLayout.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private int dp2px(int dp) {
        // Rounds to the nearest pixel; at density 1.5, 50 dp gives 75 px and 8 dp gives 12 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }
}
