/*
 * The header and footer are fixed list items whose look comes from two setters: setHeaderState
 * holds the pull state and the header padding, and setFooterState holds the footer's visibility,
 * spinner and text. dispatchTouchEvent reads touches before the list scrolls, and the scroll
 * listener watches for the end of the list. The owner must call onRefreshComplete and
 * onLoadMoreComplete after its data arrives; until then a refresh or load stays in progress and
 * blocks new loads.
 */
package com.galrera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrera.R;

/**
 * A ListView with a pull-down refresh header and a load-more footer. Pulling down at the top by
 * more than 2 * 40dp and releasing calls OnRefreshListener; tapping the footer, or the scroll
 * coming to rest on the last row, calls OnLoadMoreListener.
 */
public class RefreshAndLoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * The values state takes: IDLE hides the header content, PULL and RELEASE follow the finger
     * below and above the threshold, and REFRESHING lasts until onRefreshComplete.
     */
    private static final int IDLE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

    private final View header, headerContent, headerProgress, footer, footerContent, footerProgress;
    private final TextView headerText, footerText;
    /**
     * 40dp in pixels; at density 2.0, for example, it is 80.
     */
    private final int threshold;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int state = IDLE;
    /**
     * The y where a pull started, or -1 when the current gesture is not tracked.
     */
    private float startY = -1;
    /**
     * loading mirrors the footer's spinner and blocks a second load until setFooterState clears
     * it.
     */
    private boolean loadMore, loading, noMoreData;

    public RefreshAndLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = (int) (40 * context.getResources().getDisplayMetrics().density);
        LayoutInflater inflater = LayoutInflater.from(context);
        header = inflater.inflate(R.layout.widget_refresh_header, this, false);
        headerContent = header.findViewById(R.id.refresh_header_content);
        headerProgress = header.findViewById(R.id.refresh_header_progress);
        headerText = (TextView) header.findViewById(R.id.refresh_header_text);
        footer = inflater.inflate(R.layout.widget_load_more_footer, this, false);
        footerContent = footer.findViewById(R.id.load_more_content);
        footerProgress = footer.findViewById(R.id.load_more_progress);
        footerText = (TextView) footer.findViewById(R.id.load_more_text);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tryLoadMore();
            }
        });
        // Added as unselectable items, they still count in getCount and in list positions, so the
        // first adapter row is position 1.
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        // The list listens to its own scrolling; a later setOnScrollListener call would replace
        // this.
        setOnScrollListener(this);
        setFooterState(false, false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreLister(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Enables load-more and shows the footer, or disables and hides it. */
    public void setLoadMore(boolean enable) {
        loadMore = enable;
        setFooterState(enable, false);
    }

    /** Shows the refreshing header without calling the listener. */
    public void autoRefresh() {
        startRefresh();
    }

    public void onRefreshComplete() {
        setHeaderState(IDLE, 0);
    }

    public void onLoadMoreComplete() {
        // Leaves the footer as visible or hidden as it is now and only stops the spinner.
        setFooterState(footerContent.getVisibility() == VISIBLE, false);
    }

    public void stopLoadMore() {
        onLoadMoreComplete();
    }

    /** When true the footer says so and load-more is no longer called. */
    public void setNoMoreData(boolean noMore) {
        noMoreData = noMore;
        // Leaves visibility and loading as they are and only rewrites the footer text.
        setFooterState(footerContent.getVisibility() == VISIBLE, loading);
    }

    public void hideFooter() {
        setFooterState(false, false);
    }

    /** Shows or hides the footer; loading true shows the spinner and "正在加载...". */
    public void setFooterState(boolean visible, boolean loading) {
        this.loading = loading;
        footerContent.setVisibility(visible ? VISIBLE : GONE);
        footerProgress.setVisibility(loading ? VISIBLE : GONE);
        footerText.setText(loading ? "正在加载..." : noMoreData ? "没有更多数据" : "加载更多");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // At the top when the first row is showing and its top has not moved above the
                // list's top padding, or when the list has no children.
                boolean atTop = getFirstVisiblePosition() == 0
                        && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
                // A pull is tracked only from the top, and never while a refresh runs.
                startY = atTop && state != REFRESHING ? y : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // The cast binds before the division, so pull is half the finger's travel in whole
                // pixels. With a threshold of 80, moving 120px gives 60 (PULL) and moving 200px
                // gives 100 (RELEASE).
                int pull = (int) (y - startY) / 2;
                // The state != IDLE test lets the header follow the finger back up until pull
                // reaches 0 and the state returns to IDLE.
                if (startY >= 0 && (pull > 0 || state != IDLE)) {
                    setHeaderState(pull <= 0 ? IDLE : pull > threshold ? RELEASE : PULL, Math.max(pull, 0));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never refreshes, even from RELEASE.
                if (state == RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else if (startY >= 0) {
                    setHeaderState(IDLE, 0);
                }
                startY = -1;
                break;
        }
        // Always passed on, so the list still scrolls and items still get clicks during a pull.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so this fires when the footer is in view as the
        // scroll stops.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            tryLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void startRefresh() {
        // A fresh load starts over, so the no-more-data mark is cleared and the footer is reset to
        // the loadMore setting.
        noMoreData = false;
        setHeaderState(REFRESHING, 0);
        setFooterState(loadMore, false);
    }

    private void tryLoadMore() {
        // Each guard blocks a load: load-more disabled, a load already running, no more data, a
        // refresh running, or no listener set.
        if (loadMore && !loading && !noMoreData && state != REFRESHING && loadMoreListener != null) {
            // Set before the listener runs, so a call back in from it finds loading true and
            // stops.
            setFooterState(true, true);
            loadMoreListener.onLoadMore();
        }
    }

    /** The header shows its text unless idle; padding is the pull distance. */
    private void setHeaderState(int newState, int padding) {
        state = newState;
        headerContent.setVisibility(newState == IDLE ? GONE : VISIBLE);
        // The top padding pushes the header content down by the pull distance; 0 shrinks it back.
        header.setPadding(0, padding, 0, 0);
        headerText.setText(newState == RELEASE ? "松开刷新" : newState == REFRESHING ? "正在刷新..." : "下拉刷新");
        headerProgress.setVisibility(newState == REFRESHING ? VISIBLE : GONE);
    }
}
