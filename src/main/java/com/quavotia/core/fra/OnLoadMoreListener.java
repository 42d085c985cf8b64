/*
 * Callback MyungFragment hands its adapter to request the next page.
 */
package com.quavotia.core.fra;

public interface OnLoadMoreListener {
    void onLoadMore();
}
