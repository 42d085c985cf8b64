package com.quavotia.core.etc;

import android.widget.AbsListView;

/**
 * Scroll listener for the paged grids. Every event is passed on to the listener it was given, and
 * onLoadMore is called once with the next page number when the end of the list comes near. A page
 * that adds no rows ends the paging, since no new row ever arrives to re-arm it.
 */
public abstract class OnLoadMoreScrollListener implements AbsListView.OnScrollListener {

    // Rows left below the visible ones when the next page is asked for.
    private int visibleThreshold = 5;
    // Page 1 is loaded by the screen itself, so the first page asked for here is 2.
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * Starts true, so the first rows to arrive are counted as page 1 instead of triggering a
     * request.
     */
    private boolean loading = true;

    private AbsListView.OnScrollListener mListener;

    /**
     * The listener may be null; events are then not forwarded.
     */
    public OnLoadMoreScrollListener(AbsListView.OnScrollListener listener) {
        mListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mListener != null) {
            mListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mListener != null) {
            mListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // A shorter list means it was cleared and reloaded: its rows count as page 1 again.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = 0;
            loading = true;
        }

        // New rows have arrived: the requested page is in.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }

        // Example: 20 rows with rows 10 to 15 visible gives 10 + 6 + 5 = 21 >= 20, so page 2 is
        // asked for.
        if (!loading && (firstVisibleItem + visibleItemCount + visibleThreshold) >= totalItemCount) {
            // Set before calling onLoadMore, so further scroll events ask for nothing until new
            // rows arrive.
            loading = true;
            onLoadMore(currentPage + 1, totalItemCount);
        }
    }

    /**
     * page is the page number to fetch. totalItemsCount is the row count at the moment of the
     * request.
     */
    public abstract void onLoadMore(int page, int totalItemsCount);
}
