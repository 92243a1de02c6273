/*
 * Callback with no arguments, fired once the load-more view has been inflated.
 */
package com.renvoto.patient.view.myrecyclerview;

public interface LoadMoreInflateListener {
    void onLoadMoreInflated();
}
