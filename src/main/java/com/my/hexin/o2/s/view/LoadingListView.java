/*
 * A ListView that acts as its own scroll listener to load more rows when the user reaches the end.
 * onScroll records the end position and the row count. Each scroll state change at the end calls
 * OnLoad once and shows a loading footer. The caller then ends the cycle with loadComplete or
 * setLoadingState, and the arrival of new rows also re-arms it.
 */
package com.my.hexin.o2.s.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.my.hexin.o2.s.R;

/**
 * 说明 : 列表加载的自定义组件（带监听滚动到底部）
 */
public class LoadingListView extends ListView implements AbsListView.OnScrollListener {

    public static final int LOADING_STATE = 1;
    public static final int LOADING_FINISH_STATE = 2;
    public static final int LOADING_FAIL_STATE = 3;

    /**
     * lastVisibleItem is one past the last visible position. With first 5, 6 visible and 11 rows
     * it is 11, which equals the total, so the end has been reached.
     */
    private int lastVisibleItem, totalItemCount;

    private View mFooterView;

    private OnListViewLoadListener mLoadListener;

    private static final String LOADING_STR = "正在加载...";
    private static final String LOADING_SUCCESS_STR = "已没有更多数据";
    private static final String LOADING_FAIL_STR = "加载失败";

    /**
     * Only LOADING_FINISH_STATE stops further loads. After a failure, scrolling to the end again
     * retries the load.
     */
    private int mLoadState = LOADING_STATE;

    private boolean isLoading;

    public LoadingListView(Context context) {
        this(context, null);
    }

    public LoadingListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mFooterView = LayoutInflater.from(context).inflate(R.layout.listview_footer, null);
        mFooterView.setVisibility(View.GONE);
        addFooterView(mFooterView);
        // The list keeps only one scroll listener, so setting another from outside would stop end
        // detection.
        setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.i("O2_TAG", "lastVisibleItem = " + lastVisibleItem + ",totalItemCount = " + totalItemCount);
        if (lastVisibleItem >= totalItemCount && null != mLoadListener && LOADING_FINISH_STATE != mLoadState && !isLoading) {
            // Set before OnLoad so that later state changes at the end don't request the same page
            // again.
            isLoading = true;
            mLoadListener.OnLoad();
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
            mFooterView.findViewById(R.id.load_progress).setVisibility(View.VISIBLE);
            TextView loadText = (TextView) mFooterView.findViewById(R.id.load_text);
            loadText.setVisibility(View.VISIBLE);
            loadText.setText(LOADING_STR);

            Log.i("O2_TAG", "到最低部，加载 LOADING_STATE");
        }
    }

    @Override
    public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalCount) {
        lastVisibleItem = firstVisibleItem + visibleItemCount;
        // A changed row count means new data arrived, so the guard clears even if loadComplete is
        // never called.
        if (totalCount != totalItemCount) {
            isLoading = false;
        }
        totalItemCount = totalCount;
    }

    public void loadComplete() {
        isLoading = false;
        // Only the inner layout is hidden, and INVISIBLE keeps the footer's space.
        mFooterView.findViewById(R.id.load_layout).setVisibility(View.INVISIBLE);
    }

    public void setOnListViewLoadListener(OnListViewLoadListener loadListener) {
        this.mLoadListener = loadListener;
    }

    /**
     * Also clears the loading guard. LOADING_STATE hides the footer but keeps its space. The
     * finish and fail states show their text with the spinner gone. Any other value only stores
     * the state.
     */
    public void setLoadingState(int loadState) {
        this.mLoadState = loadState;
        this.isLoading = false;
        if (LOADING_FINISH_STATE == loadState) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
            mFooterView.findViewById(R.id.load_progress).setVisibility(View.GONE);
            TextView loadText = (TextView) mFooterView.findViewById(R.id.load_text);
            loadText.setVisibility(View.VISIBLE);
            loadText.setText(LOADING_SUCCESS_STR);
        } else if (LOADING_STATE == loadState) {
            mFooterView.setVisibility(View.INVISIBLE);
        } else if (LOADING_FAIL_STATE == loadState) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
            mFooterView.findViewById(R.id.load_progress).setVisibility(View.GONE);
            TextView loadText = (TextView) mFooterView.findViewById(R.id.load_text);
            loadText.setVisibility(View.VISIBLE);
            loadText.setText(LOADING_FAIL_STR);
        }
    }

    /**
     * 加载更多的监听器
     */
    public interface OnListViewLoadListener {
        void OnLoad();
    }
}
